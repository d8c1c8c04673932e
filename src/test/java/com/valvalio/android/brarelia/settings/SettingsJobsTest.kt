package com.valvalio.android.brarelia.settings

import android.app.Activity
import android.content.Intent
import android.view.View
import android.net.Uri
import android.widget.EditText
import android.webkit.WebView
import com.valvalio.android.brarelia.presentation.controllers.settings.help.SolvvyHelpActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.QuickbooksSyncActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.web.WebViewActivity
import android.content.DialogInterface
import androidx.appcompat.widget.SwitchCompat
import com.valvalio.android.brarelia.presentation.controllers.entry.InitializationActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.HomeownerFinancingActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.myaccount.MyAccountActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.myaccount.updatePassword.UpdatePasswordMailSentActivity
import com.valvalio.android.brarelia.testing.TestServer
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteActivity
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingSource
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingsActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.Setting
import com.valvalio.android.brarelia.presentation.controllers.settings.SettingsFragment
import com.valvalio.android.brarelia.presentation.controllers.settings.about.libraries.LibraryAttributionActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.documents.contracts.ContractsListActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.mycompany.MyCompanyActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.preferences.PreferencesActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.taxes.TaxListActivity
import com.valvalio.android.brarelia.presentation.views.LabelledSwitchView
import com.valvalio.android.brarelia.signin.ServerAccount
import com.valvalio.android.brarelia.signin.api
import com.valvalio.android.brarelia.signin.click
import com.valvalio.android.brarelia.signin.json
import com.valvalio.android.brarelia.network.startMain
import com.valvalio.android.brarelia.signin.opened
import com.valvalio.android.brarelia.signin.serverAccount
import com.valvalio.android.brarelia.signin.startProcess
import com.valvalio.android.brarelia.signin.startedClass
import com.valvalio.android.brarelia.signin.type
import com.valvalio.android.brarelia.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.valvalio.android.brarelia.testing.AppTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import com.android.billingclient.api.BillingClient

