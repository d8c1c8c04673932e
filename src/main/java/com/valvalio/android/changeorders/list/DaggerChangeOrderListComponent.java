/*
 * Holds the inputs for a change-order list screen (view, lifecycle scope, activity, document, pro
 * behavior) plus the data and analytics components, and uses them to inject
 * ChangeOrdersListActivity. Injection first builds a new ChangeOrderListPresenter from those
 * inputs and ten services taken from the parent components, then sets the activity's currency,
 * formatting, total-calculator and scheduler fields from the data component. The presenter and
 * activity get these services through separate calls, so they share instances only if the data
 * component returns the same object each time.
 */
package com.valvalio.android.changeorders.list;

import androidx.appcompat.app.AppCompatActivity;

import com.valvalio.android.dagger.AnalyticsComponent;
import com.valvalio.android.brarelia.dagger.DataComponent;
import com.valvalio.android.brarelia.domain.document.detail.Document;
import com.valvalio.android.brarelia.domain.pro.BrareliaProBehavior;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

/**
 * Carries per-screen state (view, activity, document, lifecycle scope and an optional
 * BrareliaProBehavior) plus two parent components.
 */
public final class DaggerChangeOrderListComponent implements ChangeOrderListComponent {
  private final ChangeOrderListContract.View view;

  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  private final DataComponent dataComponent;

  private final Document document;

  private final AppCompatActivity activity;

  private final AnalyticsComponent analyticsComponent;

  private final BrareliaProBehavior brareliaProBehavior;

  /**
   * Only the Builder calls this, after checking every input except brareliaProBehavior.
   */
  private DaggerChangeOrderListComponent(DataComponent dataComponent, AnalyticsComponent analyticsComponent,
      LifecycleScopeProvider<?> lifecycleScopeProvider, AppCompatActivity activity, Document document,
      BrareliaProBehavior brareliaProBehavior, ChangeOrderListContract.View view) {
    this.view = view;
    this.lifecycleScopeProvider = lifecycleScopeProvider;
    this.dataComponent = dataComponent;
    this.document = document;
    this.activity = activity;
    this.analyticsComponent = analyticsComponent;
    this.brareliaProBehavior = brareliaProBehavior;
  }

  /**
   * Each call returns a new Builder; setters may run in any order, and a later call to the same
   * setter replaces the earlier value.
   */
  public static ChangeOrderListComponent.Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(ChangeOrdersListActivity changeOrdersListActivity) {
    injectChangeOrdersListActivity(changeOrdersListActivity);
  }

  private ChangeOrderListPresenter changeOrderListPresenter() {
    // Arguments follow the presenter constructor: view, scope, user preferences, background then
    // main scheduler, experiment, document, repo, currency, errors, preferences, activity,
    // analytics, total calculator, pro behavior. A null from any parent method throws
    // NullPointerException before the presenter exists, while brareliaProBehavior is passed as it
    // stands.
    return new ChangeOrderListPresenter(view, lifecycleScopeProvider, Preconditions.checkNotNull(dataComponent.userPreferenceStore(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.experiment(), "Cannot return null from a non-@Nullable component method"), document, Preconditions.checkNotNull(dataComponent.changeOrderRepo(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.currencyService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.errorService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"), activity, Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.changeOrderTotalCalculator(), "Cannot return null from a non-@Nullable component method"), brareliaProBehavior);
  }

  private ChangeOrdersListActivity injectChangeOrdersListActivity(
      ChangeOrdersListActivity instance) {
    // The presenter gets its own service references from the component rather than reading them
    // from the activity, so the order of these six assignments does not change what either
    // receives.
    ChangeOrdersListActivity_MembersInjector.injectPresenter(instance, changeOrderListPresenter());
    ChangeOrdersListActivity_MembersInjector.injectCurrencyService(instance, Preconditions.checkNotNull(dataComponent.currencyService(), "Cannot return null from a non-@Nullable component method"));
    ChangeOrdersListActivity_MembersInjector.injectFormattingService(instance, Preconditions.checkNotNull(dataComponent.dataFormattingService(), "Cannot return null from a non-@Nullable component method"));
    ChangeOrdersListActivity_MembersInjector.injectChangeOrderTotalCalculator(instance, Preconditions.checkNotNull(dataComponent.changeOrderTotalCalculator(), "Cannot return null from a non-@Nullable component method"));
    // These two lines use separate component methods for the background and main schedulers; both
    // fields are Scheduler, so swapping the methods would still compile.
    ChangeOrdersListActivity_MembersInjector.injectBgScheduler(instance, Preconditions.checkNotNull(dataComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
    ChangeOrdersListActivity_MembersInjector.injectMainScheduler(instance, Preconditions.checkNotNull(dataComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Builder implements ChangeOrderListComponent.Builder {
    private ChangeOrderListContract.View view;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private DataComponent dataComponent;

    private Document document;

    private AppCompatActivity activity;

    private AnalyticsComponent analyticsComponent;

    private BrareliaProBehavior brareliaProBehavior;

    @Override
    public Builder dataComponent(DataComponent dataComponent) {
      this.dataComponent = Preconditions.checkNotNull(dataComponent);
      return this;
    }

    @Override
    public Builder analyticsComponent(AnalyticsComponent analyticsComponent) {
      this.analyticsComponent = Preconditions.checkNotNull(analyticsComponent);
      return this;
    }

    @Override
    public Builder lifecycleScopeProvider(LifecycleScopeProvider<?> lifecycleScopeProvider) {
      // The wildcard type lets a scope provider of any lifecycle event type through.
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProvider);
      return this;
    }

    @Override
    public Builder activity(AppCompatActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public Builder document(Document document) {
      // The document field is final, so it stays fixed for the component's lifetime; another
      // document needs a new component.
      this.document = Preconditions.checkNotNull(document);
      return this;
    }

    @Override
    public Builder brareliaProBehavior(BrareliaProBehavior brareliaProBehavior) {
      // Unlike the other setters this one accepts null, and build() does not require it, so the
      // presenter may receive a null brareliaProBehavior.
      this.brareliaProBehavior = brareliaProBehavior;
      return this;
    }

    @Override
    public Builder view(ChangeOrderListContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ChangeOrderListComponent build() {
      // brareliaProBehavior is not checked here. The other six must be set, or build() throws
      // IllegalStateException naming the missing type.
      Preconditions.checkBuilderRequirement(dataComponent, DataComponent.class);
      Preconditions.checkBuilderRequirement(analyticsComponent, AnalyticsComponent.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      Preconditions.checkBuilderRequirement(activity, AppCompatActivity.class);
      Preconditions.checkBuilderRequirement(document, Document.class);
      Preconditions.checkBuilderRequirement(view, ChangeOrderListContract.View.class);
      // All seven constructor parameters have distinct types, so a mistake in this argument order
      // fails to compile rather than mixing up values.
      return new DaggerChangeOrderListComponent(dataComponent, analyticsComponent, lifecycleScopeProvider,
          activity, document, brareliaProBehavior, view);
    }
  }
}
