/*
 * Hosts the app's main screen: a ViewPager of tab fragments driven by a bottom navigation bar, a
 * toolbar menu with an activity feed entry, tab badges and a PayPal bottom sheet. The injected
 * presenter calls back into the view methods; the first showBottomViewNavigation call builds the
 * pager and later calls rebuild its pages when the banner type or payments flag changes. A
 * destination arrives as intent extras at creation or through onNewIntent, and
 * navigateToDestination either launches another activity or selects a bottom tab. Resume work
 * (presenter.onResume, push receiver, keyboard listener) starts only after the notification
 * permission step on creation, then reruns on each later resume after a pause.
 */
package com.valvalio.android.brarelia.presentation.refactoring.main

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.fullstory.FS
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valvalio.android.attachments.utils.NotifUtils
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.lib.BusEvent
import com.valvalio.android.brarelia.lib.RxBus
import com.valvalio.android.brarelia.presentation.ViewUtils
import com.valvalio.android.brarelia.presentation.controllers.ActivityFeedDestination
import com.valvalio.android.brarelia.presentation.controllers.AppActivity
import com.valvalio.android.brarelia.presentation.controllers.ClientDestination
import com.valvalio.android.brarelia.presentation.controllers.Destination
import com.valvalio.android.brarelia.presentation.controllers.EstimateDestination
import com.valvalio.android.brarelia.presentation.controllers.InvoiceDestination
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.BrareliaProEliteDestination
import com.valvalio.android.brarelia.presentation.controllers.BrareliaProV2Destination
import com.valvalio.android.brarelia.presentation.controllers.ReportsDestination
import com.valvalio.android.brarelia.presentation.controllers.SettingsDestination
import com.valvalio.android.brarelia.presentation.controllers.activityfeed.ActivityFeedFragment
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteActivity
import com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.PaypalDashboardFragment
import com.valvalio.android.brarelia.presentation.controllers.settings.SettingsFragment
import com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards.BrareliaRewardsViewActivity
import com.valvalio.android.brarelia.presentation.refactoring.clients.ClientListFragment
import com.valvalio.android.brarelia.presentation.refactoring.estimates.EstimateListFragment
import com.valvalio.android.brarelia.presentation.refactoring.invoices.InvoiceListFragment
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.logging.log
import com.valvalio.android.payments.PaymentSource
import com.valvalio.android.payments.bottomsheet.PayPalBottomSheetListener
import com.valvalio.android.payments.bottomsheet.PaypalBottomSheetFragment
import com.valvalio.android.payments.intro.PayPalIntroFragment
import com.valvalio.android.payments.onboarding.PaypalOnboardingFragment
import com.valvalio.android.payments.usecases.PayPalBannerType
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import kotlinx.android.synthetic.main.activity_main.*

import javax.inject.Inject

