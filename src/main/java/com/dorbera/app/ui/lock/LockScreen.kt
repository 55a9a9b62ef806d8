/*
 * Builds the lock screen around one remembered biometric prompt function, whose success calls the
 * view model's unlock. The same function is run once by an effect and again by the unlock button,
 * while sign-out goes straight to the view model without the prompt.
 */
package com.dorbera.app.ui.lock

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dorbera.app.R
import com.dorbera.app.ui.security.rememberBiometricPrompt

/**
 * Shown instead of the signed-in app while the app lock is engaged. Unlocking goes through the
 * biometric prompt, which opens once on arrival; signing out is always possible.
 */
@Composable
fun LockScreen(
    modifier: Modifier = Modifier,
    model: LockViewModel = hiltViewModel(),
) {
    // Without a hosting FragmentActivity, calling this prompt reports onError at once, and onError
    // does nothing here, so the screen simply stays up.
    val prompt = rememberBiometricPrompt(
        title = stringResource(R.string.lock_prompt_title),
        subtitle = stringResource(R.string.lock_prompt_subtitle),
        onSuccess = model::unlock,
        // A cancelled or failed prompt leaves the lock in place; the button can show it again.
        onError = {},
    )
    // Keyed on Unit, the effect runs when the screen enters composition, not on recomposition.
    LaunchedEffect(Unit) { prompt() }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The null description marks the icon as decorative, since the title below carries the
        // meaning.
        Icon(
            imageVector = Icons.Outlined.Lock,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary,
        )
        Text(
            text = stringResource(R.string.lock_title),
            style = MaterialTheme.typography.headlineSmall,
            textAlign = TextAlign.Center,
        )
        // Each tap runs the prompt function again, which builds its prompt info and authenticates
        // anew.
        Button(onClick = prompt) {
            Text(stringResource(R.string.lock_unlock_button))
        }
        // Sign-out needs no authentication, so a user who cannot pass the prompt is never stuck
        // here.
        TextButton(onClick = model::signOut) {
            Text(stringResource(R.string.lock_sign_out))
        }
    }
}
