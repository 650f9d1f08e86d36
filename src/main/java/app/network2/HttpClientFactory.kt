/*
 * Singleton holding the shared OkHttp client, the Retrofit ApiService and the current access and
 * external tokens. getApiService builds the client and service lazily and rebuilds them when
 * ApiMapper.baseUrl changes. Each lookup also reloads both tokens from encrypted storage, so
 * headers reflect storage at the latest lookup or token refresh. AuthInterceptor reads the tokens
 * through applyAuthHeaders. createSerializingService reuses the lateinit client, so getApiService
 * must run first.
 */
package app.network2

import app.login.AuthProvider
import app.mapping.ApiMapper
import app.secure.EncryptedSecureStorageWrapper
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object HttpClientFactory {

    private lateinit var client: OkHttpClient
    private var apiService : ApiService? = null
    // The base URL (a setting) the service was built for; a changed setting builds it anew.
    private var serviceBaseUrl : String? = null
    var accessToken : String? = null
    var externalToken : String? = null

    fun applyAuthHeaders(authProvider : AuthProvider, builder: Request.Builder) {

        // header() replaces any existing Authorization value; the built Request is discarded and
        // only the builder's change matters.
        builder
            .header("Authorization", "Bearer $accessToken")
            .build()

        // DEFAULT adds no external header, and a null or empty external token adds nothing for MS
        // or GOOGLE either.
        when (authProvider) {
            AuthProvider.MS -> {
                if(!externalToken.isNullOrEmpty()) {
                    builder
                        .header("x-authorization-ms-exchange", "Bearer $externalToken")
                }
            }
            AuthProvider.GOOGLE -> {
                if(!externalToken.isNullOrEmpty()) {
                    builder
                        .header("x-authorization-google", "Bearer $externalToken")
                }
            }
            else -> {}
        }
    }

    fun getApiService() : ApiService {
        // For example, a base URL setting changed from one host to another makes the next call
        // build a new client and service.
        if (apiService == null || serviceBaseUrl != ApiMapper.baseUrl) {
            serviceBaseUrl = ApiMapper.baseUrl

            val loggingInterceptor = HttpLoggingInterceptor()
            // BODY level logs full request and response bodies, while the three auth headers are
            // redacted.
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            loggingInterceptor.redactHeader("Authorization")
            loggingInterceptor.redactHeader("x-authorization-ms-exchange")
            loggingInterceptor.redactHeader("x-authorization-google")

            // AuthInterceptor comes first, so the logging interceptor sees its headers and also
            // logs each retried request.
            val builder = OkHttpClient.Builder()
                .addInterceptor(AuthInterceptor())
                .addInterceptor(loggingInterceptor)

            builder.readTimeout(120, TimeUnit.SECONDS)
            builder.connectTimeout(120, TimeUnit.SECONDS)

            client = builder
                .build()

            val retrofit = Retrofit.Builder()
                .baseUrl(ApiMapper.baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()

            apiService = retrofit.create<ApiService>(ApiService::class.java)
        }

        // collect latest values of auth and external tokens
        accessToken = EncryptedSecureStorageWrapper.getToken()
        externalToken = EncryptedSecureStorageWrapper.getExternalToken()

        return apiService!!
    }

    /**
     * Builds a new Retrofit instance on each call; serializeNulls writes null fields as JSON null
     * instead of omitting them.
     */
    fun createSerializingService() : ApiService {

        val retrofit = Retrofit.Builder()
            .baseUrl(ApiMapper.baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().serializeNulls().create())) // serialize nulls
            .build()

        // collect latest values of auth and external tokens
        accessToken = EncryptedSecureStorageWrapper.getToken()
        externalToken = EncryptedSecureStorageWrapper.getExternalToken()

        return retrofit.create<ApiService>(ApiService::class.java)
    }
}
