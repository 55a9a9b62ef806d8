@file:JvmName("TokenRefresherKt")

package com.dorbera.app.data.auth

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request

/** 认证头名称与前缀。 */
private const val AUTHORIZATION_HEADER = "Authorization"
/**
 * The match is case-sensitive and needs the trailing space. Any other scheme makes bearerToken
 * return null, so the request is not renewed.
 */
private const val BEARER_PREFIX = "Bearer "

/** 刷新续期最多尝试的总次数（原始 1 次 + 重试 1 次），防 401↔刷新 无限循环。 */
internal const val MAX_ATTEMPTS = 2
internal const val HTTP_UNAUTHORIZED = 401
internal const val HTTP_CONFLICT = 409

/** refresh 专用 Retrofit 客户端的 JSON 媒体类型。 */
internal val JSON_MEDIA_TYPE = "application/json".toMediaType()

/** 提取请求里的 access bearer；无 bearer 的请求返回 null。 */
internal fun Request.bearerToken(): String? =
    header(AUTHORIZATION_HEADER)
        ?.takeIf { it.startsWith(BEARER_PREFIX) }
        ?.removePrefix(BEARER_PREFIX)
        ?.trim()
        ?.takeIf { it.isNotEmpty() }

/** 基于原请求替换 bearer，用于 401 后重试。 */
internal fun Request.withAccessToken(access: String): Request =
    newBuilder().header(AUTHORIZATION_HEADER, BEARER_PREFIX + access).build()
