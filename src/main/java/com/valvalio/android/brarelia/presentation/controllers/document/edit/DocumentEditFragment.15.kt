package com.valvalio.android.brarelia.presentation.controllers.document.edit

import android.os.Bundle
import android.os.Parcelable
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.isSavedRemotely
import com.valvalio.android.brarelia.domain.document.detail.markupType
import com.valvalio.android.brarelia.domain.payment.NamedPaymentMethod
import com.valvalio.android.brarelia.domain.payment.PaymentsModel
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderName
import com.valvalio.android.brarelia.presentation.controllers.base.BaseEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems.DocumentSectionType
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditContract
import com.valvalio.android.payments.usecases.PaymentMethodViewModel
import kotlinx.android.parcel.Parcelize
import java.util.EnumMap

class DocumentEditFragment : BaseEditFragment<Document>(),
    DocumentEditContract.BaseContainerView, DocEditContract.View {

    private var wePayOnBoarded: Boolean = false

    @Parcelize
    data class PaymentsProviderAndAccount(
        val paymentsProvider: PaymentsModel,
        val account: PaymentsModel.Account?
    ) : Parcelable

    @Parcelize
    data class PaymentsProviderListState(
        var paymentsProviders: List<PaymentsProviderAndAccount> = emptyList()
    ) : Parcelable

    @Parcelize
    data class PaymentProviderMethodsActivationState(
        val paymentMethodAndDraftEnabled: EnumMap<PaymentsProviderName, EnumMap<NamedPaymentMethod, Boolean>> = EnumMap(
            PaymentsProviderName::class.java
        )
    ) : Parcelable

    private inner class PaymentSwitchChangeListener(private val switch: SwitchCompat, val paymentMethod: PaymentMethodViewModel) : CompoundButton.OnCheckedChangeListener {

        override fun onCheckedChanged(view: CompoundButton?, checked: Boolean) {
            // A toggle is reported only while a model is under edit; otherwise it is ignored.
            modelUnderEdit?.also {
                presenter.onPaymentToggleChanged(document.documentType, wePayOnBoarded, checked, paymentMethod)
            }
        }

        // Detaching the listener keeps a programmatic change from being reported as a user toggle.
        fun toggleProgrammatically(checked: Boolean, removeListener: Boolean = false) {
            if (removeListener) switch.setOnCheckedChangeListener(null)
            switch.isChecked = checked
            if (removeListener) switch.setOnCheckedChangeListener(this)
        }
    }

    companion object {

        private fun baseArguments(document: Document? = null, documentType: DocumentType): Bundle = Bundle().apply {
            putSerializable("ARGUMENT_DOCUMENT_TYPE", documentType)
            // -1 marks a new document that has no id yet.
            putLong("ARGUMENT_ESTIMATE_ID", document?.id ?: -1)
            putBoolean("ARGUMENT_DUPLICATE", document?.duplicate ?: false)
            putSerializable(
                "ARGUMENT_DOCUMENT_MARKUP_TYPE", document?.markupType
            )
            // The full document is parcelled only for a duplicate; for new or edited documents
            // this argument is null.
            putParcelable("ARGUMENT_DUPLICATE_DOCUMENT", document.takeIf { it?.duplicate == true })
            putSerializable("ARGUMENT_SECTION_TYPE", DocumentSectionType.from(document))
        }

        /**
         * Without a document, the arguments hold id -1, duplicate false and a null markup type.
         */
        fun argumentsForNewDocument(documentType: DocumentType): Bundle {
            return baseArguments(documentType = documentType)
        }

        fun argumentsForEditDocument(document: Document): Bundle {
            // Throws IllegalStateException unless the document is saved remotely.
            check(document.isSavedRemotely) { "Cannot edit unsaved document" }

            return baseArguments(document, document.documentType)
        }

        fun argumentsForDuplicateDocument(document: Document): Bundle {
            // Throws IllegalStateException unless the document is saved remotely, like editing.
            check(document.isSavedRemotely) { "Cannot duplicate an unsaved document" }

            // The copy carries the duplicate flag into the arguments without changing the caller's
            // document.
            return baseArguments(document.copy(duplicate = true), document.documentType)
        }

        /**
         * The caller builds args with one of the argumentsFor functions above.
         */
        fun newInstance(args: Bundle): DocumentEditFragment = DocumentEditFragment().apply {
            arguments = args
        }
    }
}
