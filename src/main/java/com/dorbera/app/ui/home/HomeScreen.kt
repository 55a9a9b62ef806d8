package com.dorbera.app.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDropDown
import androidx.compose.material.icons.outlined.Call
import androidx.compose.material.icons.outlined.Contacts
import androidx.compose.material.icons.outlined.Dialpad
import androidx.compose.material.icons.outlined.Inbox
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.dorbera.app.R
import com.dorbera.app.data.api.Conversation
import com.dorbera.app.ui.calls.CallsScreen
import com.dorbera.app.ui.common.formatPhone
import com.dorbera.app.ui.contacts.ContactsScreen
import com.dorbera.app.ui.contacts.normalizeUsPhone
import com.dorbera.app.ui.drawer.DrawerContent
import com.dorbera.app.ui.drawer.DrawerViewModel
import com.dorbera.app.ui.inbox.ConversationListScreen
import com.dorbera.app.ui.nav.CallsTab
import com.dorbera.app.ui.nav.ContactsTab
import com.dorbera.app.ui.nav.InboxTab
import com.dorbera.app.ui.nav.KeypadTab
import com.dorbera.app.ui.nav.SettingsTab
import com.dorbera.app.ui.notifications.BellBadgeViewModel
import com.dorbera.app.ui.settings.SettingsScreen
import kotlinx.coroutines.launch

/** The bottom tabs of Home, in order. */
private val HOME_TABS = listOf(
    HomeTab(InboxTab, R.string.tab_inbox, Icons.Outlined.Inbox),
    HomeTab(CallsTab, R.string.tab_calls, Icons.Outlined.Call),
    HomeTab(ContactsTab, R.string.tab_contacts, Icons.Outlined.Contacts),
    HomeTab(KeypadTab, R.string.tab_keypad, Icons.Outlined.Dialpad),
    HomeTab(SettingsTab, R.string.tab_settings, Icons.Outlined.Settings),
)

