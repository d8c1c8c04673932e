/*
 * Dagger module that binds eight implementation classes to the BadgingService type, six of them
 * under a name qualifier. From these it builds one composite service named settings. The abstract
 * @Binds methods only map an implementation to the interface, so Dagger generates no factory
 * bodies for them. The companion's @Provides method then injects the bound services back as
 * parameters and wraps them in a CompositeBadgingService. Code that injects the settings-named
 * service therefore sees a single badge flag that is on while any of the wrapped services reports
 * true.
 */
package com.valvalio.android.brarelia.domain.badge

import com.valvalio.android.brarelia.domain.payment.PayPalBadgingService
import com.valvalio.android.brarelia.domain.payment.PaymentsBadgingService
import com.valvalio.android.brarelia.domain.quickbooks.QuickbooksBadgeService
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteSettingBadgingService
import com.valvalio.android.brarelia.presentation.controllers.settings.documents.SectionsSettingBadgingService
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.FinancingBadgingService
import com.valvalio.android.brarelia.presentation.controllers.settings.mycompany.LicenseAndWebBadgingService
import com.valvalio.android.brarelia.presentation.controllers.settings.reports.ReportsBadgingService
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
abstract class BadgeModule {
    @Binds
    @Named("qb")
    abstract fun provideQbBadgingService(service: QuickbooksBadgeService): BadgingService

    @Binds
    @Named("payments")
    abstract fun providePaymentsBadgingService(service: PaymentsBadgingService): BadgingService

    @Binds
    @Named("paypal")
    abstract fun providePayPalBadgingService(service: PayPalBadgingService): BadgingService

    @Binds
    @Named("financing")
    abstract fun provideFinancingBadgingService(service: FinancingBadgingService): BadgingService

    @Binds
    abstract fun provideLicenseAndWebPresenceBadgingService(service: LicenseAndWebBadgingService): BadgingService

    @Binds
    abstract fun provideDocumentSectionsBadgingService(service: SectionsSettingBadgingService): BadgingService

    @Binds
    @Named("brarelia_pro_elite")
    abstract fun provideBrareliaProEliteSettingBadgingService(service: BrareliaProEliteSettingBadgingService): BadgingService

    @Binds
    @Named("reports")
    abstract fun provideReportsBadging(service: ReportsBadgingService): BadgingService

    @Module
    companion object {
        @Provides
        @Named("settings")
        @JvmStatic fun provideSettingsBadgingService(
                @Named("qb") qbBadgingService: BadgingService,
                @Named("payments") paymentsBadgingService: BadgingService,
                @Named("paypal") payPalBadgingService: BadgingService,
                @Named("financing") financingBadgingService: BadgingService,
                socialWebPresenceBadgingService: BadgingService,
                sectionsSettingBadgingService: BadgingService,
                @Named("brarelia_pro_elite") BrareliaProEliteSettingBadgingService: BadgingService,
                @Named("reports") reportsBadgingService: BadgingService
        ): BadgingService = CompositeBadgingService(
                listOf(
                        qbBadgingService,
                        paymentsBadgingService,
                        payPalBadgingService,
                        financingBadgingService,
                        socialWebPresenceBadgingService,
                        sectionsSettingBadgingService,
                        BrareliaProEliteSettingBadgingService,
                        reportsBadgingService
                )
        )
    }
}
