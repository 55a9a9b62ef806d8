/*
 * Declares everything the thread screen reads or writes: a paged timeline keyed by org, our number
 * and contact, sending and retrying messages, thread status and read state, notes, and the mention
 * roster.
 */
package com.dorbera.app.ui.thread

import android.net.Uri
import androidx.paging.PagingData
import com.dorbera.app.data.api.Note
import com.dorbera.app.data.thread.SendResult
import com.dorbera.app.data.thread.TimelineItem
import kotlinx.coroutines.flow.Flow

/**
 * Everything the thread screen reads or writes.
 */
interface ThreadSource {
    fun timeline(orgId: String, our: String, contact: String): Flow<PagingData<TimelineItem>>
    suspend fun send(orgId: String, our: String, contact: String, body: String, attachments: List<Uri>): SendResult
    suspend fun retry(localId: String): SendResult
    suspend fun setStatus(threadId: String, status: String)
    /**
     * threadId is nullable, so read state can be marked before a thread id exists.
     */
    suspend fun markRead(orgId: String, our: String, contact: String, threadId: String?)
    suspend fun notes(threadId: String): List<Note>
    /**
     * mentionUserIds defaults to empty, so a plain note needs no mention list.
     */
    suspend fun addNote(threadId: String, body: String, mentionUserIds: List<String> = emptyList()): Note
    suspend fun members(): List<MentionCandidate>
}
