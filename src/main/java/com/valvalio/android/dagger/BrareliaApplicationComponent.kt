/*
 * Declares the application-wide Dagger component: its bindings come from DataComponent and
 * AnalyticsComponent, which must be supplied when it is built, plus the @Provides methods of the
 * listed modules. Dagger generates the implementation at compile time and checks that every return
 * type below has exactly one binding. Callers use it in three ways. Provision methods hand out
 * bindings to code outside the graph and to components that depend on this one. Builder methods
 * start child graphs that inherit these bindings. The inject overloads fill the @Inject members of
 * objects that Android creates itself, so the component must be built before any of them is
 * called.
 */
package com.valvalio.android.dagger

import android.content.Context

import com.google.gson.Gson
import com.valvalio.android.AuthenticatedApplication
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.activities.DummyLogoutActivity
import com.valvalio.android.brarelia.application.DocumentService
import com.valvalio.android.brarelia.application.service.scheduling.SchedulingModule
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.domain.ActivityFeedModule
import com.valvalio.android.brarelia.domain.AttachmentsModule
import com.valvalio.android.brarelia.domain.activityfeed.ActivityFeedRepository
import com.valvalio.android.brarelia.domain.badge.BadgeModule
import com.valvalio.android.brarelia.domain.badge.BadgingService
import com.valvalio.android.brarelia.domain.billing.BillingFeatureRepository
import com.valvalio.android.brarelia.domain.billing.GetActiveSubscriptionUseCase
import com.valvalio.android.brarelia.domain.client.ClientModule
import com.valvalio.android.brarelia.domain.client.ClientRepository
import com.valvalio.android.brarelia.domain.document.DocumentModule
import com.valvalio.android.brarelia.domain.document.ItemTotalCalculator
import com.valvalio.android.brarelia.domain.document.attachment.AttachmentsRepository
import com.valvalio.android.brarelia.domain.document.detail.DocumentDetailRepository
import com.valvalio.android.brarelia.domain.document.list.DocumentList
import com.valvalio.android.brarelia.domain.document.list.DocumentListRepository
import com.valvalio.android.brarelia.domain.document.list.PagingListRepository
import com.valvalio.android.brarelia.domain.document.list.invoice.InvoiceSummaryRepository
import com.valvalio.android.brarelia.domain.document.status.DocumentStatusRepository
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.item.ItemModule
import com.valvalio.android.brarelia.domain.item.ItemRepository
import com.valvalio.android.brarelia.domain.item.MarkupRepository
import com.valvalio.android.brarelia.domain.item.TaxRepository
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderService
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository
import com.valvalio.android.brarelia.domain.payment.account.PaymentsProviderAccountRepository
import com.valvalio.android.brarelia.domain.payment.options.PaymentOptionsRepository
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase
import com.valvalio.android.brarelia.domain.quickbooks.QuickbooksSyncRepository
import com.valvalio.android.brarelia.domain.repository.TradeRepository
import com.valvalio.android.brarelia.domain.settings.CompanyRepository
import com.valvalio.android.brarelia.domain.settings.ContractRepository
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.domain.sociallinks.SocialLinksRepository
import com.valvalio.android.brarelia.domain.tos.ShowTermsOfServiceUseCase
import com.valvalio.android.brarelia.domain.tos.TermsOfServiceRepository
import com.valvalio.android.brarelia.domain.transaction.TransactionRepository
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import com.valvalio.android.brarelia.domain.user.UserRepository
import com.valvalio.android.brarelia.infrastructure.ContractModule
import com.valvalio.android.brarelia.infrastructure.InvoiceModule
import com.valvalio.android.brarelia.infrastructure.TermsOfServiceModule
import com.valvalio.android.brarelia.infrastructure.TradeModule
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationModule
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService
import com.valvalio.android.brarelia.infrastructure.authentication.UserContext
import com.valvalio.android.brarelia.infrastructure.financing.FinancingModule
import com.valvalio.android.brarelia.infrastructure.quickbooks.QuickbooksModule
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.infrastructure.time.TimeModule
import com.valvalio.android.brarelia.infrastructure.time.WallClock
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.BrareliaPayPalBottomSheetActivity
import com.valvalio.android.brarelia.presentation.controllers.LinkHandler
import com.valvalio.android.brarelia.presentation.controllers.client.ClientEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.DocumentContractEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.DocumentItemEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.PrintFragment
import com.valvalio.android.brarelia.presentation.controllers.document.client.DocumentClientEditComponent
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditComponent
import com.valvalio.android.brarelia.presentation.controllers.document.edit.usecases.SaveDocumentUseCase
import com.valvalio.android.brarelia.presentation.controllers.document.preview.EstimatePreviewContainerFragment
import com.valvalio.android.brarelia.presentation.controllers.document.preview.InvoicePreviewContainerFragment
import com.valvalio.android.brarelia.presentation.controllers.document.share.email.DocumentEmailFragment
import com.valvalio.android.brarelia.presentation.controllers.document.share.sms.DocumentSmsFragment
import com.valvalio.android.brarelia.presentation.controllers.entry.InitializationActivity
import com.valvalio.android.brarelia.presentation.controllers.ftuf.registration.RegistrationFragmentComponent
import com.valvalio.android.brarelia.presentation.controllers.ftuf.welcome.WelcomeFragment
import com.valvalio.android.brarelia.presentation.controllers.payment.tutorial.PaymentTutorialFragment
import com.valvalio.android.brarelia.presentation.controllers.settings.about.AboutFragment
import com.valvalio.android.brarelia.presentation.controllers.settings.documents.DocumentSettingsFragment
import com.valvalio.android.brarelia.presentation.controllers.settings.documents.contracts.ContractsListFragment
import com.valvalio.android.brarelia.presentation.controllers.settings.documents.contracts.edit.ContractEditFragment
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.HomeownerComponent
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.HomeownerSettingsComponent
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.brochure.FinancingBrochureComponent
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.intro.HomeownerFinancingIntroComponent
import com.valvalio.android.brarelia.presentation.controllers.settings.help.SolvvyHelpActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards.BrareliaRewardsModule
import com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards.BrareliaRewardsRepository
import com.valvalio.android.brarelia.presentation.controllers.settings.preferences.PreferencesFragment
import com.valvalio.android.brarelia.presentation.controllers.settings.taxes.TaxListFragment
import com.valvalio.android.brarelia.presentation.controllers.settings.taxes.edit.TaxEditFragment
import com.valvalio.android.brarelia.presentation.controllers.tax.TaxEditDialogFragment
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.DocumentUsageLimitBannerLogic
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.InvoiceBrareliaRewardsBannerLogic
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.InvoiceOverdueBannerLogic
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.BrareliaEliteIntroBannerLogic
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.BrareliaProBannerLogic
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.BrareliaProQBUpgradeBannerLogic
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.PaymentsRequiredBannerLogic
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.SettingsBrareliaProEliteBannerLogic
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.SettingsBrareliaRewardsBannerLogic
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.SettingsUsageLimitBannerLogic
import com.valvalio.android.brarelia.presentation.refactoring.clients.DocumentClientListFragment
import com.valvalio.android.brarelia.presentation.refactoring.items.DocumentItemListFragment
import com.valvalio.android.brarelia.utils.services.BecomeUserReceiver
import com.valvalio.android.payments.usecases.GetPaymentMethodViewModelUseCase
import com.valvalio.android.payments.usecases.PayPalIntroUseCase
import com.valvalio.android.payments.usecases.PayPalToggleStateUseCase

