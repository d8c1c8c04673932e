/*
 * Binds one intro page of a view pager from the layout it is given. Its upgrade button runs the
 * supplied callback, and the price and discount labels are filled from the constructor values only
 * where the layout has them.
 */
package com.valvalio.android.brarelia.presentation.controllers.joistproelite.intro

import android.widget.TextView

import com.google.android.material.button.MaterialButton
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.common.ViewPagerPage

data class SaasSubscriptionIntroPages(
    private val layout: Int,
    private val monthlyPrice: String,
    private val discount: Int,
    private val introCtaClicked: () -> Unit
) : ViewPagerPage() {
    override val layoutResId = layout

    override fun bindView() {
        // If the page has no container view or context yet, it returns without binding anything,
        // so the callback stays unattached.
        with(containerView ?: return) {
            val context = context ?: return
            // The result is used without a null check, so every layout passed in must contain the
            // upgrade button.
            findViewById<MaterialButton>(R.id.upgrade).setOnClickListener { introCtaClicked() }
            // Not every intro layout has the price and discount labels
            val monthlyPlan = findViewById<TextView>(R.id.monthlyPlan)
            if (monthlyPlan != null) {
                monthlyPlan.text = context.getString(R.string.brarelia_pro_elite_monthly, monthlyPrice)
            }
            val discountLabel = findViewById<TextView>(R.id.discount_label)
            if (discountLabel != null) {
                // The string resource acts as a format pattern, with discount as its only
                // argument.
                discountLabel.text = String.format(context.getString(R.string.save_discount_by_paying_annually), discount)
            }
        }
    }
}
