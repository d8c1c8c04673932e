/*
 * Shows a dialog where the user enters a fixed or percentage amount, either for a document markup
 * or for a line item markup, and hands the result back through dismissModal with a result code and
 * a bundle. The companion factories build the argument bundle, and lazy properties read it back.
 * onViewCreated injects the presenter, fills the views from those arguments, then wires listeners
 * that pass text edits, type changes, button clicks and the fee switch to the presenter. The
 * presenter calls back through the View methods to switch input mode, enable Done, and finish
 * through applyFeature, removeFeature or dismiss. Subclasses supply only the title, details,
 * description and icon resources.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import com.fullstory.FS
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.AmountType
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.item.Markup
import com.valvalio.android.brarelia.presentation.LightweightDialogFragment
import com.valvalio.android.brarelia.presentation.RegexInputFilter
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.DisableMarkupSetting
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.MarkUpPassPaymentInfo
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.MarkupDocumentInfo
import com.valvalio.android.brarelia.presentation.lib.simplifiedSymbol
import com.valvalio.android.brarelia.presentation.listeners.TextChangedListener
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.forceDismissKeyboard
import com.valvalio.android.brarelia.utils.forceShowKeyboard
import java.math.BigDecimal
import javax.inject.Inject
import kotlinx.android.synthetic.main.dialog_amount.*
import org.joda.money.CurrencyUnit

/**
 * One class serves both document and line item flows; they are told apart by requestCode, with 101
 * and 10 checked explicitly and every other value taking the document-style prefill.
 */
abstract class AmountDialogFragment : LightweightDialogFragment(2131492931), AmountDialogContract.View {

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come first: presenter is lateinit, so reading it before injectComponent
        // throws UninitializedPropertyAccessException.
        injectComponent()
        initView()
        presenter.start()

        positiveButton.text = getString(2131821308)

        // The prefill and the showAmount call run only on first creation; on recreation they are
        // skipped.
        if (savedInstanceState == null) {
            val amountType : AmountType
            // 101: markup edited via the line item edit dialog
            if (requestCode == 101) {
                // A markup with an amount counts as fixed even if percent is also set; only a null
                // amount selects percentage mode.
                if (markup?.amount != null) {
                    amountTextField.setText(markup?.amount.toString())
                    amountType = AmountType.Fixed
                } else {
                    // Percent is shown without ".00", e.g. 15.00 becomes "15" while 12.50 stays
                    // "12.50"; a null markup or percent gives an empty field.
                    amountTextField.setText(markup?.percent?.toString()?.replace(".00", "") ?: "")
                    amountType = AmountType.Percentage
                }
                markupNameTextField.setText(markup?.name)
                presenter.showAmount(amountType)

            } else {
                amountTextField.setText(fixedAmountArgument?.toString()?.replace(".00", "") ?: "")
                // With amount markup hidden, the prefilled value is rewritten with the
                // trailing-zeroes string removed and a percent sign appended, and the type is
                // forced to Percentage whatever typeArgument says.
                if (disableAmountMarkup.hideAmountMarkup) {
                    if (fixedAmountArgument != null) {
                        amountTextField.setText(fixedAmountArgument?.toString()?.replace(getString(R.string.trailing_zeroes), "") + getString(R.string.percent_sign))
                    }
                    presenter.showAmount(AmountType.Percentage)

                } else {
                    presenter.showAmount(typeArgument)
                }
            }
        }

        amountTypeSelectorView.currencySymbol = currencyUnit.simplifiedSymbol
        amountTypeSelectorView.onAmountTypeChangedListener = { amountType -> presenter.onTypeChanged(amountType) }

        negativeButton.setOnClickListener {
            forceDismissKeyboard(view)
            presenter.onCancelClicked()
        }

        positiveButton.setOnClickListener {
            forceDismissKeyboard(view)
            presenter.onDoneClicked()
        }

