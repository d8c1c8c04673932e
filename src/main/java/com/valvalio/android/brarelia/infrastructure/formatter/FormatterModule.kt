/*
 * Dagger module that builds the money formatter from the user's saved locale setting.
 */
package com.valvalio.android.brarelia.infrastructure.formatter

import com.valvalio.android.brarelia.domain.formatter.DefaultMoneyFormatter
import com.valvalio.android.brarelia.domain.formatter.MoneyFormatter
import com.valvalio.android.brarelia.domain.settings.UserSettings
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import dagger.Module
import dagger.Provides

@Module
class FormatterModule {
    @Provides
    fun provideMoneyFormatter(userSettingsRepository: UserSettingsRepository): MoneyFormatter {
        // blockingGet waits on the calling thread. The result is nullable, and a null throws at
        // the !! below, so no formatter is built.
        val user: UserSettings? = userSettingsRepository.getIfAvailable().blockingGet()
        return DefaultMoneyFormatter(user!!.localeEnum.locale)
    }
}
