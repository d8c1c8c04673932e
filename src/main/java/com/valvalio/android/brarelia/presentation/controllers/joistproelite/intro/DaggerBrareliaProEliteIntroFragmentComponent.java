/*
 * Builds the object graph for the Pro Elite intro fragment. A Builder collects the app-wide
 * component and the per-screen values: activity, view, lifecycle scope, analytics source, document
 * type and tier. build() checks those values and creates the component, and inject() then fills
 * the fragment's fields. Each private factory method creates new objects on every call, taking
 * shared services from the app component and null-checking each one. A fragment injected twice
 * therefore gets a second presenter with its own BillingManagerImpl, ErrorService and plans use
 * case.
 */
package com.valvalio.android.brarelia.presentation.controllers.joistproelite.intro;

import androidx.fragment.app.FragmentActivity;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.application.ErrorService;
import com.valvalio.android.brarelia.domain.billing.GetSubscriptionPlansUseCase;
import com.valvalio.android.brarelia.domain.document.DocumentType;
import com.valvalio.android.brarelia.domain.formatter.MoneyFormatter;
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier;
import com.valvalio.android.brarelia.infrastructure.analytics.Event;
import com.valvalio.android.brarelia.infrastructure.formatter.FormatterModule;
import com.valvalio.android.brarelia.infrastructure.formatter.FormatterModule_ProvideMoneyFormatterFactory;
import com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.signup.BillingManagerImpl;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

public final class DaggerBrareliaProEliteIntroFragmentComponent implements BrareliaProEliteIntroFragmentComponent {
  /**
   * Parent component that supplies repositories, schedulers, analytics, the experiment and other
   * services; each lookup through it is null-checked at the moment it is used, not at build time.
   */
  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private final FragmentActivity activity;

  private final BrareliaProEliteIntroContract.View view;

  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  private final Event.SaasSubscriptionEvent.Source source;

  /**
   * The only per-screen value that the builder does not require, so it may be null here; it is
   * passed to the presenter unchanged.
   */
  private final DocumentType documentType;

  private final SaasSubscriptionTier subscriptionTier;

  /**
   * Always a new FormatterModule created in build(); the Builder offers no setter for it, so
   * callers cannot supply their own.
   */
  private final FormatterModule formatterModule;

  /**
   * Reached only through Builder.build(), which has already checked every required value, so only
   * documentType can arrive as null.
   */
  private DaggerBrareliaProEliteIntroFragmentComponent(FormatterModule formatterModuleParam,
      BrareliaApplicationComponent brareliaApplicationComponentParam,
      LifecycleScopeProvider<?> lifecycleScopeProviderParam, FragmentActivity activityParam,
      Event.SaasSubscriptionEvent.Source sourceParam, DocumentType documentTypeParam,
      SaasSubscriptionTier subscriptionTierParam, BrareliaProEliteIntroContract.View viewParam)  {
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;
    this.activity = activityParam;
    this.view = viewParam;
    this.lifecycleScopeProvider = lifecycleScopeProviderParam;
    this.source = sourceParam;
    this.documentType = documentTypeParam;
    this.subscriptionTier = subscriptionTierParam;
    this.formatterModule = formatterModuleParam;
  }

  public static BrareliaProEliteIntroFragmentComponent.Builder builder() {
    return new DaggerBrareliaProEliteIntroFragmentComponent.Builder();
  }

  /**
   * Returns a new instance on each call, bound to the activity given to the builder.
   */
  private BillingManagerImpl billingManagerImpl() {
    return new BillingManagerImpl(activity);
  }

