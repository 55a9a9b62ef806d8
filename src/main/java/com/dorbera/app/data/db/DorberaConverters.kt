/*
 * Turns the list fields of Room entities into JSON text columns and back, using the apiJson
 * instance from the API package for both directions. Each encoder has a matching decoder, and only
 * the decoders catch failures.
 */
package com.dorbera.app.data.db

import androidx.room.TypeConverter
import com.dorbera.app.data.api.ContactPhone
import com.dorbera.app.data.api.Department
import com.dorbera.app.data.api.apiJson
import com.dorbera.app.data.thread.OutgoingAttachment
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/** Room converters: nested DTO lists are stored as JSON; unreadable JSON decodes to an empty list. */
class DorberaConverters {

    @TypeConverter
    fun departmentsToJson(value: List<Department>): String = apiJson.encodeToString(value)

    /**
     * A value that fails to parse, such as a column holding the text "oops", yields an empty list,
     * so a damaged row cannot be told apart from one with no departments.
     */
    @TypeConverter
    fun jsonToDepartments(value: String): List<Department> =
        runCatching { apiJson.decodeFromString<List<Department>>(value) }.getOrDefault(emptyList())

    @TypeConverter
    fun mediaUrlsToJson(value: List<String>): String = apiJson.encodeToString(value)

    /**
     * Room picks converters by type, so this pair serves every List<String> column, not only media
     * URLs.
     */
    @TypeConverter
    fun jsonToMediaUrls(value: String): List<String> =
        runCatching { apiJson.decodeFromString<List<String>>(value) }.getOrDefault(emptyList())

    @TypeConverter
    fun attachmentsToJson(value: List<OutgoingAttachment>): String = apiJson.encodeToString(value)

    @TypeConverter
    fun jsonToAttachments(value: String): List<OutgoingAttachment> =
        runCatching { apiJson.decodeFromString<List<OutgoingAttachment>>(value) }.getOrDefault(emptyList())

    @TypeConverter
    fun phonesToJson(value: List<ContactPhone>): String = apiJson.encodeToString(value)

    @TypeConverter
    fun jsonToPhones(value: String): List<ContactPhone> =
        runCatching { apiJson.decodeFromString<List<ContactPhone>>(value) }.getOrDefault(emptyList())
}
