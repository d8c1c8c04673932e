/*
 * Builds a per-screen component for editing a change order. Its builder collects the data and
 * analytics components, a lifecycle scope provider, the activity, the view, a document id, a
 * currency code, a change order id and an optional duplicate change order, and build stores them
 * once. Each inject call then writes three fields into the activity. The currency service and
 * total calculator come from the data component, and a newly constructed presenter receives the
 * stored values along with services pulled from both components.
 */
package com.valvalio.android.changeorders.create;

import androidx.appcompat.app.AppCompatActivity;

import com.valvalio.android.dagger.AnalyticsComponent;
import com.valvalio.android.brarelia.dagger.DataComponent;
import com.valvalio.android.brarelia.domain.changeorder.ChangeOrder;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

public final class DaggerCreateChangeOrderComponent implements CreateChangeOrderComponent {
  /**
   * documentId and changeOrderId are boxed Long values, so a builder field that was never set
   * stays null, which is what build checks.
   */
  private final Long documentId;

  private final AppCompatActivity activity;

  private final String currencyCode;

  private final Long changeOrderId;

  /**
   * The only stored value that may be null. It is passed to the presenter unchanged.
   */
  private final ChangeOrder duplicateChangeOrder;

  private final DataComponent dataComponent;

  private final AnalyticsComponent analyticsComponent;

  private final ChangeOrderEditContract.View view;

  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  private DaggerCreateChangeOrderComponent(DataComponent dataComponentParam,
      AnalyticsComponent analyticsComponentParam,
      LifecycleScopeProvider<?> lifecycleScopeProviderParam,
      AppCompatActivity activityParam, Long documentIdParam, String currencyCodeParam,
      Long changeOrderIdParam, ChangeOrder duplicateChangeOrderParam,
      ChangeOrderEditContract.View viewParam) {
    this.dataComponent = dataComponentParam;
    this.view = viewParam;
    this.lifecycleScopeProvider = lifecycleScopeProviderParam;
    this.documentId = documentIdParam;
    this.activity = activityParam;
    this.currencyCode = currencyCodeParam;
    this.changeOrderId = changeOrderIdParam;
    this.analyticsComponent = analyticsComponentParam;
    this.duplicateChangeOrder = duplicateChangeOrderParam;
  }

  public static CreateChangeOrderComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new presenter on every call, with no caching. It mixes stored builder values (view,
   * lifecycle scope, document id, activity, currency code, change order id, duplicate) with
   * services fetched from the data and analytics components at this moment. A null from any of
   * those accessors throws NullPointerException before the presenter exists.
   */
  private ChangeOrderEditPresenter changeOrderEditPresenter() {
    return new ChangeOrderEditPresenter(view, lifecycleScopeProvider, Preconditions.checkNotNull(dataComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.changeOrderRepo(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.documentDetailRepository(), "Cannot return null from a non-@Nullable component method"), documentId, Preconditions.checkNotNull(dataComponent.errorService(), "Cannot return null from a non-@Nullable component method"), activity, Preconditions.checkNotNull(dataComponent.changeOrderTotalCalculator(), "Cannot return null from a non-@Nullable component method"), currencyCode, Preconditions.checkNotNull(dataComponent.currencyService(), "Cannot return null from a non-@Nullable component method"), changeOrderId, Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), duplicateChangeOrder);
  }

  @Override
  public void inject(ChangeOrderEditActivity activity) {
    injectChangeOrderEditActivity(activity);
  }

  /**
   * The currency service and total calculator are requested here and again while the presenter is
   * built. Whether the activity and presenter share instances therefore depends on the data
   * component. If building the presenter fails, currencyService is already set and the calculator
   * field is untouched.
   */
  private ChangeOrderEditActivity injectChangeOrderEditActivity(ChangeOrderEditActivity instance) {
    ChangeOrderEditActivity_MembersInjector.injectCurrencyService(instance, Preconditions.checkNotNull(dataComponent.currencyService(), "Cannot return null from a non-@Nullable component method"));
    ChangeOrderEditActivity_MembersInjector.injectPresenter(instance, changeOrderEditPresenter());
    ChangeOrderEditActivity_MembersInjector.injectChangeOrderTotalCalculator(instance, Preconditions.checkNotNull(dataComponent.changeOrderTotalCalculator(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Builder implements CreateChangeOrderComponent.Builder {
    private DataComponent dataComponent;

    private AnalyticsComponent analyticsComponent;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private AppCompatActivity activity;

    private Long documentId;

    private String currencyCode;

    private Long changeOrderId;

    private ChangeOrder duplicateChangeOrder;

    private ChangeOrderEditContract.View view;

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
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProvider);
      return this;
    }

    @Override
    public Builder activity(AppCompatActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    /**
     * The primitive long is boxed to Long, so the null check cannot fail here, and the field
     * becomes non-null once this is called.
     */
    @Override
    public Builder documentId(long documentId) {
      this.documentId = Preconditions.checkNotNull(documentId);
      return this;
    }

    @Override
    public Builder currencyCode(String currencyCode) {
      this.currencyCode = Preconditions.checkNotNull(currencyCode);
      return this;
    }

    @Override
    public Builder changeOrderId(long changeOrderId) {
      this.changeOrderId = Preconditions.checkNotNull(changeOrderId);
      return this;
    }

    /**
     * Unlike the other setters, this one accepts null without a check, and calling it at all is
     * optional.
     */
    @Override
    public Builder duplicateChangeOrder(ChangeOrder duplicateChangeOrder) {
      this.duplicateChangeOrder = duplicateChangeOrder;
      return this;
    }

    @Override
    public Builder view(ChangeOrderEditContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public CreateChangeOrderComponent build() {
      // Each unset required value raises IllegalStateException naming its type. The checks run in
      // this order, so the first missing one is reported, and duplicateChangeOrder is not among
      // them.
      Preconditions.checkBuilderRequirement(dataComponent, DataComponent.class);
      Preconditions.checkBuilderRequirement(analyticsComponent, AnalyticsComponent.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      Preconditions.checkBuilderRequirement(activity, AppCompatActivity.class);
      Preconditions.checkBuilderRequirement(documentId, Long.class);
      Preconditions.checkBuilderRequirement(currencyCode, String.class);
      Preconditions.checkBuilderRequirement(changeOrderId, Long.class);
      Preconditions.checkBuilderRequirement(view, ChangeOrderEditContract.View.class);
      // The argument order must match the private constructor's parameters, which differs from the
      // field declaration order. Because documentId and changeOrderId are both Long, swapping them
      // would still compile.
      return new DaggerCreateChangeOrderComponent(dataComponent, analyticsComponent, lifecycleScopeProvider, activity, documentId, currencyCode, changeOrderId, duplicateChangeOrder, view);
    }
  }
}
