/*
 * Dagger bindings for the document edit subcomponent. One provider chooses the screen presenter
 * from the bound view's document type. The others expose each concrete section presenter as a
 * BasePresenter keyed by its data type, so a request for BasePresenter<ClientData>, for example,
 * receives the ClientPresenter that Dagger builds. None of these providers carries a scope
 * annotation, so Dagger calls them again for every injection request.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.di

import com.valvalio.android.changeorders.SignatureData
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.presentation.controllers.document.edit.EstimateEditPresenter
import com.valvalio.android.brarelia.presentation.controllers.document.edit.InvoiceEditPresenter
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.ClientData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.ContractData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.BasePresenter
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.HomeOwnerFinancingData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.InfoData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.LineItemData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.NotesData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.PaymentsData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.PhotosData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.SectionedLineItemData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.client.ClientPresenter
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.contract.ContractPresenter
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.homeownerfinancing.HomeOwnerFinancingPresenter
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.info.InfoPresenter
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.lineitems.LineItemsPresenter
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.notes.NotesPresenter
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.payments.PaymentsPresenter
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.photos.PhotosPresenter
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems.SectionedLineItemsPresenter
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.signatures.SignaturesPresenter
import dagger.Module
import dagger.Provides

/**
 * [Module] to provide document edit dependencies.
 */
@Module
class DocEditModule {
  /**
   * Both presenters are parameters, so Dagger constructs the estimate and the invoice presenter on
   * every call, even though only the one matching view.documentType is returned. For example, a
   * view of type Estimate yields estimateEditPresenter.
   */
  @Provides
  fun presenter(
    view: DocEditContract.View,
    estimateEditPresenter: EstimateEditPresenter,
    invoiceEditPresenter: InvoiceEditPresenter
  ): DocEditContract.Presenter = when (view.documentType) {
    // The when is used as an expression with no else branch, so it must cover every DocumentType.
    // Adding a document type stops this from compiling until a branch is added here.
    DocumentType.Invoice -> invoiceEditPresenter
    DocumentType.Estimate -> estimateEditPresenter
  }

  /**
   * This provider and the ones after it only upcast the injected presenter. Each binds one data
   * type to one presenter, so a second provider for the same BasePresenter type in this graph
   * would be a duplicate-binding error in Dagger.
   */
  @Provides
  fun clientPresenter(
    clientPresenter: ClientPresenter
  ): BasePresenter<ClientData> {
    return clientPresenter
  }

  @Provides
  fun contractPresenter(
    contractPresenter: ContractPresenter
  ): BasePresenter<ContractData> {
    return contractPresenter
  }

  @Provides
  fun homeOwnerFinancingPresenter(
    homeOwnerFinancingPresenter: HomeOwnerFinancingPresenter
  ): BasePresenter<HomeOwnerFinancingData> {
    return homeOwnerFinancingPresenter
  }

  @Provides
  fun infoPresenter(
    infoPresenter: InfoPresenter
  ): BasePresenter<InfoData> {
    return infoPresenter
  }

  @Provides
  fun lineItemsPresenter(
    lineItemsPresenter: LineItemsPresenter
  ): BasePresenter<LineItemData> {
    return lineItemsPresenter
  }

  @Provides
  fun notesPresenter(
    notesPresenter: NotesPresenter
  ): BasePresenter<NotesData> {
    return notesPresenter
  }

  @Provides
  fun paymentsPresenter(
    paymentsPresenter: PaymentsPresenter
  ): BasePresenter<PaymentsData> {
    return paymentsPresenter
  }

  @Provides
  fun photosPresenter(
    photosPresenter: PhotosPresenter
  ): BasePresenter<PhotosData> {
    return photosPresenter
  }

  @Provides
  fun sectionedLineItemsPresenter(
    sectionedLineItemsPresenter: SectionedLineItemsPresenter
  ): BasePresenter<SectionedLineItemData> {
    return sectionedLineItemsPresenter
  }

  /**
   * SignatureData comes from the changeorders package, unlike the other section data types, which
   * come from the document edit components.
   */
  @Provides
  fun signaturesPresenter(
    signaturesPresenter: SignaturesPresenter
  ): BasePresenter<SignatureData> {
    return signaturesPresenter
  }
}
