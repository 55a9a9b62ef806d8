package com.dorbera.app.ui.nav

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.dorbera.app.R
import com.dorbera.app.data.auth.LogoutReason
import com.dorbera.app.data.auth.SessionState
import com.dorbera.app.ui.auth.LinkScanScreen
import com.dorbera.app.ui.auth.LoginScreen
import com.dorbera.app.ui.auth.TwoFactorScreen
import com.dorbera.app.ui.auth.UpdateRequiredScreen
import com.dorbera.app.ui.lock.LockScreen

/**
 * Top-level host that switches between the signed-in navigation graph and the
 * signed-out auth flow based on [SessionState].
 */
@Composable
fun DorberaNavHost(modifier: Modifier = Modifier, model: RootViewModel = hiltViewModel()) {
    val sessionState by model.state.collectAsStateWithLifecycle()
    // Only consulted while LoggedIn.
    val locked by model.locked.collectAsStateWithLifecycle()
    // Binding to a local lets the LoggedOut branch smart-cast and read reason, which the delegated
    // property does not allow.
    when (val state = sessionState) {
        SessionState.Unknown -> SplashContent(modifier)
        is SessionState.UpdateRequired -> UpdateRequiredScreen(modifier)
        is SessionState.LoggedOut -> SignedOutNavHost(state.reason, modifier)
        is SessionState.LoggedIn ->
            // A locked session shows the lock screen instead of the signed-in graph.
            if (locked) LockScreen(modifier) else SignedInNavHost(modifier)
    }
}

/**
 * Blank placeholder shown while the session state is still [SessionState.Unknown].
 * Deliberately empty, so a fast cold start shows a blank frame rather than
 * flashing the wrong screen.
 */
@Composable
private fun SplashContent(modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxSize())
}

/**
 * Signed-out graph: login → optional two-factor step → optional mobile-app link scan.
 *
 * A [LogoutReason.REMOTE] or [LogoutReason.EXPIRED] logout surfaces a snackbar
 * explaining the return to sign-in; a [LogoutReason.USER] logout or a missing
 * reason stays quiet.
 */
@Composable
private fun SignedOutNavHost(
    reason: LogoutReason?,
    modifier: Modifier = Modifier,
) {
    // Remembered inside this composable, so the back stack is dropped once the session leaves
    // LoggedOut, and each sign-out starts again at Login.
    val nav = rememberNavController()
    val snackbarHostState = remember { SnackbarHostState() }
    // Resolved here because stringResource is composable and cannot be called inside the
    // LaunchedEffect coroutine.
    val notice = when (reason) {
        LogoutReason.REMOTE ->
            stringResource(R.string.auth_signed_out_remote)
        LogoutReason.EXPIRED ->
            stringResource(R.string.auth_signed_out_expired)
        LogoutReason.USER -> null
        // Listing every enum value and null keeps the when exhaustive, so a new LogoutReason will
        // not compile until it is handled here.
        null -> null
    }
    // Keyed on the message, so a recomposition with the same reason does not show it again, while
    // a different message restarts the effect and cancels the one still showing.
    LaunchedEffect(notice) {
        if (notice != null) snackbarHostState.showSnackbar(notice)
    }
    Scaffold(
        modifier = modifier.fillMaxSize(),
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { innerPadding ->
    NavHost(
        navController = nav,
        startDestination = Login,
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding),
    ) {
        composable<Login> {
            LoginScreen(
                onTwoFactor = { pending, methods ->
                    nav.navigate(TwoFactor(pendingToken = pending, methods = methods))
                },
                onLinkMobile = { nav.navigate(LinkScan) },
            )
        }
        composable<TwoFactor> {
            TwoFactorScreen(onBack = nav::popBackStack)
        }
        composable<LinkScan> {
            LinkScanScreen()
        }
    }
    }
}
