/*
 * Fragment that shows the subscription plans for one tier and reports taps to a presenter. It
 * builds its Dagger component in onViewCreated and renders whatever the presenter sends back. It
 * must be created through newInstance, because the source and tier are read lazily from its
 * arguments. Injection has to come before presenter.start, since the presenter is a lateinit field
 * filled by inject.
 */
package com.valvalio.android.brarelia.presentation.controllers.joistproelite.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import com.fullstory.FS
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.billing.Frequency
import com.valvalio.android.brarelia.domain.billing.SubscriptionPlanViewModel
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteActivity
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.showSubscribedScreen
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.errorToast
import com.valvalio.android.brarelia.utils.toast
import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_brarelia_pro_elite_sign_up.*

class BrareliaProEliteSignUpFragment : Fragment(), BrareliaProEliteSignUpContract.View {

    @Inject
    lateinit var presenter: BrareliaProEliteSignUpContract.Presenter

    // The cast is to a non-null type, so it throws if the arguments or the "source" entry are
    // missing.
    val source: Event.SaasSubscriptionEvent.Source by lazy {
        arguments?.getSerializable("source") as Event.SaasSubscriptionEvent.Source
    }

    val subscriptionTier: SaasSubscriptionTier by lazy {
        // Throws IllegalStateException with this message when the tier argument is absent.
        arguments?.getParcelable<SaasSubscriptionTier?>("extra_subscription_tier") ?: error("tier cant be null")
    }

    companion object {
        /**
         * The bundle keys here must match the ones the lazy properties read.
         */
        fun newInstance(
            subscriptionTier: SaasSubscriptionTier,
            source: Event.SaasSubscriptionEvent.Source
        ): BrareliaProEliteSignUpFragment {
            val fragment = BrareliaProEliteSignUpFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("source", source)
                putParcelable("extra_subscription_tier", subscriptionTier)
            }
            // The fragment is not retained, so a configuration change recreates it and
            // onViewCreated builds a new component.
            fragment.retainInstance = false
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_brarelia_pro_elite_sign_up, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs each time the view is created, so a new presenter is injected for every view
        // lifecycle, scoped to the view lifecycle provider.
        DaggerBrareliaProEliteSignUpComponent.builder()
            .appComponent(appComponent())
            .view(this)
            .lifecycleScopeProvider(viewLifecycleScopeProvider)
            .activity(requireActivity())
            .source(source)
            .subscriptionTier(subscriptionTier)
            .build().inject(this)

        // The presenter may call back into the view during start. This is allowed because the
        // synthetic views already exist at this point.
        presenter.start()
        setUpViews()
        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        FS.addClass(brareliaEliteSignUpContainerView, "fs-unmask")
    }

    private fun setUpViews() {
        next.setOnClickListener { presenter.choosePlanClicked() }
        // The presenter is told about the choice, and the fragment also updates the selection
        // visuals itself without waiting for a callback.
        annual_group.setOnClickListener {
            presenter.planSelected(true)
            togglePlans(true)
        }
        monthly_group.setOnClickListener {
            presenter.planSelected(false)
            togglePlans(false)
        }
        // Back only works when the host is BrareliaProEliteActivity. In any other host the tap does
        // nothing.
        back.setOnClickListener { (activity as? BrareliaProEliteActivity)?.onBackPressed() }
    }

    // For annual = true, the annual group gets the blue border and a checked radio button, and the
    // monthly group gets the light border and an unchecked one. Exactly one option always appears
    // selected.
    private fun togglePlans(annual: Boolean) {
        annual_group.setBackgroundResource(if (annual) R.drawable.blue_border else R.drawable.light_border)
        annual_radio_button.isChecked = annual
        monthly_group.setBackgroundResource(if (!annual) R.drawable.blue_border else R.drawable.light_border)
        monthly_radio_button.isChecked = !annual
    }

    override fun setDiscountText(discount: Int) {
        save_text.text = String.format(getString(R.string.save_discount), discount)
    }

    override fun showProgress() {
        progressIndicator.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        // The ?. lets this call pass without throwing when the synthetic lookup returns null, for
        // example once the view has been destroyed.
        progressIndicator?.isVisible = false
    }

    override fun setBrareliaProIcon() {
        saas_icon.setImageResource(R.drawable.ic_brarelia_pro_final)
    }

    override fun setBrareliaProEliteIcon() {
        saas_icon.setImageResource(R.drawable.ic_elite_final)
    }

    override fun setUpSubscriptionPlans(
        annualPlanSelected: Boolean,
        subscriptionPlans: List<SubscriptionPlanViewModel>?,
        hideCta: Boolean
    ) {
        // The plans container is shown only once the presenter delivers plans.
        plans.isVisible = true
        next.isVisible = !hideCta
        togglePlans(annualPlanSelected)
        // Only the first plan of each frequency is used. If a frequency is missing, or the list is
        // null, the matching label keeps its old text. Both prices use the same per-month pattern.
        subscriptionPlans?.firstOrNull { it.frequency == Frequency.Annual }?.let { annualPlan ->
            annualPrice.text = String.format(requireActivity().getString(R.string.dollar_per_month), annualPlan.price)
            annualPriceSubtext.text = annualPlan.frequencyText
        }
        subscriptionPlans?.firstOrNull { it.frequency == Frequency.Monthly }?.let { monthlyPlan ->
            priceMonthly.text =
                String.format(requireActivity().getString(R.string.dollar_per_month), monthlyPlan.price)
        }
    }

    override fun showSubscriptionOnAnotherPlatformError(errorMessage: Int) {
        subscription_on_other_platform.isVisible = true
        // errorMessage is a string resource id, so the setText(Int) overload is used.
        subscription_on_other_platform.setText(errorMessage)
    }

    override fun showPurchaseFailed(errorStringResource: Int) {
        activity?.toast(errorStringResource)
    }

    override fun showErrorConnectingToServer() {
        activity?.errorToast(R.string.subscription_connection_error, Toast.LENGTH_LONG)
    }

    override fun showSubscriptionsNotSupported() {
        activity?.toast(R.string.subscriptions_not_supported)
        // Disables the choose-plan button so no purchase can be started.
        next.isEnabled = false
    }

    override fun showSuccessFragment(saasSubscriptionTier: SaasSubscriptionTier) {
       // Does nothing if the fragment is no longer attached to an activity.
       activity?.showSubscribedScreen(saasSubscriptionTier)
    }
}
