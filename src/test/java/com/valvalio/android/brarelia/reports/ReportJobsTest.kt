/*
 * Drives the reports overview and the detailed reports end to end against the test server. Each
 * test gets a fresh server account, seeds documents through the account's REST API, then opens the
 * overview screen and reads its views. Setup runs in a fixed order: the process starts, any
 * session is logged out, the new account goes into the user context, the app is launched to its
 * main screen, and the subscription use case is awaited. The post helper checks the status of each
 * seeding call. The overview helper blocks until the revenue figure is filled in, so assertions
 * run only on a loaded screen.
 */
package com.valvalio.android.brarelia.reports

import android.app.Activity
import android.app.Application
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteActivity
import com.valvalio.android.brarelia.signin.PASSWORD
import com.valvalio.android.brarelia.signin.ServerAccount
import com.valvalio.android.brarelia.signin.api
import com.valvalio.android.brarelia.signin.click
import com.valvalio.android.brarelia.signin.launchApp
import com.valvalio.android.brarelia.signin.serverAccount
import com.valvalio.android.brarelia.signin.startProcess
import com.valvalio.android.brarelia.signin.startedClass
import com.valvalio.android.brarelia.signin.webViewLoads
import com.valvalio.android.brarelia.testing.waitFor
import com.valvalio.android.brarelia.testing.TestServer
import com.valvalio.android.brarelia.testing.waitUntil
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.reports.details.ReportDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.valvalio.android.brarelia.testing.AppTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** The reports overview, computed by the server from the user's documents, and the detailed reports. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ReportJobsTest {

    /**
     * Set in the setup before each test; post and the tests build their API paths and tokens from
     * it.
     */
    private lateinit var account: ServerAccount

    @Before
    fun signedIn() {
        startProcess()
        // Logging out first means no earlier session remains when this test's account is put into
        // the user context.
        BrareliaApplication.injectorComponent.authenticationService().logout()
        account = serverAccount()
        // The user context takes the new account's company, user and token before launch, so the
        // app starts as this account.
        BrareliaApplication.injectorComponent.userContext().from(account.companyId, account.userId, account.token)
        // The start imports the account's data, then goes on to the main screen.
        startedClass(launchApp())
        // Blocks until the subscription use case's get(true) completes, so none of it is still
        // running when a test begins.
        BrareliaApplication.injectorComponent.brareliaProUseCase().get(true).blockingGet()
    }

    /**
     * Parses the body into a JSON object and POSTs it with the account's token. Any status other
     * than 200 throws IllegalStateException naming the path, status and response. Otherwise the
     * parsed response body is returned, so callers can read ids out of it.
     */
    private fun post(path: String, body: String) =
        api("POST", "/api/v6/${account.userId}/$path", JsonParser.parseString(body).asJsonObject, account.token).also {
            check(it.first == 200) { "$path: ${it.first} ${it.second}" }
        }.second

    /** Settings > Reports opens the overview; returns its host once the figures are shown. */
    private fun overview(): Activity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The overview fragment is hosted in the fullscreen activity chosen by FragmentTarget,
        // which setup() takes through its lifecycle.
        val host = Robolectric.buildActivity(BrareliaFullscreenActivity::class.java,
            BrareliaFullscreenActivity.getIntent(app, FragmentTarget.REPORT_OVERVIEW_FRAGMENT)).setup().get()
        // The revenue field stays blank until the figures arrive, so a non-blank value marks the
        // screen as loaded.
        waitUntil { host.findViewById<TextView>(R.id.yearToDateRevenue)?.text?.isNotBlank() == true }
        return host
    }

    @Test
    fun `the overview shows the closing rate and payments computed from the user's documents`() {
        // Two estimates are created and only this first one is approved, so one of two is won: a
        // closing rate of 1/2, shown as 50.
        val approved = post("estimates", """{"estimate":{"name":"Bo","estimate_items":[{"name":"Tile","price":100,"quantity":1}]}}""")["estimate"].asJsonObject
        post("estimates", """{"estimate":{"name":"Cy","estimate_items":[{"name":"Tile","price":100,"quantity":1}]}}""")
        // The approval goes through api directly, so its status is not checked the way post checks
        // it.
        api("PUT", "/api/v6/${account.userId}/estimates/${approved["id"].asLong}/approval_status",
            JsonParser.parseString("""{"data":{"approval_status":"approved"}}""").asJsonObject, account.token)
        val invoice = post("invoices", """{"invoice":{"name":"Bo","invoice_items":[{"name":"Tile","price":200,"quantity":1}]}}""")["invoice"].asJsonObject
        // The invoice totals 200 and the payment is 15000 cents, that is 150.00; the revenue shown
        // is the payment, $150.00, not the invoiced 200.
        post("invoices/${invoice["id"].asLong}/transactions/payments", """{"payment":{"amount_cents":15000,"method":"cash"}}""")

        val host = overview()
        assertEquals("$150.00", host.findViewById<TextView>(R.id.yearToDateRevenue).text.toString())
        // Only checks that the description contains 50, matching the one approved estimate out of
        // two.
        assertTrue(host.findViewById<TextView>(R.id.jobWinningDescription).text.contains("50"))
    }

    @Test
    fun `an unpaid user's tap on a detailed report reaches the upgrade screen`() {
        val host = overview()
        // No subscription is set for this account, so the tap must start the upgrade activity
        // instead of the details.
        host.click(R.id.revenueContainer)
        assertEquals(BrareliaProEliteActivity::class.java.name, startedClass(host))
    }

    @Test
    fun `an Elite user's tap opens the detailed reports on the tapped tab, whose page shows the user's figures`() {
        // The app's sign-in hands the session to its web views (their cookies).
        BrareliaApplication.injectorComponent.authenticationService().login(account.email, PASSWORD).blockingAwait()
        post("invoices", """{"invoice":{"name":"Bo","invoice_items":[{"name":"Tile","price":200,"quantity":1}]}}""")
        // The server's subscription changes after setup, so get(true) runs again before the
        // overview opens.
        TestServer.server.setSubscription(account.email, "brarelia-pro-elite")
        BrareliaApplication.injectorComponent.brareliaProUseCase().get(true).blockingGet()
        val host = overview()
        host.click(R.id.invoicesContainer)
        // The tap only queues the details intent. It is taken off the queue here and the activity
        // is built from it by hand.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(ReportDetailsActivity::class.java.name, intent.component!!.className)
        val details = Robolectric.buildActivity(ReportDetailsActivity::class.java, intent).setup().get()
        // The invoices tab is page index 2 of the pager, so currentItem 2 means the details opened
        // on the tapped tab.
        waitUntil { details.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewpager)?.currentItem == 2 }

        var loaded: String? = null
        // FragmentStateAdapter tags its fragments "f" plus the item id, so "f2" is the invoices
        // page. The check repeats until that fragment's WebView has loaded a URL.
        details.waitFor { loaded = (details.supportFragmentManager.findFragmentByTag("f2")?.view as? WebView)?.let { shadowOf(it).lastLoadedUrl }; loaded != null }
        assertEquals(details.getString(R.string.url_invoices_report), loaded)
        val page = webViewLoads(loaded!!)
        // The fetched page must list the 200.00 invoiced earlier in this test as this month's
        // figure.
        assertTrue(page, page.contains("<td>Invoiced this month</td><td>200.00 USD</td>"))
    }
}