class MainActivity :
  AppActivity(), ActivityFeedFragment.Listener, MainContract.View, PayPalBottomSheetListener {

  /**
   * Builds the launch extras for a destination. The tab index is chosen by the first matching
   * branch, so the PaymentsDestination branch is tested before the broader SettingsDestination
   * branch; e.g. an InvoiceDestination gives TAB_POSITION 1, and any unmatched destination gives
   * 0.
   */
  companion object {
    const val ARG_SOURCE = "source"
    fun arguments(destination: Destination) = Bundle().apply {
      putSerializable("DESTINATION", destination)
      putInt(
        "TAB_POSITION", when (destination) {
          is EstimateDestination -> 0
          is InvoiceDestination -> 1
          is ClientDestination -> 2
          is SettingsDestination.PaymentsDestination -> 3
          is SettingsDestination -> 4
          is ActivityFeedDestination -> 5
          else -> 0
        }
      )
    }
  }

  /**
   * Badge views are inflated by setUpBadges and attached inside bottom navigation items; each
   * stays null until then, and the payments and activity feed badges are reset whenever the tab
   * layout switches mode.
   */
  private var paymentsTabBadge: View? = null
  private var settingsTabBadge: View? = null
  private var activityFeedTabBadge: View? = null

  @Inject
  lateinit var presenter: MainContract.Presenter

  @Inject
  lateinit var analyticsService: AnalyticsTrackingService

  @Inject
  lateinit var brareliaExperiment: Experiment

  /**
   * Picks the selected or plain icon for the toolbar activity feed item in onCreateOptionsMenu;
   * goToActivityFeed sets it, and bottom tab selection and navigateToDestination clear it.
   */
  private var activityItemChecked: Boolean = false
  /**
   * Pending destination handed to each page fragment the adapter creates; getItem clears it after
   * every creation, so only the first page built receives it.
   */
  private var destination: Destination? = null
  /**
   * Initial tab read from TAB_POSITION; while it is non-zero, updateActivityTitle uses it instead
   * of the pager position, and getItem resets it to 0.
   */
  private var bottomTabStartPosition: Int = 0
  /**
   * Last tab reported on the bus; cleared in onStop so the first report after a restart carries a
   * null previous tab.
   */
  private var previousVisibleTab: MainActivityTab? = null
  /**
   * Visibility of the badge on the toolbar activity feed item, which is used only when slot 3
   * shows Payments.
   */
  private var showActiviyFeedMenuBadge = false

  /**
   * Created on first use and reused, so repeated show requests act on one dialog; both buttons
   * report back to the presenter.
   */
  private val tosPpDialog by lazy {
    TermsOfServicePrivacyPolicyDialog.get(
      this,
      ctaListener = { presenter.onTermsOfServiceAccepted() },
      dismissListener = { presenter.onTermsOfServiceDismissed() }
    )
  }

  /**
   * Decides whether bottom slot 3 shows Payments or the activity feed; kept in step with the
   * adapter's copy of the same flag.
   */
  private var showPaymentsTab: Boolean = false

  /**
   * Fragments implementing NewIntentListener, collected as they attach; entries whose fragment is
   * no longer added are pruned before each use.
   */
  private val newIntentListeners: MutableList<NewIntentListener> = mutableListOf()
  /**
   * Read by onCreateOptionsMenu; bottom tab selection sets it true only for page indexes 0 and 1.
   */
  private var showASearchBar = true
  /**
   * Together with resumeTasksActive this stops resume work running twice: onCreate already runs it
   * once, so the following onResume finds it active and skips, and only a resume after onPause
   * repeats it.
   */
  private var resumeTasksStarted = false
  private var resumeTasksActive = false

  /**
   * On the first call the adapter is null and the whole tab setup runs. Later calls compare
   * against the adapter's fields and call notifyDataSetChanged only on a change; because
   * getItemPosition returns POSITION_NONE, that recreates every page with the new banner type or
   * payments choice.
   */
  override fun showBottomViewNavigation(payPalBannerType: PayPalBannerType, showPayments: Boolean) {
    if (view_pager.adapter != null) {
      if ((view_pager.adapter as MainViewPagerAdapter).payPalBannerType != payPalBannerType) {
        (view_pager.adapter as MainViewPagerAdapter).payPalBannerType = payPalBannerType
        view_pager.adapter?.notifyDataSetChanged()
      }
      if ((view_pager.adapter as MainViewPagerAdapter).showPaymentsTab != showPayments) {
        (view_pager.adapter as MainViewPagerAdapter).showPaymentsTab = showPayments
        showPaymentsTab = showPayments
        // Captured before the badges are removed, so the freshly inflated settings badge keeps the
        // old visibility.
        val settingsBadgeShown = settingsTabBadge?.isVisible ?: false
        // Removing the old badge views from their item views keeps setUpBadges from stacking a
        // second badge on each item.
        listOf(paymentsTabBadge, activityFeedTabBadge, settingsTabBadge).forEach { badge ->
          (badge?.parent as? ViewGroup)?.removeView(badge)
        }
        paymentsTabBadge = null
        activityFeedTabBadge = null
        setUpBadges(payPalBannerType)
        settingsTabBadge?.isVisible = settingsBadgeShown
        // The toolbar activity feed item's visibility depends on showPaymentsTab, so the menu must
        // be rebuilt.
        invalidateOptionsMenu()
        view_pager.adapter?.notifyDataSetChanged()
      }
      // Posted so the title is computed after the pager has handled the data change.
      view_pager.post { updateActivityTitle(view_pager.currentItem, showPayments) }
    } else setUpBottomTabs(payPalBannerType, showPayments)
  }

  override fun showBrareliaRewards(url: String, script: String) {
    val brareliaRewardsUrl = Uri.parse(url)
    BrareliaRewardsViewActivity.start(
      this, brareliaRewardsUrl, script, titleResId = R.string.brarelia_rewards_header_text
    )
  }

  override fun showBrareliaRewardsErrorDialog(errorMessage: String?) {
    val alertDialog = AlertDialog.Builder(this)
    // A null message falls back to the default unavailable text; any non-null message, even an
    // empty one, is shown unchanged.
    val message = errorMessage.takeIf { it != null } ?: getString(R.string.brarelia_rewards_not_available)
    alertDialog.setMessage(message).setPositiveButton(R.string.ok, null).show()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Injection has to come before presenter.onCreate and any other use of the lateinit fields,
    // which throw if read while unset.
    DaggerMainComponent.builder()
      .appComponent(appComponent())
      .view(this)
      .lifecycleScopeProvider(AndroidLifecycleScopeProvider.from(this))
      .build()
      .inject(this)
    setContentView(R.layout.activity_main)
    setSupportActionBar(toolbar)
    presenter.onCreate()
    // Only on a fresh start: on recreation the fragment manager restores the bottom sheet
    // fragment, so adding it again would duplicate it, and destination and bottomTabStartPosition
    // keep their defaults.
    if (savedInstanceState == null) {
      destination = intent?.getSerializableExtra("DESTINATION") as Destination?
      bottomTabStartPosition = intent?.getIntExtra("TAB_POSITION", 0) ?: 0
      navigateToDestination(destination)
      supportFragmentManager.beginTransaction().apply {
        add(R.id.paypal_bottom_sheet_container, PaypalBottomSheetFragment.newInstance(PaymentSource.Homepage))
      }.commitAllowingStateLoss()
    }
    become_user_warning.visibility = View.GONE

    initFullStoryViews()

    // Also starts the resume tasks, either at once or after the permission result.
    checkNotificationsPermissions()
  }
  override fun addBottomSheetFragment() {
      super.addBottomSheetFragment()
  }
  /**
   * With the experiment off, the dashboard is always used. With it on, Intro or Unknown gives the
   * intro screen and OnBoarding the onboarding screen, both with the payments badge shown; any
   * other type gives the dashboard with the badge hidden. The badge change happens while the
   * adapter builds the page.
   */
  private fun choosePaymentTab(payPalBannerType: PayPalBannerType): Fragment {
   return if(brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.PaymentsBannerVsDashboard)) {
     when (payPalBannerType){
       is PayPalBannerType.Intro, is PayPalBannerType.Unknown-> {
         paymentsTabBadge?.isVisible = true
         PayPalIntroFragment.newInstance(
           wePayUser = false,
           source = PaymentSource.PaymentsIcon,
           countPayPalCarouselView = false
         )
       }
       is PayPalBannerType.OnBoarding -> {
         paymentsTabBadge?.isVisible = true
         PaypalOnboardingFragment()
       }
       else -> {
         paymentsTabBadge?.isVisible = false
         PaypalDashboardFragment()
       }
     }
   } else PaypalDashboardFragment()

  }

  /**
   * Compares the visible window frame with the root height to detect the soft keyboard. Example:
   * root height 2000 and frame bottom 1200 give 800, above the 300 threshold, so the keyboard
   * counts as shown and the tab bar is hidden; a frame bottom of 1900 gives 100, so it counts as
   * hidden. The callbacks run only when the state flips.
   */
  private val layoutKeyboardVisibilityListener: () -> Unit = {
    val r = Rect()

    val contentView: View = getContentView()
    contentView.getWindowVisibleDisplayFrame(r)

    val screenHeight: Int = contentView.rootView.height

    // r.bottom is the position above soft keypad or device button.
    // if keypad is shown, the r.bottom is smaller than that before.
    val keypadHeight: Int = screenHeight - r.bottom

    val visible = keypadHeight > screenHeight * 0.15
    if (keyboardVisible != visible) {
      if (visible) {
        onKeyboardShown()
      } else {
        onKeyboardHidden()
      }
    }
    keyboardVisible = visible
  }
  /**
   * Starts false, so the first layout pass with the keyboard already open still hides the tab bar.
   */
  private var keyboardVisible = false
  private fun onKeyboardHidden() {
    tabView.visibility = View.VISIBLE
  }

  private fun onKeyboardShown() {
    tabView.visibility = View.GONE
  }

  /**
   * Fresh layout params with zero margins let the content fill the screen again after
   * showPayPalBottomSheet reserved space at the bottom.
   */
  override fun hidePayPalBottomSheet() {
    paypal_bottom_sheet_container.visibility = View.GONE
    overlay.visibility = View.GONE
    val layoutParams = CoordinatorLayout.LayoutParams(
      CoordinatorLayout.LayoutParams.MATCH_PARENT,
      CoordinatorLayout.LayoutParams.MATCH_PARENT
    )
    layoutParams.setMargins(0, 0, 0, 0)
    root_view.layoutParams = layoutParams
  }
  /**
   * The dimming overlay follows the sheet state, shown only while it is expanded.
   */
  override fun onBottomSheetCollapsed() {
    super.onBottomSheetCollapsed()
    overlay.visibility = View.GONE
  }

  override fun onBottomSheetExpanded() {
    super.onBottomSheetExpanded()
    overlay.visibility = View.VISIBLE
  }

  /**
   * Tapping the overlay collapses the sheet. The container is sized through ViewUtils with a
   * factor of 0.1, and the content gets a bottom margin equal to the sheet height dimension so the
   * collapsed sheet does not cover it.
   */
  override fun showPayPalBottomSheet() {
    paypal_bottom_sheet_container.visibility = View.VISIBLE
    overlay.setOnClickListener { bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED }
    ViewUtils.setHeightToXPercentage(this, paypal_bottom_sheet_container, 0.1)
    val layoutParams = CoordinatorLayout.LayoutParams(
      CoordinatorLayout.LayoutParams.MATCH_PARENT,
      CoordinatorLayout.LayoutParams.MATCH_PARENT
    )
    val margin = this.resources.getDimension(R.dimen.paypal_bottom_sheet_height).toInt()
    layoutParams.setMargins(0, 0, 0, margin)
    root_view.layoutParams = layoutParams
  }

  /**
   * Triggers the click handling already attached to the header inside the sheet fragment's layout,
   * so opening the sheet from elsewhere follows the same path as a tap.
   */
  override fun clickBottomSheetActionHeader() {
    val bottomSheetHeader = paypal_bottom_sheet_container.findViewById<LinearLayout>(R.id.payment_header_clickable)
    bottomSheetHeader.performClick()
  }

  private fun initFullStoryViews() {
    // assign fs-unmask class to toolbar title
    val toolbar: Toolbar = findViewById(R.id.toolbar)
    FS.addClass(toolbar, "fs-unmask")
  }

  /**
   * A new destination replaces the stored one and is navigated to; a missing extra gives null,
   * which selects the Estimates tab. Live listener fragments then get the deeplink, and the field
   * is cleared so pages created later do not reuse it.
   */
  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    val destination = intent?.getSerializableExtra("DESTINATION") as Destination?
    this.destination = destination
    navigateToDestination(destination)
    destination?.let { destination ->
      newIntentListeners.removeAll { it is Fragment && !it.isAdded }
      newIntentListeners.forEach { it.onDeeplinkReceived(destination) }
      this.destination = null
    }
  }

  /**
   * Stale entries are pruned first, because the state pager adapter detaches and recreates page
   * fragments and the list would otherwise keep dead ones.
   */
  override fun onAttachFragment(fragment: Fragment) {
    super.onAttachFragment(fragment)
    newIntentListeners.removeAll { it is Fragment && !it.isAdded }
    if (fragment is NewIntentListener) {
      this.newIntentListeners.add(fragment)
    }
  }

  /**
   * Creates the adapter starting at the intent's tab, then wires pager and bottom bar. A page
   * change sends the tab event, updates the title and assigns the presenter's pushReceived its own
   * value, which runs its setter again.
   */
  private fun setUpBottomTabs(payPalBannerType: PayPalBannerType, showPayments: Boolean) {
    showPaymentsTab = showPayments
    val startPosition = bottomTabStartPosition
    view_pager.apply { adapter = MainViewPagerAdapter(payPalBannerType, showPaymentsTab, startPosition) }
    view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

      override fun onPageScrollStateChanged(state: Int) = Unit

      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

      override fun onPageSelected(position: Int) {
        sendTabSelectedEvent(position)
        updateActivityTitle(position, showPaymentsTab)
        presenter.pushReceived = presenter.pushReceived
      }
    })
    view_pager.currentItem = startPosition

    // Maps the tapped item to a page index, with unknown ids going to page 0.
    tabView.setOnNavigationItemSelectedListener(BottomNavigationView.OnNavigationItemSelectedListener { menu ->
      val index = when (menu.itemId) {
        R.id.clientMv -> 2
        R.id.invoiceMv -> 1
        R.id.paymentsMv -> 3
        R.id.settingsMv -> 4
        else -> 0
      }
      view_pager.setCurrentItem(index)
      showASearchBar = index < 2
      // Inside this listener selectedItemId still holds the previous selection, so equality means
      // the user tapped the current tab again, and the visible list is scrolled to its top.
      val itemsAlreadySelected = tabView.selectedItemId == menu.itemId
      if (itemsAlreadySelected) {
        val currentList = findViewById<RecyclerView>(R.id.recyclerView)
        currentList?.smoothScrollToPosition(0)
      }
      // Slot 3 is logged only on a fresh selection, as a Payments click or as an activity feed
      // click carrying whether its badge was visible; the activity feed badge is then hidden.
      if (menu.itemId == R.id.paymentsMv) {
        if (!itemsAlreadySelected) {
          if (showPaymentsTab) {
            analyticsService.sendEvent(Event.MainTabClick.Payments("payments_icon"))
          } else {
            analyticsService.sendEvent(Event.MainTabClick.ActivityFeed(activityFeedTabBadge?.visibility==View.VISIBLE))
          }
        }
        showActivityFeedBadge(false)
      }
      activityItemChecked=false
      invalidateOptionsMenu()
      // Returning true lets the bottom bar mark the tapped item as selected.
      true
    })
    setUpBadges(payPalBannerType)
    invalidateOptionsMenu()
  }

  /**
   * Assumes settings is the last item view and slot 3 the one before it; e.g. with five items,
   * badgeViewsPosition is 4, slot 3 is child 3 and settings is child 4. Slot 3 gets the payments
   * or activity feed icon and title, plus a badge.
   */
  private fun setUpBadges(payPalBannerType: PayPalBannerType) {
    val menuView = tabView.getChildAt(0) as BottomNavigationMenuView
    val badgeViewsPosition = menuView.childCount - 1

    if (showPaymentsTab) {
      tabView.menu.getItem(3).setIcon(R.drawable.ic_payment_tab_paypal)
      tabView.menu.getItem(3).setTitle(R.string.nav_payments_title)
      val badgeView = LayoutInflater.from(this)
        .inflate(R.layout.menu_navigation_item_badge, menuView, false)
      paymentsTabBadge = badgeView
      val mViewIcon = menuView.getChildAt(badgeViewsPosition - 1)
      (mViewIcon as BottomNavigationItemView).addView(badgeView)
      // The payments badge shows while the user has not finished PayPal setup (Intro, Unknown or
      // OnBoarding).
      paymentsTabBadge?.isVisible = when (payPalBannerType) {
        is PayPalBannerType.Intro, is PayPalBannerType.Unknown, is PayPalBannerType.OnBoarding -> true
        else -> false
      }
    } else {
      tabView.menu.getItem(3).setIcon(R.drawable.ic_paypal_activity_feed)
      tabView.menu.getItem(3).setTitle(R.string.nav_menu_activity_feed)
      val badgeView = LayoutInflater.from(this)
        .inflate(R.layout.menu_navigation_item_badge, menuView, false)
      activityFeedTabBadge = badgeView
      val badgePlaceholder = menuView.getChildAt(badgeViewsPosition - 1)
      (badgePlaceholder as BottomNavigationItemView).addView(badgeView)
    }

    // A settings badge is added in both modes; showSettingsBadge controls it.
    val badgeView = LayoutInflater.from(this)
      .inflate(R.layout.menu_navigation_item_badge, menuView, false)
    settingsTabBadge = badgeView
    val mViewSettings = menuView.getChildAt(badgeViewsPosition)
    (mViewSettings as BottomNavigationItemView).addView(badgeView)
  }

  /**
   * A non-zero start position overrides the pager position until getItem resets it. Position 3
   * names payments or the activity feed according to the flag, and any position beyond 5 gets the
   * export title.
   */
  private fun updateActivityTitle(position: Int, showPayments: Boolean) {
    val pos = if (bottomTabStartPosition != 0) bottomTabStartPosition else position
    val title = when (pos) {
      0 -> R.string.nav_estimates_title
      1 -> R.string.invoices_nav_title
      2 -> R.string.nav_label_clients
      3 -> if (showPayments) R.string.paypal_dashboard_menu_text_default_title else R.string.nav_menu_activity_feed
      4 -> R.string.nav_settings_title
      5 -> R.string.nav_menu_activity_feed
      else -> R.string.title_activity_export
    }
    setTitle(getString(title))
  }

  /**
   * Pro destinations start the elite activity with request code 999, reports open full screen, and
   * rewards query the presenter only when the experiment enables it; none of these touch the tabs.
   * Every other destination, including null, is mapped to a bottom tab.
   */
  private fun navigateToDestination(destination: Destination?) {
    log.v("Navigating to destination: $destination")
    when (destination) {
      is BrareliaProV2Destination -> startActivityForResult(BrareliaProEliteActivity.getIntent(this, destination.source), 999)
      is BrareliaProEliteDestination -> startActivityForResult(
        BrareliaProEliteActivity.getIntent(this, destination.querySource),
        999
      )
      is ReportsDestination -> startActivity(BrareliaFullscreenActivity.getIntent(this, FragmentTarget.REPORT_OVERVIEW_FRAGMENT))
      is SettingsDestination.BrareliaRewards -> {
        if (brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.BrareliaRewardsVisible))
          presenter.getBrareliaRewardsOnboardingStatus()
      }
      else -> {
        activityItemChecked = false
        val currentArea: MainActivityTab = when (destination) {
          is EstimateDestination -> MainActivityTab.Estimates
          is InvoiceDestination -> MainActivityTab.Invoices
          is ClientDestination -> MainActivityTab.Clients
          is SettingsDestination.PaymentsDestination -> {
            // The slider action opens the PayPal intro full screen with the source, and returning
            // skips the tab change.
            val payments = destination as SettingsDestination.PaymentsDestination.Payments
            if (payments.action == SettingsDestination.PaymentsDestination.Action.SHOW_PAYMENTS_SLIDER) {
              BrareliaFullscreenActivity.start(this, FragmentTarget.PAYPAL_INTRO_FRAGMENT, Bundle().apply {
                this.putSerializable(ARG_SOURCE, payments.source)
              })
              return
            } else {
              MainActivityTab.Payments
            }
          }
          is SettingsDestination -> MainActivityTab.Settings
          is ActivityFeedDestination -> MainActivityTab.ActivityFeed
          else -> MainActivityTab.Estimates
        }
        val tabId = when (currentArea) {
          MainActivityTab.Estimates -> R.id.estimateMv
          MainActivityTab.Invoices -> R.id.invoiceMv
          MainActivityTab.Clients -> R.id.clientMv
          MainActivityTab.Settings -> R.id.settingsMv
          MainActivityTab.Payments -> R.id.paymentsMv

          // The activity feed has no bottom item of its own, so it maps to the estimates item.
          MainActivityTab.ActivityFeed -> R.id.estimateMv
        }
        // The bottom bar is changed only when a different item is needed.
        if (tabView.selectedItemId != tabId) {
          tabView.selectedItemId = tabId
        }
        invalidateOptionsMenu()
      }
    }
  }

  /**
   * Pages follow the order of MainActivityTab.values(). The payments and activity feed flags live
   * here so showBottomViewNavigation can change them before forcing a rebuild.
   */
  inner class MainViewPagerAdapter(payPalBannerType: PayPalBannerType, showPayments: Boolean, startPosition: Int) :
    FragmentStatePagerAdapter(supportFragmentManager) {
    private val areas = MainActivityTab.values()
    private var startPosition: Int = startPosition
    var showPaymentsTab: Boolean = showPayments
    var payPalBannerType: PayPalBannerType = payPalBannerType
    /**
     * Called by FragmentStatePagerAdapter whenever a page has no fragment to restore. Besides
     * building the page it consumes the pending destination, refreshes the title and clears the
     * start position, so these side effects happen on every page built.
     */
    override fun getItem(position: Int): Fragment {
      // Each page holds the area at its own position
      val area =
        areas[position]
      val fragment = when (area) {
        MainActivityTab.Estimates -> EstimateListFragment.newInstance(destination)
        MainActivityTab.Invoices -> InvoiceListFragment.newInstance(destination)
        MainActivityTab.Clients -> ClientListFragment.newInstance(destination)
        MainActivityTab.Settings -> SettingsFragment.newInstance(destination)
        MainActivityTab.Payments -> {
          if (showPaymentsTab) choosePaymentTab(payPalBannerType)
          else ActivityFeedFragment.newInstance()
        }
        MainActivityTab.ActivityFeed -> ActivityFeedFragment.newInstance()
      }
      destination = null
      updateActivityTitle(view_pager.currentItem, showPaymentsTab)
      bottomTabStartPosition = 0
      return fragment
    }
    /**
     * POSITION_NONE makes notifyDataSetChanged discard and recreate every page, which is how
     * banner and payments changes reach the screen.
     */
    override fun getItemPosition(obj: Any): Int {
      return POSITION_NONE
    }
    override fun getCount(): Int {
      return areas.size
    }
  }

  /**
   * ViewPager clamps an index equal to count to the last page. The bottom items are unchecked
   * because the toolbar item now shows the selection, and the menu rebuild swaps in the selected
   * icon.
   */
  private fun goToActivityFeed() {
    view_pager.currentItem = view_pager.adapter?.count!!
    tabView.uncheckAllItems()
    activityItemChecked = true
    showASearchBar = false
    invalidateOptionsMenu()
  }
  override fun onResume() {
    super.onResume()
    if (resumeTasksStarted && !resumeTasksActive) resumeTaskComplete()
  }

  /**
   * Each registration here is undone in onPause; the flags mark the tasks as started and currently
   * active.
   */
  private fun resumeTaskComplete(){
    resumeTasksStarted = true
    resumeTasksActive = true
    presenter.onResume()
    sendTabSelectedEvent(view_pager.currentItem)
    val filter = IntentFilter("push_received")
    LocalBroadcastManager.getInstance(this@MainActivity).registerReceiver(pushReceivedListener, filter)
    updateActivityTitle(view_pager.currentItem, showPaymentsTab)
    getContentView().viewTreeObserver.addOnGlobalLayoutListener(layoutKeyboardVisibilityListener)
  }
  /**
   * On API levels above S_V2, when the rationale should not be shown the permission is requested
   * and the resume tasks wait for the result with code 112; in all other cases they run at once.
   */
  private fun checkNotificationsPermissions(){
    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
      if (!NotifUtils.shouldShowNotificationsRationale(this@MainActivity)) {
        getNotificationPermission()
      } else {
        resumeTaskComplete()
      }
    }else {
      resumeTaskComplete()
    }
  }
  /**
   * Uses request code 112, the code onRequestPermissionsResult waits for.
   */
  fun getNotificationPermission(){
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
      NotifUtils.requestNotifPermissions(this, 112)
    }
  }
  /**
   * A TabVisibleEvent is posted only when the visible tab changes, carrying the old and new tab.
   */
  private fun sendTabSelectedEvent(position: Int) {
    val currentArea: MainActivityTab = MainActivityTab.from(position)
    if (previousVisibleTab != currentArea) {
      RxBus.send(BusEvent.TabVisibleEvent(previousVisibleTab, currentArea))
      previousVisibleTab = currentArea
    }
  }

  /**
   * LocalBroadcastManager delivers on the main thread, so the no-argument Handler posts to the
   * main looper; the presenter is flagged three seconds later.
   */
  private val pushReceivedListener = object : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
      Handler().postDelayed({ presenter.pushReceived = true }, 3000)
    }
  }

  /**
   * The bottom bar badge shows only when requested, slot 3 is not selected and slot 3 is the
   * activity feed. In payments mode the toolbar badge is used instead, and the menu is rebuilt
   * only when its state changes.
   */
  override fun showActivityFeedBadge(show: Boolean) {
    activityFeedTabBadge?.isVisible = show && tabView.selectedItemId != R.id.paymentsMv && !showPaymentsTab
    if (showPaymentsTab && (show != showActiviyFeedMenuBadge)) {
      showActiviyFeedMenuBadge = show
      invalidateOptionsMenu()
    }
  }
  /**
   * Only code 112 is handled, and the resume tasks run whether the permission was granted or
   * denied.
   */
  override fun onRequestPermissionsResult(
    requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    when (requestCode) {
      112-> {
          resumeTaskComplete()
        }
    }}
  override fun showSettingsBadge(show: Boolean) {
    settingsTabBadge?.isVisible = show
  }

  /**
   * Clears whichever activity feed badge the current mode shows.
   */
  override fun onActivityFeedMarkAsRead() {
    if (showPaymentsTab) {
      showActiviyFeedMenuBadge = false
      invalidateOptionsMenu()
    } else {
      activityFeedTabBadge?.isVisible = false
    }
  }

  /**
   * Runs again on every invalidateOptionsMenu, so it reapplies all menu state. The activity feed
   * item appears only in payments mode, and its click is set on the action view because taps on an
   * action view do not reach onOptionsItemSelected.
   */
  @SuppressLint("UseCompatLoadingForDrawables")
  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    val result = super.onCreateOptionsMenu(menu)
    menuInflater.inflate(R.menu.drawer_toolbar, menu)
    val activityFeedItem = menu?.findItem(R.id.activity_feed_menu)
    val searchItem = menu?.findItem(R.id.action_search)
    activityFeedItem?.isVisible = showPaymentsTab
    val icon = activityFeedItem?.actionView?.findViewById<ImageView>(R.id.icon)
    val badge = activityFeedItem?.actionView?.findViewById<ImageView>(R.id.badge)

    if(activityItemChecked){
      icon?.setImageDrawable(getDrawable(R.drawable.ic_paypal_activity_feed_selected))
    }
    else{
      icon?.setImageDrawable(getDrawable(R.drawable.ic_paypal_activity_feed))
    }
    activityFeedItem?.actionView?.setOnClickListener { goToActivityFeed() }
    badge?.isVisible = showActiviyFeedMenuBadge
    searchItem?.isVisible = showASearchBar
    updateActivityTitle(view_pager.currentItem, showPaymentsTab)
    return result
  }

  /**
   * The toolbar home button acts like the back button, so the bottom sheet check in onBackPressed
   * also applies.
   */
  override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
    return when (menuItem.itemId) {
      android.R.id.home -> {
        onBackPressed()
        true
      }
      else -> super.onOptionsItemSelected(menuItem)
    }
  }

  override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
    super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
    analyticsService.sendEvent(Event.SplitScreen(isInMultiWindowMode))
  }

  /**
   * Undoes the registrations made by resumeTaskComplete; clearing the active flag lets the next
   * onResume redo them.
   */
  override fun onPause() {
    super.onPause()
    LocalBroadcastManager.getInstance(this@MainActivity).unregisterReceiver(pushReceivedListener)
    getContentView().viewTreeObserver.removeOnGlobalLayoutListener(layoutKeyboardVisibilityListener)
    resumeTasksActive = false
  }

  override fun onStop() {
    super.onStop()
    previousVisibleTab = null
  }

  /**
   * An expanded sheet is collapsed first, so back closes the sheet before leaving the screen.
   */
  override fun onBackPressed() {
    if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
      bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    } else {
      super.onBackPressed()
    }
  }

  /**
   * Implemented by page fragments that need destinations arriving through later intents.
   */
  interface NewIntentListener {
    fun onDeeplinkReceived(destination: Destination)
  }

  override fun showTermsOfServiceDialog() {
    if (!tosPpDialog.isShowing) {
      tosPpDialog.show()
    }
  }

  private fun getContentView(): View {
    return findViewById(android.R.id.content)
  }

  /**
   * An exclusive checkable group keeps one item checked, so the group is made non-exclusive while
   * every item is unchecked and then made exclusive again.
   */
  fun BottomNavigationView.uncheckAllItems() {
    menu.setGroupCheckable(0, true, false)
    val size = menu.size()
    for (i in 0 until size) {
      val item = menu.getItem(i)
      item.isChecked = false
    }
    menu.setGroupCheckable(0, true, true)
  }

  /**
   * Created on first access, which must come after setContentView because it looks up the sheet
   * container view.
   */
  override val bottomSheetBehavior: BottomSheetBehavior<View> by lazy {
    BottomSheetBehavior.from(paypal_bottom_sheet_container)
  }
}
