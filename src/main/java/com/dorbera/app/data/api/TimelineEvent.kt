/*
 * Defines the timeline event hierarchy: Message holds a message with snake_case JSON names and
 * defaults, while Other holds any other event together with its raw JSON object. The companion
 * constants supply the known kind and direction strings.
 */
package com.dorbera.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Timeline event, told apart by its "kind" value and read and written
 * through TimelineEventSerializer.
 */
@Serializable(with = TimelineEventSerializer::class)
sealed class TimelineEvent {
    /**
     * id, kind and occurredAt are common to both subclasses, so callers can read them without
     * matching on the subtype; occurredAt stays an unparsed string.
     */
    abstract val id: String
    abstract val kind: String
    abstract val occurredAt: String

    /**
     * id and occurredAt have no default, so the generated serializer fails decoding when either
     * key is missing; every other field falls back to its default.
     */
    @Serializable
    data class Message(
        override val id: String,
        override val kind: String = KIND_MESSAGE,
        val direction: String = DIRECTION_INBOUND,
        val body: String? = null,
        val media: List<String> = emptyList(),
        val status: String? = null,
        @SerialName("occurred_at") override val occurredAt: String,
        @SerialName("error_code") val errorCode: String? = null,
        @SerialName("failure_reason_public") val failureReasonPublic: String? = null,
        @SerialName("scheduled_for") val scheduledFor: String? = null,
    ) : TimelineEvent()

    /** Event of any other kind, kept with its raw JSON. */
    data class Other(
        override val id: String,
        override val kind: String,
        override val occurredAt: String,
        val raw: JsonObject,
    ) : TimelineEvent()

    companion object {
        const val KIND_MESSAGE = "message"
        const val KIND_CALL = "call"
        const val KIND_VOICEMAIL = "voicemail"
        const val KIND_NOTE = "note"

        /**
         * Message.direction falls back to DIRECTION_INBOUND when the JSON omits it.
         */
        const val DIRECTION_INBOUND = "inbound"
        const val DIRECTION_OUTBOUND = "outbound"
    }
}
