/*
 * Hosts the PayPal settings screen as the View side of the contract. It inflates the layout,
 * builds the Dagger component with itself and a view-lifecycle scope provider, then hands control
 * to the injected presenter. The presenter calls back into the show methods to switch between the
 * loading, content and error panes, fill the account section, and open banners, dialogs, the
 * browser or help screens. User input flows back through presenter callbacks attached to the
 * switch, buttons and banners. Dialog results return through onActivityResult, matched on the same
 * request codes passed when each dialog was shown.
 */
package com.valvalio.android.payments.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.presentation.views.ErrorView
import com.valvalio.android.navigation.HelpCenterCategory
import com.valvalio.android.navigation.NavigationAction
import com.valvalio.android.payments.PayPalComingSoonBanner
import com.valvalio.android.payments.R
import com.valvalio.android.payments.help.PayPalHelpFragment
import com.valvalio.android.payments.help.Source
import com.valvalio.android.payments.views.PayPalRiskListener
import com.valvalio.android.payments.views.PayPalRiskView
import com.valvalio.android.payments.views.PayPalSetupCompleteDialogFragment
import com.valvalio.android.payments.views.PaymentRiskDialogFragment
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import javax.inject.Inject

class PayPalSettingsFragment : Fragment(), PayPalSettingsContract.View {

    /**
     * Set by inject in onViewCreated. Reading it earlier throws, because it is lateinit.
     */
    @Inject
    lateinit var presenter: PayPalSettingsContract.Presenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_paypal_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscriptions scoped with this provider end when the view lifecycle reaches ON_DESTROY,
        // so they do not outlive the fragment's view.
        val scopeProvider = AndroidLifecycleScopeProvider.from(
            viewLifecycleOwner.lifecycle,
            Lifecycle.Event.ON_DESTROY
        )
        // Injection must finish before presenter.start below, which needs the presenter field to
        // be set.
        DaggerPayPalSettingsComponent.builder()
            .dataComponent(DataComponent.component())
            .analyticsComponent(AnalyticsComponent.component())
            .view(this)
            .lifecycleScopeProvider(scopeProvider)
            .build()
            .inject(this)

        presenter.start()

