/*
 * Assigns the given presenter directly to the presenter field of a PaymentsTooltipView during
 * component injection.
 */
package com.valvalio.android.brarelia.controls.tooltip;

import dagger.MembersInjector;

public final class PaymentsTooltipView_MembersInjector {
  public static void injectPresenter(PaymentsTooltipView instance, PaymentsTooltipPresenter presenter) {
    instance.presenter = presenter;
  }
}
