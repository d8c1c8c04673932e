/*
 * Holds one static method that sets a PrintFragment's errorService field to the given
 * IErrorService, replacing any earlier value without a null check.
 */
package com.valvalio.android.brarelia.presentation.controllers.document;

import com.valvalio.android.brarelia.IErrorService;

import dagger.MembersInjector;

public abstract class PrintFragment_MembersInjector {

  public static void injectErrorService(PrintFragment instance, IErrorService errorService) {
    instance.errorService = errorService;
  }
}
