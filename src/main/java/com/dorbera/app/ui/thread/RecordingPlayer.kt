/*
 * Downloads call recordings into a file cache, opens them with MediaPlayer, and publishes loading,
 * playing, position, duration and error through one StateFlow that the UI reads. toggle chooses
 * between pause, resume and a fresh play. play runs stop, download, open and start in that order,
 * and a failure at any of these steps ends in fail, which leaves an error state. While audio
 * plays, a coroutine polls the player's position; pause, stop and completion cancel it. The player
 * and progressJob fields are shared by all these paths.
 */
package com.dorbera.app.ui.thread

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import com.dorbera.app.R
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

private const val RECORDINGS_DIRECTORY = "recordings"
private const val MILLIS_PER_SECOND = 1000

/**
 * Polling period of the progress loop, so the reported position lags the real one by at most about
 * a quarter second.
 */
private const val PROGRESS_INTERVAL_MS = 250L

private const val MAX_CACHED_RECORDINGS = 30

/**
 * A download is written to the recording id plus this suffix and renamed on success, so a partial
 * copy never sits under the name the cache check looks for.
 */
private const val TEMP_SUFFIX = ".part"

/**
 * Plays call recordings, one at a time.
 *
 * Starting playback for a recording stops whatever was playing, releases its [MediaPlayer],
 * and cancels its progress-update loop before the new one is prepared.
 *
 * Tapping the *same* recording while it's playing pauses it; tapping while paused resumes
 * from the same position. [stop] fully releases the player and resets the state.
 *
 * Downloaded recordings are cached by recording id under the app cache directory's
 * `recordings/` subfolder; the cache is pruned to the newest 30 files after every write.
 */
