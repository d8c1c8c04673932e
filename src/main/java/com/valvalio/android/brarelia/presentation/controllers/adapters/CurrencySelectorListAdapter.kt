/*
 * Backs a currency spinner whose items are loaded once at construction, optionally after a null
 * placeholder. The closed view and the dropdown rows differ only in layout, and both are filled by
 * initView. The context must be an Activity, because the inflater is taken from it.
 */
package com.valvalio.android.brarelia.presentation.controllers.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.valvalio.android.brarelia.R
import com.urizev.flags.lib.CountryFlag

import org.joda.money.CurrencyUnit

class CurrencySelectorListAdapter(
    context: Context,
    currencies: List<CurrencyUnit>,
    includeSelectOneOption: Boolean
) : ArrayAdapter<CurrencyUnit>(context, 0) {

    init {
        // When includeSelectOneOption is true, [USD, GBP] becomes [null, USD, GBP], so position 0
        // holds the placeholder and every real currency moves up by one.
        val currenciesList = if (includeSelectOneOption) listOf(null) + currencies else currencies
        addAll(currenciesList)
    }

    private val layoutInflater: LayoutInflater = (context as Activity).layoutInflater

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new row is inflated on every call and convertView is never reused, so no earlier row
        // state carries over.
        val itemView = layoutInflater.inflate(R.layout.item_currency, parent, false)
        initView(itemView, position)
        return itemView
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val itemView = layoutInflater.inflate(R.layout.item_currency_dropdown, parent, false)
        initView(itemView, position)
        return itemView
    }


    private fun initView(view: View, position: Int): View {
        val titleTextView = view.findViewById<TextView>(R.id.currency_name_view)
        val flagImageView = view.findViewById<AppCompatImageView>(R.id.currency_icon_view)

        val selectedCurrency = getItem(position)

        // The null placeholder hides the flag and shows the "please select one" string instead of
        // a currency name.
        if (selectedCurrency == null) {
            flagImageView.visibility = View.GONE
            titleTextView.text = context.getString(R.string.currency_selector_please_select_one)
        } else {
            flagImageView.visibility = View.VISIBLE
            titleTextView.text = selectedCurrency.fullNameOfCurrency()
            flagImageView.setImageResource(selectedCurrency.getDrawableResourceIdForCurrency())
        }
        return view
    }

    /**
     * AUD, USD, GBP and CAD show their code in brackets followed by a localized trailer string,
     * for example "(USD) " plus the USD trailer. Any other currency, such as EUR, shows just its
     * bare code.
     */
    private fun CurrencyUnit.fullNameOfCurrency(): String {
        val trailingId = when (this) {
            CurrencyUnit.AUD -> R.string.trailer_aud_currency
            CurrencyUnit.USD -> R.string.trailer_usd_currency
            CurrencyUnit.GBP -> R.string.trailer_gbp_currency
            CurrencyUnit.CAD -> R.string.trailer_cad_currency
            else -> null
        }

        return if (trailingId == null) {
            code
        } else {
            "($code) ${context.getString(trailingId)}"
        }
    }

    /**
     * USD, AUD and GBP use fixed country codes. Every other currency uses the first of its
     * countryCodes. CountryFlag.flag turns that code into the drawable resource id that is set on
     * the image view.
     */
    private fun CurrencyUnit.getDrawableResourceIdForCurrency(): Int {
        val countryCode: String? = when (this) {
            CurrencyUnit.USD -> "US"
            CurrencyUnit.AUD -> "AU"
            CurrencyUnit.GBP -> "UK"
            else -> this.countryCodes.first()
        }

        return CountryFlag.flag(context, countryCode)
    }
}
