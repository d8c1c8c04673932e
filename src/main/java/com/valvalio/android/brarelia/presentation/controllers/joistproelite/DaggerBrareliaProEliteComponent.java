/*
 * Assembles a BrareliaProEliteActivity from builder inputs and the application component.
 * builder() returns the private Builder; its setters record five values, and build() requires four
 * of them before handing all five to the private constructor. On inject, a new
 * BrareliaProElitePresenter is built from the view, the application component's brareliaProUseCase
 * and the source. It is written into the activity along with the component's brareliaExperiment,
 * using the activity's static member setters.
 */
package com.valvalio.android.brarelia.presentation.controllers.joistproelite;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.domain.document.DocumentType;
import com.valvalio.android.brarelia.infrastructure.analytics.Event;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

/**
 * Component for one BrareliaProEliteActivity. As fields it keeps only view, source and the
 * application component; the presenter and the experiment are built or fetched from these on each
 * inject.
 */
public final class DaggerBrareliaProEliteComponent implements BrareliaProEliteComponent {
  private final BrareliaProEliteContract.View view;

  private final Event.SaasSubscriptionEvent.Source source;

  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private DaggerBrareliaProEliteComponent(BrareliaApplicationComponent brareliaApplicationComponent,
      LifecycleScopeProvider<?> lifecycleScopeProvider, BrareliaProEliteContract.View view,
      DocumentType documentType, Event.SaasSubscriptionEvent.Source source) {

    this.view = view;
    this.brareliaApplicationComponent = brareliaApplicationComponent;
    this.source = source;
  }

  public static BrareliaProEliteComponent.Builder builder() {
    return new DaggerBrareliaProEliteComponent.Builder();
  }

  @Override
  public void inject(BrareliaProEliteActivity brareliaProEliteActivity) {
    injectBrareliaProEliteActivity(brareliaProEliteActivity);
  }

  /**
   * The presenter is set before the experiment. A null from brareliaExperiment() throws
   * NullPointerException with the given message after the presenter is already in place.
   */
  private BrareliaProEliteActivity injectBrareliaProEliteActivity(
      BrareliaProEliteActivity brareliaProEliteActivity) {
    BrareliaProEliteActivity_MembersInjector.injectPresenter(brareliaProEliteActivity,
        brareliaProElitePresenter());
    BrareliaProEliteActivity_MembersInjector.injectBrareliaExperiment(brareliaProEliteActivity,
        Preconditions.checkNotNull(
            brareliaApplicationComponent.brareliaExperiment(),
            "Cannot return null from a non-@Nullable component method"));
    return brareliaProEliteActivity;
  }

  /**
   * Returns a new presenter on each call, so a second inject gives the activity a second
   * presenter. brareliaProUseCase() is checked for null before the presenter is constructed, and
   * source is the value fixed when build() ran.
   */
  private BrareliaProElitePresenter brareliaProElitePresenter() {
    return new BrareliaProElitePresenter(
        view,
        Preconditions.checkNotNull(
            brareliaApplicationComponent.brareliaProUseCase(),
            "Cannot return null from a non-@Nullable component method"),
        source);
  }

  private static final class Builder implements BrareliaProEliteComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private BrareliaProEliteContract.View view;

    private DocumentType documentType;

    private Event.SaasSubscriptionEvent.Source source;

    /**
     * Every setter except documentType fails fast with NullPointerException on null. Each returns
     * this, so calls can be chained in any order.
     */
    @Override
    public DaggerBrareliaProEliteComponent.Builder appComponent(
        BrareliaApplicationComponent brareliaApplicationComponent) {
      this.brareliaApplicationComponent = Preconditions.checkNotNull(brareliaApplicationComponent);
      return this;
    }

    @Override
    public DaggerBrareliaProEliteComponent.Builder lifecycleScopeProvider(
        LifecycleScopeProvider<?> lifecycleScopeProvider) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProvider);
      return this;
    }

    @Override
    public DaggerBrareliaProEliteComponent.Builder view(BrareliaProEliteContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * documentType is optional: this setter stores whatever it gets, null included, and build()
     * does not check it.
     */
    @Override
    public DaggerBrareliaProEliteComponent.Builder documentType(DocumentType documentType) {
      this.documentType = documentType;
      return this;
    }

    @Override
    public DaggerBrareliaProEliteComponent.Builder source(
        Event.SaasSubscriptionEvent.Source source) {
      this.source = Preconditions.checkNotNull(source);
      return this;
    }

    @Override
    public BrareliaProEliteComponent build() {
      // There are four requirement checks, run in this order, and the first unset value throws
      // IllegalStateException naming its class. For example, calling only appComponent and view
      // makes build() fail on LifecycleScopeProvider before source is looked at.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      Preconditions.checkBuilderRequirement(view, BrareliaProEliteContract.View.class);
      Preconditions.checkBuilderRequirement(source, Event.SaasSubscriptionEvent.Source.class);
      return new DaggerBrareliaProEliteComponent(
          brareliaApplicationComponent, lifecycleScopeProvider, view, documentType, source);
    }
  }
}
