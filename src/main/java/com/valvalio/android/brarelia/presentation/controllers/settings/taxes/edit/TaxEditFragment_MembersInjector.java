/*
 * Static setters that write the item and error services straight onto a TaxEditFragment's fields;
 * each overwrites the current value and none checks its argument for null.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.taxes.edit;

import com.valvalio.android.brarelia.IErrorService;
import com.valvalio.android.brarelia.application.ItemService;

import dagger.MembersInjector;

public final class TaxEditFragment_MembersInjector {
  public static void injectItemService(TaxEditFragment instance, ItemService itemService) {
    instance.itemService = itemService;
  }

  public static void injectErrorService(TaxEditFragment instance, IErrorService errorService) {
    instance.errorService = errorService;
  }
}
