/*
 * Fills a WebPdfFragment's error-service and PDF-service fields. Each setter writes a different
 * field, so they can run in any order and either can be called again to replace a value.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.core;

import com.valvalio.android.brarelia.IErrorService;
import com.valvalio.android.brarelia.infrastructure.media.PdfService;

import dagger.MembersInjector;

public final class WebPdfFragment_MembersInjector {
  public static void injectErrorService(WebPdfFragment instance, IErrorService errorService) {
    instance.errorService = errorService;
  }

  public static void injectPdfService(WebPdfFragment instance, PdfService pdfService) {
    instance.pdfService = pdfService;
  }
}
