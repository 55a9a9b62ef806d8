package com.dorbera.app.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dorbera.app.R

/**
 * Second sign-in step: the six-digit code from an authenticator app, or a code sent by email when
 * the account offers it. An expired pending session goes back to the sign-in screen through
 * [onBack].
 */
@Composable
fun TwoFactorScreen(
    onBack: () -> Unit,
    model: TwoFactorViewModel = hiltViewModel(),
) {
    val state by model.uiState.collectAsStateWithLifecycle()
    val currentOnBack by rememberUpdatedState(onBack)
    LaunchedEffect(state.sessionExpired) {
        if (state.sessionExpired) currentOnBack()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.two_factor_title),
            style = MaterialTheme.typography.headlineMedium,
        )
        if (!state.useEmailCode) {
            Text(
                text = stringResource(R.string.two_factor_subtitle),
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
        }
        OutlinedTextField(
            value = state.code,
            onValueChange = model::onCodeChange,
            label = { Text(stringResource(R.string.two_factor_code_label)) },
            singleLine = true,
            enabled = !state.isSubmitting,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { model.submit() }),
            modifier = Modifier.fillMaxWidth(),
        )
        if (state.emailCodeSent) {
            Text(
                text = stringResource(R.string.two_factor_email_sent),
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
        }
        state.error?.let { message ->
            Text(
                text = message,
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
        }
        Button(
            onClick = model::submit,
            enabled = state.canSubmit,
            modifier = Modifier.fillMaxWidth(),
        ) {
            if (state.isSubmitting) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
            } else {
                Text(stringResource(R.string.two_factor_verify_button))
            }
        }
        if (state.hasEmailMethod) {
            if (!state.emailCodeSent) {
                Text(
                    text = stringResource(R.string.two_factor_email_hint),
                    style = MaterialTheme.typography.bodySmall,
                    textAlign = TextAlign.Center,
                )
            }
            // The label follows the send: first offer, sending, countdown, then resend.
            TextButton(onClick = model::onUseEmailCode, enabled = state.canUseEmail) {
                Text(
                    when {
                        state.isSendingEmail -> stringResource(R.string.two_factor_email_sending)
                        state.resendInSeconds > 0 ->
                            stringResource(R.string.two_factor_email_resend_in, state.resendInSeconds)
                        state.emailCodeSent -> stringResource(R.string.two_factor_email_resend)
                        else -> stringResource(R.string.two_factor_email_button)
                    },
                )
            }
        }
    }
}
