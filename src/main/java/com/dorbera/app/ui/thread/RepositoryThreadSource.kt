/*
 * Implements ThreadSource by forwarding each call to one of its injected collaborators: timeline,
 * send, retry and status changes go to the thread repository, read state to the conversation
 * repository, notes to the notes repository, and the mention roster to the extras API. It holds no
 * state of its own beyond those references. Only members() adds logic, turning any failure into an
 * empty list and mapping the raw roster into mention candidates.
 */
package com.dorbera.app.ui.thread

import android.net.Uri
import androidx.paging.PagingData
import com.dorbera.app.data.api.Conversation
import com.dorbera.app.data.api.Note
import com.dorbera.app.data.conversations.ConversationRepository
import com.dorbera.app.data.thread.NotesRepository
import com.dorbera.app.data.thread.SendResult
import com.dorbera.app.data.thread.ThreadRepository
import com.dorbera.app.data.thread.TimelineItem
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

/** The wired [ThreadSource], backed by the thread data layer and [ThreadExtrasApi]. */
@Singleton
class RepositoryThreadSource @Inject constructor(
    private val threadRepository: ThreadRepository,
    private val conversationRepository: ConversationRepository,
    private val notesRepository: NotesRepository,
    private val extrasApi: ThreadExtrasApi,
) : ThreadSource {

    override fun timeline(orgId: String, our: String, contact: String): Flow<PagingData<TimelineItem>> =
        threadRepository.timeline(orgId, our, contact)

    override suspend fun send(
        orgId: String,
        our: String,
        contact: String,
        body: String,
        attachments: List<Uri>,
    ): SendResult = threadRepository.send(orgId, our, contact, body, attachments)

    override suspend fun retry(localId: String): SendResult = threadRepository.retry(localId)

    /**
     * The status string is passed through unchecked as the second argument of updateThread.
     */
    override suspend fun setStatus(threadId: String, status: String) {
        threadRepository.updateThread(threadId, status)
    }

    /**
     * threadId may be null and is forwarded as is inside the built Conversation.
     */
    override suspend fun markRead(orgId: String, our: String, contact: String, threadId: String?) {
        // A minimal stub of the open conversation; every other field keeps its default.
        conversationRepository.markRead(
            orgId,
            Conversation(
                contactE164 = contact,
                ourE164 = our,
                threadId = threadId,
                unread = true,
            ),
        )
    }

    override suspend fun notes(threadId: String): List<Note> = notesRepository.notes(threadId)

    override suspend fun addNote(threadId: String, body: String, mentionUserIds: List<String>): Note =
        notesRepository.create(threadId, body, mentionUserIds)

    override suspend fun members(): List<MentionCandidate> {
        val response = try {
            extrasApi.members()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return emptyList()
        }
        // A non-2xx reply is treated the same as a thrown error, so callers see no candidates
        // rather than an exception.
        if (!response.isSuccessful) return emptyList()
        // A null body maps to an empty list; a member whose fullName is blank, such as "  ", is
        // shown by email instead.
        return response.body().orEmpty().map { member ->
            MentionCandidate(
                userId = member.userId,
                name = member.fullName.ifBlank { member.email },
            )
        }
    }
}
