/*
 * Lists the change orders of one document and acts as the View half of a presenter contract.
 * onCreate builds a Dagger component from the intent extras, injects the presenter and services,
 * inflates the layout, wires the adapter and buttons, then starts the presenter. The presenter
 * drives the screen back through showLce, submitList, showTotal and the navigation methods. Clicks
 * from the adapter and the option fragments, and the results of started activities, are forwarded
 * to the presenter, with each request code matched to its own branch in onActivityResult.
 */
package com.valvalio.android.changeorders.list

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fullstory.FS
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.valvalio.android.changeorders.R
import com.valvalio.android.changeorders.create.ChangeOrderEditActivity
import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.domain.changeorder.ChangeOrder
import com.valvalio.android.brarelia.domain.document.ChangeOrderTotalCalculator
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.pro.BrareliaProBehavior
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingSource
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingsActivity
import com.valvalio.android.brarelia.presentation.dialog.MessageDialogFragment
import com.valvalio.android.brarelia.presentation.dialog.ReconfirmEmailFragment
import com.valvalio.android.logging.log
import com.valvalio.android.navigation.NavigationAction
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar

import io.reactivex.Scheduler
import io.reactivex.Single

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import unnamed.subscribeBy

class ChangeOrdersListActivity : AppCompatActivity(), ChangeOrderListContract.View,
    ChangeOrderMoreOptionFragment.Listener,
    SendChangeOrderFragment.Listener {

  /**
   * Runs the delay timer in openRatingsFlow.
   */
  @Inject lateinit var bgScheduler: Scheduler

  /**
   * Thread on which the ratings timer result is delivered, so starting RatingsActivity happens
   * there.
   */
  @Inject lateinit var mainScheduler: Scheduler

  /**
   * Receives every user action; being lateinit, any use before component.inject in onCreate throws
   * UninitializedPropertyAccessException.
   */
  @Inject lateinit var presenter: ChangeOrderListContract.Presenter

  @Inject lateinit var currencyService: CurrencyService

  @Inject lateinit var formattingService: DataFormattingService

  @Inject lateinit var changeOrderTotalCalculator: ChangeOrderTotalCalculator

  /**
   * Assigned in setupView, so submitList must not be reached before onCreate has run setupView.
   */
  private lateinit var changeOrderListAdapter: ChangeOrderListAdapter

  /**
   * Tied to ON_DESTROY: subscriptions bound through it in openRatingsFlow are disposed when the
   * activity is destroyed. The same provider is handed to the Dagger component.
   */
  private val lifecycleScopeProvider = AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)

  /**
   * First read in setupView during onCreate, so a document without a currency code fails there
   * rather than later.
   */
  private val currencyCode by lazy {
    document.currencyCode ?: throw IllegalStateException("currencyCode cant be null")
  }

  /**
   * Unlike the other extras, a missing "brarelia_pro_behavior" is not rejected and stays null.
   */
  private val brareliaProBehavior by lazy { intent.getParcelableExtra<BrareliaProBehavior>("brarelia_pro_behavior") }
  /**
   * First read while building the component in onCreate, so a missing extra throws before
   * setContentView runs.
   */
  private val document by lazy { intent.getParcelableExtra<Document>("arg_document") ?: throw IllegalStateException("document cant be null") }
  /**
   * Only read in the fallback of sendChangeOrderEmail, so a missing extra throws at that point and
   * not at startup.
   */
  private val userEmail by lazy { intent.getStringExtra("arg_user_email") ?: throw IllegalStateException("email cant be null") }
  /**
   * Nullable; a blank value is treated the same as a missing one in sendChangeOrderEmail.
   */
  private val unconfirmedEmail by lazy { intent.getStringExtra("arg_user_unconfirmed_email") }
  /**
   * Defaults to false, so change orders are emailed directly unless the caller sets the extra to
   * true.
   */
  private val mailConfirmationRequired by lazy { intent.getBooleanExtra("arg_mail_confirmation_required", false) }

  /**
   * Each flag controls its own region independently, so the presenter can show several at once,
   * for example loading together with content.
   */
  override fun showLce(loadingVisible: Boolean, contentVisible: Boolean, emptyVisible: Boolean, errorVisible: Boolean) {
    findViewById<LinearLayout>(R.id.error).visibility = if (errorVisible) View.VISIBLE else View.GONE
    findViewById<Group>(R.id.empty_view).visibility = if (emptyVisible) View.VISIBLE else View.GONE
    findViewById<Group>(R.id.content_view).visibility = if (contentVisible) View.VISIBLE else View.GONE
    findViewById<SmoothProgressBar>(com.valvalio.android.widgets.R.id.async_activity_indicator).visibility = if (loadingVisible) View.VISIBLE else View.GONE
    // The add button is shown whenever the list or its empty state is shown
    findViewById<FloatingActionButton>(R.id.add_change_order).visibility = if (contentVisible || emptyVisible) View.VISIBLE else View.GONE
  }

  /**
   * Order matters: injection must come first because setupView uses the injected formatting
   * services. presenter.start runs after setContentView and setupView, so the views and adapter
   * exist when the presenter calls back into them.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val component = DaggerChangeOrderListComponent.builder()
        .dataComponent(DataComponent.component())
        .analyticsComponent(AnalyticsComponent.component())
        .view(this)
        .lifecycleScopeProvider(lifecycleScopeProvider)
        .activity(this)
        .brareliaProBehavior(brareliaProBehavior)
        .document(document)
        .build()
    component.inject(this)

    setContentView(R.layout.activity_change_orders_list)

    setupView()

    presenter.start()

    initFullStoryViews()
  }
  private fun initFullStoryViews() {
    val toolbar = findViewById<Toolbar>(R.id.action_bar)
    // The toolbar lookup is null-checked, while the container lookup is passed to FS.addClass
    // directly.
    toolbar?.let { FS.addClass(it, "fs-unmask") }
    FS.addClass(findViewById<ConstraintLayout>(R.id.changeOrderListContainerView), "fs-unmask")
  }

  private fun setupView() {
    // The adapter formats every row with the single currency code of this document.
    changeOrderListAdapter = ChangeOrderListAdapter(currencyCode, currencyService, formattingService)
    changeOrderListAdapter.listener = object : ChangeOrderListAdapter.Listener {
      override fun moreButtonClicked(changeOrderModel: ChangeOrder) {
        showMoreOptions(changeOrderModel.id, changeOrderModel.changeOrderNumber)
      }

      override fun sendChangeOrderClicked(changeOrderModel: ChangeOrder) {
        showSendOptions(changeOrderModel)
      }

      override fun editChangeOrderClicked(changeOrderModel: ChangeOrder) {
        presenter.editChangeOrderClicked()
        // Editing passes the existing id and model under request code 988; creating uses 999 with
        // nulls. Both lead to changeOrderCreated on RESULT_OK.
        ChangeOrderEditActivity.start(this@ChangeOrdersListActivity, document.id, currencyCode, changeOrderModel.id, changeOrderModel, 988)
      }

      private fun showSendOptions(changeOrder: ChangeOrder) {
        with(changeOrder) {
          SendChangeOrderFragment.newInstance(changeOrderNumber, id, publicUrl.toString())
              .show(supportFragmentManager, "send_option_change_order")
        }
      }

      private fun showMoreOptions(changeOrderId: Long, changeOrderName: String) {
        ChangeOrderMoreOptionFragment.newInstance(changeOrderId, changeOrderName)
            .show(supportFragmentManager, "more_option_change_order")
      }

    }
    findViewById<RecyclerView>(R.id.change_order_list).layoutManager = LinearLayoutManager(
        this)
    findViewById<RecyclerView>(R.id.change_order_list).adapter = changeOrderListAdapter

    findViewById<FloatingActionButton>(R.id.add_change_order).setOnClickListener { presenter.addChangeOrderClicked() }
    // Retry reruns the whole presenter start rather than a separate reload path.
    findViewById<Button>(R.id.retryButton).setOnClickListener { presenter.start() }
    // Scroll back to the top when items are inserted at the start of the list
    changeOrderListAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
      override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        super.onItemRangeInserted(positionStart, itemCount)
        // Only an insert at the start scrolls: one item inserted at position 0 brings the list
        // back to the top, while an insert at position 3 leaves the scroll position unchanged.
        if (positionStart == 0) {
          findViewById<RecyclerView>(R.id.change_order_list)?.layoutManager?.scrollToPosition(0)
        }
      }
    })
  }

  override fun openRatingsFlow() {
    // Waits 2000 ms and then opens RatingsActivity. If the activity is destroyed first,
    // AutoDispose cancels the timer and no ratings screen starts.
    Single.timer(2000, TimeUnit.MILLISECONDS, bgScheduler)
        .subscribeOn(bgScheduler)
        .observeOn(mainScheduler)
        .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
        .subscribeBy({
          RatingsActivity.start(this, RatingSource.CHANGE_ORDER_SENT, getString(R.string.ratings_prompt_changeorder))
        }, {
          log.e(it.localizedMessage)
          // On error, the failure is logged and the error view is hidden, with the other flags
          // taking the defaults declared by the contract.
          showLce(errorVisible = false)
        })
  }

  override fun startChangeOrderActivity() {
    ChangeOrderEditActivity.start(this, document.id, currencyCode, null, null, 999)
  }

  override fun openBrareliaEliteSignup(graceperiodElapsed: Boolean) {
    val bundle = Bundle().apply {
      putSerializable("source", Event.SaasSubscriptionEvent.Source.CHANGE_ORDER)
    }
    // The result comes back under request code 501, where the presenter is told whether the signup
    // succeeded.
    startActivityForResult(NavigationAction.brareliaProEliteActivity(this, bundle), 501)
  }

  override fun submitList(changeOrders: List<ChangeOrder>) {
    changeOrderListAdapter.submitList(changeOrders)
  }

  override fun showTotal(totalAmount: String) {
    findViewById<TextView>(R.id.total_amount).text = totalAmount
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // The request codes are distinct, so at most one of these independent branches runs for a
    // given result.
    if ((requestCode == 999 || requestCode == 988) && resultCode == RESULT_OK) {
      presenter.changeOrderCreated()
    }

    if (requestCode == 977 && resultCode == RESULT_OK) {
      // A successful signature reloads the list and marks the result for the caller.
      presenter.start()
      setChangeOrderChangedResult()
    }

    if (requestCode == 501) {
      val subscriptionTier: SaasSubscriptionTier? = null
      if (resultCode == RESULT_OK) {
        // The subscribed tier is taken from the result data; if the data or the extra is missing,
        // null is passed.
        presenter.brareliaEliteSignedUp(true, data?.getParcelableExtra<SaasSubscriptionTier>("arg_subscription_tier_subscribed") ?: subscriptionTier)
      } else {
        presenter.brareliaEliteSignedUp(false, null)
      }
      // Set for both outcomes of the signup, not only on success.
      setChangeOrderChangedResult()
    }
    if (requestCode == 112 && resultCode == RESULT_OK) {
      Toast.makeText(applicationContext, getString(R.string.change_order_sent), Toast.LENGTH_SHORT).show()
      presenter.changeOrderEmailSent()
    }

    if (requestCode == 113) {
      // Called for any resultCode, including a cancelled SMS screen.
      presenter.changeOrderSmsSent()
    }
  }

  override fun setChangeOrderChangedResult() {
    // Returns the custom code 1001 instead of RESULT_OK, so the calling screen must check for that
    // value.
    setResult(1001)
  }

  companion object {
  }

  override fun startChangeOrderSignatureActivity(changeOrderId: Long) {
    // The result returns under 977, which reloads the list in onActivityResult.
    startActivityForResult(NavigationAction.documentSignatureActivity(this, false, document.id, changeOrderId), 977)
  }

  override fun onSign(changeOrderId: Long) {
    presenter.signatureClicked(changeOrderId)
  }

  override fun onDelete(changeOrderId: Long, changeOrderName: String) {
    val message = getString(R.string.delete_cho_confirmation, changeOrderName)
    val deleteString = getString(R.string.delete)
    // Deletion runs only from the positive button; both buttons dismiss the dialog.
    val newFragment = MessageDialogFragment.newFragment("", message, deleteString, getString(R.string.cancel))
    newFragment.apply {
      setOnPositiveButtonClickListener {
        presenter.deleteChangeOrder(changeOrderId)
        dismiss()
      }
      setOnNegativeButtonClickListener { dismiss() }
    }.show(supportFragmentManager, null)
  }

  override fun onDuplicate(changeOrderId: Long) {
    presenter.duplicateChangeOrder(changeOrderId)
  }

  override fun sendChangeOrderEmail(changeOrderId: Long, url: String, changeOrderName: String) {
    if (mailConfirmationRequired) {
      // Prefers a non-blank unconfirmed email: a null or whitespace-only value falls back to
      // userEmail, which throws if that extra was missing.
      unconfirmedEmail?.takeUnless {  it.isBlank() }?.let { presenter.sendConfirmationEmail(it.toString()) } ?: presenter.sendConfirmationEmail(userEmail)
    } else {
      presenter.sendChangeOrderEmail(changeOrderId, changeOrderName)
    }
  }

  override fun openSendSmsScreen(recipient: String?, name: String, publicUrl: String) {
    val smsIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$recipient"))
    val smsBody = getString(R.string.cho_send_body, name, publicUrl)
    smsIntent.putExtra("sms_body", smsBody)
    // With no app to handle smsto, a toast is shown and nothing starts, so changeOrderSmsSent is
    // not called.
    if (smsIntent.resolveActivity(packageManager) == null) {
      Toast.makeText(this, getString(R.string.cant_send_sms_no_app_found), Toast.LENGTH_LONG).show()
      return
    }
    startActivityForResult(smsIntent, 113)
  }

  override fun openSendEmailScreen(changeOrderId: Long, changeOrderName: String) {
    val bundle = Bundle().apply {
      putParcelable("arg_document", document)
      putLong("arg_change_order_id", changeOrderId)
      putString("arg_change_order_name", changeOrderName)
    }
    // The document and the change order id and name travel in the bundle. A RESULT_OK under 112
    // shows a toast and calls changeOrderEmailSent.
    startActivityForResult(NavigationAction.getSendEmailIntent(this, bundle), 112)
  }

  override fun sendChangeOrderSms(changeOrderId: Long, url: String) {
    // Forwards the public url to the presenter unchanged.
    presenter.sendChangeOrderSms(changeOrderId, url)
  }

  override fun showConfirmEmailView(userEmail: String) {
    ReconfirmEmailFragment.newInstance(supportFragmentManager, userEmail)
  }
}
