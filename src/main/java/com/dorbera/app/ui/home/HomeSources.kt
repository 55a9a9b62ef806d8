/*
 * Defines the chats tab key, kept private so only this file can use it.
 */
package com.dorbera.app.ui.home

private const val CHATS_TAB = "chats"
