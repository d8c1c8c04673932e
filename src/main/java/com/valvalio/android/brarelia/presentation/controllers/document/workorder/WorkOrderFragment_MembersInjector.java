/*
 * Writes a presenter straight into a WorkOrderFragment's field, unchecked;
 * DaggerWorkOrderComponent calls it on every inject.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.workorder;

import dagger.MembersInjector;

public abstract class WorkOrderFragment_MembersInjector {
  public static void injectPresenter(
      WorkOrderFragment instance, WorkOrderContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
