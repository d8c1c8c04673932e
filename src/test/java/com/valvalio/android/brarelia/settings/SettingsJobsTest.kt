/*
 * Exercises the settings screens end to end against the test server. Each test starts signed out.
 * Then main creates a fresh server account, optionally with a subscription tier set on the server,
 * puts it in the user context and starts the main activity. Screens are reached either through the
 * Settings tab's list (openSetting) or by starting them straight from main (openFrom), and
 * openedScreen supplies the activity that was started. Input is typed, clicked, touched or saved
 * through menu items. Outcomes are checked by reading the account back through get or through the
 * server's recorded events. Screens started for a result (pickers, the cropper, the store, the
 * upgrade) are taken with startedForResult and answered with receiveResult.
 */
package com.valvalio.android.brarelia.settings

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.MotionEvent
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
import com.valvalio.android.brarelia.signin.PASSWORD
import com.valvalio.android.brarelia.signin.ServerAccount
import com.valvalio.android.brarelia.signin.api
import com.valvalio.android.brarelia.signin.click
import com.valvalio.android.brarelia.signin.json
import com.valvalio.android.brarelia.network.startMain
import com.valvalio.android.brarelia.network.shownTexts
import com.valvalio.android.brarelia.network.viewsUnder
import com.valvalio.android.brarelia.signin.openedScreen
import com.valvalio.android.brarelia.signin.returnResult
import com.valvalio.android.brarelia.signin.serverAccount
import com.valvalio.android.brarelia.signin.skipUnhandled
import com.valvalio.android.brarelia.signin.startProcess
import com.valvalio.android.brarelia.signin.startedClass
import com.valvalio.android.brarelia.signin.type
import com.valvalio.android.brarelia.signin.webViewLoads
import com.valvalio.android.brarelia.testing.waitUntil
import com.valvalio.android.brarelia.testing.waitFor
import com.valvalio.android.brarelia.signin.textOf
import com.valvalio.android.brarelia.presentation.controllers.settings.myaccount.cancel.CancelSubscriptionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.annotation.Config
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.valvalio.android.brarelia.testing.AppTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import com.android.billingclient.api.BillingClient
import android.graphics.Bitmap
import android.graphics.Color
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.success.BrareliaProEliteSuccessFragment
import com.valvalio.android.brarelia.presentation.controllers.settings.imagecrop.ImageCropActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.imagecrop.ImageCropFragment
import com.valvalio.s3.Bucket
import java.net.URL

