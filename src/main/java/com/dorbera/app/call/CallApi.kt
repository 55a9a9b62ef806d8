package com.dorbera.app.call

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * The calling endpoints. Results are typed bodies, so a non-2xx status arrives as a thrown
 * [retrofit2.HttpException] (the coordinator reads its code, e.g. 409 on answer).
 *
 * The org-scoped calls name their org in `X-Org-Id`; the org header interceptor keeps a header
 * set here and adds the selected org to the others.
 */
interface CallApi {

    /** Creates an outbound call; the reply carries the room url and token to join. */
    @POST("calls")
    suspend fun create(
        @Header(ORG_HEADER) orgId: String,
        @Body body: CreateCallRequest,
    ): CallDetail

    /** One call with its legs and recordings. */
    @GET("calls/{id}")
    suspend fun get(
        @Path("id") callId: String,
        @Header(ORG_HEADER) orgId: String,
    ): CallDetail

    /** Claims a ringing inbound call for this agent; 409 when someone else already has it. */
    @POST("calls/{id}/answer")
    suspend fun answer(
        @Path("id") callId: String,
        @Header(ORG_HEADER) orgId: String,
    ): AnswerResponse

    @POST("calls/{id}/hangup")
    suspend fun hangup(
        @Path("id") callId: String,
        @Header(ORG_HEADER) orgId: String,
    )

    @POST("calls/{id}/hold")
    suspend fun hold(
        @Path("id") callId: String,
        @Header(ORG_HEADER) orgId: String,
        @Body body: HoldRequest,
    )

    /** One page of recent calls, newest first. */
    @GET("calls")
    suspend fun listCalls(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
    ): List<CallOut>

    @GET("voicemails")
    suspend fun voicemails(): List<VoicemailItem>

    /** Marks a voicemail read and returns it as stored. */
    @POST("voicemails/{id}/read")
    suspend fun markVoicemailRead(@Path("id") id: String): VoicemailItem

    /** The recording audio, streamed rather than buffered. */
    @Streaming
    @GET("calls/{call_id}/recordings/{recording_id}")
    suspend fun recording(
        @Path("call_id") callId: String,
        @Path("recording_id") recordingId: String,
    ): ResponseBody
}

private const val ORG_HEADER = "X-Org-Id"
