/*
 * Fragment that acts as the view for QuickBooks subscription management. It builds its Dagger
 * component and injects the presenter in onCreate, before the superclass call. Every onStart asks
 * the presenter to start, and the presenter answers through showSubscriptions or one of the
 * iOS/web message methods. showSubscriptions rebuilds the plan list from scratch as disabled
 * SubscriptionOptionViews and checks the one matching the current plan. subscriptionViews tracks
 * the options it added so that their check callback can uncheck all of them.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.subscription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.fullstory.FS
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.billing.FeaturePlan
import com.valvalio.android.brarelia.domain.billing.Frequency
import com.valvalio.android.brarelia.domain.billing.UserFeatureSubscription
import com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.signup.SubscriptionOptionView
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider

import javax.inject.Inject

class QuickbooksSubscriptionManagementFragment : Fragment(),
    QuickbooksSubscriptionManagementContract.View {

    @Inject
    lateinit var presenter: QuickbooksSubscriptionManagementContract.Presenter

    /**
     * Holds only the options added by the latest showSubscriptions call. It is cleared together
     * with the container.
     */
    private val subscriptionViews: MutableList<SubscriptionOptionView> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Every builder input must be supplied, because a Dagger-generated builder throws at
        // build() when a required one is missing.
        DaggerQuickbooksSubscriptionManagementComponent
            .builder()
            .appComponent(appComponent())
            .view(this@QuickbooksSubscriptionManagementFragment)
            .lifecycleScopeProvider(lifecycleScopeProvider)
            .build()
            .inject(this@QuickbooksSubscriptionManagementFragment)

        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here because requireView() only succeeds once onCreateView has returned a view.
        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        // Adds FullStory's fs-unmask class to the screen's container so that its contents are not
        // masked in session capture.
        FS.addClass(
            requireView().findViewById<ConstraintLayout>(R.id.quickbooksSubscriptionManagementContainerViewContainerView),
            "fs-unmask"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_quickbooks_subscription_management, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so showSubscriptions can be called repeatedly and must not add to
        // an earlier list.
        presenter.start()
        activity?.title = getString(R.string.quickbooks_subscription)
    }

    override fun showSubscriptions(
        subscriptions: List<FeaturePlan>,
        subscription: UserFeatureSubscription?
    ) {
        // Clearing both the container and the list stops repeated starts from duplicating options.
        requireView().findViewById<LinearLayoutCompat>(R.id.subcriptionsContainer).removeAllViews()
        subscriptionViews.clear()
        // With no context, nothing is added, but the list has already been emptied.
        context?.let { context ->
            subscriptions.forEach { feature ->
                val subButton = SubscriptionOptionView(context)
                // The leading $ is literal, so an amount of 9.99 shows as "$9.99".
                subButton.priceText = "$${feature.pricePerMonth.amount}"
                subButton.frequency = feature.label
                // Only annual plans set saveText; other plans never touch the badge.
                if (feature.frequency == Frequency.Annual) {
                    subButton.saveText = getString(R.string.save_17_dollars)
                }
                val featureId = feature.id
                // If the subscription or its plan is null, the id is compared with null, so no
                // option is checked unless a plan id is itself null.
                if (featureId == subscription?.plan?.id) {
                    subButton.setChecked(true)
                }
                subButton.isEnabled = false
                requireView().findViewById<LinearLayoutCompat>(R.id.subcriptionsContainer)
                    .addView(subButton)
                subscriptionViews.add(subButton)
                // The view checks itself after this callback runs, so unchecking everything here
                // leaves only the tapped option checked.
                subButton.setOnCheckedChangedListener {
                    uncheckAllSubscriptions()
                }
            }
        }
    }

    private fun uncheckAllSubscriptions() {
        subscriptionViews.forEach { sub -> sub.setChecked(false) }
    }

    override fun showSubscribedOnIos() {
        // Both message methods only overwrite the two texts, so they must be called while the
        // fragment's view exists.
        requireView().findViewById<TextView>(R.id.subscribedToText).text =
            getString(R.string.crm_integrations_are_only_available_through_brarelia_ios)
        requireView().findViewById<TextView>(R.id.changeSubscriptionText).text =
            getString(R.string.your_subscription_can_be_changed_on_ios)
    }

    override fun showSubscribedOnWeb() {
        requireView().findViewById<TextView>(R.id.subscribedToText).text =
            getString(R.string.crm_integrations_are_only_available_by_subscription_to_brarelia_web)
        requireView().findViewById<TextView>(R.id.changeSubscriptionText).text =
            getString(R.string.navigate_to_the_subscriptions_tab_on_your_brarelia_web_account)
    }
}
