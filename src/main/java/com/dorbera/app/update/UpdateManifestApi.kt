package com.dorbera.app.update

import retrofit2.Response
import retrofit2.http.GET

/** Fetches the release manifest from the API server (exempt from the org header). */
interface UpdateManifestApi {
    @GET("app/version")
    suspend fun manifest(): Response<UpdateManifest>
}
