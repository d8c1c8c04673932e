/*
 * A vertical panel with a container that callers fill with payment-method rows, plus a
 * manage-account entry that is shown only when a URL exists.
 */
package com.valvalio.android.brarelia.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import com.valvalio.android.brarelia.R

class PaymentsProviderMyAccountPanelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_account_integration_panel, this)
    }

    fun addPaymentMethodRow(paymentMethodRow: PaymentsMethodSettingsRowView) {
        findViewById<LinearLayoutCompat>(R.id.paymentMethodsContainer).addView(paymentMethodRow)
    }

    /**
     * The URL only decides visibility and is not passed on. Each call replaces the click listener,
     * which stays set even while the entry is hidden.
     */
    fun showManageAccountVisibility(url: String?, manageAccountListener: () -> Unit) {
        findViewById<LinearLayout>(R.id.manageAccountContainer).visibility = url?.let {
            View.VISIBLE
        } ?: View.GONE

        findViewById<LinearLayout>(R.id.manageAccountContainer).setOnClickListener {
            manageAccountListener()
        }
    }
}