/**
 * The signed-in home: the workspace's lines in the top bar (pick one or all, rename as admin),
 * the bell with its unread badge, the drawer, the five tabs and the new-conversation dialog.
 * Loads through [HomeViewModel]; an error shows a retry button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    onOpenConversation: (Conversation) -> Unit,
    onOpenBell: () -> Unit,
    onImportContact: (e164: String) -> Unit,
    onMessageNumber: (ourE164: String, contactE164: String, displayName: String?) -> Unit,
    onOpenDialpad: () -> Unit,
    onOpenBilling: () -> Unit,
    onOpenSupport: () -> Unit,
    modifier: Modifier = Modifier,
    model: HomeViewModel = hiltViewModel(),
    drawerModel: DrawerViewModel = hiltViewModel(),
    badgeModel: BellBadgeViewModel = hiltViewModel(),
) {
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val drawerUi by drawerModel.state.collectAsStateWithLifecycle()
    val unread by badgeModel.unread.collectAsStateWithLifecycle()
    val ready = uiState as? HomeUiState.Ready
    val currentLine = ready?.let { s -> s.inboxes.firstOrNull { it.id == s.selectedInboxId } ?: s.inboxes.firstOrNull() }

    // The badge catches up each time Home comes back, e.g. from the bell screen.
    LifecycleResumeEffect(badgeModel) {
        badgeModel.refresh()
        onPauseOrDispose { }
    }

    val drawer = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    val tabNav = rememberNavController()
    val tabEntry by tabNav.currentBackStackEntryAsState()
    var newConversation by rememberSaveable { mutableStateOf(false) }
    var renaming by remember { mutableStateOf<InboxOption?>(null) }

    // Tabs exist only once the workspace is ready, which is when the tab NavHost has its graph.
    val openTab: (Any) -> Unit = { route ->
        if (ready != null) {
            tabNav.navigate(route) {
                popUpTo(tabNav.graph.findStartDestination().id) { saveState = true }
                launchSingleTop = true
                restoreState = true
            }
        }
    }
    val closeDrawerThen: (() -> Unit) -> Unit = { action ->
        scope.launch { drawer.closeDrawer() }
        action()
    }

    ModalNavigationDrawer(
        drawerState = drawer,
        modifier = modifier,
        drawerContent = {
            DrawerContent(
                state = drawerUi,
                lines = ready?.inboxes.orEmpty(),
                selectedInboxId = currentLine?.id,
                onSelectInbox = { id -> closeDrawerThen { model.selectInbox(id) } },
                onSetAvailable = remember(drawerModel) { DrawerSetAvailable(drawerModel) },
                onSetAway = remember(drawerModel) { DrawerSetAway(drawerModel) },
                onSetAwayUntilMorning = remember(drawerModel) { DrawerSetAwayUntilMorning(drawerModel) },
                onOpenCalls = { closeDrawerThen { openTab(CallsTab) } },
                onOpenDialpad = { closeDrawerThen(onOpenDialpad) },
                onOpenBell = { closeDrawerThen(onOpenBell) },
                onOpenSupport = { closeDrawerThen(onOpenSupport) },
                onOpenBilling = { closeDrawerThen(onOpenBilling) },
                onOpenSettings = { closeDrawerThen { openTab(SettingsTab) } },
                onSignOut = remember(drawerModel) { DrawerSignOut(drawerModel) },
            )
        },
    ) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        if (ready != null) LinePicker(ready.inboxes, currentLine, model::selectInbox)
                    },
                    navigationIcon = {
                        IconButton(
                            onClick = { scope.launch { drawer.openDrawer() } },
                            content = ComposableSingletons.HomeScreenKt.`lambda$-180442964`,
                        )
                    },
                    actions = {
                        val line = currentLine
                        if (line != null && line.canRename) {
                            IconButton(
                                onClick = { renaming = line },
                                content = ComposableSingletons.HomeScreenKt.`lambda$-648336590`,
                            )
                        }
                        BadgedBox(badge = { if (unread > 0) Badge { Text(unread.toString()) } }) {
                            IconButton(
                                onClick = onOpenBell,
                                content = ComposableSingletons.HomeScreenKt.`lambda$-435514593`,
                            )
                        }
                    },
                )
            },
            bottomBar = {
                if (ready != null) {
                    NavigationBar {
                        HOME_TABS.forEach { tab ->
                            val route = tab.route ?: return@forEach
                            NavigationBarItem(
                                selected = tabEntry?.destination?.hasRoute(route::class) == true,
                                onClick = { openTab(route) },
                                icon = { Icon(tab.icon, contentDescription = null) },
                                label = { Text(stringResource(tab.labelRes)) },
                            )
                        }
                    }
                }
            },
            floatingActionButton = {
                val onInbox = tabEntry?.destination?.hasRoute(InboxTab::class) ?: true
                if (ready != null && onInbox && ready.inboxes.any { it.id != null }) {
                    FloatingActionButton(
                        onClick = { newConversation = true },
                        content = ComposableSingletons.HomeScreenKt.`lambda$1935038660`,
                    )
                }
            },
        ) { padding ->
            when (val s = uiState) {
                HomeUiState.Loading -> Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
                is HomeUiState.Error -> Column(
                    Modifier.fillMaxSize().padding(padding).padding(24.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        s.message.ifBlank { stringResource(R.string.home_load_error_default) },
                        textAlign = TextAlign.Center,
                    )
                    Button(
                        onClick = remember(model) { HomeRetry(model) },
                        modifier = Modifier.padding(top = 12.dp),
                        content = ComposableSingletons.HomeScreenKt.`lambda$-1294949089`,
                    )
                }
                is HomeUiState.Ready -> NavHost(
                    navController = tabNav,
                    startDestination = InboxTab,
                    modifier = Modifier.padding(padding),
                ) {
                    composable<InboxTab> { ConversationListScreen(onOpenConversation = onOpenConversation) }
                    composable<CallsTab> { CallsScreen(onOpenDialpad = { openTab(KeypadTab) }) }
                    composable<ContactsTab> {
                        ContactsScreen(onMessageNumber = onMessageNumber, onImportContact = onImportContact)
                    }
                    composable<KeypadTab>(content = ComposableSingletons.HomeScreenKt.`lambda$748474483`)
                    composable<SettingsTab> { SettingsScreen(onOpenBilling = onOpenBilling) }
                }
            }
        }
    }

    if (newConversation && ready != null) {
        NewConversationDialog(
            lines = ready.inboxes.filter { it.id != null },
            initialFromId = currentLine?.id,
            onDismiss = { newConversation = false },
            onStart = { our, contact ->
                newConversation = false
                onMessageNumber(our, contact, null)
            },
        )
    }
    renaming?.let { line ->
        val id = line.id
        if (id != null) {
            RenameLineDialog(
                line = line,
                onDismiss = { renaming = null },
                onSave = { name, onDone -> model.renameInbox(id, name, onDone) },
            )
        }
    }
}

/** A line's label; the "All inboxes" row (null id) uses the shared string. */
@Composable
private fun lineLabel(line: InboxOption): String =
    if (line.id == null) stringResource(R.string.inbox_all) else line.name

