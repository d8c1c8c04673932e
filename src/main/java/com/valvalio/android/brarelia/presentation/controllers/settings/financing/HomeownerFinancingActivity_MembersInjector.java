/*
 * Fills a HomeownerFinancingActivity's preference store and its financing badge service.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.financing;

import com.valvalio.android.brarelia.domain.badge.BadgingService;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;

import dagger.MembersInjector;

import javax.inject.Named;

public final class HomeownerFinancingActivity_MembersInjector {
  public static void injectPreferenceStore(HomeownerFinancingActivity instance,
      PreferenceStore preferenceStore) {
    instance.preferenceStore = preferenceStore;
  }

  /**
   * The qualifier marks this BadgingService as the binding named "financing", so a differently
   * qualified BadgingService must not be passed here.
   */
  @Named("financing")
  public static void injectFinancingBadgeService(HomeownerFinancingActivity instance,
      BadgingService financingBadgeService) {
    instance.financingBadgeService = financingBadgeService;
  }
}
