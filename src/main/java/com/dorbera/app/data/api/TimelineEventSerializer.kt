/*
 * Chooses how each timeline item decodes from its kind field. A kind equal to
 * TimelineEvent.KIND_MESSAGE goes to Message, and everything else goes to
 * TimelineEventOtherSerializer.
 */
package com.dorbera.app.data.api

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object TimelineEventSerializer : JsonContentPolymorphicSerializer<TimelineEvent>(TimelineEvent::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<TimelineEvent> =
        if (element.jsonObject["kind"]?.jsonPrimitive?.contentOrNull == TimelineEvent.KIND_MESSAGE) {
            TimelineEvent.Message.serializer()
        } else {
            TimelineEventOtherSerializer
        }
}
