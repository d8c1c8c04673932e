/*
 * Static setters that write five dependencies into a CreateTransactionFragment's fields: the
 * formatting and currency services, the document detail and transaction repositories, and the
 * analytics tracker. DaggerCreateTransactionComponent calls them in that order once per inject and
 * null-checks each value before passing it in. The setters check nothing themselves and overwrite
 * whatever the field held.
 */
package com.valvalio.android.brarelia.presentation.controllers.transaction;

import com.valvalio.android.brarelia.domain.document.detail.DocumentDetailRepository;
import com.valvalio.android.brarelia.domain.transaction.TransactionRepository;
import com.valvalio.android.brarelia.domain.transforms.CurrencyService;
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;

import dagger.MembersInjector;

public final class CreateTransactionFragment_MembersInjector {
  public static void injectDataformattingService(
      CreateTransactionFragment instance, DataFormattingService dataformattingService) {
    instance.dataformattingService = dataformattingService;
  }

  public static void injectCurrencyService(
      CreateTransactionFragment instance, CurrencyService currencyService) {
    instance.currencyService = currencyService;
  }

  public static void injectDocumentDetailRepository(
      CreateTransactionFragment instance, DocumentDetailRepository documentDetailRepository) {
    instance.documentDetailRepository = documentDetailRepository;
  }

  /**
   * Receives the parent component's provideTransactionRepository result, the same source the
   * transaction details and list components use for their repository.
   */
  public static void injectTransactionRepository(
      CreateTransactionFragment instance, TransactionRepository transactionRepository) {
    instance.transactionRepository = transactionRepository;
  }

  public static void injectAnalyticsTrackingService(
      CreateTransactionFragment instance, AnalyticsTrackingService analyticsTrackingService) {
    instance.analyticsTrackingService = analyticsTrackingService;
  }
}
