/*
 * Shows a dialog where the user enters a change order amount, set up by the resource properties
 * that subclasses supply and by a Bundle built with argumentsForDocument. The fragment reads its
 * arguments lazily from that Bundle. It injects the presenter in onViewCreated, then starts it and
 * wires it to the buttons and the text field. The presenter reads the entered text, the type, the
 * total and the document fields through the View contract. It calls back into switchToPercentage,
 * functionalityEnabled and applyFeature, and applyFeature dismisses the dialog with the type and
 * amount in a result Bundle.
 */
package com.valvalio.android.changeorders.create.amountdialog

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.valvalio.android.changeorders.R
import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.domain.document.AmountType
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.presentation.LightweightDialogFragment
import com.valvalio.android.brarelia.presentation.RegexInputFilter
import com.valvalio.android.brarelia.presentation.listeners.TextChangedListener
import com.valvalio.android.brarelia.utils.forceDismissKeyboard
import com.valvalio.android.brarelia.utils.forceShowKeyboard
import java.io.Serializable
import java.math.BigDecimal
import javax.inject.Inject
import kotlinx.android.synthetic.main.common_amount_dialog.*
import org.joda.money.CurrencyUnit

/**
 * Popup dialog for editing amount and percentage of a change order
 */
abstract class ChangeOrderAmountDialogFragment : LightweightDialogFragment(R.layout.common_amount_dialog), ChangeOrderAmountDialogContract.View {

    abstract val dialogTitleStringRes: Int
    /**
     * When one of these optional resources is null, onViewCreated leaves the matching view
     * untouched.
     */
    abstract val dialogDetailsStringRes: Int?
    abstract val dialogDescriptionStringRes: Int?
    abstract val detailsDrawableRes: Int?

