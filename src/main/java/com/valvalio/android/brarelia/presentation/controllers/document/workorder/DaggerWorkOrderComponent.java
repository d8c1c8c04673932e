/*
 * Builds a WorkOrderPresenter and puts it into a WorkOrderFragment. A caller gets a Builder from
 * builder(), supplies the application component, the view, a lifecycle scope provider and the
 * document, and calls build(), which throws if any of the four was never set. The resulting
 * component keeps those four values. Each inject call asks the application component for the
 * remaining services, checks each one for null and constructs a fresh presenter from them, so two
 * fragments injected by one component never share a presenter.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.workorder;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.domain.document.detail.Document;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

public final class DaggerWorkOrderComponent implements WorkOrderComponent {
  private final WorkOrderContract.View view;

  private final Document document;

  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  private DaggerWorkOrderComponent(
      BrareliaApplicationComponent brareliaApplicationComponentParam,
      WorkOrderContract.View viewParam,
      LifecycleScopeProvider<?> lifecycleScopeProviderParam,
      Document documentParam) {
    this.view = viewParam;
    this.document = documentParam;
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;
    this.lifecycleScopeProvider = lifecycleScopeProviderParam;
  }

  public static WorkOrderComponent.Builder builder() {
    return new DaggerWorkOrderComponent.Builder();
  }

  /**
   * Arguments follow the order of the presenter's constructor. The view, document and scope
   * provider come from this component's fields, and the other six come from the application
   * component. A null from any of those six calls throws a NullPointerException with the message
   * shown.
   */
  private WorkOrderPresenter workOrderPresenter() {
    return new WorkOrderPresenter(
        view,
        document,
        Preconditions.checkNotNull(
            brareliaApplicationComponent.analyticsTrackingService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.userPreferenceStore(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.userRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.authenticationService(),
            "Cannot return null from a non-@Nullable component method"),
        lifecycleScopeProvider,
        Preconditions.checkNotNull(
            brareliaApplicationComponent.mainThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.backgroundThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.preferenceStore(),
            "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(WorkOrderFragment fragment) {
    injectWorkOrderFragment(fragment);
  }

  /**
   * Only the presenter field is set here. The instance is returned for chaining, but inject
   * ignores the return value.
   */
  private WorkOrderFragment injectWorkOrderFragment(WorkOrderFragment instance) {
    WorkOrderFragment_MembersInjector.injectPresenter(instance, workOrderPresenter());
    return instance;
  }

  private static final class Builder implements WorkOrderComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private WorkOrderContract.View view;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private Document document;

    @Override
    public Builder appComponent(BrareliaApplicationComponent component) {
      // Each setter rejects null at once, so a null argument fails at the setter itself, while a
      // setter that is never called fails later in build().
      this.brareliaApplicationComponent = Preconditions.checkNotNull(component);
      return this;
    }

    @Override
    public Builder view(WorkOrderContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder lifecycleScopeProvider(LifecycleScopeProvider<?> lifecycleScopeProvider) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProvider);
      return this;
    }

    @Override
    public Builder document(Document document) {
      this.document = Preconditions.checkNotNull(document);
      return this;
    }

    @Override
    public WorkOrderComponent build() {
      // checkBuilderRequirement throws an IllegalStateException naming the class when its setter
      // was never called. The four checks run in this order, so when several values are missing,
      // the application component is reported first.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(view, WorkOrderContract.View.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      Preconditions.checkBuilderRequirement(document, Document.class);
      return new DaggerWorkOrderComponent(
          brareliaApplicationComponent,
          view,
          lifecycleScopeProvider,
          document);
    }
  }
}