        // Tapping the risk banner opens the risk dialog with request code 1857, which
        // onActivityResult matches later, and tells the presenter the dialog was shown.
        requireView().findViewById<PayPalRiskView>(R.id.risk_flag_paypal_settings).initialize(object : PayPalRiskListener {
            override fun onBannerClick() {
                PaymentRiskDialogFragment.show(this@PayPalSettingsFragment, 1857)
                presenter.onPayPalRiskBannerShown()
            }
        })
    }

    /**
     * Adds the help fragment into the paypal_help container. commitAllowingStateLoss lets the
     * commit proceed even after the activity's state has been saved.
     */
    override fun showFaqSection() {
        val transaction = requireActivity().supportFragmentManager.beginTransaction()
        requireActivity().supportFragmentManager.beginTransaction()
            .add(
                R.id.paypal_help,
                PayPalHelpFragment.newInstance(Source.PAYPAL_SETTINGS)
            )
            .commitAllowingStateLoss()
        transaction.commitAllowingStateLoss()
    }

    /**
     * Resolves the string resource first, then delegates to the String overload.
     */
    override fun showExternalBrowser(url: Int) {
        showExternalBrowser(getString(url))
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    /**
     * Each pane is set independently, so any combination of flags, including all false, is
     * rendered exactly as given.
     */
    override fun showLce(showLoading: Boolean, showContent: Boolean, showError: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.loading).visibility =
            if (showLoading) VISIBLE else GONE
        requireView().findViewById<View>(R.id.content).visibility =
            if (showContent) VISIBLE else GONE
        requireView().findViewById<ErrorView>(R.id.error).visibility =
            if (showError) VISIBLE else GONE
    }

    /**
     * The three lambdas handle the call to action, dismissal and FAQ. Dismissal hides the banner
     * locally without telling the presenter.
     */
    override fun showComingSoonBanner(userManagementUrl: String) {
        val banner = requireView().findViewById<PayPalComingSoonBanner>(R.id.paypal_coming_soon_banner)
        banner.visibility = VISIBLE
        banner.initialize(
            { presenter.onComingSoonBannerCtaClick(userManagementUrl) },
            { requireView().findViewById<PayPalComingSoonBanner>(R.id.paypal_coming_soon_banner).visibility = GONE },
            { presenter.onComingSoonBannerFaqClick() }
        )
    }

    override fun showAccountSection(
        checked: Boolean,
        userManagementUrl: String?,
        riskHold: Boolean,
        paypalEmail: String?,
        merchantId: String?
    ) {
        // A risk hold shows the risk banner and disables the switch, so the user cannot toggle
        // while the hold applies.
        requireView().findViewById<PayPalRiskView>(R.id.risk_flag_paypal_settings).visibility = if (riskHold) VISIBLE else GONE
        requireView().findViewById<SwitchCompat>(R.id.paypal_setting).isEnabled = !riskHold
        requireView().findViewById<TextView>(R.id.account_header).visibility = VISIBLE
        requireView().findViewById<SwitchCompat>(R.id.paypal_setting).visibility = VISIBLE
        // The listener is removed before isChecked is set, so this programmatic change does not
        // fire onToggleClick. It is then reattached for user taps.
        requireView().findViewById<SwitchCompat>(R.id.paypal_setting).setOnCheckedChangeListener(null)
        requireView().findViewById<SwitchCompat>(R.id.paypal_setting).isChecked = checked
        requireView().findViewById<SwitchCompat>(R.id.paypal_setting).setOnCheckedChangeListener { _, isChecked ->
            presenter.onToggleClick(
                isChecked
            )
        }
        // With no management URL, the manage controls are left as they are. With an email, the
        // container showing the email and merchant ID is used; otherwise the plain manage button
        // is shown. Both send taps to onManageAccount with the same URL.
        if (userManagementUrl != null) {
            if (paypalEmail != null) {
                requireView().findViewById<AppCompatTextView>(R.id.manage_button).visibility = GONE
                requireView().findViewById<ConstraintLayout>(R.id.manage_button_container).visibility =
                    VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.paypal_email_text).text = paypalEmail
                requireView().findViewById<AppCompatTextView>(R.id.merchant_id_text).text =
                    getString(R.string.merchant_id_string, merchantId)

                requireView().findViewById<ConstraintLayout>(R.id.manage_button_container).setOnClickListener {
                    presenter.onManageAccount(userManagementUrl)
                }
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.manage_button_container).visibility = GONE
                requireView().findViewById<AppCompatTextView>(R.id.manage_button).visibility = VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.manage_button).setOnClickListener {
                    presenter.onManageAccount(userManagementUrl)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result codes are compared with enum ordinals. Any other pairing of request and result
        // code is ignored.
        when {
            requestCode == 1857 && resultCode == PaymentRiskDialogFragment.Response.CTA_CLICKED.ordinal -> {
                presenter.onPayPalRiskDialogCtaClicked()
            }
            requestCode == 4993 && resultCode == PayPalSetupCompleteDialogFragment.Response.CTA_CLICKED.ordinal  -> {
                presenter.payPalSetupCompletedCtaClicked()
            }
        }
    }

    override fun showExternalBrowser(url: String) {
        startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
        )
    }

    override fun showPaymentsHelpCenterCategory() {
        // Skipped when the fragment has no context, such as after it is detached.
        context?.let {
            val intent = NavigationAction.helpCenterCategory(it, HelpCenterCategory.PaymentsFaq)
            startActivity(intent)
        }
    }

    override fun showError(error: String?) {
        // A null message falls back to the generic retry string resource.
        if (error != null) {
            Toast.makeText(context, error, Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(context, R.string.something_went_wrong_please_try_again, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * onActivityResult matches request code 4993 to forward the call-to-action click to the
     * presenter.
     */
    override fun showPayPalSetupCompletePopup() {
        PayPalSetupCompleteDialogFragment.show(this@PayPalSettingsFragment, 4993)
    }
}
