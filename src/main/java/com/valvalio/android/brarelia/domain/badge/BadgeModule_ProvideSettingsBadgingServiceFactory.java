/*
 * Merges eight BadgingService instances into a single settings BadgingService for the injection
 * graph. The constructor keeps eight providers. get() resolves each in declaration order and
 * passes the results by position to provideSettingsBadgingService, which calls the static
 * BadgeModule.provideSettingsBadgingService and throws NullPointerException on a null result.
 * Because that call is static, no module instance is stored. It mirrors
 * BadgeModule_Companion_ProvideSettingsBadgingServiceFactory except for the call target.
 */
package com.valvalio.android.brarelia.domain.badge;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BadgeModule_ProvideSettingsBadgingServiceFactory implements Factory<BadgingService> {
  /**
   * Argument order is the only thing that ties each field to its parameter. All eight are
   * Provider<BadgingService>, so swapping two in the constructor, create() or get() still compiles
   * but feeds a service into the wrong slot.
   */
  private final Provider<BadgingService> qbBadgingServiceProvider;

  private final Provider<BadgingService> paymentsBadgingServiceProvider;

  private final Provider<BadgingService> payPalBadgingServiceProvider;

  private final Provider<BadgingService> financingBadgingServiceProvider;

  private final Provider<BadgingService> socialWebPresenceBadgingServiceProvider;

  private final Provider<BadgingService> sectionsSettingBadgingServiceProvider;

  private final Provider<BadgingService> brareliaProEliteSettingBadgingServiceProvider;

  private final Provider<BadgingService> reportsBadgingServiceProvider;

  public BadgeModule_ProvideSettingsBadgingServiceFactory(
      Provider<BadgingService> qbBadgingServiceProvider,
      Provider<BadgingService> paymentsBadgingServiceProvider,
      Provider<BadgingService> payPalBadgingServiceProvider,
      Provider<BadgingService> financingBadgingServiceProvider,
      Provider<BadgingService> socialWebPresenceBadgingServiceProvider,
      Provider<BadgingService> sectionsSettingBadgingServiceProvider,
      Provider<BadgingService> brareliaProEliteSettingBadgingServiceProvider,
      Provider<BadgingService> reportsBadgingServiceProvider) {
    // Fields are only assigned, never checked; a null provider fails in get() with
    // NullPointerException.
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
    // All eight lookups happen on every call, before BadgeModule is reached. An exception from any
    // provider stops the call, and nothing is combined.
    return provideSettingsBadgingService(qbBadgingServiceProvider.get(), paymentsBadgingServiceProvider.get(), payPalBadgingServiceProvider.get(), financingBadgingServiceProvider.get(), socialWebPresenceBadgingServiceProvider.get(), sectionsSettingBadgingServiceProvider.get(), brareliaProEliteSettingBadgingServiceProvider.get(), reportsBadgingServiceProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, taking the providers in the same order.
   */
  public static BadgeModule_ProvideSettingsBadgingServiceFactory create(
      Provider<BadgingService> qbBadgingServiceProvider,
      Provider<BadgingService> paymentsBadgingServiceProvider,
      Provider<BadgingService> payPalBadgingServiceProvider,
      Provider<BadgingService> financingBadgingServiceProvider,
      Provider<BadgingService> socialWebPresenceBadgingServiceProvider,
      Provider<BadgingService> sectionsSettingBadgingServiceProvider,
      Provider<BadgingService> brareliaProEliteSettingBadgingServiceProvider,
      Provider<BadgingService> reportsBadgingServiceProvider) {
    return new BadgeModule_ProvideSettingsBadgingServiceFactory(qbBadgingServiceProvider, paymentsBadgingServiceProvider, payPalBadgingServiceProvider, financingBadgingServiceProvider, socialWebPresenceBadgingServiceProvider, sectionsSettingBadgingServiceProvider, brareliaProEliteSettingBadgingServiceProvider, reportsBadgingServiceProvider);
  }

  /**
   * Usable without providers when the eight services are already at hand. Each argument lands in
   * the slot at the same position.
   */
  public static BadgingService provideSettingsBadgingService(BadgingService qbBadgingService,
      BadgingService paymentsBadgingService, BadgingService payPalBadgingService,
      BadgingService financingBadgingService, BadgingService socialWebPresenceBadgingService,
      BadgingService sectionsSettingBadgingService,
      BadgingService brareliaProEliteSettingBadgingService, BadgingService reportsBadgingService) {
    // A null result from BadgeModule fails here with this message instead of being injected.
    return Preconditions.checkNotNull(BadgeModule.provideSettingsBadgingService(qbBadgingService, paymentsBadgingService, payPalBadgingService, financingBadgingService, socialWebPresenceBadgingService, sectionsSettingBadgingService, brareliaProEliteSettingBadgingService, reportsBadgingService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
