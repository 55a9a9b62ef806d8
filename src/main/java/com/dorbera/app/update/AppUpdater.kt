package com.dorbera.app.update

import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInstaller
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import com.dorbera.app.BuildConfig
import com.dorbera.app.data.api.bodyOrThrow
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

private const val APK_DIR = "updates"
private const val APK_FILE = "dorbera-update.apk"
private const val BUFFER_BYTES = 64 * 1024

/**
 * Self-update: [check] reads the release manifest, [download] fetches the APK it names into the
 * cache with progress, and [install] hands the file to the system package installer.
 */
@Singleton
class AppUpdater @Inject constructor(
    private val api: UpdateManifestApi,
    private val client: OkHttpClient,
    @ApplicationContext context: Context,
) {
    private val appContext = context.applicationContext

    private val _state = MutableStateFlow<UpdateState>(UpdateState.Idle)
    val state: StateFlow<UpdateState> = _state.asStateFlow()

    /** URL the last manifest came from; a relative APK URL is resolved against it. */
    @Volatile
    private var manifestUrl: HttpUrl? = null

    private val statusAction = "${appContext.packageName}.UPDATE_INSTALL_STATUS"

    /** Receives the installer's session status: asks the user to confirm, or reports a failure. */
    private val statusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)) {
                PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                    val confirm = IntentCompat.getParcelableExtra(intent, Intent.EXTRA_INTENT, Intent::class.java)
                    confirm?.let { context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
                }
                PackageInstaller.STATUS_SUCCESS -> Unit
                else -> _state.value =
                    UpdateState.Failed(intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE).orEmpty())
            }
        }
    }

    init {
        ContextCompat.registerReceiver(
            appContext,
            statusReceiver,
            IntentFilter(statusAction),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
    }

    /** Reads the manifest: Available when it names a newer build than this one, else UpToDate. */
    suspend fun check() {
        // A running download keeps its state; its progress would otherwise be overwritten.
        if (_state.value is UpdateState.Downloading) return
        _state.value = try {
            val response = api.manifest()
            val manifest = response.bodyOrThrow()
            manifestUrl = response.raw().request.url
            if (manifest.versionCode > BuildConfig.VERSION_CODE) UpdateState.Available(manifest) else UpdateState.UpToDate
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            UpdateState.Failed(e.message.orEmpty())
        }
    }

    /** Downloads the APK of the available update, reporting progress; ends ReadyToInstall or Failed. */
    suspend fun download() {
        val manifest = (_state.value as? UpdateState.Available)?.manifest ?: return
        _state.value = UpdateState.Downloading(0f)
        _state.value = try {
            withContext(Dispatchers.IO) { fetch(apkUrl(manifest.apkUrl), apkFile()) }
            UpdateState.ReadyToInstall
        } catch (e: CancellationException) {
            _state.value = UpdateState.Available(manifest)
            throw e
        } catch (e: Exception) {
            UpdateState.Failed(e.message.orEmpty())
        }
    }

    /** Writes the downloaded APK into a package installer session and commits it. */
    fun install(activity: Activity) {
        if (_state.value !is UpdateState.ReadyToInstall) return
        val file = apkFile()
        try {
            val installer = activity.packageManager.packageInstaller
            val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
            val sessionId = installer.createSession(params)
            installer.openSession(sessionId).use { session ->
                session.openWrite(APK_FILE, 0, file.length()).use { out ->
                    file.inputStream().use { it.copyTo(out) }
                }
                val status = Intent(statusAction).setPackage(appContext.packageName)
                // Mutable, so the installer can add its status extras.
                val pending = PendingIntent.getBroadcast(
                    appContext,
                    sessionId,
                    status,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
                )
                session.commit(pending.intentSender)
            }
        } catch (e: Exception) {
            _state.value = UpdateState.Failed(e.message.orEmpty())
        }
    }

    private fun apkUrl(raw: String): HttpUrl =
        manifestUrl?.resolve(raw) ?: throw IOException("Bad APK URL: $raw")

    private fun apkFile(): File = File(File(appContext.cacheDir, APK_DIR), APK_FILE)

    private fun fetch(url: HttpUrl, target: File) {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            val body = response.body ?: throw IOException("Empty response body")
            val total = body.contentLength()
            target.parentFile?.mkdirs()
            body.byteStream().use { input ->
                target.outputStream().use { output ->
                    val buffer = ByteArray(BUFFER_BYTES)
                    var done = 0L
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        // Without a length the progress stays at 0 until the file is complete.
                        if (total > 0) _state.value = UpdateState.Downloading(done.toFloat() / total)
                    }
                }
            }
        }
    }
}
