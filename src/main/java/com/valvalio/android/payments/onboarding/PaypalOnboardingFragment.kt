/*
 * Shows the PayPal onboarding screen and passes every user action to an injected presenter, which
 * drives the screen back through the show, populate and open methods of the view contract. The
 * Dagger component is built and the presenter injected in onViewCreated, and start is called on
 * each onResume. Step and risk dialogs are opened with request codes that onActivityResult turns
 * back into presenter calls. When the host activity implements PayPalBottomSheetListener, it is
 * kept between onAttach and onDetach so that finishing every step can hide the sheet.
 */
package com.valvalio.android.payments.onboarding

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import com.google.android.material.button.MaterialButton
import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.domain.payment.PaymentsModel
import com.valvalio.android.brarelia.presentation.views.ErrorView
import com.valvalio.android.logging.log
import com.valvalio.android.navigation.HelpCenterArticle
import com.valvalio.android.navigation.NavigationAction
import com.valvalio.android.payments.R
import com.valvalio.android.payments.bottomsheet.PayPalBottomSheetListener
import com.valvalio.android.payments.dialog.PaymentOnBoardingStepDialogFragment
import com.valvalio.android.payments.help.PayPalHelpFragment
import com.valvalio.android.payments.help.Source
import com.valvalio.android.payments.views.AccordionView
import com.valvalio.android.payments.views.PayPalRiskListener
import com.valvalio.android.payments.views.PayPalRiskView
import com.valvalio.android.payments.views.PaymentRiskDialogFragment
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import javax.inject.Inject

class PaypalOnboardingFragment : Fragment(), PaypalOnboardingContract.View {

  /**
   * Set by component.inject in onViewCreated, so no presenter call may happen before the view
   * exists; onResume runs later, so start always finds it set.
   */
  @Inject lateinit var presenter: PaypalOnboardingContract.Presenter

  /**
   * Non-null only while attached to a host that implements PayPalBottomSheetListener; it is set in
   * onAttach and cleared in onDetach.
   */
  private var bottomSheetListener: PayPalBottomSheetListener? = null

