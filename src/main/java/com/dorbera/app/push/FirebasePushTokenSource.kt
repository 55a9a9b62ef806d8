/*
 * Turns the Firebase token Task into a suspend call that resumes once the task completes.
 */
package com.dorbera.app.push

import com.google.firebase.messaging.FirebaseMessaging
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** Resolves the current FCM device token via the [FirebaseMessaging] SDK. */
class FirebasePushTokenSource @Inject constructor() : PushTokenSource {

    /**
     * A failed task resumes with null rather than throwing, so callers must handle a missing
     * token.
     */
    override suspend fun currentToken(): String? =
        suspendCancellableCoroutine { continuation ->
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                continuation.resume(if (task.isSuccessful) task.result else null)
            }
        }
}
