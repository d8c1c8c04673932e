/*
 * Shows the confirmation screen for a subscription tier. newInstance packs the tier and source
 * into arguments, and onCreate reads them to build the Dagger component and inject the presenter.
 * onViewCreated then sets the tier-specific label and features card. Both buttons go through
 * presenter.onCtaClicked, which calls back showNextScreen. The visibility analytics event is sent
 * from setUserVisibleHint, or from onViewCreated when the hint arrives before injection.
 */
package com.valvalio.android.brarelia.presentation.controllers.joistproelite.success

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.nextScreen
import com.valvalio.android.brarelia.utils.appComponent

import javax.inject.Inject

class BrareliaProEliteSuccessFragment : Fragment(), BrareliaProEliteSuccessContract.View {

    @Inject
    lateinit var presenter: BrareliaProEliteSuccessContract.Presenter

    // Set when the page became visible before the presenter was injected
    private var pageVisibleBeforeInitialization = false

    /**
     * Read lazily, so the arguments are already set when onCreate first touches it. A missing
     * source argument gives null, and the cast to a non-null type then throws.
     */
    val source by lazy {
        arguments?.getSerializable("source") as Event.SaasSubscriptionEvent.Source
    }

    /**
     * A missing tier argument throws here, at first access in onCreate, before any view code runs.
     */
    val subscriptionTier by lazy {
        arguments?.getParcelable<SaasSubscriptionTier>("extra_subscription_tier")
            ?: throw IllegalStateException("tier cant be null")
    }

    companion object {
        /**
         * Both lazy properties read the keys written here. A fragment built any other way fails in
         * onCreate.
         */
        fun newInstance(subscriptionTier: SaasSubscriptionTier, source: Event.SaasSubscriptionEvent.Source) =
            BrareliaProEliteSuccessFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("extra_subscription_tier", subscriptionTier)
                    putSerializable("source", source)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is injected here, before onActivityCreated and onViewCreated use it.
        DaggerBrareliaProEliteSuccessComponent.builder()
            .appComponent(appComponent())
            .view(this)
            .source(source)
            .subscriptionTier(subscriptionTier)
            .build()
            .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_pro_elite_success, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The next button and the dismiss button behave the same way: each asks the presenter,
        // which tells the view to move to the next screen.
        requireView().findViewById<Button>(R.id.next).setOnClickListener {
            presenter.onCtaClicked()
        }

        requireView().findViewById<AppCompatImageView>(R.id.dismissButton).setOnClickListener {
            presenter.onCtaClicked()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // A pager can set the hint before onCreate has run. At that point the presenter is not
            // yet injected, and touching it would throw, so the event waits for the flag to be
            // checked in onViewCreated.
            if (::presenter.isInitialized) {
                presenter.logViewVisibleBIEvent()
            } else {
                pageVisibleBeforeInitialization = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A tier other than these two leaves the label and both feature cards as the layout
        // defines them.
        when (subscriptionTier) {
            SaasSubscriptionTier.BRARELIA_PRO -> {
                requireView().findViewById<TextView>(R.id.success_label).text =
                    getString(R.string.you_are_now_brarelia_pro)
                requireView().findViewById<View>(R.id.pro_features_card).visibility = View.VISIBLE
            }
            SaasSubscriptionTier.BRARELIA_ELITE -> {
                requireView().findViewById<TextView>(R.id.success_label).text =
                    getString(R.string.youve_got_more_space)
                requireView().findViewById<View>(R.id.elite_features_card).visibility = View.VISIBLE
            }
            else -> {
            }
        }

        // onCreate always runs before this callback, so the presenter is injected and the deferred
        // event can be sent.
        if (pageVisibleBeforeInitialization) {
            presenter.logViewVisibleBIEvent()
        }
    }

    /**
     * activity is null once the fragment is detached, and then nothing happens.
     */
    override fun showNextScreen() {
        activity?.nextScreen()
    }
}
