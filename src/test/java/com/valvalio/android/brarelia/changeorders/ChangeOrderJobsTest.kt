/*
 * Runs the change-order screens end to end under Robolectric against the test server's HTTP API.
 * signedOut creates a fresh account and one invoice before each test and stores them in app,
 * account and invoiceId; each test then calls start, may seed change orders with
 * serverChangeOrder, and reaches the list through fromPreview, so seeding has to come before
 * fromPreview for the list to load them. Screens load asynchronously, so each step waits with
 * waitUntil before it reads or taps, and several tests check the server's copy through
 * serverChangeOrders as well as what the screen shows.
 */
package com.valvalio.android.brarelia.changeorders

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.leinardi.android.speeddial.FabWithLabelView
import com.leinardi.android.speeddial.SpeedDialView
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.document.preview.DocumentPreviewFragment
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteActivity
import com.valvalio.android.brarelia.network.shownTexts
import com.valvalio.android.brarelia.network.shownToolbars
import com.valvalio.android.brarelia.signin.ServerAccount
import com.valvalio.android.brarelia.signin.api
import com.valvalio.android.brarelia.signin.launchApp
import com.valvalio.android.brarelia.signin.startedClass
import com.valvalio.android.brarelia.signin.serverAccount
import com.valvalio.android.brarelia.signin.startProcess
import com.valvalio.android.brarelia.testing.TestServer
import com.valvalio.android.brarelia.testing.waitUntil
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.changeorders.create.ChangeOrderEditActivity
import com.valvalio.android.changeorders.list.ChangeOrdersListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.valvalio.android.brarelia.testing.AppTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** An invoice's change orders, from the invoice preview's speed dial, against stubs/server. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ChangeOrderJobsTest {

    private lateinit var app: Application
    private lateinit var account: ServerAccount
    /**
     * 0 until signedOut stores the id the server gave the new invoice; coPath and fromPreview
     * build their paths from it.
     */
    private var invoiceId = 0L

    /** A new user (its email confirmed, as the server makes it) with one invoice on the server; the app is started by [start]. */
    @Before
    fun signedOut() {
        app = startProcess()
        // Logging out first means start signs in only the account made below.
        BrareliaApplication.injectorComponent.authenticationService().logout()
        account = serverAccount()
        // Only the body is used here; the status is not checked.
        val (_, body) = api("POST", "/api/v6/${account.userId}/invoices", JsonParser.parseString(
            """{"invoice":{"name":"Bo Plumbing","email":"bo@example.com","invoice_items":[{"name":"Tile","price":100,"quantity":2}]}}""").asJsonObject, account.token)
        invoiceId = body["invoice"].asJsonObject["id"].asLong
    }

    /**
     * Signs the user in and starts the app, which imports the account's data and goes on to the main screen. An Elite
     * subscription is set before the start, so that every billing call of the app (the import's and the screens') sees it.
     */
    private fun start(elite: Boolean) {
        // The plan is attached to the account's email on the test server.
        if (elite) TestServer.server.setSubscription(account.email, "brarelia-pro-elite")
        // Stores the company, user and token so the app starts as this signed-in user.
        BrareliaApplication.injectorComponent.userContext().from(account.companyId, account.userId, account.token)
        val start = launchApp()
        startedClass(start)
        // Takes the activity the start screen launched off the started-activity queue, so later
        // peekNextStartedActivity waits see only starts the test itself causes.
        shadowOf(start).nextStartedActivity
        // blockingGet holds the test until this use case's call has finished.
        BrareliaApplication.injectorComponent.brareliaProUseCase().get(true).blockingGet()
    }

    /**
     * Change orders live under the invoice on the v8 API, while invoices themselves use v6.
     */
    private val coPath get() = "/api/v8/${account.userId}/invoices/$invoiceId/change_orders"

    /**
     * api returns the status and the parsed body; the list is the body's data array.
     */
    private fun serverChangeOrders(): JsonArray = api("GET", coPath, token = account.token).second["data"].asJsonArray

    /** A change order of lines (rate in cents, quantity); a negative rate is a deduction, sent as the app sends one. */
    private fun serverChangeOrder(vararg lines: Pair<Int, Int>) {
        // Each pair becomes one line item with the rate's absolute value and its sign in positive,
        // e.g. -2500 to 1 gives rate_cents 2500, quantity 1, positive false.
        val items = lines.joinToString(",") { (cents, qty) ->
            """{"name":"Extra","rate_cents":${Math.abs(cents)},"quantity":$qty,"positive":${cents >= 0}}""" }
        // check throws unless the server answered 200, so a failed seed stops the test here rather
        // than at a later assertion.
        check(api("POST", coPath, JsonParser.parseString("""{"data":{"line_items":[$items]}}""").asJsonObject, account.token).first == 200)
    }

    /** Opens the invoice's preview and taps "Change order" in its speed dial; returns the activity it started. */
    private fun fromPreview(): Activity {
        // The preview arguments take the invoice's doc_id, read from the server's copy.
        val doc = api("GET", "/api/v6/${account.userId}/invoices/$invoiceId", token = account.token).second["invoice"].asJsonObject
        val intent = BrareliaFullscreenActivity.getIntent(app, FragmentTarget.INVOICE_PREVIEW_FRAGMENT,
            DocumentPreviewFragment.arguments(invoiceId, doc["doc_id"].asString))
        @Suppress("UNCHECKED_CAST")
        val host = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup().get()
        // The shown pdfView marks the preview as loaded; the preview fragment may sit inside child
        // fragments, hence the recursive search.
        waitUntil { preview(host.supportFragmentManager.fragments)?.view?.findViewById<View>(R.id.pdfView)?.isShown == true }
        val dial = preview(host.supportFragmentManager.fragments)!!.requireView().findViewById<SpeedDialView>(R.id.speedDialView)
        // Opening the dial first exposes its items before the change-order one is tapped.
        dial.open()
        dial.findViewById<FabWithLabelView>(R.id.sdi_change_order).fab.performClick()
        waitUntil { shadowOf(host).peekNextStartedActivity() != null }
        val list = shadowOf(host).nextStartedActivity
        assertEquals(ChangeOrdersListActivity::class.java.name, list.component!!.className)
        // The list is built from the very intent the preview started, so it receives what the
        // preview put in it.
        return Robolectric.buildActivity(ChangeOrdersListActivity::class.java, list).setup().get()
    }

    private fun preview(fs: List<Fragment>): DocumentPreviewFragment? = fs.firstNotNullOfOrNull {
        // Depth-first: a match at this level wins, otherwise each added fragment's children are
        // searched; isAdded guards childFragmentManager, which throws for a fragment not attached
        // to a host.
        it as? DocumentPreviewFragment ?: if (it.isAdded) preview(it.childFragmentManager.fragments) else null
    }

    private fun Activity.rows(count: Int): RecyclerView {
        val list = findViewById<RecyclerView>(R.id.change_order_list)
        // The adapter fills in asynchronously, so the count is awaited first.
        waitUntil { list.adapter?.itemCount == count }
        // Lay the list out as the next frame would (the paused looper draws no frames by itself).
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        // Without this layout no view holders are bound and row() would find nothing.
        list.layout(0, 0, 1080, 1920)
        return list
    }

    /**
     * The !! fails the test if the row was not laid out, for example when rows() was not called
     * first.
     */
    private fun RecyclerView.row(i: Int) = findViewHolderForAdapterPosition(i)!!.itemView

    private fun FragmentActivity.tapInSheet(id: Int) {
        waitUntil { supportFragmentManager.fragments.any { it is DialogFragment && it.view?.findViewById<View>(id) != null } }
        // The newest dialog fragment is the sheet just opened.
        supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().requireView().findViewById<View>(id).performClick()
        waitUntil { true }
    }

    /**
     * Totals: 10000×2 − 2500×1 = 17500 cents plus 5000×1 = 5000 cents, 22500 cents in all, shown
     * as $225.00.
     */
    @Test
    fun `the list shows the invoice's change orders and their total, a deduction taken off, under one title bar`() {
        start(elite = true)
        serverChangeOrder(10000 to 2, -2500 to 1)
        serverChangeOrder(5000 to 1)
        val list = fromPreview()
        list.rows(2)
        assertEquals("$225.00", list.findViewById<TextView>(R.id.total_amount).text.toString())
        // A single toolbar in the window means the list adds no second title bar.
        assertEquals(1, shownToolbars(list.window.decorView).size)
    }

    @Test
    fun `duplicate adds a copy on the server, delete removes one once confirmed`() {
        start(elite = true)
        serverChangeOrder(10000 to 2)
        val list = fromPreview() as FragmentActivity
        list.rows(1).row(0).findViewById<View>(R.id.more_option).performClick()
        list.tapInSheet(R.id.duplicate_change_order)
        // The duplicate has to appear in the list and on the server before delete is tried.
        list.rows(2)
        assertEquals(2, serverChangeOrders().size())

        list.findViewById<RecyclerView>(R.id.change_order_list).row(0).findViewById<View>(R.id.more_option).performClick()
        list.tapInSheet(R.id.delete_change_order)
        // Delete asks for confirmation in an AlertDialog; the server's count is checked only after
        // its positive button.
        waitUntil { list.supportFragmentManager.fragments.any { it is DialogFragment && it.dialog is androidx.appcompat.app.AlertDialog } }
        val confirm = list.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().dialog as androidx.appcompat.app.AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { serverChangeOrders().size() == 1 }
    }

    @Test
    fun `an unpaid user's add reaches the upgrade screen, not the editor`() {
        start(elite = false)
        val list = fromPreview()
        list.rows(0)
        list.findViewById<View>(R.id.add_change_order).performClick()
        waitUntil { shadowOf(list).peekNextStartedActivity() != null }
        val started = shadowOf(list).nextStartedActivity
        // The started intent is resolved through the package manager to name the activity it
        // opens.
        assertEquals(BrareliaProEliteActivity::class.java.name, started.resolveActivity(app.packageManager).className)
        // No second start means the editor was not opened alongside the upgrade screen.
        assertEquals(null, shadowOf(list).nextStartedActivity)
    }

    @Test
    fun `a change order created with a line item is saved on the server with its total`() {
        start(elite = true)
        val list = fromPreview()
        list.rows(0)
        list.findViewById<View>(R.id.add_change_order).performClick()
        waitUntil { shadowOf(list).peekNextStartedActivity() != null }
        val editIntent = shadowOf(list).nextStartedActivity
        val edit = Robolectric.buildActivity(ChangeOrderEditActivity::class.java, editIntent).setup().get()

        waitUntil { edit.findViewById<View>(R.id.add_new_change_order_item)?.isShown == true }
        edit.findViewById<View>(R.id.add_new_change_order_item).performClick()
        waitUntil { shadowOf(edit).peekNextStartedActivity() != null }
        // The item screen is started for a result, which the test has to hand back to the editor
        // itself.
        val itemIntent = shadowOf(edit).nextStartedActivityForResult.intent
        @Suppress("UNCHECKED_CAST")
        val item = Robolectric.buildActivity(Class.forName(itemIntent.resolveActivity(app.packageManager).className) as Class<Activity>, Intent(itemIntent)).setup().get()
        waitUntil { item.findViewById<View>(R.id.item_name)?.isShown == true }
        item.findViewById<EditText>(R.id.item_name).setText("Extra outlet")
        item.findViewById<EditText>(R.id.item_rate).setText("75")
        item.findViewById<EditText>(R.id.item_quantity).setText("2")
        shadowOf(item).clickMenuItem(R.id.action_bar_save)
        waitUntil { item.isFinishing }
        // The item screen was built separately, so its result code and data reach the editor only
        // through receiveResult.
        shadowOf(edit).receiveResult(itemIntent, shadowOf(item).resultCode, shadowOf(item).resultIntent)

        // 75 × 2 = 150, shown as $150.00 once the line comes back.
        waitUntil { edit.findViewById<TextView>(R.id.totalAmount).text.toString() == "$150.00" }
        // The signature switches say what they turn on, and each total has its name just before its value.
        val texts = shownTexts(edit.window.decorView)
        assertTrue(texts.containsAll(listOf("Client signature", "My signature")))
        assertEquals(edit.findViewById<TextView>(R.id.subtotalAmount).text.toString(), texts[texts.indexOf("Subtotal") + 1])
        assertEquals(edit.findViewById<TextView>(R.id.taxAmount).text.toString(), texts[texts.indexOf("Tax") + 1])
        // indexOfFirst with startsWith since the total's label may carry more than the word Total.
        assertEquals("$150.00", texts[texts.indexOfFirst { it.startsWith("Total") } + 1])
        shadowOf(edit).clickMenuItem(R.id.action_save)
        waitUntil { edit.isFinishing }
        val saved = serverChangeOrders().single().asJsonObject
        // $150.00 is stored as 15000 cents.
        assertEquals(15000L, saved["total_cents"].asLong)
        assertEquals("Extra outlet", saved["line_items"].asJsonArray[0].asJsonObject["name"].asString)
    }

    /**
     * Entering 10 turns the $200.00 total (10000×2 cents) into a $20.00 markup and $220.00
     * overall, i.e. ten percent.
     */
    @Test
    fun `a markup set in its dialog after the screen turns shows in the change order's totals`() {
        start(elite = true)
        serverChangeOrder(10000 to 2)
        val list = fromPreview()
        list.rows(1).row(0).findViewById<View>(R.id.edit_change_order).performClick()
        waitUntil { shadowOf(list).peekNextStartedActivity() != null }
        val screen = Robolectric.buildActivity(ChangeOrderEditActivity::class.java, shadowOf(list).nextStartedActivity).setup()
        val total = { a: Activity -> a.findViewById<TextView>(R.id.totalAmount).text.toString() }
        waitUntil { total(screen.get()) == "$200.00" }
        screen.get().findViewById<View>(R.id.markupText).performClick()
        // The dialog is looked up by its tag each time, since recreation replaces the fragment
        // instance.
        val dialog = { a: FragmentActivity -> a.supportFragmentManager.findFragmentByTag("DIALOG") as DialogFragment? }
        waitUntil { dialog(screen.get())?.dialog?.isShowing == true }

        // recreate destroys and rebuilds the activity as a rotation would, so the dialog has to
        // come back from saved state.
        val turned = screen.recreate().get()
        // Typing waits for both the restored dialog and the reloaded total, so the markup applies
        // to the recreated screen's data.
        waitUntil { dialog(turned)?.dialog?.isShowing == true && total(turned) == "$200.00" }
        dialog(turned)!!.requireView().findViewById<EditText>(R.id.amountTextField).setText("10")
        dialog(turned)!!.requireView().findViewById<View>(R.id.lightweight_dialog_positive_button).performClick()
        waitUntil { total(turned) != "$200.00" }
        assertEquals("$20.00", turned.findViewById<TextView>(R.id.markupText).text.toString())
        assertEquals("$220.00", total(turned))
    }

    @Test
    fun `the issue date a New York user picks for a change order is the date shown and saved`() {
        val zone = java.util.TimeZone.getDefault()
        // New York is behind UTC, so a picker's UTC-midnight day read in local time would fall on
        // the evening before; the finally block restores the previous zone for later tests in this
        // JVM.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York"))
        try {
            start(elite = true)
            val list = fromPreview()
            list.rows(0)
            list.findViewById<View>(R.id.add_change_order).performClick()
            waitUntil { shadowOf(list).peekNextStartedActivity() != null }
            val edit = Robolectric.buildActivity(ChangeOrderEditActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
            val label = { edit.findViewById<TextView>(R.id.issuedAtDateLabel)?.text?.toString() }
            waitUntil { edit.findViewById<View>(R.id.issuedAtDateRow)?.isShown == true && !label().isNullOrEmpty() }
            val before = label()
            edit.findViewById<View>(R.id.issuedAtDateRow).performClick()
            // the picker's keyboard entry: the date typed, then OK
            val picker = { edit.supportFragmentManager.findFragmentByTag("DatePickerDialog") as DialogFragment? }
            waitUntil { picker()?.dialog?.isShowing == true }
            val dialog = picker()!!.requireDialog()
            // The header toggle switches the picker from calendar to text entry.
            dialog.findViewById<View>(com.google.android.material.R.id.mtrl_picker_header_toggle).performClick()
            waitUntil { dialog.findViewById<View>(com.google.android.material.R.id.mtrl_picker_text_input_date) != null }
            dialog.findViewById<com.google.android.material.textfield.TextInputLayout>(com.google.android.material.R.id.mtrl_picker_text_input_date)
                .editText!!.setText("03/15/2024")
            dialog.findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
            waitUntil { label() != before }
            assertEquals("Friday, March 15, 2024", label())
            shadowOf(edit).clickMenuItem(R.id.action_save)
            waitUntil { edit.isFinishing }
            // The server gets the same calendar day as a year-month-day string.
            assertEquals("2024-03-15", serverChangeOrders().single().asJsonObject["change_order_date"].asString)
        } finally {
            java.util.TimeZone.setDefault(zone)
        }
    }

    @Test
    fun `a change order is emailed through the server from the list's send sheet`() {
        start(elite = true)
        serverChangeOrder(10000 to 1)
        val list = fromPreview() as FragmentActivity
        list.rows(1).row(0).findViewById<View>(R.id.send_change_order).performClick()
        list.tapInSheet(R.id.email_change_order)
        waitUntil { shadowOf(list).peekNextStartedActivity() != null }
        val emailIntent = shadowOf(list).nextStartedActivityForResult.intent
        @Suppress("UNCHECKED_CAST")
        val email = Robolectric.buildActivity(Class.forName(emailIntent.resolveActivity(app.packageManager).className) as Class<Activity>, emailIntent).setup().get()
        // The form fills the client's address in once its data has loaded.
        waitUntil { email.findViewById<EditText>(R.id.emailEditText)?.let { it.isShown && it.text.isNotBlank() } == true }
        // Whitespace and trailing commas are stripped, so only the address itself is compared with
        // the invoice's client email from signedOut.
        assertEquals("bo@example.com", email.findViewById<EditText>(R.id.emailEditText).text.toString().trim().trimEnd(','))
        shadowOf(email).clickMenuItem(R.id.action_send)
        waitUntil { email.isFinishing }
        // The email screen finishes with RESULT_OK after send.
        assertEquals(Activity.RESULT_OK, shadowOf(email).resultCode)
    }
}
