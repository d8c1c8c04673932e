/*
 * Builds an AlertDialog that asks the user to accept a terms of service and a privacy policy, with
 * a body that holds two inline links. Each link label is wrapped in an anchor tag and formatted
 * into the disclaimer string. SpannableUtils receives that string with a callback that opens the
 * matching in-app screen. The caller's two lambdas are tied to the buttons and to cancel. The
 * dialog comes back created but not shown, so the caller must call show().
 */
package com.valvalio.android.brarelia.presentation.refactoring.main

import android.text.style.URLSpan
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.lib.setTextColor
import com.valvalio.android.brarelia.utils.SpannableUtils
import com.valvalio.android.navigation.NavigationAction

object TermsOfServicePrivacyPolicyDialog {

    /**
     * Each call builds a new TextView, layout and dialog, and nothing is kept between calls.
     */
    fun get(
        activity: AppCompatActivity,
        ctaListener: () -> Unit,
        dismissListener: () -> Unit,
    ): AlertDialog {
        val textView = TextView(activity)
        val termsOfService =
            "<a href=\"https://www.company.example/terms/\">${
                activity.getString(R.string.free_account_terms_of_service_approval_agreement_ref_1)
            }</a>"
        val privacyPolicy =
            "<a href=\"https://www.company.example/privacy-policy/\">${
                activity.getString(R.string.free_account_terms_of_service_approval_agreement_ref_2)
            }</a>"

        // The two anchor strings fill the disclaimer's format arguments in order: the first
        // placeholder gets the terms link and the second gets the privacy link.
        val termsOfServicePrivacyPolicyHtmlLink = activity.getString(
            R.string.free_account_terms_of_service_approval_disclaimer,
            termsOfService,
            privacyPolicy,
        )

        // The callback's string is compared for equality against the same two label resources used
        // in the anchors. A string that matches neither label does nothing, and if both labels
        // were equal only the first branch would run.
        SpannableUtils.setClickableHtmlText(textView, termsOfServicePrivacyPolicyHtmlLink) { s: String, _: Array<out URLSpan>? ->
            when (s) {
                activity.getString(
                    R.string.free_account_terms_of_service_approval_agreement_ref_1,
                ) -> {
                    val newIntent = NavigationAction.termsOfServiceActivity(activity)
                    activity.startActivity(newIntent)
                }

                activity.getString(
                    R.string.free_account_terms_of_service_approval_agreement_ref_2,
                ) -> {
                    val newIntent = NavigationAction.privacyPolicyActivity(activity)
                    activity.startActivity(newIntent)
                }
            }
        }

        // The TextView is placed inside a FrameLayout so that the margins in its layout params
        // take effect: space_6x goes above and below, space_4x goes on each side.
        val frameLayout = FrameLayout(activity)
        val params = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

        val marginTopBottom = activity.resources.getDimensionPixelSize(R.dimen.space_6x)
        val marginSides = activity.resources.getDimensionPixelSize(R.dimen.space_4x)
        params.setMargins(marginSides, marginTopBottom, marginSides, marginTopBottom)

        textView.layoutParams = params

        textView.setTextColor(ContextCompat.getColor(activity, R.color.Base_Ink_Grey_Blue))
        frameLayout.addView(textView)

        // Button taps dismiss the dialog without cancelling it, so dismissListener runs once
        // whether the user taps the negative button or cancels with back or an outside touch.
        return AlertDialog.Builder(activity)
            .setView(frameLayout)
            .setTitle(R.string.free_account_terms_of_service_approval_title)
            .setPositiveButton(
                R.string.free_account_terms_of_service_approval_positive_button_title,
            ) { _, _ ->
                ctaListener.invoke()
            }
            .setNegativeButton(
                R.string.free_account_terms_of_service_approval_negative_button_title,
            ) { _, _ ->
                dismissListener.invoke()
            }
            .setOnCancelListener {
                dismissListener.invoke()
            }
            .create()
    }
}
