package com.dorbera.app.ui.thread

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Streaming

/**
 * The endpoints the thread data layer does not cover.
 */
interface ThreadExtrasApi {

    /**
     * The org roster the note composer offers @-mentions from.
     */
    @GET("orgs/current/members")
    suspend fun members(): Response<List<MemberOut>>

    /**
     * Streams the call/voicemail recording audio. Streamed, not buffered, so the body is
     * read as it arrives.
     */
    @Streaming
    @GET("calls/{call_id}/recordings/{recording_id}")
    suspend fun recording(
        @Path("call_id") callId: String,
        @Path("recording_id") recordingId: String,
    ): Response<ResponseBody>
}
