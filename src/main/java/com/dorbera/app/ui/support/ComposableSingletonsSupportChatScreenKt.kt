package com.dorbera.app.ui.support

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.dorbera.app.R

/** Shared composable lambdas used by the support chat screen. */
internal object ComposableSingletonsSupportChatScreenKt {
    /** Back navigation icon. */
    internal val lambda1994233909: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.support_back),
        )
    }

    /** Placeholder text of the message input. */
    internal val lambda1171457141: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.support_input_hint),
        )
    }

    /** Send button icon. */
    internal val lambda576829231: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.Send,
            contentDescription = stringResource(R.string.support_send),
        )
    }
}
