/*
 * Sets up the shared amount dialog for entering a document discount. It sets a title resource and
 * leaves the details, description and drawable resources null. The companion's show builds
 * document arguments and opens the dialog modally, and injectComponent wires
 * DiscountDialogComponent with this fragment as the view. Both format hooks are empty, so amount
 * and percent text keep whatever the base class shows.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.discount

import androidx.fragment.app.Fragment
import com.valvalio.android.brarelia.domain.document.AmountType
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.AmountDialogFragment
import com.valvalio.android.brarelia.utils.appComponent
import java.math.BigDecimal
import org.joda.money.CurrencyUnit

class DiscountDialogFragment : AmountDialogFragment() {

    // string resource of the dialog title
    override val dialogTitleStringRes = 2131821209
    override val dialogDetailsStringRes: Int? = null
    override val dialogDescriptionStringRes: Int? = null
    override val detailsDrawableRes: Int? = null

    companion object {
        /**
         * Packs amount, type, document id and type, currency and total into the fragment arguments
         * through argumentsForDocument; amount, amountType and docId may be null.
         */
        fun show(callingFragment: Fragment, requestCode: Int,
                 amount: BigDecimal?, amountType: AmountType?, docId: Long?, docType: DocumentType,
                 currencyUnit: CurrencyUnit, total: BigDecimal) {
            DiscountDialogFragment()
                .showModal(callingFragment, requestCode,
                    argumentsForDocument(amount, amountType, docId, docType, currencyUnit, total))
        }
    }

    /**
     * Builds a new component on each call, binding this fragment as the view so that the injected
     * presenter talks back to it.
     */
    override fun injectComponent() {
        DaggerDiscountDialogComponent.builder()
            .appComponent(appComponent())
            .view(this)
            .build()
            .inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun formatAmountText(amount: String?) {
        // nothing special to do here
    }

    override fun formatPercentText(amount: String?) {
        // nothing special to do here
    }
}
