/*
 * Assigns the given AddLineItemPhotoTooltipPresenter directly to the view's presenter field, as
 * DaggerAddLineItemPhotoTooltipComponent does during inject.
 */
package com.valvalio.android.brarelia.controls.tooltip.lineItem;

import dagger.MembersInjector;

public final class AddLineItemPhotoTooltipView_MembersInjector {
  public static void injectPresenter(AddLineItemPhotoTooltipView instance,
      AddLineItemPhotoTooltipPresenter presenter) {
    instance.presenter = presenter;
  }
}
