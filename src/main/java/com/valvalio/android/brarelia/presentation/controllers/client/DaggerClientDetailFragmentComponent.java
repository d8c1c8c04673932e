/*
 * Builds a component that fills a ClientDetailFragment's fields from a
 * BrareliaApplicationComponent. A caller gets a Builder, supplies the application component, calls
 * build(), then calls inject(fragment). Injection sets the repository, communication service,
 * error service and main scheduler in that order, and checks that each value from the application
 * component is non-null.
 */
package com.valvalio.android.brarelia.presentation.controllers.client;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.application.CommunicationService;

import dagger.internal.Preconditions;

public final class DaggerClientDetailFragmentComponent implements ClientDetailFragmentComponent {
  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private DaggerClientDetailFragmentComponent(BrareliaApplicationComponent brareliaApplicationComponentParam) {
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(ClientDetailFragment clientDetailFragment) {
    injectClientDetailFragment(clientDetailFragment);
  }

  /**
   * Creates a new CommunicationService from the application context on every call, so each
   * injected fragment gets its own instance.
   */
  private CommunicationService communicationService() {
    return new CommunicationService(Preconditions.checkNotNull(brareliaApplicationComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Each checkNotNull throws NullPointerException with the given message when the application
   * component returns null. A failure partway through leaves the fields set before it in place.
   */
  private ClientDetailFragment injectClientDetailFragment(ClientDetailFragment instance) {
    ClientDetailFragment_MembersInjector.injectClientRepository(instance, Preconditions.checkNotNull(brareliaApplicationComponent.clientRepository(), "Cannot return null from a non-@Nullable component method"));
    ClientDetailFragment_MembersInjector.injectCommunicationService(instance, communicationService());
    ClientDetailFragment_MembersInjector.injectErrorService(instance, Preconditions.checkNotNull(brareliaApplicationComponent.errorService(), "Cannot return null from a non-@Nullable component method"));
    ClientDetailFragment_MembersInjector.injectMainScheduler(instance, Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private Builder() {
    }

    public Builder brareliaApplicationComponent(
        BrareliaApplicationComponent brareliaApplicationComponent) {
      // Rejects null at once, so a null argument fails here rather than at build().
      this.brareliaApplicationComponent = Preconditions.checkNotNull(brareliaApplicationComponent);
      return this;
    }

    public ClientDetailFragmentComponent build() {
      // Throws IllegalStateException when brareliaApplicationComponent(...) was not called before
      // build().
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      return new DaggerClientDetailFragmentComponent(brareliaApplicationComponent);
    }
  }
}
