/*
 * Wraps two MessagingApi calls for a thread's notes and passes each response through bodyOrThrow,
 * so callers receive notes rather than raw responses.
 */
package com.dorbera.app.data.thread

import com.dorbera.app.data.api.CreateNoteRequest
import com.dorbera.app.data.api.MessagingApi
import com.dorbera.app.data.api.Note
import com.dorbera.app.data.api.bodyOrThrow
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Internal team notes attached to a thread: listing and posting.
 */
@Singleton
class NotesRepository @Inject constructor(
    private val api: MessagingApi,
) {

    /**
     * Passes limit straight to the API, defaulting to PAGE_SIZE, and makes a single call, so later
     * pages are not fetched here.
     */
    suspend fun notes(threadId: String, limit: Int = PAGE_SIZE): List<Note> =
        api.notes(threadId, limit).bodyOrThrow()

    /**
     * With no mentions given, the CreateNoteRequest still carries an empty mentionUserIds list.
     */
    suspend fun create(
        threadId: String,
        body: String,
        mentionUserIds: List<String> = emptyList(),
    ): Note = api.createNote(threadId, CreateNoteRequest(body, mentionUserIds)).bodyOrThrow()
}
