/*
 * Android fragment that renders the mid-onboarding card and serves as the View for its presenter.
 * onViewCreated wires the chat, call and FAQ icons to presenter calls, then builds the Dagger
 * component that injects the presenter. onResume runs later and starts the presenter, which then
 * drives the screen through the View methods. Step and risk dialogs report back through
 * onActivityResult, which turns request and result codes into presenter calls.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.onboarding.midonboarding

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.domain.payment.PaymentsModel
import com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.PaypalDashboardFragment
import com.valvalio.android.brarelia.presentation.views.ErrorView
import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider
import com.valvalio.android.logging.log
import com.valvalio.android.navigation.HelpCenterArticle
import com.valvalio.android.navigation.HelpCenterCategory
import com.valvalio.android.navigation.NavigationAction
import com.valvalio.android.payments.dialog.PaymentOnBoardingStepDialogFragment
import com.valvalio.android.payments.views.AccordionView
import com.valvalio.android.payments.views.PaymentRiskDialogFragment
import com.zopim.android.sdk.prechat.ZopimChatActivity
import javax.inject.Inject

class MidOnboardingCardFragment : Fragment(), MidOnboardingCardContract.View {

    companion object

    @Inject
    lateinit var presenter: MidOnboardingCardContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        return inflater.inflate(2131493139, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.mid_ob_chat).setOnClickListener {
            presenter.liveChatClicked()
        }

        requireView().findViewById<ImageView>(R.id.mid_ob_call).setOnClickListener {
            presenter.payPalPhoneClicked()
        }

        requireView().findViewById<ImageView>(R.id.mid_ob_faq).setOnClickListener {
            presenter.onFaqClick(PaypalDashboardFragment.OnboardingStep.MID)
        }


        // The presenter field is set only once this chain runs. The click listeners above read it
        // at tap time, and onResume depends on onViewCreated having run first.
        DaggerMidOnboardingCardComponent.builder()
                .dataComponent(DataComponent.component())
                .analyticsComponent(AnalyticsComponent.component())
                .view(this)
                .lifecycleScopeProvider(viewLifecycleScopeProvider)
                .build()
                .inject(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so coming back from a browser, dialer or chat
        // screen starts the presenter again.
        presenter.startOnboardingPresenter()
    }

    override fun showLce(showLoading: Boolean, showContent: Boolean, showError: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.mid_ob_loading).visibility = if (showLoading) {
            android.view.View.VISIBLE
        } else android.view.View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.mid_ob_content).visibility = if (showContent) {
            android.view.View.VISIBLE
        } else android.view.View.GONE
        requireView().findViewById<ErrorView>(R.id.mid_ob_error).visibility = if (showError) {
            android.view.View.VISIBLE
        } else android.view.View.GONE
    }

    override fun populateActions(actions: List<PaymentsModel.Account.Action>, index: Int) {
        // Show the previous, current and next steps around the given index
        val actionsToDisplay = when {
            index + 2 > actions.size -> actions.subList(maxOf(index - 1, 0), actions.size)
            index - 1 < 0 -> actions.subList(0, index + 2)
            else -> actions.subList(index - 1, index + 2)
        }

        val actionLabels = actionsToDisplay.map { it.actionLabel }
        // The step label is one-based, so index 2 is shown as step 3.
        requireView().findViewById<TextView>(R.id.mid_ob_step_text).text = getString(2131824246, index + 1)

        // The second argument equals the start of the subList above, i.e. the full-list position
        // of the first displayed row. Clicked indices from the accordion go to the presenter
        // unchanged.
        requireView().findViewById<AccordionView>(R.id.accordion_view)
                .initializeWithData(actionLabels, maxOf(index - 1, 0)) { clickedIndex ->
                    presenter.onOnboardingActionClicked(clickedIndex)
                }
    }

    override fun showPendingStep(index: Int) {
        requireView().findViewById<AccordionView>(R.id.accordion_view).activateRow(index, false)
    }

    override fun openInBrowser(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Here the Int is a string resource id, resolved to a URL through the attached context.
     * Nothing happens while the fragment is detached.
     */
    override fun openInBrowser(url: Int) {
        context?.let {
            it.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.getString(url))))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 518 and 981 are the request codes showDialog uses for the bank and withdrawals step
        // dialogs. Any other code leaves type null and skips step handling.
        val type = when (requestCode) {
            518 -> PaymentsModel.Account.Action.Type.CONNECT_BANK
            981 -> PaymentsModel.Account.Action.Type.SETUP_WITHDRAWALS
            else -> null
        }
        type?.let {
            // The step dialog reports the chosen button as its Response enum ordinal in
            // resultCode. A result matching none of the three ordinals is ignored.
            when {
                resultCode == PaymentOnBoardingStepDialogFragment.Response.LEARN_MORE.ordinal -> presenter.learnMoreClick(it)
                resultCode == PaymentOnBoardingStepDialogFragment.Response.PRIMARY_CTA.ordinal -> presenter.primaryOBCTAClick(it)
                resultCode == PaymentOnBoardingStepDialogFragment.Response.SECONDARY_CTA.ordinal -> presenter.secondaryOBCTAClick(it)
            }
        }

        // Request code 1857 is handled as the risk dialog, where only the CTA_CLICKED ordinal
        // reaches the presenter.
        if (requestCode == 1857) {
            when {
                resultCode == PaymentRiskDialogFragment.Response.CTA_CLICKED.ordinal -> presenter.onPayPalRiskDialogCtaClicked()
            }
        }

    }

    override fun showThankYouDialog() {
        context?.let {
            AlertDialog.Builder(it)
                    .setView(2131493254)
                    .create().apply {
                        // Tapping outside does not close the dialog. Back press can still cancel
                        // it, because cancelable keeps its default.
                        setCanceledOnTouchOutside(false)
                    }.apply {
                        show()
                    }.findViewById<MaterialButton>(R.id.primary_cta)!!.setOnClickListener {
                        presenter.thankYouDialogCtaClicked()
                    }
        }
    }

    override fun showDialog(type: PaymentsModel.Account.Action.Type) {
        // Each request code chosen here maps back to the same type in onActivityResult. Types
        // without a step dialog are only logged.
        when (type) {
            PaymentsModel.Account.Action.Type.CONNECT_BANK -> PaymentOnBoardingStepDialogFragment
                    .show(this, 518, PaymentOnBoardingStepDialogFragment.Step.CONNECT_BANK)
            PaymentsModel.Account.Action.Type.SETUP_WITHDRAWALS -> PaymentOnBoardingStepDialogFragment
                    .show(this, 981, PaymentOnBoardingStepDialogFragment.Step.SETUP_WITHDRAWALS)
            else -> log.e("Failed to find step for type: $type!")
        }
    }


    override fun showError(message: String?) {
        // A null message falls back to a fixed string resource, so a toast is always shown.
        message?.let {
            Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
        } ?: Toast.makeText(requireContext(), 2131824580, Toast.LENGTH_LONG).show()
    }

    override fun restartTheApp() {
        activity?.let {
            // Sets a cancelled result, finishes this activity and those below it in the task with
            // the same affinity, then launches the initialization activity with
            // FLAG_ACTIVITY_CLEAR_TOP.
            val intent = NavigationAction.initializationActivity(it, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            it.setResult(Activity.RESULT_CANCELED)
            it.finishAffinity()
            it.startActivity(intent)
        }
    }

    /**
     * This and the next two navigation methods do nothing while the fragment has no context.
     */
    override fun openFaq(article: HelpCenterArticle) {
        context?.let {
            startActivity(NavigationAction.helpCenterArticle(it, article))
        }
    }

    override fun showPaymentsHelpCenterCategory() {
        context?.let {
            startActivity(NavigationAction.helpCenterCategory(it, HelpCenterCategory.PaymentsFaq))
        }
    }

    override fun openChatActivity() {
        context?.let {
            startActivity(Intent(it, ZopimChatActivity::class.java))
        }
    }

    override fun dialPayPalPhone(paypalPhoneNumber: String) {
        // ACTION_DIAL only opens the dialer with the number filled in, and the user still places
        // the call.
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$paypalPhoneNumber")
        // If no app handles the dial intent, startActivity throws ActivityNotFoundException, which
        // is turned into a toast.
        try {
            startActivity(intent);
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(requireContext(), getString(2131820719), Toast.LENGTH_LONG).show()
        }
    }

}