import dagger.Component

import io.reactivex.Scheduler

import javax.inject.Named

import okhttp3.OkHttpClient

import retrofit2.Retrofit

/**
 * From a component listed in dependencies, Dagger sees only the provision methods that component
 * exposes; its modules and inject methods stay hidden. A type bound both there and in one of the
 * modules here fails the build as a duplicate binding. A return type below that no source binds
 * fails as a missing binding, so adding a method also needs a binding to back it.
 */
@Component(dependencies = [DataComponent::class, AnalyticsComponent::class],
        modules = [AuthenticationModule::class, TradeModule::class, DocumentModule::class,
                   ClientModule::class, ItemModule::class, FinancingModule::class,
                   SchedulingModule::class, AttachmentsModule::class, ContractModule::class,
                   InvoiceModule::class, TimeModule::class, BrareliaRewardsModule::class,
                   QuickbooksModule::class, TermsOfServiceModule::class,
                   ActivityFeedModule::class, BadgeModule::class])
/**
 * A component that names this interface as a dependency can reach only the methods declared here.
 * Removing one breaks every downstream graph that injects that type, even if nothing in this
 * interface appears to use it.
 */
interface BrareliaApplicationComponent {

    /**
     * Exposes the graph's HTTP client and Retrofit instance to dependent graphs and manual
     * lookups. Whether each call returns the same object depends on how the providing module
     * scopes the binding.
     */
    fun okHttpClient(): OkHttpClient
    fun restAdapter(): Retrofit
    fun authenticationService(): AuthenticationService
    fun termsOfServiceRepository(): TermsOfServiceRepository
    fun userRepository(): UserRepository
    fun tradeRepository(): TradeRepository
    fun documentService(): DocumentService
    fun errorService(): IErrorService
    fun currencyService(): CurrencyService
    fun dataFormattingService(): DataFormattingService
    /**
     * The component returns whatever object is bound to AuthenticatedApplication. The inject
     * overload further down targets BrareliaApplication, which is a separate binding key.
     */
    fun authenticatedApplication(): AuthenticatedApplication
    fun userContext(): UserContext
    fun contractRepository(): ContractRepository
    fun userSettingsRepository(): UserSettingsRepository
    fun documentListRepository(): DocumentListRepository
    fun taxRepository(): TaxRepository
    fun linkHandler(): LinkHandler
    fun provideGsonIn(): Gson
    fun provideDraftDocumentGson(): Gson
    fun applicationContext(): Context
    fun preferenceStore(): PreferenceStore
    @Named("PerDocument") fun perDocPreferenceStore(): PreferenceStore
    fun userPreferenceStore(): PreferenceStore
    fun clientRepository(): ClientRepository
    fun itemRepository(): ItemRepository
    fun itemTotal(): ItemTotalCalculator
    fun documentDetailRepository(): DocumentDetailRepository
    fun paymentsProviderAccountRepository(): PaymentsProviderAccountRepository
    /**
     * Unlike the Builder methods around it, this returns the child graph itself. If
     * FinancingBrochureComponent is a subcomponent, Dagger builds it straight from this graph's
     * bindings, so it cannot be given any runtime arguments.
     */
    fun financingBrochureFragment(): FinancingBrochureComponent
    /**
     * Each call to a subcomponent builder method returns a new builder. The child component that
     * build() produces can use every binding of this graph plus its own modules, and any values
     * passed to the builder apply only to that child instance.
     */
    fun homeownerComponentBuilder(): HomeownerComponent.Builder
    fun homeownerSettingsComponentBuilder(): HomeownerSettingsComponent.Builder
    fun homeownerIntroComponentBuilder(): HomeownerFinancingIntroComponent.Builder
    fun attachmentsRepository(): AttachmentsRepository
    fun analyticsTrackingService(): AnalyticsTrackingService
    /**
     * Exposes the single unqualified Experiment binding. A second Experiment provider would need a
     * qualifier here and at its injection sites to avoid a duplicate-binding error.
     */
    fun brareliaExperiment(): Experiment
    fun socialLinksRepository(): SocialLinksRepository
    /**
     * Registration and document-client editing get their own child graphs through builders. Their
     * bindings therefore live only as long as the component instance the builder creates.
     */
    fun registrationFragmentComponentBuilder(): RegistrationFragmentComponent.Builder
    fun backgroundThreadScheduler(): Scheduler
    fun mainThreadScheduler(): Scheduler
    fun markupRepository(): MarkupRepository
    fun paymentOptionsRepository(): PaymentOptionsRepository
    fun providePaymentsProviderService(): PaymentsProviderService
    fun documentClientEditComponentBuilder(): DocumentClientEditComponent.Builder
    fun companyRepository(): CompanyRepository
    fun billingRepository(): BillingFeatureRepository
    fun brareliaProUseCase(): BrareliaProUseCase
    fun wallClock(): WallClock
    /**
     * Document editing gets its own child graph through this builder. Its bindings last only as
     * long as the child instance, and each builder call starts a separate one.
     */
    fun documentEditComponentBuilder(): DocEditComponent.Builder
    fun showTermsOfServiceUseCase(): ShowTermsOfServiceUseCase
    fun paymentsRepository(): PaymentsRepository
    @Named("estimate") fun estimateListRepository(): PagingListRepository<DocumentList.Item>
    @Named("invoice") fun invoiceListRepository(): PagingListRepository<DocumentList.Item>
    @Named("paid-invoices") fun allInvoiceCardRepository(): PagingListRepository<DocumentList.Item>
    @Named("due-invoices-card") fun dueInvoiceCardRepository(): PagingListRepository<DocumentList.Item>
    @Named("due-invoices-list") fun dueInvoiceListRepository(): PagingListRepository<DocumentList.Item>
    /**
     * Several accessors in this stretch use a provide prefix like module methods, but here they
     * are plain provision methods. They are read like every other method in this interface and
     * create nothing beyond what their binding defines.
     */
    fun provideTransactionRepository(): TransactionRepository
    fun saveDocumentUseCase(): SaveDocumentUseCase
    fun invoiceSummaryRepository(): InvoiceSummaryRepository
    fun getPaymentMethodViewModelUseCase(): GetPaymentMethodViewModelUseCase
    fun brareliaRewardsRepository(): BrareliaRewardsRepository
    fun quickbooksSyncRepository(): QuickbooksSyncRepository
    fun activityFeedRepository(): ActivityFeedRepository
    fun payPalToggleStateUseCase(): PayPalToggleStateUseCase
    fun payPalIntroUseCase(): PayPalIntroUseCase
    fun documentStatusRepository(): DocumentStatusRepository
    fun getActiveSubscriptionUseCase(): GetActiveSubscriptionUseCase
    @Named("payments") fun paymentsBadgeService(): BadgingService
    @Named("reports") fun reportsBadging(): BadgingService
    @Named("paypal") fun payPalBadgeService(): BadgingService
    @Named("settings") fun settingsBadgeService(): BadgingService
    @Named("qb") fun qbBadgeService(): BadgingService
    @Named("brarelia_pro_elite") fun brareliaProEliteSettingBadgingService(): BadgingService
    @Named("financing") fun financingBadgeService(): BadgingService
    fun settingsBrareliaRewardsBannerLogic(): SettingsBrareliaRewardsBannerLogic
    fun paymentsRequired(): PaymentsRequiredBannerLogic
    fun brareliaEliteIntroBannerLogic(): BrareliaEliteIntroBannerLogic
    fun settingsBrareliaProEliteBannerLogic(): SettingsBrareliaProEliteBannerLogic
    fun brareliaProQBUpgradeLogic(): BrareliaProQBUpgradeBannerLogic
    fun brareliaProBannerLogic(): BrareliaProBannerLogic
    fun documentUsageLimitBannerLogic(): DocumentUsageLimitBannerLogic
    fun settingsUsageLimitBannerLogic(): SettingsUsageLimitBannerLogic
    fun invoiceOverdueBannerLogic(): InvoiceOverdueBannerLogic
    fun invoiceBrareliaRewardsBannerLogic(): InvoiceBrareliaRewardsBannerLogic
    fun socialWebPresenceBadgingService(): BadgingService
    fun documentSectionBadgingService(): BadgingService

