/*
 * Notification group key and MessagingStyle sender name for AndroidMessageNotifier.
 */
@file:JvmName("MessageNotifierKt")

package com.dorbera.app.push

internal const val GROUP_MESSAGES = "dorbera.messages"

internal const val USER_NAME = "You"
