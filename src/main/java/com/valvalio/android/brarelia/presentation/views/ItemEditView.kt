/*
 * Builds a line-item editing form that shows an item's name, quantity, rate, notes, taxes, markup
 * and photo count, and writes the edited values back into a LineItem. The host calls
 * initializeView first to attach the input watchers and store the currency, then
 * extractFromLineItem to fill the fields, and later assembleToLineItem or getLineItemDetails to
 * read them out. Edits are reported as they happen through the public callback properties. For
 * change orders the rate is passed through ItemRateFormatter and signed by the positive flag
 * before it is reported. LineItemDetails is a parcelable LineItem that getLineItemDetails fills
 * from the fields.
 */
package com.valvalio.android.brarelia.presentation.views

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.controls.tooltip.lineItem.AddLineItemPhotoTooltipView
import com.valvalio.android.brarelia.domain.changeorder.ChangeOrderLineItem
import com.valvalio.android.brarelia.domain.changeorder.MARKUP_PERCENT_0
import com.valvalio.android.brarelia.domain.changeorder.MARKUP_PERCENT_0_0
import com.valvalio.android.brarelia.domain.document.LineItem
import com.valvalio.android.brarelia.domain.document.detail.DocumentImage
import com.valvalio.android.brarelia.domain.item.Markup
import com.valvalio.android.brarelia.domain.item.Tax
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import com.valvalio.android.brarelia.presentation.controllers.settings.web.WebViewActivity
import com.valvalio.android.brarelia.presentation.listeners.TextChangedListener
import com.valvalio.android.brarelia.presentation.views.formatter.ItemRateFormatter
import com.valvalio.android.brarelia.presentation.views.toggleSwitch.BaseToggleSwitch

import java.math.BigDecimal
import java.util.ArrayList

import kotlin.properties.Delegates

import org.joda.money.CurrencyUnit
import org.joda.money.Money

