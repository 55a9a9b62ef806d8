package com.dorbera.app.ui.support

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbera.app.data.org.OrgRepository
import java.time.Instant
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * These are the only values SupportChatUiState.status documents; keep the two in step when adding
 * or renaming a state.
 */
const val SUPPORT_STATUS_WAITING = "waiting"
const val SUPPORT_STATUS_ACTIVE = "active"
const val SUPPORT_STATUS_CLOSED = "closed"
/**
 * 409 is the standard HTTP Conflict status code.
 */
private const val HTTP_CONFLICT = 409

private const val PAGE = "android"
private const val SEND_FAILED = "Message not sent. Try again."
private const val ROLE_VISITOR = "visitor"
private const val ROLE_AGENT = "agent"

/** Delay between two poll ticks. */
private const val POLL_INTERVAL_MS = 4000L

const val AUTHOR_ASSISTANT = "Dorbera Assistant"
private const val AUTHOR_TEAM = "Dorbera team"
private const val AUTHOR_YOU = "You"
const val SUPPORT_AUTHOR_SYSTEM = "Dorbera"

private const val SYSTEM_ASSISTANT = "The Dorbera Assistant answers first. Ask for a person any time and our team will take over."
private const val SYSTEM_CONNECTING = "Connecting you to the team\u2026"
private const val SYSTEM_ENDED = "This chat has ended. Send a message to start a new one."
private const val SYSTEM_OFFLINE = "We're offline right now. We'll reply by email, usually within one business day."

/**
 * Drives the built-in support-chat screen.
 *
 * It talks to the support chat backend through [SupportChatApi] using the
 * chat id and token kept in [SupportChatStore]. The transcript itself is kept
 * only in memory; a resumed chat replays its history from the server once.
 */
