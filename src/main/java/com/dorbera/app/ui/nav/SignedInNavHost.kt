/*
 * Builds the signed-in navigation graph, which starts at Home and maps each screen's callbacks to
 * typed route objects. A launched effect and the graph share one nav controller: the effect
 * watches the view model's opener for pending push targets and navigates on them, while the graph
 * handles taps inside the app. Every destination except Home offers back via popBackStack, and
 * Bell can also open a thread.
 */
package com.dorbera.app.ui.nav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.dorbera.app.ui.billing.BillingScreen
import com.dorbera.app.ui.calls.DialpadRoute
import com.dorbera.app.ui.contacts.ContactEditScreen
import com.dorbera.app.ui.home.HomeScreen
import com.dorbera.app.ui.notifications.BellScreen
import com.dorbera.app.ui.support.SupportChatRoute
import com.dorbera.app.ui.support.SupportChatScreen
import com.dorbera.app.ui.thread.ThreadScreen
import kotlinx.coroutines.flow.filterNotNull

@Composable
fun SignedInNavHost(
    modifier: Modifier = Modifier,
    model: SignedInViewModel = hiltViewModel(),
) {
    // Ask for the notification permission.
    RequestNotificationPermission()

    // Remembered so the same controller survives recomposition; both the push collector and the
    // NavHost must use this one instance.
    val nav = rememberNavController()

    // A push tap parks a pending target. When one arrives, switch to its org if
    // needed, then open the thread when the target carries a number pair, or go
    // back to Home otherwise; the target is consumed afterwards.
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the collector starts once and lives as long as this composable;
        // filterNotNull means nothing happens while no target is pending.
        model.opener.pending.filterNotNull().collect { target ->
            model.switchOrgIfNeeded(target.orgId)
            if (target.hasPair) {
                nav.navigate(ThreadRoute(target.ourE164 ?: "", target.contactE164 ?: "", target.threadId, null)) {
                    // If a thread destination is already on top, it is reused instead of stacking
                    // a duplicate copy.
                    launchSingleTop = true
                }
            } else {
                // With inclusive false, every entry above Home is removed and Home itself stays.
                nav.popBackStack(HomeRoute, inclusive = false)
            }
            model.opener.consume()
        }
    }

    NavHost(navController = nav, startDestination = HomeRoute, modifier = modifier) {
        composable<HomeRoute> {
            // Opening an existing conversation passes its thread id and no title, while messaging
            // a number passes no thread id and uses the display name as the title.
            HomeScreen(
                onOpenConversation = { conversation ->
                    nav.navigate(
                        ThreadRoute(
                            our = conversation.ourE164,
                            contact = conversation.contactE164,
                            threadId = conversation.threadId,
                            title = null,
                        ),
                    )
                },
                onOpenBell = { nav.navigate(BellRoute) },
                onImportContact = { e164 -> nav.navigate(ContactEditRoute(e164)) },
                onMessageNumber = { our, contact, displayName ->
                    nav.navigate(ThreadRoute(our, contact, null, displayName))
                },
                onOpenDialpad = { nav.navigate(DialpadDest) },
                onOpenBilling = { nav.navigate(BillingDest) },
                onOpenSupport = { nav.navigate(SupportChatRoute) },
            )
        }
        composable<BillingDest> {
            BillingScreen(onBack = { nav.popBackStack() })
        }
        composable<DialpadDest> {
            DialpadRoute(onClose = { nav.popBackStack() })
        }
        composable<ThreadRoute> {
            ThreadScreen(onBack = { nav.popBackStack() })
        }
        composable<ContactEditRoute> {
            ContactEditScreen(onBack = { nav.popBackStack() })
        }
        composable<BellRoute> {
            // The thread is pushed above Bell, so backing out of it returns to Bell.
            BellScreen(
                onBack = { nav.popBackStack() },
                onOpenThread = { our, contact, threadId ->
                    nav.navigate(ThreadRoute(our, contact, threadId, null))
                },
            )
        }
        composable<SupportChatRoute> {
            SupportChatScreen(onBack = { nav.popBackStack() })
        }
    }
}
