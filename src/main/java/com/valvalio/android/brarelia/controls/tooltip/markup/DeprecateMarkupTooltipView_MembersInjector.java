/*
 * Assigns a DeprecateMarkupTooltipPresenter directly to DeprecateMarkupTooltipView's presenter
 * field, as DaggerDeprecateMarkupTooltipComponent does when injecting.
 */
package com.valvalio.android.brarelia.controls.tooltip.markup;

import dagger.MembersInjector;

public final class DeprecateMarkupTooltipView_MembersInjector {
  public static void injectPresenter(DeprecateMarkupTooltipView instance,
      DeprecateMarkupTooltipPresenter presenter) {
    instance.presenter = presenter;
  }
}