  override fun showFaqSection() {

    requireActivity()
      .supportFragmentManager
      .beginTransaction()
      .also { transaction ->

        val paypalHelpFragment: PayPalHelpFragment = PayPalHelpFragment.newInstance(
          source = Source.PAYPAL_SETTINGS
        )

        // The help fragment is added to the activity's fragment manager, so R.id.paypal_help must
        // be a container in the activity's view hierarchy, not only in this fragment's layout.
        requireActivity()
          .supportFragmentManager
          .beginTransaction()
          .run {

            add(R.id.paypal_help, paypalHelpFragment)
            // commitAllowingStateLoss lets the add go through even after the activity saved its
            // state, but then the change may not survive a restore.
            commitAllowingStateLoss()
          }

      }
      .commitAllowingStateLoss()

  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return inflater.inflate(R.layout.fragment_paypal_onboarding, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // A new component is built each time the view is created. Its scope provider is tied to the
    // view lifecycle and ends at ON_DESTROY, so anything scoped through it stops when the view is
    // destroyed, not when the fragment is.
    val component = DaggerPayPalOnboardingComponent
      .builder()
      .dataComponent(DataComponent.component())
      .analyticsComponent(AnalyticsComponent.component())
      .view(this)
      .lifecycleScopeProvider(
        lifecycleScopeProvider = AndroidLifecycleScopeProvider.from(
          viewLifecycleOwner.lifecycle,
          Lifecycle.Event.ON_DESTROY
        )
      )
      .build()

    // Injection must come before the risk view is initialized, because the banner listener calls
    // the presenter.
    component.inject(this)
    requireView().findViewById<PayPalRiskView>(R.id.risk_flag).initialize(
      object : PayPalRiskListener {
        override fun onBannerClick() {
          // The dialog reports back to this fragment with PAY_PAL_RISK_RC; onActivityResult sends
          // CTA_CLICKED to onPayPalRiskDialogCtaClicked.
          PaymentRiskDialogFragment.show(this@PaypalOnboardingFragment, PAY_PAL_RISK_RC)
          presenter.onPayPalRiskBannerShown()

        }

      }
    )
  }

  override fun onResume() {
    super.onResume()
    // Running on every resume makes the presenter refresh after the user comes back from the
    // browser, the help center or a dialog.
    presenter.start()
  }

  override fun showPendingStep(index: Int) {
    requireView().findViewById<AccordionView>(R.id.accordion_view).activateRow(index, false)
  }

  override fun showPayPalEmailInHeader(paypalEmail: String) {
    requireView().findViewById<TextView>(R.id.header).visibility = View.VISIBLE
    requireView().findViewById<TextView>(R.id.paypal_email).visibility = View.VISIBLE
    requireView().findViewById<TextView>(R.id.paypal_email).text = paypalEmail
  }

  override fun showAccountSection(
    checked: Boolean,
    userManagementUrl: String,
    riskHold: Boolean,
    paypalEmail : String,
    merchantId : String
  ) {

    requireView().findViewById<TextView>(R.id.account_header).visibility = View.VISIBLE
    requireView().findViewById<SwitchCompat>(R.id.paypal_setting).also { switch ->

      switch.visibility = View.VISIBLE
      // The listener is cleared before isChecked is set, so the programmatic change fires no
      // callback. The switch shows the given checked state and is disabled.
      switch.setOnCheckedChangeListener(null)
      switch.isChecked = checked
      switch.isEnabled = false
    }

    if (userManagementUrl != null) {
      if (paypalEmail != null) {
        // When an email is given, the container showing the email and merchant id replaces the
        // plain manage button; otherwise the plain button is shown. Both pass the same URL to
        // onManageAccount.
        requireView().findViewById<AppCompatTextView>(R.id.manage_button).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.manage_button_container).also { holder ->

          holder.visibility = View.VISIBLE
          requireView().findViewById<AppCompatTextView>(R.id.paypal_email_text).also { text ->

            text.text = paypalEmail
          }

          requireView().findViewById<AppCompatTextView>(R.id.merchant_id_text).also { text ->

            text.text = getString(R.string.merchant_id_string, merchantId)
          }

          holder.setOnClickListener { presenter.onManageAccount(userManagementUrl) }
        }
      } else {
        requireView().findViewById<ConstraintLayout>(R.id.manage_button_container).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.manage_button).also { view ->

          view.visibility = View.VISIBLE
          view.setOnClickListener { presenter.onManageAccount(userManagementUrl) }
        }
      }
    }
  }

  override fun showExternalBrowser(url: String) {
    startActivity(
      Intent(Intent.ACTION_VIEW, Uri.parse(url))
    )
  }

  override fun allStepsCompleted() {
    // Outside a bottom sheet the listener is null, so only the accordion and header are hidden.
    requireView().findViewById<AccordionView>(R.id.accordion_view).visibility = View.GONE
    requireView().findViewById<TextView>(R.id.header).visibility = View.GONE
    bottomSheetListener?.hidePayPalBottomSheet()
  }

  override fun showRiskHoldBanner(show: Boolean) {
    requireView().findViewById<PayPalRiskView>(R.id.risk_flag).visibility = (
      if (show) {
        View.VISIBLE
      } else View.GONE
      )
  }

  override fun populateActions(actions: List<PaymentsModel.Account.Action>) {
    // Labels keep the order of actions, so the index passed to onOnboardingActionClicked is a
    // position in that same list, for example 1 for the second action.
    requireView().findViewById<AccordionView>(R.id.accordion_view).initializeWithData(
      labels = actions.map { action -> action.actionLabel },
      listener = { index -> presenter.onOnboardingActionClicked(index) }
    )
  }

  override fun openInBrowser(@StringRes url: Int) {
    // Returns without doing anything when the fragment is not attached.
    val context = context ?: return

    context.startActivity(
      Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(url)))
    )
  }

  override fun openInBrowser(url: String) {

    startActivity(
      Intent(Intent.ACTION_VIEW, Uri.parse(url))
    )
  }

  override fun openFaq(article: HelpCenterArticle) {
    val context = context ?: return
    startActivity(NavigationAction.helpCenterArticle(context, article))
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)

    // If hosted in the bottom sheet, attach to the host bottom sheet
    bottomSheetListener = context as? PayPalBottomSheetListener
  }

  override fun onDetach() {
    super.onDetach()

    bottomSheetListener = null
  }

  override fun showDialog(type: PaymentsModel.Account.Action.Type) {

    // Only CONNECT_BANK and SETUP_WITHDRAWALS have a dialog, and each uses the request code that
    // onActivityResult maps back to it. Other types are only logged.
    when (type) {

      PaymentsModel.Account.Action.Type.CONNECT_BANK -> {

        PaymentOnBoardingStepDialogFragment.show(
          callingFragment = this,
          requestCode = BANK_ACCOUNT_RC,
          step = PaymentOnBoardingStepDialogFragment.Step.CONNECT_BANK
        )
      }

      PaymentsModel.Account.Action.Type.SETUP_WITHDRAWALS -> {

        PaymentOnBoardingStepDialogFragment.show(
          callingFragment = this,
          requestCode = PAYPAL_RC,
          step = PaymentOnBoardingStepDialogFragment.Step.SETUP_WITHDRAWALS
        )
      }

      else -> {

        log.e("Failed to find step for type: $type!")
      }
    }
  }

  override fun restartTheApp() {

    // Does nothing when the fragment is not attached to an activity.
    val activity = activity ?: return

    val intent = NavigationAction.initializationActivity(
      context = activity,
      flagActivityClearTop = Intent.FLAG_ACTIVITY_CLEAR_TOP
    )

    // The result is set before finishing, because it is handed to the caller when the activity
    // finishes.
    activity.setResult(Activity.RESULT_CANCELED)
    // finishAffinity closes this activity and the ones below it in the task that share its
    // affinity; the initialization activity is then started with CLEAR_TOP.
    activity.finishAffinity()
    activity.startActivity(intent)
  }

  override fun showLce(showLoading: Boolean, showContent: Boolean, showError: Boolean) {

    // Each flag sets its own view, so any mix of loading, content and error can be visible at
    // once.
    requireView().findViewById<View>(R.id.content).visibility = if (showContent) View.VISIBLE else View.GONE
    requireView().findViewById<ErrorView>(R.id.error).visibility = if (showError) View.VISIBLE else View.GONE
    requireView().findViewById<ProgressBar>(R.id.loading).visibility = if (showLoading) View.VISIBLE else View.GONE
  }

  override fun showError(message: String?) {

    if (message != null) {

      Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    } else {

      Toast.makeText(context, R.string.something_went_wrong_please_try_again, Toast.LENGTH_LONG).show()
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // Turns the request code back into the step whose dialog answered. For example, with request
    // code 518 and a result equal to PRIMARY_CTA.ordinal, primaryCtaClick(CONNECT_BANK) is called.
    // Result codes are compared with enum ordinals, so reordering Response changes which branch
    // runs.
    val type: PaymentsModel.Account.Action.Type? = when (requestCode) {

      BANK_ACCOUNT_RC -> {
        PaymentsModel.Account.Action.Type.CONNECT_BANK
      }

      PAYPAL_RC -> {
        PaymentsModel.Account.Action.Type.SETUP_WITHDRAWALS
      }

      else -> null
    }

    // Results whose code matches none of the three ordinals are ignored.
    if (type != null) {

      when (resultCode) {
        PaymentOnBoardingStepDialogFragment.Response.LEARN_MORE.ordinal -> {
          presenter.learnMoreClick(type)
        }

        PaymentOnBoardingStepDialogFragment.Response.PRIMARY_CTA.ordinal -> {
          presenter.primaryCtaClick(type)
        }

        PaymentOnBoardingStepDialogFragment.Response.SECONDARY_CTA.ordinal -> {
          presenter.secondaryCtaClick(type)
        }
      }

    }
    // The risk dialog's request code is not mapped to a type above, so it is handled on its own
    // here.
    if(requestCode == PAY_PAL_RISK_RC && resultCode == PaymentRiskDialogFragment.Response.CTA_CLICKED.ordinal ) {
      presenter.onPayPalRiskDialogCtaClicked()
    }
  }

  override fun showThankYouDialog() {
    val context = context ?: return

    val alertDialog: Dialog = AlertDialog
      .Builder(context)
      .setView(R.layout.onboarding_complete_dialog)
      .create()
      .apply {
        // Only a tap outside the dialog is blocked from closing it; cancelability by other means
        // is left unchanged.
        setCanceledOnTouchOutside(false)
      }

    alertDialog.show()
    // The button is looked up after show, because an AlertDialog's custom view is installed only
    // when it is shown.
    alertDialog.findViewById<MaterialButton>(R.id.primary_cta).setOnClickListener {
      presenter.thankYouDialogCtaClicked()
    }
  }

  companion object {

    /**
     * The three codes are distinct, so onActivityResult can tell which dialog answered.
     */
    private const val BANK_ACCOUNT_RC = 518
    private const val PAYPAL_RC = 981
    private const val PAY_PAL_RISK_RC = 1857
  }
}
