/*
 * Handles OkHttp 401 responses by retrying with a newer access token, or by refreshing the token
 * pair once and then retrying. authenticate compares the failed request's bearer with TokenStore.
 * It enters the shared Mutex only when they still match. Inside the lock it checks again and then
 * calls refresh. refresh uses a separate Retrofit client and hands a new pair to
 * SessionManager.onLoggedIn. It signs out locally when the refresh endpoint itself returns 401.
 */
package com.dorbera.app.data.auth

import com.dorbera.app.data.api.AuthApi
import com.dorbera.app.data.api.RefreshRequest
import com.dorbera.app.data.api.apiJson
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.io.IOException

/**
 * 401 自动续期。
 *
 * refresh 在 runBlocking 里做同步调用，且经 [refreshLock] 进程内互斥——并发收到 401 时
 * 只有一个协程真正打 refresh 接口，其余直接采用刚签发的新 access。
 *
 * - 刷新成功 → 写入新令牌对 → 返回原请求 + 新 access 重试；
 * - 刷新接口返回 401 → 本地登出；
 * - 已重试过一次仍 401 → 返回 null（给上游），避免 401 死循环。
 *
 * 刷新走专用、不挂 Authenticator 的 Retrofit 实例。
 */
class TokenRefresher(
    baseUrl: String,
    private val tokenStore: TokenStore,
    private val sessionManager: SessionManager,
) : Authenticator {

    /**
     * Built lazily on the first refresh. Its bare OkHttpClient has no Authenticator, so a 401 from
     * the refresh endpoint comes back as a plain Response and does not re-enter authenticate.
     */
    private val refreshApi: AuthApi by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient.Builder().build())
            .addConverterFactory(apiJson.asConverterFactory(JSON_MEDIA_TYPE))
            .build()
            .create(AuthApi::class.java)
    }

    /**
     * One lock per TokenRefresher instance. Every authenticate call that needs a refresh queues
     * here, so refresh calls never overlap.
     */
    private val refreshLock = Mutex()

    /**
     * OkHttp calls this on its own thread after a 401. Returning null hands that 401 to the
     * caller. For example, the first 401 counts 1 and continues. A 401 on the retried request
     * counts 2, which equals MAX_ATTEMPTS, so it returns null.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        // 累计已重试次数，超过上限放弃
        if (responseCount(response) >= MAX_ATTEMPTS) return null

        val failedRequest = response.request
        val failedToken = failedRequest.bearerToken()
        // Read outside the lock so that requests racing a finished refresh retry at once without
        // waiting for the Mutex.
        val current = tokenStore.read()

        return when {
            // 其它协程已刷新成功，直接用新 access 重试
            current != null && failedToken != null && current.accessToken != failedToken ->
                failedRequest.withAccessToken(current.accessToken)

            // 无 bearer 的请求不适用续期，交给上游
            failedToken == null -> null

            else -> {
                // Blocks the OkHttp thread until the lock is held and any refresh has returned. A
                // null from the block makes authenticate return null.
                val newAccess = runBlocking {
                    refreshLock.withLock {
                        // With no stored tokens there is nothing to refresh, so the block yields
                        // null.
                        val snapshot = tokenStore.read() ?: return@withLock null
                        // 进锁后再检一次：可能已被排队在前的协程刷新好了
                        if (snapshot.accessToken != failedToken) snapshot.accessToken
                        else refresh(snapshot.refreshToken, staleAccess = snapshot.accessToken)
                    }
                } ?: return null
                failedRequest.withAccessToken(newAccess)
            }
        }
    }

    /** 用专用客户端单次调用刷新接口；成功则交由会话保存新令牌对并返回新 access，否则 null。 */
    private fun refresh(refreshToken: String, staleAccess: String?): String? {
        // Only IOException is caught here. Any other exception from the call propagates out of
        // authenticate.
        val result = try {
            runBlocking { refreshApi.refresh(RefreshRequest(refreshToken)) }
        } catch (e: IOException) {
            return null // 网络/超时：交上游
        }
        val pair = result.body()
        // Both checks are required: a successful status with no body is treated as a failure and
        // falls through.
        if (result.isSuccessful && pair != null) {
            sessionManager.onLoggedIn(pair)
            return pair.accessToken
        }
        // 401 = 刷新令牌无效 → 本地登出
        if (result.code() == HTTP_UNAUTHORIZED) {
            sessionManager.signOutLocal(LogoutReason.REMOTE)
        }
        // 冲突：若本地已存有不同于失效值的 access，复用它
        if (result.code() == HTTP_CONFLICT) {
            // Otherwise a 409 falls through to null, which is also the case when the stored access
            // equals the stale one.
            tokenStore.read()?.accessToken?.let { if (it != staleAccess) return it }
        }
        return null
    }

    /** OkHttp 用 priorResponse 链表累计前序响应，链长即已尝试次数（含当前）。 */
    private fun responseCount(response: Response): Int {
        // Starts at 1 for the current response. One priorResponse gives 2.
        var count = 1
        var prior = response.priorResponse
        while (prior != null) {
            count++
            prior = prior.priorResponse
        }
        return count
    }
}
