/*
 * Dagger module that builds the authentication service. It creates the sign-in and sign-up client
 * from the unauthenticated Retrofit instance, and the session bump and email confirmation clients
 * from the other adapter. It then passes these clients and the remaining injected collaborators to
 * AuthenticationServiceImpl.
 */
package com.valvalio.android.brarelia.infrastructure.authentication

import android.content.Context
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.valvalio.android.brarelia.domain.database.DatabaseHelper
import com.valvalio.android.brarelia.infrastructure.analytics.AdvertisingIdUtils
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.device.Device
import com.valvalio.android.brarelia.infrastructure.device.DeviceClient
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.infrastructure.storage.TemporaryFileStorageService
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import retrofit2.Retrofit

@Module
class AuthenticationModule {
    /**
     * No scope annotation is present, so Dagger builds a new service, with new Retrofit clients,
     * each time this binding is injected.
     */
    @Provides
    fun providesAuthenticationService(
        unAuthenticatedRestAdapter: Retrofit,
        restAdapter: Retrofit,
        deviceClient: DeviceClient,
        userContext: UserContext,
        databaseHelper: OrmLiteSqliteOpenHelper,
        tempFileService: TemporaryFileStorageService,
        device: Device,
        appContext: Context,
        remotePreferenceStore: PreferenceStore,
        localPreferenceStore: PreferenceStore,
        analyticsTrackingService: AnalyticsTrackingService,
        okHttpClient: OkHttpClient,
        advertisingIdUtils: AdvertisingIdUtils
    ): AuthenticationService {
        // Sign-in and sign-up requests go through the unauthenticated adapter, unlike the two
        // clients created below.
        val authenticationClient = unAuthenticatedRestAdapter.create(AuthenticationClient::class.java)
        val sessionBumpClient = restAdapter.create(SessionBumpClient::class.java)
        val emailConfirmationClient = restAdapter.create(EmailConfirmationClient::class.java)

        // The cast requires the injected OrmLiteSqliteOpenHelper to be a DatabaseHelper; any other
        // subclass throws ClassCastException here, when the service is provided.
        return AuthenticationServiceImpl(
            authenticationClient,
            sessionBumpClient,
            emailConfirmationClient,
            deviceClient,
            userContext,
            databaseHelper as DatabaseHelper,
            tempFileService,
            device,
            appContext,
            remotePreferenceStore,
            localPreferenceStore,
            analyticsTrackingService,
            okHttpClient,
            advertisingIdUtils
        )
    }
}
