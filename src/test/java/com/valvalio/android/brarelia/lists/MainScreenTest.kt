/*
 * Robolectric tests that drive the main screen against the test server. Each test signs up a fresh
 * user and seeds estimates or invoices through that user's API calls, and this seeding must come
 * before startMain, whose start imports the account's data. Each test then starts the main screen
 * and polls with waitFor until the title, the shown texts, the started intents or the visible
 * fragments match. The private helpers read what is on screen: estimate posts one estimate and
 * returns its server id, shown searches only the visible views of the estimates page, and
 * startedScreen skips the main screen's own intents in the started-activity queue.
 */
package com.valvalio.android.brarelia.lists

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.presentation.controllers.entry.InitializationActivity
import com.valvalio.android.brarelia.presentation.refactoring.tutorial.OnboardingTutorialDialogFragment
import com.valvalio.android.brarelia.network.SignedInUser
import com.valvalio.android.brarelia.network.shownTexts
import com.valvalio.android.brarelia.network.startMain
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.document.edit.DocumentEditFragment
import com.valvalio.android.brarelia.presentation.refactoring.main.MainActivity
import com.valvalio.android.brarelia.presentation.refactoring.invoices.InvoiceListFragment
import com.valvalio.android.brarelia.presentation.refactoring.estimates.EstimateListFragment
import com.valvalio.android.brarelia.testing.TestServer
import com.valvalio.android.brarelia.testing.waitFor
import com.valvalio.android.brarelia.testing.waitUntil
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteActivity
import com.valvalio.android.brarelia.utils.FragmentTarget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.valvalio.android.brarelia.testing.AppTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf

// The main screen, the estimate and invoice lists and what they start.

private fun estimate(user: SignedInUser, name: String): Long =
    user.api("POST", "estimates", """{"estimate":{"name":"$name"}}""").getAsJsonObject("estimate").get("id").asLong

/** The shown view of [id] on the estimates page: the pages and their components hold several views of one id. */
private fun MainActivity.shown(id: Int): View? = findViewById<View>(R.id.estimateListContainerView)?.let { page ->
    fun find(v: View): View? = if (!v.isShown) null else if (v.id == id) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    // Depth-first search that drops any subtree that is not shown, so a view carrying [id] in an
    // off-screen page or a hidden component never matches. The first shown match in child order
    // wins, and the result is null when the estimates page is absent or no shown view has the id.
    find(page)
}

/** The next screen started after the main screen itself (the start also records its permission request). */
private fun MainActivity.startedScreen(): Intent? = generateSequence { shadowOf(this).nextStartedActivityForResult?.intent }
    .firstOrNull { it.component != null && it.component!!.className != MainActivity::class.java.name }

/**
 * Collects the texts of every shown TextView under the window's decor view, so the toolbar title,
 * banners and list rows all count; the tests only check these with in, count and any.
 */
private fun texts(activity: MainActivity) = shownTexts(activity.window.decorView)