/** The top bar title: the current line, with a menu of the others when there is a choice. */
@Composable
private fun LinePicker(lines: List<InboxOption>, current: InboxOption?, onSelect: (String?) -> Unit) {
    var expanded by remember { mutableStateOf(false) }
    Box {
        Row(
            Modifier.clickable(enabled = lines.size > 1) { expanded = true },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                current?.let { lineLabel(it) } ?: stringResource(R.string.app_name),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            if (lines.size > 1) Icon(Icons.Outlined.ArrowDropDown, contentDescription = null)
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            lines.forEach { line ->
                DropdownMenuItem(
                    text = {
                        Column {
                            Text(lineLabel(line))
                            if (line.e164.isNotEmpty()) {
                                Text(
                                    formatPhone(line.e164),
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                        }
                    },
                    onClick = {
                        expanded = false
                        onSelect(line.id)
                    },
                )
            }
        }
    }
}

/**
 * Start a conversation: pick the line to send from and type the contact's number. The number is
 * normalised to E.164; the start button stays off until it is valid.
 */
@Composable
private fun NewConversationDialog(
    lines: List<InboxOption>,
    initialFromId: String?,
    onDismiss: () -> Unit,
    onStart: (ourE164: String, contactE164: String) -> Unit,
) {
    var number by rememberSaveable { mutableStateOf("") }
    var fromId by rememberSaveable { mutableStateOf(initialFromId) }
    val from = lines.firstOrNull { it.id == fromId } ?: lines.firstOrNull()
    val contact = normalizeUsPhone(number)
    AlertDialog(
        onDismissRequest = onDismiss,
        text = {
            Column {
                Text(stringResource(R.string.new_conversation_from), style = MaterialTheme.typography.labelLarge)
                lines.forEach { line ->
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .selectable(selected = line.id == from?.id, onClick = { fromId = line.id }, role = Role.RadioButton)
                            .padding(vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(selected = line.id == from?.id, onClick = null)
                        Column(Modifier.padding(start = 8.dp)) {
                            Text(line.name)
                            Text(
                                formatPhone(line.e164),
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    }
                }
                OutlinedTextField(
                    value = number,
                    onValueChange = { number = it },
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                    label = ComposableSingletons.HomeScreenKt.`lambda$-1395784200`,
                    placeholder = ComposableSingletons.HomeScreenKt.`lambda$664138297`,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                )
            }
        },
        confirmButton = {
            TextButton(
                onClick = { if (from != null && contact != null) onStart(from.e164, contact) },
                enabled = from != null && contact != null,
                content = ComposableSingletons.HomeScreenKt.`lambda$-70204446`,
            )
        },
        dismissButton = {
            TextButton(onClick = onDismiss, content = ComposableSingletons.HomeScreenKt.`lambda$675297539`)
        },
    )
}

/** Rename a line (admins). The dialog stays open with the error when the rename fails. */
@Composable
private fun RenameLineDialog(
    line: InboxOption,
    onDismiss: () -> Unit,
    onSave: (name: String, onDone: (error: String?) -> Unit) -> Unit,
) {
    var name by rememberSaveable(line.id) { mutableStateOf(line.name) }
    var saving by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = ComposableSingletons.HomeScreenKt.`lambda$-1988256418`,
        text = {
            Column {
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    label = ComposableSingletons.HomeScreenKt.`lambda$-1086302226`,
                    singleLine = true,
                    enabled = !saving,
                )
                error?.let {
                    Text(
                        it,
                        modifier = Modifier.padding(top = 8.dp),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    saving = true
                    error = null
                    onSave(name) { failure ->
                        saving = false
                        if (failure == null) onDismiss() else error = failure
                    }
                },
                enabled = !saving && name.isNotBlank(),
                content = ComposableSingletons.HomeScreenKt.`lambda$-1305358862`,
            )
        },
        dismissButton = {
            TextButton(onClick = onDismiss, content = ComposableSingletons.HomeScreenKt.`lambda$675297539`)
        },
    )
}