class SupportChatViewModel @Inject constructor(
    private val api: SupportChatApi,
    private val store: SupportChatStore,
    // The stored chat is scoped to the currently selected organisation.
    private val orgRepository: OrgRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(SupportChatUiState())
    val state: StateFlow<SupportChatUiState> = _state.asStateFlow()

    private var chatId: String? = null
    private var token: String? = null
    /** Timestamp of the newest message already received — the poll cursor. */
    private var lastSeen: String? = null
    /** The resumed thread is replayed from the start once (`history` poll). */
    private var needHistory = false
    /** Message ids already rendered, so the full replay never duplicates. */
    private val seenMessageIds = mutableSetOf<String>()
    private var localCounter = 0

    private var started = false
    private var polling: Job? = null

    init {
        // Restore a prior chat for the current organisation. The messages
        // themselves are not persisted, so the first poll asks for the full
        // history.
        val orgId = orgRepository.selectedOrgId.value
        orgId?.let { store.load(it) }?.let { (id, tok) ->
            chatId = id
            token = tok
            needHistory = true
            // No messages are shown yet; the history arrives with the first poll.
            _state.update { it.copy(status = SUPPORT_STATUS_WAITING) }
        }
    }

    /** Called when the screen becomes visible — starts polling if a chat exists. */
    fun onStart() {
        // Polling runs only while this is true; onStop clears it.
        started = true
        startPollingIfNeeded()
    }

    /** Called when the screen is hidden — pause polling. */
    fun onStop() {
        started = false
        polling?.cancel()
        polling = null
    }

    fun onDraftChange(value: String) {
        _state.update { it.copy(draft = value) }
    }

    fun dismissError() {
        _state.update { it.copy(error = null) }
    }

    /**
     * Sends the current draft. With no chat yet this STARTS one (the first
     * message seeds the conversation); otherwise it appends to the open chat.
     */
    fun send() {
        val text = _state.value.draft.trim()
        if (text.isEmpty()) return
        viewModelScope.launch {
            // The draft is cleared before the request; failSend puts the trimmed text back if it
            // fails.
            _state.update { it.copy(draft = "", sending = true, error = null) }
            // Read inside the coroutine, so a send launched after a close or startNew opens a new
            // chat.
            val id = chatId
            val tok = token
            if (id == null || tok == null) {
                startChat(text)
            } else {
                sendMessage(id, tok, text)
            }
        }
    }

    /**
     * Starts a fresh conversation, discarding the current one: forgets the
     * stored chat and clears the on-screen thread.
     */
    fun startNew() {
        clearStoredChat()
        // startNew does not cancel the loop; the next tick finds chatId null, returns false and
        // stops it. The org's stored chat is cleared first, while the current org is still read.
        resetChat()
        _state.update {
            it.copy(
                messages = emptyList(),
                status = null,
                agentName = null,
                staffed = null,
                sending = false,
                error = null,
            )
        }
    }

    // --- Internals ---------------------------------------------------------

    private suspend fun startChat(text: String) {
        val response = try {
            api.start(
                StartSupportChat(
                    PAGE,
                    transcript = listOf(ChatTurn(role = ROLE_VISITOR, text = text))
                )
            )
        } catch (e: CancellationException) {
            // Rethrown so a cancelled scope ends the coroutine instead of being reported as a
            // failed send.
            throw e
        } catch (_: Exception) {
            failSend(text); return
        }
        val body = response.body()
        if (!response.isSuccessful || body == null) {
            failSend(text); return
        }

        chatId = body.chatId
        token = body.token
        // A new chat starts with no cursor and no seen ids, so nothing from the previous chat
        // filters or skips its messages.
        lastSeen = null
        seenMessageIds.clear()
        // With no selected organisation the chat still runs but is not saved, so it cannot be
        // resumed later.
        val orgId = orgRepository.selectedOrgId.value
        if (orgId != null) {
            store.save(orgId, body.chatId, body.token)
        }

        _state.update { it.copy(status = SUPPORT_STATUS_WAITING, staffed = body.staffed, sending = false) }
        appendMine(text)
        appendSystem(
            when {
                body.ai -> SYSTEM_ASSISTANT
                body.staffed -> SYSTEM_CONNECTING
                else -> SYSTEM_OFFLINE
            }
        )
        // Polls only while the screen is started; otherwise onStart begins polling.
        startPollingIfNeeded()
    }

    private suspend fun sendMessage(id: String, tok: String, text: String) {
        val response = try {
            api.send(id, VisitorMessage(token = tok, text = text))
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            failSend(text); return
        }
        // Checked before isSuccessful so a closed chat ends the thread instead of reporting
        // "Message not sent" and restoring the draft.
        if (response.code() == HTTP_CONFLICT) {
            // Chat already closed — forget it so the user can start a new one.
            appendSystem(SYSTEM_ENDED)
            _state.update { it.copy(status = SUPPORT_STATUS_CLOSED, sending = false) }
            clearStoredChat()
            resetChat()
            stopPolling()
            return
        }
        val body = response.body()
        if (!response.isSuccessful || body == null) {
            failSend(text); return
        }
        appendMine(text, id = body.id, at = body.at)
        _state.update { it.copy(sending = false) }
    }

    private fun failSend(text: String) {
        _state.update {
            it.copy(draft = text, sending = false, error = SEND_FAILED)
        }
    }

    private fun startPollingIfNeeded() {
        if (!started || chatId == null || token == null) return
        // Avoids a second loop, e.g. when a chat starts while one is running. A loop that ended on
        // close is no longer active, so it can be replaced.
        if (polling?.isActive == true) return
        polling = viewModelScope.launch {
            while (isActive) {
                // The first tick runs at once; later ones come every POLL_INTERVAL_MS (4 s).
                val keepGoing = pollOnce()
                if (!keepGoing) break
                delay(POLL_INTERVAL_MS)
            }
        }
    }

    private fun stopPolling() {
        polling?.cancel()
        polling = null
    }

    /** One poll tick. Returns false once the chat is closed (stop polling). */
    private suspend fun pollOnce(): Boolean {
        val id = chatId ?: return false
        val tok = token ?: return false
        // During the replay the cursor (after) is null and history is true; otherwise history is
        // null, never false.
        val response = try {
            // Resuming a prior chat replays the whole thread once; after that,
            // only new messages come after the cursor.
            api.poll(id, tok, after = if (needHistory) null else lastSeen, history = needHistory.takeIf { it })
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            // Network errors keep the loop alive; only a closed chat or a missing id or token
            // stops it.
            return true // transient — keep trying
        }
        val body = response.body()
        if (!response.isSuccessful || body == null) return true

        // Cleared only after a successful response, so a failed or non-2xx poll repeats the full
        // replay on the next tick.
        needHistory = false

        // De-dupe by id so messages already rendered are not shown twice.
        val fresh = body.messages.filter { seenMessageIds.add(it.id) }
        // The cursor comes from the last message in the response, including ones already rendered,
        // so it advances even when every message was a duplicate.
        body.messages.lastOrNull()?.let { lastSeen = it.at }
        if (fresh.isNotEmpty()) {
            val agentName = body.agentName
            _state.update { state ->
                state.copy(messages = state.messages + fresh.map { it.toSupportMessage(agentName) })
            }
        }

        // Fresh messages are appended first, so the closing notice appears after the chat's last
        // messages.
        if (body.status == SUPPORT_STATUS_CLOSED) {
            _state.update { it.copy(status = SUPPORT_STATUS_CLOSED, agentName = body.agentName) }
            appendSystem(SYSTEM_ENDED)
            // Drop the token so the next message opens a new chat.
            clearStoredChat()
            // With chatId and token cleared, the next send starts a new chat, and returning false
            // ends the poll loop.
            resetChat()
            return false
        }
        _state.update { it.copy(status = body.status, agentName = body.agentName) }
        return true
    }

    private fun appendMine(text: String, id: String? = null, at: String? = null) {
        val msg = SupportMessage(
            id = id ?: nextLocalId("mine"),
            mine = true,
            text = text,
            at = at ?: Instant.now().toString(),
            author = AUTHOR_YOU,
        )
        _state.update { it.copy(messages = it.messages + msg) }
    }

    private fun appendSystem(text: String) {
        _state.update { it.copy(messages = it.messages + systemMessage(text)) }
    }

    private fun systemMessage(text: String) = SupportMessage(
        id = nextLocalId("system"),
        mine = false,
        text = text,
        at = Instant.now().toString(),
        author = SUPPORT_AUTHOR_SYSTEM,
    )

    private fun ChatPollMessage.toSupportMessage(agentName: String?) = SupportMessage(
        id = id,
        mine = role == ROLE_VISITOR,
        text = text,
        at = at,
        author = when (role) {
            ROLE_VISITOR -> AUTHOR_YOU
            ROLE_AGENT -> if (ai) AUTHOR_ASSISTANT else (agentName ?: AUTHOR_TEAM)
            else -> SUPPORT_AUTHOR_SYSTEM
        },
    )

    private fun nextLocalId(prefix: String): String {
        // One counter serves both prefixes and is never reset, giving e.g. "mine-0", then
        // "system-1".
        return "$prefix-${localCounter++}"
    }

    private fun clearStoredChat() {
        val orgId = orgRepository.selectedOrgId.value
        if (orgId != null) {
            store.clear(orgId)
        }
    }

    private fun resetChat() {
        chatId = null
        token = null
        lastSeen = null
        seenMessageIds.clear()
    }
}
