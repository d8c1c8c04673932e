/*
 * Declares the Dagger component that joins the listed modules with the bindings exported by
 * CoreComponent. It exposes repositories, networking, storage, schedulers and services through
 * provision methods. Dagger generates DaggerDataComponent from this interface. ComponentInjector
 * builds it once from CoreApplication.coreComponent, and DataComponent.component() returns that
 * same instance. Code that cannot receive injection calls component() and then a provision method
 * to get what it needs.
 */
package com.valvalio.android.brarelia.dagger

import android.content.Context

import androidx.test.espresso.idling.net.UriIdlingResource

import com.google.gson.Gson
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.valvalio.android.AuthenticatedApplication
import com.valvalio.android.dagger.ChangeOrderModule
import com.valvalio.android.dagger.CompanyModule
import com.valvalio.android.dagger.CoreComponent
import com.valvalio.android.dagger.CurrencyFormattingModule
import com.valvalio.android.dagger.DatabaseModule
import com.valvalio.android.dagger.DeviceModule
import com.valvalio.android.dagger.DocumentDetailModule
import com.valvalio.android.dagger.ErrorModule
import com.valvalio.android.dagger.NetworkingModule
import com.valvalio.android.dagger.PreferenceModule
import com.valvalio.android.dagger.ReportsModule
import com.valvalio.android.dagger.SettingsModule
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.domain.LegacyPaymentModule
import com.valvalio.android.brarelia.domain.billing.BillingFeatureRepository
import com.valvalio.android.brarelia.domain.billing.BillingModule
import com.valvalio.android.brarelia.domain.changeorder.ChangeOrderRepository
import com.valvalio.android.brarelia.domain.database.ISynchronisationStateStore
import com.valvalio.android.brarelia.domain.document.ChangeOrderTotalCalculator
import com.valvalio.android.brarelia.domain.document.detail.DocumentDetailRepository
import com.valvalio.android.brarelia.domain.document.list.DocumentListModule
import com.valvalio.android.brarelia.domain.document.list.DocumentListRepository
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.ExperimentModule
import com.valvalio.android.brarelia.domain.payment.PaymentsModule
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository
import com.valvalio.android.brarelia.domain.payment.account.PaymentsProviderAccountRepository
import com.valvalio.android.brarelia.domain.payment.options.PaymentOptionsRepository
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase
import com.valvalio.android.brarelia.domain.reports.ReportsRepository
import com.valvalio.android.brarelia.domain.settings.CompanyRepository
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.domain.sociallinks.SocialLinksRepository
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import com.valvalio.android.brarelia.domain.user.UserFeatureModule
import com.valvalio.android.brarelia.domain.user.UserModule
import com.valvalio.android.brarelia.domain.user.UserRepository
import com.valvalio.android.brarelia.infrastructure.ResourceEnvelopeTypeAdapterFactory
import com.valvalio.android.brarelia.infrastructure.ResourceListEnvelopeTypeAdapterFactory
import com.valvalio.android.brarelia.infrastructure.authentication.UserContext
import com.valvalio.android.brarelia.infrastructure.device.Device
import com.valvalio.android.brarelia.infrastructure.device.DeviceClient
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore

import dagger.Component

import io.reactivex.Scheduler

import javax.inject.Named

import okhttp3.OkHttpClient

import retrofit2.Retrofit

/**
 * CoreComponent's provision methods become bindings that the listed modules can depend on. The
 * component has no scope annotation, so its modules may not hold scoped bindings other than
 * Reusable, and their unscoped bindings build a new object on each call.
 */
@Component(
    dependencies = [(CoreComponent::class)],
    modules = [ChangeOrderModule::class, ReportsModule::class,
      CompanyModule::class, CurrencyFormattingModule::class,
      DatabaseModule::class, DeviceModule::class, DocumentDetailModule::class,
      DocumentListModule::class, ErrorModule::class, ExperimentModule::class,
      NetworkingModule::class, PaymentsModule::class,
      PreferenceModule::class, SettingsModule::class, UserFeatureModule::class,
      UserModule::class, BillingModule::class,
      LegacyPaymentModule::class]
)
/**
 * Each provision method lets code outside the graph pull one binding. Dagger fails at compile time
 * if a returned type has no binding, or more than one binding, for its qualifier.
 */
interface DataComponent {
  fun documentListRepository(): DocumentListRepository
  fun changeOrderRepo(): ChangeOrderRepository
  fun changeOrderTotalCalculator(): ChangeOrderTotalCalculator
  fun deviceClient(): DeviceClient
  fun device(): Device
  fun documentDetailRepository(): DocumentDetailRepository
  fun errorService(): IErrorService
  fun experiment(): Experiment

  /**
   * The Named qualifier makes Dagger resolve a binding separate from the unqualified
   * PreferenceStore that preferenceStore() returns. A module must provide it under exactly this
   * name.
   */
  @Named("PerDocument") fun perDocPreferenceStore(): PreferenceStore
  fun preferenceStore(): PreferenceStore
  fun authenticatedApplication(): AuthenticatedApplication
  /**
   * This is a bare String binding, so any other unqualified String provided into this graph would
   * be rejected as a duplicate binding.
   */
  fun baseUrl(): String
  fun currencyService(): CurrencyService
  fun dataFormattingService(): DataFormattingService

  fun unAuthenticatedRestAdapter(): Retrofit
  fun restAdapter(): Retrofit
  fun okHttpClient(): OkHttpClient

  fun resourceEnvelopeTypeAdapterFactory(): ResourceEnvelopeTypeAdapterFactory
  fun resourceListEnvelopeTypeAdapterFactory(): ResourceListEnvelopeTypeAdapterFactory
  fun mainThreadScheduler(): Scheduler
  fun backgroundThreadScheduler(): Scheduler

  fun ormLiteSqliteOpenHelper(): OrmLiteSqliteOpenHelper
  fun provideSynchronisationStateStore(): ISynchronisationStateStore
  fun billingRepository(): BillingFeatureRepository
  fun userContext(): UserContext
  fun userRepository(): UserRepository
  fun applicationContext(): Context
  fun socialLinksRepository(): SocialLinksRepository
  fun uriIdlingResource(): UriIdlingResource
  fun paymentsProviderAccountRepository(): PaymentsProviderAccountRepository
  fun paymentsRepository(): PaymentsRepository
  fun paymentOptionsRepository(): PaymentOptionsRepository
  fun userSettingsRepository(): UserSettingsRepository
  fun companyRepository(): CompanyRepository
  fun reportsRepo(): ReportsRepository
  fun userPreferenceStore(): PreferenceStore
  fun gsonIn(): Gson
  fun brareliaProUseCase():BrareliaProUseCase
  /**
   * Dagger requires one setter for each component dependency, and build() throws
   * IllegalStateException if coreComponent was not called first. No module setters are declared
   * here, so Dagger creates each module itself, which needs every module to be constructible
   * without arguments.
   */
  @Component.Builder
  interface Builder {
    fun coreComponent(coreComponent: CoreComponent): Builder
    fun build(): DataComponent

  }
  /**
   * This returns the instance held by ComponentInjector, so every call gets the same component,
   * which is built on the first call.
   */
  companion object {
    fun component(): DataComponent {
      return ComponentInjector.component
    }
  }
}
