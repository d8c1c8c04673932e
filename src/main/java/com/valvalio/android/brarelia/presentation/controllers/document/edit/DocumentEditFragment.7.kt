package com.valvalio.android.brarelia.presentation.controllers.document.edit

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.widget.FrameLayout
import androidx.annotation.StringRes
import com.fullstory.FS
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.attachment.model.AttachmentMetadata
import com.valvalio.android.brarelia.domain.document.attachment.model.CreateAttachmentItem
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.presentation.controllers.base.BaseEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.AttachmentsData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.payments.PaymentsView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditContract
import com.valvalio.android.payments.bottomsheet.PayPalBottomSheetListener
import java.util.Locale
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class DocumentEditFragment : BaseEditFragment<Document>(),
  DocEditContract.View,
  DocumentEditContract.BaseContainerView
{

  @Inject
  lateinit var presenter: DocEditContract.Presenter

  private var isPassProcessingFeeEnabled: Boolean = false

  private var isPassProcessingFeeVisible: Boolean = false

  private lateinit var paymentsView: PaymentsView

  private lateinit var attachmentsData: AttachmentsData

  var bottomSheetListener: PayPalBottomSheetListener? = null

  private fun updateAttachmentsForTheDocument(doc: Document) {
    // Only attachments without an id are new and get uploaded; each must already have a remoteUrl
    // or the non-null assertion throws.
    attachmentsData.attachmentsToKeep
      .filter { it.id == null }
      .map {
        CreateAttachmentItem(
          attachmentMetadata = AttachmentMetadata(it.type.name.lowercase(Locale.getDefault()), it.name, it.size),
          remoteUrl = it.remoteUrl!!
        )
      }
      .let {
        uploadAttachments(it, doc)
      }

    deleteAttachments(attachmentsData.deletedAttachmentViewModels, doc)
  }
  // Returns whether the pass-fee option is shown. The checks after the first branch only ever turn
  // visibility off, so they override whatever that branch chose.
  private fun authPassPaymentView(setupComplete: Boolean): Boolean {
    if (!isProcessFeeToggleEnabled()) {
      if (isNewEntity()) {
        paymentsView.showPassPaymentFeeView(false)
        isPassProcessingFeeVisible = false
        isPassProcessingFeeEnabled = false
      } else {
        if (getModelUnderEdit()?.paymentMarkupEnabled == true) {
          paymentsView.showPassPaymentFeeView(true)
          isPassProcessingFeeVisible = true
          isPassProcessingFeeEnabled = true
        } else if (getModelUnderEdit()?.paymentMarkupEnabled == false) {
          paymentsView.showPassPaymentFeeView(false)
          isPassProcessingFeeVisible = false
          isPassProcessingFeeEnabled = false
        } else {
          paymentsView.showPassPaymentFeeView(false)
          isPassProcessingFeeVisible = false
          isPassProcessingFeeEnabled = false
        }
      }
    } else if (setupComplete) {
      paymentsView.showPassPaymentFeeView(true)
      isPassProcessingFeeVisible = true
      // Starts enabled only once the presenter holds a toggle state; null means none has been set.
      isPassProcessingFeeEnabled = presenter.payPalToggleState != null
    } else {
      // Setup isn't finished, so the option stays visible but is forced off and disabled.
      isPassProcessingFeeVisible = true
      isPassProcessingFeeEnabled = false
      paymentsView.disablePassPaymentFee()
    }

    // This changes only the returned flag; the view keeps the state set above.
    if (wePayMethodEnabled()) {
      isPassProcessingFeeVisible = false
    }

    // Documents created before the cutoff date don't show the fee option.
    getModelUnderEdit()?.createdAt?.let {
      if (it.isBefore(PASSING_TRANSACTION_FEE_CUTOFF_DATE)) {
        isPassProcessingFeeVisible = false
        paymentsView.showPassPaymentFeeView(false)
      }
    }

    return isPassProcessingFeeVisible
  }

  private fun initFullStoryViews() {
    FS.addClass(view?.findViewById<FrameLayout>(R.id.documentEditContainerView), "fs-unmask")
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // The host may not implement the listener, leaving this null; it is cleared in onDetach so the
    // detached fragment stops referencing the host.
    bottomSheetListener = context as? PayPalBottomSheetListener
  }

  override fun showExternalBrowser(@StringRes url: Int) {
    val url = getString(url)
    showExternalBrowser(url)
  }

  override fun onDetach() {
    super.onDetach()
    bottomSheetListener = null
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.menu_documentedit, menu)
  }

  companion object {
    /**
     * Midnight UTC, so the createdAt comparison is independent of the device time zone.
     */
    private val PASSING_TRANSACTION_FEE_CUTOFF_DATE = DateTime(2022, 8, 3, 0, 0, DateTimeZone.UTC)
  }
}
