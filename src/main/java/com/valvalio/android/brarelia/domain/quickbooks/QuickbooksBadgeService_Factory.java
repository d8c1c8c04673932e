/*
 * Builds QuickbooksBadgeService instances for Dagger from five providers: a sync repository, a
 * company repository, a preference store, a wall clock and an RxJava Scheduler. The factory only
 * stores these providers. The service is assembled when get() runs, which resolves each provider
 * once and passes the values to newInstance, which calls the service constructor. Calling create
 * is equivalent to calling the constructor.
 */
package com.valvalio.android.brarelia.domain.quickbooks;

import com.valvalio.android.brarelia.domain.settings.CompanyRepository;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;
import com.valvalio.android.brarelia.infrastructure.time.WallClock;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class QuickbooksBadgeService_Factory implements Factory<QuickbooksBadgeService> {
  /**
   * QuickbooksSyncRepository has no import because it is declared in this same package.
   */
  private final Provider<QuickbooksSyncRepository> quickbooksSyncRepositoryProvider;

  private final Provider<CompanyRepository> companyRepositoryProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  private final Provider<WallClock> wallClockProvider;

  private final Provider<Scheduler> schedulerProvider;

  public QuickbooksBadgeService_Factory(
      Provider<QuickbooksSyncRepository> quickbooksSyncRepositoryProvider,
      Provider<CompanyRepository> companyRepositoryProvider,
      Provider<PreferenceStore> preferenceStoreProvider, Provider<WallClock> wallClockProvider,
      Provider<Scheduler> schedulerProvider) {
    this.quickbooksSyncRepositoryProvider = quickbooksSyncRepositoryProvider;
    this.companyRepositoryProvider = companyRepositoryProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.wallClockProvider = wallClockProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public QuickbooksBadgeService get() {
    // Providers are resolved in the constructor's parameter order, starting with the sync
    // repository. An exception from any provider stops get() before the service exists. Each
    // successful call returns a distinct service object.
    return newInstance(quickbooksSyncRepositoryProvider.get(), companyRepositoryProvider.get(), preferenceStoreProvider.get(), wallClockProvider.get(), schedulerProvider.get());
  }

  public static QuickbooksBadgeService_Factory create(
      Provider<QuickbooksSyncRepository> quickbooksSyncRepositoryProvider,
      Provider<CompanyRepository> companyRepositoryProvider,
      Provider<PreferenceStore> preferenceStoreProvider, Provider<WallClock> wallClockProvider,
      Provider<Scheduler> schedulerProvider) {
    return new QuickbooksBadgeService_Factory(quickbooksSyncRepositoryProvider, companyRepositoryProvider, preferenceStoreProvider, wallClockProvider, schedulerProvider);
  }

  /**
   * Takes the five values in constructor order and does no lookup of its own.
   */
  public static QuickbooksBadgeService newInstance(
      QuickbooksSyncRepository quickbooksSyncRepository, CompanyRepository companyRepository,
      PreferenceStore preferenceStore, WallClock wallClock, Scheduler scheduler) {
    return new QuickbooksBadgeService(quickbooksSyncRepository, companyRepository, preferenceStore, wallClock, scheduler);
  }
}
