package com.dorbera.app.ui.security

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.dorbera.app.update.findActivity

/**
 * Remembers a biometric prompt (strong biometrics or the device PIN, pattern or password) and
 * returns the function that shows it. The prompt needs the hosting FragmentActivity; without one
 * showing it reports an error straight away.
 */
@Composable
fun rememberBiometricPrompt(
    title: String,
    subtitle: String,
    onSuccess: () -> Unit,
    onError: () -> Unit,
): () -> Unit {
    val activity = LocalContext.current.findActivity() as? FragmentActivity
    // The callbacks may change between compositions; the prompt always calls the latest ones.
    val currentOnSuccess by rememberUpdatedState(onSuccess)
    val currentOnError by rememberUpdatedState(onError)
    val prompt = remember(activity) {
        activity?.let {
            BiometricPrompt(
                it,
                ContextCompat.getMainExecutor(it),
                object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        currentOnSuccess()
                    }

                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                        currentOnError()
                    }
                },
            )
        }
    }
    return remember(prompt, title, subtitle) {
        {
            if (prompt == null) {
                currentOnError()
            } else {
                // Device credential is allowed, so the prompt has no negative button.
                val info = BiometricPrompt.PromptInfo.Builder()
                    .setTitle(title)
                    .setSubtitle(subtitle)
                    .setAllowedAuthenticators(
                        BiometricManager.Authenticators.BIOMETRIC_STRONG or
                            BiometricManager.Authenticators.DEVICE_CREDENTIAL,
                    )
                    .build()
                prompt.authenticate(info)
            }
        }
    }
}
