/*
 * Hosts the PayPal help screen as a fragment that plays the view role for the presenter. When the
 * view is created it builds the component with the source read from its arguments, which injects
 * the presenter, then calls start so the presenter decides what to show. Clicks are passed to the
 * presenter, which calls back into the show and launch methods here. The source must be put in the
 * arguments through newInstance before the view is created.
 */
package com.valvalio.android.payments.help

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.navigation.HelpCenterCategory
import com.valvalio.android.navigation.NavigationAction
import com.valvalio.android.payments.R
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.zopim.android.sdk.prechat.ZopimChatActivity
import javax.inject.Inject

class PayPalHelpFragment : Fragment(), PayPalHelpContract.View {

    @Inject
    lateinit var presenter: PayPalHelpContract.Presenter

    /**
     * Read lazily from the arguments set by newInstance; a fragment created without them throws
     * here on first access, during onViewCreated.
     */
    private val source: Source by lazy { arguments?.getParcelable<Source>(KEY_ARG_SOURCE) ?: throw IllegalStateException("Source shouldn't be null") }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        return inflater.inflate(R.layout.fragment_pay_pal_help, container, false)
    }

    override fun showPaymentsHelpCenterCategory() {
        context?.let {
            val action = NavigationAction.helpCenterCategory(it, HelpCenterCategory.PaymentsFaq)
            startActivity(action)
        }
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The scope ends when the view lifecycle reaches ON_DESTROY, so it follows the view rather
        // than the fragment.
        val lifecycleScopeProvider = AndroidLifecycleScopeProvider.from(viewLifecycleOwner.lifecycle, Lifecycle.Event.ON_DESTROY)
        // Injection has to finish before presenter.start, since presenter is lateinit and would
        // throw if read first.
        DaggerPayPalHelpComponent.builder()
            .dataComponent(DataComponent.component())
            .analyticsComponent(AnalyticsComponent.component())
            .source(source)
            .view(this)
            .lifecycleScopeProvider(lifecycleScopeProvider)
            .build()
            .inject(this)

        presenter.start()
        requireView().findViewById<AppCompatTextView>(R.id.faq_button)
            .setOnClickListener {
                presenter.onFaqClick()
            }
    }

    override fun showPayPalPhoneNumber(paypalPhoneNumber: String) {
        // A blank number, which the presenter returns for PAYPAL_INTRO, leaves the container
        // untouched and without a click listener.
        if (!paypalPhoneNumber.isBlank()) {
            requireView().findViewById<ConstraintLayout>(R.id.paypal_phone_support_container).isVisible = true
            requireView().findViewById<TextView>(R.id.paypal_phone).text = paypalPhoneNumber
            requireView().findViewById<ConstraintLayout>(R.id.paypal_phone_support_container).setOnClickListener {
                presenter.payPalPhoneClicked()
            }
        }
    }

    override fun showLiveChat(showLiveChat: Boolean) {
        // The listener is attached even when the container is hidden.
        requireView().findViewById<ConstraintLayout>(R.id.paypal_phone_live_chat_container).isVisible = showLiveChat
        requireView().findViewById<ConstraintLayout>(R.id.paypal_phone_live_chat_container)
            .setOnClickListener {
                presenter.liveChatClicked()
            }
    }

    override fun dialPayPalPhone(paypalPhoneNumber: String) {
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:$paypalPhoneNumber")
        }

        // If no app handles ACTION_DIAL, startActivity throws, and the user sees a toast instead.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(requireContext(), requireContext().getString(R.string.cant_call_no_app_found), Toast.LENGTH_LONG).show()
        }
    }

    override fun openChatActivity() {
        // Skipped when the fragment is not attached to a context.
        context?.let {
            val intent = Intent(it, ZopimChatActivity::class.java)
            startActivity(intent)
        }
    }

    companion object {

        private const val KEY_ARG_SOURCE = "source"

        /**
         * Stores the source under KEY_ARG_SOURCE so the lazy source property can read it back,
         * also after the fragment is recreated from its saved arguments.
         */
        fun newInstance(source: Source): PayPalHelpFragment {
            return PayPalHelpFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_ARG_SOURCE, source)
                }
            }
        }
    }
}
