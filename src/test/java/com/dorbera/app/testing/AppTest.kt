package com.dorbera.app.testing

import android.Manifest
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ApplicationProvider
import com.dorbera.app.MainActivity
import com.dorbera.stubs.keystore.AndroidKeyStoreStandIn
import com.dorbera.stubserver.Seed
import com.dorbera.stubserver.StubServer
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/**
 * Runs the real app (DorberaApp and MainActivity, built by the hand-kept Hilt component) under Robolectric against
 * the server replacement in stubs/server, started once per test class on this machine; the app's base URL setting
 * (`dorbera.baseUrl`) points at it, and the host's missing Android Keystore gets its stand-in, before the application is
 * created. The compose rule's v2 form runs effects on the main thread, as a phone does. Robolectric runs every test in
 * one process, so before MainActivity launches each test gets what a freshly started phone process has: an empty
 * `org_prefs` DataStore (a DataStore lives as long as its process) and a process lifecycle attached to this test's
 * application and not yet started (on a phone androidx.startup attaches it once per process; here it would stay bound
 * to the first test's application), so that ProcessLifecycleOwner follows the activity as the app expects.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp")
abstract class AppTest {
    @get:Rule
    val compose: AndroidComposeTestRule<*, MainActivity> = createAndroidComposeRule<MainActivity>()

    /**
     * Robolectric drops the main looper's messages after each test, but Compose's process-wide main dispatcher (the one
     * paging delivers its pages on) waits for the message it posted: let it run once the activity has closed.
     */
    @get:Rule(order = -3)
    val drainMainLooper = TestRule { base, _ ->
        object : Statement() {
            override fun evaluate() = try {
                base.evaluate()
            } finally {
                runCatching { shadowOf(Looper.getMainLooper()).idle() }
            }
        }
    }

    @get:Rule(order = -2)
    val startup = TestRule { base, _ ->
        object : Statement() {
            override fun evaluate() {
                val context = ApplicationProvider.getApplicationContext<Context>()
                @Suppress("UNCHECKED_CAST")
                val orgPrefs = Class.forName("com.dorbera.app.data.org.OrgStoreKt")
                    .getMethod("getOrgDataStore", Context::class.java).invoke(null, context) as DataStore<Preferences>
                runBlocking { orgPrefs.edit { it.clear() } }
                freshProcessLifecycle(context.applicationContext as Application)
                base.evaluate()
            }
        }
    }

    private fun freshProcessLifecycle(app: Application) {
        val owner = ProcessLifecycleOwner.get()
        with(ProcessLifecycleOwner::class.java) {
            for (counter in listOf("startedCounter", "resumedCounter")) getDeclaredField(counter).apply { isAccessible = true }.setInt(owner, 0)
            for (sent in listOf("pauseSent", "stopSent")) getDeclaredField(sent).apply { isAccessible = true }.setBoolean(owner, true)
            getMethod("attach\$lifecycle_process_release", Context::class.java).invoke(owner, app)
        }
    }

    val server: StubServer get() = running!!

    @Before
    fun startProviders() {
        // Robolectric does not start manifest providers; a phone starts these before the app's first activity.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.dorbera.app.firebaseinitprovider")
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun clearFirebase() {
        FirebaseApp.clearInstancesForTest()
    }

    /** Waits (idling the main looper) until [text] shows. */
    fun waitForText(text: String, timeoutMillis: Long = 15_000, substring: Boolean = false) {
        try {
            compose.waitUntil(timeoutMillis) {
                compose.onAllNodesWithText(text, substring = substring, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
            }
        } catch (e: ComposeTimeoutException) {
            throw AssertionError("\"$text\" not shown; the screen holds:\n${screenText(compose)}", e)
        }
    }

    /** Waits until [condition] holds, running the main looper's due work (broadcasts, posted callbacks, not only Compose's) meanwhile. */
    fun waitFor(timeoutMillis: Long = 15_000, condition: () -> Boolean) =
        compose.waitUntil(timeoutMillis) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    fun shows(text: String, substring: Boolean = false): Boolean =
        compose.onAllNodesWithText(text, substring = substring, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    fun signIn(email: String = Seed.OWNER_EMAIL, password: String = Seed.OWNER_PASSWORD) {
        waitForText("Email")
        compose.onNodeWithText("Email").performTextInput(email)
        compose.onNodeWithText("Password").performTextInput(password)
        compose.onNodeWithText("Sign in").performClick()
    }

    companion object {
        private var running: StubServer? = null

        @JvmStatic
        @BeforeClass
        fun startServer() {
            AndroidKeyStoreStandIn.installIfMissing()
            running = StubServer().start()
            System.setProperty("dorbera.baseUrl", running!!.baseUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            running?.stop()
            running = null
            System.clearProperty("dorbera.baseUrl")
        }

        /** The text on screen, one node a line, as a person reads it. */
        fun screenText(provider: SemanticsNodeInteractionsProvider): String =
            provider.onAllNodes(androidx.compose.ui.test.isRoot()).fetchSemanticsNodes().flatMap { root ->
                buildList {
                    fun walk(node: androidx.compose.ui.semantics.SemanticsNode) {
                        node.config.getOrNull(SemanticsProperties.Text)?.forEach { add(it.text) }
                        node.config.getOrNull(SemanticsProperties.EditableText)?.let { add("[${it.text}]") }
                        node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { add("($it)") }
                        node.children.forEach(::walk)
                    }
                    walk(root)
                }
            }.joinToString("\n")
    }
}
