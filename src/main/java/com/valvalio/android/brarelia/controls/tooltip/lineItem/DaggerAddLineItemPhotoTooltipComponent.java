/*
 * Builds the dependency graph for the add-line-item-photo tooltip. The Builder gathers the
 * application component, the view, a ScopeProvider and SharedPreferences, and build verifies that
 * each was supplied. inject then gives an AddLineItemPhotoTooltipView a new
 * AddLineItemPhotoTooltipPresenter. That presenter is assembled from the view plus the preference
 * store and wall clock taken from the application component.
 */
package com.valvalio.android.brarelia.controls.tooltip.lineItem;

import android.content.SharedPreferences;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.uber.autodispose.ScopeProvider;

import dagger.internal.Preconditions;

public final class DaggerAddLineItemPhotoTooltipComponent implements AddLineItemPhotoTooltipComponent {
  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private final AddLineItemPhotoTooltipContract.View view;

  private DaggerAddLineItemPhotoTooltipComponent(BrareliaApplicationComponent brareliaApplicationComponent,
      AddLineItemPhotoTooltipContract.View view, ScopeProvider scopeProvider,
      SharedPreferences sharedPreferences) {
    this.view = view;
    this.brareliaApplicationComponent = brareliaApplicationComponent;
  }

  public static AddLineItemPhotoTooltipComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new presenter per call. The preference store is fetched before the wall clock, and a
   * null from either stops construction with a NullPointerException.
   */
  public AddLineItemPhotoTooltipPresenter presenter() {
    return new AddLineItemPhotoTooltipPresenter(view,
        Preconditions.checkNotNull(brareliaApplicationComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.wallClock(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(AddLineItemPhotoTooltipView view) {
    injectAddLineItemPhotoTooltipView(view);
  }

  /**
   * Sets the freshly built presenter on the view and returns that same view instance.
   */
  private AddLineItemPhotoTooltipView injectAddLineItemPhotoTooltipView(
      AddLineItemPhotoTooltipView instance) {
    AddLineItemPhotoTooltipView_MembersInjector.injectPresenter(instance, presenter());
    return instance;
  }

  /**
   * The setters reject null immediately and return this, so they can be chained in any order. Only
   * build checks that all four inputs were given.
   */
  private static final class Builder implements AddLineItemPhotoTooltipComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private AddLineItemPhotoTooltipContract.View view;

    private ScopeProvider scopeProvider;

    private SharedPreferences sharedPreferences;

    @Override
    public Builder appComponent(BrareliaApplicationComponent appComponent) {
      this.brareliaApplicationComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(AddLineItemPhotoTooltipContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder scopeProvider(ScopeProvider scopeProvider) {
      this.scopeProvider = Preconditions.checkNotNull(scopeProvider);
      return this;
    }

    @Override
    public Builder sharedPreferences(SharedPreferences sharedPreferences) {
      this.sharedPreferences = Preconditions.checkNotNull(sharedPreferences);
      return this;
    }

    @Override
    public AddLineItemPhotoTooltipComponent build() {
      // Missing inputs are reported one at a time through IllegalStateException, starting with the
      // application component. For example, if both view and scopeProvider are unset, only the
      // missing view is reported.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(view, AddLineItemPhotoTooltipContract.View.class);
      Preconditions.checkBuilderRequirement(scopeProvider, ScopeProvider.class);
      Preconditions.checkBuilderRequirement(sharedPreferences, SharedPreferences.class);
      return new DaggerAddLineItemPhotoTooltipComponent(brareliaApplicationComponent, view, scopeProvider,
          sharedPreferences);
    }
  }
}
