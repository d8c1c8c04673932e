/*
 * Drives the estimate edit screen end to end under Robolectric against a test server. Each test
 * signs up a fresh user, optionally on a paid tier and with server data seeded, starts the app,
 * and opens the editor with the arguments the app itself passes. It then works the editor's rows,
 * dialogs and child screens, saves, and reads the estimate back from the server. The system's part
 * in moving between activities is acted out here: a started intent is parcelled and opened as a
 * new activity, and a finished child's result is handed to its parent by intent match or by
 * request code. Every helper that calls the API relies on the user field set by begin, and each
 * screen step waits for its view, acts, then lets posted work run.
 */
package com.valvalio.android.brarelia.documentedit

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.net.Uri
import android.os.Parcel
import android.os.SystemClock
import android.provider.OpenableColumns
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.leinardi.android.speeddial.FabWithLabelView
import com.leinardi.android.speeddial.SpeedDialView
import com.valvalio.android.attachments.AttachmentsActivity
import com.valvalio.android.attachments.PhotosActivity
import com.valvalio.android.brarelia.R
import com.valvalio.android.payments.intro.PayPalIntroActivity
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.network.SignedInUser
import com.valvalio.android.brarelia.network.shownTexts
import com.valvalio.android.brarelia.network.viewsUnder
import com.valvalio.android.brarelia.network.startMain
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.document.edit.DocumentEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.edit.schedule.PaymentScheduleFragment
import com.valvalio.android.brarelia.testing.AppTestRunner
import com.valvalio.android.brarelia.testing.TestServer
import com.valvalio.android.brarelia.testing.waitUntil
import com.valvalio.android.brarelia.testing.leanplumTurnsOn
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.utils.FragmentTarget
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.math.BigDecimal
import java.net.URL
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/** The estimate edit screen from the start, saved to stubs/server and read back. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DocumentEditTest {

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Set by begin; a helper that calls the API before begin has run throws, because the property
     * is lateinit.
     */
    private lateinit var user: SignedInUser

    /** A new user ([tier] set on the server first, if any), then the app started signed in. */
    private fun begin(tier: String? = null, setUp: () -> Unit = {}) {
        user = SignedInUser.signUp()
        // The tier goes to the server before the app starts, so the signed-in app reads it with
        // the account; with no tier the server keeps its default.
        tier?.let { TestServer.server.setSubscription(user.email, it) }
        // setUp runs after sign-up, so it can use the user, and before startMain, so the app sees
        // what it seeds.
        setUp()
        startMain()
    }

    /** The edit screen for a new estimate, opened with the arguments the estimates list's + button uses. */
    private fun newEstimate(tier: String? = null, setUp: () -> Unit = {}): FragmentActivity {
        begin(tier, setUp)
        return editor(DocumentEditFragment.argumentsForNewDocument(DocumentType.Estimate))
    }

    /** An estimate made on the server, opened for editing as the preview's edit action does. */
    private fun existingEstimate(estimate: String, tier: String? = null): FragmentActivity {
        // Assigned inside the setUp lambda, which runs within begin, so it holds the new
        // estimate's id by the time the repository is asked.
        var id = -1L
        begin(tier) { id = user.api("POST", "estimates", """{"estimate":$estimate}""")["estimate"].asJsonObject["id"].asLong }
        // The document is loaded blocking through the app's own repository after the app has
        // started, so the editor gets the same kind of object the preview would pass.
        val doc = DataComponent.component().documentDetailRepository().get(DocumentType.Estimate, id).blockingGet()
        return editor(DocumentEditFragment.argumentsForEditDocument(doc))
    }

    /** The system's part of starting an activity: the intent crosses to the new activity parcelled, as between processes. */
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): FragmentActivity {
        // Writing the intent to a Parcel and reading it back copies it as a hop between processes
        // would, so an extra that cannot be parcelled fails here.
        val parcel = Parcel.obtain()
        intent.writeToParcel(parcel, 0)
        // Writing left the position at the end; reading must start from the beginning.
        parcel.setDataPosition(0)
        // Sets the loader the extras are later unparcelled with, so the app's own parcelable
        // classes, such as the fragment target, can be found.
        val delivered = Intent.CREATOR.createFromParcel(parcel).apply { setExtrasClassLoader(javaClass.classLoader) }
        // Returned to the pool once the copy has been read from it.
        parcel.recycle()
        // Needs an explicit component: the class named there is built and taken through setup with
        // the copied intent as its launch intent.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, delivered).setup().get()
    }

    private fun editor(arguments: android.os.Bundle): FragmentActivity {
        val edit = open(BrareliaFullscreenActivity.getIntent(app, FragmentTarget.ESTIMATE_EDIT_FRAGMENT, arguments))
        // Ready means the fragment holds the document under edit; loading may take up to 30
        // seconds.
        waitUntil(30000) { fragment(edit).modelUnderEdit != null }
        return edit
    }

    /**
     * Throws if no DocumentEditFragment is among the activity's top-level fragments.
     */
    private fun fragment(edit: Activity) =
        (edit as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<DocumentEditFragment>().first()

    /** The activity [from] started, opened as the system would. */
    private fun opened(from: Activity): FragmentActivity {
        // peek leaves the intent queued; nextStartedActivity then removes it.
        waitUntil(30000) { shadowOf(from).peekNextStartedActivity() != null }
        return open(shadowOf(from).nextStartedActivity)
    }

    /** The system's part: once [child] finishes, hands its result to [parent], which started it. */
    private fun returnResult(child: Activity, parent: Activity) {
        // The child must have finished before its result code and data are read off its shadow.
        waitUntil(30000) { child.isFinishing }
        // receiveResult finds the request code by matching the child's launch intent against what
        // the parent started.
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        // The condition is already true; the call is kept for the posted work it lets run, as
        // layOut does.
        waitUntil { true }
    }

    /** The screen [target] that [from] started for its result (passing over any other screens started meanwhile). */
    private fun startedForResult(from: Activity, target: FragmentTarget): ShadowActivity.IntentForResult {
        // Kept across polls, because each poll drains the parent's queue of started-for-result
        // intents, so an intent found on one pass is gone from the queue on the next.
        var started: ShadowActivity.IntentForResult? = null
        waitUntil(30000) {
            // generateSequence stops at the first null, so each pass takes every queued intent and
            // drops those for other targets.
            started = started ?: generateSequence { shadowOf(from).nextStartedActivityForResult }
                .firstOrNull { it.intent.getParcelableExtra<FragmentTarget>(BrareliaFullscreenActivity.TARGET_FRAGMENT_FIELD) == target }
            started != null
        }
        return started!!
    }

    /**
     * [returnResult] for a screen that itself started a screen alike: its result goes back under the request code [parent]
     * started it with (receiveResult looks the code up by the intent alone, which the later screen's intent matches too).
     */
    private fun returnResult(request: ShadowActivity.IntentForResult, child: Activity, parent: Activity) {
        waitUntil(30000) { child.isFinishing }
        // Delivers under the request code kept from startedForResult instead of matching the
        // intent.
        shadowOf(parent).callOnActivityResult(request.requestCode, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        waitUntil { true }
    }

    /** The estimate as stubs/server holds it. */
    private fun serverEstimate(id: Long) = user.api("GET", "estimates/$id")["estimate"].asJsonObject

    /** Saves with the screen's save button; returns the estimate as stubs/server holds it. */
    private fun save(edit: Activity): JsonObject {
        shadowOf(edit).clickMenuItem(R.id.saveDocumentButton)
        return saved(edit)
    }

    /**
     * The editor finishes with a result carrying the document id under DOCUMENT_ID; with that
     * extra missing, the server is asked for id -1.
     */
    private fun saved(edit: Activity): JsonObject {
        waitUntil(30000) { edit.isFinishing }
        return serverEstimate(shadowOf(edit).resultIntent.getLongExtra("DOCUMENT_ID", -1))
    }

    /**
     * Both sides go to two decimals, so 10 and 10.00 compare equal; setScale with no rounding mode
     * throws ArithmeticException for a value with more than two non-zero decimals.
     */
    private fun BigDecimal.same(other: String) = assertEquals(BigDecimal(other).setScale(2), setScale(2))

    /**
     * A fresh user has no estimates, so the first one saved is expected to take 0001.
     */
    @Test
    fun `a new estimate is saved with the next number`() {
        val edit = newEstimate()
        // each switch and value on the screen shows its name
        val names = listOf("Client signature", "My signature", "Deposit", "Payment schedule", "Subtotal", "Tax")
        // Waits up to 30 seconds for every label to be shown in the content view before saving.
        waitUntil(30000) { shownTexts(edit.findViewById(android.R.id.content)).containsAll(names) }
        assertEquals("0001", save(edit)["doc_id"].asString)
    }

    @Test
    fun `the typed number, PO number and notes are saved`() {
        val edit = newEstimate()
        // typeIn waits for each field, sets its text and lets posted work run before the next
        // field is filled.
        edit.typeIn(R.id.documentNumberEditText, "A-17")
        edit.typeIn(R.id.poNumberEditText, "PO-9")
        edit.typeIn(R.id.notesEditText, "Back door only")
        val saved = save(edit)
        assertEquals("A-17", saved["doc_id"].asString)
        assertEquals("PO-9", saved["purchase_order_number"].asString)
        assertEquals("Back door only", saved["notes"].asString)
    }

    /*
     * Hand-worked: Tile 12.50 x 4 = 50.00 (GST 5%), Grout 7.25 x 2 = 14.50; subtotal 64.50.
     * Markup 10%: 5.00 + 1.45 = 6.45. Discount 5% of the marked-up lines: 2.75 + 0.7975 = 3.5475 -> 3.55.
     * GST 5% of Tile's (55.00 - 2.75) = 2.6125 -> 2.61. Total 64.50 - 3.55 + 2.61 + 6.45 = 70.01.
     */
    private val pricedEstimate = """{"markup_percent":10,"discount_percent":5,"estimate_items":[
        {"name":"Tile","price":12.50,"quantity":4,"estimate_item_taxes":[{"name":"GST","amount":5}]},
        {"name":"Grout","price":7.25,"quantity":2}]}"""

    /**
     * Opens the priced estimate made on the server and checks each hand-worked figure; then only
     * the notes change, so the save must keep the total.
     */
    @Test
    fun `an estimate's totals show the hand-worked figures and survive an update`() {
        val edit = existingEstimate(pricedEstimate)
        waitUntil(20000) { edit.textOf(R.id.subtotalAmountLabel).contains("64.50") }
        assertTrue(edit.textOf(R.id.markupText).contains("6.45"))
        assertTrue(edit.textOf(R.id.discountText).contains("3.55"))
        assertTrue(edit.textOf(R.id.taxAmountLabel).contains("2.61"))
        assertTrue(edit.textOf(R.id.totalAmountLabel).contains("70.01"))

        edit.typeIn(R.id.notesEditText, "Updated")
        val saved = save(edit)
        assertEquals("Updated", saved["notes"].asString)
        // The whole saved JSON is the failure message, so a wrong total shows what the server
        // holds.
        assertEquals(saved.toString(), BigDecimal("70.01"), saved["total"].asBigDecimal.setScale(2))
    }

    @Test
    fun `a 10 percent discount typed in the dialog is saved`() {
        val edit = existingEstimate("""{"estimate_items":[{"name":"Grout","price":7.25,"quantity":2}]}""")
        // Opens the discount dialog; the percentage button switches its type, shown as %.
        edit.tap(R.id.discountRow)
        edit.tap(R.id.percentageTypeButton)
        assertEquals("%", edit.textOf(R.id.percentageTypeButton))
        edit.typeIn(R.id.amountTextField, "10")
        edit.tap(R.id.lightweight_dialog_positive_button)
        // 14.50 x 10% = 1.45, shown negated; total 13.05
        waitUntil { edit.textOf(R.id.discountText).contains("1.45") }
        assertTrue(edit.textOf(R.id.totalAmountLabel).contains("13.05"))
        save(edit)["discount_percent"].asBigDecimal.same("10")
    }

    /**
     * The fr-CA qualifiers set a locale whose decimal separator is a comma, while 12.5 is typed
     * with a dot; the text must stay as typed across the switch from fixed to percent and be saved
     * as 12.5.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "fr-rCA")
    fun `on a French-Canadian phone, a discount of 12 and a half switched to percent keeps its value and is saved`() {
        val edit = existingEstimate("""{"estimate_items":[{"name":"Grout","price":7.25,"quantity":2}]}""")
        edit.tap(R.id.discountRow)
        edit.tap(R.id.fixedTypeButton)
        edit.typeIn(R.id.amountTextField, "12.5")
        edit.tap(R.id.percentageTypeButton)
        assertEquals("12.5", edit.textOf(R.id.amountTextField))
        edit.tap(R.id.lightweight_dialog_positive_button)
        save(edit)["discount_percent"].asBigDecimal.same("12.5")
    }

    @Test
    fun `the issue date picker opens on the date shown, so confirming it keeps that date (a user 14 hours east of Greenwich, or 12 west)`() {
        // the picker's day is the shown day at this time of day in the user's zone: chosen so that instant falls on another day in UTC
        val zone = java.util.TimeZone.getTimeZone(if (java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).hour >= 10) "Pacific/Kiritimati" else "Etc/GMT+12")
        // Both java.util and Joda default zones are global to the JVM, so they are saved here and
        // restored in finally to keep them out of later tests.
        val before = java.util.TimeZone.getDefault()
        val jodaBefore = org.joda.time.DateTimeZone.getDefault()
        java.util.TimeZone.setDefault(zone)
        org.joda.time.DateTimeZone.setDefault(org.joda.time.DateTimeZone.forTimeZone(zone))
        try {
            val edit = newEstimate()
            val label = { edit.textOf(R.id.issuedAtDateLabel) }
            waitUntil(30000) { label().isNotEmpty() }
            // The label as shown before the picker opens, compared after confirming.
            val shown = label()
            edit.tap(R.id.issuedAtDateRow)
            // Looked up by tag on each poll, because the dialog fragment appears only after the
            // tap's work runs.
            val picker = { edit.supportFragmentManager.findFragmentByTag("DatePickerDialog") as DialogFragment? }
            waitUntil(30000) { picker()?.dialog?.isShowing == true }
            // Confirms without touching the calendar, so the label must come back unchanged.
            picker()!!.requireDialog().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
            waitUntil { true }
            assertEquals(shown, label())
            // The saved date must be today in the chosen zone, which the zone choice makes differ
            // from today in UTC.
            assertEquals(java.time.LocalDate.now(zone.toZoneId()).toString(), save(edit)["document_date"].asString)
        } finally {
            java.util.TimeZone.setDefault(before)
            org.joda.time.DateTimeZone.setDefault(jodaBefore)
        }
    }

    @Test
    fun `a 20 percent markup typed in the dialog is saved`() {
        val edit = existingEstimate("""{"estimate_items":[{"name":"Grout","price":7.25,"quantity":2}]}""")
        // The markup dialog is used with its default type, and the typed 20 is saved as a percent.
        edit.tap(R.id.markupRow)
        edit.typeIn(R.id.amountTextField, "20")
        edit.tap(R.id.lightweight_dialog_positive_button)
        // 14.50 x 20% = 2.90; total 17.40
        waitUntil { edit.textOf(R.id.markupText).contains("2.90") }
        assertTrue(edit.textOf(R.id.totalAmountLabel).contains("17.40"))
        save(edit)["markup_percent"].asBigDecimal.same("20")
    }

    @Test
    fun `a fixed deposit is shown and saved as the schedule's deposit`() {
        // A fixed deposit of 20 on a 50.00 estimate; saving a document with a deposit first passes
        // through the payments offer.
        val edit = existingEstimate("""{"estimate_items":[{"name":"Tile","price":12.50,"quantity":4}]}""")
        edit.tap(R.id.depositRowValue)
        edit.tap(R.id.fixedTypeButton)
        edit.typeIn(R.id.amountTextField, "20")
        edit.tap(R.id.lightweight_dialog_positive_button)
        waitUntil { edit.textOf(R.id.depositRowValue).contains("20.00") }
        // The deposit is the first payment request.
        val requests = saveClosingPaymentsOffer(edit)["payment_requests"].asJsonArray
        requests[0].asJsonObject["amount"].asBigDecimal.same("20")
    }

    /** [view] measured and laid out as the screen would lay it out (a list with a row for each of its items). */
    private fun <T : View> laidOut(view: T): T {
        // Width is fixed at 1080 and height capped at 1920; a RecyclerView makes child views only
        // for the rows that fit, so a row further down may have none.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        // Laid out from the top-left at its measured height.
        view.layout(0, 0, 1080, view.measuredHeight)
        return view
    }

    /** The row of [list] that shows [text]. */
    private fun row(list: RecyclerView, text: String): View {
        // Lays the list out again on each poll, so rows bound after data arrives get child views;
        // allows up to 30 seconds.
        waitUntil(30000) { (0 until laidOut(list).childCount).any { text in shownTexts(list.getChildAt(it)) } }
        // Throws if no child shows the text, though the wait has just found one.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { text in shownTexts(it) }
    }

    /** Saves a document that asks for payments: saving first offers online payments, which the user closes. */
    private fun saveClosingPaymentsOffer(edit: FragmentActivity): JsonObject {
        // The save starts an intro screen for online payments instead of finishing at once.
        shadowOf(edit).clickMenuItem(R.id.saveDocumentButton)
        val intro = opened(edit)
        // The started screen must be the payments intro, checked by class name.
        assertEquals(PayPalIntroActivity::class.java.name, intro.componentName.className)
        // The intro is closed, and its result, whatever it set, goes to the editor, which then
        // finishes saving.
        intro.finish()
        returnResult(intro, edit)
        return saved(edit)
    }

    /** [view] laid out, and the work its layout posts run. */
    private fun layOut(view: View) {
        laidOut(view)
        waitUntil { true }
    }

    @Test
    fun `a payment schedule of 40 and 60 percent is shown and saved`() {
        // A single 100.00 line makes each payment's percent and amount the same number.
        val edit = existingEstimate("""{"estimate_items":[{"name":"Tile","price":100,"quantity":1}]}""")
        edit.tap(R.id.paymentScheduleRowValue)
        // The schedule opens as a fragment in the same activity and is ready once it has a view.
        waitUntil(30000) { edit.supportFragmentManager.fragments.any { it is PaymentScheduleFragment && it.view != null } }
        val schedule = edit.supportFragmentManager.fragments.filterIsInstance<PaymentScheduleFragment>().first().requireView()
        val rows = schedule.findViewById<ViewGroup>(R.id.scheduleContainer)
        // Laid out so the first payment row exists before its amount is set.
        layOut(schedule)
        rows.getChildAt(0).findViewById<EditText>(R.id.paymentAmountEditText).setText("40")
        // Adds a second row, then lays out again and waits for it before setting 60.
        schedule.findViewById<View>(R.id.addPaymentButton).performClick()
        layOut(schedule)
        waitUntil { rows.childCount == 2 }
        rows.getChildAt(1).findViewById<EditText>(R.id.paymentAmountEditText).setText("60")
        waitUntil { true }
        // Submitting the schedule returns to the editor, whose row then reads the
        // selected-schedule string.
        shadowOf(edit).clickMenuItem(R.id.actionSubmit)
        waitUntil { edit.textOf(R.id.paymentScheduleRowValue) == edit.getString(R.string.document_fragment_payment_schedule_selected) }
        val requests = saveClosingPaymentsOffer(edit)["payment_requests"].asJsonArray.map { it.asJsonObject }
        // stripTrailingZeros with toPlainString turns 40.00 into 40, so the check does not depend
        // on the scale the server stores.
        assertEquals(requests.toString(), listOf("40", "60"), requests.map { it["percent"].asBigDecimal.stripTrailingZeros().toPlainString() })
    }

    /** Taps the line list's "add item" row. */
    private fun addItem(edit: FragmentActivity) {
        // The list is laid out first so that its add-item row has been bound as a child.
        laidOut(edit.findViewById(R.id.line_items)).findViewById<View>(R.id.add_new_item).performClick()
        waitUntil { true }
    }

    @Test
    fun `a line item deleted in the list's edit mode is gone from the saved estimate`() {
        val edit = existingEstimate("""{"estimate_items":[{"name":"Tile","price":12.50,"quantity":4},{"name":"Grout","price":7.25,"quantity":2}]}""")
        // The list's edit button puts a delete control on each row.
        edit.tap(R.id.edit)
        row(edit.findViewById(R.id.line_items), "Tile").findViewById<View>(R.id.delete).performClick()
        // Waits for the subtotal to fall to the remaining line's 14.50.
        waitUntil { edit.textOf(R.id.subtotalAmountLabel).contains("14.50") }
        // A deleted line may still come back with deleted set to 1; a line with no flag or any
        // other value counts as kept.
        val lines = save(edit)["estimate_items"].asJsonArray.map { it.asJsonObject }.filter { it["deleted"]?.asInt != 1 }
        assertEquals(listOf("Grout"), lines.map { it["name"].asString })
    }

    @Test
    fun `a line dragged by its handle above another is saved in its new place`() {
        val edit = existingEstimate("""{"estimate_items":[{"name":"Tile","price":12.50,"quantity":4},{"name":"Grout","price":7.25,"quantity":2},
            {"name":"Sealant","price":9,"quantity":1}]}""")
        edit.tap(R.id.edit)
        // the screen's layout passes run as the clock moves on
        val settle = { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
        // idleMainLooper runs main-looper work while moving the clock 100 ms on; it runs here so
        // the edit-mode rows are laid out before they are looked up.
        settle()
        val list = edit.findViewById<RecyclerView>(R.id.line_items)
        // Finds a current child showing the text, so both rows must be on screen.
        val rowOf = { text: String -> (0 until list.childCount).map { list.getChildAt(it) }.first { text in shownTexts(it) } }
        val grout = rowOf("Grout")
        val sealant = rowOf("Sealant")
        val handle = sealant.findViewById<View>(R.id.sort)
        // The handle must be shown and have height, or the touch points worked out below would
        // miss it.
        assertTrue(handle.isShown && handle.height > 0)
        // the finger on Sealant's handle, then up in steps until Sealant's row is above Grout's
        val x = sealant.left + handle.left + handle.width / 2f
        var y = sealant.top + handle.top + handle.height / 2f
        // The end is one pixel above the start raised by the gap between the two row tops: with
        // tops at 200 and 300 and a start at 330, the finger ends at 229.
        val end = y - (sealant.top - grout.top) - 1f
        fun touch(action: Int) {
            // Every event has down time 0 and the current uptime as its event time, and settle
            // follows each one so the drag handling sees the clock move.
            list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))
            settle()
        }
        touch(MotionEvent.ACTION_DOWN)
        // Moves up in steps of at most 10 pixels, the last clamped to the end: from 330 to 229
        // that is ten steps of 10 and one of 1.
        while (y > end) {
            y = maxOf(end, y - 10f)
            touch(MotionEvent.ACTION_MOVE)
        }
        touch(MotionEvent.ACTION_UP)
        val saved = save(edit)
        val order = listOf("Tile", "Sealant", "Grout")
        // Lines flagged deleted are dropped before the order is compared.
        assertEquals(order, saved["estimate_items"].asJsonArray.map { it.asJsonObject }.filter { it["deleted"]?.asInt != 1 }.map { it["name"].asString })
        // opened again, the estimate lists its lines in their new order
        val doc = DataComponent.component().documentDetailRepository().get(DocumentType.Estimate, saved["id"].asLong).blockingGet()
        val lines = editor(DocumentEditFragment.argumentsForEditDocument(doc)).findViewById<RecyclerView>(R.id.line_items)
        // the editor holds the document before its lines reach the list (they follow once the payment options are read)
        row(lines, "Grout")
        // Rows are sorted by their top, so the order checked is the on-screen order rather than
        // child order; only the three line names are kept from each row's texts.
        assertEquals(order, (0 until lines.childCount).map { lines.getChildAt(it) }.sortedBy { it.top }.flatMap { shownTexts(it) }.filter { it in order })
    }

    @Test
    fun `new line items typed on the item screen are saved with their total, and ticked ones reach my items`() {
        val edit = newEstimate()
        // 18.40 x 6 = 110.40, 7.95 x 3 = 23.85
        for ((line, total) in listOf(listOf("Drywall", "18.40", "6") to "110.40", listOf("Grout", "7.95", "3") to "23.85")) {
            // Each line opens the item screen from the add row, and its result is handed back
            // before the next line is added.
            addItem(edit)
            val item = opened(edit)
            item.typeIn(R.id.item_name, line[0])
            item.typeIn(R.id.item_rate, line[1])
            item.typeIn(R.id.item_quantity, line[2])
            // the line's total shows once the screen has read the fields, before the user ticks "save to my items"
            waitUntil { item.textOf(R.id.total).contains(total) }
            // line-item photos stay hidden: their experiment (line_item_photos_enabled) is off until Leanplum's server turns it on
            assertEquals(View.GONE, item.findViewById<View>(R.id.photosSection).visibility)
            assertFalse(item.findViewById<View>(R.id.addLineItemPhotosButton).isShown)
            item.tap(R.id.should_save_item)
            assertTrue(item.findViewById<CompoundButton>(R.id.should_save_item).isChecked)
            shadowOf(item).clickMenuItem(R.id.action_done)
            returnResult(item, edit)
        }
        // 110.40 + 23.85 = 134.25
        waitUntil { edit.textOf(R.id.totalAmountLabel).contains("134.25") }
        val saved = save(edit)
        // The estimate had no lines before, so the saved list is just the two typed lines in
        // order.
        assertEquals(listOf("Drywall", "Grout"), saved["estimate_items"].asJsonArray.map { it.asJsonObject["name"].asString })
        saved["total"].asBigDecimal.same("134.25")
        // my items (Settings › Items) as stubs/server holds them
        val items = { user.api("GET", "items")["items"].asJsonArray.map { it.asJsonObject } }
        // Saved items may reach the server after the estimate, so both are waited for, up to 30
        // seconds.
        waitUntil(30000) { items().size == 2 }
        // Prices are compared at two decimals as plain strings.
        assertEquals(mapOf("Drywall" to "18.40", "Grout" to "7.95"), items().associate { it["name"].asString to it["price"].asBigDecimal.setScale(2).toPlainString() })
    }

    @Test
    fun `with line-item photos on, a photo added on the item screen is uploaded and saved on the line`() {
        // The feature is turned on before the app starts, on the pro tier, and the test expects
        // the item screen's photos section to be visible.
        leanplumTurnsOn(BrareliaFeature.LeanplumFeature.LineItemPhotosEnabled)
        val edit = newEstimate("brarelia-pro")
        addItem(edit)
        val item = opened(edit)
        item.typeIn(R.id.item_name, "Tile")
        item.typeIn(R.id.item_rate, "10")
        item.typeIn(R.id.item_quantity, "1")
        assertEquals(View.VISIBLE, item.findViewById<View>(R.id.photosSection).visibility)
        item.tap(R.id.addLineItemPhotosButton)
        // The photos screen is started by the item screen, so its result returns there first, and
        // the item's result returns to the editor after.
        val photos = opened(item) as PhotosActivity
        photos.findViewById<SpeedDialView>(R.id.speedDialView).findViewById<FabWithLabelView>(R.id.choose_photo).fab.performClick()
        // Choosing a photo first asks for permissions, which are granted before the picker's
        // answer is given.
        allowRequestedPermissions(photos)
        pick(photos, pickedFile("tile.jpg", jpeg()))
        // Allows up to 60 seconds for the picked photo's upload to end.
        waitUntil(60000) { photos.photosForUpload.isNotEmpty() && photos.photosForUpload.none { it.uploading } }
        // The toolbar's home item closes the photos screen with its result.
        shadowOf(photos).clickMenuItem(android.R.id.home)
        returnResult(photos, item)
        shadowOf(item).clickMenuItem(R.id.action_done)
        returnResult(item, edit)
        // single() fails unless there is exactly one line holding exactly one image.
        val image = save(edit)["estimate_items"].asJsonArray.single().asJsonObject["item_images"].asJsonArray.single().asJsonObject
        // The saved URL is fetched from the test server, and its first two bytes must be the JPEG
        // start marker.
        val bytes = URL(image["url"].asString).readBytes()
        assertTrue(bytes.size > 2 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte())
    }

    @Test
    fun `a photo added from a line's photo icon is saved beside the line's stored photo`() {
        leanplumTurnsOn(BrareliaFeature.LeanplumFeature.LineItemPhotosEnabled)
        // nanoTime makes the stored photo's key unique, so separate runs do not share a file.
        val stored = "http://127.0.0.1:${TestServer.server.port()}/s3/photos/stored-${System.nanoTime()}.jpg"
        (URL(stored).openConnection() as java.net.HttpURLConnection).run {
            // PUTs the JPEG to the test server's storage path; a 200 means it can be read back
            // from there.
            requestMethod = "PUT"; doOutput = true; outputStream.use { it.write(jpeg()) }; assertEquals(200, responseCode)
        }
        val edit = existingEstimate("""{"estimate_items":[{"name":"Tile","price":10,"quantity":1,"item_images":[{"url":"$stored","thumb_url":"$stored"}]}]}""", "brarelia-pro")
        row(edit.findViewById(R.id.line_items), "Tile").findViewById<View>(R.id.line_item_photo_icon).performClick()
        val photos = opened(edit) as PhotosActivity
        // The screen starts with the line's one stored photo.
        assertEquals(1, photos.photosForUpload.size)
        photos.findViewById<SpeedDialView>(R.id.speedDialView).findViewById<FabWithLabelView>(R.id.choose_photo).fab.performClick()
        allowRequestedPermissions(photos)
        pick(photos, pickedFile("grout.jpg", jpeg()))
        waitUntil(60000) { photos.photosForUpload.size == 2 && photos.photosForUpload.none { it.uploading } }
        shadowOf(photos).clickMenuItem(android.R.id.home)
        returnResult(photos, edit)
        val urls = save(edit)["estimate_items"].asJsonArray.single().asJsonObject["item_images"].asJsonArray
            .map { it.asJsonObject }.filter { it["deleted"]?.asInt != 1 }.map { it["url"].asString }
        assertEquals(2, urls.size)
        // The stored photo keeps first place, and the new one follows it and must also be a JPEG.
        assertEquals(stored, urls[0])
        val bytes = URL(urls[1]).readBytes()
        assertTrue(bytes.size > 2 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte())
    }

    /** A JPEG photo of [width] x [height] in the colour [rgb]. */
    private fun jpeg(width: Int = 640, height: Int = 480, rgb: Int = 0) = ByteArrayOutputStream().also {
        // RGB with no alpha; every pixel gets the one colour before ImageIO encodes it as JPEG.
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until width) for (y in 0 until height) image.setRGB(x, y, rgb)
        ImageIO.write(image, "jpg", it)
    }.toByteArray()

    @Test
    fun `a saved tax switched on and a tax created inline on the item screen are both applied and saved`() {
        // The County tax is created on the server before the app starts, so the item screen lists
        // it.
        val edit = newEstimate { user.api("POST", "taxes", """{"tax":{"name":"County","amount":2.5}}""") }
        addItem(edit)
        val item = opened(edit)
        item.typeIn(R.id.item_name, "Roofing")
        item.typeIn(R.id.item_rate, "1200")
        item.typeIn(R.id.item_quantity, "1")
        // the saved tax's row: its words and its one switch
        val county = taxRow(item, "County")
        // Exactly one switch in the row; clicking it turns County on.
        assertEquals(1, switches(county).size)
        switches(county).single().performClick()
        item.tap(R.id.add_tax)
        item.typeIn(R.id.taxNameEditText, "State")
        item.typeIn(R.id.taxAmountEditText, "6")
        item.tap(R.id.lightweight_dialog_positive_button)
        // The inline tax is created on the server, and the wait ends once the server's tax list
        // names it.
        waitUntil(30000) { user.api("GET", "taxes")["taxes"].asJsonArray.any { it.asJsonObject["name"].asString == "State" } }
        // The new tax comes back switched on, and County stays on.
        assertTrue(switches(taxRow(item, "State")).single().isChecked)
        assertTrue(switches(taxRow(item, "County")).single().isChecked)
        shadowOf(item).clickMenuItem(R.id.action_done)
        returnResult(item, edit)
        // 1,200.00 x 2.5% = 30.00 and x 6% = 72.00: tax 102.00, total 1,302.00
        waitUntil { edit.textOf(R.id.taxAmountLabel).contains("102.00") }
        assertTrue(edit.textOf(R.id.totalAmountLabel).contains("1,302.00"))
        val saved = save(edit)
        val taxes = saved["estimate_items"].asJsonArray[0].asJsonObject["estimate_item_taxes"].asJsonArray.map { it.asJsonObject }
        assertEquals(setOf("County", "State"), taxes.map { it["name"].asString }.toSet())
        saved["total"].asBigDecimal.same("1302.00")
    }

    /** The tax row of the item screen that shows [name]. */
    private fun taxRow(item: Activity, name: String): ViewGroup {
        // A row matches when any of its texts starts with the name, so a label with the rate after
        // the name still matches.
        val rows = item.findViewById<ViewGroup>(R.id.item_tax_container)
        val row = { (0 until rows.childCount).map { rows.getChildAt(it) as ViewGroup }.firstOrNull { shownTexts(it).any { text -> text.startsWith(name) } } }
        waitUntil(30000) { row() != null }
        return row()!!
    }

    /** The switches under [view]. */
    private fun switches(view: View) = viewsUnder(view, CompoundButton::class.java)

    @Test
    fun `an item without a rate is refused with the rate error`() {
        val edit = newEstimate()
        addItem(edit)
        val item = opened(edit)
        item.typeIn(R.id.item_name, "Drywall")
        item.typeIn(R.id.item_quantity, "3")
        // Done is pressed with a name and quantity but no rate.
        shadowOf(item).clickMenuItem(R.id.action_done)
        waitUntil { true }
        // The screen stays open, and the latest platform alert dialog must hold the blank-rate
        // message.
        assertFalse(item.isFinishing)
        val shown = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(shown != null && shadowOf(shown).message.toString().contains(item.getString(R.string.validation_item_rate_blank)))
    }

    @Test
    fun `an unpaid user turning on sections reaches the upgrade screen`() {
        val edit = newEstimate()
        // Found on the activity or in any fragment's dialog; the non-null assertion fails the test
        // if it is absent.
        val toggle = edit.view(R.id.sections_toggle)!!
        // The toggle gets a raw down-then-up touch at (1,1) with all times 0, rather than
        // performClick.
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        val started = started(edit)
        // Passes if any started class name ends with BrareliaProEliteActivity; the whole list is
        // the failure message.
        assertTrue(started.toString(), started.any { it.endsWith(".BrareliaProEliteActivity") })
    }

    @Test
    fun `back with unsaved notes asks first, and its save keeps them`() {
        val edit = newEstimate()
        edit.typeIn(R.id.notesEditText, "Keep me")
        // Back with unsaved notes is expected to bring up an AndroidX AlertDialog rather than the
        // platform one.
        edit.onBackPressed()
        waitUntil { ShadowDialog.getLatestDialog() is androidx.appcompat.app.AlertDialog }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button saves, so the editor finishes with a result carrying the id, as the
        // save button's does.
        assertEquals("Keep me", saved(edit)["notes"].asString)
    }

    @Test
    fun `a client typed on the client screen is saved on the estimate`() {
        val edit = newEstimate()
        // The client screen opens as its own activity and is worked there before its result comes
        // back.
        edit.tap(R.id.addClient)
        val client = opened(edit)
        client.typeIn(R.id.nameEditText, "Ada Roofing")
        // the service address fields stay hidden until "Different service address" is switched on
        assertFalse(client.findViewById<View>(R.id.serviceAddressOneEditText).isShown)
        client.typeIn(R.id.emailEditText, "ada@example.com")
        shadowOf(client).clickMenuItem(R.id.action_done)
        returnResult(client, edit)
        // The client's name and e-mail are read from the saved estimate's own fields.
        val saved = save(edit)
        assertEquals("Ada Roofing", saved["name"].asString)
        assertEquals("ada@example.com", saved["email"].asString)
    }

    @Test
    fun `signature lines are saved, and saving a signed estimate clears its signatures`() {
        // The estimate starts with a note and a client signature URL on the test server, so it
        // counts as signed.
        val edit = existingEstimate("""{"notes":"a","show_contact_signature":true,"contact_signature_url":"http://127.0.0.1:${TestServer.server.port()}/s.png"}""")
        // Switches on the user's signature line and changes the note, so the save has changes to
        // send.
        edit.tap(R.id.mySignatureSwitch)
        edit.typeIn(R.id.notesEditText, "b")
        shadowOf(edit).clickMenuItem(R.id.saveDocumentButton)
        // After the save click the clear button is tapped; tap waits for it on the activity or in
        // a dialog.
        edit.tap(R.id.clear_button)
        val saved = saved(edit)
        assertTrue(saved["show_user_signature"].asBoolean)
        // Passes both when the field is absent, since the safe call then yields null and null is
        // not false, and when it is JSON null.
        assertTrue(saved["contact_signature_url"]?.isJsonNull != false)
        assertEquals("b", saved["notes"].asString)
    }

    /** Activities that [from] started, in order. */
    private fun started(from: Activity): List<String> {
        // Waits only for the first started activity, then drains the queue, so a start that comes
        // after the drain is not in the list.
        waitUntil(30000) { shadowOf(from).peekNextStartedActivity() != null }
        // Intents with no component are skipped.
        return generateSequence { shadowOf(from).nextStartedActivity }.mapNotNull { it.component?.className }.toList()
    }

    @Test
    fun `an unpaid user tapping photos, attachments or contract reaches the upgrade screen`() {
        val edit = newEstimate()
        // Pairs each row with its label resource; started drains the queue after each tap, so each
        // check sees only that tap's starts.
        for ((row, words) in listOf(R.id.photosRow to R.string.add_photos, R.id.attachmentsRow to R.string.add_attachments, R.id.contractRow to R.string.document_edit_contract_add)) {
            // the row the user taps holds its words
            waitUntil(30000) { edit.getString(words) in shownTexts(edit.findViewById(row)) }
            edit.tap(row)
            val started = started(edit)
            assertTrue(started.toString(), started.any { it.endsWith(".BrareliaProEliteActivity") })
        }
    }

    @Test
    fun `photos - two photos a Pro user picks from the gallery are uploaded and saved with the estimate, each its own`() {
        // A Pro user picks two photos at once, so the picker's answer holds both in clip data.
        val edit = newEstimate("brarelia-pro")
        edit.tap(R.id.photosRow)
        val photos = opened(edit) as PhotosActivity
        photos.findViewById<SpeedDialView>(R.id.speedDialView).findViewById<FabWithLabelView>(R.id.choose_photo).fab.performClick()
        allowRequestedPermissions(photos)
        // Different sizes and colours make the two photos' files differ.
        pick(photos, pickedFile("porch.jpg", jpeg(640, 480, 0xCC2222)), pickedFile("deck.jpg", jpeg(300, 500, 0x2222CC)))
        waitUntil(60000) { photos.photosForUpload.size == 2 && photos.photosForUpload.none { it.uploading } }
        shadowOf(photos).clickMenuItem(android.R.id.home)
        returnResult(photos, edit)
        val images = save(edit)["document_images"].asJsonArray.map { it.asJsonObject }
        assertEquals(2, images.size)
        val urls = images.flatMap { listOf(it["url"].asString, it["thumb_url"].asString) }
        // each upload is kept under its own key: the two photos and their thumbnails are four files
        assertEquals(urls.toString(), 4, urls.toSet().size)
        val files = urls.map { URL(it).readBytes() }
        for ((url, bytes) in urls.zip(files)) assertTrue(url, bytes.size > 2 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte())
        // files lists each photo followed by its thumbnail, so indexes 0 and 2 are the two full
        // photos, which must have different bytes.
        assertFalse(files[0].contentEquals(files[2]))
    }

    @Test
    fun `attachments - a Pro user's file picked in the file picker is uploaded and kept with the saved estimate`() {
        val edit = newEstimate("brarelia-pro")
        edit.tap(R.id.attachmentsRow)
        val attachments = opened(edit) as AttachmentsActivity
        attachments.tap(R.id.addAttachments)
        val quote = "Quote: new roof, 2 days".toByteArray()
        pick(attachments, pickedFile("quote.pdf", quote))
        waitUntil(60000) { attachments.attachmentsForUpload.isNotEmpty() && attachments.attachmentsForUpload.none { it.uploading } }
        shadowOf(attachments).clickMenuItem(android.R.id.home)
        returnResult(attachments, edit)
        val id = save(edit)["id"].asLong
        var kept = listOf<JsonObject>()
        // Attachments are read at API version 8 and retried until the list is non-empty, for up to
        // 30 seconds; kept holds the last read.
        waitUntil(30000) { kept = user.api("GET", "estimates/$id/attachments", version = 8)["attachments"].asJsonArray.map { it.asJsonObject }; kept.isNotEmpty() }
        assertEquals("quote.pdf", kept.single()["metadata"].asJsonObject["filename"].asString)
        // The stored file is fetched and must match the picked bytes exactly.
        assertArrayEquals(quote, URL(kept.single()["url"].asString).readBytes())
    }

    @Test
    fun `a picked file of a type the app does not take is refused with its error and not uploaded`() {
        val edit = newEstimate("brarelia-pro")
        edit.tap(R.id.attachmentsRow)
        val attachments = opened(edit) as AttachmentsActivity
        attachments.tap(R.id.addAttachments)
        // A .txt file is picked.
        pick(attachments, pickedFile("notes.txt", "Call first".toByteArray()))
        // The error is a dialog fragment tagged error; this reads its message view's text, or null
        // until that is shown.
        val message = { (attachments.supportFragmentManager.findFragmentByTag("error") as? DialogFragment)?.dialog?.findViewById<TextView>(android.R.id.message)?.text?.toString() }
        waitUntil(30000) { message() != null }
        assertEquals(attachments.getString(R.string.attachment_error_unsupported_format, "notes.txt"), message())
        // Nothing was queued for upload.
        assertTrue(attachments.attachmentsForUpload.isEmpty())
    }

    /** The system's permission dialog: the user allows what [activity] asked for. */
    private fun allowRequestedPermissions(activity: Activity) {
        // Waits for the activity to ask, and answers the last request made.
        waitUntil(30000) { shadowOf(activity).lastRequestedPermission != null }
        val asked = shadowOf(activity).lastRequestedPermission
        // Granted on the application's shadow so later permission checks pass, and every requested
        // permission is reported granted to the activity.
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        waitUntil { true }
    }

    /** A file as the system picker's documents provider serves it: its name and size, and its bytes. */
    private fun pickedFile(name: String, bytes: ByteArray): Uri {
        // The authority is that of the system's external-storage documents provider, so the app
        // gets a URI shaped like a real pick.
        val uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3A$name")
        // Registers a provider for that authority with Robolectric's content resolver, to answer
        // the app's queries about the file.
        ShadowContentResolver.registerProviderInternal(uri.authority, object : ContentProvider() {
            override fun onCreate() = true
            // Answers one row whatever is asked: the SIZE column gets the byte count and every
            // other requested column gets the name, such as DISPLAY_NAME.
            override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
                MatrixCursor(projection).apply { addRow(projection!!.map { if (it == OpenableColumns.SIZE) bytes.size.toLong() else name }) }
            override fun getType(uri: Uri) = null
            override fun insert(uri: Uri, values: ContentValues?) = null
            override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
            override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
        })
        // Opening the URI as a stream gives the bytes, a fresh stream on each open.
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { bytes.inputStream() }
        return uri
    }

    /** The picker that [activity] started answers with the files the user picked (several in its clip data). */
    private fun pick(activity: Activity, vararg uris: Uri) {
        // Waits for the picker the activity started for a result, then takes it off the queue.
        waitUntil(30000) { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val picker = shadowOf(activity).nextStartedActivityForResult
        // The first URI is the result's data, with read permission granted on it.
        val result = Intent().setData(uris[0]).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // With several files, the clip data holds all of them, starting with the first again; a
        // single file is sent as data alone.
        if (uris.size > 1) result.clipData = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        // Matched to its request code through the picker's intent.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result)
        waitUntil { true }
    }

    @Test
    fun `contract - a Pro user's saved contract, picked and its text edited, is saved on the estimate`() {
        // A saved contract is on the server before the app starts.
        val edit = newEstimate("brarelia-pro") { user.api("POST", "contracts", """{"contract":{"name":"Standard terms","body":"Payment due in 30 days."}}""") }
        edit.tap(R.id.contractRow)
        // The contract list is started for a result, and its request code is kept to hand the
        // list's own result back later.
        val request = startedForResult(edit, FragmentTarget.DOCUMENT_CONTRACT_LIST_FRAGMENT)
        val list = open(request.intent)
        val contracts = list.findViewById<ListView>(R.id.contractsList)
        val picked = { (0 until laidOut(contracts).childCount).map { contracts.getChildAt(it) }.firstOrNull { "Standard terms" in shownTexts(it) } }
        waitUntil(30000) { picked() != null }
        val row = picked()!!
        // performItemClick gets the row's position and id, as a tap on the list item would pass
        // them.
        contracts.performItemClick(row, contracts.getPositionForView(row), contracts.getItemIdAtPosition(contracts.getPositionForView(row)))
        val contract = opened(list)
        assertEquals("Payment due in 30 days.", contract.textOf(R.id.edit_contract_message))
        contract.typeIn(R.id.edit_contract_message, "Payment due in 14 days.")
        shadowOf(contract).clickMenuItem(R.id.submitForm)
        // The contract screen's result goes to the list first; the list's result then goes to the
        // editor by the kept request code.
        returnResult(contract, list)
        returnResult(request, list, edit)
        val saved = save(edit)
        assertEquals("Standard terms", saved["contract_name"].asString)
        assertEquals("Payment due in 14 days.", saved["contract_body"].asString)
    }

    @Test
    fun `a saved item picked from the items list is added as a line item`() {
        // The saved item is on the server before the app starts.
        val edit = newEstimate { user.api("POST", "items", """{"item":{"name":"Paint","price":30}}""") }
        addItem(edit)
        // the saved-items list (a tap before the items count has loaded first opens the new-item screen as well)
        val list = startedForResult(edit, FragmentTarget.DOCUMENT_ITEM_LIST_FRAGMENT)
        val items = open(list.intent)
        waitUntil(30000) { items.findViewById<View>(R.id.recyclerView) != null }
        // Tapping the saved item opens the item screen filled from it, and only the quantity is
        // typed.
        row(items.findViewById(R.id.recyclerView), "Paint").performClick()
        val item = opened(items)
        item.typeIn(R.id.item_quantity, "2")
        shadowOf(item).clickMenuItem(R.id.action_done)
        returnResult(item, items)
        returnResult(list, items, edit)
        // 30.00 x 2 = 60.00
        waitUntil(30000) { edit.textOf(R.id.subtotalAmountLabel).contains("60.00") }
        val line = save(edit)["estimate_items"].asJsonArray[0].asJsonObject
        assertEquals("Paint", line["name"].asString)
        // Price times quantity is checked, rather than either one alone.
        line["price"].asBigDecimal.multiply(line["quantity"].asBigDecimal).same("60.00")
    }

    @Test
    fun `a user offered financing sees the financing row, and the estimate is saved with financing on`() {
        val edit = newEstimate {
            // Financing is enabled for the account and switched on as the user's default before
            // the app starts.
            TestServer.server.setFinancingEnabled(user.email)
            user.api("PUT", "financing", """{"financing":{"financing_active":true}}""")
        }
        val row = edit.findViewById<ViewGroup>(R.id.homeownerFinancingRow)
        assertTrue(row.isShown)
        assertTrue(shownTexts(row).toString(), "Homeowner financing" in shownTexts(row))
        // the user's default financing state, read from the server for a new estimate
        waitUntil(30000) { row.findViewById<CompoundButton>(R.id.homeownerFinancingSwitch).isChecked }
        val id = save(edit)["id"].asLong
        // The financing state is read from its own endpoint after saving, retried for up to 30
        // seconds.
        waitUntil(30000) { user.api("GET", "estimates/$id/financing")["financing"].asJsonObject["financing_active"].asBoolean }
    }

    @Test
    fun `a Pro user's new line-item markup is applied to the line and saved`() {
        val edit = newEstimate("brarelia-pro")
        addItem(edit)
        val item = opened(edit)
        item.typeIn(R.id.item_name, "Drywall")
        item.typeIn(R.id.item_rate, "100")
        item.typeIn(R.id.item_quantity, "2")
        item.tap(R.id.markupButton)
        // the markups sheet: add a new markup
        item.tap(R.id.add_line_item_markup)
        item.typeIn(R.id.markupNameTextField, "Ten")
        item.typeIn(R.id.amountTextField, "10")
        item.tap(R.id.lightweight_dialog_positive_button)
        // (100.00 + 10%) x 2 = 220.00
        waitUntil(30000) { item.textOf(R.id.total).contains("220.00") }
        shadowOf(item).clickMenuItem(R.id.action_done)
        returnResult(item, edit)
        waitUntil(30000) { edit.textOf(R.id.totalAmountLabel).contains("220.00") }
        val line = save(edit)["estimate_items"].asJsonArray[0].asJsonObject
        line["estimate_item_markup"].asJsonObject["percent"].asBigDecimal.same("10")
        // The new markup is also kept among the user's markups on the server.
        assertTrue(user.api("GET", "markups")["markups"].asJsonArray.any { it.asJsonObject["name"].asString == "Ten" })
    }

    @Test
    fun `onboarding tutorial - at the client step a new estimate shows that step's words, and Add client moves on to the item step`() {
        val edit = newEstimate {
            // The tutorial flag and step 5 are stored in the app's preference store before start,
            // so a new estimate opens at the client step.
            DataComponent.component().preferenceStore().setBoolean("show_onboarding_tutorial", true)
            DataComponent.component().preferenceStore().setInt("show_onboarding_tutorial_step", 5)
        }
        fun words(tooltip: Int) = shownTexts(edit.findViewById(tooltip))
        assertTrue(words(R.id.tutorialTooltip5).containsAll(listOf("Step 5", "Add your client", app.getString(R.string.onboarding_tutorial_client_description))))
        edit.tap(R.id.addClient)
        // Once Add client is tapped, the step-5 tooltip shows no text.
        assertEquals(emptyList<String>(), words(R.id.tutorialTooltip5))
        assertTrue(words(R.id.tutorialTooltip6).containsAll(listOf("Step 6", "Add an item", app.getString(R.string.onboarding_tutorial_item_description))))
    }

    // ---- steps on a screen and its dialogs

    /** The shown view with [id] on the activity or in any of its fragments' dialogs. */
    private fun Activity.view(id: Int): View? {
        // A shown view on the activity itself is returned at once.
        findViewById<View>(id)?.takeIf { it.isShown }?.let { return it }
        // Searches depth first through the fragments: a dialog fragment's dialog, then the
        // fragment's own view, then its child fragments; a view found there is returned even if
        // hidden.
        fun search(fragments: List<Fragment>): View? {
            for (f in fragments) {
                ((f as? DialogFragment)?.dialog?.findViewById<View>(id) ?: f.view?.findViewById(id))?.let { return it }
                search(f.childFragmentManager.fragments)?.let { return it }
            }
            return null
        }
        // As a last resort returns the activity's view even when not shown, so the result is null
        // only when no view with the id is found anywhere searched.
        return search((this as FragmentActivity).supportFragmentManager.fragments) ?: findViewById(id)
    }

    private fun Activity.tap(id: Int) {
        // Waits up to 30 seconds for the view, clicks it, then lets the posted work run.
        waitUntil(30000) { view(id) != null }
        view(id)!!.performClick()
        waitUntil { true }
    }

    private fun Activity.typeIn(id: Int, text: String) {
        // The view must be an EditText, or the cast throws.
        waitUntil(30000) { view(id) != null }
        (view(id) as EditText).setText(text)
        waitUntil { true }
    }

    /**
     * Empty when the view is missing or is not a TextView, so contains checks keep waiting instead
     * of throwing.
     */
    private fun Activity.textOf(id: Int) = (view(id) as? TextView)?.text?.toString().orEmpty()

    @Test
    fun `a file picked before the attachments screen is turned is still kept with the saved estimate`() {
        val edit = newEstimate("brarelia-pro")
        edit.tap(R.id.attachmentsRow)
        waitUntil(30000) { shadowOf(edit).peekNextStartedActivity() != null }
        // Built directly rather than through open, so the controller is kept and can recreate the
        // activity later.
        val screen = Robolectric.buildActivity(AttachmentsActivity::class.java, shadowOf(edit).nextStartedActivity).setup()
        screen.get().tap(R.id.addAttachments)
        val quote = "Quote: new roof, 2 days".toByteArray()
        pick(screen.get(), pickedFile("quote.pdf", quote))
        waitUntil(60000) { screen.get().attachmentsForUpload.isNotEmpty() && screen.get().attachmentsForUpload.none { it.uploading } }
        // the user turns the phone: the screen is made again from its saved state
        screen.recreate()
        // After recreate, get returns the new instance, made again from the old one's saved state.
        val attachments = screen.get()
        shadowOf(attachments).clickMenuItem(android.R.id.home)
        returnResult(attachments, edit)
        val id = save(edit)["id"].asLong
        var kept = listOf<JsonObject>()
        waitUntil(30000) { kept = user.api("GET", "estimates/$id/attachments", version = 8)["attachments"].asJsonArray.map { it.asJsonObject }; kept.isNotEmpty() }
        assertEquals("quote.pdf", kept.single()["metadata"].asJsonObject["filename"].asString)
    }
}
