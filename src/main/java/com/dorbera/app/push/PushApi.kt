package com.dorbera.app.push

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PUT

/** Register the signed-in device's push token with the server. */
interface PushApi {

    /**
     * Returning Response means an HTTP error status arrives as a value to check, not as an
     * exception.
     */
    @PUT("me/device/push-token")
    suspend fun register(@Body body: PushTokenRequest): Response<Unit>
}
