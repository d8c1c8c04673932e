/*
 * Connects DeprecateMarkupTooltipView2 to a DeprecateMarkupTooltip2Presenter. The Builder takes
 * the application component, a DeprecateMarkupTooltipContract.View, a ScopeProvider and
 * SharedPreferences, and build insists on all four. inject builds the presenter from the view, the
 * preference store and the wall clock, then stores it in the view. The view parameter uses the
 * same DeprecateMarkupTooltipContract.View type as the other markup tooltip component.
 */
package com.valvalio.android.brarelia.controls.tooltip.markup;

import android.content.SharedPreferences;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.uber.autodispose.ScopeProvider;

import dagger.internal.Preconditions;

public final class DaggerDeprecateMarkupTooltip2Component implements DeprecateMarkupTooltip2Component {
  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private final DeprecateMarkupTooltipContract.View view;

  private DaggerDeprecateMarkupTooltip2Component(BrareliaApplicationComponent brareliaApplicationComponent,
      DeprecateMarkupTooltipContract.View view, ScopeProvider scopeProvider,
      SharedPreferences sharedPreferences) {
    this.view = view;
    this.brareliaApplicationComponent = brareliaApplicationComponent;
  }

  public static DeprecateMarkupTooltip2Component.Builder builder() {
    return new Builder();
  }

  /**
   * Private, so a presenter is reachable only through inject. Each call makes a new one, and it
   * throws NullPointerException if the application component returns a null preference store or
   * wall clock.
   */
  private DeprecateMarkupTooltip2Presenter deprecateMarkupTooltip2Presenter() {
    return new DeprecateMarkupTooltip2Presenter(view,
        Preconditions.checkNotNull(brareliaApplicationComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(brareliaApplicationComponent.wallClock(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(DeprecateMarkupTooltipView2 view) {
    injectDeprecateMarkupTooltipView2(view);
  }

  /**
   * Hands the new presenter to the members injector and returns the view unchanged apart from that
   * field.
   */
  private DeprecateMarkupTooltipView2 injectDeprecateMarkupTooltipView2(
      DeprecateMarkupTooltipView2 instance) {
    DeprecateMarkupTooltipView2_MembersInjector.injectPresenter(instance, deprecateMarkupTooltip2Presenter());
    return instance;
  }

  /**
   * Each setter null-checks its argument right away and returns this. A repeated call replaces the
   * earlier value.
   */
  private static final class Builder implements DeprecateMarkupTooltip2Component.Builder {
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
    public DeprecateMarkupTooltip2Component build() {
      // Checked in order, so the first unset input is the one named in the IllegalStateException.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(view, DeprecateMarkupTooltipContract.View.class);
      Preconditions.checkBuilderRequirement(scopeProvider, ScopeProvider.class);
      Preconditions.checkBuilderRequirement(sharedPreferences, SharedPreferences.class);
      return new DaggerDeprecateMarkupTooltip2Component(brareliaApplicationComponent, view, scopeProvider,
          sharedPreferences);
    }
  }
}
