/*
 * Static setters that write a TaxListFragment's formatting, item and error services straight onto
 * its fields; each one overwrites the field without checking its argument, so a second call keeps
 * only the last value.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.taxes;

import com.valvalio.android.brarelia.IErrorService;
import com.valvalio.android.brarelia.application.ItemService;
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService;

import dagger.MembersInjector;

public final class TaxListFragment_MembersInjector {
  public static void injectFormattingService(
      TaxListFragment instance, DataFormattingService formattingService) {
    instance.formattingService = formattingService;
  }

  public static void injectItemService(TaxListFragment instance, ItemService itemService) {
    instance.itemService = itemService;
  }

  public static void injectErrorService(TaxListFragment instance, IErrorService errorService) {
    instance.errorService = errorService;
  }
}