/**
 * LazyApplication ON is needed because SignedInUser.signUp grants the manifest's install-time
 * permissions before the application starts.
 */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MainScreenTest {
    /** The tabs, and the title names the tab that shows. */
    @Test
    fun mainScreenShowsFiveTabsAndOpensTheClientsTab() {
        // signUp also stores the session in the user context, so the main screen opens as this
        // user.
        SignedInUser.signUp()
        val activity = startMain()
        val tabs = activity.findViewById<BottomNavigationView>(R.id.tabView)
        // Waits for both the pager's adapter and the estimates title, because the estimates tab is
        // the one selected when the screen starts.
        activity.waitFor { activity.findViewById<ViewPager>(R.id.view_pager).adapter != null &&
            activity.title == activity.getString(R.string.nav_estimates_title) }
        assertEquals("Estimates", activity.title)
        assertEquals(5, tabs.menu.size())
        // Setting selectedItemId switches the tab; the title changes asynchronously, which is why
        // each switch is followed by a wait.
        tabs.selectedItemId = R.id.clientMv
        activity.waitFor { activity.title == activity.getString(R.string.nav_label_clients) }
        tabs.selectedItemId = R.id.settingsMv
        activity.waitFor { activity.title == activity.getString(R.string.nav_settings_title) }
        assertEquals("Settings", activity.title)
    }

    @Test
    fun approvedEstimateShowsInTheApprovedTabOnly() {
        val user = SignedInUser.signUp()
        estimate(user, "Pending Pat")
        val approved = estimate(user, "Approved Amy")
        // The approval status is set through API version 8, the only call in this file that does
        // not use the default version 6.
        user.api("PUT", "estimates/$approved/approval_status", """{"data":{"approval_status":"approved"}}""", 8)
        val activity = startMain()
        // At start the first tab lists pending estimates, so Pat shows and Amy does not.
        activity.waitFor { "Pending Pat" in texts(activity) }
        assertFalse("Approved Amy" in texts(activity))
        (activity.shown(R.id.tab_layout) as TabLayout).getTabAt(1)!!.select()
        activity.waitFor { "Approved Amy" in texts(activity) && "Pending Pat" !in texts(activity) }
    }

    @Test
    fun searchKeepsTheMatchingEstimatesAndANoMatchLeavesNoRows() {
        val user = SignedInUser.signUp()
        estimate(user, "Pat Smith")
        estimate(user, "Quinn Jones")
        val activity = startMain()
        activity.waitFor { texts(activity).containsAll(listOf("Pat Smith", "Quinn Jones")) }
        // The search item comes from the options menu that Robolectric records, and expanding it
        // creates its SearchView action view.
        val search = shadowOf(activity).optionsMenu.findItem(R.id.action_search)
        search.expandActionView()
        val field = search.actionView as androidx.appcompat.widget.SearchView
        // setQuery with submit false filters as the text changes, and the lowercase query quinn
        // must still keep Quinn Jones.
        field.setQuery("quinn", false)
        activity.waitFor { "Quinn Jones" in texts(activity) && "Pat Smith" !in texts(activity) }
        // A query matching no name must leave neither row shown.
        field.setQuery("nobody", false)
        activity.waitFor { "Quinn Jones" !in texts(activity) && "Pat Smith" !in texts(activity) }
    }

    @Test
    fun invoiceListShowsTheInvoiceAndItsMonthlySummary() {
        val user = SignedInUser.signUp()
        // One Deck item at quantity 1 and price 150 gives an invoice total of 150, which the list
        // shows as 150.00.
        user.api("POST", "invoices", """{"invoice":{"name":"Ivy Invoice","invoice_items":[{"name":"Deck","quantity":1,"price":150}]}}""")
        val activity = startMain()
        activity.waitFor { activity.findViewById<ViewPager>(R.id.view_pager).adapter != null }
        activity.findViewById<BottomNavigationView>(R.id.tabView).selectedItemId = R.id.invoiceMv
        // At least two shown texts must contain 150.00: one in the invoice row and one in the
        // monthly summary.
        activity.waitFor { "Ivy Invoice" in texts(activity) && texts(activity).count { "150.00" in it } >= 2 }
    }

    /** The + button opens the edit screen, and the estimate saved there is listed as pending. */
    @Test
    fun newEstimateOpensTheEditScreenForAUserWithCreditsAndTheSavedOneIsPending() {
        SignedInUser.signUp()
        val activity = startMain()
        // The + button id occurs on several pages, so the wait is for the visible one on the
        // estimates page.
        activity.waitFor { activity.shown(R.id.fab) != null }
        activity.shown(R.id.fab)!!.performClick()
        var started: Intent? = null
        // The intent is captured inside the poll because startedScreen consumes the queue, and a
        // second call would not return the same intent.
        activity.waitFor { activity.startedScreen()?.also { started = it } != null }
        assertEquals(FragmentTarget.ESTIMATE_EDIT_FRAGMENT,
            started!!.getParcelableExtra<FragmentTarget>(BrareliaFullscreenActivity.TARGET_FRAGMENT_FIELD))

        @Suppress("UNCHECKED_CAST")
        val edit = Robolectric.buildActivity(Class.forName(started!!.component!!.className) as Class<androidx.fragment.app.FragmentActivity>, started).setup().get()
        // Waits until the edit fragment holds a model before pressing save.
        edit.waitFor { edit.supportFragmentManager.fragments.filterIsInstance<DocumentEditFragment>().firstOrNull()?.modelUnderEdit != null }
        shadowOf(edit).clickMenuItem(R.id.saveDocumentButton)
        // The edit screen finishing is the sign that the save has completed.
        edit.waitFor { edit.isFinishing }
        // The Pending tab (the first) lists it: its row reads "<date> · #0001".
        val again = startMain()
        again.waitFor { texts(again).any { it.endsWith(" · #0001") } }
    }

    @Test
    fun newEstimateWithNoCreditsLeftLeadsToTheUpgradeScreen() {
        val user = SignedInUser.signUp()
        // A usage limit of 0 leaves the user no documents, so the + button starts the upgrade
        // screen instead of the edit screen.
        TestServer.server.setUsageLimit(user.email, 0)
        val activity = startMain()
        activity.waitFor { activity.shown(R.id.fab) != null }
        activity.shown(R.id.fab)!!.performClick()
        var started: Intent? = null
        activity.waitFor { activity.startedScreen()?.also { started = it } != null }
        assertEquals(BrareliaProEliteActivity::class.java.name, started!!.component!!.className)
    }

    @Test
    fun userOnTheDocumentLimitSeesTheCreditsLeftBanner() {
        val user = SignedInUser.signUp()
        // With a limit of 3 and no documents created yet, the banner must read 3 left.
        TestServer.server.setUsageLimit(user.email, 3)
        val activity = startMain()
        activity.waitFor { "3 free documents left this month." in texts(activity) }
    }

    /** An invoice past its due date brings the overdue banner to the Invoices list. */
    @Test
    fun overdueInvoiceShowsTheOverdueBannerOnTheInvoicesList() {
        val user = SignedInUser.signUp()
        // With days_to_pay at 0 the invoice is due at once. The PUT below, sent with no body, then
        // issues it by email.
        val id = user.api("POST", "invoices", """{"invoice":{"name":"Ivy Invoice","days_to_pay":0}}""").getAsJsonObject("invoice").get("id").asLong
        user.api("PUT", "invoices/$id/issued/email")
        val activity = startMain()
        activity.waitFor { activity.findViewById<ViewPager>(R.id.view_pager).adapter != null }
        activity.findViewById<BottomNavigationView>(R.id.tabView).selectedItemId = R.id.invoiceMv
        activity.waitFor { "Ivy Invoice" in texts(activity) && "You have overdue invoices. Send a payment reminder." in texts(activity) }
    }

    /** The overdue banner looks among the unpaid invoices: twenty newer paid ones do not hide an older overdue one. */
    @Test
    fun overdueInvoiceBehindTwentyPaidOnesStillShowsTheOverdueBanner() {
        val user = SignedInUser.signUp()
        val id = user.api("POST", "invoices", """{"invoice":{"name":"Ivy Invoice","days_to_pay":0}}""").getAsJsonObject("invoice").get("id").asLong
        user.api("PUT", "invoices/$id/issued/email")
        // Each pass creates one invoice and records a 100-cent cash payment on it, which leaves 20
        // paid invoices created after Ivy.
        repeat(20) {
            val paid = user.api("POST", "invoices", """{"invoice":{"name":"Paid Pete $it"}}""").getAsJsonObject("invoice").get("id").asLong
            user.api("POST", "invoices/$paid/transactions/payments", """{"payment":{"amount_cents":100,"method":"cash"}}""")
        }
        val activity = startMain()
        activity.waitFor { activity.findViewById<ViewPager>(R.id.view_pager).adapter != null }
        activity.findViewById<BottomNavigationView>(R.id.tabView).selectedItemId = R.id.invoiceMv
        activity.waitFor { "Ivy Invoice" in texts(activity) && "You have overdue invoices. Send a payment reminder." in texts(activity) }
    }

    @Test
    fun formerWePayUserIsOfferedPayPalInTheBottomSheet() {
        val user = SignedInUser.signUp()
        // Sets the account on the test server as a WePay one; the main screen must then show the
        // PayPal bottom sheet.
        TestServer.server.setWePayAccount(user.email)
        val activity = startMain()
        activity.waitFor { activity.findViewById<View>(R.id.paypal_bottom_sheet_container).isShown }
    }

    @Test
    fun tappingAnEstimateRowOpensItsPreview() {
        val user = SignedInUser.signUp()
        // Keeps the whole estimate object, because the test needs both its id and its doc_id.
        val created = user.api("POST", "estimates", """{"estimate":{"name":"Pending Pat"}}""").getAsJsonObject("estimate")
        val id = created.get("id").asLong
        val activity = startMain()
        activity.waitFor { "Pending Pat" in texts(activity) }
        val list = activity.shown(R.id.recyclerView) as RecyclerView
        // Searches only the children the RecyclerView currently has, and picks the row whose shown
        // texts include the name.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { "Pending Pat" in shownTexts(it) }
        val dateText = row.findViewById<TextView>(R.id.dateLabel).text.toString()
        // The date label must end in " · #" followed by the server's doc_id. The doc_id is escaped
        // so that it is matched literally, and the leading date part only has to be non-empty.
        assertTrue(dateText, dateText.matches(Regex(".+ · #" + Regex.escape(created.get("doc_id").asString))))
        row.performClick()
        // This read does not poll, so the click must already have queued the start; if nothing was
        // queued, the non-null assertion fails.
        val started = activity.startedScreen()!!
        assertEquals(FragmentTarget.ESTIMATE_PREVIEW_FRAGMENT,
            started.getParcelableExtra<FragmentTarget>(BrareliaFullscreenActivity.TARGET_FRAGMENT_FIELD))
        // -1 is the default for a missing extra, so an intent without the id fails this
        // comparison.
        assertEquals(id, started.getLongExtra("DOCUMENT_ID", -1))
    }

    @Test
    fun deepLinkOpensTheInvoicesTab() {
        SignedInUser.signUp()
        val start = Robolectric.buildActivity(InitializationActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("brarelia://invoices"))).setup().get()
        var next: Intent? = null
        // The forwarded intent is captured inside the poll because nextStartedActivity removes it
        // from the queue.
        waitUntil { shadowOf(start).nextStartedActivity?.also { next = it } != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        // Passing the captured intent makes startMain skip its launcher start and build the main
        // screen from that intent.
        val activity = startMain(next)
        // The invoice list fragment having its menu visible marks it as the current pager page.
        activity.waitFor { activity.supportFragmentManager.fragments.any { it is InvoiceListFragment && it.isMenuVisible } }
    }

    /** After a deep link has opened the Invoices tab, the Estimates tab still shows the estimates. */
    @Test
    fun estimatesTabListsTheEstimatesAfterADeepLinkToInvoices() {
        val user = SignedInUser.signUp()
        estimate(user, "Pending Pat")
        val start = Robolectric.buildActivity(InitializationActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("brarelia://invoices"))).setup().get()
        var next: Intent? = null
        waitUntil { shadowOf(start).nextStartedActivity?.also { next = it } != null }
        val activity = startMain(next)
        activity.waitFor { activity.supportFragmentManager.fragments.any { it is InvoiceListFragment && it.isMenuVisible } }
        // Switching back must bring the estimates list forward, showing data that was imported
        // while the deep link had the invoices page current.
        activity.findViewById<BottomNavigationView>(R.id.tabView).selectedItemId = R.id.estimateMv
        activity.waitFor { activity.title == activity.getString(R.string.nav_estimates_title) &&
            activity.supportFragmentManager.fragments.any { it is EstimateListFragment && it.isMenuVisible } &&
            "Pending Pat" in texts(activity) }
    }

    @Test
    fun firstRunShowsTheOnboardingTutorial() {
        SignedInUser.signUp()
        // Setting the show_onboarding_tutorial preference before the start makes the main screen
        // add the tutorial dialog under the tag DIALOG.
        DataComponent.component().preferenceStore().setBoolean("show_onboarding_tutorial", true)
        val activity = startMain()
        activity.waitFor { activity.supportFragmentManager.findFragmentByTag("DIALOG") is OnboardingTutorialDialogFragment }
    }
}
