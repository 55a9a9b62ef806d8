/*
 * Checks, on a plain JVM with no screens, the pure rules the messaging screens use. These are
 * which line choices Home offers, how @-mentions are detected, inserted and collected, how call
 * and voicemail events become labels and playable recording references, and how times and phone
 * numbers are shortened. It also checks how the send use case classes its failures. Each test
 * calls the functions directly with hand-built inputs and asserts exact outputs. The send test
 * swaps the API, file reading and storage for in-memory fakes, so each outcome can be forced in
 * turn.
 */
package com.dorbera.app.messaging

import com.dorbera.app.data.api.Inbox
import com.dorbera.app.data.api.MediaOut
import com.dorbera.app.data.api.SendApi
import com.dorbera.app.data.api.SendMessageRequest
import com.dorbera.app.data.api.SentMessage
import com.dorbera.app.data.api.TimelineEvent
import com.dorbera.app.data.thread.AttachmentReader
import com.dorbera.app.data.thread.OutgoingAttachment
import com.dorbera.app.data.thread.OutgoingMessageStore
import com.dorbera.app.data.thread.PendingMessage
import com.dorbera.app.data.thread.SendMessageUseCase
import com.dorbera.app.data.thread.SendResult
import com.dorbera.app.ui.common.formatPhone
import com.dorbera.app.ui.common.relativeTime
import com.dorbera.app.ui.home.inboxOptions
import com.dorbera.app.ui.thread.MentionCandidate
import com.dorbera.app.ui.thread.RecordingRef
import com.dorbera.app.ui.thread.activeMentionQuery
import com.dorbera.app.ui.thread.callLabel
import com.dorbera.app.ui.thread.insertMention
import com.dorbera.app.ui.thread.mentionIdsIn
import com.dorbera.app.ui.thread.recordingRefOf
import com.dorbera.app.ui.thread.voicemailDuration
import java.io.IOException
import java.time.Instant
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response

/** The rules the messaging screens rest on, on a plain JVM. */
class MessagingRulesTest {
    @Test
    fun linePickerOffersAllLinesOnlyForTwoOrMoreAndRenameOnlyToAdmins() {
        // Only this inbox carries the admin role; the other keeps the default role, which makes
        // its rename flag false below.
        val main = Inbox("inb_main", "Main line", e164 = "+14155550100", numberId = "n1", myRole = "admin")
        val service = Inbox("inb_service", "Service line", e164 = "+14155550111", numberId = "n2")
        // With a single inbox no all-lines entry is offered: the list holds that inbox alone.
        assertEquals(listOf("inb_main"), inboxOptions(listOf(main)).map { it.id })
        val options = inboxOptions(listOf(main, service))
        // With two or more inboxes, a null-id entry standing for all lines comes first, then the
        // inboxes in their given order.
        assertEquals(listOf(null, "inb_main", "inb_service"), options.map { it.id })
        // Rename is offered only on the admin's inbox, and not on the all-lines entry.
        assertEquals(listOf(false, true, false), options.map { it.canRename })
    }

    @Test
    fun mentionsAreTypedPickedAndSentOnlyWhilePresent() {
        // The cursor at 6 sits right after "hi @an", so the word from the @ to the cursor is the
        // query, returned without the @.
        assertEquals("an", activeMentionQuery("hi @an", 6))
        // An @ inside a word, as in a mail address, opens no mention, so there is no query.
        assertNull(activeMentionQuery("mail a@b", 9))
        // A line break between the @ and the cursor ends the mention.
        assertNull(activeMentionQuery("@ann\nx", 6))
        // Picking a candidate replaces "@an" (from index 3 to the cursor at 6) with "@Ann Lee "
        // including a trailing space, and the cursor lands after that space: 3 + 9 = 12.
        val (text, cursor) = insertMention("hi @an, bye", 6, MentionCandidate("u1", "Ann Lee"))
        assertEquals("hi @Ann Lee , bye", text)
        assertEquals(12, cursor)
        // Maps display names to user ids; only names still present in the text yield ids, so the
        // name never typed yields nothing.
        val picked = mapOf("Ann Lee" to "u1", "Bob Nguyen" to "u2")
        assertEquals(listOf("u1"), mentionIdsIn("thanks @Ann Lee", picked))
    }

