/*
 * Ok carries url and token, Conflict carries nothing, and Error carries an optional message.
 */
package com.dorbera.app.call

sealed interface AnswerResult {
    data class Ok(val url: String, val token: String) : AnswerResult
    data object Conflict : AnswerResult
    data class Error(val message: String?) : AnswerResult
}