/** Settings, company, taxes, contracts, preferences, about, the Pro/Elite upgrade and ratings. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SettingsJobsTest {

    @Before
    fun signedOut() {
        startProcess()
        // Every test begins signed out; main then supplies the account.
        BrareliaApplication.injectorComponent.authenticationService().logout()
    }

    /**
     * Set by main. get and several tests read its ids, email and token, so main has to run before
     * them.
     */
    private lateinit var account: ServerAccount

    /** A new account ([tier] its subscription, if any) signed in, started from the launcher to MainActivity. */
    private fun main(tier: String? = null): Activity {
        account = serverAccount()
        // The tier is set on the server before the user context is filled and the app starts, so
        // the first load already sees it. A null tier leaves the account unpaid.
        tier?.let { TestServer.server.setSubscription(account.email, it) }
        BrareliaApplication.injectorComponent.userContext().from(account.companyId, account.userId, account.token)
        return startMain()
    }

    /**
     * GETs under the account's v6 path with its token and returns only the parsed body; the status
     * is not checked.
     */
    private fun get(path: String) = api("GET", "/api/v6/${account.userId}/$path", token = account.token).second

    /**
     * skipUnhandled runs on from first and its result is dropped by let. The class name read from
     * from's started activities is returned, null when there is none.
     */
    private fun startedScreen(from: Activity): String? = skipUnhandled(from).let { startedClass(from) }

    /** Selects the Settings tab of [main] and waits for its rows. */
    private fun settingsList(main: Activity): RecyclerView {
        // The tab is selected only after the view pager has an adapter.
        waitUntil { main.findViewById<ViewPager>(R.id.view_pager)?.adapter != null }
        main.findViewById<BottomNavigationView>(R.id.tabView).selectedItemId = R.id.settingsMv
        // The rows count as shown only when the list is visible and its adapter has at least one
        // item, so an empty adapter keeps the wait going.
        waitUntil { main.findViewById<RecyclerView>(R.id.settingsRecyclerView)?.let { it.isShown && (it.adapter?.itemCount ?: 0) > 0 } == true }
        return main.findViewById(R.id.settingsRecyclerView)
    }

    /** Taps the row of [setting] in the Settings tab; returns the activity it opens. */
    private fun openSetting(main: Activity, setting: Setting): Activity {
        val list = settingsList(main)
        // The row's position is the setting's index in the adapter's data. A setting that is not
        // listed gives -1, and no view holder ever appears for that.
        val position = (list.adapter as SettingsFragment.SettingsAdapter).data.indexOf(setting)
        // The row may be off screen, so the list scrolls to it and the holder must be bound before
        // its view is clicked.
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return openedScreen(main)
    }

    /** Opens the activity [main] would start with [intent] (screens reached through other screens' links). */
    private fun openFrom(main: Activity, screen: Class<out Activity>): Activity {
        // Starts the screen with an explicit intent from main and returns it through openedScreen.
        main.startActivity(Intent(main, screen))
        return openedScreen(main)
    }

    /**
     * Clicks a menu item through the shadow activity: the done action unless another id is passed,
     * such as action_delete for contracts.
     */
    private fun Activity.save(id: Int = R.id.action_done) {
        shadowOf(this).clickMenuItem(id)
        waitUntil { true }
    }

    /**
     * The latest dialog's standard message text, or null when no dialog has been shown or it has
     * no such view.
     */
    private fun dialogMessage(): String? =
        ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** The user's finger on [view] where the screen shows it: the touch goes to whichever view there takes it. */
    private fun Activity.touch(view: View) {
        // The view must be shown with a height first; the centre of a zero-height view would give
        // a touch point off it.
        waitFor { view.isShown && view.height > 0 }
        // The view's top-left corner in window coordinates. The touch lands on its centre: a 200
        // by 48 view at (40, 300) is touched at (140, 324).
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // DOWN then UP go through the window's decor view, so normal touch dispatch picks the
            // view that receives them.
            window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        waitUntil { true }
    }

    @Test
    fun `the Settings tab lists the account, company, documents and help rows, each row fitting its content`() {
        val main = main()
        val list = settingsList(main)
        // The adapter's data is the Setting rows in display order; the first row's text is
        // compared with its string resource below.
        val rows = (list.adapter as SettingsFragment.SettingsAdapter).data
        assertTrue(rows.containsAll(listOf(Setting.MY_ACCOUNT, Setting.MY_COMPANY, Setting.DOC_SETTINGS, Setting.ABOUT)))
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.text)
        assertEquals(list.context.getString(rows[0].textId), first.text.toString())
        // several rows share the screen, none stretched to the list's height
        main.waitFor { list.height > 0 && list.childCount > 1 }
        // Every attached row must be shorter than the list itself, so no row has been stretched to
        // fill it.
        assertTrue((0 until list.childCount).all { list.getChildAt(it).height < list.height })
        // no row shows a button without its words
        assertTrue((0 until list.childCount).all { list.getChildAt(it).findViewById<TextView>(R.id.ctaButton).let { b -> !b.isShown || b.text.isNotBlank() } })
    }

    @Test
    fun `My account sends a password-reset link and saves a changed name to the server`() {
        val acct = openSetting(main(), Setting.MY_ACCOUNT)
        // The screen has loaded once the e-mail field shows this account's address.
        waitUntil { acct.findViewById<TextView>(R.id.userEmailTextField)?.text?.toString() == account.email }
        assertEquals(listOf("Change password"), shownTexts(acct.findViewById(R.id.updatePasswordContainer)))
        acct.click(R.id.updatePasswordContainer)
        assertEquals(UpdatePasswordMailSentActivity::class.java.name, startedScreen(acct))
        // The server records a password_reset_requested event for the account once the mail is
        // requested.
        assertTrue(TestServer.server.events(account.email).any { it.contains("password_reset_requested") })
        // Taken off the started queue, so no leftover intent remains on this activity.
        shadowOf(acct).nextStartedActivity

        acct.type(R.id.userFirstNameTextField, "Dana")
        acct.save()
        // The save reaches the server asynchronously, so the first name is polled until the new
        // value is stored; afterwards the screen finishes itself.
        waitUntil { get("users")["user"].asJsonObject["first_name"].asString == "Dana" }
        waitUntil { acct.isFinishing }
    }

    @Test
    fun `a deleted account is gone from the server and the app starts over`() {
        val acct = openFrom(main(), MyAccountActivity::class.java)
        acct.click(R.id.deleteAccountView)
        val delete = openedScreen(acct)
        // Clicking waits until the button is both shown and enabled, so the tap is not lost on a
        // disabled button.
        waitUntil { delete.findViewById<View>(R.id.deleteAccountBtn)?.let { it.isShown && it.isEnabled } == true }
        delete.click(R.id.deleteAccountBtn)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After the confirmation the app returns to its entry activity.
        assertEquals(InitializationActivity::class.java.name, startedScreen(delete))
        // The deleted account's token is refused with 401 by the v7 users endpoint.
        assertEquals(401, api("GET", "/api/v7/${account.userId}/users", token = account.token).first)
    }

    @Test
    fun `document defaults changed in Document settings are saved to the server`() {
        val docs = openSetting(main(), Setting.DOC_SETTINGS)
        // A new account's payment terms load as 30; that value marks the settings as loaded.
        waitUntil { docs.findViewById<TextView>(R.id.documentPaymentTerms)?.text?.toString() == "30" }
        // loaded: no "Try again" beside the settings
        assertTrue(!docs.findViewById<View>(R.id.documentSettingsErrorView).isShown)
        docs.type(R.id.documentPaymentTerms, "15")
        docs.type(R.id.documentFooterMessage, "Thanks for your business")
        docs.save()
        // Both values are polled together: payment terms live in the user settings, the footer on
        // the company.
        waitUntil {
            get("user_settings")["user_setting"].asJsonObject["default_payment_terms"].asInt == 15 &&
                get("companies")["company"].asJsonObject["footer"].asString == "Thanks for your business"
        }
    }

    @Test
    fun `homeowner financing turned on by default is saved to the server`() {
        val financing = openFrom(main(), HomeownerFinancingActivity::class.java)
        // The switch's starting state is read from the server, so the test flips whatever state a
        // new account starts with; after one tap the server must hold the opposite.
        val before = get("financing")["financing"].asJsonObject["financing_active"].asBoolean
        waitUntil { financing.findViewById<SwitchCompat>(R.id.financingSwitch)?.let { it.isShown && it.isChecked == before } == true }
        financing.findViewById<SwitchCompat>(R.id.financingSwitch).performClick()
        waitUntil { get("financing")["financing"].asJsonObject["financing_active"].asBoolean == !before }
    }

    @Test
    fun `homeowner financing kept on at the turn-off prompt stays on on the server`() {
        val main = main()
        // Financing is turned on through the API first, so tapping the switch asks to turn it off.
        api("PUT", "/api/v6/${account.userId}/financing", json("financing" to json("financing_active" to true)), account.token)
        val financing = openFrom(main, HomeownerFinancingActivity::class.java)
        val switch = { financing.findViewById<SwitchCompat>(R.id.financingSwitch) }
        waitUntil { switch()?.let { it.isShown && it.isChecked } == true }
        switch().performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val prompt = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(shownTexts(prompt.window!!.decorView).contains("Turn off financing?"))
        // The positive button keeps financing, so tapping it must leave the switch checked.
        val keep = prompt.getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Keep financing", keep.text.toString())
        keep.performClick()
        waitUntil { true }
        assertTrue(switch().isChecked)
        // the user comes back to the screen later, which loads the state from the server
        val again = openFrom(main, HomeownerFinancingActivity::class.java)
        waitUntil { again.findViewById<SwitchCompat>(R.id.financingSwitch)?.isShown == true }
        // The server still holds true after the screen is opened again.
        assertTrue(get("financing")["financing"].asJsonObject["financing_active"].asBoolean)
    }

    @Test
    fun `a Pro subscriber sees the subscription in My account, is offered Elite, and cancels through the store's page`() {
        val acct = openFrom(main("brarelia-pro"), MyAccountActivity::class.java)
        waitUntil { acct.findViewById<View>(R.id.subscription_details_container)?.isShown == true }
        // the monthly plan renews a month after it began
        val renews = java.time.Instant.parse(get("billing/subscriptions")["subscriptions"].asJsonArray.single().asJsonObject["subscribed_at"].asString)
            .atZone(java.time.ZoneOffset.UTC).plusMonths(1).withZoneSameInstant(java.time.ZoneId.systemDefault())
        // The renewal is subscribed_at taken in UTC, plus one month, moved to the device's zone.
        // plusMonths clamps to the month's end, so a plan begun on the 31st of a month renews on
        // the last day of a shorter following month. The month's full name is in the device
        // locale.
        val month = renews.month.getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.getDefault())
        // Any of st, nd, rd or th is accepted after the day number.
        assertTrue(acct.textOf(R.id.plan_details), acct.textOf(R.id.plan_details)
            .matches(Regex("Your plan renews on $month ${renews.dayOfMonth}(st|nd|rd|th), ${renews.year} for 9.99.")))
        assertTrue(acct.findViewById<View>(R.id.upgrade_to_elite_card).isShown)
        // A Pro account gets the Elite upgrade card and not the other upgrade card.
        assertTrue(!acct.findViewById<View>(R.id.upgrade_to_saas_card).isShown)

        acct.click(R.id.cancel_subscription)
        // The cancel screen is started for a result. Its intent is taken off the queues and the
        // activity is built from it by hand.
        val intent = startedForResult(acct) { it.component?.className == CancelSubscriptionActivity::class.java.name }
        val cancel = Robolectric.buildActivity(CancelSubscriptionActivity::class.java, intent).setup().get()
        // With no reason chosen the cancel button starts disabled.
        assertTrue(!cancel.findViewById<View>(R.id.cancel).isEnabled)
        // "Other" asks for the reason in at most 280 characters
        cancel.click(R.id.user_input)
        // 281 characters is one over the 280 limit, so cancel stays disabled; the short reason
        // typed next enables it.
        cancel.type(R.id.user_input_edit_text, "x".repeat(281))
        assertTrue(!cancel.findViewById<View>(R.id.cancel).isEnabled)
        cancel.type(R.id.user_input_edit_text, "We closed the business")
        assertTrue(cancel.findViewById<View>(R.id.cancel).isEnabled)
        cancel.click(R.id.cancel)
        val store = startedForResult(cancel) { it.action == Intent.ACTION_VIEW }
        // The store's subscription page carries the monthly product and the app's package as query
        // parameters.
        assertEquals("https://play.google.com/store/account/subscriptions?sku=pro_monthly&package=com.valvalio.android.brarelia", store.dataString)
        // back from the store, whose cancelling the server has not heard of: the screen closes and the plan stays
        shadowOf(cancel).receiveResult(store, Activity.RESULT_OK, null)
        waitUntil { cancel.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel).resultCode)
        assertTrue(get("billing/subscriptions")["subscriptions"].asJsonArray.single().asJsonObject["cancellation_date"].isJsonNull)

        // once more, cancelled on the store's page this time: the last screen says so, and its button closes it
        acct.click(R.id.cancel_subscription)
        val again = Robolectric.buildActivity(CancelSubscriptionActivity::class.java,
            startedForResult(acct) { it.component?.className == CancelSubscriptionActivity::class.java.name }).setup().get()
        // Choosing the cost reason lets cancel go straight on to the store, with no text typed.
        again.click(R.id.cost)
        again.click(R.id.cancel)
        val page = startedForResult(again) { it.action == Intent.ACTION_VIEW }
        // The server hears of the cancellation before the store's result is delivered, so on
        // return the screen shows the cancelled message.
        TestServer.server.setPlayStoreCancellation(account.email)
        shadowOf(again).receiveResult(page, Activity.RESULT_OK, null)
        again.waitFor { again.findViewById<View>(R.id.success_close)?.isShown == true }
        assertTrue(shownTexts(again.window.decorView).containsAll(listOf("Your subscription is cancelled.", "Close")))
        again.click(R.id.success_close)
        // Closing from the success message sets RESULT_OK for the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(again).resultCode)
    }

    @Test
    fun `a renamed company is saved to the server, an empty name is refused`() {
        val company = openSetting(main(), Setting.MY_COMPANY)
        waitUntil { company.findViewById<TextView>(R.id.companyNameTextField)?.isShown == true }

        company.type(R.id.companyNameTextField, "")
        company.save()
        // An empty name is refused on save with the invalid-name dialog. trim drops any whitespace
        // around the message.
        assertEquals(company.getString(R.string.validation_invalid_company_name), dialogMessage()?.trim())

        company.type(R.id.companyNameTextField, "Hale Brick & Stone")
        company.save()
        waitUntil { get("companies")["company"].asJsonObject["name"].asString == "Hale Brick & Stone" }
    }

    @Test
    fun `an Elite user's Facebook link is saved to the server`() {
        val company = openFrom(main("brarelia-pro-elite"), MyCompanyActivity::class.java)
        waitUntil { company.findViewById<TextView>(R.id.companyNameTextField)?.isShown == true }
        company.type(R.id.companyNameTextField, "Hale Brick & Stone")
        // The link is typed into the social_link field inside the facebook block.
        company.findViewById<View>(R.id.facebook).findViewById<EditText>(R.id.social_link).setText("https://www.facebook.com/halebrick")
        company.save()
        // The link is read back from the company's links endpoint and must be some link's target.
        waitUntil {
            get("companies/${account.companyId}/links")["data"].asJsonArray.any { it.asJsonObject["target"].asString == "https://www.facebook.com/halebrick" }
        }
    }

    @Test
    fun `a new tax is saved to the server and listed, a rate below one is refused`() {
        val taxes = openFrom(main(), TaxListActivity::class.java)
        taxes.click(R.id.newTaxButton)
        // The new-tax dialog appears asynchronously, so the test waits until the latest dialog
        // holds the name field.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.taxNameEditText) != null }
        val edit = ShadowDialog.getLatestDialog()
        edit.findViewById<TextView>(R.id.taxNameEditText).text = "GST"
        edit.findViewById<TextView>(R.id.taxAmountEditText).text = "0"
        edit.findViewById<View>(R.id.lightweight_dialog_positive_button).performClick()
        // A rate of 0 is below one. The positive button brings up the rate error as the latest
        // dialog instead of saving.
        waitUntil { dialogMessage() == taxes.getString(R.string.tax_amount_one_error) }

        // The same edit dialog is used again, now with a rate of 5, which is saved.
        edit.findViewById<TextView>(R.id.taxAmountEditText).text = "5"
        edit.findViewById<View>(R.id.lightweight_dialog_positive_button).performClick()
        waitUntil { get("taxes")["taxes"].asJsonArray.any { it.asJsonObject["name"].asString == "GST" } }
        // Only the start of the row's label, the tax name, is checked.
        waitUntil { taxes.findViewById<TextView>(R.id.tax_name_label)?.text?.startsWith("GST") == true }
    }

    @Test
    fun `a contract deleted in the app is gone from the server`() {
        val main = main()
        // The contract is created through the API, so the app's list has exactly one row to open.
        val id = api("POST", "/api/v6/${account.userId}/contracts", json("contract" to json("name" to "Warranty", "body" to "Two years.")),
            account.token).second["contract"].asJsonObject["id"].asLong
        val list = openFrom(main, ContractsListActivity::class.java)
        waitUntil { list.findViewById<android.widget.ListView>(R.id.contractsList)?.count == 1 }
        val rows = list.findViewById<android.widget.ListView>(R.id.contractsList)
        // performItemClick takes the row's view, its position and the adapter's item id, as a tap
        // on the first row does.
        rows.performItemClick(rows.getChildAt(0), 0, rows.adapter.getItemId(0))
        val edit = openedScreen(list)
        waitUntil { edit.findViewById<TextView>(R.id.editContractTitle)?.text?.toString() == "Warranty" }
        // The delete action is in the edit screen's menu and asks for confirmation in a platform
        // AlertDialog.
        edit.save(R.id.action_delete)
        ShadowDialog.getLatestDialog().let { (it as android.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick() }
        // The deleted contract's id must no longer be among the server's contracts.
        waitUntil { get("contracts")["contracts"].asJsonArray.none { it.asJsonObject["id"].asLong == id } }
    }

    @Test
    fun `a notification preference turned off is saved to the server`() {
        val prefs = openFrom(main(), PreferencesActivity::class.java)
        // notify_email_opened is stored as an int, 1 meaning on. before is the switch state the
        // screen should load, and the test sets the opposite.
        val before = get("user_settings")["user_setting"].asJsonObject["notify_email_opened"].asInt == 1
        waitUntil { prefs.findViewById<LabelledSwitchView>(R.id.clientOpensSwitch)?.checked == before }
        prefs.findViewById<LabelledSwitchView>(R.id.clientOpensSwitch).checked = !before
        prefs.save()
        waitUntil { (get("user_settings")["user_setting"].asJsonObject["notify_email_opened"].asInt == 1) == !before }
    }

    // a phone's height: the subscription's renewal and the sync options fit below the screen's notices
    @Test @Config(qualifiers = "h800dp")
    fun `a Pro user connects QuickBooks on its sign-in page, then syncs, a document without a client listed as an error`() {
        val main = main("brarelia-pro")
        // The app's sign-in hands the session to its web views (their cookies).
        BrareliaApplication.injectorComponent.authenticationService().login(account.email, PASSWORD).blockingAwait()
        val qb = openFrom(main, QuickbooksSyncActivity::class.java)
        waitUntil { qb.findViewById<TextView>(R.id.quickbooksIntroCTA)?.text?.toString() == qb.getString(R.string.quickbooks_sync_connect_button) }
        qb.click(R.id.quickbooksIntroCTA)
        skipUnhandled(qb)
        val web = shadowOf(qb).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        // The sign-in page's URL reaches the web activity in its web_uri extra.
        val signIn = web.getStringExtra("web_uri")!!
        assertEquals(qb.getString(R.string.url_sign_in_quickbooks), signIn)
        assertTrue(webViewLoads(signIn).contains("Connect to QuickBooks"))
        // A POST to the same sign-in URL completes the connection.
        assertTrue(webViewLoads(signIn, "POST").contains("Your QuickBooks company is connected."))

        // Two documents sent to the sync from their previews, the invoice without a client.
        val estimate = api("POST", "/api/v6/${account.userId}/estimates", json("estimate" to json("name" to "Bo")), account.token).second["estimate"].asJsonObject["id"].asLong
        // An empty invoice object gives an invoice with no client, which the sync later reports as
        // an error.
        val invoice = api("POST", "/api/v6/${account.userId}/invoices", json("invoice" to json()), account.token).second["invoice"].asJsonObject["id"].asLong
        // Both documents are queued through the v7 endpoints; their sync outcomes are read at the
        // end.
        api("POST", "/api/v7/${account.userId}/estimates/$estimate/schedule_for_quickbooks_sync", token = account.token)
        api("POST", "/api/v7/${account.userId}/invoices/$invoice/schedule_for_quickbooks_sync", token = account.token)

        // Opened again after connecting, the screen lists the sync options instead of the connect
        // button.
        val connected = openFrom(main, QuickbooksSyncActivity::class.java)
        // The sync settings (estimates, invoices), and the two documents waiting.
        waitUntil { connected.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 2 }
        // both options shown (a row that filled the list would leave room for one), each with one switch
        val options = connected.findViewById<RecyclerView>(R.id.recyclerView)
        connected.waitFor { options.childCount == 2 }
        assertTrue(shownTexts(options).containsAll(listOf("Sync estimates", "Sync invoices")))
        // Each option row must hold exactly one CompoundButton, the switch for that option.
        assertTrue((0 until options.childCount).all { viewsUnder(options.getChildAt(it), android.widget.CompoundButton::class.java).size == 1 })
        assertEquals(connected.getString(R.string.sync_now_button), connected.findViewById<TextView>(R.id.syncNowButton).text.toString())
        assertTrue(connected.findViewById<TextView>(R.id.syncNowButton).isEnabled)
        connected.click(R.id.syncNowButton)
        // Only the estimate is polled to succeeded; the invoice's failure is read from the results
        // below.
        waitUntil { get("estimates/$estimate")["estimate"].asJsonObject["quickbooks_sync_status"].asString == "succeeded" }

        val synced = openFrom(main, QuickbooksSyncActivity::class.java)
        synced.click(R.id.errorBoxView)
        // The account's first invoice is numbered #0001, and its error names the missing client.
        waitUntil { synced.findViewById<TextView>(R.id.qb_result_erred)?.text?.contains("Invoice #0001 has no client to sync it to") == true }
    }

    @Test
    fun `an unpaid user's QuickBooks screen leads to the upgrade, which shows Pro's plans`() {
        val qb = openSetting(main(), Setting.QUICKBOOKS)
        // For an unpaid account the intro button offers Pro instead of connecting.
        waitUntil { qb.findViewById<TextView>(R.id.quickbooksIntroCTA)?.text?.toString() == qb.getString(R.string.quickbooks_go_pro_btn) }
        qb.click(R.id.quickbooksIntroCTA)
        assertEquals(BrareliaProEliteActivity::class.java.name, startedScreen(qb))
        val upgrade = openedScreen(qb)
        // the store's monthly price, and the saving of the annual plan over twelve months
        upgrade.waitFor { upgrade.findViewById<View>(R.id.monthlyPlan)?.isShown == true }
        assertEquals(upgrade.getString(R.string.brarelia_pro_elite_monthly, "$9.99"), upgrade.textOf(R.id.monthlyPlan))
        // 17 is the annual saving in percent. Monthly is 12 × $9.99 = $119.88 a year, against
        // $99.99 annually: a saving of $19.89, about 16.6%, shown as 17.
        assertEquals(String.format(upgrade.getString(R.string.save_discount_by_paying_annually), 17), upgrade.textOf(R.id.discount_label))
    }

    @Test
    fun `Help opens the searchable help page`() {
        val help = openSetting(main(), Setting.HELP)
        assertTrue(help is SolvvyHelpActivity)
        // The help WebView is polled until it has loaded the chat_url resource.
        waitUntil { shadowOf(help.findViewById<WebView>(R.id.solvvy_web_view)).lastLoadedUrl == help.getString(R.string.chat_url) }
    }

    @Test
    fun `About shows the app version and opens the open-source licences`() {
        val about = openSetting(main(), Setting.ABOUT)
        waitUntil { about.findViewById<TextView>(R.id.appVersionField)?.text?.isNotEmpty() == true }
        assertEquals(listOf("Open source libraries"), shownTexts(about.findViewById(R.id.libraryAttributionRow)))
        about.click(R.id.libraryAttributionRow)
        assertEquals(LibraryAttributionActivity::class.java.name, startedScreen(about))
        // The licences screen is built from its started intent.
        openedScreen(about)
    }

    @Test
    fun `the plan tapped on the upgrade, closed in the store, leaves the user unpaid, and bought there is registered`() {
        val pro = openSetting(main(), Setting.BRARELIA_PRO)
        assertTrue(pro is BrareliaProEliteActivity)
        pro.waitFor { pro.findViewById<View>(R.id.monthlyPlan)?.isShown == true }
        assertEquals(pro.getString(R.string.brarelia_pro_elite_monthly, "$9.99"), pro.textOf(R.id.monthlyPlan))
        pro.click(R.id.upgrade)
        // the plans: the annual one chosen, with the store's yearly price
        pro.waitFor { pro.findViewById<TextView>(R.id.annualPriceSubtext)?.text?.contains("($99.99/year)") == true }
        assertTrue(pro.findViewById<android.widget.RadioButton>(R.id.annual_radio_button).isChecked)
        // the user's finger on "Monthly" chooses the monthly plan
        pro.touch(pro.findViewById(R.id.monthly_radio_button))
        assertTrue(pro.findViewById<android.widget.RadioButton>(R.id.monthly_radio_button).isChecked)
        assertTrue(!pro.findViewById<android.widget.RadioButton>(R.id.annual_radio_button).isChecked)

        // the store's purchase sheet, asked for the monthly product, which the user closes
        pro.click(R.id.next)
        val closed = "purchase failed with billing response code: ${BillingClient.BillingResponseCode.USER_CANCELED}"
        // The expected log text is built with the billing client's user-cancelled code, and the
        // same line must also name pro_monthly, the product that was asked for.
        waitUntil { ShadowLog.getLogs().any { it.msg.contains(closed) && it.msg.contains("pro_monthly") } }
        assertTrue((pro as FragmentActivity).supportFragmentManager.fragments.none { it is BrareliaProEliteSuccessFragment })
        // Nothing is registered: no feature is subscribed, no subscription exists, and the server
        // has no purchase event.
        assertTrue(get("billing/features")["features"].asJsonArray.none { it.asJsonObject["subscribed"].asBoolean })
        assertEquals(0, get("billing/subscriptions")["subscriptions"].asJsonArray.size())
        assertTrue(TestServer.server.events(account.email).none { it.startsWith("play_store_purchase") })

        // bought in the store: the purchase, whose token Google Play confirms to the server
        val purchase = BillingClient.setPurchase(pro.packageName, "pro_monthly", "play-96-${account.userId}")
        TestServer.server.setPlayStorePurchase(purchase.purchaseToken, "pro_monthly")
        // Tapping next again now completes the purchase and shows the success message.
        pro.click(R.id.next)
        pro.waitFor { pro.findViewById<TextView>(R.id.success_label)?.isShown == true }
        assertEquals(pro.getString(R.string.you_are_now_brarelia_pro), pro.textOf(R.id.success_label))
        val subscription = get("billing/subscriptions")["subscriptions"].asJsonArray.single().asJsonObject
        assertEquals("pro_monthly", subscription["plan"].asJsonObject["provider_plan_id"].asString)
        assertTrue(get("billing/features")["features"].asJsonArray.single { it.asJsonObject["name"].asString == "brarelia-pro" }.asJsonObject["subscribed"].asBoolean)
        // The purchase must end up acknowledged; the test waits for that after the server has
        // registered the subscription.
        waitUntil { purchase.isAcknowledged }
    }

    @Test
    fun `the rating prompt leads to the store review or to feedback`() {
        val main = main()
        // The prompt is started directly with a source and a question, which its label must show.
        RatingsActivity.start(main, RatingSource.WORK_ORDER_SENT, "Did Brarelia help you win the job?")
        val rating = openedScreen(main)
        waitUntil { rating.findViewById<TextView>(R.id.label)?.text?.toString() == "Did Brarelia help you win the job?" }
        rating.click(R.id.yes)
        rating.click(R.id.rateBrarelia)
        // Answering yes and then rate starts an ACTION_VIEW intent whose URI contains the app's
        // package.
        val store = shadowOf(rating).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!.contains(rating.packageName))
    }

    /** The activity [from] started for a result that [match] picks, taken off the system's queues with those before it. */
    private fun startedForResult(from: Activity, match: (Intent) -> Boolean): Intent {
        var found: Intent? = null
        waitUntil {
            // Takes activities started for a result one at a time and keeps the first whose intent
            // matches. Non-matching ones are dropped. An empty queue breaks out, so waitUntil
            // checks again later.
            while (found == null) found = shadowOf(from).nextStartedActivityForResult?.intent?.takeIf(match) ?: break
            found != null
        }
        // The same start also sits on the plain started-activity queue. Entries are dropped until
        // one equal to found under filterEquals is taken. An empty queue also ends the loop, since
        // null is not false.
        while (shadowOf(from).nextStartedActivity?.filterEquals(found) == false) Unit
        return found!!
    }

    @Test
    fun `a Pro user's logo is picked, cropped and uploaded, and the company keeps its URL`() {
        val company = openFrom(main("brarelia-pro"), MyCompanyActivity::class.java)
        waitUntil { company.findViewById<View>(R.id.companyLogoUploadPlaceholderButton)?.isShown == true }
        company.click(R.id.companyLogoUploadPlaceholderButton)
        // the system's image picker answers with an image
        val pick = startedForResult(company) { it.action == Intent.ACTION_GET_CONTENT }
        val image = Uri.parse("content://media/external/images/media/7")
        // The picked image is a 240 by 160 red PNG.
        val png = java.io.ByteArrayOutputStream().also {
            Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        shadowOf(company.contentResolver).registerInputStream(image, java.io.ByteArrayInputStream(png))
        shadowOf(company).receiveResult(pick, Activity.RESULT_OK, Intent().setData(image))

        // the cropper (it needs OpenGL) answers as it does: its result code, a cropped image file under "croppedImageUri"
        val crop = startedForResult(company) { it.component?.className == ImageCropActivity::class.java.name }
        // The cropper gets a source_image file URI whose file holds exactly the picked PNG bytes.
        assertTrue(java.io.File((crop.extras!!.get("source_image") as Uri).path!!).readBytes().contentEquals(png))
        // The cropped result is a 160 by 160 JPEG written to the cache directory.
        val cropped = java.io.File(company.cacheDir, "cropped.jpg").apply {
            outputStream().use { Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // The result code is the ordinal of SuccessfullyCropped, with the file's URI under
        // croppedImageUri.
        shadowOf(company).receiveResult(crop, ImageCropFragment.Companion.Result.SuccessfullyCropped.ordinal,
            Intent().putExtra("croppedImageUri", Uri.fromFile(cropped)))
        // The remove button appears once the cropped logo is set.
        waitUntil { company.findViewById<View>(R.id.companyLogoRemoveButton)?.isShown == true }

        company.type(R.id.companyNameTextField, "Hale Brick & Stone")
        company.save()
        // logo_url is polled until it is present, not JSON null and non-empty.
        waitUntil { get("companies")["company"].asJsonObject["logo_url"]?.takeUnless { it.isJsonNull }?.asString?.isNotEmpty() == true }
        val url = get("companies")["company"].asJsonObject["logo_url"].asString
        // The URL's path holds the logo bucket's value as a segment.
        assertTrue(url.contains("/${Bucket.LOGOS.value}/"))
        val logo = URL(url).readBytes()
        // The stored file begins FF D8, the JPEG start-of-image marker, so the uploaded logo is
        // the cropped JPEG, not the picked PNG.
        assertEquals(0xFF.toByte(), logo[0]); assertEquals(0xD8.toByte(), logo[1])
    }

    @Test
    fun `an Elite user's licence document is uploaded and kept with the company`() {
        val company = openFrom(main("brarelia-pro-elite"), MyCompanyActivity::class.java)
        waitUntil { company.findViewById<View>(R.id.license_add_button)?.isShown == true }
        // the user has allowed the app to read files
        shadowOf(company.application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        company.click(R.id.license_add_button)
        // The sheet is looked up anew on each call, because it is only added after the tap.
        val sheet = { (company as FragmentActivity).supportFragmentManager.findFragmentByTag("take_photo_or_attachment") }
        waitUntil { sheet()?.view != null }
        sheet()!!.requireView().findViewById<View>(R.id.choose_existing_file).performClick()
        // the system's file picker answers with a PDF's content URI, whose provider reports its name and size
        val pick = startedForResult(company) { it.action == Intent.ACTION_CHOOSER }
        val pdf = java.io.File(company.cacheDir, "licence.pdf").apply { writeBytes("%PDF-1.4 licence".toByteArray()) }
        val document = FileProvider.getUriForFile(company, "${company.packageName}.provider", pdf)
        shadowOf(company).receiveResult(pick, Activity.RESULT_OK, Intent().setData(document))
        // The name shown is the one the provider reports for the URI.
        waitUntil { company.findViewById<TextView>(R.id.license_file_name)?.text?.toString() == "licence.pdf" }

        company.type(R.id.companyNameTextField, "Hale Brick & Stone")
        company.save()
        // The attachment must be of type license and mention licence.pdf somewhere in its JSON.
        waitUntil {
            get("companies/${account.companyId}/attachments")["attachments"].asJsonArray
                .any { it.asJsonObject["type"].asString == "license" && it.toString().contains("licence.pdf") }
        }
        val kept = get("companies/${account.companyId}/attachments")["attachments"].asJsonArray.first { it.asJsonObject["type"].asString == "license" }
        // Downloading the kept attachment must return exactly the bytes written to the PDF.
        assertEquals("%PDF-1.4 licence", String(URL(kept.asJsonObject["url"].asString).readBytes()))
    }

    @Test
    fun `the logo's intro restores the store's purchase, registered on the server, and the logo's image is picked`() {
        val company = openFrom(main(), MyCompanyActivity::class.java)
        waitUntil { company.findViewById<View>(R.id.companyLogoUploadPlaceholderButton)?.isShown == true }
        // Pro bought in the store earlier, which the server has not been told of
        val purchase = BillingClient.setPurchase(company.packageName, "pro_monthly", "play-97-${account.userId}")
        TestServer.server.setPlayStorePurchase(purchase.purchaseToken, "pro_monthly")
        company.click(R.id.companyLogoUploadPlaceholderButton)
        // For an unpaid account the logo tap starts the upgrade intro for a result, not the image
        // picker.
        val intent = startedForResult(company) { it.component?.className == BrareliaProEliteActivity::class.java.name }
        val intro = Robolectric.buildActivity(BrareliaProEliteActivity::class.java, intent).setup().get()
        // the intro finds the store's purchase, registers it and closes subscribed
        returnResult(intro, company)
        // The intro must finish with RESULT_OK, and the server must then hold the monthly plan.
        assertEquals(Activity.RESULT_OK, shadowOf(intro).resultCode)
        val subscription = get("billing/subscriptions")["subscriptions"].asJsonArray.single().asJsonObject
        assertEquals("pro_monthly", subscription["plan"].asJsonObject["provider_plan_id"].asString)
        // the logo is unlocked: the image chooser opens
        startedForResult(company) { it.action == Intent.ACTION_GET_CONTENT }
    }
}
