package com.dorbera.app.ui.drawer

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/** Endpoints for reading and updating the user's call preferences. */
interface DrawerApi {
    /**
     * Wrapped in Response, so HTTP error codes come back as values, not exceptions.
     */
    @GET("me/call-prefs")
    suspend fun callPrefs(): Response<CallPrefsOut>

    @PUT("me/call-prefs")
    suspend fun setDnd(@Body body: DndUpdate): Response<CallPrefsOut>
}
