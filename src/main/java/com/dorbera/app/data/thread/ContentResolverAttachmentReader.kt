/*
 * Turns a picked content Uri into an upload part in two steps: describe stores the Uri as a string
 * with a resolved name and MIME type, and read parses it back and sends those values with the
 * bytes.
 */
package com.dorbera.app.data.thread

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

private const val FILE_PART_NAME = "file"

private const val DEFAULT_MIME_TYPE = "application/octet-stream"

private const val DEFAULT_FILE_NAME = "attachment"

/**
 * [AttachmentReader] backed by the Android [ContentResolver]. Describing is metadata-only; the
 * bytes are read off the main thread in [read], which copies the content Uri into a
 * multipart `file` part.
 */
@Singleton
class ContentResolverAttachmentReader @Inject constructor(
    @ApplicationContext private val context: Context,
) : AttachmentReader {

    override fun describe(uri: Uri): OutgoingAttachment {
        val resolver = context.contentResolver
        val mimeType = resolver.getType(uri) ?: DEFAULT_MIME_TYPE
        // The name falls back from the provider's display name to the Uri's last path segment,
        // then to "attachment"; a Uri ending in /42 with no queryable name gives "42".
        val fileName = displayName(resolver, uri) ?: uri.lastPathSegment ?: DEFAULT_FILE_NAME
        return OutgoingAttachment(uri = uri.toString(), fileName = fileName, mimeType = mimeType)
    }

    override suspend fun read(attachment: OutgoingAttachment): MultipartBody.Part {
        val picked = Uri.parse(attachment.uri)
        val bytes = withContext(Dispatchers.IO) {
            // The whole stream is buffered in memory, and a null stream from the resolver becomes
            // an IOException.
            context.contentResolver.openInputStream(picked)?.use { it.readBytes() }
                ?: throw IOException("Cannot open attachment: ${attachment.uri}")
        }
        // A MIME type that cannot be parsed gives a body with no media type rather than an error.
        val body = bytes.toRequestBody(attachment.mimeType.toMediaTypeOrNull())
        return MultipartBody.Part.createFormData(FILE_PART_NAME, attachment.fileName, body)
    }

    /** Best-effort original file name via the content provider; null when unavailable. */
    private fun displayName(resolver: ContentResolver, uri: Uri): String? = runCatching {
        // runCatching turns any query failure into null, and the name is the single column of the
        // first cursor row.
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
    }.getOrNull()
}
