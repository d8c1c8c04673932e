/*
 * Dagger component that fills a CreateTransactionFragment with objects taken from a
 * BrareliaApplicationComponent. The Builder must be given that parent before build is called.
 * inject then pulls five objects from the parent, null-checks each one and hands it to
 * CreateTransactionFragment_MembersInjector. Only the parent reference is stored, so every inject
 * call asks the parent afresh, and any sharing of instances depends on the parent's scoping.
 */
package com.valvalio.android.brarelia.presentation.controllers.transaction;

import com.valvalio.android.dagger.BrareliaApplicationComponent;

import static dagger.internal.Preconditions.checkBuilderRequirement;
import static dagger.internal.Preconditions.checkNotNull;

public final class DaggerCreateTransactionComponent implements CreateTransactionComponent {

  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private DaggerCreateTransactionComponent(BrareliaApplicationComponent brareliaApplicationComponentParam) {

    this.brareliaApplicationComponent = brareliaApplicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }


  @Override
  public void inject(CreateTransactionFragment createTransactionFragment) {
    injectCreateTransactionFragment(createTransactionFragment);
  }


  private CreateTransactionFragment injectCreateTransactionFragment(
      CreateTransactionFragment instance) {
    // Fields are set one at a time in this order. If a parent method returns null, checkNotNull
    // throws a NullPointerException with the message shown. The fields before it keep their new
    // values and the fields after it stay unset.
    CreateTransactionFragment_MembersInjector.injectDataformattingService(instance,
        checkNotNull(
            brareliaApplicationComponent.dataFormattingService(),
            "Cannot return null from a non-@Nullable component method"));
    CreateTransactionFragment_MembersInjector.injectCurrencyService(instance,
        checkNotNull(
            brareliaApplicationComponent.currencyService(),
            "Cannot return null from a non-@Nullable component method"));
    CreateTransactionFragment_MembersInjector.injectDocumentDetailRepository(instance,
        checkNotNull(
            brareliaApplicationComponent.documentDetailRepository(),
            "Cannot return null from a non-@Nullable component method"));
    CreateTransactionFragment_MembersInjector.injectTransactionRepository(instance,
        checkNotNull(
            brareliaApplicationComponent.provideTransactionRepository(),
            "Cannot return null from a non-@Nullable component method"));
    CreateTransactionFragment_MembersInjector.injectAnalyticsTrackingService(instance,
        checkNotNull(
            brareliaApplicationComponent.analyticsTrackingService(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private Builder() {
    }

    public Builder brareliaApplicationComponent(BrareliaApplicationComponent brareliaApplicationComponent) {
      // A null parent is rejected here at once with a NullPointerException, before build is ever
      // reached.
      this.brareliaApplicationComponent = checkNotNull(brareliaApplicationComponent);
      return this;
    }

    public CreateTransactionComponent build() {
      // Throws IllegalStateException if the setter above was never called, so no component can be
      // built without a parent.
      checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      return new DaggerCreateTransactionComponent(brareliaApplicationComponent);
    }
  }
}
