/*
 * Builds the object graph for the Pro Elite sign-up fragment. A Builder collects the app
 * component, lifecycle scope, activity, view, analytics source and subscription tier; build()
 * requires all six and creates the component. inject() then builds a new presenter and assigns it
 * to the fragment. Shared services come from the app component and are null-checked on each use.
 * Unlike the intro component, there is no document type or experiment, and ErrorService is taken
 * from the app component instead of being constructed here.
 */
package com.valvalio.android.brarelia.presentation.controllers.joistproelite.signup;

import androidx.fragment.app.FragmentActivity;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.domain.billing.GetSubscriptionPlansUseCase;
import com.valvalio.android.brarelia.domain.formatter.MoneyFormatter;
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier;
import com.valvalio.android.brarelia.infrastructure.analytics.Event;
import com.valvalio.android.brarelia.infrastructure.formatter.FormatterModule;
import com.valvalio.android.brarelia.infrastructure.formatter.FormatterModule_ProvideMoneyFormatterFactory;
import com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.signup.BillingManagerImpl;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

public final class DaggerBrareliaProEliteSignUpComponent implements BrareliaProEliteSignUpComponent {
  /**
   * Parent component that supplies repositories, schedulers, analytics, the error service and use
   * cases; every lookup is null-checked at the moment it is used.
   */
  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private final FragmentActivity activity;

  private final BrareliaProEliteSignUpContract.View view;

  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  private final Event.SaasSubscriptionEvent.Source source;

  private final SaasSubscriptionTier subscriptionTier;

  /**
   * Always a new FormatterModule created in build(); the Builder has no setter for it.
   */
  private final FormatterModule formatterModule;

  /**
   * Only Builder.build() calls this, after confirming that all six values are non-null, so none of
   * these fields is null.
   */
  private DaggerBrareliaProEliteSignUpComponent(FormatterModule formatterModuleParam,
      BrareliaApplicationComponent brareliaApplicationComponentParam,
      LifecycleScopeProvider<?> lifecycleScopeProviderParam, FragmentActivity activityParam,
      BrareliaProEliteSignUpContract.View viewParam, Event.SaasSubscriptionEvent.Source sourceParam,
      SaasSubscriptionTier subscriptionTierParam)  {
    this.activity = activityParam;
    this.view = viewParam;
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;
    this.lifecycleScopeProvider = lifecycleScopeProviderParam;
    this.formatterModule = formatterModuleParam;
    this.source = sourceParam;
    this.subscriptionTier = subscriptionTierParam;
  }

  public static BrareliaProEliteSignUpComponent.Builder builder() {
    return new DaggerBrareliaProEliteSignUpComponent.Builder();
  }

  /**
   * Returns a new instance on each call, bound to the activity given to the builder.
   */
  private BillingManagerImpl billingManagerImpl() {
    return new BillingManagerImpl(activity);
  }

  /**
   * Gets the formatter from the module, using the user settings repository; if the app component
   * returns null for it, a NullPointerException with the message shown is thrown first.
   */
  private MoneyFormatter moneyFormatter() {
    return FormatterModule_ProvideMoneyFormatterFactory.provideMoneyFormatter(formatterModule, Preconditions.checkNotNull(brareliaApplicationComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Pairs the billing repository with a new formatter, so each call rebuilds the formatter as
   * well.
   */
  private GetSubscriptionPlansUseCase getSubscriptionPlansUseCase() {
    return new GetSubscriptionPlansUseCase(Preconditions.checkNotNull(brareliaApplicationComponent.billingRepository(), "Cannot return null from a non-@Nullable component method"), moneyFormatter());
  }

  /**
   * Gives the presenter locally built objects (billing manager, plans use case) together with
   * services from the app component: error service, active-subscription use case, Pro use case,
   * analytics and both schedulers. The source and tier from the builder come last. The argument
   * order must match the presenter constructor's parameter order.
   */
  private BrareliaProEliteSignUpPresenter brareliaProEliteSignUpPresenter() {
    return new BrareliaProEliteSignUpPresenter(billingManagerImpl(), view, Preconditions.checkNotNull(brareliaApplicationComponent.errorService(), "Cannot return null from a non-@Nullable component method"), lifecycleScopeProvider, getSubscriptionPlansUseCase(), Preconditions.checkNotNull(brareliaApplicationComponent.getActiveSubscriptionUseCase(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaProUseCase(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), source, subscriptionTier);
  }

  @Override
  public void inject(BrareliaProEliteSignUpFragment fragment) {
    injectBrareliaProEliteSignUpFragment(fragment);
  }

  private BrareliaProEliteSignUpFragment injectBrareliaProEliteSignUpFragment(
      BrareliaProEliteSignUpFragment instance) {
    // Each inject builds a new presenter and, with it, new BillingManagerImpl, plans use case and
    // formatter objects; a second call replaces the presenter that the first call set.
    BrareliaProEliteSignUpFragment_MembersInjector.injectPresenter(instance, brareliaProEliteSignUpPresenter());
    return instance;
  }

  /**
   * Holds the values for one component; every setter rejects null right away, so a bad value is
   * reported at the call that passed it.
   */
  private static final class Builder implements BrareliaProEliteSignUpComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private FragmentActivity activity;

    private BrareliaProEliteSignUpContract.View view;

    private Event.SaasSubscriptionEvent.Source source;

    private SaasSubscriptionTier subscriptionTier;

    @Override
    public Builder appComponent(BrareliaApplicationComponent appComponent) {
      this.brareliaApplicationComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder lifecycleScopeProvider(LifecycleScopeProvider<?> lifecycleScopeProvider) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProvider);
      return this;
    }

    @Override
    public Builder activity(FragmentActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public Builder view(BrareliaProEliteSignUpContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder source(Event.SaasSubscriptionEvent.Source source) {
      this.source = Preconditions.checkNotNull(source);
      return this;
    }

    @Override
    public Builder subscriptionTier(SaasSubscriptionTier subscriptionTier) {
      this.subscriptionTier = Preconditions.checkNotNull(subscriptionTier);
      return this;
    }

    /**
     * Every value is required here, so any missing setter call makes build() fail instead of
     * producing a partly filled component.
     */
    @Override
    public BrareliaProEliteSignUpComponent build() {
      // Each check throws IllegalStateException naming the class when its setter was never called;
      // the order of the checks decides which missing value is reported first.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      Preconditions.checkBuilderRequirement(activity, FragmentActivity.class);
      Preconditions.checkBuilderRequirement(view, BrareliaProEliteSignUpContract.View.class);
      Preconditions.checkBuilderRequirement(source, Event.SaasSubscriptionEvent.Source.class);
      Preconditions.checkBuilderRequirement(subscriptionTier, SaasSubscriptionTier.class);
      // The arguments follow the private constructor's parameter order, with the new
      // FormatterModule first, whereas the fields are declared in a different order.
      return new DaggerBrareliaProEliteSignUpComponent(new FormatterModule(), brareliaApplicationComponent, lifecycleScopeProvider, activity, view, source, subscriptionTier);
    }
  }
}
