/*
 * Writes the presenter straight into the view's field, unchecked, so that field must stay visible
 * within this package.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.tooltip;

import dagger.MembersInjector;

public abstract class MarkupTooltipView_MembersInjector {
  public static void injectPresenter(MarkupTooltipView instance, MarkupTooltipPresenter presenter) {
    instance.presenter = presenter;
  }
}
