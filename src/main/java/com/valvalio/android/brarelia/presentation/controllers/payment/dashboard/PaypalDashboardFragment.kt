/*
 * Hosts the PayPal dashboard screen as the View side of its presenter pair. onViewCreated wires
 * the chat and FAQ icons, places the due-invoices and reports child fragments, then builds the
 * Dagger component and injects the presenter. onResume calls start, and the presenter answers
 * through showLce, showDashboardState and the navigation methods. showDashboardState maps the
 * banner type to an onboarding step, and showOnboardingCard swaps the matching card into place.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.dueinvoices.DashboardDueInvoicesFragment
import com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.onboarding.midonboarding.MidOnboardingCardFragment
import com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.onboarding.postonboarding.PostOnboardingCardFragment
import com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.onboarding.preonboarding.PreOnboardingCardFragment
import com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.reports.DashboardReportsFragment
import com.valvalio.android.brarelia.presentation.views.ErrorView
import com.valvalio.android.navigation.HelpCenterArticle
import com.valvalio.android.navigation.HelpCenterCategory
import com.valvalio.android.navigation.NavigationAction
import com.valvalio.android.payments.usecases.PayPalBannerType
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.zopim.android.sdk.prechat.ZopimChatActivity

import javax.inject.Inject

class PaypalDashboardFragment : Fragment(), PaypalDashboardContract.View {

    companion object


    /**
     * Set only by the inject call at the end of onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: PaypalDashboardContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the presenter is started again each time the user comes back to
        // this screen.
        presenter.start()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_paypal_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val postOnBoardingChat = view.findViewById<ImageView>(R.id.post_ob_chat)
        // The lambda reads presenter only when tapped, after injection below has run, so wiring it
        // first never touches the unset field.
        postOnBoardingChat.setOnClickListener { presenter.liveChatClicked() }

        val postOnBoardingFaq = view.findViewById<ImageView>(R.id.post_ob_faq)
        postOnBoardingFaq.setOnClickListener { presenter.onFaqClick(OnboardingStep.POST) }

        // Scoped to the view's lifecycle up to ON_DESTROY, so work bound to it ends with this
        // view, not with the fragment.
        val lifecycleScopeProvider = AndroidLifecycleScopeProvider.from(viewLifecycleOwner.lifecycle, Lifecycle.Event.ON_DESTROY)

        val dueInvoicesFragment = DashboardDueInvoicesFragment()
        childFragmentManager
            .beginTransaction()
            .replace(R.id.container_dashboard_due_invoice, dueInvoicesFragment)
            .commit()

        val reportsFragment = DashboardReportsFragment()
        childFragmentManager
            .beginTransaction()
            .replace(R.id.container_dashboard_reports, reportsFragment)
            .commit()


        // Must run before onResume calls presenter.start; the view and scope provider go in as
        // bound instances for the graph to hand out.
        DaggerPayPalDashboardComponent.builder()
            .dataComponent(DataComponent.component())
            .analyticsComponent(AnalyticsComponent.component())
            .view(this)
            .lifecycleScopeProvider(lifecycleScopeProvider)
            .build()
            .inject(this)
    }


    /**
     * Puts the card fragment for the step into the onboarding container and shows the need-help
     * card only for POST.
     */
    private fun showOnboardingCard(onboardingStep: OnboardingStep) {
        val onboardingFragment: Fragment = when (onboardingStep) {

            OnboardingStep.PRE -> PreOnboardingCardFragment()

            OnboardingStep.MID -> MidOnboardingCardFragment()

            OnboardingStep.POST -> {
                // Example: when onboarding is done and the completed banner was dismissed, the
                // container is hidden, yet the POST fragment is still placed in it and the
                // need-help card still shows.
                if (presenter.checkCompletedBannerDismissed()) {
                    requireView().findViewById<CardView>(R.id.onboarding_card).visibility = View.GONE
                }
                PostOnboardingCardFragment()
            }
        }

        // Allows the swap even after state was saved, when the presenter answers late; such a swap
        // can be lost if the activity is recreated.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.onboarding_card, onboardingFragment)
            .commitAllowingStateLoss()

        requireView().findViewById<View>(R.id.post_ob_need_help_card).visibility = if (onboardingStep == OnboardingStep.POST) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Does nothing when the fragment is detached and has no context.
     */
    override fun openFaq(article: HelpCenterArticle) {
        context?.let {
            startActivity(NavigationAction.helpCenterArticle(it, article))
        }
    }

    override fun showDashboardState(payPalBannerType: PayPalBannerType, showOnboardingCard: Boolean) {

        // Any banner type other than the three named ones falls back to the PRE card.
        if (showOnboardingCard) when {
            payPalBannerType is PayPalBannerType.Intro -> showOnboardingCard(OnboardingStep.PRE)
            payPalBannerType is PayPalBannerType.OnBoarded -> showOnboardingCard(OnboardingStep.POST)
            payPalBannerType is PayPalBannerType.OnBoarding -> showOnboardingCard(OnboardingStep.MID)
            else -> showOnboardingCard(OnboardingStep.PRE)
        } else {
            // Hides the whole onboarding area; showOnboardingCard never changes this view's
            // visibility.
            requireView().findViewById<View>(R.id.onboarding_layout_card).visibility = View.GONE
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

    /**
     * Each flag sets its view to VISIBLE or GONE on its own, so showLce(showLoading = true) shows
     * only the spinner.
     */
    override fun showLce(showLoading: Boolean, showContent: Boolean, showError: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.paypal_ob_loading).visibility = if (showLoading) View.VISIBLE else View.GONE

        requireView().findViewById<FrameLayout>(R.id.paypal_ob_content).visibility = if (showContent) View.VISIBLE else View.GONE

        requireView().findViewById<ErrorView>(R.id.paypal_ob_error).visibility = if (showError) View.VISIBLE else View.GONE
    }


    /**
     * Picks the onboarding card; the FAQ icon also passes POST to onFaqClick.
     */
    enum class OnboardingStep {
        PRE,
        MID,
        POST
    }
}
