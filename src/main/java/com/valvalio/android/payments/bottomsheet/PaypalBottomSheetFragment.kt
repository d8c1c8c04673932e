/*
 * Shows PayPal intro and onboarding content inside a bottom sheet whose behavior belongs to the
 * hosting activity. On attach it keeps the host as listener. On view creation it builds the Dagger
 * component, gets the presenter injected and registers a state callback on the host's behavior;
 * that callback swaps the collapsed and expanded headers and notifies the presenter. Header taps
 * go through onClick, which expands or collapses according to the current state and payment
 * source. The presenter, started in onResume, drives the display through the View methods, and
 * onDestroyView unregisters the callback.
 */
package com.valvalio.android.payments.bottomsheet

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.payments.PaymentSource
import com.valvalio.android.payments.R
import com.valvalio.android.payments.help.PayPalHelpFragment
import com.valvalio.android.payments.help.Source
import com.valvalio.android.payments.onboarding.PaypalOnboardingFragment
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.zopim.android.sdk.prechat.ZopimChatActivity
import javax.inject.Inject

/**
 * Serves as the contract's View and as the click listener for the header buttons; its host must
 * implement PayPalBottomSheetListener or onViewCreated throws.
 */
class PaypalBottomSheetFragment :
    BottomSheetDialogFragment(),
    View.OnClickListener,
    PaypalBottomSheetContract.View {

    /**
     * Set in onAttach only when the host context implements the listener and cleared in onDetach;
     * onViewCreated requires it to be non-null.
     */
    private var listener: PayPalBottomSheetListener? = null
    @Inject
    lateinit var presenter: PaypalBottomSheetContract.Presenter

    /**
     * Set once an automatic expand has been scheduled and never reset, so showBottomSheet
     * schedules at most one per fragment instance.
     */
    private var automaticallyExpanded = false

    /**
     * Assigned in onViewCreated; onClick and onDestroyView read it, so they rely on the view
     * having been created first, or lateinit access throws.
     */
    private lateinit var sheetBehavior: BottomSheetBehavior<View>

    /**
     * Holds the exact callback object so onDestroyView can remove it; it is null before the view
     * exists and after it is destroyed.
     */
    private var sheetCallback: BottomSheetBehavior.BottomSheetCallback? = null

    /**
     * Read from the arguments on first access; a fragment created without newInstance throws here
     * when onViewCreated builds the component.
     */
    private val source: PaymentSource by lazy {
        arguments?.getParcelable<PaymentSource>(ARG_SOURCE) ?: throw IllegalStateException("source cant be null")
    }
    companion object {
        private const val ARG_SOURCE = "arg_paypal_bottom_sheet_source"

        /**
         * Stores the source as a parcelable argument so it survives fragment recreation, which a
         * constructor parameter would not.
         */
        fun newInstance(
            source: PaymentSource
        ) = PaypalBottomSheetFragment().apply {
            val bundle = Bundle()
            bundle.putParcelable(ARG_SOURCE, source)
            arguments = bundle
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.layout_paypal_bottom_sheet,
            container,
            false
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Work bound to this provider is disposed when the view lifecycle, not the fragment,
        // reaches ON_DESTROY.
        val lifecycleScopeProvider =
            AndroidLifecycleScopeProvider.from(
                viewLifecycleOwner.lifecycle,
                Lifecycle.Event.ON_DESTROY
            )

        // A new component, and so a new presenter, is built each time the view is created, bound
        // to the current view and scope.
        val component = DaggerPayPalBottomSheetComponent.builder()
            .dataComponent(DataComponent.component())
            .analyticsComponent(AnalyticsComponent.component())
            .view(this)
            .lifecycleScopeProvider(lifecycleScopeProvider)
            .source(source)
            .build()
        component.inject(this@PaypalBottomSheetFragment)

        // Checked after injection; a host that does not implement PayPalBottomSheetListener fails
        // here.
        if (listener == null) { throw IllegalStateException("Listener shouldn't be null when view created") }
        // This behavior belongs to the host, so the callback is removed from it in onDestroyView.
        sheetBehavior = listener?.bottomSheetBehavior!!
        sheetBehavior.addBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(
                    bottomSheet: View,
                    newState: Int
                ) {
                    // Acts only on settled expanded or collapsed states. Both notify the host and
                    // call presenter.bottomSheetClicked, and only expansion also calls
                    // bottomSheetExpanded. The callback is removed in onDestroyView, so it only
                    // runs while requireView has a view to return.
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        listener?.onBottomSheetExpanded()
                        presenter.bottomSheetExpanded()
                        presenter.bottomSheetClicked()
                        requireView().findViewById<View>(R.id.action_header_collapsed).visibility = View.GONE
                        requireView().findViewById<View>(R.id.action_header_expanded).visibility = View.VISIBLE
                    } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        listener?.onBottomSheetCollapsed()
                        presenter.bottomSheetClicked()
                        requireView().findViewById<View>(R.id.action_header_collapsed).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.action_header_expanded).visibility = View.GONE
                        // For these five sources a collapse also asks the host to hide the sheet;
                        // other sources keep it visible in its collapsed state.
                        when (source) {
                            PaymentSource.EstimateEdit, PaymentSource.InvoiceEdit, PaymentSource.EstimateEmailSend,
                            PaymentSource.InvoiceEmailSend, PaymentSource.PaymentListScreen -> {
                                listener?.hidePayPalBottomSheet()
                            }
                            else -> {
                                // do nothing
                            }
                        }
                    }
                }

                // Slide progress is ignored; only settled states matter.
                override fun onSlide(
                    bottomSheet: View,
                    slideOffset: Float
                ) {
                }
            }.also { sheetCallback = it }
        )

        // Hide, show and the header container all route to onClick, which picks a direction from
        // the sheet's current state, not from which of them was tapped.
        requireView().findViewById<ImageButton>(R.id.action_hide)
            .setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.action_show)
            .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.action_header_container)
            .setOnClickListener(this)
        // Upgrade and learn-more taps go straight to the presenter without touching the sheet
        // state.
        requireView().findViewById<MaterialButton>(R.id.upgrade)
            .setOnClickListener { presenter.upgradeCtaClicked() }
        requireView().findViewById<TextView>(R.id.learn_more)
            .setOnClickListener { presenter.learnMoreClicked() }
    }

    override fun setPayPalIntroViews(alertText: String, showLiveChatOption: Boolean) {

        requireView().findViewById<Group>(R.id.intro_content).visibility = View.VISIBLE

        requireView().findViewById<LinearLayout>(R.id.live_chat).visibility = if (showLiveChatOption) View.VISIBLE else View.GONE

        // The listener is attached even when the row is hidden; a gone view receives no taps.
        requireView().findViewById<LinearLayout>(R.id.live_chat).setOnClickListener {
            presenter.introPageLiveChatClicked()
        }
    }

    override fun setPayPalOnboardingViews(showHelpSection: Boolean) {
        // Switches from intro to onboarding by hiding the intro group and showing the scroll
        // container before filling it.
        requireView().findViewById<Group>(R.id.intro_content).visibility = View.GONE
        requireView().findViewById<ScrollView>(R.id.onboarding_container).visibility = View.VISIBLE
        // commitAllowingStateLoss lets the replace run even after state is saved, at the cost of
        // losing the transaction if that state is restored.
        requireActivity().supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_onboarding_steps_container,
                PaypalOnboardingFragment()
            )
            .commitAllowingStateLoss()

        // The help fragment is added only on request, with PAYPAL_STEPS as its source; calling
        // this again replaces both fragments instead of stacking them.
        if (showHelpSection) {
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragment_paypal_help,
                    PayPalHelpFragment.newInstance(Source.PAYPAL_STEPS)
                )
                .commitAllowingStateLoss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a listener leaves listener null, which onViewCreated then rejects.
        if (context is PayPalBottomSheetListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to the activity after detaching; every
        // listener?. call then does nothing.
        listener = null
    }

    override fun setBottomSheetTitle(title: String) {
        // A blank title leaves both headers unchanged. Both headers hold a TextView with the same
        // id, so each one is reached through its own header view.
        if (title.isNotBlank()) {
            requireView().findViewById<View>(R.id.action_header_collapsed)
                .findViewById<TextView>(R.id.actionHeaderText)
                .text = title
            requireView().findViewById<View>(R.id.action_header_expanded)
                .findViewById<TextView>(R.id.actionHeaderText)
                .text = title
        }
    }

    override fun onDestroyView() {
        // Runs before super so the host's behavior, which outlives this view, stops invoking a
        // callback that calls requireView.
        sheetCallback?.let { sheetBehavior.removeBottomSheetCallback(it) }
        sheetCallback = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so whatever start sets up can repeat;
        // automaticallyExpanded stops the auto-expand from repeating.
        presenter.start()
    }

    override fun onClick(v: View?) {
        // Collapsed: expand. Expanded with one of the five listed sources: collapse and ask the
        // host to hide. Any other case, including other states such as dragging, collapses. For
        // example, with InvoiceEdit and an expanded sheet, a tap collapses and hides it; with an
        // unlisted source the same tap only collapses it. Headers are set here directly and set
        // again by the callback once the state settles.
        if (sheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            listener?.onBottomSheetExpanded()
            requireView().findViewById<View>(R.id.action_header_collapsed).visibility = View.GONE
            requireView().findViewById<View>(R.id.action_header_expanded).visibility = View.VISIBLE
        } else if ((source == PaymentSource.EstimateEdit || source == PaymentSource.EstimateEmailSend ||
            source == PaymentSource.InvoiceEmailSend || source == PaymentSource.PaymentListScreen || source == PaymentSource.InvoiceEdit) &&
            sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED
        ) {
            listener?.onBottomSheetCollapsed()
            requireView().findViewById<View>(R.id.action_header_collapsed).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.action_header_expanded).visibility = View.GONE
            listener?.hidePayPalBottomSheet()
        } else {
            listener?.onBottomSheetCollapsed()
            requireView().findViewById<View>(R.id.action_header_collapsed).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.action_header_expanded).visibility = View.GONE
        }
    }

    override fun showBottomSheet(show: Boolean, shouldExpandAutomatically: Boolean) {
        // Hiding asks the host to hide the sheet and removes this fragment if the parent manager
        // finds it under this tag; under any other tag the fragment stays.
        if (!show) {
            listener?.hidePayPalBottomSheet()
            parentFragmentManager.findFragmentByTag("paypal_bottom_sheet_fragment")?.let {
                parentFragmentManager.beginTransaction()
                    .remove(it)
                    .commitAllowingStateLoss()
            }
        } else {
            listener?.showPayPalBottomSheet()
            // Expansion is done by clicking the header after 400 ms, so it follows the same
            // onClick path as a user tap. The flag is set when the click is scheduled, so a later
            // call schedules nothing. view?. makes the delayed click a no-op if the view is gone
            // by then.
            if (shouldExpandAutomatically && !automaticallyExpanded) {
                Handler(Looper.getMainLooper())
                    .postDelayed({
                        val layout = view?.findViewById<LinearLayout>(R.id.action_header_container)
                        layout?.performClick()
                    }, 400L)
                automaticallyExpanded = true
            }
        }
    }

    override fun openLearnMoreLink(userId: Long) {
        // The user id fills the format argument of url_learn_more.
        val urlLearnMorePaypal = getString(R.string.url_learn_more, userId)
        showExternalBrowser(urlLearnMorePaypal)
    }

    override fun openChatActivity() {

        // context?.let skips the launch when the fragment is not attached.
        context?.let {
            it.startActivity(Intent(it, ZopimChatActivity::class.java))
        }
    }

    override fun showError(error: String?) {
        // show() returns Unit, so the elvis branch runs only when error is null; a non-null
        // string, even an empty one, is shown as it is.
        error?.let {
            Toast.makeText(
                requireContext(),
                error,
                Toast.LENGTH_LONG
            ).show()
        } ?: Toast.makeText(
            requireContext(),
            getString(R.string.something_went_wrong_please_try_again),
            Toast.LENGTH_LONG
        ).show()
    }

    override fun showExternalBrowser(url: String) {
        // The URL goes to whichever activity handles ACTION_VIEW for it, usually a browser.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

}
