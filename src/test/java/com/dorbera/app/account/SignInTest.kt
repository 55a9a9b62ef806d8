package com.dorbera.app.account

import android.Manifest
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavControllerViewModel
import com.dorbera.app.testing.AppTest
import com.dorbera.app.ui.auth.BarcodeAnalyzer
import com.dorbera.app.ui.auth.LinkScanViewModel
import com.dorbera.stubserver.Seed
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Signing in: password, two-factor (authenticator and emailed code), linking by deep link and by QR code. */
class SignInTest : AppTest() {

    /** A six-digit code that is not the current authenticator code of the two-factor user. */
    private fun wrongTotpCode() = ((server.totpCode(Seed.TWO_FACTOR_EMAIL).toInt() + 500_000) % 1_000_000).toString().padStart(6, '0')

    @Test
    fun wrongPasswordIsShownThenTheRightOneSignsIn() {
        signIn(Seed.OWNER_EMAIL, "not-the-password")
        waitForText("Wrong email or password.")
        compose.onNodeWithText("Password").performTextReplacement(Seed.OWNER_PASSWORD)
        // Editing a field clears the old error.
        assertFalse(shows("Wrong email or password."))
        compose.onNodeWithText("Sign in").performClick()
        waitForHome()
    }

    @Test
    fun twoFactorByAuthenticatorCode() {
        signIn(Seed.TWO_FACTOR_EMAIL, Seed.TWO_FACTOR_PASSWORD)
        waitForText("Two-step verification")
        // Only digits are kept, at most six; five are not enough to verify.
        compose.onNodeWithText("6-digit code").performTextInput("12a3-45")
        compose.onNodeWithText("6-digit code").assertTextContains("12345")
        compose.onNodeWithText("Verify").assertIsNotEnabled()
        val wrong = wrongTotpCode()
        compose.onNodeWithText("6-digit code").performTextReplacement(wrong)
        compose.onNodeWithText("Verify").performClick()
        waitForText("That code isn't right. Check it and try again.")
        compose.onNodeWithText("6-digit code").performTextReplacement(server.totpCode(Seed.TWO_FACTOR_EMAIL))
        compose.onNodeWithText("Verify").performClick()
        waitForHome()
    }

    @Test
    fun tooManyWrongCodesEndTheTwoFactorStep() {
        signIn(Seed.TWO_FACTOR_EMAIL, Seed.TWO_FACTOR_PASSWORD)
        waitForText("Two-step verification")
        val wrong = wrongTotpCode()
        compose.onNodeWithText("6-digit code").performTextInput(wrong)
        repeat(4) {
            compose.onNodeWithText("Verify").performClick()
            waitForText("That code isn't right. Check it and try again.")
            compose.onNodeWithText("6-digit code").performTextReplacement(wrong)
        }
        // The fifth ends the server's sign-in session: back to the sign-in screen.
        compose.onNodeWithText("Verify").performClick()
        waitForText("Sign in to Dorbera")
        assertFalse(shows("Two-step verification"))
    }

    @Test
    fun twoFactorByEmailedCodeWithResendCountdown() {
        fun mails() = server.outbox.count { it.to == Seed.TWO_FACTOR_EMAIL }
        val before = mails()
        signIn(Seed.TWO_FACTOR_EMAIL, Seed.TWO_FACTOR_PASSWORD)
        waitForText("Email me a code")
        compose.onNodeWithText("Email me a code").performClick()
        waitForText("Code sent. Check your email.")
        assertEquals(before + 1, mails())
        // The resend waits 30 s, counting down each second; the button is off meanwhile.
        waitForText("Resend in 30s")
        compose.onNodeWithText("Resend in 30s").assertIsNotEnabled()
        idleFor(Duration.ofSeconds(10))
        waitForText("Resend in 20s")
        idleFor(Duration.ofSeconds(20))
        waitForText("Resend code")
        compose.onNodeWithText("Resend code").performClick()
        waitFor { mails() == before + 2 }
        waitForText("Resend in 30s")
        compose.onNodeWithText("6-digit code").performTextInput(server.lastEmailCode(Seed.TWO_FACTOR_EMAIL)!!)
        compose.onNodeWithText("Verify").performClick()
        waitForHome()
    }

    @Test
    fun deepLinkLinksThisDevice() {
        val code = server.createLinkCode(Seed.MEMBER_EMAIL)
        // A link for another host is ignored and its code stays unused.
        launchMain(Intent(Intent.ACTION_VIEW, Uri.parse(server.linkUri(code, "elsewhere.example")))).use {
            waitForText("Sign in to Dorbera")
            idleFor(Duration.ofSeconds(1))
            assertTrue(synchronized(server.state) { code in server.state.linkCodes })
        }
        launchMain(Intent(Intent.ACTION_VIEW, Uri.parse(server.linkUri(code)))).use {
            waitForHome()
            waitForText(Seed.MEMBER_EMAIL)
            assertFalse(synchronized(server.state) { code in server.state.linkCodes })
        }
        // Opened while signed in, a link is ignored, also when its screen is rebuilt after signing out.
        val unused = server.createLinkCode(Seed.MEMBER_EMAIL)
        launchMain(Intent(Intent.ACTION_VIEW, Uri.parse(server.linkUri(unused)))).use { scenario ->
            waitForHome()
            signOutFromSettings()
            scenario.recreate()
            signInAsOwner()
            waitForText(Seed.OWNER_EMAIL)
            assertTrue(synchronized(server.state) { unused in server.state.linkCodes })
        }
    }

    /** The view model that the link-scan screen got from its navigation entry. */
    private fun screenModel(): LinkScanViewModel {
        val entries = NavControllerViewModel.getInstance(compose.activity.viewModelStore)
        @Suppress("UNCHECKED_CAST")
        val stores = NavControllerViewModel::class.java.getDeclaredField("viewModelStores")
            .apply { isAccessible = true }.get(entries) as Map<String, ViewModelStore>
        return stores.values.firstNotNullOf { store -> store.keys().firstNotNullOfOrNull { store[it] as? LinkScanViewModel } }
    }

    @Test
    fun scanningTheQrCodeLinksThisDevice() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        waitForText("Link with a QR code")
        compose.onNodeWithText("Link with a QR code").performClick()
        // This device has no camera: the screen still explains what to scan.
        waitForText("Link this phone")
        waitForText("Scan the QR code shown in Dorbera on the web to sign in on this phone.")

        // Frames go to an analyzer of the screen's own view model (its navigation entry's), as its camera would hand them.
        val analyzer = BarcodeAnalyzer(screenModel()::onBarcode)
        fun scan(qr: String?) = Frame(qr).also { frame ->
            analyzer.analyze(frame)
            waitFor { frame.closed }
        }

        scan(null)
        waitForText("Scan the QR code shown in Dorbera on the web to sign in on this phone.")
        scan("https://example.com/menu")
        waitForText("That isn't a Dorbera link code.")
        // The hint goes after a while; the same code again is not looked at twice.
        waitForText("Scan the QR code shown in Dorbera on the web to sign in on this phone.")
        scan("https://example.com/menu")
        assertFalse(shows("That isn't a Dorbera link code."))
        // A link code the server does not know: its message, then scan again.
        scan(server.linkUri("0000-unknown"))
        waitForText("This link code is invalid or has expired.")
        compose.onNodeWithText("Scan again").performClick()
        scan(server.linkUri(server.createLinkCode(Seed.MEMBER_EMAIL)))
        waitForHome()
        waitForText(Seed.MEMBER_EMAIL)
        analyzer.close()
    }
}
