/*
 * Deposit variant of the shared amount dialog: it supplies only a title string, wires its own
 * Dagger component and offers a static entry point. show creates a fresh instance, packs the
 * document data with AmountDialogFragment.argumentsForDocument and opens it modally for the
 * calling fragment and request code. injectComponent then connects the dialog to
 * DepositDialogPresenter through DepositDialogComponent.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.deposit

import androidx.fragment.app.Fragment

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.AmountType
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.AmountDialogFragment
import com.valvalio.android.brarelia.utils.appComponent

import java.math.BigDecimal

import org.joda.money.CurrencyUnit

class DepositDialogFragment : AmountDialogFragment() {

    /**
     * Only the title is supplied; the description, details text and details drawable are all null
     * for deposits.
     */
    override val dialogTitleStringRes: Int
        get() = R.string.dialog_deposit_title
    override val dialogDescriptionStringRes: Int?
        get() = null
    override val dialogDetailsStringRes: Int?
        get() = null
    override val detailsDrawableRes: Int?
        get() = null

    /**
     * Passes this fragment both as the bound View and as the injection target, so the injected
     * presenter refers back to this same instance.
     */
    override fun injectComponent() {
        DaggerDepositDialogComponent.builder()
            .appComponent(appComponent())
            .view(this)
            .build()
            .inject(this)
    }

    override fun formatPercentText(amount: String?) {}

    override fun formatAmountText(amount: String?) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun show(
            callingFragment: Fragment,
            requestCode: Int,
            amount: BigDecimal?,
            amountType: AmountType?,
            docId: Long?,
            docType: DocumentType,
            currencyUnit: CurrencyUnit,
            total: BigDecimal
        ) {
            DepositDialogFragment().showModal(callingFragment, requestCode, AmountDialogFragment.argumentsForDocument(amount, amountType, docId, docType, currencyUnit, total))
        }
    }
}