/** Jobs 79-99: settings, company, taxes, contracts, preferences, about, the Pro/Elite upgrade and ratings. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SettingsJobsTest {

    @Before
    fun signedOut() {
        startProcess()
        BrareliaApplication.injectorComponent.authenticationService().logout()
    }

    private lateinit var account: ServerAccount

    /** A new account ([tier] its subscription, if any) signed in, started from the launcher to MainActivity. */
    private fun main(tier: String? = null): Activity {
        account = serverAccount()
        tier?.let { TestServer.server.setSubscription(account.email, it) }
        BrareliaApplication.injectorComponent.userContext().from(account.companyId, account.userId, account.token)
        return startMain()
    }

    private fun get(path: String) = api("GET", "/api/v6/${account.userId}/$path", token = account.token).second

    /** Passes over intents that no activity on this device handles (the system would drop them), up to the next one. */
    private fun skipUnhandled(from: Activity) = waitUntil {
        while (shadowOf(from).peekNextStartedActivity()?.let { it.component == null && it.resolveActivity(from.packageManager) == null } == true)
            shadowOf(from).nextStartedActivity
        shadowOf(from).peekNextStartedActivity() != null
    }

    private fun openedScreen(from: Activity): Activity = skipUnhandled(from).let { opened(from) }

    private fun startedScreen(from: Activity): String? = skipUnhandled(from).let { startedClass(from) }

    /** Selects the Settings tab of [main] and waits for its rows. */
    private fun settingsList(main: Activity): RecyclerView {
        waitUntil { main.findViewById<ViewPager>(R.id.view_pager)?.adapter != null }
        main.findViewById<BottomNavigationView>(R.id.tabView).selectedItemId = R.id.settingsMv
        waitUntil { main.findViewById<RecyclerView>(R.id.settingsRecyclerView)?.let { it.isShown && (it.adapter?.itemCount ?: 0) > 0 } == true }
        return main.findViewById(R.id.settingsRecyclerView)
    }

    /** Taps the row of [setting] in the Settings tab; returns the activity it opens. */
    private fun openSetting(main: Activity, setting: Setting): Activity {
        val list = settingsList(main)
        val position = (list.adapter as SettingsFragment.SettingsAdapter).data.indexOf(setting)
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return openedScreen(main)
    }

    /** Opens the activity [main] would start with [intent] (screens reached through other screens' links). */
    private fun openFrom(main: Activity, screen: Class<out Activity>): Activity {
        main.startActivity(Intent(main, screen))
        return openedScreen(main)
    }

    private fun Activity.save(id: Int = R.id.action_done) {
        shadowOf(this).clickMenuItem(id)
        waitUntil { true }
    }

    private fun dialogMessage(): String? =
        ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun `job 79 - the Settings tab lists the account, company, documents and help rows`() {
        val list = settingsList(main())
        val rows = (list.adapter as SettingsFragment.SettingsAdapter).data
        assertTrue(rows.containsAll(listOf(Setting.MY_ACCOUNT, Setting.MY_COMPANY, Setting.DOC_SETTINGS, Setting.ABOUT)))
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.text)
        assertEquals(list.context.getString(rows[0].textId), first.text.toString())
    }

    @Test
    fun `job 80 - My account sends a password-reset link and saves a changed name to the server`() {
        val acct = openSetting(main(), Setting.MY_ACCOUNT)
        waitUntil { acct.findViewById<TextView>(R.id.userEmailTextField)?.text?.toString() == account.email }
        acct.click(R.id.updatePasswordContainer)
        assertEquals(UpdatePasswordMailSentActivity::class.java.name, startedScreen(acct))
        assertTrue(TestServer.server.events(account.email).any { it.contains("password_reset_requested") })
        shadowOf(acct).nextStartedActivity

        acct.type(R.id.userFirstNameTextField, "Dana")
        acct.save()
        waitUntil { get("users")["user"].asJsonObject["first_name"].asString == "Dana" }
        waitUntil { acct.isFinishing }
    }

    @Test
    fun `job 81 - a deleted account is gone from the server and the app starts over`() {
        val acct = openFrom(main(), MyAccountActivity::class.java)
        acct.click(R.id.deleteAccountView)
        val delete = openedScreen(acct)
        waitUntil { delete.findViewById<View>(R.id.deleteAccountBtn)?.let { it.isShown && it.isEnabled } == true }
        delete.click(R.id.deleteAccountBtn)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(InitializationActivity::class.java.name, startedScreen(delete))
        assertEquals(401, api("GET", "/api/v7/${account.userId}/users", token = account.token).first)
    }

    @Test
    fun `job 88 - document defaults changed in Document settings are saved to the server`() {
        val docs = openSetting(main(), Setting.DOC_SETTINGS)
        waitUntil { docs.findViewById<TextView>(R.id.documentPaymentTerms)?.text?.toString() == "30" }
        docs.type(R.id.documentPaymentTerms, "15")
        docs.type(R.id.documentFooterMessage, "Thanks for your business")
        docs.save()
        waitUntil {
            get("user_settings")["user_setting"].asJsonObject["default_payment_terms"].asInt == 15 &&
                get("companies")["company"].asJsonObject["footer"].asString == "Thanks for your business"
        }
    }

    @Test
    fun `job 92 - homeowner financing turned on by default is saved to the server`() {
        val financing = openFrom(main(), HomeownerFinancingActivity::class.java)
        val before = get("financing")["financing"].asJsonObject["financing_active"].asBoolean
        waitUntil { financing.findViewById<SwitchCompat>(R.id.financingSwitch)?.let { it.isShown && it.isChecked == before } == true }
        financing.findViewById<SwitchCompat>(R.id.financingSwitch).performClick()
        waitUntil { get("financing")["financing"].asJsonObject["financing_active"].asBoolean == !before }
    }

    @Test
    fun `job 98 - a Pro subscriber sees the subscription in My account and is offered Elite`() {
        val acct = openFrom(main("brarelia-pro"), MyAccountActivity::class.java)
        waitUntil { acct.findViewById<View>(R.id.subscription_details_container)?.isShown == true }
        assertTrue(acct.findViewById<View>(R.id.upgrade_to_elite_card).isShown)
        assertTrue(!acct.findViewById<View>(R.id.upgrade_to_saas_card).isShown)
    }

    @Test
    fun `job 82 - a renamed company is saved to the server, an empty name is refused`() {
        val company = openSetting(main(), Setting.MY_COMPANY)
        waitUntil { company.findViewById<TextView>(R.id.companyNameTextField)?.isShown == true }

        company.type(R.id.companyNameTextField, "")
        company.save()
        assertEquals(company.getString(R.string.validation_invalid_company_name), dialogMessage()?.trim())

        company.type(R.id.companyNameTextField, "Hale Brick & Stone")
        company.save()
        waitUntil { get("companies")["company"].asJsonObject["name"].asString == "Hale Brick & Stone" }
    }

    @Test
    fun `job 85 - an Elite user's Facebook link is saved to the server`() {
        val company = openFrom(main("brarelia-pro-elite"), MyCompanyActivity::class.java)
        waitUntil { company.findViewById<TextView>(R.id.companyNameTextField)?.isShown == true }
        company.type(R.id.companyNameTextField, "Hale Brick & Stone")
        company.findViewById<View>(R.id.facebook).findViewById<EditText>(R.id.social_link).setText("https://www.facebook.com/halebrick")
        company.save()
        waitUntil {
            get("companies/${account.companyId}/links")["data"].asJsonArray.any { it.asJsonObject["target"].asString == "https://www.facebook.com/halebrick" }
        }
    }

    @Test
    fun `job 86 - a new tax is saved to the server and listed, a rate below one is refused`() {
        val taxes = openFrom(main(), TaxListActivity::class.java)
        taxes.click(R.id.newTaxButton)
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.taxNameEditText) != null }
        val edit = ShadowDialog.getLatestDialog()
        edit.findViewById<TextView>(R.id.taxNameEditText).text = "GST"
        edit.findViewById<TextView>(R.id.taxAmountEditText).text = "0"
        edit.findViewById<View>(R.id.lightweight_dialog_positive_button).performClick()
        waitUntil { dialogMessage() == taxes.getString(R.string.tax_amount_one_error) }

        edit.findViewById<TextView>(R.id.taxAmountEditText).text = "5"
        edit.findViewById<View>(R.id.lightweight_dialog_positive_button).performClick()
        waitUntil { get("taxes")["taxes"].asJsonArray.any { it.asJsonObject["name"].asString == "GST" } }
        waitUntil { taxes.findViewById<TextView>(R.id.tax_name_label)?.text?.startsWith("GST") == true }
    }

    @Test
    fun `job 87 - a contract deleted in the app is gone from the server`() {
        val main = main()
        val id = api("POST", "/api/v6/${account.userId}/contracts", json("contract" to json("name" to "Warranty", "body" to "Two years.")),
            account.token).second["contract"].asJsonObject["id"].asLong
        val list = openFrom(main, ContractsListActivity::class.java)
        waitUntil { list.findViewById<android.widget.ListView>(R.id.contractsList)?.count == 1 }
        val rows = list.findViewById<android.widget.ListView>(R.id.contractsList)
        rows.performItemClick(rows.getChildAt(0), 0, rows.adapter.getItemId(0))
        val edit = openedScreen(list)
        waitUntil { edit.findViewById<TextView>(R.id.editContractTitle)?.text?.toString() == "Warranty" }
        edit.save(R.id.action_delete)
        ShadowDialog.getLatestDialog().let { (it as android.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick() }
        waitUntil { get("contracts")["contracts"].asJsonArray.none { it.asJsonObject["id"].asLong == id } }
    }

    @Test
    fun `job 89 - a notification preference turned off is saved to the server`() {
        val prefs = openFrom(main(), PreferencesActivity::class.java)
        val before = get("user_settings")["user_setting"].asJsonObject["notify_email_opened"].asInt == 1
        waitUntil { prefs.findViewById<LabelledSwitchView>(R.id.clientOpensSwitch)?.checked == before }
        prefs.findViewById<LabelledSwitchView>(R.id.clientOpensSwitch).checked = !before
        prefs.save()
        waitUntil { (get("user_settings")["user_setting"].asJsonObject["notify_email_opened"].asInt == 1) == !before }
    }

    @Test
    fun `job 90 - a Pro user's QuickBooks screen offers to connect and opens the QuickBooks sign-in`() {
        val qb = openFrom(main("brarelia-pro"), QuickbooksSyncActivity::class.java)
        waitUntil { qb.findViewById<TextView>(R.id.quickbooksIntroCTA)?.text?.toString() == qb.getString(R.string.quickbooks_sync_connect_button) }
        qb.click(R.id.quickbooksIntroCTA)
        skipUnhandled(qb)
        val web = shadowOf(qb).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        assertEquals(qb.getString(R.string.url_sign_in_quickbooks), web.getStringExtra("web_uri"))
    }

    @Test
    fun `job 91 - an unpaid user's QuickBooks screen leads to the upgrade`() {
        val qb = openSetting(main(), Setting.QUICKBOOKS)
        waitUntil { qb.findViewById<TextView>(R.id.quickbooksIntroCTA)?.text?.toString() == qb.getString(R.string.quickbooks_go_pro_btn) }
        qb.click(R.id.quickbooksIntroCTA)
        assertEquals(BrareliaProEliteActivity::class.java.name, startedScreen(qb))
    }

    @Test
    fun `job 93 - Help opens the searchable help page`() {
        val help = openSetting(main(), Setting.HELP)
        assertTrue(help is SolvvyHelpActivity)
        waitUntil { shadowOf(help.findViewById<WebView>(R.id.solvvy_web_view)).lastLoadedUrl == help.getString(R.string.chat_url) }
    }

    @Test
    fun `job 94 - About shows the app version and opens the open-source licences`() {
        val about = openSetting(main(), Setting.ABOUT)
        waitUntil { about.findViewById<TextView>(R.id.appVersionField)?.text?.isNotEmpty() == true }
        about.click(R.id.libraryAttributionRow)
        assertEquals(LibraryAttributionActivity::class.java.name, startedScreen(about))
        openedScreen(about)
    }

    @Test
    fun `job 96 - an unpaid user's upgrade reaches the store, which answers unavailable, and stays unpaid`() {
        val pro = openSetting(main(), Setting.BRARELIA_PRO)
        assertTrue(pro is BrareliaProEliteActivity)
        val unavailable = "response code: ${BillingClient.BillingResponseCode.BILLING_UNAVAILABLE}"
        waitUntil { ShadowLog.getLogs().any { it.msg.contains(unavailable) } }
        // the plans wait on the store, so the intro keeps its loading state and offers no purchase
        assertTrue(pro.findViewById<View>(R.id.progress).isShown)
        assertTrue(!pro.findViewById<View>(R.id.content).isShown)
        assertTrue(get("billing/features")["features"].asJsonArray.none { it.asJsonObject["subscribed"].asBoolean })
        assertEquals(0, get("billing/subscriptions")["subscriptions"].asJsonArray.size())
    }

    @Test
    fun `job 99 - the rating prompt leads to the store review or to feedback`() {
        val main = main()
        RatingsActivity.start(main, RatingSource.WORK_ORDER_SENT, "Did Brarelia help you win the job?")
        val rating = openedScreen(main)
        waitUntil { rating.findViewById<TextView>(R.id.label)?.text?.toString() == "Did Brarelia help you win the job?" }
        rating.click(R.id.yes)
        rating.click(R.id.rateBrarelia)
        val store = shadowOf(rating).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!.contains(rating.packageName))
    }
}
