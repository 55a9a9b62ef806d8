package com.dorbera.app.push

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.Person
import androidx.core.app.RemoteInput
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.IconCompat
import com.dorbera.app.MainActivity
import com.dorbera.app.R
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** Posts notifications via the compat layer. It checks the app-level setting and
 *  POST_NOTIFICATIONS (runtime on 33+) up front, before [NotificationManagerCompat.notify].
 *
 *  Tap opens the target's URL when present, otherwise the app; an inbound notification
 *  also carries an inline Reply action ([ReplyReceiver]). */
class AndroidMessageNotifier @Inject constructor(
    @ApplicationContext private val context: Context,
) : MessageNotifier {

    override fun show(kind: String, title: String, body: String, target: PushTarget) {
        // Returns silently when the app is blocked or the runtime permission is missing; nothing
        // is queued for later.
        if (!canNotify()) return

        // MessagingStyle requires a Person for the device user; the push title becomes the
        // sender's name.
        val user = Person.Builder().setName(USER_NAME).build()
        val style = NotificationCompat.MessagingStyle(user)
            .addMessage(body, System.currentTimeMillis(), Person.Builder().setName(title).build())

        // An unknown kind falls back to the messages channel inside channelFor.
        val builder = NotificationCompat.Builder(context, NotificationChannels.channelFor(kind))
            .setSmallIcon(R.drawable.ic_stat_dorbera)
            .setStyle(style)
            .setAutoCancel(true)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setGroup(GROUP_MESSAGES)
            .setContentIntent(contentIntent(target))

        // Inline RemoteInput reply is offered only for an inbound message we can target.
        if (kind == NotificationChannels.MESSAGES && target.hasPair && target.orgId != null) {
            // Compares the raw kind, so an unknown kind routed to the messages channel still gets
            // no Reply action.
            builder.addAction(replyAction(target))
        }

        // The same id as in cancel; a newer push for the same target replaces this notification.
        NotificationManagerCompat.from(context).notify(notificationId(target), builder.build())
    }

    override fun cancel(target: PushTarget) {
        // Must produce the id show used, or the posted notification stays.
        NotificationManagerCompat.from(context).cancel(notificationId(target))
    }

    /** Tap: open the target's URL when the push carries one; otherwise open [MainActivity]
     *  with the pair as extras, or the inbox when there is no pair. */
    private fun contentIntent(target: PushTarget): PendingIntent {
        // A URL wins over the pair extras; the intent carries no ORG/OUR/CONTACT/THREAD at all.
        target.url?.let { url ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                // A PendingIntent fired from a notification starts outside any task, so NEW_TASK
                // is set.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // With FLAG_UPDATE_CURRENT, a matching earlier PendingIntent with this request code
            // has its extras replaced by these.
            return PendingIntent.getActivity(
                context, notificationId(target), intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
        }
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity via onNewIntent instead of
        // stacking a second one.
        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtras(target)
            // Without a pair the activity has nothing to open a thread from, so it is told to show
            // the inbox.
            if (!target.hasPair) putExtra(NotificationExtras.OPEN_INBOX, true)
        }
        return PendingIntent.getActivity(
            context, notificationId(target), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    private fun replyAction(target: PushTarget): NotificationCompat.Action {
        // The receiver must read the reply with this same key.
        val remoteInput = RemoteInput.Builder(ReplyReceiver.KEY_TEXT)
            .setLabel(context.getString(R.string.push_reply_label))
            .build()
        // Shares its request code with the content intent, but a broadcast PendingIntent does not
        // collide with an activity one.
        val intent = Intent(context, ReplyReceiver::class.java)
        intent.putExtras(target)
        // Mutable: the system must fill the typed text into the RemoteInput result
        // on the send tap (no FLAG_MUTABLE would strip the input and the reply empties).
        val pending = PendingIntent.getBroadcast(
            context, notificationId(target), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
        )
        // Generated replies let the system suggest quick responses.
        return NotificationCompat.Action.Builder(
            IconCompat.createWithResource(context, R.drawable.ic_stat_dorbera),
            context.getString(R.string.push_reply_label),
            pending,
        )
            .addRemoteInput(remoteInput)
            .setAllowGeneratedReplies(true)
            .build()
    }

    /**
     * Only non-null fields are written, so the receiving side must treat an absent extra as null.
     */
    private fun Intent.putExtras(target: PushTarget) {
        target.orgId?.let { putExtra(NotificationExtras.ORG, it) }
        target.ourE164?.let { putExtra(NotificationExtras.OUR, it) }
        target.contactE164?.let { putExtra(NotificationExtras.CONTACT, it) }
        target.threadId?.let { putExtra(NotificationExtras.THREAD, it) }
    }

    private fun canNotify(): Boolean {
        val manager = NotificationManagerCompat.from(context)
        if (!manager.areNotificationsEnabled()) return false
        // Below API 33 the permission is granted at install, so only the app-level switch counts
        // there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
    }
}
