/*
 * Wires the settings payments screen. A builder takes only the application component, and inject()
 * fills eleven fields of a SettingsPaymentsFragment. Eight fields get services straight from the
 * application component. The other three get a payments settings service, a banner presenter and a
 * PayPal banner use case, each built here on every inject() call from further
 * application-component services. Every value is null-checked before use, so a null from the
 * application component stops injection with a NullPointerException. Calls must go builder(),
 * appComponent(), build(), then inject().
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.payments;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.application.PaymentsSettingsService;
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerPresenter;
import com.valvalio.android.payments.usecases.PayPalBannerUseCase;

import dagger.internal.Preconditions;

public final class DaggerSettingsPaymentsComponent implements SettingsPaymentsComponent {
  /**
   * The only state this class holds. Every service below is fetched from it at the moment of
   * injection.
   */
  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private DaggerSettingsPaymentsComponent(BrareliaApplicationComponent brareliaApplicationComponent) {
    this.brareliaApplicationComponent = brareliaApplicationComponent;
  }

  public static SettingsPaymentsComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Combines the payment-method view-model use case with the payments provider service. The same
   * use-case accessor is called again when the fragment's own field is set, so whether the two
   * share one object depends on the application component.
   */
  private PaymentsSettingsService paymentsSettingsService() {
    return new PaymentsSettingsService(
        Preconditions.checkNotNull(
            brareliaApplicationComponent.getPaymentMethodViewModelUseCase(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.providePaymentsProviderService(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Takes fifteen positional arguments, all from the application component: the application
   * context, nine banner-logic objects, the payments-required value, a link handler, both
   * schedulers and analytics. Any reordering here must follow the BannerPresenter constructor
   * exactly.
   */
  private BannerPresenter bannerPresenter() {
    return new BannerPresenter(
        Preconditions.checkNotNull(
            brareliaApplicationComponent.applicationContext(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.invoiceOverdueBannerLogic(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.paymentsRequired(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.brareliaProBannerLogic(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.brareliaProQBUpgradeLogic(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.brareliaEliteIntroBannerLogic(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.documentUsageLimitBannerLogic(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.settingsUsageLimitBannerLogic(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.settingsBrareliaProEliteBannerLogic(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.settingsBrareliaRewardsBannerLogic(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.invoiceBrareliaRewardsBannerLogic(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.linkHandler(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.backgroundThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.mainThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.analyticsTrackingService(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Built from the payments repository, user settings repository and experiment.
   * injectSettingsPaymentsFragment also assigns these three to the fragment, each through a
   * separate accessor call.
   */
  private PayPalBannerUseCase payPalBannerUseCase() {
    return new PayPalBannerUseCase(
        Preconditions.checkNotNull(
            brareliaApplicationComponent.paymentsRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.userSettingsRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.brareliaExperiment(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * A void entry point: the fragment is filled in place, and the returned instance from the helper
   * is dropped.
   */
  @Override
  public void inject(SettingsPaymentsFragment target) {
    injectSettingsPaymentsFragment(target);
  }

  /**
   * Assigns fields one at a time in this order. If an accessor returns null partway, the
   * NullPointerException leaves earlier fields set and later ones unassigned, so the fragment is
   * left only partly injected.
   */
  private SettingsPaymentsFragment injectSettingsPaymentsFragment(
      SettingsPaymentsFragment instance) {
    SettingsPaymentsFragment_MembersInjector.injectSettingsService(instance, paymentsSettingsService());
    SettingsPaymentsFragment_MembersInjector.injectGetPaymentMethodViewModel(instance, Preconditions.checkNotNull(
                brareliaApplicationComponent.getPaymentMethodViewModelUseCase(), "Cannot return null from a non-@Nullable component method"));
    SettingsPaymentsFragment_MembersInjector.injectPaymentsProviderAccountRepository(instance, Preconditions.checkNotNull(
                brareliaApplicationComponent.paymentsProviderAccountRepository(), "Cannot return null from a non-@Nullable component method"));
    SettingsPaymentsFragment_MembersInjector.injectAnalyticsTrackingService(instance, Preconditions.checkNotNull(
                brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
    SettingsPaymentsFragment_MembersInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(
                brareliaApplicationComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"));
    SettingsPaymentsFragment_MembersInjector.injectUserPreferenceStore(instance, Preconditions.checkNotNull(
                brareliaApplicationComponent.userPreferenceStore(), "Cannot return null from a non-@Nullable component method"));
    SettingsPaymentsFragment_MembersInjector.injectBrareliaExperiment(instance, Preconditions.checkNotNull(
                brareliaApplicationComponent.brareliaExperiment(), "Cannot return null from a non-@Nullable component method"));
    // The banner presenter is made during this call, after the seven fields above have already
    // been set.
    SettingsPaymentsFragment_MembersInjector.injectBannerPresenter(instance, bannerPresenter());
    SettingsPaymentsFragment_MembersInjector.injectPayPalBannerUseCase(instance, payPalBannerUseCase());
    SettingsPaymentsFragment_MembersInjector.injectPaymentsRepository(instance, Preconditions.checkNotNull(
                brareliaApplicationComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method"));
    SettingsPaymentsFragment_MembersInjector.injectUserSettingsRepository(instance, Preconditions.checkNotNull(
                brareliaApplicationComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Builder implements SettingsPaymentsComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    @Override
    public Builder appComponent(BrareliaApplicationComponent appComponent) {
      this.brareliaApplicationComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws an IllegalStateException if appComponent() was never called. The setter itself
     * already rejects null.
     */
    @Override
    public SettingsPaymentsComponent build() {
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      return new DaggerSettingsPaymentsComponent(brareliaApplicationComponent);
    }
  }
}
