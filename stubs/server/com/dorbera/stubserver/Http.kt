// Stand-in replacement of the app's REST server (Dorbera API under /api/v1/): the tiny router, requests, JSON and paging helpers.
package com.dorbera.stubserver

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull
import java.net.URLDecoder
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Base64

/** An API failure; answered as `{"error":{"code","message"}}` with [status]. */
class ApiError(val status: Int, val code: String, message: String) : RuntimeException(message)

fun fail(status: Int, code: String, message: String): Nothing = throw ApiError(status, code, message)
fun notFound(what: String): Nothing = fail(404, "not_found", "$what not found.")
fun invalid(message: String): Nothing = fail(422, "invalid_request", message)
fun forbidden(message: String = "You don't have permission to do that."): Nothing = fail(403, "forbidden", message)

/** Who may call a route: anyone, a signed-in device, or a signed-in member of the org named by `X-Org-Id`. */
enum class Access { PUBLIC, USER, ORG }

class Req(
    val method: String,
    val segments: List<String>,
    val query: Map<String, String>,
    private val headers: Map<String, String>,
    val body: ByteArray,
) {
    val params = mutableMapOf<String, String>()
    lateinit var user: User
    lateinit var session: Session
    lateinit var org: Org

    fun header(name: String): String? = headers[name.lowercase()]
    fun param(name: String): String = params.getValue(name)
    fun q(name: String): String? = query[name]?.takeIf { it.isNotEmpty() }
    fun limit(default: Int = 50, max: Int = 200): Int = (q("limit")?.toIntOrNull() ?: default).coerceIn(1, max)

    val json: JsonObject by lazy {
        if (body.isEmpty()) JsonObject(emptyMap()) else try {
            Json.parseToJsonElement(body.decodeToString()).jsonObject
        } catch (e: Exception) {
            fail(400, "bad_request", "The request body is not a JSON object.")
        }
    }
    fun optStr(name: String): String? = (json[name] as? JsonPrimitive)?.takeIf { it.isString }?.content
    fun str(name: String): String = optStr(name)?.takeIf { it.isNotBlank() } ?: invalid("$name is required.")
    fun bool(name: String): Boolean? = (json[name] as? JsonPrimitive)?.booleanOrNull
    fun long(name: String): Long? = (json[name] as? JsonPrimitive)?.takeIf { !it.isString }?.longOrNull
    fun strList(name: String): List<String>? =
        (json[name] as? JsonArray)?.map { (it as? JsonPrimitive)?.takeIf { p -> p.isString }?.content ?: invalid("$name must be a list of strings.") }
    fun objList(name: String): List<JsonObject>? =
        (json[name] as? JsonArray)?.map { it as? JsonObject ?: invalid("$name must be a list of objects.") }
}

class Resp(val status: Int, val body: ByteArray, val contentType: String = "application/json", val headers: Map<String, String> = emptyMap())

fun json(element: JsonElement, status: Int = 200) = Resp(status, element.toString().encodeToByteArray())
fun ok() = json(obj("ok" to true))
fun errorBody(code: String, message: String) = obj("error" to obj("code" to code, "message" to message))

/** Kotlin values to JSON; null map values are left out, as the app's decoder reads a missing key as null. */
fun toJson(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Instant -> JsonPrimitive(iso(v))
    is Map<*, *> -> JsonObject(v.entries.filter { it.value != null }.associate { it.key.toString() to toJson(it.value) })
    is Iterable<*> -> JsonArray(v.map { toJson(it) })
    else -> error("Not a JSON value: $v")
}
fun obj(vararg pairs: Pair<String, Any?>): JsonObject = toJson(mapOf(*pairs)) as JsonObject

fun iso(t: Instant): String = t.truncatedTo(ChronoUnit.MILLIS).toString()
fun parseIso(s: String, name: String): Instant = try {
    Instant.parse(s)
} catch (e: Exception) {
    try { java.time.OffsetDateTime.parse(s).toInstant() } catch (e2: Exception) { invalid("$name must be an ISO-8601 time.") }
}

private val E164 = Regex("^\\+[1-9][0-9]{6,14}$")
fun isE164(s: String) = E164.matches(s)

/** Path segments decode %XX but keep '+', which E.164 numbers carry. */
fun pctDecode(s: String): String = if ('%' !in s) s else URLDecoder.decode(s.replace("+", "%2B"), Charsets.UTF_8)

fun parseQuery(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
    val i = it.indexOf('=')
    if (i < 0) URLDecoder.decode(it, Charsets.UTF_8) to ""
    else URLDecoder.decode(it.substring(0, i), Charsets.UTF_8) to URLDecoder.decode(it.substring(i + 1), Charsets.UTF_8)
}