    fun inject(authenticatedApplication: BrareliaApplication)
    /**
     * The receiver, the logout activity and the initialization activity are created by the
     * framework rather than by Dagger. Each one has to call the matching overload itself before
     * using its injected members.
     */
    fun inject(becomeUserReceiver: BecomeUserReceiver)
    fun inject(dummyLogoutActivity: DummyLogoutActivity)
    fun inject(initializationActivity: InitializationActivity)
    /**
     * Calling inject again on the same fragment overwrites its fields. For unscoped bindings this
     * hands out new instances, which matters when a fragment is recreated and injects again.
     */
    fun inject(aboutFragment: AboutFragment)
    fun inject(welcomeFragment: WelcomeFragment)
    fun inject(paymentTutorialFragment: PaymentTutorialFragment)
    fun inject(clientEditFragment: ClientEditFragment)
    fun inject(taxListFragment: TaxListFragment)
    fun inject(taxEditFragment: TaxEditFragment)
    /**
     * The help activity and the PayPal bottom sheet activity each rely on a dedicated overload.
     * Dagger requires a separate inject method for every concrete type it fills, so a new screen
     * needs its own line here.
     */
    fun inject(solvvyHelpActivity: SolvvyHelpActivity)
    fun inject(brareliaPayPalBottomSheetActivity: BrareliaPayPalBottomSheetActivity)
    fun inject(taxEditDialogFragment: TaxEditDialogFragment)
    fun inject(preferencesFragment: PreferencesFragment)
    fun inject(documentSettingsFragment: DocumentSettingsFragment)
    /**
     * Estimate and invoice previews use separate overloads. Members injection is resolved against
     * the declared class, so a shared supertype overload would inject only the fields declared on
     * that supertype.
     */
    fun inject(estimatePreviewContainerFragment: EstimatePreviewContainerFragment)
    fun inject(invoicePreviewContainerFragment: InvoicePreviewContainerFragment)
    fun inject(printFragment: PrintFragment)
    fun inject(documentContractEditFragment: DocumentContractEditFragment)
    fun inject(contractsListFragment: ContractsListFragment)
    fun inject(contractEditFragment: ContractEditFragment)
    fun inject(documentItemEditFragment: DocumentItemEditFragment)
    /**
     * Several overloads share the parameter name fragment. The compiler picks among them by the
     * argument's static type, so a reference typed as a general Fragment matches none of these
     * overloads and will not compile.
     */
    fun inject(fragment: DocumentClientListFragment)
    fun inject(fragment: DocumentEmailFragment)
    fun inject(fragment: DocumentSmsFragment)
    /**
     * Every inject target here resolves its dependencies from this graph alone. A field whose
     * binding exists only in a child component, such as the document-edit graph, cannot be
     * injected through these methods.
     */
    fun inject(fragment: DocumentItemListFragment)
}
