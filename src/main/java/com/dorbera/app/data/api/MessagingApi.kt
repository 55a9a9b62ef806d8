/*
 * Declares the app's messaging HTTP endpoints for Retrofit. The endpoints cover inboxes, threads,
 * read state, notifications, capabilities, contacts and notes. Every call is a suspend function
 * returning a raw Response, so an HTTP error status comes back as a value and does not throw;
 * callers must check isSuccessful and the body themselves. Query parameters left at their null
 * defaults are left out of the URL. The relative paths resolve against the Retrofit base URL.
 */
package com.dorbera.app.data.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit.create builds the implementation at runtime, and the caller's Retrofit instance decides
 * the base URL and body converter.
 */
interface MessagingApi {

    // ── Inbox ────────────────────────────────────────────────────────────

    /** Caller's inboxes. */
    @GET("inboxes")
    suspend fun inboxes(): Response<List<Inbox>>

    /** Paged thread list; `cursor` continues from a previous page. */
    @GET("conversations")
    suspend fun conversations(
        @Query("inbox_id") inboxId: String? = null,
        @Query("tab") tab: String? = null,
        @Query("filter") filter: String? = null,
        @Query("q") query: String? = null,
        @Query("limit") limit: Int? = null,
        @Query("cursor") cursor: String? = null,
    ): Response<ConversationPage>

    /**
     * The ReadPairRequest is serialized as the JSON body, and the reply carries only an OkResponse
     * acknowledgement.
     */
    @POST("inbox/read-pair")
    suspend fun markPairRead(@Body body: ReadPairRequest): Response<OkResponse>

    /** Rename an inbox's display name. */
    @PATCH("inboxes/{inbox_id}")
    suspend fun renameInbox(
        @Path("inbox_id") inboxId: String,
        @Body body: InboxRenameRequest,
    ): Response<Inbox>

    // ── Thread ───────────────────────────────────────────────────────────

    /**
     * One contact's timeline. `our_e164` optionally selects which of our
     * numbers the timeline belongs to.
     */
    @GET("conversations/{contact_e164}/timeline")
    suspend fun timeline(
        @Path("contact_e164") contactE164: String,
        @Query("our_e164") ourE164: String? = null,
        @Query("limit") limit: Int? = null,
        @Query("cursor") cursor: String? = null,
    ): Response<TimelinePage>

    // ── Read state / thread updates ──────────────────────────────────────

    @POST("threads/{thread_id}/read")
    suspend fun markThreadRead(@Path("thread_id") threadId: String): Response<OkResponse>

    /**
     * Unlike renameInbox, this returns only an OkResponse, so callers must refresh or update the
     * thread themselves to see the change.
     */
    @PATCH("threads/{thread_id}")
    suspend fun patchThread(
        @Path("thread_id") threadId: String,
        @Body body: ThreadPatchRequest,
    ): Response<OkResponse>

    // ── Notifications ────────────────────────────────────────────────────

    @GET("me/notifications")
    suspend fun notifications(
        @Query("unread") unread: Boolean? = null,
        @Query("limit") limit: Int? = null,
    ): Response<NotificationPage>

    /**
     * Which notifications get marked is set entirely by the request body; there are no path or
     * query parameters.
     */
    @POST("me/notifications/read")
    suspend fun markNotificationsRead(@Body body: NotificationsReadRequest): Response<OkResponse>

    // ── Capabilities ─────────────────────────────────────────────────────

    @GET("me/capabilities")
    suspend fun capabilities(): Response<Capabilities>

    // ── Contacts ─────────────────────────────────────────────────────────

    @GET("contacts")
    suspend fun contacts(
        @Query("q") query: String? = null,
        @Query("limit") limit: Int? = null,
        @Query("scope") scope: String? = null,
    ): Response<List<Contact>>

    /**
     * Retrofit URL-encodes the id as a path segment, so it must be the contact's id and not a
     * search term.
     */
    @GET("contacts/{id}")
    suspend fun contact(@Path("id") id: String): Response<Contact>

    /**
     * The created Contact is returned, including any fields the server assigns.
     */
    @POST("contacts")
    suspend fun createContact(@Body body: ContactRequest): Response<Contact>

    /**
     * Uses the same ContactRequest shape as createContact.
     */
    @PATCH("contacts/{id}")
    suspend fun updateContact(
        @Path("id") id: String,
        @Body body: ContactRequest,
    ): Response<Contact>

    // ── Notes ────────────────────────────────────────────────────────────

    @GET("conversations/{thread_id}/notes")
    suspend fun notes(
        @Path("thread_id") threadId: String,
        @Query("limit") limit: Int? = null,
    ): Response<List<Note>>

    /**
     * Shares the conversations/ prefix with timeline, but here the segment is a thread id rather
     * than a contact number.
     */
    @POST("conversations/{thread_id}/notes")
    suspend fun createNote(
        @Path("thread_id") threadId: String,
        @Body body: CreateNoteRequest,
    ): Response<Note>

}
