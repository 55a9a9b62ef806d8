package com.dorbera.app.ui.inbox

import androidx.annotation.StringRes

/** A selectable assignment filter. */
public data class InboxFilter(val key: String, @param:StringRes val label: Int)
