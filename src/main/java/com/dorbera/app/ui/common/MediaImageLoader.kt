package com.dorbera.app.ui.common

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads a message image with the bare media client and decodes it scaled down so its longer
 * side is at most [load]'s `maxPx`. Any failure gives null.
 */
@Singleton
class MediaImageLoader @Inject constructor(
    @Named("media") private val client: OkHttpClient,
) {
    suspend fun load(url: String, maxPx: Int): ImageBitmap? = withContext(Dispatchers.IO) {
        try {
            val bytes = client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) return@withContext null
                response.body?.bytes() ?: return@withContext null
            }
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
            val options = BitmapFactory.Options().apply {
                inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, maxPx)
            }
            val decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
                ?: return@withContext null
            fitWithin(decoded, maxPx).asImageBitmap()
        } catch (e: CancellationException) {
            throw e
        } catch (_: Throwable) {
            null
        }
    }
}

/** The largest power of two that keeps the longer side at or above [maxPx]; 1 when unknown. */
internal fun sampleSize(width: Int, height: Int, maxPx: Int): Int {
    val longer = maxOf(width, height)
    if (longer <= 0 || maxPx <= 0) return 1
    var sample = 1
    while (longer / (sample * 2) >= maxPx) sample *= 2
    return sample
}

/** Scales [bitmap] down, keeping its aspect ratio, until its longer side is at most [maxPx]. */
private fun fitWithin(bitmap: Bitmap, maxPx: Int): Bitmap {
    val longer = maxOf(bitmap.width, bitmap.height)
    if (maxPx <= 0 || longer <= maxPx) return bitmap
    val scale = maxPx.toFloat() / longer
    val width = (bitmap.width * scale).toInt().coerceAtLeast(1)
    val height = (bitmap.height * scale).toInt().coerceAtLeast(1)
    return Bitmap.createScaledBitmap(bitmap, width, height, true)
}
