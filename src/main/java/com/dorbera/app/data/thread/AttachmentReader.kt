package com.dorbera.app.data.thread

import android.net.Uri
import okhttp3.MultipartBody

/**
 * Reads a user-picked attachment and hands back the multipart file part used for upload.
 */
interface AttachmentReader {
    /** Describe a picked content Uri without reading its bytes. */
    fun describe(uri: Uri): OutgoingAttachment

    /** Read the bytes and build the multipart `file` part for a send. */
    suspend fun read(attachment: OutgoingAttachment): MultipartBody.Part
}
