/*
 * Builds the HTTP stack: two Gson instances, a base OkHttp client, an authenticating client
 * derived from it, and two Retrofit instances. Responses are parsed with the unqualified Gson and
 * request bodies are written with the "out" Gson, which starts as a copy of the first;
 * CompoundGsonConverter receives both. Each later client or Retrofit is made from an earlier one
 * with newBuilder, so it keeps the cache, TLS setup and interceptors and only appends its own. No
 * provider has a scope annotation, so Dagger runs each one again for every injection.
 */
package com.valvalio.android.dagger

import android.content.Context
import androidx.test.espresso.idling.net.UriIdlingResource
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.fullstory.instrumentation.InstrumentInjector
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.valvalio.android.data.R
import com.valvalio.android.brarelia.domain.billing.RemotePlayStoreSubscription
import com.valvalio.android.brarelia.domain.client.Client
import com.valvalio.android.brarelia.domain.document.PaymentSchedule
import com.valvalio.android.brarelia.domain.item.Item
import com.valvalio.android.brarelia.domain.item.Markup
import com.valvalio.android.brarelia.domain.item.Tax
import com.valvalio.android.brarelia.domain.payment.account.Link
import com.valvalio.android.brarelia.domain.settings.Company
import com.valvalio.android.brarelia.domain.settings.Contract
import com.valvalio.android.brarelia.domain.settings.Trade
import com.valvalio.android.brarelia.domain.settings.UserSettings
import com.valvalio.android.brarelia.domain.transaction.Transaction
import com.valvalio.android.brarelia.domain.user.User
import com.valvalio.android.brarelia.infrastructure.ResourceEnvelopeTypeAdapterFactory
import com.valvalio.android.brarelia.infrastructure.ResourceListEnvelopeTypeAdapterFactory
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticatedRequestInterceptor
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationRequestInterceptor
import com.valvalio.android.brarelia.infrastructure.authentication.UserContext
import com.valvalio.android.brarelia.infrastructure.networking.IdlingResourceInterceptor
import com.valvalio.android.brarelia.infrastructure.serialization.CollectionAttrSuffixNamingStrategy
import com.valvalio.android.brarelia.infrastructure.serialization.CollectionMutablePrefixNamingStrategy
import com.valvalio.android.brarelia.infrastructure.serialization.CompoundGsonConverter
import com.valvalio.android.brarelia.infrastructure.serialization.DateTimeTypeAdapter
import com.valvalio.android.brarelia.infrastructure.serialization.LinkDeserializer
import com.valvalio.android.brarelia.infrastructure.serialization.LocalDateTypeAdapter
import com.valvalio.android.brarelia.infrastructure.serialization.LowercaseEnumTypeAdapterFactory
import com.valvalio.android.brarelia.infrastructure.serialization.PaymentScheduleDeserializer
import com.valvalio.android.brarelia.infrastructure.serialization.PaymentScheduleSerializer
import com.valvalio.android.brarelia.utils.ErrorHandlingCallAdapterFactory
import dagger.Module
import dagger.Provides
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.inject.Named
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.tls.HandshakeCertificates
import org.joda.time.DateTime
import org.joda.time.LocalDate
import retrofit2.Retrofit

/**
 * <p>
 * Provide networking related classes
 * </p>
 * <p>
 * The configured Gson instances are provided here as well, alongside the
 * HTTP clients and Retrofit instances that use them.
 * </p>
 */
@Module
class NetworkingModule {

    /**
     * Pairs each model class with its plural envelope label, e.g. Item with "items" and Client
     * with "contacts". Company, User, UserSettings and RemotePlayStoreSubscription get no list
     * label, though the single-resource map below has one for each.
     */
    @Provides
    fun providesResourceListTypeAdapterFactor(): ResourceListEnvelopeTypeAdapterFactory {
        val envelopeLabelMap = hashMapOf<Class<*>, String>()
        envelopeLabelMap[Client::class.java] = "contacts"
        envelopeLabelMap[Item::class.java] = "items"
        envelopeLabelMap[Tax::class.java] = "taxes"
        envelopeLabelMap[Markup::class.java] = "markups"
        envelopeLabelMap[Trade::class.java] = "trades"
        envelopeLabelMap[Contract::class.java] = "contracts"
        envelopeLabelMap[Transaction::class.java] = "payments"

        return ResourceListEnvelopeTypeAdapterFactory(envelopeLabelMap)
    }

