/*
 * Wires DeprecateMarkupTooltipView to a DeprecateMarkupTooltipPresenter. The Builder requires the
 * application component, the view contract, a ScopeProvider and SharedPreferences. inject then
 * stores a presenter built from the view, the application's preference store and its wall clock.
 * Unlike the second markup component, presenter() is public, so callers can also obtain a
 * presenter without a view injection.
 */
package com.valvalio.android.brarelia.controls.tooltip.markup;

import android.content.SharedPreferences;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.uber.autodispose.ScopeProvider;

import dagger.internal.Preconditions;

public final class DaggerDeprecateMarkupTooltipComponent implements DeprecateMarkupTooltipComponent {
  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private final DeprecateMarkupTooltipContract.View view;

  private DaggerDeprecateMarkupTooltipComponent(BrareliaApplicationComponent brareliaApplicationComponent,
      DeprecateMarkupTooltipContract.View view, ScopeProvider scopeProvider,
      SharedPreferences sharedPreferences) {
    this.view = view;
    this.brareliaApplicationComponent = brareliaApplicationComponent;
  }

  public static DeprecateMarkupTooltipComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Returns a distinct presenter on every call, all sharing the one view held by this component. A
   * null preference store or wall clock causes a NullPointerException.
   */
  public DeprecateMarkupTooltipPresenter presenter() {
    return new DeprecateMarkupTooltipPresenter(view,
        Preconditions.checkNotNull(brareliaApplicationComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.wallClock(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(DeprecateMarkupTooltipView view) {
    injectDeprecateMarkupTooltipView(view);
  }

  /**
   * Sets the view's presenter from a fresh presenter() call and returns the same instance.
   */
  private DeprecateMarkupTooltipView injectDeprecateMarkupTooltipView(
      DeprecateMarkupTooltipView instance) {
    DeprecateMarkupTooltipView_MembersInjector.injectPresenter(instance, presenter());
    return instance;
  }

  /**
   * Setters fail fast on null and return this, so the calls can be chained. Requiredness is
   * enforced only when build runs.
   */
  private static final class Builder implements DeprecateMarkupTooltipComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private DeprecateMarkupTooltipContract.View view;

    private ScopeProvider scopeProvider;

    private SharedPreferences sharedPreferences;

    @Override
    public Builder appComponent(BrareliaApplicationComponent appComponent) {
      this.brareliaApplicationComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(DeprecateMarkupTooltipContract.View view) {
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
    public DeprecateMarkupTooltipComponent build() {
      // Throws IllegalStateException naming the first missing input, in the order application
      // component, view, scope provider, shared preferences.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(view, DeprecateMarkupTooltipContract.View.class);
      Preconditions.checkBuilderRequirement(scopeProvider, ScopeProvider.class);
      Preconditions.checkBuilderRequirement(sharedPreferences, SharedPreferences.class);
      return new DaggerDeprecateMarkupTooltipComponent(brareliaApplicationComponent, view, scopeProvider,
          sharedPreferences);
    }
  }
}
