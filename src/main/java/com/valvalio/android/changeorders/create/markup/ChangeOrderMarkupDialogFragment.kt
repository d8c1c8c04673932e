/*
 * Markup variant of the shared amount dialog. It reuses the base fragment's arguments and modal
 * display, and supplies the markup title, description, visibility note and lock icon. The
 * companion's show is the entry point. injectComponent builds the markup component with the
 * fragment as both the bound view and the injection target.
 */
package com.valvalio.android.changeorders.create.markup

import androidx.appcompat.app.AppCompatActivity

import com.valvalio.android.changeorders.R
import com.valvalio.android.changeorders.create.amountdialog.ChangeOrderAmountDialogFragment
import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.domain.document.AmountType
import com.valvalio.android.brarelia.domain.document.DocumentType

import java.math.BigDecimal

import org.joda.money.CurrencyUnit

class ChangeOrderMarkupDialogFragment : ChangeOrderAmountDialogFragment() {

    companion object {
        /**
         * Packs the amount, amount type, ids, document type, currency, total and processing-fee
         * flag into fragment arguments, then shows the dialog modally from the activity under
         * requestCode.
         */
        fun show(activity: AppCompatActivity,
                 requestCode: Int,
                 amount: BigDecimal?,
                 amountType: AmountType?,
                 changeOrderId: Long?,
                 docId: Long?,
                 docType: DocumentType,
                 currencyUnit: CurrencyUnit,
                 total: BigDecimal,
                 processingFee: Boolean) = ChangeOrderMarkupDialogFragment().showModalFromActivity(
            callingActivity = activity,
            requestCode = requestCode,
            arguments = argumentsForDocument(amount = amount,
                amountType = amountType,
                changeOrderId = changeOrderId,
                docId = docId,
                currencyUnit = currencyUnit,
                docType = docType,
                total = total,
                processingFeeEnabled = processingFee)
        )
    }

    /**
     * The fragment is passed as the bound view and then injected, so the presenter supplied
     * through ChangeOrderMarkupPresenterModule gets this same fragment as its view.
     */
    override fun injectComponent() {
        DaggerChangeOrderMarkupDialogComponent.builder()
            .dataComponent(DataComponent.component())
            .analyticsComponent(AnalyticsComponent.component())
            .view(this)
            .build()
            .inject(this)
    }

    /**
     * The base declares these resources as nullable. The markup dialog sets every one of them.
     */
    override val dialogDescriptionStringRes: Int? = R.string.markup_description
    override val dialogDetailsStringRes: Int? = R.string.markup_visibility
    override val dialogTitleStringRes: Int = R.string.markup_title
    override val detailsDrawableRes: Int? = R.drawable.ic_lock

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
