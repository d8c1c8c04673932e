/*
 * Provides the data formatting and currency services. The currency service combines user settings,
 * company data and error reporting, and each of these must be bound elsewhere in the graph.
 */
package com.valvalio.android.dagger

import com.valvalio.android.brarelia.application.ErrorService
import com.valvalio.android.brarelia.domain.settings.CompanyRepository
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import com.valvalio.android.brarelia.domain.transforms.InjectedCurrencyService
import com.valvalio.android.brarelia.domain.transforms.InjectedDataFormattingService

import dagger.Module
import dagger.Provides

@Module
class CurrencyFormattingModule {
  @Provides
  fun dataFormattingService(): DataFormattingService {
    // The method takes no dependencies and is unscoped, so each request gets a new instance.
    return InjectedDataFormattingService()
  }

  /**
   * Requests the concrete ErrorService type, not the IErrorService that ErrorModule provides, so
   * it resolves only if ErrorService itself has a binding in the graph.
   */
  @Provides
  fun providesCurrencyService(userSettingsRepository: UserSettingsRepository,
                              companyRepository: CompanyRepository,
                              errorService: ErrorService): CurrencyService {
    return InjectedCurrencyService(
        userSettingsRepository,
        companyRepository,
        errorService)
  }
}
