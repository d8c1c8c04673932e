/*
 * Assigns each of DocumentEditFragment's dependencies to its field, with one static method per
 * field. These include ten section presenters, the main presenter, services, repositories, use
 * cases, two preference stores and a sections policy. Each method writes exactly one field, with
 * no null check and no reliance on the others. Calls may therefore come in any order, and a
 * repeated call overwrites the earlier value. Every field shares its parameter's name and is
 * written directly, so all of them must stay accessible from this package.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit;

import com.valvalio.android.changeorders.SignatureData;
import com.valvalio.android.brarelia.application.DocumentEditService;
import com.valvalio.android.brarelia.application.SettingsService;
import com.valvalio.android.brarelia.domain.document.DocumentTotalCalculator;
import com.valvalio.android.brarelia.domain.document.attachment.AttachmentsRepository;
import com.valvalio.android.brarelia.domain.document.estimate.EstimateRepository;
import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.domain.financing.FinancingRepository;
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderService;
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase;
import com.valvalio.android.brarelia.domain.transforms.CurrencyService;
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.ClientData;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.ContractData;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.HomeOwnerFinancingData;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.InfoData;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.LineItemData;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.NotesData;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.PaymentsData;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.PhotosData;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.SectionedLineItemData;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems.SectionsPolicy;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditContract;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.usecases.SaveDocumentUseCase;
import com.valvalio.android.payments.usecases.GetPaymentMethodViewModelUseCase;
import com.valvalio.android.payments.usecases.UpdatePaymentOptionsUseCase;

import dagger.MembersInjector;

import javax.inject.Named;

public abstract class DocumentEditFragment_MembersInjector {
  /**
   * The ten section presenters share the raw type DocumentEditContract.BasePresenter and differ
   * only by their data type argument. The compiler checks that argument here, but at runtime the
   * generic type is erased.
   */
  public static void injectClientPresenter(DocumentEditFragment instance,
      DocumentEditContract.BasePresenter<ClientData> clientPresenter) {
    instance.clientPresenter = clientPresenter;
  }

  public static void injectContractPresenter(DocumentEditFragment instance,
      DocumentEditContract.BasePresenter<ContractData> contractPresenter) {
    instance.contractPresenter = contractPresenter;
  }

  public static void injectInfoPresenter(DocumentEditFragment instance,
      DocumentEditContract.BasePresenter<InfoData> infoPresenter) {
    instance.infoPresenter = infoPresenter;
  }

  public static void injectNotesPresenter(DocumentEditFragment instance,
      DocumentEditContract.BasePresenter<NotesData> notesPresenter) {
    instance.notesPresenter = notesPresenter;
  }

  public static void injectPhotosPresenter(DocumentEditFragment instance,
      DocumentEditContract.BasePresenter<PhotosData> photosPresenter) {
    instance.photosPresenter = photosPresenter;
  }

  /**
   * The signatures section is typed by SignatureData from the changeorders package. The other nine
   * section data types all come from the components package.
   */
  public static void injectSignaturesPresenter(DocumentEditFragment instance,
      DocumentEditContract.BasePresenter<SignatureData> signaturesPresenter) {
    instance.signaturesPresenter = signaturesPresenter;
  }

  public static void injectLineItemsPresenter(DocumentEditFragment instance,
      DocumentEditContract.BasePresenter<LineItemData> lineItemsPresenter) {
    instance.lineItemsPresenter = lineItemsPresenter;
  }

  /**
   * Separate from injectLineItemsPresenter. LineItemData and SectionedLineItemData presenters go
   * to two different fields, and each must be set on its own.
   */
  public static void injectSectionedLineItemsPresenter(DocumentEditFragment instance,
      DocumentEditContract.BasePresenter<SectionedLineItemData> sectionedLineItemsPresenter) {
    instance.sectionedLineItemsPresenter = sectionedLineItemsPresenter;
  }

  public static void injectPaymentsPresenter(DocumentEditFragment instance,
      DocumentEditContract.BasePresenter<PaymentsData> paymentsPresenter) {
    instance.paymentsPresenter = paymentsPresenter;
  }

  /**
   * The method and field spell homeowner in lower case, while the data type spells HomeOwner.
   */
  public static void injectHomeownerFinancingPresenter(DocumentEditFragment instance,
      DocumentEditContract.BasePresenter<HomeOwnerFinancingData> homeownerFinancingPresenter) {
    instance.homeownerFinancingPresenter = homeownerFinancingPresenter;
  }

  /**
   * From here on the dependencies are services, repositories and use cases rather than section
   * presenters. Each is still copied unchanged into the field of the same name.
   */
  public static void injectSettingsService(DocumentEditFragment instance,
      SettingsService settingsService) {
    instance.settingsService = settingsService;
  }

  public static void injectFormattingService(DocumentEditFragment instance,
      DataFormattingService formattingService) {
    instance.formattingService = formattingService;
  }

  public static void injectCurrencyService(DocumentEditFragment instance,
      CurrencyService currencyService) {
    instance.currencyService = currencyService;
  }

  public static void injectDocumentEditService(DocumentEditFragment instance,
      DocumentEditService documentEditService) {
    instance.documentEditService = documentEditService;
  }

  public static void injectSaveDocumentUseCase(DocumentEditFragment instance,
      SaveDocumentUseCase saveDocumentUseCase) {
    instance.saveDocumentUseCase = saveDocumentUseCase;
  }

  public static void injectUpdatePaymentOptionsUseCase(DocumentEditFragment instance,
      UpdatePaymentOptionsUseCase updatePaymentOptionsUseCase) {
    instance.updatePaymentOptionsUseCase = updatePaymentOptionsUseCase;
  }

  public static void injectEstimateRepository(DocumentEditFragment instance,
      EstimateRepository estimateRepository) {
    instance.estimateRepository = estimateRepository;
  }

  public static void injectFinancingRepository(DocumentEditFragment instance,
      FinancingRepository financingRepository) {
    instance.financingRepository = financingRepository;
  }

  public static void injectPaymentsProviderService(DocumentEditFragment instance,
      PaymentsProviderService paymentsProviderService) {
    instance.paymentsProviderService = paymentsProviderService;
  }

  /**
   * Method, parameter and field are all named getPaymentMethodViewModel, although the type is
   * GetPaymentMethodViewModelUseCase. A search by the type's name will not find this field.
   */
  public static void injectGetPaymentMethodViewModel(DocumentEditFragment instance,
      GetPaymentMethodViewModelUseCase getPaymentMethodViewModel) {
    instance.getPaymentMethodViewModel = getPaymentMethodViewModel;
  }

  public static void injectAnalyticsTrackingService(DocumentEditFragment instance,
      AnalyticsTrackingService analyticsTrackingService) {
    instance.analyticsTrackingService = analyticsTrackingService;
  }

  /**
   * Takes any Experiment, since this method carries no qualifier. Only the name marks it as the
   * brarelia experiment.
   */
  public static void injectBrareliaExperiment(DocumentEditFragment instance,
      Experiment brareliaExperiment) {
    instance.brareliaExperiment = brareliaExperiment;
  }

  /**
   * The field is named totalsCalculator, while its type is DocumentTotalCalculator.
   */
  public static void injectTotalsCalculator(DocumentEditFragment instance,
      DocumentTotalCalculator totalsCalculator) {
    instance.totalsCalculator = totalsCalculator;
  }

  /**
   * This is the fragment's main presenter, of type DocEditContract.Presenter, and is separate from
   * the per-section presenters above.
   */
  public static void injectPresenter(DocumentEditFragment instance, DocEditContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectBrareliaProUseCase(DocumentEditFragment instance,
      BrareliaProUseCase brareliaProUseCase) {
    instance.brareliaProUseCase = brareliaProUseCase;
  }

  public static void injectAttachmentsRepository(DocumentEditFragment instance,
      AttachmentsRepository attachmentsRepository) {
    instance.attachmentsRepository = attachmentsRepository;
  }

  /**
   * The PerDocument qualifier is the only thing that separates this store from the one passed to
   * injectPreferenceStore, since both have type PreferenceStore. Passing the two in swapped order
   * would still compile, so each caller must match the qualifier to this method.
   */
  @Named("PerDocument")
  public static void injectPerDocumentPreferenceStore(DocumentEditFragment instance,
      PreferenceStore perDocumentPreferenceStore) {
    instance.perDocumentPreferenceStore = perDocumentPreferenceStore;
  }

  /**
   * The unqualified PreferenceStore, which goes to a different field from the PerDocument store
   * above.
   */
  public static void injectPreferenceStore(DocumentEditFragment instance,
      PreferenceStore preferenceStore) {
    instance.preferenceStore = preferenceStore;
  }

  /**
   * Last of the fragment's fields. Like the others, it stores its argument exactly as given, null
   * included.
   */
  public static void injectSectionsPolicy(DocumentEditFragment instance,
      SectionsPolicy sectionsPolicy) {
    instance.sectionsPolicy = sectionsPolicy;
  }
}
