/*
 * Fills OnboardingTutorialDialogFragment's preference store and analytics service from the
 * app-wide component. The builder requires that component and passes it to the constructor; each
 * inject call then fetches both values afresh from it, with no caching in this class.
 */
package com.valvalio.android.brarelia.presentation.refactoring.tutorial;

import com.valvalio.android.dagger.BrareliaApplicationComponent;

import dagger.internal.Preconditions;

public final class DaggerOnboardingTutorialDialogComponent implements OnboardingTutorialDialogComponent {
  /**
   * Sole dependency; queried again on every inject call.
   */
  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private DaggerOnboardingTutorialDialogComponent(
      BrareliaApplicationComponent brareliaApplicationComponentParam) {
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;
  }

  public static OnboardingTutorialDialogComponent.Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(OnboardingTutorialDialogFragment dialogFragment) {
    injectOnboardingTutorialDialogFragment(dialogFragment);
  }

  /**
   * Sets the preference store before the analytics service, so if analyticsTrackingService()
   * returns null, the NullPointerException leaves the fragment with its preference store already
   * set.
   */
  private OnboardingTutorialDialogFragment injectOnboardingTutorialDialogFragment(
      OnboardingTutorialDialogFragment instance) {
    OnboardingTutorialDialogFragment_MembersInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(
            brareliaApplicationComponent.preferenceStore(),
            "Cannot return null from a non-@Nullable component method"));
    OnboardingTutorialDialogFragment_MembersInjector.injectAnalyticsTrackingService(instance, Preconditions.checkNotNull(
            brareliaApplicationComponent.analyticsTrackingService(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * A null argument to appComponent throws NullPointerException at once, and build throws
   * IllegalStateException if appComponent was never called; one builder can build several
   * components.
   */
  private static final class Builder implements OnboardingTutorialDialogComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    @Override
    public DaggerOnboardingTutorialDialogComponent.Builder appComponent(
        BrareliaApplicationComponent component) {
      this.brareliaApplicationComponent = Preconditions.checkNotNull(component);
      return this;
    }

    @Override
    public OnboardingTutorialDialogComponent build() {
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      return new DaggerOnboardingTutorialDialogComponent(brareliaApplicationComponent);
    }
  }
}
