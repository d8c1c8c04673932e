/*
 * Combines eight BadgingService instances into one settings BadgingService for injection. The
 * eight providers are stored at construction. get() resolves all of them in declaration order and
 * passes them by position to the static provideSettingsBadgingService, which calls
 * BadgeModule.Companion.provideSettingsBadgingService and throws if that returns null. No module
 * instance is held, because the call goes through BadgeModule.Companion.
 */
package com.valvalio.android.brarelia.domain.badge;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BadgeModule_Companion_ProvideSettingsBadgingServiceFactory implements Factory<BadgingService> {
  /**
   * All eight fields share the type Provider<BadgingService>, so the compiler cannot catch two
   * swapped arguments. The order in the constructor, create() and get() must match the parameter
   * order of provideSettingsBadgingService.
   */
  private final Provider<BadgingService> qbBadgingServiceProvider;

  private final Provider<BadgingService> paymentsBadgingServiceProvider;

  private final Provider<BadgingService> payPalBadgingServiceProvider;

  private final Provider<BadgingService> financingBadgingServiceProvider;

  private final Provider<BadgingService> socialWebPresenceBadgingServiceProvider;

  private final Provider<BadgingService> sectionsSettingBadgingServiceProvider;

  private final Provider<BadgingService> brareliaProEliteSettingBadgingServiceProvider;

  private final Provider<BadgingService> reportsBadgingServiceProvider;

  public BadgeModule_Companion_ProvideSettingsBadgingServiceFactory(
      Provider<BadgingService> qbBadgingServiceProvider,
      Provider<BadgingService> paymentsBadgingServiceProvider,
      Provider<BadgingService> payPalBadgingServiceProvider,
      Provider<BadgingService> financingBadgingServiceProvider,
      Provider<BadgingService> socialWebPresenceBadgingServiceProvider,
      Provider<BadgingService> sectionsSettingBadgingServiceProvider,
      Provider<BadgingService> brareliaProEliteSettingBadgingServiceProvider,
      Provider<BadgingService> reportsBadgingServiceProvider) {
    this.qbBadgingServiceProvider = qbBadgingServiceProvider;
    this.paymentsBadgingServiceProvider = paymentsBadgingServiceProvider;
    this.payPalBadgingServiceProvider = payPalBadgingServiceProvider;
    this.financingBadgingServiceProvider = financingBadgingServiceProvider;
    this.socialWebPresenceBadgingServiceProvider = socialWebPresenceBadgingServiceProvider;
    this.sectionsSettingBadgingServiceProvider = sectionsSettingBadgingServiceProvider;
    this.brareliaProEliteSettingBadgingServiceProvider = brareliaProEliteSettingBadgingServiceProvider;
    this.reportsBadgingServiceProvider = reportsBadgingServiceProvider;
  }

  @Override
  public BadgingService get() {
    // Every provider is resolved before the combining method runs, so all eight services are
    // obtained on each call, whatever the combining method does with them. An exception from any
    // provider aborts the whole call.
    return provideSettingsBadgingService(qbBadgingServiceProvider.get(), paymentsBadgingServiceProvider.get(), payPalBadgingServiceProvider.get(), financingBadgingServiceProvider.get(), socialWebPresenceBadgingServiceProvider.get(), sectionsSettingBadgingServiceProvider.get(), brareliaProEliteSettingBadgingServiceProvider.get(), reportsBadgingServiceProvider.get());
  }

  /**
   * Takes the same arguments as the constructor, in the same order, and offers a static entry
   * point for wiring this factory.
   */
  public static BadgeModule_Companion_ProvideSettingsBadgingServiceFactory create(
      Provider<BadgingService> qbBadgingServiceProvider,
      Provider<BadgingService> paymentsBadgingServiceProvider,
      Provider<BadgingService> payPalBadgingServiceProvider,
      Provider<BadgingService> financingBadgingServiceProvider,
      Provider<BadgingService> socialWebPresenceBadgingServiceProvider,
      Provider<BadgingService> sectionsSettingBadgingServiceProvider,
      Provider<BadgingService> brareliaProEliteSettingBadgingServiceProvider,
      Provider<BadgingService> reportsBadgingServiceProvider) {
    return new BadgeModule_Companion_ProvideSettingsBadgingServiceFactory(qbBadgingServiceProvider, paymentsBadgingServiceProvider, payPalBadgingServiceProvider, financingBadgingServiceProvider, socialWebPresenceBadgingServiceProvider, sectionsSettingBadgingServiceProvider, brareliaProEliteSettingBadgingServiceProvider, reportsBadgingServiceProvider);
  }

  /**
   * Callers that already have the eight services can use this directly. Positions matter: passing
   * the payments service first would place it in the qb slot.
   */
  public static BadgingService provideSettingsBadgingService(BadgingService qbBadgingService,
      BadgingService paymentsBadgingService, BadgingService payPalBadgingService,
      BadgingService financingBadgingService, BadgingService socialWebPresenceBadgingService,
      BadgingService sectionsSettingBadgingService,
      BadgingService brareliaProEliteSettingBadgingService, BadgingService reportsBadgingService) {
    // This is the message the NullPointerException carries when the companion method returns null.
    return Preconditions.checkNotNull(BadgeModule.Companion.provideSettingsBadgingService(qbBadgingService, paymentsBadgingService, payPalBadgingService, financingBadgingService, socialWebPresenceBadgingService, sectionsSettingBadgingService, brareliaProEliteSettingBadgingService, reportsBadgingService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