@Singleton
class RecordingPlayer @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: ThreadExtrasApi,
) : PlaybackController {
    /**
     * SupervisorJob keeps one failed progress coroutine from cancelling the scope; progress loops
     * run on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val _state = MutableStateFlow(PlayerState())
    override val state: StateFlow<PlayerState> = _state.asStateFlow()

    private var player: MediaPlayer? = null
    private var progressJob: Job? = null

    override suspend fun toggle(ref: RecordingRef) {
        val current = _state.value
        // For the same recording, a tap while loading is ignored, a tap while playing pauses, and
        // a tap with a live paused player resumes; every other case falls through to play.
        if (current.recordingId == ref.recordingId) {
            when {
                current.loading -> return
                current.playing -> {
                    pause()
                    return
                }
                player != null -> {
                    resume()
                    return
                }
                // No live player (e.g. after an error): start afresh.
            }
        }
        play(ref)
    }

    override fun seekTo(ms: Int) {
        val p = player ?: return
        // On success the position is published at once rather than at the next poll; a failed seek
        // only sets the error and keeps the player.
        val clamped = ms.coerceAtLeast(0)
        runCatching { p.seekTo(clamped) }
            .onSuccess { _state.update { it.copy(positionMs = clamped) } }
            .onFailure { _state.update { state -> state.copy(error = unavailable()) } }
    }

    override fun stop() {
        progressJob?.cancel()
        progressJob = null
        player?.let { releaseQuietly(it) }
        player = null
        // The state is replaced wholesale rather than updated, so no field of the previous
        // recording carries over.
        _state.value = PlayerState()
    }

    private suspend fun play(ref: RecordingRef) {
        // Tear down whatever was playing before the new recording is prepared.
        stop()
        // Publishing loading before the download makes this recording's bar show the spinner, and
        // it makes toggle ignore repeat taps.
        _state.value = PlayerState(recordingId = ref.recordingId, loading = true)

        val file = try {
            download(ref)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            fail(ref)
            return
        }

        // Example: 90 reported seconds give 90000 ms, and a null or negative value gives 0.
        val fallbackDurationMs = ((ref.durationSeconds ?: 0).coerceAtLeast(0)) * MILLIS_PER_SECOND
        val mediaPlayer = try {
            open(file)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            fail(ref)
            return
        }

        // When MediaPlayer reports no valid duration (<= 0), fall back to the
        // recording's own duration computed above (seconds * 1000).
        val mediaDuration = try {
            // If reading the duration throws, -1 routes the state to the fallback duration below.
            mediaPlayer.duration
        } catch (e: Throwable) {
            -1
        }

        // The player is stored before start so that a failed start can release it and clear the
        // field.
        player = mediaPlayer
        // On completion: stop progress updates and rewind the reported position.
        mediaPlayer.setOnCompletionListener {
            // Completion keeps the prepared player, so the next toggle on this recording takes the
            // resume path and starts again.
            progressJob?.cancel()
            progressJob = null
            _state.update { it.copy(playing = false, positionMs = 0) }
        }
        try {
            mediaPlayer.start()
        } catch (e: Throwable) {
            releaseQuietly(mediaPlayer)
            player = null
            fail(ref)
            return
        }
        _state.value = PlayerState(
            recordingId = ref.recordingId,
            loading = false,
            playing = true,
            positionMs = 0,
            durationMs = if (mediaDuration > 0) mediaDuration else fallbackDurationMs,
            error = null,
        )
        startProgressLoop()
    }

    private fun resume() {
        val p = player ?: return
        try {
            // If start fails, the player is dropped, so the next toggle finds player null and
            // falls through to a fresh play.
            p.start()
        } catch (e: Throwable) {
            releaseQuietly(p)
            player = null
            _state.update { it.copy(playing = false, error = unavailable()) }
            return
        }
        _state.update { it.copy(playing = true, error = null) }
        startProgressLoop()
    }

    private fun pause() {
        progressJob?.cancel()
        progressJob = null
        val p = player ?: return
        // The position is read before pausing; if that read throws, the last polled position is
        // kept.
        val pos = try {
            p.currentPosition
        } catch (_: Throwable) {
            _state.value.positionMs
        }
        try {
            p.pause()
        } catch (_: Throwable) {
            _state.update { it.copy(playing = false, error = unavailable()) }
            return
        }
        _state.update { it.copy(playing = false, positionMs = pos.coerceAtLeast(0)) }
    }

    private fun startProgressLoop() {
        progressJob?.cancel()
        // Any previous loop is cancelled first so that only one poller writes the position. The
        // loop also ends on its own once player is null or reading the position throws.
        progressJob = scope.launch {
            while (isActive) {
                delay(PROGRESS_INTERVAL_MS)
                val p = player ?: break
                val pos = try {
                    p.currentPosition
                } catch (_: Throwable) {
                    break
                }
                _state.update { it.copy(positionMs = pos.coerceAtLeast(0)) }
            }
        }
    }

    private suspend fun download(ref: RecordingRef): File {
        val dir = recordingsDirectory()
        val cached = File(dir, ref.recordingId)
        // A non-empty file named by the recording id counts as a cache hit and skips the network;
        // the call id is not part of the cache key.
        if (cached.isFile && cached.length() > 0) return cached

        val response = api.recording(ref.callId, ref.recordingId)
        val body = response.body()
        // A non-successful response or a missing body throws, and play's catch turns that into the
        // error state.
        if (!response.isSuccessful || body == null) throw RecordingUnavailableException()

        withContext(Dispatchers.IO) {
            val temp = File(dir, "${ref.recordingId}$TEMP_SUFFIX")
            try {
                body.use { bytes ->
                    FileOutputStream(temp).use { out ->
                        bytes.byteStream().use { input -> input.copyTo(out) }
                    }
                }
                // Any existing file at the target is removed before the rename; if the rename
                // fails, the download counts as unavailable.
                if (cached.exists()) cached.delete()
                if (!temp.renameTo(cached)) throw RecordingUnavailableException()
            } finally {
                // Never leave a ".part" file behind after a failed copy or rename.
                if (temp.exists()) temp.delete()
            }
            // Pruning runs after each successful write, and the count includes the file just
            // written.
            prune(dir)
        }
        return cached
    }

    private suspend fun open(file: File): MediaPlayer {
        // The player is released on any failure, including cancellation, so callers only ever
        // receive prepared players.
        val mediaPlayer = MediaPlayer()
        try {
            // setDataSource/prepare are blocking I/O — keep them off the main thread.
            withContext(Dispatchers.IO) {
                mediaPlayer.setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build(),
                )
                mediaPlayer.setDataSource(file.path)
                mediaPlayer.prepare()
            }
            return mediaPlayer
        } catch (e: Throwable) {
            releaseQuietly(mediaPlayer)
            throw e
        }
    }

    private fun recordingsDirectory(): File {
        val dir = File(context.cacheDir, RECORDINGS_DIRECTORY)
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    /**
     * Keeps only the newest [MAX_CACHED_RECORDINGS] files (by last-modified time) and
     * deletes the rest.
     */
    internal fun prune(directory: File) {
        // listFiles yields null when the directory can't be listed, and then nothing is pruned.
        // Example: with 33 files, the 3 with the oldest lastModified are deleted and 30 remain.
        val files = directory.listFiles()?.filter(File::isFile) ?: return
        if (files.size <= MAX_CACHED_RECORDINGS) return
        files.sortedBy(File::lastModified)
            .take(files.size - MAX_CACHED_RECORDINGS)
            .forEach(File::delete)
    }

    private fun fail(ref: RecordingRef) {
        // The error state keeps the recording id so that only this recording's bar shows the
        // message, and no player is live, so the next toggle starts afresh.
        _state.value = PlayerState(
            recordingId = ref.recordingId,
            loading = false,
            playing = false,
            positionMs = 0,
            durationMs = 0,
            error = unavailable(),
        )
    }

    private fun unavailable(): String = context.getString(R.string.thread_recording_unavailable)
}

/** Releases [player], ignoring any failure. */
internal fun releaseQuietly(player: MediaPlayer) {
    try {
        player.release()
    } catch (_: Throwable) {
    }
}
