/*
 * End-to-end tests, run against the stub server, of the app's online payments screens: the PayPal
 * intro, onboarding steps, the payments dashboard, manual payments, PayPal settings, legacy
 * payments settings and help. Each test builds server state through API helpers. main() then
 * creates a fresh account, signs it in and starts the main activity, and the test drives tabs,
 * lists and dialogs before checking results on screen or on the server. The local Activity.waitFor
 * lets the main looper's clock advance while it polls, so ViewPager pages and lists can lay out.
 * On timeout it fails with the texts and fragments on screen. Both `account` and the API helpers
 * depend on main() having run first.
 */
package com.valvalio.android.brarelia.payments

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valvalio.android.brarelia.R
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.PaypalDashboardFragment
import com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.dueinvoices.DashboardDueInvoicesFragment
import com.valvalio.android.brarelia.presentation.controllers.transaction.TransactionListFragment
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.reports.DashboardReportsFragment
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.Setting
import com.valvalio.android.brarelia.presentation.controllers.settings.SettingsFragment
import com.valvalio.android.brarelia.signin.ServerAccount
import com.valvalio.android.brarelia.signin.api
import com.valvalio.android.brarelia.signin.click
import com.valvalio.android.brarelia.signin.json
import com.valvalio.android.brarelia.network.startMain
import com.valvalio.android.brarelia.signin.opened
import com.valvalio.android.brarelia.signin.serverAccount
import com.valvalio.android.brarelia.signin.startProcess
import com.valvalio.android.brarelia.signin.startedClass
import com.valvalio.android.brarelia.testing.TestServer
import com.valvalio.android.brarelia.testing.waitUntil
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.payments.intro.PayPalIntroActivity
import com.valvalio.android.payments.settings.PayPalSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.valvalio.android.brarelia.testing.AppTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import zendesk.support.guide.HelpCenterActivity

