package com.dorbera.app.ui.common

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/**
 * Asynchronously loads a single image URL via [MediaImageLoader] and renders it.
 *
 * [maxPx] is passed to the loader as the maximum pixel size of the loaded image. While the
 * load is in flight (or if it yielded nothing) a fixed-height placeholder [Surface] is shown.
 *
 * When loaded, the image is clickable and opens the URL in an external viewer. Failures to
 * find an activity for the link are ignored.
 */
@Composable
fun RemoteImage(
    url: String,
    loader: MediaImageLoader,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    maxPx: Int = 1024,
) {
    // The producer restarts when url or maxPx changes. The previously loaded bitmap stays visible
    // until the new load assigns its result.
    val bitmap by produceState<ImageBitmap?>(initialValue = null, url, maxPx) {
        value = loader.load(url, maxPx)
    }
    val context = LocalContext.current
    // Local copy lets the null check smart-cast, which a delegated property does not allow.
    val loaded = bitmap
    if (loaded == null) {
        // A null result from the loader also lands here, so a failed load keeps the placeholder.
        Surface(
            modifier = modifier.height(PLACEHOLDER_HEIGHT),
            color = MaterialTheme.colorScheme.surfaceVariant,
        ) {}
    } else {
        // Keyed on url and context so the click lambda keeps its identity across recompositions
        // and is rebuilt only when either changes.
        val open = remember(url, context) {
            {
                try {
                    // If no activity can handle the URI, the exception is dropped and the tap does
                    // nothing.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (_: ActivityNotFoundException) {
                }
            }
        }
        Image(
            bitmap = loaded,
            contentDescription = contentDescription,
            modifier = modifier.clickable(onClick = open),
            contentScale = ContentScale.Fit,
        )
    }
}

private val PLACEHOLDER_HEIGHT = 160.dp
