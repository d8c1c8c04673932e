/*
 * Static setters that write seven dependencies onto a TransactionDetailsFragment's fields: the
 * transaction repository, the error, currency and formatting services, the main and background
 * schedulers, and a SettingsService. DaggerTransactionDetailsControllerComponent calls each one
 * once per inject, in that order, after null-checking the parent values. The setters check nothing
 * themselves and overwrite the field.
 */
package com.valvalio.android.brarelia.presentation.controllers.transaction;

import com.valvalio.android.brarelia.IErrorService;
import com.valvalio.android.brarelia.application.SettingsService;
import com.valvalio.android.brarelia.domain.transaction.TransactionRepository;
import com.valvalio.android.brarelia.domain.transforms.CurrencyService;
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

public final class TransactionDetailsFragment_MembersInjector {
  public static void injectTransactionRepository(
      TransactionDetailsFragment instance, TransactionRepository transactionRepository) {
    instance.transactionRepository = transactionRepository;
  }

  public static void injectErrorService(
      TransactionDetailsFragment instance, IErrorService errorService) {
    instance.errorService = errorService;
  }

  public static void injectCurrencyService(
      TransactionDetailsFragment instance, CurrencyService currencyService) {
    instance.currencyService = currencyService;
  }

  public static void injectDataFormattingService(
      TransactionDetailsFragment instance, DataFormattingService dataFormattingService) {
    instance.dataFormattingService = dataFormattingService;
  }

  /**
   * mainScheduler and bgScheduler share the Scheduler type, so only the method called decides
   * which field a scheduler lands in.
   */
  public static void injectMainScheduler(
      TransactionDetailsFragment instance, Scheduler mainScheduler) {
    instance.mainScheduler = mainScheduler;
  }

  public static void injectBgScheduler(TransactionDetailsFragment instance, Scheduler bgScheduler) {
    instance.bgScheduler = bgScheduler;
  }

  /**
   * The details component passes a newly built SettingsService here on every inject.
   */
  public static void injectSettingsService(
      TransactionDetailsFragment instance, SettingsService settingsService) {
    instance.settingsService = settingsService;
  }
}
