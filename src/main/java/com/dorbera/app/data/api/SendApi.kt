/*
 * Declares suspending Retrofit calls for posting messages and uploading media.
 */
package com.dorbera.app.data.api

import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface SendApi {
    /**
     * Returns the raw Response, so HTTP error statuses come back rather than throw.
     */
    @POST("messages")
    suspend fun sendMessage(@Body body: SendMessageRequest): Response<SentMessage>

    @Multipart
    @POST("media")
    suspend fun uploadMedia(@Part file: MultipartBody.Part): Response<MediaOut>
}
