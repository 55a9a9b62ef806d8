/*
 * Converts wire timeline events into cache rows and cache rows into UI items, and defines the page
 * size and the RemoteKeys list key. Server events are stored with both localId and serverId set to
 * the server id, and with localState "SENT". On the way back the server id is preferred.
 * Non-message events keep their JSON as text in rawJson and are parsed again on read.
 */
@file:JvmName("ThreadRepositoryKt")

package com.dorbera.app.data.thread

import com.dorbera.app.data.api.TimelineEvent
import com.dorbera.app.data.api.apiJson
import com.dorbera.app.data.db.LocalState
import com.dorbera.app.data.db.MessageEntity
import com.dorbera.app.data.db.isoToEpochMillis
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Used as both pageSize and initialLoadSize in the timeline's PagingConfig.
 */
internal const val PAGE_SIZE = 50

/** The RemoteKeys `listKey` for one conversation's timeline. */
internal fun timelineListKey(ourE164: String, contactE164: String): String =
    "timeline:$ourE164:$contactE164"

/** Cache row from a wire timeline event. */
internal fun TimelineEvent.toEntity(
    orgId: String,
    ourE164: String,
    contactE164: String,
): MessageEntity {
    // Parsed once for both branches and stored beside the original ISO string.
    val epochMs = isoToEpochMillis(occurredAt)
    // Because localId equals the server id, fetching the same event again produces the same key.
    return when (this) {
        is TimelineEvent.Message -> MessageEntity(
            localId = id,
            orgId = orgId,
            ourE164 = ourE164,
            contactE164 = contactE164,
            serverId = id,
            direction = direction,
            kind = TimelineEvent.KIND_MESSAGE,
            body = body,
            mediaUrls = media,
            status = status,
            localState = "SENT",
            errorMessage = failureReasonPublic,
            errorCode = errorCode,
            scheduledFor = scheduledFor,
            occurredAt = occurredAt,
            occurredAtMillis = epochMs,
        )
        is TimelineEvent.Other -> MessageEntity(
            localId = id,
            orgId = orgId,
            ourE164 = ourE164,
            contactE164 = contactE164,
            serverId = id,
            kind = kind,
            localState = "SENT",
            occurredAt = occurredAt,
            occurredAtMillis = epochMs,
            rawJson = raw.toString(),
        )
    }
}

internal fun MessageEntity.toTimelineItem(): TimelineItem {
    // Only rows whose kind is KIND_MESSAGE become Message; a row with any other kind becomes
    // Other.
    val event: TimelineEvent = if (kind == TimelineEvent.KIND_MESSAGE) {
        // A null serverId falls back to localId, and a null direction defaults to outbound.
        TimelineEvent.Message(
            id = serverId ?: localId,
            direction = direction ?: TimelineEvent.DIRECTION_OUTBOUND,
            body = body,
            media = mediaUrls,
            status = status,
            occurredAt = occurredAt,
            errorCode = errorCode,
            failureReasonPublic = errorMessage,
            scheduledFor = scheduledFor,
        )
    } else {
        TimelineEvent.Other(serverId ?: localId, kind, occurredAt, rawObject())
    }
    // The stored localState string is mapped back through LocalState.fromStorage.
    return TimelineItem(event, localId, LocalState.fromStorage(localState))
}

private fun MessageEntity.rawObject(): JsonObject {
    // A row with no raw JSON gets an empty object.
    val raw = rawJson ?: return JsonObject(emptyMap())
    // If the text is malformed or is not a JSON object, the error is caught and an empty object is
    // returned, so the row still renders.
    return runCatching { apiJson.parseToJsonElement(raw).jsonObject }.getOrDefault(JsonObject(emptyMap()))
}
