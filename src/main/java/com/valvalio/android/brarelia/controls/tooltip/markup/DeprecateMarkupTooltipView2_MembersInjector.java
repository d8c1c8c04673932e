/*
 * Assigns a DeprecateMarkupTooltip2Presenter directly to DeprecateMarkupTooltipView2's presenter
 * field during DaggerDeprecateMarkupTooltip2Component's inject.
 */
package com.valvalio.android.brarelia.controls.tooltip.markup;

import dagger.MembersInjector;

public final class DeprecateMarkupTooltipView2_MembersInjector {
  public static void injectPresenter(DeprecateMarkupTooltipView2 instance,
      DeprecateMarkupTooltip2Presenter presenter) {
    instance.presenter = presenter;
  }
}