    @Inject
    lateinit var presenter: ChangeOrderAmountDialogContract.Presenter
    /**
     * These lazy reads use no synchronization. The nullable casts accept a missing key, but the
     * non-null casts below throw if their key is absent, so the Bundle must come from
     * argumentsForDocument.
     */
    private val docId: Long? by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get("DOCUMENT_ID_KEY") as Long?
    }
    private val docType: DocumentType by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get("DOCUMENT_TYPE_KEY") as DocumentType
    }
    private val fixedAmountArgument: BigDecimal? by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get("AMOUNT_KEY") as BigDecimal?
    }
    private val typeArgument: AmountType? by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get("AMOUNT_TYPE_KEY") as AmountType?
    }

    private val changeOrderId: Long by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get("CHANGEORDER_ID_KEY") as Long
    }

    override val total: BigDecimal by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get("TOTAL_KEY") as BigDecimal
    }

    /**
     * Always reports Percentage, whatever AMOUNT_TYPE_KEY held, and applyFeature sends this value
     * back.
     */
    override val type: AmountType
        get() = AmountType.Percentage

    override val amount: String
        get() = amountTextField.text.toString()

    override val documentId: Long?
        get() = docId

    override val documentType: DocumentType
        get() = docType

    private val currencyUnit: CurrencyUnit by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get("CURRENCY_KEY") as CurrencyUnit
    }

    private val processingFeeEnabled: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get("PROCESSING_FEE_ENABLED") as Boolean
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.common_amount_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the presenter is used, because presenter is lateinit and only this
        // injection sets it.
        injectComponent()

        with(this) {
            titleField.text = getString(dialogTitleStringRes)
            dialogDetailsStringRes?.let { detailsRes ->
                dialogDetails.text = getString(detailsRes)
                // With the fee enabled, the details text is set but hidden and payment_fee_layout
                // is shown instead; for example, processingFeeEnabled = true makes the details
                // GONE, the icon GONE and the fee layout VISIBLE.
                dialogDetails.visibility = if (!processingFeeEnabled) View.VISIBLE else View.GONE
            }
            payment_fee_layout.visibility = if (processingFeeEnabled) View.VISIBLE else View.GONE
            dialogDescriptionStringRes?.let { descriptionRes ->
                dialogDesc.text = getText(descriptionRes)
                dialogDesc.visibility = View.VISIBLE
            }
            detailsDrawableRes?.let { drawableRes ->
                detailsIcon.setImageResource(drawableRes)
                detailsIcon.visibility = if (!processingFeeEnabled) View.VISIBLE else View.GONE
            }
        }
        presenter.start()
        positiveButton.text = getString(R.string.done_button)
        // The field is prefilled only on first creation, so a recreated dialog is not reset to the
        // argument amount; a null amount leaves the field empty.
        if (savedInstanceState == null) {
            amountTextField.setText(fixedAmountArgument?.toString() ?: "")
            presenter.showAmount(typeArgument)
        }
        negativeButton.setOnClickListener {
            view.forceDismissKeyboard()
            presenter.onCancelClicked()
        }
        positiveButton.setOnClickListener {
            view.forceDismissKeyboard()
            presenter.onDoneClicked()
        }
        // The listener is attached after the prefill above, so setting the initial text does not
        // call onTextChanged.
        amountTextField.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable) {
                presenter.onTextChanged()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the keyboard comes back whenever the dialog returns to the
        // foreground.
        view?.forceShowKeyboard()
    }

    override fun applyFeature(amount: BigDecimal) {
        val type = type
        // The type and amount go back under RETURN_AMOUNT_TYPE_KEY and RETURN_VALUE_KEY for
        // whoever reads the dismissal result.
        val returnData = Bundle().apply {
            putSerializable("RETURN_AMOUNT_TYPE_KEY", type)
            putSerializable("RETURN_VALUE_KEY", amount)
        }
        dismissModalActivity(2, returnData)
    }

    override fun switchToPercentage() {
        with(amountTextField) {
            hint = "0"
            // The pattern describes up to two integer digits after any leading zeros, up to two
            // decimals and one optional percent sign, or 100 with up to two decimal zeros; for
            // example, 45.5% and 100.00 fit the pattern and 101 does not.
            filters = arrayOf<InputFilter>(RegexInputFilter("^(0*([\\d]{0,2}(\\.\\d{0,2})?)\\%{0,1})|((100(\\.0{0,2})?)\\%{0,1})"))
        }
    }

    override fun functionalityEnabled(enabled: Boolean) {
        // Invalid input turns the text red and disables Done, so onDoneClicked cannot fire until
        // the presenter enables it again.
        amountTextField.setTextColor(
            ResourcesCompat.getColor(
                resources,
                when (enabled) {
                    true -> R.color.black
                    else -> R.color.validation_error
                },
                null
            )
        )
        positiveButton.isEnabled = enabled
    }

    /**
     * Open so a subclass can supply its own injection; the component built here is bound to this
     * fragment as its view.
     */
    open fun injectComponent() {
        DaggerChangeOrderAmountDialogComponent.builder()
            .dataComponent(DataComponent.component())
            .analyticsComponent(AnalyticsComponent.component())
            .view(this)
            .build()
            .inject(this)
    }

    companion object {

        /**
         * Builds the Bundle that the lazy readers expect, writing each key they read.
         */
        fun argumentsForDocument(
            amount: BigDecimal?,
            amountType: AmountType?,
            docId: Long?,
            changeOrderId: Long?,
            currencyUnit: CurrencyUnit,
            docType: DocumentType,
            total: BigDecimal,
            processingFeeEnabled: Boolean
        ) = Bundle().apply {
            putSerializable("AMOUNT_KEY", amount)
            putSerializable("AMOUNT_TYPE_KEY", amountType)
            putSerializable("DOCUMENT_ID_KEY", docId)
            // This cast throws on a null changeOrderId, so callers must pass a value even though
            // the parameter is nullable.
            putSerializable("CHANGEORDER_ID_KEY", changeOrderId as Serializable)
            putSerializable("DOCUMENT_TYPE_KEY", docType)
            putSerializable("CURRENCY_KEY", currencyUnit)
            putSerializable("TOTAL_KEY", total)
            putBoolean("PROCESSING_FEE_ENABLED", processingFeeEnabled)
        }
    }
}
