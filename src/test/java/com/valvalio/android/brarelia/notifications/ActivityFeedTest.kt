/*
 * Robolectric tests of the activity feed against the test server. The first test logs out, puts a
 * server account's ids and token into the user context, and runs the launcher start so the
 * account's data is imported. It then records a payment, opens the main screen straight on the
 * feed, taps the first row and polls the v7 activities endpoint until the first entry has read_at
 * set. The second test signs up, starts the main screen and delivers a push through the Firebase
 * messaging service. It then advances the main looper until the toolbar's feed badge shows and the
 * push_received flag reads false.
 */
package com.valvalio.android.brarelia.notifications

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonParser
import com.valvalio.android.brarelia.BrareliaFirebaseMessagingService
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.network.SignedInUser
import com.valvalio.android.brarelia.network.startMain
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.ActivityFeedDestination
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.activityfeed.ActivityFeedFragment
import com.valvalio.android.brarelia.presentation.refactoring.main.MainActivity
import com.valvalio.android.brarelia.signin.api
import com.valvalio.android.brarelia.signin.launchApp
import com.valvalio.android.brarelia.signin.startedClass
import com.valvalio.android.brarelia.signin.serverAccount
import com.valvalio.android.brarelia.signin.startProcess
import com.valvalio.android.brarelia.testing.waitFor
import com.valvalio.android.brarelia.testing.waitUntil
import com.valvalio.android.brarelia.utils.FragmentTarget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.valvalio.android.brarelia.testing.AppTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import java.time.Duration

/** The activity feed lists the account's events, and opening one marks the feed read. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ActivityFeedTest {

    @Test
    fun `a payment shows in the feed, and tapping it opens the invoice and marks the feed read`() {
        val app: Application = startProcess()
        // Logging out first drops any stored session, so the user context ends up holding only the
        // server account set next.
        BrareliaApplication.injectorComponent.authenticationService().logout()
        val account = serverAccount()
        BrareliaApplication.injectorComponent.userContext().from(account.companyId, account.userId, account.token)
        // The start imports the account's data, then goes on to the main screen.
        startedClass(launchApp())
        val (_, created) = api("POST", "/api/v6/${account.userId}/invoices", JsonParser.parseString(
            """{"invoice":{"name":"Bo","invoice_items":[{"name":"Tile","price":200,"quantity":1}]}}""").asJsonObject, account.token)
        val invoiceId = created["invoice"].asJsonObject["id"].asLong
        // 15000 cents is the 150.00 USD that the first feed row's text must show.
        api("POST", "/api/v6/${account.userId}/invoices/$invoiceId/transactions/payments",
            JsonParser.parseString("""{"payment":{"amount_cents":15000,"method":"cash"}}""").asJsonObject, account.token)

        // Putting MainActivity.arguments(ActivityFeedDestination) into the extras makes the main
        // screen open on the feed page.
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtras(MainActivity.arguments(ActivityFeedDestination))).setup().get() as FragmentActivity
        // The system's part: the user allows notifications when the main screen asks.
        val asked = shadowOf(main).lastRequestedPermission
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        fun feed() = main.supportFragmentManager.fragments.filterIsInstance<ActivityFeedFragment>().firstOrNull()?.view
        // The adapter's item count becomes non-zero only once the feed has loaded from the server.
        waitUntil { (feed()?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0) > 0 }
        val list = feed()!!.findViewById<RecyclerView>(R.id.recyclerView)
        // The feed's page sits in the main screen's pager: lay the list out as the screen would.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        // Position 0 has no view holder until the list is measured and laid out.
        list.layout(0, 0, 1080, 1920)
        // The row at position 0 must carry the payment text, ending with the invoice's doc_id from
        // the server.
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Payment of 150.00 USD recorded on invoice #${created["invoice"].asJsonObject["doc_id"].asString}.",
            row.findViewById<TextView>(R.id.text).text.toString())

        row.findViewById<View>(R.id.clickableContainer).performClick()
        // The main screen starts its own screens too (its prompts); the row's tap opens the full-screen preview.
        var opened: Intent? = null
        waitUntil {
            // Each pass takes intents off the queue and keeps the first one with a target
            // fragment. The ?: opened part keeps an earlier find when a later pass finds nothing.
            opened = generateSequence { shadowOf(main).nextStartedActivity }
                .firstOrNull { it.hasExtra(BrareliaFullscreenActivity.TARGET_FRAGMENT_FIELD) } ?: opened
            opened != null
        }
        assertEquals(FragmentTarget.INVOICE_PREVIEW_FRAGMENT, opened!!.extras!!.getParcelable<FragmentTarget>(BrareliaFullscreenActivity.TARGET_FRAGMENT_FIELD))
        assertEquals(invoiceId, opened!!.extras!!.getLong("DOCUMENT_ID"))
        // The poll reads the first entry of the v7 activities list until its read_at is no longer
        // JSON null.
        waitUntil { !api("GET", "/api/v7/${account.userId}/activities", token = account.token).second["activities"]
            .asJsonArray[0].asJsonObject["read_at"].isJsonNull }
    }

    @Test
    fun `a push about a new payment shows the activity feed badge, and the push counts as handled`() {
        val user = SignedInUser.signUp()
        val main = startMain()
        // Both helpers read the options menu that Robolectric records, and their null-safe calls
        // make them come out false or null until the menu exists.
        fun feedItem() = shadowOf(main).optionsMenu?.findItem(R.id.activity_feed_menu)
        fun badgeShown() = feedItem()?.actionView?.findViewById<View>(R.id.badge)?.visibility == View.VISIBLE
        // The first load: the toolbar shows the activity feed's item, with nothing new on it.
        main.waitFor { feedItem()?.isVisible == true }
        assertFalse(badgeShown())

        val invoice = user.api("POST", "invoices", """{"invoice":{"name":"Bo","invoice_items":[{"name":"Tile","price":200,"quantity":1}]}}""")
            .getAsJsonObject("invoice").get("id").asLong
        // A 15000-cent cash payment on the new invoice creates the event that the push below
        // reports.
        user.api("POST", "invoices/$invoice/transactions/payments", """{"payment":{"amount_cents":15000,"method":"cash"}}""")
        // A service built by Robolectric is handed a RemoteMessage whose payload data holds the
        // notification JSON.
        Robolectric.buildService(BrareliaFirebaseMessagingService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("sender@fcm").addData("payload",
                """{"notification_id":8,"title":"Payment received","message":"Payment of 150.00 USD recorded"}""").build())
        // The main screen takes the push in 3 s after it arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The badge must become visible only after the push has been taken in.
        main.waitFor { badgeShown() }
        // Taken in, the push is no longer pending for the screen's next refresh.
        assertFalse(BrareliaApplication.injectorComponent.preferenceStore().getBoolean("push_received", false)!!)
    }
}