    @Test
    fun recordingsPlayOnlyWhenStoredAndCallsAreLabelledByDirectionAndOutcome() {
        // Builds an untyped timeline event of the given kind whose raw payload is the parsed JSON
        // object; id and time are fixed, as these rules do not read them.
        fun event(kind: String, json: String) = TimelineEvent.Other("e1", kind, "2026-01-01T00:00:00Z", Json.parseToJsonElement(json).jsonObject)
        // A stored call recording yields the call's own id, the recording id and the duration in
        // seconds.
        assertEquals(
            RecordingRef("call_1", "rec_1", 6),
            recordingRefOf(event("call", """{"id":"call_1","recording":{"id":"rec_1","status":"stored","duration_seconds":6}}""")),
        )
        // For a voicemail the reference takes call_id rather than the voicemail's own id, and a
        // missing duration stays null.
        assertEquals(
            RecordingRef("call_2", "rec_2", null),
            recordingRefOf(event("voicemail", """{"id":"vm_1","call_id":"call_2","recording":{"id":"rec_2","status":"stored"}}""")),
        )
        // A recording still processing is not playable, so there is no reference.
        assertNull(recordingRefOf(event("call", """{"id":"call_1","recording":{"id":"rec_1","status":"processing"}}""")))
        // An event kind other than call or voicemail gives no reference even with a stored
        // recording.
        assertNull(recordingRefOf(event("note", """{"id":"n","recording":{"id":"rec_1","status":"stored"}}""")))

        // 65 seconds reads as "1m 5s" after the direction.
        assertEquals("Outgoing call · 1m 5s", callLabel(event("call", """{"direction":"outbound","status":"completed","duration_seconds":65}""").raw))
        // An inbound call completed with zero seconds counts as missed, the same as a no-answer
        // status.
        assertEquals("Missed call", callLabel(event("call", """{"direction":"inbound","status":"completed","duration_seconds":0}""").raw))
        assertEquals("Missed call", callLabel(event("call", """{"direction":"inbound","status":"no-answer"}""").raw))
        // Under a minute only the seconds are shown.
        assertEquals("Incoming call · 45s", callLabel(event("call", """{"direction":"inbound","status":"completed","duration_seconds":45}""").raw))
        // Voicemail length uses minutes and two-digit seconds: 95 s is 1:35.
        assertEquals("1:35", voicemailDuration(95))
    }

    @Test
    fun timesAndNumbersReadAsPeopleWriteThem() {
        // A fixed now makes each relative age exact.
        val now = Instant.parse("2026-03-10T12:00:00Z")
        // 30 seconds ago is under a minute and reads as "now".
        assertEquals("now", relativeTime("2026-03-10T11:59:30Z", now))
        assertEquals("5m", relativeTime("2026-03-10T11:55:00Z", now))
        assertEquals("3h", relativeTime("2026-03-10T09:00:00Z", now))
        // 48 hours reads in days.
        assertEquals("2d", relativeTime("2026-03-08T12:00:00Z", now))
        // An empty timestamp gives an empty label rather than an error.
        assertEquals("", relativeTime("", now))
        // A +1 number is laid out with an area code in brackets; the number with another country
        // code is returned as given.
        assertEquals("(415) 555-0123", formatPhone("+14155550123"))
        assertEquals("+442071234567", formatPhone("+442071234567"))
    }

