/*
 * Handles a notification's inline Reply action. It reads the typed text from the RemoteInput
 * results, rebuilds the PushTarget from intent extras, and sends the message on a background
 * coroutine. A successful send cancels the original notification, and any other outcome shows a
 * failure notification for the same target. goAsync keeps the broadcast alive until the coroutine
 * ends.
 */
package com.dorbera.app.push

import android.content.Context
import android.content.Intent
import androidx.core.app.RemoteInput
import com.dorbera.app.R
import com.dorbera.app.data.thread.SendMessageUseCase
import com.dorbera.app.data.thread.SendResult
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Sends a quick reply typed inline from a notification's Reply action through
 * [SendMessageUseCase]. On failure it posts a notification for the contact instead.
 */
@AndroidEntryPoint
class ReplyReceiver : Hilt_ReplyReceiver() {

    @Inject lateinit var sendMessage: SendMessageUseCase
    @Inject lateinit var notifier: MessageNotifier

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        val input = RemoteInput.getResultsFromIntent(intent)
        // The text is trimmed so whitespace-only replies are dropped; missing input becomes an
        // empty string and leads to the early return.
        val replyText = input?.getCharSequence(KEY_TEXT)?.toString()?.trim().orEmpty()
        if (replyText.isBlank()) return

        val orgId = intent.getStringExtra(NotificationExtras.ORG)
        val ourNumber = intent.getStringExtra(NotificationExtras.OUR)
        val contactNumber = intent.getStringExtra(NotificationExtras.CONTACT)
        // The org, our number and the contact are required to send, while the thread id may be
        // absent.
        if (orgId == null || ourNumber == null || contactNumber == null) return
        val target = PushTarget(
            orgId = orgId,
            ourE164 = ourNumber,
            contactE164 = contactNumber,
            threadId = intent.getStringExtra(NotificationExtras.THREAD),
        )

        val pending = goAsync()
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            try {
                val result = try {
                    sendMessage.send(orgId, ourNumber, contactNumber, replyText, emptyList())
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    null
                }
                if (result is SendResult.Sent) {
                    // Dismiss the original notification once the reply is sent.
                    notifier.cancel(target)
                } else {
                    notifier.show(
                        kind = KIND_NEW_INBOUND,
                        title = contactNumber,
                        body = context.getString(R.string.push_reply_failed),
                        target = target,
                    )
                }
            } finally {
                // This runs on every path, including exceptions, so the pending broadcast result
                // is always released.
                pending.finish()
            }
        }
    }

    companion object {
        const val KEY_TEXT: String = "dorbera.reply_text"
    }
}
