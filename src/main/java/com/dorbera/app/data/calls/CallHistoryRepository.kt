package com.dorbera.app.data.calls

import com.dorbera.app.call.CallApi
import com.dorbera.app.call.CallDetail
import com.dorbera.app.call.CallOut
import com.dorbera.app.call.VoicemailItem
import com.dorbera.app.data.org.OrgStore
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

/** Page size for the call history screen. */
const val CALL_PAGE_SIZE: Int = 50

/** On-disk cache directory under the app cache dir. */
private const val VOICEMAIL_DIR: String = "vm"

/**
 * Call history, voicemails, call details and voicemail audio. Thin wrapper
 * over [CallApi]. Every method is `suspend` and returns a [Result].
 *
 * Call details are fetched against the *currently selected* org. If no org
 * is selected the request is made with an empty id.
 */
@Singleton
class CallHistoryRepository @Inject constructor(
    private val api: CallApi,
    private val orgStore: OrgStore,
) {
    /** One page of the agent's recent calls. [offset] pages. */
    suspend fun recent(offset: Int): Result<List<CallOut>> =
        runCatching { api.listCalls(limit = CALL_PAGE_SIZE, offset = offset) }

    /** The agent's voicemails. */
    suspend fun voicemails(): Result<List<VoicemailItem>> = runCatching { api.voicemails() }

    /** Marks one voicemail read on the backend; returns the updated row. */
    suspend fun markRead(id: String): Result<VoicemailItem> =
        runCatching { api.markVoicemailRead(id) }

    /**
     * A single call with recordings, scoped to the selected organization
     * (see class docs).
     */
    suspend fun call(callId: String): Result<CallDetail> =
        runCatching { api.get(callId, orgStore.selectedOrgId.value ?: "") }

    /**
     * Downloads one voicemail recording into the app cache and returns the
     * local file.
     *
     * The cache is keyed by recording id: an existing non-empty file is
     * returned without touching the network. The download streams into a
     * `.part` file and is renamed only on success, so no reader ever sees a
     * truncated file.
     */
    suspend fun downloadRecording(callId: String, recordingId: String, cacheDir: File): Result<File> =
        runCatching {
            val directory = File(cacheDir, VOICEMAIL_DIR)
            // Only recordingId names the file, so callId plays no part in the cache key.
            val target = File(directory, recordingId)
            // A zero-length file counts as missing and is downloaded again.
            if (target.isFile && target.length() > 0) return@runCatching target

            if (!directory.exists() && !directory.mkdirs()) {
                throw IOException("Cannot create the voicemail cache directory")
            }
            // The .part file sits beside the target, so the rename stays within one directory.
            val temporary = File(directory, "$recordingId.part")
            // Both streams close even if the copy throws. A failed copy leaves the .part file
            // behind, and the next attempt's FileOutputStream truncates it.
            api.recording(callId, recordingId).use { body ->
                body.byteStream().use { input ->
                    FileOutputStream(temporary).use { output -> input.copyTo(output) }
                }
            }
            // renameTo reports failure by returning false rather than throwing. The partial file
            // is deleted so that nothing stale remains.
            if (!temporary.renameTo(target)) {
                temporary.delete()
                throw IOException("Cannot store the voicemail recording")
            }
            target
        }
}