    /**
     * Singular counterpart of the list map, e.g. Client to "contact" and Transaction to "payment".
     * A model served by both kinds of endpoint needs an entry in each map.
     */
    @Provides
    fun providesResourceEnvelopeTypeAdapterFactor(): ResourceEnvelopeTypeAdapterFactory {
        val envelopeLabelMap = hashMapOf<Class<*>, String>()
        envelopeLabelMap[Client::class.java] = "contact"
        envelopeLabelMap[Item::class.java] = "item"
        envelopeLabelMap[Tax::class.java] = "tax"
        envelopeLabelMap[Markup::class.java] = "markup"
        envelopeLabelMap[Company::class.java] = "company"
        envelopeLabelMap[Trade::class.java] = "trade"
        envelopeLabelMap[UserSettings::class.java] = "user_setting"
        envelopeLabelMap[User::class.java] = "user"
        envelopeLabelMap[Contract::class.java] = "contract"
        envelopeLabelMap[Transaction::class.java] = "payment"
        envelopeLabelMap[RemotePlayStoreSubscription::class.java] = "play_store_subscription"

        return ResourceEnvelopeTypeAdapterFactory(envelopeLabelMap)
    }

    /**
     * The second argument is a timeout of 4,000 ms that the resource waits after the last request
     * before it reports idle.
     */
    @Provides
    fun provideIdlingResource() = UriIdlingResource("uriIdlingResource", 4_000L)

    /**
     * Added below as a network interceptor, so it is invoked only for requests that reach the
     * network, not for responses served from the HTTP cache.
     */
    @Provides
    fun provideIdlingResourceInterceptor(uriIdlingResource: UriIdlingResource) =
            IdlingResourceInterceptor(uriIdlingResource)

    /**
     * Gson for reading responses. GsonBuilder consults later registrations first, so the lowercase
     * enum factory is tried before the envelope factories and the Joda adapters.
     */
    @Provides
    fun providesInGson(resourceListEnvelopeTypeAdapterFactory: ResourceListEnvelopeTypeAdapterFactory,
                       resourceEnvelopeTypeAdapterFactory: ResourceEnvelopeTypeAdapterFactory): Gson {
        return GsonBuilder()
                .setFieldNamingStrategy(CollectionMutablePrefixNamingStrategy())
                .registerTypeAdapter(PaymentSchedule::class.java, PaymentScheduleDeserializer())
                .registerTypeAdapter(Link::class.java, LinkDeserializer())
                .registerTypeAdapterFactory(resourceListEnvelopeTypeAdapterFactory)
                .registerTypeAdapterFactory(resourceEnvelopeTypeAdapterFactory)
                .registerTypeAdapter(DateTime::class.java, DateTimeTypeAdapter)
                .registerTypeAdapter(LocalDate::class.java, LocalDateTypeAdapter)
                .registerTypeAdapterFactory(LowercaseEnumTypeAdapterFactory())
                .create()
    }

    /**
     * Gson for writing request bodies, built from the reading Gson so it inherits every setting
     * and adapter. serializeNulls writes null properties as JSON null instead of dropping them,
     * and setFieldNamingStrategy replaces the inherited naming strategy. The repeated
     * registrations are newest, so they are consulted before the inherited copies.
     */
    @Provides
    @Named("out")
    fun providesOutGson(gson: Gson,
                        resourceListEnvelopeTypeAdapterFactory: ResourceListEnvelopeTypeAdapterFactory,
                        resourceEnvelopeTypeAdapterFactory: ResourceEnvelopeTypeAdapterFactory): Gson {
        return gson.newBuilder()
                .serializeNulls()
                .setFieldNamingStrategy(CollectionAttrSuffixNamingStrategy())
                .registerTypeAdapter(PaymentSchedule::class.java, PaymentScheduleSerializer())
                .registerTypeAdapterFactory(resourceListEnvelopeTypeAdapterFactory)
                .registerTypeAdapterFactory(resourceEnvelopeTypeAdapterFactory)
                .registerTypeAdapter(DateTime::class.java, DateTimeTypeAdapter)
                .registerTypeAdapter(LocalDate::class.java, LocalDateTypeAdapter)
                .registerTypeAdapterFactory(LowercaseEnumTypeAdapterFactory())
                .create()
    }

    /**
     * BASIC logs one line per request and per response (method, URL, status, duration, body size),
     * with no headers or bodies. As an application interceptor it also logs cache hits.
     */
    @Provides
    fun providesLoggingInterceptor(): HttpLoggingInterceptor {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        return loggingInterceptor
    }

    @Provides
    fun providesCertificateInputStream(context: Context): InputStream = context.resources.openRawResource(R.raw.joistprod)

