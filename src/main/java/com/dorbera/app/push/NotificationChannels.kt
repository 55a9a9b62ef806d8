package com.dorbera.app.push

import android.content.ContentResolver
import android.content.Context
import android.media.AudioAttributes
import android.net.Uri
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import com.dorbera.app.R

/** Per-kind notification channels (SMS / mention / assignment / missed_call / voicemail /
 *  overdue / support). Each channel carries its own custom sound ([R.raw.dorbera_notify]).
 *
 *  Channels are IMMUTABLE once created, so they are versioned ([VERSION]): bumping it
 *  creates fresh ids. Bump [VERSION] whenever the sound changes. [ensure] is idempotent. */
object NotificationChannels {

    // Channel ids shared with the server's `push.kind` values.
    const val MESSAGES = "new_inbound"
    /**
     * These values double as base channel ids; channelFor appends VERSION, e.g. "mention" becomes
     * "mention_v2".
     */
    const val MENTIONS = "mention"
    const val ASSIGNMENTS = "assignment"
    const val MISSED_CALLS = "missed_call"
    const val VOICEMAIL = "voicemail"
    const val OVERDUE = "overdue"
    const val SUPPORT = "support_chat"

    /** Bump to roll to fresh channels when the custom sound changes (channels are immutable). */
    private const val VERSION = "_v2"

    /** Every known kind; the unversioned ids are deleted at [ensure]. */
    private val KINDS = listOf(
        MESSAGES, MENTIONS, ASSIGNMENTS, MISSED_CALLS, VOICEMAIL, OVERDUE, SUPPORT,
    )

    /** Map a server `push.kind` to its versioned channel id, clamping unknown kinds to the
     *  [MESSAGES] default. */
    fun channelFor(kind: String): String {
        // Example: "mention" maps to "mention_v2"; an unknown "promo" maps to "new_inbound_v2".
        val base = kind.takeIf { it in KINDS } ?: MESSAGES
        // Every id posted to must carry the suffix, or it names a channel ensure deletes.
        return base + VERSION
    }

    /** Create all per-kind channels (idempotent) and delete the unversioned ones. */
    fun ensure(context: Context) {
        // Runs in full on every call; deleting a channel that isn't there and re-creating an
        // existing one both succeed without error.
        val manager = NotificationManagerCompat.from(context)
        // Shed the unversioned channels so an old default-sound channel can't linger.
        for (stale in KINDS) manager.deleteNotificationChannel(stale)
        // Re-creating an existing id updates only its name and description, never its sound; a new
        // sound needs a new VERSION.
        for (channel in channels(context)) manager.createNotificationChannel(channel)
    }

    /** A raw-resource Uri whose path segment is the resource id [resId]. */
    fun rawSound(context: Context, resId: Int): Uri =
        Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(context.packageName)
            .appendPath(resId.toString())
            .build()

    /**
     * Each id passes through channelFor; an id missing from KINDS would collapse onto the messages
     * channel id.
     */
    private fun channels(context: Context): List<NotificationChannelCompat> = listOf(
        channel(context, MESSAGES, R.string.push_channel_messages, NotificationManagerCompat.IMPORTANCE_HIGH),
        channel(context, MENTIONS, R.string.push_channel_mentions, NotificationManagerCompat.IMPORTANCE_HIGH),
        channel(context, ASSIGNMENTS, R.string.push_channel_assignments, NotificationManagerCompat.IMPORTANCE_DEFAULT),
        channel(context, MISSED_CALLS, R.string.push_channel_missed_calls, NotificationManagerCompat.IMPORTANCE_HIGH),
        channel(context, VOICEMAIL, R.string.push_channel_voicemail, NotificationManagerCompat.IMPORTANCE_HIGH),
        channel(context, OVERDUE, R.string.push_channel_overdue, NotificationManagerCompat.IMPORTANCE_DEFAULT),
        channel(context, SUPPORT, R.string.push_channel_support, NotificationManagerCompat.IMPORTANCE_HIGH),
    )

    /**
     * Importance and sound are fixed at first creation; later calls with the same id do not change
     * them.
     */
    private fun channel(
        context: Context,
        id: String,
        nameRes: Int,
        importance: Int,
    ): NotificationChannelCompat =
        NotificationChannelCompat.Builder(channelFor(id), importance)
            .setName(context.getString(nameRes))
            // The custom sound, played with notification usage and sonification content type.
            .setSound(
                rawSound(context, R.raw.dorbera_notify),
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build(),
            )
            .build()
}
