/*
 * Shows one payments onboarding step as a dialog whose title, description, two button labels and
 * withdrawal-warning visibility come from a Step value. show() copies the Step's fields into the
 * argument bundle and passes the dialog to showModal with the caller's request code. The lazy
 * properties read those arguments back when onViewCreated binds the views. Each button and the
 * learn-more link call dismissModal with a Response ordinal, while the close icon dismisses
 * without one.
 */
package com.valvalio.android.payments.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.valvalio.android.brarelia.presentation.BaseDialogFragment
import com.valvalio.android.payments.R
import kotlin.LazyThreadSafetyMode.NONE

class PaymentOnBoardingStepDialogFragment : BaseDialogFragment(R.layout.payments_onboarding_step_dialog) {
    /**
     * Each of these is read only on first use, after the arguments are set. A missing key gives
     * null, and casting null to Int or Boolean throws, so the dialog must be created through
     * show().
     */
    private val titleResId by lazy(NONE) { arguments?.get(ARG_TITLE_RES_ID) as Int }
    private val descriptionResId by lazy(NONE) { arguments?.get(ARG_DESCRIPTION_RES_ID) as Int }
    private val primaryCtaResId by lazy(NONE) { arguments?.get(ARG_PRIMARY_CTA_RES_ID) as Int }
    private val secondaryCtaResId by lazy(NONE) { arguments?.get(ARG_SECONDARY_CTA_RES_ID) as Int }
    private val showWithdrawalWarning by lazy(NONE) { arguments?.get(ARG_SHOW_WITHRAWAL_WARNING) as Boolean }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to full width while its height follows the content.
        dialog?.window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.title).setText(titleResId)
        requireView().findViewById<TextView>(R.id.description).setText(descriptionResId)
        requireView().findViewById<MaterialButton>(R.id.primary_cta).setText(primaryCtaResId)
        requireView().findViewById<MaterialButton>(R.id.secondary_cta).setText(secondaryCtaResId)
        requireView().findViewById<TextView>(R.id.withdrawal_warning).isVisible = showWithdrawalWarning
        // The close icon dismisses directly and passes no Response.
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener { dismissAllowingStateLoss() }
        // Responses are passed as ordinals: LEARN_MORE is 0, PRIMARY_CTA is 1 and SECONDARY_CTA is
        // 2. Reordering the Response entries changes the values passed to dismissModal.
        requireView().findViewById<TextView>(R.id.learn_more).setOnClickListener { dismissModal(Response.LEARN_MORE.ordinal) }
        requireView().findViewById<MaterialButton>(R.id.primary_cta)
            .setOnClickListener { dismissModal(Response.PRIMARY_CTA.ordinal) }
        requireView().findViewById<MaterialButton>(R.id.secondary_cta)
            .setOnClickListener { dismissModal(Response.SECONDARY_CTA.ordinal) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    enum class Response {
        LEARN_MORE,
        PRIMARY_CTA,
        SECONDARY_CTA
    }

    enum class Step(
        @StringRes val title: Int,
        @StringRes val description: Int,
        @StringRes val primaryCta: Int,
        @StringRes val secondaryCta: Int = R.string.mark_as_done,
        val withdrawalWarning: Boolean = false,
    ) {
        CONNECT_BANK(
            title = R.string.connect_bank_title,
            description = R.string.connect_bank_description,
            primaryCta = R.string.connect_bank_primary_cta,
        ),
        SETUP_WITHDRAWALS(
            title = R.string.manage_settings_title,
            description = R.string.manage_settings_description,
            primaryCta = R.string.manage_settings_primary_cta,
            withdrawalWarning = true,
        ),
    }

    companion object {
        private const val ARG_TITLE_RES_ID = "title_res_id"
        private const val ARG_DESCRIPTION_RES_ID = "description_res_id"
        private const val ARG_PRIMARY_CTA_RES_ID = "primary_cta_res_id"
        private const val ARG_SECONDARY_CTA_RES_ID = "secondary_cta_res_id"
        private const val ARG_SHOW_WITHRAWAL_WARNING = "show_withdrawal_warning"

        fun show(callingFragment: Fragment, requestCode: Int, step: Step) {
            PaymentOnBoardingStepDialogFragment()
                .apply {
                    // These keys must match the ones the lazy properties read. Only the Step's
                    // resource ids and flag are stored, not the Step itself.
                    arguments = bundleOf(
                        ARG_TITLE_RES_ID to step.title,
                        ARG_DESCRIPTION_RES_ID to step.description,
                        ARG_PRIMARY_CTA_RES_ID to step.primaryCta,
                        ARG_SECONDARY_CTA_RES_ID to step.secondaryCta,
                        ARG_SHOW_WITHRAWAL_WARNING to step.withdrawalWarning,
                    )
                }
                .showModal(callingFragment, requestCode)
        }
    }
}