class ItemEditView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

  /**
   * Set by initializeView and attached to the rate field; it stays null until then.
   */
  var textWatcher: TextWatcher? = null
  /**
   * Stored by initializeView and read only to build Money values for fixed-amount markups, so
   * updateMarkupSection needs initializeView to have run first.
   */
  private var currencyUnit: CurrencyUnit? = null

  /**
   * The observer runs only on assignment, not for the initial true, so the quantity container
   * keeps its layout visibility until this is set. When false, assembleToLineItem and
   * getLineItemDetails leave quantity untouched.
   */
  var quantityEnabled: Boolean by Delegates.observable(true) { _, _, newValue ->
    findViewById<FrameLayout>(R.id.item_quantity_container).visibility =
      if (newValue) View.VISIBLE else View.GONE
  }

  /**
   * Likewise changes the totals container's visibility only when assigned, not for the initial
   * value.
   */
  var totalsEnabled: Boolean by Delegates.observable(true) { _, _, newValue ->
    findViewById<LinearLayout>(R.id.total_container).visibility =
      if (newValue) View.VISIBLE else View.GONE
  }

  var photoList: List<DocumentImage> = ArrayList()
  /**
   * The sign that displayChangeOrderValue applies to the rate before reporting it. It is set only
   * from a ChangeOrderLineItem in extractFromLineItem; toggle clicks reach only
   * onChangeOrderToggleClickedListener.
   */
  var positive = true

  /**
   * Can be called twice for one rate edit: once from onTextChanged with the parsed value and again
   * from afterTextChanged with the sign-adjusted value, so the later call carries the final value.
   */
  var onRateChangeListener: ((BigDecimal) -> Unit)? = null
  var onQtyChangeListener: ((BigDecimal) -> Unit)? = null
  var onTaxCheckedListener: ((Tax, Boolean) -> Unit)? = null
  var onChangeOrderToggleClickedListener: ((Int) -> Unit)? = null

  init {
    // Inflating in init means the child views exist before any observable property or method looks
    // them up.
    View.inflate(context, R.layout.view_item_detail, this)
  }

  /**
   * A null flag keeps the current visibility instead of overriding it.
   */
  fun initializeView(
    currencyService: CurrencyService,
    currencyUnit: CurrencyUnit,
    quantityEnabled: Boolean? = null,
    totalsEnabled: Boolean? = null
  ) {
    if (quantityEnabled != null) {
      this.quantityEnabled = quantityEnabled
    }

    if (totalsEnabled != null) {
      this.totalsEnabled = totalsEnabled
    }

    textWatcher = object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { /* no-op */ }
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Text that does not parse after formatting is ignored rather than reported.
        val parsedDouble = ItemRateFormatter.format(s.toString()).toBigDecimalOrNull()
        parsedDouble?.let {
          onRateChangeListener?.invoke(it)
        }
      }

      override fun afterTextChanged(s: Editable?) {
        // Runs after onTextChanged, so this sign-adjusted report follows the raw report for the
        // same edit.
        displayChangeOrderValue(s)
      }
    }

    findViewById<EditText>(R.id.item_rate).addTextChangedListener(textWatcher)

    findViewById<EditText>(R.id.item_quantity).addTextChangedListener(object : TextChangedListener() {
      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        super.onTextChanged(s, start, before, count)

        // Quantity is parsed raw, without ItemRateFormatter. Partial input such as "." parses to
        // null and reports nothing.
        val parsedDouble = s.toString().toBigDecimalOrNull()
        parsedDouble?.let {
          onQtyChangeListener?.invoke(it)
        }
      }
    })

    findViewById<ChangeOrderToggleSwitch>(R.id.change_order_toggle)
      .setOnToggleSwitchChangeListener(object :
        BaseToggleSwitch.OnToggleSwitchChangeListener {
        override fun onToggleSwitchChanged(position: Int, checked: Boolean) {
          // Only the position is forwarded; the checked flag and the positive field are left as
          // they are.
          onChangeOrderToggleClickedListener?.invoke(position)
        }
      })

    this.currencyUnit = currencyUnit
  }

  fun displayChangeOrderValue(s: Editable?) {
    // Trailing zeros are stripped, so a parsed 12.50 is reported as 12.5.
    val parsedDouble = ItemRateFormatter.format(s.toString()).toBigDecimalOrNull()
    val rateValue = parsedDouble?.stripTrailingZeros()

    val rateString = findViewById<EditText>(R.id.item_rate)
    // An empty rate field reports nothing.
    if (rateString.text.isEmpty()) return
    // A failed parse leaves rateValue null, which the template renders as "null", so unparseable
    // text returns here.
    if ("$rateValue".equals("null", true)) return

    // The magnitude is kept and the sign comes from positive. With positive false, an entered 40
    // and an entered -40 both become -40.
    val value: BigDecimal? = when (positive) {
      true -> rateValue?.abs()
      false -> rateValue?.abs()?.negate()
    }

    value?.let { onRateChangeListener?.invoke(it) }
  }

  fun extractFromLineItem(
    item: LineItem,
    exampleBlankItem: LineItem,
    prepopulateQuantity: Boolean,
    prepopulateRate: Boolean,
    formattingService: DataFormattingService
  ) {
    // Only change-order items carry a sign, so only they reset the toggle and the positive field.
    if (item is ChangeOrderLineItem) {
      initializeChangeOrderToggleState(item.positive)
    }

    findViewById<EditText>(R.id.item_name).setText(item.name)

    // focus on the name field and show the keyboard when the item has no name yet
    if (item.name == "") {
      findViewById<EditText>(R.id.item_name).requestFocus()
      val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      imm.showSoftInput(findViewById(R.id.item_name), InputMethodManager.SHOW_IMPLICIT)
    }

    var qty = ""
    // A null quantity leaves qty empty, so the field shows the hint taken from exampleBlankItem.
    item.quantity?.let { qty = formattingService.decimalFormatter.format(it) }

    findViewById<EditText>(R.id.item_quantity).hint =
      formattingService.decimalFormatter.format(exampleBlankItem.quantity)

    // When false, the field's existing text is left as it is rather than cleared.
    if (prepopulateQuantity) {
      findViewById<EditText>(R.id.item_quantity).setText(qty)
    }

    val rate = formattingService.decimalFormatter.format(item.price)
    findViewById<EditText>(R.id.item_rate).hint =
      formattingService.decimalFormatter.format(exampleBlankItem.price)

    // Kotlin == calls BigDecimal.equals, which also compares scale. Only a value equal to
    // BigDecimal.ZERO in both value and scale counts as empty, so a price of 0.00 is set as text.
    val isRateEmpty = item.price == BigDecimal.ZERO
    // A zero price is written only when prepopulateRate asks for it; otherwise the field stays
    // empty and shows the hint.
    if (prepopulateRate || !isRateEmpty) {
      findViewById<EditText>(R.id.item_rate).setText(rate)
    }

    findViewById<EditText>(R.id.item_description).setText(item.notes)
    // The label counts the item's own images.
    updatePhotosDescription(item.itemImages.size)
  }

  private fun initializeChangeOrderToggleState(isPositive: Boolean) {
    // Keeps the toggle's selection and the positive field in step, so later rate reports are
    // signed to match.
    positive = if (isPositive) {
      findViewById<ChangeOrderToggleSwitch>(R.id.change_order_toggle).positiveChangeOrderSelected()
      true
    } else {
      findViewById<ChangeOrderToggleSwitch>(R.id.change_order_toggle).negativeChangeOrderSelected()
      false
    }
  }

  fun updateMarkupSection(
    appliedMarkup: Markup?,
    formattingService: DataFormattingService,
    currencyService: CurrencyService
  ) {
    // Percent wins over amount, so a markup with both set shows the percent label. If both are
    // null or equal one of the two zero constants, nothing here changes and the labels keep their
    // earlier text.
    if (appliedMarkup != null) {
      // If the markup has a non-null and non-zero percentage
      if ((appliedMarkup.percent != null) && (appliedMarkup.percent != MARKUP_PERCENT_0 && appliedMarkup.percent != MARKUP_PERCENT_0_0)) {
        val percent = appliedMarkup.percent
        percent?.let {
          // The percent goes through taxFormatter, the same formatter extractTaxViews uses for tax
          // rates.
          val formattedPercentage = formattingService.taxFormatter.format(it)
          findViewById<TextView>(R.id.markupLabel).text =
            context.getString(R.string.edit_line_item_markup_percent_label, appliedMarkup.name, formattedPercentage)
        }
        findViewById<TextView>(R.id.markupButton).text = context?.getString(R.string.edit) ?: null
        findViewById<View>(R.id.markupProBadge).visibility = View.GONE
      } else if ((appliedMarkup.amount != null) && (appliedMarkup.amount != MARKUP_PERCENT_0 && appliedMarkup.amount != MARKUP_PERCENT_0_0)) {
        val amount = appliedMarkup.amount
        amount?.let {
          // Needs currencyUnit from initializeView to build the Money value that currencyService
          // formats.
          findViewById<TextView>(R.id.markupLabel).text =
            context.getString(R.string.edit_line_item_markup_amount_label, appliedMarkup.name,
              currencyService.format(Money.of(this@ItemEditView.currencyUnit, amount)))
        }
        findViewById<TextView>(R.id.markupButton).text = context?.getString(R.string.edit) ?: null
        findViewById<View>(R.id.markupProBadge).visibility = View.GONE
      }
    } else {
      // With no markup, the button offers to add one and the pro badge is shown. With a non-zero
      // markup, it offers edit and the badge is hidden.
      findViewById<TextView>(R.id.markupLabel).text = context?.getString(R.string.edit_line_item_markup_no_markup_label)
      findViewById<TextView>(R.id.markupButton).text = context?.getString(R.string.add) ?: null
      findViewById<View>(R.id.markupProBadge).visibility = View.VISIBLE
    }
  }

  fun showMarkup(show: Boolean) {
    findViewById<ConstraintLayout>(R.id.markupSection).visibility = if (show) View.VISIBLE else View.GONE
  }

  fun updatePhotosDescription(photosSize: Int) {
    // Any non-zero count uses the plural string with the count formatted in, for example 3. A
    // count of zero uses the plain add label.
    findViewById<TextView>(R.id.photoLabelWithNoOfPhotos).text =
      if (photosSize != 0) {
        context?.getString(R.string.edit_line_item_photos_button_add_plural)?.let {
          String.format(it, photosSize)
        }
      } else {
        context?.getString(R.string.edit_line_item_photos_button_add)
      }
  }

  fun showLineItemPhotos(show: Boolean) {
    when (show) {
      true -> {
        findViewById<ConstraintLayout>(R.id.photosSection).visibility = View.VISIBLE
        // Showing the section also hands the tooltip to showIfNeeded, which decides whether it
        // appears.
        showAddLineItemPhotoTooltip()
      }
      false -> findViewById<ConstraintLayout>(R.id.photosSection).visibility = View.GONE
    }
  }

  /**
   * Writes the form into an existing item in place. The name is trimmed, but notes are kept as
   * typed.
   */
  fun assembleToLineItem(item: LineItem) {
    item.name = findViewById<EditText>(R.id.item_name).text.toString().trim()
    if (quantityEnabled) {
      // A blank or unparseable quantity falls back to 1.
      val quantity = findViewById<EditText>(R.id.item_quantity).text.toString().toBigDecimalOrNull() ?: BigDecimal.ONE
      item.quantity = quantity
    }

    if (item is ChangeOrderLineItem) {
      // Change orders store the rate as whole cents. A parsed 12.345 becomes 1234.5 and toLong
      // truncates it to 1234, while 12.5 gives 1250. Invalid text stores 0.
      val amount = if (isRateAmountValid()) {
        val parsedDouble = ItemRateFormatter.format(findViewById<EditText>(R.id.item_rate).text.toString()).toBigDecimalOrNull()
        parsedDouble?.multiply(BigDecimal(100))?.toLong() ?: BigDecimal.ZERO.multiply(BigDecimal(100)).toLong()
      } else {
        BigDecimal.ZERO.multiply(BigDecimal(100)).toLong()
      }
      item.rateCents = amount
      val rateText = ItemRateFormatter.format(findViewById<EditText>(R.id.item_rate).text.toString())
      // The sign is read from the formatted text: a blank or unparseable rate counts as zero and
      // so as positive, while -40 sets positive to false.
      val isPositiveValue = (rateText.toBigDecimalOrNull() ?: BigDecimal.ZERO) >= BigDecimal.ZERO

      item.positive = isPositiveValue

    } else {
      // Other items keep the decimal value, and invalid text stores zero.
      item.price = if (isRateAmountValid()){
        ItemRateFormatter.format(findViewById<EditText>(R.id.item_rate).text.toString()).toBigDecimalOrNull() ?: BigDecimal.ZERO
      } else {
        BigDecimal.ZERO
      }
    }
    // The checkbox is consulted only while visible: its tick decides whether the item is saved to
    // the master list, also when it is ticked after an earlier read found it unticked.
    if (findViewById<CheckBox>(R.id.should_save_item).visibility == View.VISIBLE) {
      item.shouldSaveToMasterList = findViewById<CheckBox>(R.id.should_save_item).isChecked
    }
    item.notes = findViewById<EditText>(R.id.item_description).text.toString()
  }

  /**
   * Builds a new LineItemDetails from the current fields, using the same parsing rules as
   * assembleToLineItem. When the save checkbox is hidden, shouldSaveToMasterList stays at its
   * default of false.
   */
  fun getLineItemDetails(): LineItem {
    val details: LineItem = LineItemDetails()
    details.name = findViewById<EditText>(R.id.item_name).text.toString().trim()

    if (quantityEnabled) {
      val quantity = findViewById<EditText>(R.id.item_quantity).text.toString().toBigDecimalOrNull() ?: BigDecimal.ONE
      details.quantity = quantity
    }
    if (details is ChangeOrderLineItem) {
      val amount = if (isRateAmountValid()) {
        val parsedDouble = findViewById<EditText>(R.id.item_rate).text.toString().toBigDecimalOrNull()
        parsedDouble?.multiply(BigDecimal(100))?.toLong() ?: BigDecimal.ZERO.multiply(BigDecimal(100)).toLong()
      } else {
        BigDecimal.ZERO.multiply(BigDecimal(100)).toLong()
      }
      details.rateCents = amount
    } else {
      details.price = if (isRateAmountValid()){
        ItemRateFormatter.format(findViewById<EditText>(R.id.item_rate).text.toString()).toBigDecimalOrNull() ?: BigDecimal.ZERO
      } else {
        BigDecimal.ZERO
      }
    }

    if (findViewById<CheckBox>(R.id.should_save_item).visibility == View.VISIBLE) {
      details.shouldSaveToMasterList = findViewById<CheckBox>(R.id.should_save_item).isChecked
    }
    details.notes = findViewById<EditText>(R.id.item_description).text.toString()

    return details
  }

  fun extractTaxViews(userTaxes: List<Tax>, appliedTaxes: List<Tax>, formattingService: DataFormattingService) {
    // Clears the earlier rows so that repeated calls rebuild the list rather than append to it.
    findViewById<LinearLayout>(R.id.item_tax_container).removeAllViews()

    // Every user tax, plus each applied tax not already among them, gets one row. distinctBy keeps
    // the first occurrence, so a user tax wins over an applied tax with the same id. A row starts
    // checked when its id appears in appliedTaxes.
    val appliedTaxIds = appliedTaxes.map { it.id }
    (userTaxes + appliedTaxes).distinctBy { it.id }.forEach { tax ->
      val taxView = LabelledSwitchView.newInstance(context, false, tax.name)
      findViewById<LinearLayout>(R.id.item_tax_container).addView(taxView)
      // The checked state is set before onChecked is registered, so the initial state is not
      // reported through onTaxCheckedListener.
      taxView.checked = appliedTaxIds.contains(tax.id)

      val stringTaxAmount = formattingService.taxFormatter.format(tax.amount)
      taxView.labelText = context.getString(R.string.edit_line_item_tax_settings_option, tax.name, stringTaxAmount)

      // Each row reports its own Tax object together with the new checked state.
      taxView.onChecked { _, isChecked ->
        onTaxCheckedListener?.invoke(tax, isChecked)
      }
    }
  }

  /**
   * Because the save checkbox is hidden here, assembleToLineItem leaves shouldSaveToMasterList
   * unchanged for change orders.
   */
  fun showChangeOrderViews() {
    quantityEnabled = true
    totalsEnabled = true
    findViewById<Button>(R.id.pick_item_list).visibility = View.VISIBLE
    findViewById<CheckBox>(R.id.should_save_item).visibility = View.GONE
  }

  fun showOptionalSave(showOptionalSave: Boolean) {
    findViewById<CheckBox>(R.id.should_save_item).visibility =
      if (showOptionalSave) View.VISIBLE else View.GONE
  }

  /**
   * Text made only of whitespace counts as blank.
   */
  fun isRateAmountBlank(): Boolean {
    val rateText = findViewById<EditText>(R.id.item_rate)
    return rateText.text.toString().isBlank()
  }

  /**
   * Valid means the formatted text parses as a BigDecimal. An empty string makes the constructor
   * throw, so an empty field is not valid.
   */
  fun isRateAmountValid(): Boolean {
    return try {
      val rate = ItemRateFormatter.format(findViewById<EditText>(R.id.item_rate).text.toString())
      BigDecimal(rate)
      true
    } catch (nfe: NumberFormatException) {
      false
    }
  }

  fun showItemRateHint(value: String) {
    // strip ".00" from the hint value, e.g. 29.00 becomes 29
    findViewById<EditText>(R.id.item_rate).hint = value.replace(".00","")
  }

  fun showAddLineItemPhotoTooltip() {
    // The learn-more handler is set again on every call.
    findViewById<AddLineItemPhotoTooltipView>(R.id.addLineItemPhotoTooltip).showIfNeeded()
    findViewById<AddLineItemPhotoTooltipView>(R.id.addLineItemPhotoTooltip).onLearnMoreButtonClickListener = {
      openLearnMore()
    }
  }

  fun openLearnMore() {
    // Opens the page whose address is stored in the line_item_photo_learn_more string resource.
    WebViewActivity.start(context = context,
      uri = Uri.parse(context.getString(R.string.line_item_photo_learn_more)),
      titleResId = R.string.webview_activity_title_voice_to_text
    )
  }

  /**
   * Parcelable LineItem built by getLineItemDetails. Its defaults describe an empty, zero-priced
   * item with no quantity.
   */
  data class LineItemDetails(
    override var name: String = "",
    override var notes: String = "",
    override var price: BigDecimal = BigDecimal.ZERO,
    override var quantity: BigDecimal? = null,
    override var shouldSaveToMasterList: Boolean = false,
    override var itemImages: List<DocumentImage> = ArrayList()
  ): LineItem, Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a change to one must be
     * mirrored in the other. The !! on both strings requires that name and notes were written as
     * non-null.
     */
    private constructor(parcel: Parcel) : this(
      parcel.readString()!!,
      parcel.readString()!!,
      parcel.readSerializable() as BigDecimal,
      parcel.readSerializable() as BigDecimal?,
      parcel.readInt() != 0,
      ArrayList<DocumentImage>().apply {
        // The image count comes first, then each image. A null read is skipped, so the list can
        // come back shorter than the count.
        repeat(parcel.readInt()) {
          parcel.readParcelable<DocumentImage>(LineItemDetails::class.java.classLoader)?.let {
            add(it)
          }
        }
      }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(name)
      parcel.writeString(notes)
      parcel.writeSerializable(price)
      parcel.writeSerializable(quantity)
      // The boolean is written as 1 or 0 because the constructor reads it back with readInt() !=
      // 0.
      parcel.writeInt(if (shouldSaveToMasterList) 1 else 0)
      parcel.writeInt(itemImages.size)

      itemImages.forEach {
        parcel.writeParcelable(it, flags)
      }
    }

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
      return 0
    }

    /**
     * Compares the same six fields the data class declares. Price and quantity use
     * BigDecimal.equals, so 1.0 and 1.00 are not equal.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is LineItemDetails) return false

      if (name != other.name) return false
      if (notes != other.notes) return false
      if (price != other.price) return false
      if (quantity != other.quantity) return false
      if (shouldSaveToMasterList != other.shouldSaveToMasterList) return false
      if (itemImages != other.itemImages) return false

      return true
    }

    /**
     * Combines the same fields as equals with the multiplier 31, so equal objects get equal
     * hashes. A null quantity contributes 0.
     */
    override fun hashCode(): Int {
      var result = name.hashCode()
      result = 31 * result + notes.hashCode()
      result = 31 * result + price.hashCode()
      result = 31 * result + (quantity?.hashCode() ?: 0)
      result = 31 * result + (if (shouldSaveToMasterList) 1 else 0)
      result = 31 * result + itemImages.hashCode()
      return result
    }

    /**
     * Named CREATOR so the Android parcel framework finds it as the static field it requires.
     */
    companion object CREATOR : Parcelable.Creator<LineItemDetails> {
      override fun createFromParcel(parcel: Parcel): LineItemDetails {
        return LineItemDetails(parcel)
      }

      override fun newArray(size: Int): Array<LineItemDetails?> {
        return arrayOfNulls(size)
      }
    }
  }
}
