/*
 * Builds a component that injects a DocumentContractsListFragment with a SettingsService, an error
 * service and a main scheduler, all drawn from a BrareliaApplicationComponent. Calls go builder(),
 * brareliaApplicationComponent(...), build(), then inject(fragment). The component keeps only the
 * application component and asks it for dependencies each time inject runs.
 */
package com.valvalio.android.brarelia.presentation.controllers.document;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.application.SettingsService;

import dagger.internal.Preconditions;

public final class DaggerDocumentContractListFragmentComponent implements DocumentContractListFragmentComponent {
  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private DaggerDocumentContractListFragmentComponent(BrareliaApplicationComponent brareliaApplicationComponentParam) {
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(DocumentContractsListFragment documentContractsListFragment) {
    injectDocumentContractsListFragment(documentContractsListFragment);
  }

  /**
   * Builds a fresh SettingsService on each call from five repositories, in the constructor's
   * order: user settings, company, user, contract, social links. A null repository throws
   * NullPointerException before the service is constructed.
   */
  private SettingsService settingsService() {
    return new SettingsService(Preconditions.checkNotNull(brareliaApplicationComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.companyRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.userRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.contractRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.socialLinksRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  private DocumentContractsListFragment injectDocumentContractsListFragment(
      DocumentContractsListFragment instance) {
    // The settings service is set first. If a later null check fails, this field stays set while
    // the remaining two do not.
    DocumentContractsListFragment_MembersInjector.injectSettingsService(instance, settingsService());
    DocumentContractsListFragment_MembersInjector.injectErrorService(instance, Preconditions.checkNotNull(brareliaApplicationComponent.errorService(), "Cannot return null from a non-@Nullable component method"));
    DocumentContractsListFragment_MembersInjector.injectMainScheduler(instance, Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private Builder() {
    }

    public Builder brareliaApplicationComponent(BrareliaApplicationComponent brareliaApplicationComponent) {
      // A null argument throws NullPointerException here instead of surfacing later at build().
      this.brareliaApplicationComponent = Preconditions.checkNotNull(brareliaApplicationComponent);
      return this;
    }

    public DocumentContractListFragmentComponent build() {
      // Throws IllegalStateException if the application component was never supplied to this
      // builder.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      return new DaggerDocumentContractListFragmentComponent(brareliaApplicationComponent);
    }
  }
}