        // The watcher is attached after the prefill above, so those setText calls do not reach
        // presenter.onTextChanged; only later edits do.
        amountTextField.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable) {
                presenter.onTextChanged()
            }
        })

        // initView set isChecked before this listener existed, so that initial value does not
        // notify the presenter.
        pass_payment_fee_switch.setOnCheckedChangeListener { _, _ ->
            presenter.onPaymentProcessingFeeClicked()
        }

        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        FS.addClass(amountContainerView, "fs-unmask")
    }

    override val itemMarkupName: String
        get () = markupNameTextField.text.toString()

    open fun injectComponent() {
        val component = DaggerAmountDialogComponent.builder()
            .appComponent(appComponent())
            .view(this)
            .build()

        component.inject(this)
    }

    override fun onResume() {
        super.onResume()

        view?.forceShowKeyboard()
    }

    /**
     * The getter reads the live field text with percent signs removed, e.g. "12.5%" gives "12.5".
     * The setter writes the field and then calls presenter.onTextChanged itself.
     */
    override var amount: String = ""
        get() = amountTextField.text.toString().replace(getString(R.string.percent_sign), "")
        set(value) {
            amountTextField.setText(value)
            presenter.onTextChanged()
            field = value
        }

    override val type: AmountType
        get() = amountTypeSelectorView.amountType

    /**
     * Every factory writes CURRENCY_KEY; a bundle without it makes this non-null cast throw on
     * first access.
     */
    override val currencyUnit: CurrencyUnit by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get("CURRENCY_KEY") as CurrencyUnit
    }

    override val documentType: DocumentType?
        get() = arguments?.get("DOCUMENT_TYPE_KEY") as DocumentType?

    override val documentId: Long?
        get() = this.docId

    /**
     * Only the argumentsForDocument factories write TOTAL_KEY; for bundles from the item
     * factories, this cast of null throws when total is first read.
     */
    override val total: BigDecimal by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get("TOTAL_KEY") as BigDecimal
    }

    /**
     * Closes with result code 3 and no bundle, unlike the two result paths below.
     */
    override fun dismiss() {
        dismissModal(3)
    }

    /**
     * Result code 1 carries only the fee switch state, under RETURN_PROCESSING_FEE_KEY.
     */
    override fun removeFeature() {
        val switch = pass_payment_fee_switch
        val isDeductTheFee = switch.isChecked
        val bundle = Bundle()
        bundle.putSerializable("RETURN_PROCESSING_FEE_KEY", isDeductTheFee)

        dismissModal(1, bundle)
    }

    /**
     * Result code 2 for document amounts returns the selected type, the value and the fee switch
     * state as separate keys.
     */
    override fun applyFeature(amount : BigDecimal) {
        val switch = pass_payment_fee_switch
        val isDeductTheFee = switch.isChecked
        val bundle = Bundle()
        bundle.putSerializable("RETURN_AMOUNT_TYPE_KEY", type)
        bundle.putSerializable("RETURN_VALUE_KEY", amount)
        bundle.putSerializable("RETURN_PROCESSING_FEE_KEY", isDeductTheFee)

        dismissModal(2, bundle)
    }

     /**
      * Line item variant: also result code 2, but it returns one Markup under LINE_ITEM_MARKUP
      * instead of separate keys.
      */
     override fun applyFeature(amount : BigDecimal, markupName: String) {

        // At most one of amount and percent is set, chosen by type; any other type leaves both
        // null.
        val newMarkupAmount : BigDecimal?
        val newMarkupPercent : BigDecimal?

        when(type) {
            AmountType.Fixed -> {
                newMarkupAmount = amount
                newMarkupPercent = null
            }
            AmountType.Percentage -> {
                newMarkupPercent = amount
                newMarkupAmount = null
            }
            else -> {
                newMarkupPercent = null
                newMarkupAmount = null
            }
        }

        var newMarkup: Markup? = null
        // Without an incoming markup, a new one is built. Otherwise the Markup read from arguments
        // is changed in place, and that same object is put in the bundle.
        if (markup == null) {
            newMarkup = Markup(markupName, newMarkupAmount, newMarkupPercent)
        } else {
            markup?.apply {
                this.amount = newMarkupAmount
                this.name = markupName
                this.percent = newMarkupPercent
            }
        }
        val bundle = Bundle()
        if (markup == null) {
            bundle.putParcelable("LINE_ITEM_MARKUP", newMarkup)
        } else {
            bundle.putParcelable("LINE_ITEM_MARKUP", this.markup)
        }
        dismissModal(2, bundle)
    }

    override fun switchToPercentage() {
        amountTypeSelectorView.amountType = AmountType.Percentage
        amountTextField.hint = "0%"
        // The pattern matches up to two integer digits after any leading zeros, with up to two
        // decimals and an optional percent sign, or 100 with up to two zero decimals. For example,
        // "99.99%" and "100.00" fit, but "100.5" does not.
        amountTextField.filters = arrayOf(RegexInputFilter("^(0*([\\d]{0,2}(\\.\\d{0,2})?)\\%{0,1})|((100(\\.0{0,2})?)\\%{0,1})"))
        // A value above 100 left over from fixed mode is replaced with a string resource, and the
        // presenter is told the new amount; a value the prefill itself supplied is kept.
        if (isPercentGreaterThan100()) {
            amountTextField.setText(2131821547)
            presenter.onTextChanged(Editable.Factory.getInstance().newEditable(amount))
        } else if (amount.isNotEmpty()){
            presenter.onTextChanged(Editable.Factory.getInstance().newEditable(amount))
        }
    }

    /**
     * Returns true when the amount exceeds 100 and differs from the prefilled argument. For
     * example, "150" with fixedAmountArgument null gives true because null != "150".
     * Single-character amounts such as "5" return false without parsing.
     */
    private fun isPercentGreaterThan100(): Boolean {
        return if (amount.length > 1
            && BigDecimal(amount).compareTo(BigDecimal(100)) > 0) {
           fixedAmountArgument?.toPlainString()?.replace(getString(R.string.trailing_zeroes), "") != amount
         } else {
             false
        }
    }

    override fun switchToFixedAmount(formattedZero: String) {
        amountTypeSelectorView.amountType = AmountType.Fixed
        amountTextField.hint = formattedZero
        // The pattern matches digits with at most two decimals, e.g. "12.34" but not "12.345", and
        // has no percent sign.
        amountTextField.filters = arrayOf(RegexInputFilter("^\\d*(\\.\\d{0,2})?"))

        if (amount.isNotEmpty()){
            presenter.onTextChanged(Editable.Factory.getInstance().newEditable(amount))
        }
    }

    /**
     * Picks one of two color resources for the amount text and toggles Done; the text field itself
     * stays editable either way.
     */
    override fun functionalityEnabled(enabled: Boolean) {
        val color =
            if (enabled) ResourcesCompat.getColor(resources, 2131099712, null)
            else ResourcesCompat.getColor(resources, 2131100060, null)

        amountTextField.setTextColor(color)
        positiveButton.isEnabled = enabled
    }

    /**
     * These argument readers use unsynchronized lazy (NONE); each reads its key once and caches
     * the result, and here they are read from UI callbacks.
     */
    private val fixedAmountArgument by lazy(LazyThreadSafetyMode.NONE) { arguments?.get("AMOUNT_KEY") as BigDecimal? }
    private val typeArgument by lazy(LazyThreadSafetyMode.NONE) { arguments?.get("AMOUNT_TYPE_KEY") as AmountType? }
    private val docId by lazy(LazyThreadSafetyMode.NONE) { arguments?.get("DOCUMENT_ID_KEY") as Long? }
    /**
     * An absent fee key means false. Both item factories leave these keys out, so the fee row is
     * hidden and its switch disabled and unchecked there.
     */
    private val showProcessingFee by lazy(LazyThreadSafetyMode.NONE) {
        if (arguments?.containsKey("PROCESSING_FEE_SHOW_KEY") == true) {
            arguments?.get("PROCESSING_FEE_SHOW_KEY") as Boolean
        } else false
    }
    private val passPaymentFeeEnabled by lazy(LazyThreadSafetyMode.NONE) {
        if (arguments?.containsKey("PROCESSING_FEE_ENABLED_KEY") == true) {
            arguments?.get("PROCESSING_FEE_ENABLED_KEY") as Boolean
        } else false
    }
    private val passPaymentFeeOn by lazy(LazyThreadSafetyMode.NONE) {
        if (arguments?.containsKey("PROCESSING_FEE_ON_KEY") == true) {
            arguments?.get("PROCESSING_FEE_ON_KEY") as Boolean
        } else false
    }
    /**
     * 0, also used when the key is absent, leaves payment_fee_text_sublabel as laid out.
     */
    private val dialogDesc1 by lazy(LazyThreadSafetyMode.NONE) {
        if (arguments?.containsKey("PROCESSING_FEE_DESC_1") == true) {
            arguments?.get("PROCESSING_FEE_DESC_1") as Int
        } else 0
    }

    /**
     * An absent key yields a default DisableMarkupSetting; only the three-argument
     * argumentsForDocument writes this key.
     */
    private val disableAmountMarkup by lazy(LazyThreadSafetyMode.NONE) {
        if (arguments?.containsKey("DISABlE_AMOUNT_MARKUP_KEY") == true) {
            arguments?.get("DISABlE_AMOUNT_MARKUP_KEY") as DisableMarkupSetting
        } else DisableMarkupSetting()
    }
    /**
     * Non-null only for bundles from the Markup-taking item factory; applyFeature uses its
     * null-ness to choose between creating and updating.
     */
    private val markup: Markup? by lazy(LazyThreadSafetyMode.NONE) { arguments?.get("LINE_ITEM_MARKUP") as Markup? }

    /**
     * For the details text and the icon, null leaves the view untouched, 0 hides it, and any other
     * id fills and shows it; the description has no 0 case.
     */
    private fun initView() {
        titleField.setText(getText(dialogTitleStringRes))

        dialogDetailsStringRes?.let {
            dialogDetails.run {
                if (it == 0) {
                    text = ""
                    visibility = View.GONE
                } else {
                    text = getString(it)
                    visibility = View.VISIBLE
                }
            }
        }

        dialogDescriptionStringRes?.let {
            dialogDesc.run {
                text = getText(it)
                visibility = View.VISIBLE
            }
        }

        detailsDrawableRes?.let {
            if (it == 0) {
                detailsIcon.visibility = View.GONE
            } else {
                detailsIcon.setImageResource(it)
                detailsIcon.visibility = View.VISIBLE
            }
        }

        if (dialogDesc1 != 0) {
            payment_fee_text_sublabel.setText(this.dialogDesc1)
        }

        // 10: document amount markup
        if (requestCode == 10) {
            // hideAmountMarkup locks the type toggle here, while the prefill in onViewCreated
            // separately forces Percentage.
            if (disableAmountMarkup.hideAmountMarkup) {
                amountTypeSelectorView.disableAmountTypeToggle()
            }
            if (disableAmountMarkup.showTooltip) {
                 when(disableAmountMarkup.tooltipType) {
                    DisableMarkupSetting.TooltipType.TooltipType1 -> {
                        amountMarkupDeprecationTooltip1.setCustomTooltipText(
                            disableAmountMarkup.tooltipText)
                        amountMarkupDeprecationTooltip1.showIfNeeded()

                    }
                    DisableMarkupSetting.TooltipType.TooltipType2 -> {
                        amountMarkupDeprecationTooltip2.setCustomTooltipText(
                            disableAmountMarkup.tooltipText
                        )
                        amountMarkupDeprecationTooltip2.showIfNeeded()
                    }
                }
            }
        }

        // Visibility and enabled state come from separate flags, so the fee row can be shown yet
        // disabled.
        payment_fee_layout.visibility =
            if (showProcessingFee) View.VISIBLE else View.GONE
        payment_fee_layout.isEnabled = passPaymentFeeEnabled
        payment_fee_text_label.isEnabled = passPaymentFeeEnabled
        val switch =  pass_payment_fee_switch
        switch.isEnabled = passPaymentFeeEnabled
        switch.isChecked = passPaymentFeeOn

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @get: DrawableRes
    /**
     * Subclasses return 0 to hide the icon or null to leave it as laid out.
     */
    abstract val detailsDrawableRes: Int?

    @get: StringRes
    abstract val dialogTitleStringRes: Int

    @get: StringRes
    /**
     * Subclasses return 0 to hide the details text or null to leave it as laid out.
     */
    abstract val dialogDetailsStringRes: Int?

    @get:StringRes
    abstract val dialogDescriptionStringRes: Int?

    @Inject
    lateinit var presenter: AmountDialogContract.Presenter

    companion object {


        /**
         * Minimal line item bundle: only the currency, so markup is null and applyFeature builds a
         * new Markup.
         */
        fun argumentsForDocumentItem(currencyUnit: CurrencyUnit) : Bundle {
            val bundle = Bundle()
            bundle.putSerializable("CURRENCY_KEY", currencyUnit)
            return bundle
        }

        fun argumentsForDocument(amount: BigDecimal?,
                                 amountType: AmountType?,
                                 docId: Long?,
                                 docType: DocumentType,
                                 currencyUnit: CurrencyUnit,
                                 total: BigDecimal
                                 ) : Bundle
            {
            val bundle = Bundle()
            bundle.putSerializable("AMOUNT_KEY", amount)
            bundle.putSerializable("AMOUNT_TYPE_KEY", amountType)
            bundle.putSerializable("DOCUMENT_ID_KEY", docId)
            bundle.putSerializable("DOCUMENT_TYPE_KEY", docType)
            bundle.putSerializable("CURRENCY_KEY", currencyUnit)
            bundle.putSerializable("TOTAL_KEY", total)

            // Writing the fee flags as false has the same effect as leaving them out, given the
            // lazy defaults.
            bundle.putBoolean("PROCESSING_FEE_SHOW_KEY", false)
            bundle.putBoolean("PROCESSING_FEE_ENABLED_KEY", false)
            bundle.putBoolean("PROCESSING_FEE_ON_KEY", false)

            return bundle
        }

        /**
         * A fuller document bundle: it adds the fee sublabel, the three fee flags and the
         * DisableMarkupSetting.
         */
        fun argumentsForDocument(markupDocumentInfo: MarkupDocumentInfo, markUpPassPaymentInfo: MarkUpPassPaymentInfo,
                                 showDocumentAmountMarkup : DisableMarkupSetting) : Bundle
        {
            val bundle = Bundle()
            bundle.putSerializable("AMOUNT_KEY", markupDocumentInfo.amount)
            bundle.putSerializable("AMOUNT_TYPE_KEY", markupDocumentInfo.amountType)
            bundle.putSerializable("DOCUMENT_ID_KEY", markupDocumentInfo.docId)
            bundle.putSerializable("DOCUMENT_TYPE_KEY", markupDocumentInfo.docType)
            bundle.putSerializable("CURRENCY_KEY", markupDocumentInfo.currencyUnit)
            bundle.putSerializable("TOTAL_KEY", markupDocumentInfo.total)
            bundle.putSerializable("PROCESSING_FEE_DESC_1", markupDocumentInfo.dialogSubLabel1)
            bundle.putBoolean("PROCESSING_FEE_SHOW_KEY", markUpPassPaymentInfo.showPassPaymentFee)
            bundle.putBoolean("PROCESSING_FEE_ENABLED_KEY", markUpPassPaymentInfo.passPaymentFeeEnabled)
            bundle.putBoolean("PROCESSING_FEE_ON_KEY", markUpPassPaymentInfo.passPaymentFeeOn)
            bundle.putParcelable("DISABlE_AMOUNT_MARKUP_KEY", showDocumentAmountMarkup)
            return bundle
        }

        /**
         * With this bundle, the dialog prefills from the Markup when requestCode is 101, and
         * applyFeature then updates that same object in place.
         */
        fun argumentsForDocumentItem(lineItemMarkupInfo: Markup, currencyUnit: CurrencyUnit) : Bundle {
            val bundle = Bundle()
            bundle.putParcelable("LINE_ITEM_MARKUP", lineItemMarkupInfo)
            bundle.putSerializable("CURRENCY_KEY", currencyUnit)
            return bundle
        }

    }
}
