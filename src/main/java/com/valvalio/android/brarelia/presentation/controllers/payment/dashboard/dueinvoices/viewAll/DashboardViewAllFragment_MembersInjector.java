/*
 * Static setters that each write one dependency straight into a DashboardViewAllFragment field.
 * The component calls them one by one instead of going through the MembersInjector interface.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.dueinvoices.viewAll;

import com.valvalio.android.brarelia.application.DocumentService;
import com.valvalio.android.brarelia.domain.transforms.CurrencyService;
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService;
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerContract;

import dagger.MembersInjector;

/**
 * The setters assign the fragment's fields from another class, so those fields cannot be private
 * and must stay visible within this package.
 */
public final class DashboardViewAllFragment_MembersInjector implements MembersInjector<DashboardViewAllFragment> {
  /**
   * Any code handed this object as a MembersInjector fails with UnsupportedOperationException on
   * its first call.
   */
  @Override
  public void injectMembers(DashboardViewAllFragment instance) {
    // Injection goes through the static inject methods called by the generated component.
    throw new UnsupportedOperationException();
  }

  public static void injectDataFormattingService(DashboardViewAllFragment instance,
      DataFormattingService dataFormattingService) {
    // No null check here; the component runs checkNotNull on each service before passing it in.
    instance.dataFormattingService = dataFormattingService;
  }

  public static void injectCurrencyService(DashboardViewAllFragment instance,
      CurrencyService currencyService) {
    instance.currencyService = currencyService;
  }

  public static void injectDocumentService(DashboardViewAllFragment instance,
      DocumentService documentService) {
    instance.documentService = documentService;
  }

  /**
   * The field takes the contract type, so any DashboardViewAllContract.Presenter can be injected.
   */
  public static void injectInjectedPresenter(DashboardViewAllFragment instance,
      DashboardViewAllContract.Presenter injectedPresenter) {
    instance.injectedPresenter = injectedPresenter;
  }

  public static void injectInjectedBannerPresenter(DashboardViewAllFragment instance,
      BannerContract.Presenter injectedBannerPresenter) {
    // Like the list presenter, this takes the contract type, so the component's concrete
    // BannerPresenter fits.
    instance.injectedBannerPresenter = injectedBannerPresenter;
  }
}
