package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.tooltip;

import dagger.MembersInjector;

public final class MarkupTooltipView_MembersInjector implements MembersInjector<MarkupTooltipView> {
  /**
   * Assigns the field directly, so presenter must not be private.
   */
  public static void injectPresenter(MarkupTooltipView instance, MarkupTooltipPresenter presenter) {
    instance.presenter = presenter;
  }
}
