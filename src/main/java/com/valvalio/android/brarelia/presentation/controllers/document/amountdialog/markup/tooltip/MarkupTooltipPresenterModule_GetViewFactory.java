/*
 * Exposes the module's getView() as a static call used by DaggerMarkupTooltipComponent. A null
 * view makes checkNotNull throw a NullPointerException with the given message, so callers never
 * receive null.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.tooltip;

import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.tooltip.TooltipContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class MarkupTooltipPresenterModule_GetViewFactory implements Factory<TooltipContract.View> {
  public static TooltipContract.View getView(MarkupTooltipPresenterModule instance) {
    return Preconditions.checkNotNull(instance.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
