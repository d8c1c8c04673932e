/*
 * Wires the settings layer. The Retrofit interface for user settings is built from the unqualified
 * Retrofit, and an OrmLite DAO for UserSettings is keyed by Long ids. SettingsService is assembled
 * from five repositories, and InjectedUserSettingsRepository serves both as the
 * UserSettingsRepository binding and as the source for the remote PreferenceStore.
 */
package com.valvalio.android.dagger

import android.content.Context
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.valvalio.android.brarelia.application.SettingsService
import com.valvalio.android.brarelia.domain.settings.CompanyRepository
import com.valvalio.android.brarelia.domain.settings.ContractRepository
import com.valvalio.android.brarelia.domain.settings.InjectedUserSettingsRepository
import com.valvalio.android.brarelia.domain.settings.RemotePreferenceStore
import com.valvalio.android.brarelia.domain.settings.UserSettings
import com.valvalio.android.brarelia.domain.settings.UserSettingsNetworkClient
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.domain.sociallinks.SocialLinksRepository
import com.valvalio.android.brarelia.domain.user.UserRepository
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class SettingsModule {
    @Provides fun
    /**
     * Retrofit builds a proxy that implements the interface's annotated methods. create throws
     * IllegalArgumentException if UserSettingsNetworkClient is not an interface.
     */
    createUserSettingsNetworkClient(restAdapter: Retrofit) : UserSettingsNetworkClient {
        return restAdapter.create(UserSettingsNetworkClient::class.java)
    }

    @Provides fun
    /**
     * The Long type argument is the id type of UserSettings rows. The DAO is taken from the shared
     * database helper.
     */
    createUserSettingsDao(databaseHelper: OrmLiteSqliteOpenHelper) : Dao<UserSettings, Long> {
        return databaseHelper.getDao(UserSettings::class.java)
    }

    @Provides fun
    /**
     * Arguments are passed in the order SettingsService's constructor expects; the
     * ContractRepository is named contracts here.
     */
    createSettingsService(settingsRepository: UserSettingsRepository,
                          companyRepository: CompanyRepository,
                          userRepository: UserRepository,
                          contracts: ContractRepository,
                          socialLinksRepository: SocialLinksRepository): SettingsService {

        return SettingsService(settingsRepository, companyRepository, userRepository, contracts, socialLinksRepository)
    }

    @Provides fun
    /**
     * Gives PreferenceStore an implementation that works through the user settings repository and
     * a Context instead of a SharedPreferences file.
     */
    remotePreferenceStore(context: Context, userSettingsRepository: InjectedUserSettingsRepository): PreferenceStore =
        RemotePreferenceStore(context, userSettingsRepository)

    @Provides
    fun provideUserSettingsRepository(userSettingsRepository: InjectedUserSettingsRepository) : UserSettingsRepository =
        userSettingsRepository
}
