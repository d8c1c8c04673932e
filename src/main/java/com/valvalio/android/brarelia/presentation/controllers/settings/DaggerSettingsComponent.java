/*
 * Wires the settings screen. A builder collects the application component, the settings view, the
 * activity and a lifecycle scope provider, and build creates the component once all four are
 * present. On inject, the component constructs a SettingsPresenter, two BannerPresenter instances
 * and a PayPalBannerUseCase from services looked up on the application component. It passes these,
 * plus several more services, to SettingsFragment_MembersInjector, which writes them into the
 * fragment's fields. This component keeps no instances of its own: every accessor is called again
 * and every presenter rebuilt each time a fragment is injected, and each accessor result is
 * null-checked before use.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings;

import androidx.fragment.app.FragmentActivity;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerPresenter;
import com.valvalio.android.payments.usecases.PayPalBannerUseCase;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import static dagger.internal.Preconditions.checkBuilderRequirement;
import static dagger.internal.Preconditions.checkNotNull;

public final class DaggerSettingsComponent implements SettingsComponent {

    /**
     * Handed unchanged, together with the scope provider, to each SettingsPresenter this component
     * builds.
     */
    private final SettingsContract.View view;
    /**
     * Source of every other dependency. Each accessor on it is called afresh for every presenter
     * argument or fragment field that needs it.
     */
    private final BrareliaApplicationComponent brareliaApplicationComponent;
    private final LifecycleScopeProvider<?> lifecycleScopeProvider;

    private DaggerSettingsComponent(
            BrareliaApplicationComponent brareliaApplicationComponent,
            SettingsContract.View view,
            FragmentActivity activity,
            LifecycleScopeProvider<?> lifecycleScopeProvider) {
        this.view = view;
        this.lifecycleScopeProvider = lifecycleScopeProvider;
        this.brareliaApplicationComponent = brareliaApplicationComponent;
    }

    public static SettingsComponent.Builder builder() {
        return new DaggerSettingsComponent.Builder();
    }

    /**
     * Builds a new PayPalBannerUseCase from the payments repository, the user settings repository
     * and the experiment. Its only caller is settingsPresenter, where it fills one constructor
     * argument, so each settings presenter gets its own use case.
     */
    private PayPalBannerUseCase getPayPalBannerUseCase() {
        return new PayPalBannerUseCase(
                checkNotNull(brareliaApplicationComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.brareliaExperiment(), "Cannot return null from a non-@Nullable component method")
        );
    }

    /**
     * Arguments match the SettingsPresenter constructor by position, so their order must follow
     * its parameter list. Where two neighbours share a type, as the background and main schedulers
     * may, a swap would still compile but hand the presenter the wrong object. Lookups run left to
     * right, so the first accessor that returns null throws a NullPointerException and the rest
     * are never called. paymentsRepository and userSettingsRepository are each fetched twice: once
     * inside getPayPalBannerUseCase and once directly as later arguments.
     */
    private SettingsPresenter settingsPresenter() {
        return new SettingsPresenter(
                view,
                lifecycleScopeProvider,
                checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.brareliaExperiment(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.paymentsBadgeService(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.payPalBadgeService(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.financingBadgeService(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.qbBadgeService(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.socialWebPresenceBadgingService(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.documentSectionBadgingService(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.brareliaProEliteSettingBadgingService(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.reportsBadging(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.getPaymentMethodViewModelUseCase(), "Cannot return null from a non-@Nullable component method"),
                getPayPalBannerUseCase(),
                checkNotNull(brareliaApplicationComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.errorService(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.brareliaProUseCase(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.brareliaRewardsRepository(), "Cannot return null from a non-@Nullable component method")
        );
    }

    /**
     * Each call constructs a new BannerPresenter from the application context, the banner logic
     * objects, the link handler, both schedulers and the tracking service. As in
     * settingsPresenter, the arguments are positional, and a null from any accessor aborts with a
     * NullPointerException.
     */
    private BannerPresenter bannerPresenter() {
        return new BannerPresenter(
                checkNotNull(brareliaApplicationComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.invoiceOverdueBannerLogic(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.paymentsRequired(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.brareliaProBannerLogic(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.brareliaProQBUpgradeLogic(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.brareliaEliteIntroBannerLogic(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.documentUsageLimitBannerLogic(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.settingsUsageLimitBannerLogic(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.settingsBrareliaProEliteBannerLogic(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.settingsBrareliaRewardsBannerLogic(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.invoiceBrareliaRewardsBannerLogic(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.linkHandler(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void inject(SettingsFragment fragment) {
        injectSettingsFragment(fragment);
    }

    /**
     * Fields are set one at a time in the order written. If a later lookup returns null, the
     * NullPointerException leaves the earlier fields already set on the fragment.
     * bannerPresenter() is invoked once per field, so bannerPresenter and bannerPresenter2 receive
     * two distinct BannerPresenter objects.
     */
    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
        SettingsFragment_MembersInjector.injectPresenter(instance, settingsPresenter());
        SettingsFragment_MembersInjector.injectBannerPresenter(instance, bannerPresenter());
        SettingsFragment_MembersInjector.injectBannerPresenter2(instance, bannerPresenter());
        // Apart from the user repository, these services also went into the settings presenter.
        // The fragment gets its own reference through a separate accessor call.
        SettingsFragment_MembersInjector.injectBrareliaExperiment(instance, checkNotNull(brareliaApplicationComponent.brareliaExperiment(), "Cannot return null from a non-@Nullable component method"));
        SettingsFragment_MembersInjector.injectBrareliaProUseCase(instance, checkNotNull(brareliaApplicationComponent.brareliaProUseCase(), "Cannot return null from a non-@Nullable component method"));
        SettingsFragment_MembersInjector.injectUserRepository(instance, checkNotNull(brareliaApplicationComponent.userRepository(), "Cannot return null from a non-@Nullable component method"));
        SettingsFragment_MembersInjector.injectBgScheduler(instance, checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
        SettingsFragment_MembersInjector.injectMainScheduler(instance, checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    /**
     * Holds values only until build. The builder is private, so callers reach it solely through
     * the SettingsComponent.Builder returned by builder().
     */
    private static final class Builder implements SettingsComponent.Builder {
        private BrareliaApplicationComponent brareliaApplicationComponent;
        private SettingsContract.View view;
        private FragmentActivity activity;
        private LifecycleScopeProvider<?> lifecycleScopeProvider;

        @Override
        public Builder appComponent(BrareliaApplicationComponent appComponent) {
            // Null is rejected immediately with a NullPointerException. Setters may be called more
            // than once, and the last value is kept.
            this.brareliaApplicationComponent = checkNotNull(appComponent);
            return this;
        }

        @Override
        public com.valvalio.android.brarelia.presentation.controllers.settings.DaggerSettingsComponent.Builder view(SettingsContract.View view) {
            this.view = checkNotNull(view);
            return this;
        }

        @Override
        public com.valvalio.android.brarelia.presentation.controllers.settings.DaggerSettingsComponent.Builder activity(FragmentActivity activity) {
            this.activity = checkNotNull(activity);
            return this;
        }

        @Override
        public com.valvalio.android.brarelia.presentation.controllers.settings.DaggerSettingsComponent.Builder lifecycleScopeProvider(LifecycleScopeProvider<?> lifecycleScopeProvider) {
            this.lifecycleScopeProvider = checkNotNull(lifecycleScopeProvider);
            return this;
        }

        @Override
        public SettingsComponent build() {
            // Checks run in this order, and the first unset value raises IllegalStateException
            // naming its class, so the constructor is reached only with all four set.
            checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
            checkBuilderRequirement(view, SettingsContract.View.class);
            checkBuilderRequirement(activity, FragmentActivity.class);
            checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
            return new DaggerSettingsComponent(brareliaApplicationComponent, view, activity, lifecycleScopeProvider);
        }
    }
}
