/*
 * Shows the user's subscription state on a settings screen and hands every button tap to an
 * injected presenter, which calls back into the View methods to fill the screen in. onCreate
 * builds the Dagger component and injects the presenter before any view exists. onViewCreated
 * wires the click listeners, and onStart asks the presenter to load state, so setupTierViews and
 * setSubscriptionDetails run against an inflated view. The upgrade and cancel flows are started
 * for a result, and a RESULT_OK return from either calls presenter.subscriptionStateChanged to
 * refresh. Every view lookup goes through requireView(), so presenter callbacks must arrive while
 * the view exists.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.billing.NamedPlanProvider
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.myaccount.cancel.CancelSubscriptionActivity
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import javax.inject.Inject
import org.joda.money.Money

class SubscriptionManagementFragment : Fragment(), SubscriptionManagementContract.View,
  View.OnClickListener {

  /**
   * Set only by inject() in onCreate, so any use before onCreate throws
   * UninitializedPropertyAccessException.
   */
  @Inject
  lateinit var presenter: SubscriptionManagementContract.Presenter

  companion object {
    /**
     * No arguments bundle is attached, because all shown state is reloaded from the presenter on
     * each start.
     */
    fun newInstance(): SubscriptionManagementFragment {
      return SubscriptionManagementFragment()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // requireActivity() is valid here because the fragment is attached by onCreate. Binding this
    // fragment as the View is what routes the presenter's callbacks back to this instance.
    DaggerSubscriptionManagementFragmentComponent.builder()
      .appComponent(appComponent())
      .view(this)
      .activity(requireActivity())
      .lifecycleScopeProvider(lifecycleScopeProvider)
      .build().inject(this)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(2131493061, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupView()
  }

  override fun onStart() {
    super.onStart()
    // Runs on every onStart, so coming back to the screen reloads the subscription state.
    presenter.start()
  }

  private fun setupView() {
    // The two upgrade buttons share this fragment's onClick, which dispatches by view id, while
    // manage and cancel use their own lambdas.
    requireView().findViewById<Button>(R.id.upgrade_to_elite).setOnClickListener(this)
    requireView().findViewById<Button>(R.id.upgrade_to_saas).setOnClickListener(this)
    requireView().findViewById<MaterialButton>(R.id.manage_subscription).setOnClickListener {
      presenter.manageSubscriptionClicked()
    }
    requireView().findViewById<MaterialButton>(R.id.cancel_subscription).setOnClickListener {
      presenter.cancelSubscriptionClicked()
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // returning from the Pro/Elite intro
    if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
      // 999 matches the request code passed in openBrareliaProEliteIntro. Only a RESULT_OK return
      // refreshes the screen, so backing out of the intro leaves the shown state as it was.
      presenter.subscriptionStateChanged()
    }

    // returning from the cancel flow
    if (requestCode == 51 && resultCode == Activity.RESULT_OK) {
      // 51 matches the request code used in showCancelFlow, and again only RESULT_OK triggers a
      // refresh.
      presenter.subscriptionStateChanged()
    }
  }

  /**
   * Only a PlayStore plan shows the manage button. AppStore and Stripe hide it and show an error
   * text instead, and any other provider value leaves both views as they were. For example,
   * PlayStore with isPlanCancelled false shows the manage button, hides the error, and keeps the
   * manage container visible.
   */
  override fun setSubscriptionDetails(
    provider: NamedPlanProvider,
    frequency: String,
    validTill: String,
    price: Money,
    isPlanCancelled: Boolean
  ) {

    // handle plan ownership
    when (provider) {
      NamedPlanProvider.AppStore -> {
        requireView().findViewById<MaterialButton>(R.id.manage_subscription).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.subscription_manage_error).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.subscription_manage_error).text = getString(2131823842)
      }
      NamedPlanProvider.PlayStore -> {
        requireView().findViewById<MaterialButton>(R.id.manage_subscription).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.subscription_manage_error).visibility = View.GONE
      }
      NamedPlanProvider.Stripe -> {
        requireView().findViewById<MaterialButton>(R.id.manage_subscription).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.subscription_manage_error).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.subscription_manage_error).text = getString(2131823843)
      }
      else -> {
      }
    }

    // The cancelled text is formatted with validTill alone, while the active text also gets
    // price.amount, which is the numeric amount with no currency attached.
    val planDetailsText = if (isPlanCancelled) {
      getString(2131824290, validTill)
    } else {
      getString(2131824292, validTill, price.amount)
    }

    // Hide manage section if plan is cancelled
    requireView().findViewById<LinearLayout>(R.id.manage_subscription_container).visibility = if (!isPlanCancelled) {
      View.VISIBLE
    } else {
      View.GONE
    }

    requireView().findViewById<View>(R.id.manage_subscription_container_divider).visibility = if (!isPlanCancelled) {
      View.VISIBLE
    } else {
      View.GONE
    }

    requireView().findViewById<TextView>(R.id.plan_details).text = planDetailsText
    requireView().findViewById<TextView>(R.id.frequency_text).text = frequency
  }

  /**
   * A null tier means no subscription: the details and label are hidden and only the
   * upgrade_to_saas card is offered. Elite offers no upgrade card, and Pro offers only the elite
   * upgrade. The cancel button's visibility is set only when a tier is present.
   */
  override fun setupTierViews(subscribedTier: SaasSubscriptionTier?, cancelButtonVisible: Boolean) {
    if (subscribedTier == null) {
      requireView().findViewById<ConstraintLayout>(R.id.subscription_details_container).visibility = View.GONE

      requireView().findViewById<MaterialCardView>(R.id.upgrade_to_elite_card).visibility = View.GONE
      requireView().findViewById<MaterialCardView>(R.id.upgrade_to_saas_card).visibility = View.VISIBLE

      requireView().findViewById<TextView>(R.id.subscription_label).visibility = View.GONE
      requireView().findViewById<View>(R.id.subscription_label_divider).visibility = View.GONE
    } else {
      // Any other tier value leaves every view unchanged.
      when (subscribedTier) {
        SaasSubscriptionTier.BRARELIA_ELITE -> {
          requireView().findViewById<ImageView>(R.id.tier_logo).setImageResource(2131231076)
          requireView().findViewById<TextView>(R.id.feature_list).text = getString(2131821318)

          requireView().findViewById<MaterialCardView>(R.id.upgrade_to_elite_card).visibility = View.GONE
          requireView().findViewById<MaterialCardView>(R.id.upgrade_to_saas_card).visibility = View.GONE

          requireView().findViewById<ConstraintLayout>(R.id.subscription_details_container).visibility = View.VISIBLE

          requireView().findViewById<TextView>(R.id.subscription_label).visibility = View.VISIBLE
          requireView().findViewById<View>(R.id.subscription_label_divider).visibility = View.VISIBLE

          requireView().findViewById<MaterialButton>(R.id.cancel_subscription).visibility = if (cancelButtonVisible) View.VISIBLE else View.GONE
        }
        SaasSubscriptionTier.BRARELIA_PRO -> {
          requireView().findViewById<ImageView>(R.id.tier_logo).setImageResource(2131231112)
          requireView().findViewById<TextView>(R.id.feature_list).text = getString(2131824340)
          requireView().findViewById<MaterialCardView>(R.id.upgrade_to_elite_card).visibility = View.VISIBLE
          requireView().findViewById<MaterialCardView>(R.id.upgrade_to_saas_card).visibility = View.GONE

          requireView().findViewById<ConstraintLayout>(R.id.subscription_details_container).visibility = View.VISIBLE

          requireView().findViewById<TextView>(R.id.subscription_label).visibility = View.VISIBLE
          requireView().findViewById<View>(R.id.subscription_label_divider).visibility = View.VISIBLE

          requireView().findViewById<MaterialButton>(R.id.cancel_subscription).visibility = if (cancelButtonVisible) View.VISIBLE else View.GONE
        }
        else -> {
        }
      }
    }
  }

  override fun openSubscriptionOnPlayStore(linkToOpen: String) {
    // The link is opened with a plain ACTION_VIEW intent, so whichever app handles that URI shows
    // it.
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(linkToOpen)))
  }

  override fun showCancelFlow(annual: Boolean, subscribedTier: SaasSubscriptionTier) {
    // If the fragment is detached, context is null and the call is silently dropped, so no cancel
    // screen opens.
    context?.let {
      startActivityForResult(CancelSubscriptionActivity.getIntent(it, annual, subscribedTier), 51)
    }
  }

  override fun onClick(v: View) {
    // Clicks from any other view id are ignored.
    when (v.id) {
      R.id.upgrade_to_saas -> {
        presenter.upgradeToProClicked()
      }
      R.id.upgrade_to_elite -> {
        presenter.upgradeToEliteClicked()
      }
    }
  }

  override fun openBrareliaProEliteIntro() {
    // Unlike showCancelFlow, requireContext() throws if the fragment is detached.
    startActivityForResult(
      BrareliaProEliteActivity.getIntent(requireContext(), Event.SaasSubscriptionEvent.Source.MY_ACCOUNT),
      999
    )
  }
}
