package com.dorbera.app.account

import android.app.Application
import android.content.Intent
import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import android.os.Looper
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.dorbera.app.MainActivity
import com.dorbera.app.testing.AppTest
import com.dorbera.stubserver.Seed
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.nio.ByteBuffer
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Test helpers for the account jobs: the app's own entry points, reached as Android reaches them. */
val app: Application get() = ApplicationProvider.getApplicationContext()

/** Home has loaded the signed-in workspace: its lines are listed (in the drawer). */
fun AppTest.waitForHome() = waitForText("Main line")

/** Advances the main looper's clock (SystemClock) by [duration], running what falls due. */
fun idleFor(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)

/**
 * Starts MainActivity with [intent], as Android does for a tapped link or notification. The rule's first activity is
 * closed first, so one screen shows; the process (application, singletons, session) stays.
 */
fun AppTest.launchMain(intent: Intent): ActivityScenario<MainActivity> {
    (compose.activityRule as ActivityScenarioRule<*>).scenario.close()
    return ActivityScenario.launch(intent.setClass(app, MainActivity::class.java))
}

/**
 * Runs [block] with a MainActivity started after the process lifecycle is attached, as on a phone, where the
 * androidx.startup provider attaches it when the process starts (Robolectric starts no providers). One JVM hosts many
 * test "processes", so the startup library's process-wide cache is cleared first, and the process is left stopped
 * (ProcessLifecycleOwner reports a stop 700 ms after the last activity stops) with this activity's observers removed.
 */
fun AppTest.withProcessLifecycle(block: (ActivityScenario<MainActivity>) -> Unit) {
    (compose.activityRule as ActivityScenarioRule<*>).scenario.close()
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    Robolectric.setupContentProvider(InitializationProvider::class.java, "com.dorbera.app.androidx-startup")
    val observers = mutableListOf<LifecycleObserver>()
    ActivityScenario.launch(MainActivity::class.java).use { scenario ->
        scenario.onActivity { observers += listOf(it.appLockObserver, it.inboxSync) }
        block(scenario)
    }
    idleFor(Duration.ofSeconds(1))
    observers.forEach(ProcessLifecycleOwner.get().lifecycle::removeObserver)
}

/** Taps a Home tab (the bottom bar's, not the drawer's entry of the same name). */
fun AppTest.openTab(label: String) = compose.onNode(hasText(label) and hasRole(Role.Tab)).performClick()

fun hasRole(role: Role) = SemanticsMatcher.expectValue(SemanticsProperties.Role, role)

/** Signs out from the Settings tab, confirming the dialog, and waits for the sign-in screen. */
fun AppTest.signOutFromSettings() {
    openTab("Settings")
    compose.onNode(hasText("Sign out") and hasRole(Role.Button)).performScrollTo().performClick()
    waitForText("Sign out?")
    compose.onNode(hasText("Sign out") and hasAnyAncestor(isDialog())).performClick()
    waitForText("Sign in to Dorbera")
}

fun AppTest.signInAsOwner() {
    signIn(Seed.OWNER_EMAIL, Seed.OWNER_PASSWORD)
    waitForHome()
}

/** A back-camera frame as CameraX hands it to an analyzer: YUV_420_888 whose Y plane holds [qr] drawn by ZXing, or blank. */
class Frame(qr: String?, private val size: Int = 240) : ImageProxy {
    var closed = false
        private set
    private val luminance = ByteArray(size * size) { 0xFF.toByte() }.also { y ->
        if (qr != null) {
            val bits = QRCodeWriter().encode(qr, BarcodeFormat.QR_CODE, size, size)
            for (row in 0 until size) for (col in 0 until size) if (bits[col, row]) y[row * size + col] = 0
        }
    }
    private val media = object : Image() {
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getWidth() = size
        override fun getHeight() = size
        override fun getTimestamp() = 0L
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes(): Array<Plane> = arrayOf(object : Plane() {
            override fun getRowStride() = size
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(luminance)
        })
        override fun close() = Unit
    }
    private val info = object : ImageInfo {
        override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
        override fun getTimestamp() = 0L
        override fun getRotationDegrees() = 0
        override fun populateExifData(exifBuilder: ExifData.Builder) = Unit
    }

    override fun close() {
        closed = true
    }
    override fun getCropRect() = Rect(0, 0, size, size)
    override fun setCropRect(rect: Rect?) = Unit
    override fun getFormat() = ImageFormat.YUV_420_888
    override fun getHeight() = size
    override fun getWidth() = size
    override fun getPlanes(): Array<ImageProxy.PlaneProxy> = emptyArray()
    override fun getImageInfo(): ImageInfo = info
    override fun getImage(): Image = media
}
