package com.dorbera.app.ui.support

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

// Support chat endpoints: start a session with the page and transcript, then poll and send
// messages on the returned chat id.
interface SupportChatApi {
    /**
     * Returning Response means HTTP error statuses come back to check rather than being thrown.
     */
    @POST("support/chat") suspend fun start(@Body body: StartSupportChat): Response<StartedChat>

    /**
     * A null after or history leaves that query parameter out of the request entirely.
     */
    @GET("public/site-chat/{id}/messages") suspend fun poll(
        @Path("id") id: String, @Query("token") token: String, @Query("after") after: String?,
        @Query("history") history: Boolean? = null,
    ): Response<ChatPoll>

    @POST("public/site-chat/{id}/messages") suspend fun send(
        @Path("id") id: String, @Body body: VisitorMessage,
    ): Response<SentChatMessage>
}
