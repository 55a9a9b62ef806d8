/*
 * Report file name and trace length cap for CrashRecorder.
 */
@file:JvmName("CrashRecorderKt")

package com.dorbera.app.diagnostics

internal const val CRASH_FILE = "last_crash.txt"

internal const val MAX_TRACE_CHARS = 20_000
