/*
 * Serializable singleton with no properties, so it carries no arguments when encoded.
 */
package com.dorbera.app.ui.support

import kotlinx.serialization.Serializable

@Serializable data object SupportChatRoute
