/*
 * Displays one payment method as a row with a title, an optional description, a row of card or
 * bank logos, a help icon and a switch, all inflated from a layout into this view. The title,
 * icons and description setters write straight into the inflated child views. The switch's checked
 * state is saved and restored through SwitchSavedState, which wraps the framework's own saved
 * state.
 */
package com.valvalio.android.brarelia.presentation.views.adapters

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.valvalio.android.brarelia.R

class PaymentMethodView(context: Context) :
  ConstraintLayout(context) {

  private val defaultPadding =
    context.resources.getDimensionPixelSize(R.dimen.item_margin)

  init {
    LayoutInflater.from(context).inflate(R.layout.view_payment_method, this, true)
    // Without this flag the framework skips this view's onSaveInstanceState and
    // onRestoreInstanceState, so the switch state would not be kept.
    isSaveEnabled = true
  }

  var title = ""
    set(paymentMethodName) {
      findViewById<TextView>(R.id.paymentMethodSwitchLabel).text = paymentMethodName
      field = paymentMethodName
    }

  var icons: List<String>? = null
    set(list) {
      // The first logo gets no start padding and the last gets no end padding, so gaps of
      // defaultPadding sit only between logos.
      fun addLogo(drawableId: Int, isFirst: Boolean, isLast: Boolean) {
        with(
          AppCompatImageView(context).apply {
            adjustViewBounds = true
            setImageDrawable(ContextCompat.getDrawable(context, drawableId))
            setPadding(
              if (isFirst) 0 else defaultPadding,
              paddingTop,
              if (isLast) 0 else defaultPadding,
              paddingBottom)
            LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
              weight = 1f
            }
        }) {
          this@PaymentMethodView.findViewById<LinearLayout>(R.id.creditCardLogoList).addView(this)
        }
      }
      if (list != null) {
        // Unrecognised type strings add no logo but still count in the index: for ["visa",
        // "paypal"], visa is index 0 of 2, so it is not treated as last and keeps its end padding.
        list.forEachIndexed { index, paymentType ->
          val tmpPaymentIcon = when(paymentType) {
            "visa" -> R.drawable.ic_visa
            "mastercard" -> R.drawable.ic_mastercard
            "discover" -> R.drawable.ic_discover
            "american_express" -> R.drawable.ic_amex
            "e_check" -> R.drawable.ic_bank_account_payment
            else -> null
          }
          if (tmpPaymentIcon != null) {
            addLogo(tmpPaymentIcon, index == 0, index == list.size - 1)
          }
        }
      }

      field = list
    }

  var description: Spanned? = null
    set(paymentMethodDesc) {
      findViewById<TextView>(R.id.paymentMethodDescriptionLabel).text = paymentMethodDesc
      field = paymentMethodDesc
    }

  var onQuestionMarkClicked: ((View) -> Unit)? = null
    set(value) {
      // A null value removes the click listener; a non-null function is wrapped as the listener.
      findViewById<LinearLayout>(R.id.paymentMethodQuestionMark)
        .setOnClickListener(value?.let { OnClickListener(it) })
    }

  val switch: SwitchCompat
    get() = findViewById(R.id.paymentMethodSwitch)

  fun showDescription(show: Boolean) {
    findViewById<TextView>(R.id.paymentMethodDescriptionLabel)
      .visibility = if (show) View.VISIBLE else View.GONE
  }

  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)
    // A disabled row is dimmed to 30% opacity.
    alpha = if (enabled) 1f else 0.3f
  }

  override fun onSaveInstanceState(): Parcelable {
    findViewById<TextView>(R.id.paymentMethodSwitchLabel).text
    // The parent state is wrapped inside SwitchSavedState so that restore can hand it back to
    // super unchanged.
    val parcelable = super.onSaveInstanceState()
    val isCheckedValue = findViewById<SwitchCompat>(R.id.paymentMethodSwitch).isChecked

    return SwitchSavedState(isCheckedValue, parcelable)
  }

  override fun onRestoreInstanceState(state: Parcelable) {
    if (state is SwitchSavedState) {
      super.onRestoreInstanceState(state.superState)
      findViewById<SwitchCompat>(R.id.paymentMethodSwitch).isChecked = state.isChecked
    } else {
      super.onRestoreInstanceState(state)
    }
  }

  private class SwitchSavedState(val isChecked: Boolean, private val state: Parcelable?) :
    BaseSavedState(state) {
    override fun describeContents(): Int {
      return 0
    }

    /**
     * The write order here (checked flag as an int, then the parent state) must match the read
     * order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeInt(if (isChecked) 1 else 0)
      parcel.writeParcelable(state, flags)
    }

    companion object CREATOR : Parcelable.Creator<SwitchSavedState> {
      override fun createFromParcel(parcel: Parcel): SwitchSavedState =
        SwitchSavedState(parcel.readInt() != 0, parcel.readParcelable(SwitchSavedState::class.java.classLoader))

      override fun newArray(size: Int): Array<SwitchSavedState?> {
        return arrayOfNulls(size)
      }
    }
  }
}