  /**
   * Gets the formatter from the module, using the user settings repository; if the app component
   * returns null for that repository, a NullPointerException with the message shown is thrown
   * before the module is called.
   */
  private MoneyFormatter moneyFormatter() {
    return FormatterModule_ProvideMoneyFormatterFactory.provideMoneyFormatter(formatterModule, Preconditions.checkNotNull(brareliaApplicationComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Pairs the billing repository with a new formatter, so each call also rebuilds the formatter.
   */
  private GetSubscriptionPlansUseCase getSubscriptionPlansUseCase() {
    return new GetSubscriptionPlansUseCase(Preconditions.checkNotNull(brareliaApplicationComponent.billingRepository(), "Cannot return null from a non-@Nullable component method"), moneyFormatter());
  }

  /**
   * Constructed here from the application context and the authenticated application, whereas the
   * sign-up component takes its ErrorService from the app component.
   */
  private ErrorService errorService() {
    return new ErrorService(Preconditions.checkNotNull(brareliaApplicationComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.authenticatedApplication(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Gives the presenter three kinds of input: objects built locally (billing manager, plans use
   * case, error service), services from the app component, and the builder's screen values. The
   * billing repository is looked up twice per call, once directly and once inside
   * getSubscriptionPlansUseCase. The arguments must stay in the order of the presenter
   * constructor's parameters.
   */
  private BrareliaProEliteIntroPresenter brareliaProEliteIntroPresenter() {
    return new BrareliaProEliteIntroPresenter(billingManagerImpl(), Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), view, Preconditions.checkNotNull(brareliaApplicationComponent.billingRepository(), "Cannot return null from a non-@Nullable component method"), lifecycleScopeProvider, Preconditions.checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaProEliteSettingBadgingService(), "Cannot return null from a non-@Nullable component method"), source, documentType, subscriptionTier, Preconditions.checkNotNull(brareliaApplicationComponent.brareliaProUseCase(), "Cannot return null from a non-@Nullable component method"), getSubscriptionPlansUseCase(), errorService(), activity, Preconditions.checkNotNull(brareliaApplicationComponent.brareliaExperiment(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(BrareliaProEliteIntroFragment fragment) {
    injectBrareliaProEliteIntroFragment(fragment);
  }

  private BrareliaProEliteIntroFragment injectBrareliaProEliteIntroFragment(
      BrareliaProEliteIntroFragment instance) {
    // brareliaExperiment is looked up separately for the fragment and for the presenter, once per
    // call.
    BrareliaProEliteIntroFragment_MembersInjector.injectBrareliaExperiment(instance, Preconditions.checkNotNull(brareliaApplicationComponent.brareliaExperiment(), "Cannot return null from a non-@Nullable component method"));
    // Building the presenter runs every factory method above once per inject, and builds one more
    // BillingManagerImpl, ErrorService and formatter each time.
    BrareliaProEliteIntroFragment_MembersInjector.injectPresenter(instance, brareliaProEliteIntroPresenter());
    return instance;
  }

  /**
   * Holds the values for one component; every setter except documentType rejects null right away
   * with a NullPointerException.
   */
  private static final class Builder implements BrareliaProEliteIntroFragmentComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private FragmentActivity activity;

    private Event.SaasSubscriptionEvent.Source source;

    private DocumentType documentType;

    private SaasSubscriptionTier subscriptionTier;

    private BrareliaProEliteIntroContract.View view;

    @Override
    public Builder appComponent(BrareliaApplicationComponent appComponent) {
      // Fails at the setter call instead of at build(), so a null component is reported where it
      // was passed in.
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
    public Builder source(Event.SaasSubscriptionEvent.Source source) {
      this.source = Preconditions.checkNotNull(source);
      return this;
    }

    @Override
    public Builder documentType(DocumentType documentType) {
      // Has no null check and is not among build()'s requirements: calling only the other six
      // setters still produces a component whose documentType is null.
      this.documentType = documentType;
      return this;
    }

    @Override
    public Builder subscriptionTier(SaasSubscriptionTier subscriptionTier) {
      this.subscriptionTier = Preconditions.checkNotNull(subscriptionTier);
      return this;
    }

    @Override
    public Builder view(BrareliaProEliteIntroContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public BrareliaProEliteIntroFragmentComponent build() {
      // Each check throws IllegalStateException naming the class if that setter was never called;
      // documentType is left out, and the order of the checks decides which missing value is
      // reported first.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      Preconditions.checkBuilderRequirement(activity, FragmentActivity.class);
      Preconditions.checkBuilderRequirement(source, Event.SaasSubscriptionEvent.Source.class);
      Preconditions.checkBuilderRequirement(subscriptionTier, SaasSubscriptionTier.class);
      Preconditions.checkBuilderRequirement(view, BrareliaProEliteIntroContract.View.class);
      // The arguments follow the private constructor's parameter order, with the new
      // FormatterModule first and view last.
      return new DaggerBrareliaProEliteIntroFragmentComponent(new FormatterModule(), brareliaApplicationComponent, lifecycleScopeProvider, activity, source, documentType, subscriptionTier, view);
    }
  }
}
