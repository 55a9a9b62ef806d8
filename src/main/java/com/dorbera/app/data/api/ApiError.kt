/*
 * Wire shape of an error response; a missing `error` decodes as an empty body.
 */
package com.dorbera.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiError(val error: ApiErrorBody = ApiErrorBody())
