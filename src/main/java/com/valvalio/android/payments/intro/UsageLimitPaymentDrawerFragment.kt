/*
 * Inflates the payments sign-up intro layout and wires its terms link, dismiss button and two
 * call-to-action buttons to the presenter inherited from PayPalIntroFragment. Each call-to-action
 * click first tries to send an analytics event with the user's remaining credits and account age,
 * then always hands control to the presenter. The payment source is read lazily from the arguments
 * that newInstance sets. A successful result that carries a subscribed tier closes the screen by
 * going back.
 */
package com.valvalio.android.payments.intro

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.utils.getHtmlString
import com.valvalio.android.payments.PaymentSource
import com.valvalio.android.payments.R
import com.valvalio.android.payments.UserUtils
import kotlin.LazyThreadSafetyMode

class UsageLimitPaymentDrawerFragment : PayPalIntroFragment() {

  /**
   * LazyThreadSafetyMode.NONE means there is no locking, so this should only be read from one
   * thread. When the arguments are missing or lack the key, as with a fragment built through the
   * plain constructor, the value falls back to PaymentsTab.
   */
  override val source: PaymentSource by lazy(LazyThreadSafetyMode.NONE) {
    arguments?.takeIf { it.containsKey(ARG_SOURCE) }?.let {
      // The cast throws if something other than a PaymentSource was stored under this key.
      it[ARG_SOURCE] as PaymentSource
    } ?: PaymentSource.PaymentsTab
  }


  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The terms text is built from an HTML string resource, and tapping anywhere on it goes to the
    // presenter.
    view.findViewById<TextView>(R.id.terms_of_service)?.text = resources.getHtmlString(R.string.paypal_intro_tos)
    view.findViewById<TextView>(R.id.terms_of_service)?.setOnClickListener { presenter.onTosClick() }

    view.findViewById<TextView>(R.id.upgradeToPro)?.setOnClickListener {
      val creditsLeft = user?.creditsLeft
      // This is null when there is no user or the user has no creation date.
      val accountAge = user?.createdAt?.let { UserUtils.getAccountAge(it) }
      // The event is only sent when both values are known
      if (creditsLeft != null && accountAge != null) {
        presenter.sendBIEvent(Event.UsageLimitBIEvent.SignUpForPaymentsModalUpgradeToProCtaClicked(
          creditsLeft.toInt(),
          accountAge.toInt()))
      }
      // Navigation runs even when the event was skipped.
      presenter.onUpgradeNowClick()
    }
    view.findViewById<ImageView>(R.id.dismissButton)?.setOnClickListener { activity?.onBackPressed() }
    // Setting the tint in code overrides any tint from the layout, and the safe call skips this
    // when the view is absent.
    view.findViewById<MaterialButton>(R.id.intro_cta)
      ?.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.brarelia_green))
    // The same view is looked up again as a plain Button, which works because MaterialButton
    // extends Button.
    view.findViewById<Button>(R.id.intro_cta)?.setOnClickListener {
      val creditsLeft = user?.creditsLeft
      val accountAge = user?.createdAt?.let { UserUtils.getAccountAge(it) }
      if (creditsLeft != null && accountAge != null) {
        presenter.sendBIEvent(Event.UsageLimitBIEvent.SignUpForPaymentsModalGetStartedCtaClicked(
          creditsLeft.toInt(),
          accountAge.toInt()))
      }
      presenter.onCtaClick()
    }
  }

  /**
   * The layout is inflated with attachToRoot set to false, leaving the fragment framework to
   * attach it to the container.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val root = inflater.inflate(R.layout.fragment_payments_signup_intro, container, false)
    return root
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // The drawer closes only on RESULT_OK with a SaasSubscriptionTier under that extra key, so a
    // cancelled result or a missing extra leaves it open.
    if (resultCode == Activity.RESULT_OK && data?.getParcelableExtra<SaasSubscriptionTier>("arg_subscription_tier_subscribed") != null) {
      activity?.onBackPressed()
    }
  }

  companion object {
    private const val ARG_SOURCE = "source"

    /**
     * The source is kept in the fragment arguments, which the framework restores when the fragment
     * is recreated.
     */
    fun newInstance(source: PaymentSource): UsageLimitPaymentDrawerFragment {
      return UsageLimitPaymentDrawerFragment().apply {
        arguments = createBundle(source)
      }
    }

    private fun createBundle(source: PaymentSource): Bundle {
      return Bundle().apply { putParcelable(ARG_SOURCE, source) }
    }
  }
}
