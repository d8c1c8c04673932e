/*
 * Wires a HelpFragment from an application-wide component. Callers must run builder(), then
 * brareliaApplicationComponent(...), then build(), and only then inject. inject pulls the user
 * repository, the error service and the experiment from the parent component, rejecting null with
 * a NullPointerException. It also creates a new CommunicationService around the parent's
 * application context. The only state kept is the parent component reference, so every lookup goes
 * back to it each time.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.help;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.application.CommunicationService;

import dagger.internal.Preconditions;

public final class DaggerHelpComponent implements HelpComponent {
  private final BrareliaApplicationComponent brareliaApplicationComponent;

  /**
   * The constructor is private so that instances come only from Builder.build(), which has already
   * checked that the parent is present.
   */
  private DaggerHelpComponent(BrareliaApplicationComponent brareliaApplicationComponentParam) {
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Returns nothing, and HelpFragment's four fields are set on the passed instance before this
   * call returns.
   */
  @Override
  public void inject(HelpFragment fragment) {
    injectHelpFragment(fragment);
  }

  /**
   * A new CommunicationService is built on every call, so each injected fragment gets its own
   * instance rather than a shared one.
   */
  private CommunicationService communicationService() {
    return new CommunicationService(Preconditions.checkNotNull(brareliaApplicationComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The three parent lookups each throw a NullPointerException carrying the given message if the
   * parent returns null. A failure partway leaves the earlier fields already assigned on the
   * fragment.
   */
  private HelpFragment injectHelpFragment(HelpFragment instance) {
    HelpFragment_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNull(brareliaApplicationComponent.userRepository(), "Cannot return null from a non-@Nullable component method"));
    HelpFragment_MembersInjector.injectCommunicationService(instance, communicationService());
    HelpFragment_MembersInjector.injectErrorService(instance, Preconditions.checkNotNull(brareliaApplicationComponent.errorService(), "Cannot return null from a non-@Nullable component method"));
    HelpFragment_MembersInjector.injectBrareliaExperiment(instance, Preconditions.checkNotNull(brareliaApplicationComponent.brareliaExperiment(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Collects the single required parent component before a DaggerHelpComponent can be created.
   */
  public static final class Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private Builder() {
    }

    /**
     * A null argument is rejected here at once, and a second call replaces the earlier component.
     */
    public Builder brareliaApplicationComponent(
        BrareliaApplicationComponent brareliaApplicationComponent) {
      this.brareliaApplicationComponent = Preconditions.checkNotNull(brareliaApplicationComponent);
      return this;
    }

    public HelpComponent build() {
      // Throws IllegalStateException if brareliaApplicationComponent(...) was never called.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      return new DaggerHelpComponent(brareliaApplicationComponent);
    }
  }
}
