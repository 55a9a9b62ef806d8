/*
 * Decodes a non-message timeline event from JSON. It reads the object once, takes id, kind and
 * occurred_at through OtherFields, and keeps the whole object as raw. Encoding always throws.
 */
package com.dorbera.app.data.api

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonObject

object TimelineEventOtherSerializer : KSerializer<TimelineEvent.Other> {
    /**
     * Schema-aware callers see only the typed fields, not the extra keys kept in raw.
     */
    override val descriptor: SerialDescriptor = OtherFields.serializer().descriptor

    override fun deserialize(decoder: Decoder): TimelineEvent.Other {
        // Only a JSON decoder can return the raw element, so any other format fails here.
        val jsonDecoder = decoder as? JsonDecoder
            ?: throw SerializationException("TimelineEvent.Other can only be decoded from JSON")
        val payload = jsonDecoder.decodeJsonElement().jsonObject
        // This uses the decoder's own Json settings, and an object without id throws here.
        val fields = jsonDecoder.json.decodeFromJsonElement(OtherFields.serializer(), payload)
        return TimelineEvent.Other(
            id = fields.id,
            kind = fields.kind,
            occurredAt = fields.occurredAt,
            raw = payload,
        )
    }

    override fun serialize(encoder: Encoder, value: TimelineEvent.Other) {
        throw SerializationException("TimelineEvent.Other is decode only")
    }
}

/**
 * The typed fields of a non-message event. kind and occurred_at default to empty, so an event
 * without them still decodes as Other.
 */
@Serializable
private data class OtherFields(
    val id: String,
    val kind: String = "",
    @SerialName("occurred_at") val occurredAt: String = "",
)