    /** A send either lands, or fails as retryable (5xx, I/O) or final (4xx, carrier rejection). */
    @Test
    fun failedSendsAreMarkedRetryableOnlyForTransientFaults() = runBlocking {
        // In-memory store: rows holds messages not yet sent, and failed records each failed local
        // id with its retryable flag in insertion order, which the final check relies on.
        val store = object : OutgoingMessageStore {
            val rows = mutableMapOf<String, PendingMessage>()
            val failed = mutableMapOf<String, Boolean>()
            override suspend fun insertPending(message: PendingMessage) { rows[message.localId] = message }
            override suspend fun markSent(localId: String, sent: SentMessage) { rows.remove(localId) }
            override suspend fun markFailed(localId: String, reason: String, retryable: Boolean) { failed[localId] = retryable }
            override suspend fun pending(localId: String) = rows[localId]
        }
        // Each step sets the reply the fake API returns; sending before one is set throws.
        var reply: () -> Response<SentMessage> = { error("unset") }
        // Counts uploads, so the retry can be shown to upload the picture exactly once, and gives
        // each upload its own media id.
        var uploads = 0
        val api = object : SendApi {
            override suspend fun sendMessage(body: SendMessageRequest) = reply()
            override suspend fun uploadMedia(file: MultipartBody.Part): Response<MediaOut> { uploads++; return Response.success(MediaOut("med_$uploads")) }
        }
        // Starts unreadable, so the first send fails with an IOException while reading its
        // attachment.
        var readable = false
        val reader = object : AttachmentReader {
            override fun describe(uri: android.net.Uri) = error("not used")
            override suspend fun read(attachment: OutgoingAttachment): MultipartBody.Part {
                if (!readable) throw IOException("gone")
                return MultipartBody.Part.createFormData("file", attachment.fileName, byteArrayOf(1).toRequestBody())
            }
        }
        val useCase = SendMessageUseCase(api, reader, store)
        // Builds an error response with a JSON body whose error message the use case is expected
        // to surface.
        fun errorReply(code: Int) = Response.error<SentMessage>(code, """{"error":{"message":"nope $code"}}""".toResponseBody("application/json".toMediaType()))
        val picture = listOf(OutgoingAttachment("file:///p.png", "p.png", "image/png"))

        // The read fails before any upload or send, and an I/O fault is retryable.
        val unreadable = useCase.send("org", "+1", "+2", "hi", picture) as SendResult.Failed
        assertTrue(unreadable.retryable)
        readable = true
        reply = { Response.success(SentMessage("m1", threadId = "t1", status = "sent")) }
        // The store holds one failed id, the first send's; the retry now reads the file, uploads
        // it and sends.
        assertEquals(SendResult.Sent("m1", "t1"), useCase.retry(store.failed.keys.single()))
        // One upload in all shows the failed first attempt never reached the upload.
        assertEquals(1, uploads)

        // A 5xx reply is retryable.
        reply = { errorReply(502) }
        assertTrue((useCase.send("org", "+1", "+2", "hi", emptyList()) as SendResult.Failed).retryable)
        reply = { errorReply(422) }
        // A 4xx reply is final and carries the message from the error body.
        val refused = useCase.send("org", "+1", "+2", "hi", emptyList()) as SendResult.Failed
        assertEquals("nope 422", refused.message)
        assertFalse(refused.retryable)
        // A successful HTTP reply whose status is rejected is still a failure, final, with the
        // public reason as its message.
        reply = { Response.success(SentMessage("m2", status = "rejected", failureReasonPublic = "Opted out")) }
        val rejected = useCase.send("org", "+1", "+2", "hi", emptyList()) as SendResult.Failed
        assertEquals("Opted out", rejected.message)
        assertFalse(rejected.retryable)
        // The four failures in order: unreadable file, 502, 422, carrier rejection.
        assertEquals(listOf(true, true, false, false), store.failed.values.toList())
        // Retrying an id with no pending row reports Missing.
        assertEquals(SendResult.Missing, useCase.retry("no-such-row"))
    }
}
