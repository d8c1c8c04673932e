/*
 * Displays the settings screen as a list of Setting rows with two banners above it, and opens the
 * screen, dialog or browser that each row or deeplink leads to. Row taps go to the presenter
 * through onItemSelected, and the presenter answers through the SettingsContract.View methods
 * here: showScreen, showBadge, hideItem, showLce and the rewards callbacks. The settings list is
 * shared by reference with SettingsAdapter, so removals and flag changes made here are what the
 * RecyclerView renders after a notify call. Injection happens in onViewCreated, and it must come
 * before any deeplink handling and before onResume calls presenter.start.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings

import android.content.Intent
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fullstory.FS
import com.google.android.material.button.MaterialButton
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.pro.BrareliaProModel
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase
import com.valvalio.android.brarelia.domain.user.User
import com.valvalio.android.brarelia.domain.user.UserRepository
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.lib.setThrottledOnClickListener
import com.valvalio.android.brarelia.presentation.ActivityResult
import com.valvalio.android.brarelia.presentation.controllers.Destination
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.SettingsDestination
import com.valvalio.android.brarelia.presentation.controllers.document.itemmarkup.ItemMarkupListActivity
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.Setting.*
import com.valvalio.android.brarelia.presentation.controllers.settings.about.AboutActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.documents.DocumentSettingsActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.documents.contracts.ContractsListActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.HomeownerFinancingActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.help.SolvvyHelpActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.items.ItemsListActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards.BrareliaRewardsViewActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.myaccount.MyAccountActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.mycompany.MyCompanyActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.payments.SettingsPaymentsFragment
import com.valvalio.android.brarelia.presentation.controllers.settings.preferences.PreferencesActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.QuickbooksSyncActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.taxes.TaxListActivity
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerContainerView
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerContract
import com.valvalio.android.brarelia.presentation.refactoring.core.CoreListFragment
import com.valvalio.android.brarelia.presentation.refactoring.main.MainActivity
import com.valvalio.android.brarelia.presentation.views.ErrorView
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.payments.UserUtils
import com.valvalio.android.brarelia.utils.RecyclerViewUtils
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider
import com.valvalio.android.logging.log
import com.valvalio.android.navigation.NavigationAction
import com.valvalio.android.payments.PaymentSource
import com.valvalio.android.payments.intro.PayPalIntroActivity
import com.valvalio.android.payments.settings.PayPalSettingsActivity
import com.valvalio.android.payments.usecases.PayPalBannerType
import com.valvalio.android.payments.usecases.PaypalIntroVersion
import com.uber.autodispose.AutoDispose
import unnamed.subscribeBy

import io.reactivex.Scheduler

import javax.inject.Inject

import kotlinx.android.extensions.LayoutContainer

/**
 * Shows list of Settings
 */
