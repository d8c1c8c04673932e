/*
 * Hosts the payments onboarding panel inside a parent fragment and acts as the View half of an MVP
 * pair. onCreate builds the Dagger component with this fragment as the view and its lifecycle as
 * the scope, which injects the presenter. onViewCreated then wires accordion clicks to the
 * presenter and starts it. The presenter answers by calling one of the show methods or hide, each
 * of which sets the root view's visibility, while reloadData is passed up to the parent fragment.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.payments

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.banners.TextBannerView
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.payments.views.AccordionView
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import javax.inject.Inject

class PaymentsOnBoardingFragment : Fragment(), PaymentsOnBoardingContract.View {

    @Inject
    lateinit var presenter: PaymentsOnBoardingContract.Presenter

    companion object {
        private fun newInstance(showKyc: Boolean = false, fragmentRestart: Boolean = false) =
            PaymentsOnBoardingFragment().also {
                it.arguments = Bundle().apply {
                    putBoolean("fragment_restart", fragmentRestart)
                    putBoolean("show_kyc", showKyc)
                }
            }

        /**
         * Replaces any fragment already under the "onboarding" tag. When one existed, the new
         * instance is flagged as a restart, so onViewCreated starts the presenter with showKyc
         * false whatever value was requested. Both commits allow state loss, so they may run after
         * state is saved, but the change can be lost on restore.
         */
        fun show(fragmentManager: FragmentManager, containerId: Int, showKyc: Boolean) {
            val existing = fragmentManager.findFragmentByTag("onboarding")
            val fragmentRestart = existing != null
            if (existing != null) fragmentManager.beginTransaction()
                .remove(existing)
                .commitAllowingStateLoss()
            fragmentManager.beginTransaction()
                .add(
                    containerId, newInstance(
                        showKyc = showKyc,
                        fragmentRestart = fragmentRestart
                    ), "onboarding"
                )
                .commitAllowingStateLoss()
        }
    }

    interface Listener {
        fun reloadData()
    }

    /**
     * Defaults to false when arguments are null or lack the key, and is evaluated once, at its
     * first read in onViewCreated.
     */
    private val showKyc: Boolean by lazy(LazyThreadSafetyMode.NONE) { if (arguments?.containsKey("show_kyc") == true) arguments?.get("show_kyc") as Boolean else false }
    private val fragmentRestarted by lazy(LazyThreadSafetyMode.NONE) { if (arguments?.containsKey("fragment_restart") == true) arguments?.get("fragment_restart") as Boolean else false }

    private lateinit var listener: Listener

    override fun showManageAccount(manageAccountUrl: String) {
        // Makes the panel visible before opening the URL in whichever app handles ACTION_VIEW.
        this.view?.isVisible = true
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(manageAccountUrl))
        startActivity(intent)
    }

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DaggerPaymentsOnBoardingComponent
            .builder()
            .appComponent(appComponent())
            .view(this)
            .lifecycleScopeProvider(AndroidLifecycleScopeProvider.from(this))
            .build()
            .inject(this)
        // The parent fragment must implement Listener, or creation fails with ClassCastException.
        // This includes the case where no parent fragment exists because the fragment sits
        // directly in an activity.
        when (val parent = parentFragment) {
            is Listener -> listener = parent
            else -> throw ClassCastException("$parent must implement ${Listener::class.java.name}!")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.empty_accordian_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AccordionView>(R.id.accordionView).initialize { index ->
            presenter.onClick(index)
        }
        // Example: show(..., showKyc = true) with no existing onboarding fragment starts the
        // presenter with true, while the same call made when one existed starts it with false.
        presenter.start(showKyc = !fragmentRestarted && showKyc)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun showAlmostComplete() {
        this.view?.isVisible = true
        // Swaps the header and accordion for the reminder banner, whose call-to-action goes back
        // to the presenter.
        requireView().findViewById<TextView>(R.id.onBoardingHeader).run {visibility = View.GONE }
        requireView().findViewById<AccordionView>(R.id.accordionView).run{ visibility = View.GONE }
        requireView().findViewById<TextBannerView>(R.id.paymentReminderBannerView).run {
            initialize(getString(R.string.payments_onboarding_banner_title),
                getString(R.string.payments_onboarding_banner_description),
                getString(R.string.payments_onboarding_banner_cta),
                null,
                false,
                ctaListener = {
                    presenter.onAlmostCompleteClicked()
                }
            )
            visibility = View.VISIBLE
        }
    }

    override fun showAllCompleted() {
        this.view?.isVisible = true
        requireView().findViewById<TextView>(R.id.onBoardingHeader).run { visibility = View.GONE }
        requireView().findViewById<AccordionView>(R.id.accordionView).run{ visibility = View.GONE }
        requireView().findViewById<RelativeLayout>(R.id.setUpCompleted).run { visibility = View.VISIBLE }
        // The close button only notifies the presenter, and hiding the panel is left to whatever
        // the presenter calls next.
        requireView().findViewById<AppCompatImageView>(R.id.closeButton).setOnClickListener {
            presenter.onSetUpCompleteDismissed()
        }
    }

    override fun hide() {
        this.view?.isVisible = false
    }

    override fun reloadData() {
        listener.reloadData()
    }
}
