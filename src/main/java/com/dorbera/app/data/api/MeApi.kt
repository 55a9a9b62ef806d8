package com.dorbera.app.data.api

import retrofit2.Response
import retrofit2.http.GET

/** The current user and the organisations they belong to. */
interface MeApi {
    @GET("me")
    suspend fun me(): Response<MeOut>
}
