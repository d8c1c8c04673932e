/*
 * Dagger component that injects a TransactionDetailsFragment using objects exposed by a
 * BrareliaApplicationComponent. Six dependencies come straight from the parent, each passed
 * through checkNotNull. A SettingsService is built here from five parent repositories. Only the
 * parent reference is stored, so each inject call queries the parent again and creates a fresh
 * SettingsService. Instances come only from a Builder that has received the parent.
 */
package com.valvalio.android.brarelia.presentation.controllers.transaction;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.application.SettingsService;

import static dagger.internal.Preconditions.checkBuilderRequirement;
import static dagger.internal.Preconditions.checkNotNull;

public final class DaggerTransactionDetailsControllerComponent implements TransactionDetailsControllerComponent {

  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private DaggerTransactionDetailsControllerComponent(BrareliaApplicationComponent brareliaApplicationComponentParam) {

    this.brareliaApplicationComponent = brareliaApplicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new SettingsService on every call from the user settings, company, user, contract and
   * social links repositories, in the order its constructor takes them. Nothing is cached, so two
   * injected fragments never share a SettingsService, though they may share repositories if the
   * parent scopes them.
   */
  private SettingsService settingsService() {
    return new SettingsService(
        checkNotNull(
            brareliaApplicationComponent.userSettingsRepository(),
            "Cannot return null from a non-@Nullable component method"),
        checkNotNull(
            brareliaApplicationComponent.companyRepository(),
            "Cannot return null from a non-@Nullable component method"),
        checkNotNull(
            brareliaApplicationComponent.userRepository(),
            "Cannot return null from a non-@Nullable component method"),
        checkNotNull(
            brareliaApplicationComponent.contractRepository(),
            "Cannot return null from a non-@Nullable component method"),
        checkNotNull(
            brareliaApplicationComponent.socialLinksRepository(),
            "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(TransactionDetailsFragment fragment) {
    injectTransactionDetailsFragment(fragment);
  }

  private TransactionDetailsFragment injectTransactionDetailsFragment(
      TransactionDetailsFragment instance) {
    // Fields are assigned in a fixed order, from the repository first to the settings service
    // last. A null from any parent method throws a NullPointerException citing the non-@Nullable
    // rule, and every later field stays unassigned.
    TransactionDetailsFragment_MembersInjector.injectTransactionRepository(instance,
        checkNotNull(
            brareliaApplicationComponent.provideTransactionRepository(),
            "Cannot return null from a non-@Nullable component method"));
    TransactionDetailsFragment_MembersInjector.injectErrorService(instance,
        checkNotNull(
            brareliaApplicationComponent.errorService(),
            "Cannot return null from a non-@Nullable component method"));
    TransactionDetailsFragment_MembersInjector.injectCurrencyService(instance,
        checkNotNull(
            brareliaApplicationComponent.currencyService(),
            "Cannot return null from a non-@Nullable component method"));
    TransactionDetailsFragment_MembersInjector.injectDataFormattingService(instance,
        checkNotNull(
            brareliaApplicationComponent.dataFormattingService(),
            "Cannot return null from a non-@Nullable component method"));
    // The main and background schedulers go into two fields of the same Scheduler type. Swapping
    // these two calls would still compile, but each field would receive the other scheduler.
    TransactionDetailsFragment_MembersInjector.injectMainScheduler(instance,
        checkNotNull(
            brareliaApplicationComponent.mainThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"));
    TransactionDetailsFragment_MembersInjector.injectBgScheduler(instance,
        checkNotNull(
            brareliaApplicationComponent.backgroundThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"));
    TransactionDetailsFragment_MembersInjector.injectSettingsService(instance, settingsService());
    return instance;
  }

  public static final class Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private Builder() {
    }

    public Builder brareliaApplicationComponent(BrareliaApplicationComponent brareliaApplicationComponent) {
      this.brareliaApplicationComponent = checkNotNull(brareliaApplicationComponent);
      return this;
    }

    public TransactionDetailsControllerComponent build() {
      // The setter already rejects null and this check rejects a missing call, so the private
      // constructor always receives a non-null parent.
      checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      return new DaggerTransactionDetailsControllerComponent(brareliaApplicationComponent);
    }
  }
}