    /**
     * Base client that every other client here copies. The cache lives in cacheDir/http-cache and
     * holds 10 * 1024 * 1024 = 10,485,760 bytes. mkdirs returns false when the directory already
     * exists, so isDirectory is checked too. If neither holds, or an IOException is thrown, cache
     * stays null and the client runs without a cache.
     */
    @Provides
    @Named("base")
    fun providesBaseOkHttpClient(applicationContext: Context,
                                 idlingResourceInterceptor: IdlingResourceInterceptor,
                                 httpLoggingInterceptor: HttpLoggingInterceptor,
                                 certInputStream: InputStream): OkHttpClient {
        var cache: Cache? = null
        try {
            val cacheDir = File(applicationContext.cacheDir, "http-cache")
            if (cacheDir.mkdirs() || cacheDir.isDirectory) {
                val HTTP_CACHE_SIZE = (10 * 1024 * 1024).toLong()
                cache = Cache(cacheDir, HTTP_CACHE_SIZE)
            }
        } catch (e: IOException) {
        }

        // generateCertificates reads every certificate in the stream, but only the first is
        // trusted. A stream with no certificates makes first() throw NoSuchElementException.
        val  certificateFactory = java.security.cert.CertificateFactory.getInstance("X.509")
        val certificates = certificateFactory.generateCertificates(certInputStream)

        // Trust the bundled certificate in addition to the platform's trusted certificates
        val certificate = HandshakeCertificates.Builder()
                .addTrustedCertificate(certificates.first() as X509Certificate)
                .addPlatformTrustedCertificates()
                .build()

        var okHttpBuilder = OkHttpClient.Builder()

        // Called before the configuration below, so any interceptors it adds run ahead of the
        // logging interceptor.
        InstrumentInjector.okhttp_addInterceptors(okHttpBuilder)

        // A server chain is accepted if it verifies against either the bundled certificate or a
        // platform CA, through the trust manager paired with the socket factory.
        okHttpBuilder = okHttpBuilder.cache(cache)
                .sslSocketFactory(certificate.sslSocketFactory(), certificate.trustManager)
                .addInterceptor(httpLoggingInterceptor)
                .addNetworkInterceptor(idlingResourceInterceptor)

        // Stetho is only attached for the alpha, staging and internal variants
        val buildVariant = "production"
        if (buildVariant == "alpha" || buildVariant == "staging" || buildVariant == "internal") {
            okHttpBuilder.addNetworkInterceptor(StethoInterceptor())
        }

        return okHttpBuilder.build()
    }

    /**
     * Unqualified client: a copy of the base that appends AuthenticationRequestInterceptor after
     * logging, so logging sees each request before that interceptor runs. The copy shares the base
     * client's connection pool, dispatcher and cache.
     */
    @Provides
    fun providesOkHttpClient(@Named("base") okHttpClient: OkHttpClient, requestInterceptor: AuthenticationRequestInterceptor): OkHttpClient {
        return okHttpClient.newBuilder()
                           .addInterceptor(requestInterceptor)
                           .build()
    }

    /**
     * Retrofit rejects a base URL whose path does not end in "/", so this resource value must keep
     * that form.
     */
    @Provides
    fun providesBaseUrl(context: Context): String {
        return context.resources.getString(R.string.url_api_base)
    }    

    /**
     * Gets the unqualified client, which already has AuthenticationRequestInterceptor. It differs
     * from the default Retrofit only in lacking AuthenticatedRequestInterceptor.
     */
    @Provides
    @Named("unauthenticated")
    fun providesUnauthenticatedRetrofit(inGson: Gson, @Named("out") outGson: Gson, okHttpClient: OkHttpClient, baseUrl: String): Retrofit =
        Retrofit.Builder()
            .addConverterFactory(CompoundGsonConverter(inGson, outGson))
            .addCallAdapterFactory(ErrorHandlingCallAdapterFactory())
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .build()

    /**
     * newBuilder keeps the converter, the call adapter factory and the base URL, and only replaces
     * the client. Calls therefore pass AuthenticationRequestInterceptor and then
     * AuthenticatedRequestInterceptor.
     */
    @Provides
    fun providesRetrofit(
        @Named("unauthenticated") retrofit: Retrofit,
        okHttpClient: OkHttpClient,
        userContext: UserContext
    ): Retrofit {
        val authenticatedHttpClient = okHttpClient.newBuilder()
            .addInterceptor(AuthenticatedRequestInterceptor(userContext))
            .build()

        return retrofit.newBuilder()
            .client(authenticatedHttpClient)
            .build()
    }
}