class Route(val method: String, val pattern: List<String>, val access: Access, val handler: (Req) -> Resp)

class Router {
    private val routes = mutableListOf<Route>()

    fun get(path: String, access: Access = Access.ORG, h: (Req) -> Resp) = add("GET", path, access, h)
    fun post(path: String, access: Access = Access.ORG, h: (Req) -> Resp) = add("POST", path, access, h)
    fun put(path: String, access: Access = Access.ORG, h: (Req) -> Resp) = add("PUT", path, access, h)
    fun patch(path: String, access: Access = Access.ORG, h: (Req) -> Resp) = add("PATCH", path, access, h)
    private fun add(method: String, path: String, access: Access, h: (Req) -> Resp) {
        routes += Route(method, path.split('/'), access, h)
    }

    /** The route for [req], with its `{name}` path parameters filled in. */
    fun find(req: Req): Route {
        val matching = routes.filter { r ->
            r.pattern.size == req.segments.size &&
                r.pattern.indices.all { i -> r.pattern[i].startsWith("{") || r.pattern[i] == req.segments[i] }
        }
        if (matching.isEmpty()) fail(404, "not_found", "No such endpoint.")
        val route = matching.firstOrNull { it.method == req.method } ?: fail(405, "method_not_allowed", "Method not allowed.")
        route.pattern.forEachIndexed { i, p -> if (p.startsWith("{")) req.params[p.trim('{', '}')] = req.segments[i] }
        return route
    }
}

/** Sort key for newest-first keyset paging: time, then id. */
fun timeKey(t: Instant, id: String) = "%015d|%s".format(t.toEpochMilli(), id)

/**
 * Keyset paging, newest first: the cursor is the opaque sort key of the last item sent, so items
 * that arrive or move to the top between pages do not shift what comes next.
 */
fun <T> page(items: Collection<T>, cursor: String?, limit: Int, sortKey: (T) -> String): Pair<List<T>, String?> {
    val after = cursor?.let {
        try { String(Base64.getUrlDecoder().decode(it)) } catch (e: IllegalArgumentException) { fail(400, "bad_cursor", "The cursor is not valid.") }
    }
    val rest = items.sortedByDescending(sortKey).filter { after == null || sortKey(it) < after }
    val slice = rest.take(limit)
    val next = if (rest.size > limit) Base64.getUrlEncoder().withoutPadding().encodeToString(sortKey(slice.last()).toByteArray()) else null
    return slice to next
}

class Part(val name: String, val filename: String?, val contentType: String?, val data: ByteArray)

/** Splits a multipart/form-data body into its parts. */
fun multipart(contentType: String?, body: ByteArray): List<Part> {
    val boundary = contentType?.substringAfter("boundary=", "")?.substringBefore(';')?.trim('"', ' ')
        ?.takeIf { contentType.startsWith("multipart/", ignoreCase = true) && it.isNotEmpty() }
        ?: fail(400, "bad_request", "Expected a multipart/form-data body.")
    val delim = "--$boundary".toByteArray()
    val nextDelim = "\r\n--$boundary".toByteArray()
    val parts = mutableListOf<Part>()
    var pos = indexOf(body, delim, 0)
    while (pos >= 0) {
        val start = pos + delim.size
        if (start + 1 < body.size && body[start] == '-'.code.toByte() && body[start + 1] == '-'.code.toByte()) break
        val headerEnd = indexOf(body, "\r\n\r\n".toByteArray(), start)
        if (headerEnd < 0) break
        val end = indexOf(body, nextDelim, headerEnd + 4)
        if (end < 0) break
        val headers = String(body, start, headerEnd - start, Charsets.UTF_8).split("\r\n")
        val disposition = headers.firstOrNull { it.startsWith("content-disposition", ignoreCase = true) }.orEmpty()
        fun attr(n: String) = Regex("(?<![A-Za-z])$n=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
        val type = headers.firstOrNull { it.startsWith("content-type", ignoreCase = true) }?.substringAfter(':')?.trim()
        parts += Part(attr("name").orEmpty(), attr("filename"), type, body.copyOfRange(headerEnd + 4, end))
        pos = end + 2
    }
    return parts
}

private fun indexOf(hay: ByteArray, needle: ByteArray, from: Int): Int {
    outer@ for (i in from..hay.size - needle.size) {
        for (j in needle.indices) if (hay[i + j] != needle[j]) continue@outer
        return i
    }
    return -1
}
