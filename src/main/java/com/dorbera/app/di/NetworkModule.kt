package com.dorbera.app.di

import android.content.Context
import com.dorbera.app.BuildConfig
import com.dorbera.app.data.api.AuthApi
import com.dorbera.app.data.api.DeviceInfo
import com.dorbera.app.data.api.apiJson
import com.dorbera.app.data.auth.AuthHeadersInterceptor
import com.dorbera.app.data.auth.AuthRepository
import com.dorbera.app.data.auth.DefaultAuthRepository
import com.dorbera.app.data.auth.DeviceInfoProvider
import com.dorbera.app.data.auth.EncryptedTokenStore
import com.dorbera.app.data.auth.SessionManager
import com.dorbera.app.data.auth.TokenRefresher
import com.dorbera.app.data.auth.TokenStore
import com.dorbera.app.data.net.OrgHeaderInterceptor
import com.dorbera.app.data.org.OrgStore
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * The network seam. Provides the `Retrofit` graph against the versioned
 * `/api/v1` contract.
 *
 * The base URL is [BaseUrl]; the **link host** is derived from it ([LinkHost]).
 */
@InstallIn(SingletonComponent::class)
@Module
object NetworkModule {
    /**
     * Must end with "/": Retrofit rejects a base URL whose path does not end in a slash. The
     * `dorbera.baseUrl` system property, when set, points the app at another server.
     */
    @Provides
    @Singleton
    @BaseUrl
    fun provideBaseUrl(): String = System.getProperty("dorbera.baseUrl") ?: "https://voice-hub.example/api/v1/"

    /**
     * The host of [provideBaseUrl], so the link host follows the server in use; for the built-in
     * URL it is "voice-hub.example". The fallback applies only if parsing fails.
     */
    @Provides
    @Singleton
    @LinkHost
    fun provideLinkHost(): String =
        provideBaseUrl().toHttpUrlOrNull()?.host ?: DEFAULT_LINK_HOST

    @Provides
    @Singleton
    fun provideJson(): Json = apiJson

    /** The session token store, backed by [EncryptedTokenStore]. */
    @Provides
    @Singleton
    fun provideTokenStore(@ApplicationContext context: Context): TokenStore = EncryptedTokenStore(context)

    /**
     * Singleton, so the device info is computed once, at first injection, and reused afterwards.
     */
    @Provides
    @Singleton
    fun provideDeviceInfo(): DeviceInfo = DeviceInfoProvider.deviceInfo()

    /**
     * The session request interceptor, given the session, the token store and
     * the app's version code.
     */
    @Provides
    @Singleton
    fun provideAuthHeadersInterceptor(
        sessionManager: SessionManager,
        tokenStore: TokenStore,
        @AppVersionCode appVersionCode: Int,
    ): AuthHeadersInterceptor = AuthHeadersInterceptor(sessionManager, tokenStore, appVersionCode)

    @Provides
    @Singleton
    fun provideOrgHeaderInterceptor(orgStore: OrgStore): OrgHeaderInterceptor =
        OrgHeaderInterceptor(orgStore)

    /** The token refresher, used as the main client's `authenticator`. */
    @Provides
    @Singleton
    fun provideTokenRefresher(
        tokenStore: TokenStore,
        sessionManager: SessionManager,
        @BaseUrl baseUrl: String,
    ): TokenRefresher = TokenRefresher(baseUrl, tokenStore, sessionManager)

    /**
     * THE main `OkHttpClient`: auth-header + org-header interceptors and the
     * [TokenRefresher] as its `authenticator`.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(
        authHeadersInterceptor: AuthHeadersInterceptor,
        orgHeaderInterceptor: OrgHeaderInterceptor,
        tokenRefresher: TokenRefresher,
    ): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(authHeadersInterceptor)
            .addInterceptor(orgHeaderInterceptor)
            .authenticator(tokenRefresher)
            .build()

    /**
     * The trailing slash on baseUrl lets relative endpoint paths resolve under /api/v1/. Bodies
     * are converted with the shared Json as application/json.
     */
    @Provides
    @Singleton
    fun provideRetrofit(
        @BaseUrl baseUrl: String,
        client: OkHttpClient,
        json: Json,
    ): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(json.asConverterFactory(JSON_MEDIA_TYPE))
            .build()

    @Provides
    @Singleton
    fun provideAuthApi(retrofit: Retrofit): AuthApi = retrofit.create(AuthApi::class.java)

    /** The injectable auth repository; one impl behind the interface. */
    @Provides
    @Singleton
    fun provideAuthRepository(impl: DefaultAuthRepository): AuthRepository = impl

    /** The app's integer `versionCode`. */
    @Provides
    @Singleton
    @AppVersionCode
    fun provideAppVersionCode(): Int = BuildConfig.VERSION_CODE
}
