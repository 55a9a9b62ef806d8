package com.dorbera.app.diagnostics

import android.content.Context
import android.os.Build
import com.dorbera.app.BuildConfig
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.time.Instant

/** Local crash capture: an uncaught exception writes a small text report to internal storage. */
object CrashRecorder {

    /** Chain in front of the existing uncaught handler, which is still called afterwards. */
    fun install(context: Context) {
        // Resolved once at install, so the crash handler only has to write.
        val file = file(context)
        // Captured before replacing it, so the chain calls the earlier handler rather than this
        // one.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            runCatching { file.writeText(report(thread, error)) }
            // Still reached when the write fails, since runCatching swallows it, so the usual
            // crash handling always follows.
            previous?.uncaughtException(thread, error)
        }
    }

    /** The stored crash report, or null if there is none or it can't be read. */
    fun lastCrash(context: Context): String? =
        file(context).takeIf { it.isFile }?.let { runCatching { it.readText() }.getOrNull() }

    /**
     * A missing file is not an error; the delete result is ignored.
     */
    fun clear(context: Context) {
        file(context).delete()
    }

    private fun file(context: Context) = File(context.filesDir, CRASH_FILE)

    private fun report(thread: Thread, error: Throwable): String {
        // Renders the full stack trace, causes included, into one string before truncation.
        val trace = StringWriter().also { error.printStackTrace(PrintWriter(it)) }.toString()
        return buildString {
            appendLine("Dorbera ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE}) direct")
            appendLine("Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT}) ${Build.MANUFACTURER} ${Build.MODEL}")
            appendLine("Time ${Instant.now()}  thread ${thread.name}")
            appendLine()
            // Keeps the head of the trace, where the top frames are; 50,000 chars become the first
            // 20,000. Header lines are not counted.
            append(trace.take(MAX_TRACE_CHARS))
        }
    }
}
