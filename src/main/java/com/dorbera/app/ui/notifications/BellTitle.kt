package com.dorbera.app.ui.notifications

import com.dorbera.app.push.defaultBody

/** Title of a bell row: the wording the push notifications use for the same kind. */
internal fun bellTitle(kind: String): String = defaultBody(kind)
