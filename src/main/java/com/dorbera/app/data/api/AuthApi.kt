/*
 * Declares suspend Retrofit calls for device login, linking, two-factor verification, token
 * refresh, logout and listing sessions, each returning the raw Response.
 */
package com.dorbera.app.data.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Retrofit face of the `/auth/device` surface. API-level outcomes are `Response<T>`;
 * use [bodyOrThrow] or [requireSuccessful] to convert error statuses into [ApiException].
 */
interface AuthApi {

    /**
     * Answers with LoginResponse, not TokenPair, because required token fields may be absent;
     * toTokenPair then yields null.
     */
    @POST("auth/device/login")
    suspend fun login(@Body body: LoginRequest): Response<LoginResponse>

    @POST("auth/device/link")
    suspend fun link(@Body body: LinkRequest): Response<TokenPair>

    @POST("auth/device/2fa/verify")
    suspend fun verifyTotp(@Body body: VerifyRequest): Response<TokenPair>

    /**
     * Only acknowledges sending; tokens come from verifyEmailCode with the same pending context.
     */
    @POST("auth/device/2fa/email/send")
    suspend fun sendEmailCode(@Body body: PendingRequest): Response<OkResponse>

    @POST("auth/device/2fa/email/verify")
    suspend fun verifyEmailCode(@Body body: VerifyRequest): Response<TokenPair>

    @POST("auth/device/refresh")
    suspend fun refresh(@Body body: RefreshRequest): Response<TokenPair>

    @POST("auth/device/logout")
    suspend fun logout(): Response<OkResponse>

    /**
     * Lives under `me/`, outside the `auth/device` prefix.
     */
    @GET("me/sessions")
    suspend fun sessions(): Response<List<SessionOut>>
}