class SettingsFragment :
    Fragment(),
    SettingsContract.View,
    MainActivity.NewIntentListener {

  /**
   * this for Brarelia Pro Banner Presenter
   */
  @Inject
  lateinit var bannerPresenter: BannerContract.Presenter

  /**
   * this for BrareliaRewards Banner Presenter
   */
  @Inject
  lateinit var bannerPresenter2: BannerContract.Presenter

  /**
   * Used with mainScheduler only by getUserAsync: the repository is subscribed on this scheduler
   * and its result is delivered on mainScheduler.
   */
  @Inject
  lateinit var bgScheduler: Scheduler

  /**
   * Comes from the fragment arguments in onCreate. It is read by the deeplink call in
   * onViewCreated and by the first onResume, which then sets it to null, so later restarts,
   * including the error retry button, pass null.
   */
  private var destination: Destination? = null

  @Inject
  lateinit var brareliaExperiment: Experiment

  @Inject
  lateinit var brareliaProUseCase: BrareliaProUseCase

  /**
   * Holds the loading dialog opened by showBrareliaRewards until openBrareliaRewards or
   * showBrareliaRewardsErrorDialog dismisses it.
   */
  private var brareliaRewardsLoadingDialog: AlertDialog? = null

  @Inject
  lateinit var mainScheduler: Scheduler

  /**
   * Receives row taps and CTA clicks, and is restarted with the current destination on every
   * resume.
   */
  @Inject
  lateinit var presenter: SettingsContract.Presenter

  /**
   * Assigned in onViewCreated and replaced by showPayPalSetting. showBadge, hideItem and
   * showBrareliaProEliteItem notify whichever instance is current.
   */
  private lateinit var settingsAdapter: SettingsAdapter
  /**
   * Null until getUserAsync delivers its first value. The PayPal CTA reads it only for analytics,
   * so taps made before it loads send no event.
   */
  var user: User? = null

  @Inject
  lateinit var userRepository: UserRepository

  /**
   * The rows appear in this order at first. Positions used by showBadge and hideItem are indexes
   * into this list as it is now, after any removals, and the same list object is the adapter's
   * data.
   */
  private val settings = mutableListOf(MY_ACCOUNT,
      PAYPAL_ONBOARDING,
      BRARELIA_PRO,
      BRARELIA_REWARDS,
      WEPAY_PAYMENTS,
      PAYPAL_PAYMENTS,
      REPORTS,
      MY_COMPANY,
      PREFERENCES,
      DOC_SETTINGS,
      QUICKBOOKS,
      HOME_FINANCING,
      ITEMS,
      ITEM_MARKUP,
      HELP,
      ABOUT)

  companion object {

    // A SettingsDestination is stored in the arguments, and onCreate looks for it under the
    // DESTINATION key. Any other destination, or null, leaves the arguments unset, so the fragment
    // starts with no deeplink.
    fun newInstance(destination: Destination?): Fragment {
      return SettingsFragment().apply {
        if (destination is SettingsDestination) {
          arguments = CoreListFragment.arguments(destination)
        }
      }
    }
  }

  /**
   * Calls super first, then gives the result to the first banner container, and then checks for
   * the one result pair this screen handles itself.
   */
  override fun onActivityResult(
      requestCode: Int, resultCode: Int, data: Intent?
  ) {
    super.onActivityResult(requestCode, resultCode, data)

    // Only bannerContainer receives activity results; bannerContainer2 is not forwarded here.
    view!!.findViewById<BannerContainerView>(R.id.bannerContainer)?.onActivityResult(requestCode, resultCode)

    // ActivityResult is compared by value, so only request code 101 together with result code 200
    // opens the payments fragment. Any other pair, including request 999 from showBrareliaPro,
    // stops after the banner forwarding.
    if (ActivityResult(requestCode,
            resultCode) == ActivityResult(101, 200)) {
      BrareliaFullscreenActivity.start(this,
          FragmentTarget.SETTINGS_PAYMENTS_FRAGMENT)
    }
  }

  /**
   * Each flag controls its own view, so a caller can show any combination. Views turned off are
   * set to GONE and take no layout space.
   */
  override fun showLce(
      showLoading: Boolean, showContent: Boolean, showError: Boolean
  ) {
    view!!.findViewById<ProgressBar>(R.id.loading).visibility = if (showLoading) View.VISIBLE else View.GONE
    view!!.findViewById<RecyclerView>(R.id.settingsRecyclerView).visibility = if (showContent) View.VISIBLE else View.GONE
    view!!.findViewById<ErrorView>(R.id.error).visibility = if (showError) View.VISIBLE else View.GONE
  }

  /**
   * Handles the setting that the presenter chooses. The destination is used only for WePay
   * payments, where anything other than a PaymentsDestination becomes null.
   */
  override fun showScreen(
      setting: Setting, destination: Destination?
  ) {
    when (setting) {
      Setting.MY_ACCOUNT -> showMyAccount()
      Setting.BRARELIA_PRO -> showBrareliaPro()
      Setting.BRARELIA_REWARDS -> showBrareliaRewards()
      // Reports goes back through the presenter rather than opening a screen directly.
      Setting.REPORTS -> presenter.showReports()
      Setting.WEPAY_PAYMENTS -> showWePaySettings(
          destination as? SettingsDestination.PaymentsDestination)
      // Both PayPal rows open the same PayPal settings screen.
      Setting.PAYPAL_PAYMENTS, Setting.PAYPAL_ONBOARDING -> showPayPalSettings()
      Setting.MY_COMPANY -> showMyCompany(null)
      Setting.PREFERENCES -> showPreferences()
      Setting.DOC_SETTINGS -> showDocumentSettings()
      Setting.QUICKBOOKS -> showQuickbooksSync()
      Setting.HOME_FINANCING -> showHomeownerFinancing()
      Setting.ITEMS -> showItems()
      Setting.ITEM_MARKUP -> showItemMarkup()
      // HELP opens the help center from NavigationAction, not the Solvvy screen reached through
      // showSolvvyHelp.
      Setting.HELP -> showZendeskHelp()
      Setting.ABOUT -> showAbout()
    }
  }

  override fun showReports() {
    BrareliaFullscreenActivity.start(this, FragmentTarget.REPORT_OVERVIEW_FRAGMENT)
  }

  override fun showPayPalIntro() {
    context?.let {
      PayPalIntroActivity.start(it,
          wePayUser = false,
          source = PaymentSource.PaymentsTab)
    }

  }

  /**
   * Changes badgeVisible on the Setting object itself and then redraws only that row. A setting
   * that is not in the list does nothing.
   */
  override fun showBadge(
      show: Boolean, setting: Setting
  ) {
    // Gives -1 when the setting was never in the list or was already removed by hideItem. For
    // example, after hideItem(REPORTS), a later showBadge(true, REPORTS) is ignored.
    val position = settings.indexOfFirst { it == setting }
    if (position > -1) {
      settings[position].badgeVisible = show
      settingsAdapter.notifyItemChanged(position)
    }
  }

  /**
   * Removes the row from the shared list and tells the adapter which position went away. Every
   * later row moves up by one, so any positions saved earlier are no longer valid.
   */
  override fun hideItem(setting: Setting) {
    val position = settings.indexOfFirst { it == setting }
    if (position > -1) {
      settings.removeAt(position)
      settingsAdapter.notifyItemRemoved(position)
    }
  }

  /**
   * Hides only the first banner container, the one set up with bannerPresenter.
   */
  override fun hideBrareliaProBanner() {

    view!!.findViewById<BannerContainerView>(R.id.bannerContainer).isVisible = false

  }

  /**
   * Hides only bannerContainer2, the one set up with bannerPresenter2.
   */
  override fun hideBrareliaRewardsBanner() {
    view!!.findViewById<BannerContainerView>(R.id.bannerContainer2).isVisible = false
  }

  /**
   * Called from onResume when the user is subscribed and elite. It changes the BRARELIA_PRO row's
   * textId, which bind passes to setText, and redraws that row. No code in this file sets the
   * textId back.
   */
  private fun showBrareliaProEliteItem() {
    val position = settings.indexOfFirst { it == BRARELIA_PRO }
    if (position > -1) {
      // This also changes textId on the shared Setting object, so the value stays if the list is
      // built again during the same process.
      settings[position].textId = 2131821629
      settingsAdapter.notifyItemChanged(position)
    }
  }

  private fun getBrareliaProDetails(): BrareliaProModel {
    return brareliaProUseCase.getBrareliaProModel()
  }

  /**
   * Used for the destination stored in the arguments. Each SettingsDestination subtype opens the
   * matching screen, and any destination not matched here is ignored.
   */
  override fun onDeeplinkReceived(destination: Destination) {
    when (destination) {
      is SettingsDestination.MyAccount -> {
        showMyAccount()
      }
      is SettingsDestination.Company -> {
        showMyCompany(destination)
      }
      is SettingsDestination.Preferences -> {
        showPreferences()
      }
      is SettingsDestination.Documents -> {
        showDocumentSettings()
      }
      is SettingsDestination.HomeownerFinancing -> {
        showHomeownerFinancing()
      }
      is SettingsDestination.Items -> {
        showItems()
      }
      is SettingsDestination.ItemMarkup -> {
        showItemMarkup()
      }
      is SettingsDestination.Taxes -> {
        showTaxes()
      }
      is SettingsDestination.Contracts -> {
        showContracts()
      }
      is SettingsDestination.QuickbooksSync -> {
        showQuickbooksSync()
      }
      is SettingsDestination.PaymentsDestination -> {
        // Nothing is opened here, because onResume passes the same destination to presenter.start.
        log.v("Payments Destination is handled by Presenter.start()")
      }
      else -> {}
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The cast is to a nullable type, so missing arguments or a missing key leave destination
    // null.
    destination =
        arguments?.getSerializable("DESTINATION") as Destination?
  }

  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    // Inflates the layout without attaching it, because the fragment attaches the returned view
    // itself.
    return inflater.inflate(2131493327, container, false)
  }

  override fun onViewCreated(
      view: View, savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    // Builds the component with this fragment as the view and with the view lifecycle scope, then
    // fills every @Inject field. Any use of the presenter or banner presenters before this line
    // would fail, because those fields are lateinit.
    DaggerSettingsComponent.builder()
        .appComponent(appComponent())
        .view(this)
        .activity(requireActivity())
        .lifecycleScopeProvider(viewLifecycleScopeProvider)
        .build()
        .inject(this)



    // Runs after injection because the PaymentsDestination branch relies on presenter.start. It
    // also has to run before destination is cleared in onResume.
    destination?.let {
      onDeeplinkReceived(it)
    }


    activity?.setTitle(resources.getString(2131823844))

    // Starts with the Intro V2 PayPal banner type. showPayPalSetting replaces the adapter when the
    // presenter sends a different type.
    settingsAdapter = SettingsAdapter(settings, PayPalBannerType.Intro(PaypalIntroVersion.V2))

    view.findViewById<RecyclerView>(R.id.settingsRecyclerView).apply {
      setHasFixedSize(true)
      // The divider's onDraw is overridden to draw nothing, so this decoration keeps only the item
      // spacing and draws no line.
      addItemDecoration(object : DividerItemDecoration(this@SettingsFragment.context,
          DividerItemDecoration.VERTICAL) {
        override fun onDraw(
            c: Canvas, parent: RecyclerView, state: RecyclerView.State
        ) {
          // don't draw the default divider for any views
        }
      })
      // With no animator, badge changes and removals appear at once instead of animating.
      itemAnimator = null
      layoutManager =
          LinearLayoutManager(this@SettingsFragment.context)
      adapter = settingsAdapter
    }

    // ErrorView
    view.findViewById<ErrorView>(R.id.error).retryButton.setOnClickListener { presenter.start(destination) }

    // Each container gets its own presenter. The first holds the Brarelia Pro banner and the
    // second the rewards banner, matching hideBrareliaProBanner and hideBrareliaRewardsBanner.
    view.findViewById<BannerContainerView>(R.id.bannerContainer).initialize(bannerPresenter, this)
    view.findViewById<BannerContainerView>(R.id.bannerContainer2).initialize(bannerPresenter2, this) // BrareliaRewards banner

    // Runs after the views exist, because it looks them up through view.
    initFullStoryViews()
  }

  override fun onResume() {
    super.onResume()

    // This runs on every resume, so the presenter is restarted each time the screen comes back to
    // the front. The destination is passed on the first resume only and then cleared.
    presenter.start(destination)
    destination = null
    //If Brarelia Pro is Subscribed and user is elite User show the Brarelia Pro elite row
    getBrareliaProDetails().run {
      if (userSubscribed && eliteUser)
        showBrareliaProEliteItem()
    }
    // Loads the user again on every resume, so the CTA analytics use the latest credits and
    // account age.
    getUserAsync()

  }

  /**
   * Takes only the first value from the repository, and a stream that completes empty arrives as
   * an error. The subscription is tied to lifecycleScopeProvider, and failures are only logged, so
   * user keeps its previous value.
   */
  private fun getUserAsync() {
    userRepository.get()
        .firstOrError()
        .subscribeOn(bgScheduler)
        .observeOn(mainScheduler)
        .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
        .subscribeBy(onSuccess = {
          user = it
        },
            onError = {
              log.e("Error getting User: ${it.message}")

            })
  }

  /**
   * Adds the fs-unmask class to the settings list and the error view through FS.
   */
  private fun initFullStoryViews() {
    FS.addClass(view!!.findViewById<RecyclerView>(R.id.settingsRecyclerView), "fs-unmask")
    FS.addClass(view!!.findViewById<ErrorView>(R.id.error), "fs-unmask")
  }

  /**
   * Opens the Pro screen for a result with request code 999, giving SETTINGS as the event source.
   * Nothing is opened when the fragment is detached.
   */
  private fun showBrareliaPro() {
    activity?.let {
      startActivityForResult(
          BrareliaProEliteActivity.getIntent(it, Event.SaasSubscriptionEvent.Source.SETTINGS),
          999)
    }
  }

  /**
   * Shows the loading dialog and sends the click event first, then asks the presenter for the
   * onboarding status. The dialog is closed in openBrareliaRewards or
   * showBrareliaRewardsErrorDialog.
   */
  private fun showBrareliaRewards() {
    activity?.let {
      showBrareliaRewardsLoadingDialog(it)
      presenter.sendBIEvent(Event.BrareliaRewardsBIEvent.RewardsSettingsButtonClicked)
      presenter.getBrareliaRewardsOnboardingStatus()
    }
  }

  /**
   * Uses an activity context for the dialog, and stores the dialog so the later callbacks can
   * dismiss it.
   */
  private fun showBrareliaRewardsLoadingDialog(activity: FragmentActivity) {
    val dialog = AlertDialog.Builder(activity)
        .setView(2131493112)
        .create()
    // Tapping outside does not close the dialog, so it normally stays until the error dialog or
    // openBrareliaRewards dismisses it. The back key can still cancel it.
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    brareliaRewardsLoadingDialog = dialog
  }

  /**
   * Does nothing when no dialog has been shown yet.
   */
  private fun hideBrareliaRewardsLoadingDialog() {
    brareliaRewardsLoadingDialog?.dismiss()
  }

  /**
   * Closes the loading dialog before showing the message. A null message falls back to the
   * not-available string. The button has no listener, so it only closes the dialog.
   */
  override fun showBrareliaRewardsErrorDialog(errorMessage: String?) {
    activity?.let {
      hideBrareliaRewardsLoadingDialog()
      AlertDialog.Builder(it)
          .setMessage((errorMessage ?: getString(R.string.brarelia_rewards_not_available)))
          .setPositiveButton(2131821202, null)
          .show()
    }
  }

  /**
   * Closes the loading dialog, then opens the rewards web screen with the given URL and script,
   * without a home button.
   */
  override fun openBrareliaRewards(
      brareliaRewardsUrl: String?, brareliaRewardsScript: String?
  ) {
    activity?.let {
      hideBrareliaRewardsLoadingDialog()
      BrareliaRewardsViewActivity.start(it,
          uri = Uri.parse(brareliaRewardsUrl),
          titleResId = 2131821641,
          displayHomeButton = false,
          webViewContent = brareliaRewardsScript)
    }
  }

  private fun showMyAccount() {
    startActivity(Intent(context, MyAccountActivity::class.java))
  }

  private fun showPayPalSettings()
  {
    context?.let {
      startActivity(PayPalSettingsActivity.getIntent(it))

    }
  }

  /**
   * Passes the payments destination, or null, as fragment arguments, and uses
   * FLAG_ACTIVITY_SINGLE_TOP for the full-screen activity.
   */
  private fun showWePaySettings(paymentsDestination: SettingsDestination.PaymentsDestination?) {
    BrareliaFullscreenActivity.start(
        this,
        FragmentTarget.SETTINGS_PAYMENTS_FRAGMENT,
        SettingsPaymentsFragment.arguments(paymentsDestination),
        null,
        Intent.FLAG_ACTIVITY_SINGLE_TOP)
  }

  /**
   * showScreen always passes null here, so a row tap uses the DEFAULT source. Only a Company
   * deeplink passes its own source.
   */
  private fun showMyCompany(companyDestination: SettingsDestination.Company?) {
    val source = companyDestination?.source ?: SettingsDestination.Company.Source.DEFAULT
    MyCompanyActivity.start(requireContext(), source)
  }

  private fun showPreferences() {
    startActivity(Intent(context, PreferencesActivity::class.java))
  }

  private fun showDocumentSettings() {
    startActivity(Intent(context,
        DocumentSettingsActivity::class.java))
  }

  private fun showQuickbooksSync() {
    startActivity(Intent(context, QuickbooksSyncActivity::class.java))
  }

  private fun showHomeownerFinancing() {
    HomeownerFinancingActivity.start(this)
  }

  private fun showItems() {
    startActivity(Intent(context, ItemsListActivity::class.java))
  }

  private fun showItemMarkup() {
    startActivity(Intent(context, ItemMarkupListActivity::class.java))
  }

  private fun showTaxes() {
    startActivity(Intent(context, TaxListActivity::class.java))
  }

  private fun showContracts() {
    startActivity(Intent(context, ContractsListActivity::class.java))
  }

  private fun showAbout() {
    startActivity(Intent(context, AboutActivity::class.java))
  }

  /**
   * Part of the view contract. Nothing in this file calls it; the HELP row goes to showZendeskHelp
   * instead.
   */
  override fun showSolvvyHelp() {
    context?.let {
      startActivity(Intent(it, SolvvyHelpActivity::class.java))
    }
  }

  fun showZendeskHelp() {
    context?.let {
      startActivity(NavigationAction.helpCenterActivity(it))
    }
  }

  /**
   * Hands the URL to any activity that handles ACTION_VIEW for it.
   */
  override fun showExternalBrowser(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
  }

  /**
   * Shows the presenter's message as a long toast, or a fallback string when the message is null.
   */
  override fun showError(error: String?) {
    Toast.makeText(requireContext(), error ?: getString(2131824580), Toast.LENGTH_LONG)
        .show()
  }

  /**
   * Builds a new adapter over the same settings list with the new banner type, then sets the
   * RecyclerView up again the same way onViewCreated does.
   */
  override fun showPayPalSetting(payPalBannerType: PayPalBannerType) {
    settingsAdapter = SettingsAdapter(settings, payPalBanner = payPalBannerType)

    view!!.findViewById<RecyclerView>(R.id.settingsRecyclerView).apply {
      setHasFixedSize(true)
      addItemDecoration(object : DividerItemDecoration(this@SettingsFragment.context,
          DividerItemDecoration.VERTICAL) {
        override fun onDraw(
            c: Canvas, parent: RecyclerView, state: RecyclerView.State
        ) {
          // don't draw the default divider for any views
        }
      })
      itemAnimator = null
      layoutManager =
          LinearLayoutManager(this@SettingsFragment.context)
      adapter = settingsAdapter
    }
  }

  override fun finish() {
    activity?.finish()
  }

  /**
   * Inner class, so its holders can reach presenter, user and getString on the fragment. data is
   * the fragment's settings list, not a copy.
   */
  inner class SettingsAdapter constructor(
      val data: List<Setting>, private val payPalBanner: PayPalBannerType
  ) : RecyclerView.Adapter<SettingsAdapter.SettingItemViewHolder>() {

    /**
     * The PayPal onboarding row gets the CTA binding, and every other row gets the plain binding.
     */
    override fun onBindViewHolder(
        holder: SettingItemViewHolder, position: Int
    ) {
      if (data[position] == PAYPAL_ONBOARDING)
        holder.bindPaypal(data[holder.adapterPosition], payPalBanner)
      else
    holder.bind(data[holder.adapterPosition])
    }

    override fun getItemCount(): Int {
      return data.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): SettingItemViewHolder {
      // viewType is the layout id returned by getItemViewType, so it is inflated directly.
      val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
      return SettingItemViewHolder(itemView)
    }

    // The view type is the layout resource to inflate
    override fun getItemViewType(position: Int): Int {
      // Three layouts are possible: PAYPAL_ONBOARDING always gets its own layout whatever its
      // textId is; any other row whose textId equals the one checked value gets the second layout;
      // every other row gets the default layout.
      return if (data[position] == PAYPAL_ONBOARDING)
        2131493326
      else
        if (data[position].textId == 2131821635)
          2131493325
        else
          2131493324
    }

    /**
     * Implements LayoutContainer over the inflated row, and every lookup goes through
     * containerView.
     */
    inner class SettingItemViewHolder constructor(override val containerView: View) :
        RecyclerView.ViewHolder(containerView),
        LayoutContainer {

      /**
       * Sets the icon, text and badge from the Setting, then sends taps to the presenter.
       */
      fun bind(item: Setting) {
        containerView.findViewById<AppCompatImageView>(R.id.icon).setImageResource(item.iconId)
        containerView.findViewById<TextView>(R.id.text).setText(item.textId)
        containerView.findViewById<ImageView>(R.id.badge).isVisible = item.badgeVisible

        // The throttled listener limits rapid repeat taps. The position is checked again at tap
        // time, because a row being removed or rebound can report an invalid adapterPosition.
        containerView.setThrottledOnClickListener {
          if (RecyclerViewUtils.validPosition(adapterPosition)) {
            presenter.onItemSelected(data[adapterPosition])
          }
        }
      }


      /**
       * Binds the PayPal row and sets up its call-to-action button
       * according to [payPalBannerType].
       */
      fun bindPaypal(item: Setting, payPalBannerType: PayPalBannerType) {
        // Fills the same icon, text and badge as bind, then sets up the row tap and the CTA
        // button.
        containerView.findViewById<AppCompatImageView>(R.id.icon).setImageResource(item.iconId)
        containerView.findViewById<TextView>(R.id.text).setText(item.textId)
        containerView.findViewById<ImageView>(R.id.badge).isVisible = item.badgeVisible

        // Shared by the row tap and by the CTA's non-Intro path. Both go to
        // presenter.onItemSelected for the row's current Setting.
        val showPaymentSettings = {
          if (RecyclerViewUtils.validPosition(adapterPosition)) {
            presenter.onItemSelected(data[adapterPosition])
          }
        }

        // A plain listener, so unlike bind, taps on this row are not throttled.
        containerView.setOnClickListener {
          showPaymentSettings()
        }

        // Intro and Unknown show the same CTA label, OnBoarding shows a different label, and any
        // other type hides the button.
        when (payPalBannerType) {
          is PayPalBannerType.Intro, is PayPalBannerType.Unknown -> {
            containerView.findViewById<MaterialButton>(R.id.ctaButton).text = getString(2131824552)
            containerView.findViewById<MaterialButton>(R.id.ctaButton).isVisible = true
          }
          is PayPalBannerType.OnBoarding -> {
            containerView.findViewById<MaterialButton>(R.id.ctaButton).text = getString(2131821449)
            containerView.findViewById<MaterialButton>(R.id.ctaButton).isVisible = true
          }
          else -> containerView.findViewById<MaterialButton>(R.id.ctaButton).isVisible = false
        }


        // First logs analytics if possible, then runs the action. The action does not depend on
        // whether the event was sent.
        containerView.findViewById<MaterialButton>(R.id.ctaButton).setOnClickListener {

          // Both values are null while user has not loaded. Account age is computed from createdAt
          // only when createdAt exists.
          with(Pair(user?.creditsLeft, user?.createdAt?.let { UserUtils.getAccountAge(it) })) {
            // The event is sent only when both credits and account age are known. For example, a
            // loaded user with creditsLeft 3 and no createdAt sends nothing.
            if (first != null && second != null) {
              val creditsLeft = first!!
              val daysActive = second!!
              when (payPalBannerType) {
                is PayPalBannerType.Intro, is PayPalBannerType.Unknown -> presenter.sendBIEvent(
                    Event.UsageLimitBIEvent.SettingBannerSignUpCtaClicked(creditsLeft,
                        daysActive))
                is PayPalBannerType.OnBoarding -> presenter.sendBIEvent(
                    Event.UsageLimitBIEvent.SettingBannerFinishSetupUpCtaClicked(creditsLeft, daysActive))
                else -> {}
              }
            }
          }
          // Only Intro goes to presenter.onCtaClick. Unknown, OnBoarding and every other type take
          // the same path as a row tap, even though Unknown shows the Intro label.
          if (payPalBannerType is PayPalBannerType.Intro)
            presenter.onCtaClick()
          else
            showPaymentSettings()
        }

      }
    }

  }
}
