/*
 * Static setters that write the item and error services straight onto a TaxEditDialogFragment's
 * fields; each overwrites the current value and none checks its argument for null.
 */
package com.valvalio.android.brarelia.presentation.controllers.tax;

import com.valvalio.android.brarelia.IErrorService;
import com.valvalio.android.brarelia.application.ItemService;

import dagger.MembersInjector;

public final class TaxEditDialogFragment_MembersInjector {
  public static void injectItemService(TaxEditDialogFragment instance, ItemService itemService) {
    instance.itemService = itemService;
  }

  public static void injectErrorService(TaxEditDialogFragment instance, IErrorService errorService) {
    instance.errorService = errorService;
  }
}