/** Online payments intro, onboarding, dashboard, settings, legacy settings and help, against stubs/server. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PaymentsJobsTest {

    @Before
    fun signedOut() {
        startProcess()
        BrareliaApplication.injectorComponent.authenticationService().logout()
    }

    /**
     * Set by main(); every API helper uses its ids and token, so they can only run after main()
     * has started.
     */
    private lateinit var account: ServerAccount

    private fun payments(path: String, method: String = "GET", body: JsonObject? = null) =
        api(method, "/api/v8/${account.userId}/companies/${account.companyId}/$path", body, account.token)

    /** The user opts in to PayPal as its sign-up page would do on the server: the account is pending with its steps. */
    private fun optIn() {
        // Opts in with credit_card and express_checkout; the account is left pending, with steps
        // to finish.
        val methods = com.google.gson.JsonArray().apply { add(json("name" to "credit_card")); add(json("name" to "express_checkout")) }
        val (status, body) = payments("payments_provider_accounts", "POST", json("payments_provider_id" to 1).apply { add("payment_methods", methods) })
        // check stops the test here with the status and body if the opt-in fails.
        check(status == 200) { "opt in: $status $body" }
    }

    /** The provider's onboarding steps, in order, as the server reports them. */
    private fun steps() = payments("payments/providers?country_code=US").second["data"].asJsonArray[0].asJsonObject["account"]
        .asJsonObject["actions"].asJsonArray.map { it.asJsonObject }

    /** A step the user finished at PayPal, as PayPal reports it to the server. */
    private fun finishStep(index: Int) = payments("payments/account_actions/${steps()[index]["id"].asLong}/complete", "PUT")

    /** A new account (prepared on the server by [serverSide]) signed in and launched from the start to MainActivity. */
    private fun main(serverSide: () -> Unit = {}): Activity {
        // serverSide runs after the account is made and before sign-in, so the app's first load
        // already sees the prepared state.
        account = serverAccount()
        serverSide()
        BrareliaApplication.injectorComponent.userContext().from(account.companyId, account.userId, account.token)
        return startMain()
    }

    /** Taps the row of [setting] in the Settings tab; returns the activity it opens. */
    private fun openSetting(main: Activity, setting: Setting): Activity {
        // The tab listener only exists after the pager is built, so selecting a tab earlier would
        // not switch.
        tabsReady(main)
        main.findViewById<BottomNavigationView>(R.id.tabView).selectedItemId = R.id.settingsMv
        // Waits until the settings list is shown and its adapter's data contains the setting,
        // since rows depend on what the server reports for the account.
        main.waitFor { main.findViewById<RecyclerView>(R.id.settingsRecyclerView)?.let { list ->
            list.isShown && (list.adapter as? SettingsFragment.SettingsAdapter)?.data?.contains(setting) == true } == true }
        val list = main.findViewById<RecyclerView>(R.id.settingsRecyclerView)
        val position = (list.adapter as SettingsFragment.SettingsAdapter).data.indexOf(setting)
        // Scrolls first because a RecyclerView only has a view holder for positions that are laid
        // out.
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return opened(main)
    }

    /** The main screen has built its tabs (pager and tab listener) from what the server reports. */
    private fun tabsReady(main: Activity) = main.waitFor { main.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager)?.adapter != null }

    private fun paymentsTab(main: Activity) {
        tabsReady(main)
        main.findViewById<BottomNavigationView>(R.id.tabView).selectedItemId = R.id.paymentsMv
    }

    /** The dashboard's due-invoices list, a child of the payments tab's dashboard. */
    private fun dueInvoices(main: Activity): Fragment? = (main as FragmentActivity).supportFragmentManager.fragments
        .filterIsInstance<PaypalDashboardFragment>().firstOrNull()?.childFragmentManager?.fragments?.filterIsInstance<DashboardDueInvoicesFragment>()?.firstOrNull()

    /** The texts of every row of [list], scrolled into view one by one as a user would. */
    private fun rows(list: RecyclerView): List<String> = (0 until (list.adapter?.itemCount ?: 0)).flatMap { position ->
        list.scrollToPosition(position)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        list.findViewHolderForAdapterPosition(position)?.itemView?.let { texts(it) } ?: emptyList()
    }

    /**
     * Depth-first collection of the text of every shown TextView, including Buttons and EditTexts,
     * which are TextViews; hidden ones and non-text views add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> if (v.isShown) listOf(v.text.toString()) else emptyList()
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The provider's sign-up page, as the server hands it out. */
    private fun signUpPage() = payments("payments/paypal_redirect_url").second["data"].asJsonObject["href"].asString

    /** [waitUntil] that also lets the main looper's clock run, so that layout passes (and ViewPager pages) happen. */
    private fun Activity.waitFor(condition: () -> Boolean) {
        // A 60-second wall-clock limit; the failure message lists the screen's texts, its
        // fragments with whether their views are shown, and the pager's page count, children, size
        // and current item.
        val end = System.currentTimeMillis() + 60000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("screen shows: " + texts(window.decorView) + "; fragments: " +
                (this as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.map { "${it.javaClass.simpleName}:${it.view?.isShown}" } +
                findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager)?.let { " pager ${it.adapter?.count} ${it.childCount} ${it.width}x${it.height} ${it.currentItem} ${it.isShown}" })
            // Each round moves the main looper's clock 20 ms and sleeps 10 ms of real time, so
            // both posted UI work and background threads can progress.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    private fun browsed(from: Activity): Intent {
        // Waits for a VIEW start, and nextStartedActivity then removes it from the queue.
        waitUntil { shadowOf(from).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        return shadowOf(from).nextStartedActivity
    }

    @Test
    fun `a new user's PayPal row opens the intro, whose sign-up opens the provider's page`() {
        val intro = openSetting(main(), Setting.PAYPAL_ONBOARDING)
        assertEquals(PayPalIntroActivity::class.java, intro.javaClass)
        intro.click(R.id.intro_cta)
        assertEquals(signUpPage(), browsed(intro).dataString)
        // The intro finishes itself after starting the sign-up page.
        assertTrue(intro.isFinishing)
    }

    @Test
    fun `the pending step is marked and opens its page, a step finished at PayPal shows as done, the next one is marked done on the server`() {
        val first = main { optIn() }
        paymentsTab(first)
        // The pending account lists two steps; the first, unfinished step is marked bold and the
        // second is not.
        first.waitFor { first.findViewById<ViewGroup>(R.id.accordion_view)?.let { it.isShown && it.childCount == 2 } == true }
        val pending = first.findViewById<ViewGroup>(R.id.accordion_view)
        assertTrue(pending.getChildAt(0).findViewById<TextView>(R.id.title).typeface?.style == Typeface.BOLD)
        assertTrue(pending.getChildAt(1).findViewById<TextView>(R.id.title).typeface?.style != Typeface.BOLD)
        pending.getChildAt(0).performClick()
        // Tapping the pending step opens the confirm-email URL string resource.
        assertEquals(first.getString(R.string.paypal_confirm_url), browsed(first).dataString)

        // The user confirms the email at PayPal and opens the app again.
        finishStep(0)
        // A fresh main activity, so the payments tab reloads the account's steps from the server.
        val main = startMain()
        paymentsTab(main)
        main.waitFor { main.findViewById<ViewGroup>(R.id.accordion_view)?.let { it.isShown && it.childCount == 2 } == true }
        val rows = main.findViewById<ViewGroup>(R.id.accordion_view)
        val done = rows.getChildAt(0).findViewById<TextView>(R.id.title)
        val next = rows.getChildAt(1).findViewById<TextView>(R.id.title)
        assertEquals("Confirm your email", done.text.toString())
        // A finished step is drawn in #008000, and the next step takes the bold mark.
        assertEquals(Color.parseColor("#008000"), done.currentTextColor)
        assertTrue(next.typeface?.style == Typeface.BOLD)

        rows.getChildAt(1).performClick()
        // Tapping the second step opens a dialog whose secondary button marks the step done on the
        // server.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.secondary_cta)?.isShown == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.secondary_cta).performClick()
        waitUntil { payments("payments/providers?country_code=US").second["data"].asJsonArray[0].asJsonObject["account"]
            .asJsonObject["status"].asString == "active" }
        // Finishing both steps turns the account active, and every step then has a non-null
        // completed_at.
        assertTrue(steps().all { it.has("completed_at") && !it["completed_at"].isJsonNull })
    }

    @Test
    fun `the dashboard lists the invoices the server holds as due, view all lists them all, the reports card shows its figures`() {
        val due = listOf("Hale Roofing", "Ada Masonry", "Cole Paving", "Dunn Glazing")
        val main = main {
            // Four issued invoices and one draft, so only the four can count as due.
            for ((name, status) in due.map { it to "issued" } + ("Draft Tiling" to "draft"))
                api("POST", "/api/v7/${account.userId}/invoices", json("invoice" to json("name" to name, "status" to status)), account.token)
        }
        paymentsTab(main)
        main.waitFor { dueInvoices(main)?.view?.isShown == true }
        val card = dueInvoices(main)!!.requireView()
        val viewAll = card.findViewById<View>(R.id.due_invoices_view_all_button)
        val cardList = card.findViewById<RecyclerView>(R.id.recyclerView)
        // The card shows at most three rows; the fourth due invoice enables "view all".
        main.waitFor { viewAll.isEnabled && rows(cardList).count { it in due } == 3 }
        // Drafts are never listed as due.
        assertTrue("Draft Tiling" !in rows(cardList))

        // The reports card beside it shows its figures and "Learn more"; its error, with "Try again", stays hidden.
        val reports = (main as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<PaypalDashboardFragment>().first()
            .childFragmentManager.fragments.filterIsInstance<DashboardReportsFragment>().first().requireView()
        val figures = listOf(R.id.yearToDateRevenue, R.id.revenueDescription, R.id.jobWinningDescription, R.id.invoicesDescription)
        // Waits for every figure to be shown and non-blank before reading the card's texts.
        main.waitFor { figures.all { reports.findViewById<TextView>(it).let { figure -> figure.isShown && figure.text.isNotBlank() } } }
        val shown = texts(reports)
        assertTrue(shown.toString(), main.getString(R.string.learn_more) in shown && main.getString(R.string.dialog_try_again) !in shown)

        viewAll.performClick()
        val all = opened(main)
        // The full list must contain all four due invoices, the fourth of which the card left out.
        all.waitFor { all.findViewById<RecyclerView>(R.id.recyclerView)?.let { rows(it).containsAll(due) } == true }
        assertTrue("Draft Tiling" !in rows(all.findViewById(R.id.recyclerView)))
    }

    @Test
    fun `a payment recorded from the dashboard as a percentage of what is left is saved as that share`() {
        // Filled in by the serverSide lambda, which runs inside main() before sign-in.
        var invoiceId = -1L
        val main = main {
            invoiceId = api("POST", "/api/v6/${account.userId}/invoices", JsonParser.parseString(
                """{"invoice":{"name":"Hale Roofing","invoice_items":[{"name":"Tile","price":200,"quantity":1}]}}""").asJsonObject, account.token)
                .second["invoice"].asJsonObject["id"].asLong
        }
        // The dashboard row's record-payment action opens the invoice's payments list.
        val intent = BrareliaFullscreenActivity.getIntent(main, FragmentTarget.TRANSACTION_LIST_FRAGMENT,
            TransactionListFragment.getBundleForTransactionsListFragment(invoiceId, "USD", false, Event.ManualPayment.Source.DASHBOARD))
        val list = open(intent)
        // The invoice holds one item at 200 × 1, so the total shows 200.00 once it loads.
        list.waitFor { list.findViewById<TextView>(R.id.paymentsTotalLabel)?.text?.contains("200.00") == true }
        list.findViewById<View>(R.id.newManualTransactionButton).performClick()
        val create = open(shadowOf(list).nextStartedActivity)
        create.waitFor { create.findViewById<View>(R.id.paymentAmountEditText)?.isEnabled == true }
        // Percent mode: 12.5 percent of the 200.00 left is 25.00, saved as 2500 cents.
        create.findViewById<View>(R.id.paymentTypePercent).performClick()
        create.findViewById<EditText>(R.id.paymentAmountEditText).setText("12.5")
        shadowOf(create).clickMenuItem(R.id.action_done)
        // The save reaches the server asynchronously, so the test waits for exactly one
        // transaction.
        waitUntil { api("GET", "/api/v7/${account.userId}/invoices/$invoiceId/transactions", token = account.token).second["invoice"]
            .asJsonObject["transactions"].asJsonArray.size() == 1 }
        val saved = api("GET", "/api/v7/${account.userId}/invoices/$invoiceId/transactions", token = account.token).second["invoice"]
            .asJsonObject["transactions"].asJsonArray[0].asJsonObject
        assertEquals(2500L, saved["amount_cents"].asLong)
    }

    @Test
    fun `view all with no due invoices says in words that there are none`() {
        val main = main()
        // Opened with no arguments, for an account with no invoices, so the list has nothing to
        // show.
        val all = open(BrareliaFullscreenActivity.getIntent(main, FragmentTarget.VIEW_ALL_FRAGMENT))
        all.waitFor { all.getString(R.string.view_all_empty_title) in texts(all.window.decorView) }
        val shown = texts(all.window.decorView)
        assertTrue(shown.toString(), all.getString(R.string.view_all_empty_description) in shown)
    }

    @Test
    fun `the payments list of an invoice that is not overdue offers the payment reminder`() {
        var invoiceId = -1L
        val main = main {
            invoiceId = api("POST", "/api/v6/${account.userId}/invoices", JsonParser.parseString(
                """{"invoice":{"name":"Hale Roofing","invoice_items":[{"name":"Tile","price":200,"quantity":1}]}}""").asJsonObject, account.token)
                .second["invoice"].asJsonObject["id"].asLong
        }
        val list = open(BrareliaFullscreenActivity.getIntent(main, FragmentTarget.TRANSACTION_LIST_FRAGMENT,
            TransactionListFragment.getBundleForTransactionsListFragment(invoiceId, "USD", false, Event.ManualPayment.Source.DASHBOARD)))
        list.waitFor { list.findViewById<TextView>(R.id.paymentsTotalLabel)?.text?.contains("200.00") == true }
        // The invoice's status arrives beside its totals: give it time to land before reading the screen.
        val settled = System.currentTimeMillis() + 3000
        // The condition only tests the clock, so the loop keeps idling the looper for about three
        // seconds of wall time.
        list.waitFor { System.currentTimeMillis() > settled }
        assertTrue(list.findViewById<View>(R.id.paymentReminderContainerView).isShown)
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): FragmentActivity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup().get()

    @Test
    fun `the Settings tab's payments row opens the settings, turning online payments off is saved on the server and shown on return, help opens the payments FAQ`() {
        // Opt-in followed by finishing the first two steps on the server leaves an account the
        // settings screen shows as on.
        val main = main { optIn(); finishStep(0); finishStep(1) }
        val settings = openSetting(main, Setting.PAYPAL_PAYMENTS)
        assertEquals(PayPalSettingsActivity::class.java, settings.javaClass)
        settings.waitFor { settings.findViewById<SwitchCompat>(R.id.paypal_setting)?.isShown == true }
        val toggle = settings.findViewById<SwitchCompat>(R.id.paypal_setting)
        assertTrue(toggle.isChecked)
        toggle.performClick()
        // Turning the switch off is saved as express_checkout's setting_document_toggle_default_on
        // becoming false.
        waitUntil { payments("payments/providers?country_code=US").second["data"].asJsonArray[0].asJsonObject["account"].asJsonObject["payment_methods"]
            .asJsonArray.map { it.asJsonObject }.first { it["payment_method_name"].asString == "express_checkout" }["setting_document_toggle_default_on"].asBoolean == false }

        settings.finish()
        // After the change, the onboarding row opens a screen whose switch shows the saved off
        // state.
        val again = openSetting(main, Setting.PAYPAL_ONBOARDING)
        waitUntil { again.findViewById<SwitchCompat>(R.id.paypal_setting)?.isShown == true }
        assertTrue(!again.findViewById<SwitchCompat>(R.id.paypal_setting).isChecked)

        again.click(R.id.faq_button)
        // The FAQ button must start the help center activity.
        assertEquals(HelpCenterActivity::class.java.name, startedClass(again))
        val help = opened(again)
        waitUntil { texts(help.window.decorView).any { it.contains("360001045534") } }
    }

    @Test
    fun `legacy payments settings ask a pending account to finish its setup at the provider`() {
        val main = main { optIn() }
        // Opens the legacy payments settings directly, not through a Settings row.
        BrareliaFullscreenActivity.start(main, FragmentTarget.SETTINGS_PAYMENTS_FRAGMENT)
        val legacy = opened(main)
        legacy.waitFor { legacy.findViewById<View>(R.id.paymentReminderBannerView)?.isShown == true }
        val banner = legacy.findViewById<View>(R.id.paymentReminderBannerView)
        assertEquals(legacy.getString(R.string.payments_onboarding_banner_title), banner.findViewById<TextView>(R.id.banner_title).text.toString())
        banner.findViewById<View>(R.id.cta_button).performClick()
        // The banner's button opens the same sign-up URL the server hands out.
        assertEquals(signUpPage(), browsed(legacy).dataString)
    }

    /** The user's WePay payment methods, each with whether it is on by default, as the server holds them. */
    private fun wePayMethods() = payments("payments/providers?country_code=US").second["data"].asJsonArray.map { it.asJsonObject }
        .first { it["name"].asString == "wepay" }["account"].asJsonObject["payment_methods"].asJsonArray.map { it.asJsonObject }
        .associate { it["payment_method_name"].asString to it["setting_document_toggle_default_on"].asBoolean }

    @Test
    fun `a WePay user's payments row opens the legacy payments settings, whose switch is saved on the server`() {
        val main = main { TestServer.server.setWePayAccount(account.email) }
        val legacy = openSetting(main, Setting.WEPAY_PAYMENTS)
        legacy.waitFor { legacy.findViewById<SwitchCompat>(R.id.paymentMethodToggleButton)?.isShown == true }
        // The first row is the card's, on by default: the user turns it off and saves.
        val card = legacy.findViewById<SwitchCompat>(R.id.paymentMethodToggleButton)
        // The first toggle in the layout is the card's, on by default.
        assertTrue(card.isChecked)
        card.performClick()
        shadowOf(legacy).clickMenuItem(R.id.action_done)
        // Only the card's default changes; e-check stays on.
        waitUntil { wePayMethods() == mapOf("credit_card" to false, "e_check" to true) }
    }
}
