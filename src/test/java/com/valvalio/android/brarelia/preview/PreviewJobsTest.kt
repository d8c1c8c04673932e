/*
 * Drives the signed-in app, backed by a test server, through a document's preview screen. Each
 * test creates a user and a document over the server API, starts the app, opens the preview in the
 * fullscreen host activity, then taps speed dial or menu items. The screens those taps start are
 * taken from the shadow's queue of started activities, opened with Robolectric and driven in turn.
 * Results are checked against the views and against the server's copy of the document or its
 * recorded events. PrintFramework shadows the print manager so the print test can capture the
 * adapter the app hands over.
 */
package com.valvalio.android.brarelia.preview

import android.app.Application
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.CancellationSignal
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintJob
import android.print.PrintJobInfo
import android.print.PrintManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.leinardi.android.speeddial.FabWithLabelView
import com.leinardi.android.speeddial.SpeedDialView
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.network.SignedInUser
import com.valvalio.android.brarelia.network.shownTexts
import com.valvalio.android.brarelia.network.startMain
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.document.preview.DocumentPreviewContract.DocPreviewSpeedDialItem
import com.valvalio.android.brarelia.presentation.controllers.document.preview.DocumentPreviewFragment
import com.valvalio.android.brarelia.presentation.dialog.ReconfirmEmailFragment
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.testing.TestServer
import com.valvalio.android.brarelia.testing.leanplumTurnsOn
import com.valvalio.android.brarelia.testing.waitUntil
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.signature.ModalSignatureView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.valvalio.android.brarelia.testing.AppTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.File
import java.net.URL

/** A document's preview, its menu and speed dial, the screens they open, and an invoice's payments. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PreviewJobsTest {
    /**
     * A getter rather than a stored value, so each use fetches the application from the provider
     * instead of capturing it when the test instance is built.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Set only by document. serverDoc, recordPayment and the setUp lambdas all read it, so reading
     * it before document has run throws UninitializedPropertyAccessException.
     */
    private lateinit var user: SignedInUser

    /** A new user with one document of [type] on the server ([setUp] runs on it before the start), then the app started signed in. */
    private fun document(type: String, email: String = "bo@example.com", fields: String = "", setUp: (JsonObject) -> Unit = {}): JsonObject {
        // Every call signs up a fresh user, so no test sees another test's documents or events.
        user = SignedInUser.signUp()
        // The body is built by string templating. With type "estimate" it posts to estimates under
        // the keys estimate and estimate_items, with one item priced 100 at quantity 2. fields is
        // pasted raw before the items key, so it must be empty or end with a comma, as every
        // caller passes it.
        val doc = user.api("POST", "${type}s",
            """{"$type":{"name":"Bo Plumbing","email":"$email",$fields"${type}_items":[{"name":"Tile","price":100,"quantity":2}]}}""")[type].asJsonObject
        // setUp runs before startMain, so server state such as a subscription, an unconfirmed
        // email or enabled financing is in place when the app first loads.
        setUp(doc)
        startMain()
        return doc
    }

    /**
     * Fetches the server's current copy. Tests call it inside waitUntil to poll until the app's
     * change reaches the server.
     */
    private fun serverDoc(type: String, id: Long) = user.api("GET", "${type}s/$id")[type].asJsonObject

    /**
     * The class comes from the intent's explicit component, so an intent without one fails on the
     * !!. The unchecked cast assumes that activity is a FragmentActivity. setup() runs it through
     * its lifecycle until it is visible.
     */
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): FragmentActivity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup().get()

    /** Opens the preview the way the lists do and waits until it shows the document's PDF. */
    private fun preview(doc: JsonObject, target: FragmentTarget = FragmentTarget.ESTIMATE_PREVIEW_FRAGMENT): DocumentPreviewFragment {
        // Builds the host intent with the host's own getIntent, passing the target and the
        // arguments built from the document's numeric id and doc_id string.
        val host = open(BrareliaFullscreenActivity.getIntent(app, target, DocumentPreviewFragment.arguments(doc["id"].asLong, doc["doc_id"].asString)))
        // The web view being GONE marks the PDF tab as showing. previewIn is searched again on
        // each poll, so a fragment that is not yet in the manager only delays the wait.
        waitUntil { previewIn(host)?.view?.findViewById<View>(R.id.htmlView)?.visibility == View.GONE }
        return previewIn(host)!!
    }

    /**
     * Depth-first search that returns the first DocumentPreviewFragment found. A fragment's
     * children are searched only when it is added, because reading the child manager of an
     * unattached fragment throws. An empty list gives null.
     */
    private fun previewIn(host: FragmentActivity): DocumentPreviewFragment? {
        fun find(fs: List<Fragment>): DocumentPreviewFragment? = fs.firstNotNullOfOrNull {
            it as? DocumentPreviewFragment ?: if (it.isAdded) find(it.childFragmentManager.fragments) else null
        }
        return find(host.supportFragmentManager.fragments)
    }

    private fun DocumentPreviewFragment.tap(item: DocPreviewSpeedDialItem) {
        // The dial is opened before the lookup so its item views exist. Each item is found by the
        // view id its enum entry carries.
        val dial = requireView().findViewById<SpeedDialView>(R.id.speedDialView)
        dial.open()
        dial.findViewById<FabWithLabelView>(item.id).fab.performClick()
        waitUntil { true }
    }

    private fun DocumentPreviewFragment.menu(id: Int) {
        // Calls the fragment's handler directly with a fake item that carries only the id, so the
        // real options menu is never inflated or shown.
        onOptionsItemSelected(RoboMenuItem(id))
        waitUntil { true }
    }

    /** The next activity started, passing over the permission requests (the main screen's notification permission) that share the process's queue. */
    private fun FragmentActivity.started(): Intent = startedWhere { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }

    /**
     * Delegates to the host activity, because started activities are recorded on the activity's
     * shadow.
     */
    private fun DocumentPreviewFragment.started() = requireActivity().started()

    /** The first activity started from here that [what] matches; the others started before it are passed over. */
    private fun FragmentActivity.startedWhere(what: (Intent) -> Boolean): Intent {
        // nextStartedActivity removes each intent it returns, so intents that do not match are
        // consumed and a later call cannot see them. takeIf yields null for a non-match, so
        // polling goes on, and also captures the match into found.
        var found: Intent? = null
        waitUntil { shadowOf(this).nextStartedActivity?.takeIf(what)?.also { found = it } != null }
        return found!!
    }

    /**
     * Reads the FragmentTarget extra that the fullscreen host's intents carry. It is null for
     * intents without extras or without that key, such as intents for other activities.
     */
    private fun Intent.target() = extras?.getParcelable<FragmentTarget>(BrareliaFullscreenActivity.TARGET_FRAGMENT_FIELD)

    /**
     * Text of the standard message view in the latest dialog. It is null when no dialog exists or
     * the dialog has no such view.
     */
    private fun latestDialogText(): String? = ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Opens the email screen from the preview's Email item. */
    private fun emailScreen(doc: JsonObject): FragmentActivity {
        val p = preview(doc)
        p.tap(DocPreviewSpeedDialItem.Email)
        val intent = p.started()
        // Checks that the Email item led to the email target before the screen is opened from the
        // same intent.
        assertEquals(FragmentTarget.DOCUMENT_EMAIL_FRAGMENT, intent.target())
        val email = open(intent)
        // A filled subject is taken as the sign that the email screen has loaded the document.
        waitUntil { email.findViewById<EditText>(R.id.subjectEditText)?.text?.isNotEmpty() == true }
        return email
    }


    /** The invoice's Payments item opens its transactions list, shown once its totals are in. */
    private fun payments(invoice: JsonObject): FragmentActivity {
        // Invoices need the invoice preview target. The speed dial enum is shared with estimates.
        val p = preview(invoice, FragmentTarget.INVOICE_PREVIEW_FRAGMENT)
        p.tap(DocPreviewSpeedDialItem.Payments)
        val intent = p.started()
        assertEquals(FragmentTarget.TRANSACTION_LIST_FRAGMENT, intent.target())
        val list = open(intent)
        // 200.00 is the single item from document, price 100 times quantity 2. The wait is
        // therefore for the invoice's figures to arrive, whatever payments were recorded.
        waitUntil { list.findViewById<TextView>(R.id.paymentsTotalLabel)?.text?.contains("200.00") == true }
        return list
    }

    /**
     * The amount is in cents, so 5000 records 50.00. The trailing 7 is the same value the
     * transactions query later passes as version.
     */
    private fun recordPayment(invoice: JsonObject, cents: Int) =
        user.api("POST", "invoices/${invoice["id"].asLong}/transactions/payments", """{"payment":{"amount_cents":$cents,"method":"cash"}}""", 7)

    private fun FragmentActivity.paymentRows(): ListView = findViewById(R.id.transactionListView)

    /**
     * Collects the text of every TextView under v depth-first in child order. Subclasses such as
     * EditText count, and other leaf views add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        is TextView -> listOf(v.text.toString())
        else -> emptyList()
    }

    /** A row as the list view would show it. */
    private fun FragmentActivity.paymentRow(i: Int): View = paymentRows().let { it.adapter.getView(i, null, it) }

    @Test
    fun `the preview shows the document's PDF from the server, its web tab the document's page`() {
        val doc = document("estimate")
        val p = preview(doc)
        // preview has already waited for the web view to go GONE; here the PDF view must be the
        // one visible.
        assertEquals(View.VISIBLE, p.requireView().findViewById<View>(R.id.pdfView).visibility)
        // The activity title must include the document's doc_id string.
        assertTrue(p.requireActivity().title.toString().contains(doc["doc_id"].asString))
        // once loaded: no "Try again", and no tutorial step for a user outside the tutorial
        val shown = shownTexts(p.requireView())
        assertFalse(app.getString(R.string.dialog_try_again) in shown)
        assertFalse(app.getString(R.string.onboarding_tutorial_leave) in shown)

        val tabs = p.requireActivity().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout)
        // Tab index 1 must be labelled as the web tab before it is clicked.
        assertEquals(app.getString(R.string.document_preview_tab_web), tabs.getTabAt(1)!!.text.toString())
        tabs.getTabAt(1)!!.view.performClick()
        val page = p.requireView().findViewById<android.webkit.WebView>(R.id.htmlView)
        // Both the visibility and a loaded URL are polled before the PDF view is checked as
        // hidden.
        waitUntil { page.visibility == View.VISIBLE && shadowOf(page).lastLoadedUrl != null }
        assertEquals(View.GONE, p.requireView().findViewById<View>(R.id.pdfView).visibility)
        // The page loaded must be the public_url the server returned when the document was
        // created.
        assertEquals(doc["public_url"].asString, shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun `duplicate from the menu opens the edit screen`() {
        val p = preview(document("estimate"))
        p.menu(R.id.action_document_duplicate)
        // Only the target of the started intent is checked; the edit screen itself is never
        // opened.
        assertEquals(FragmentTarget.ESTIMATE_EDIT_FRAGMENT, p.started().target())
    }

    @Test
    fun `delete, once confirmed, removes the document on the server`() {
        val doc = document("estimate")
        val p = preview(doc)
        p.menu(R.id.action_document_delete)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The preview's activity finishing is taken as the sign the confirmed delete has
        // completed.
        waitUntil { p.requireActivity().isFinishing }
        // serverDoc throwing for the document's id, caught by runCatching, is taken to mean it is
        // gone from the server.
        assertTrue(runCatching { serverDoc("estimate", doc["id"].asLong) }.isFailure)
    }

    @Test
    fun `display options hide the prices on the server's document`() {
        val doc = document("estimate")
        val p = preview(doc)
        p.menu(R.id.action_document_set_properties)
        var dialog: Fragment? = null
        // The dialog is a fragment added under the tag DIALOG to the preview's parent manager. The
        // wait needs both the fragment and its view before the switch can be found.
        waitUntil { p.parentFragmentManager.findFragmentByTag("DIALOG")?.also { dialog = it }?.view != null }
        // Turns the price switch off and confirms. The server's show_price is then polled until it
        // reads false.
        dialog!!.requireView().findViewById<SwitchCompat>(R.id.showPriceSwitch).isChecked = false
        dialog!!.requireView().findViewById<View>(R.id.lightweight_dialog_positive_button).performClick()
        waitUntil { !serverDoc("estimate", doc["id"].asLong)["show_price"].asBoolean }
    }

    @Test
    @Config(shadows = [PrintFramework::class])
    fun `Print hands the document's PDF to Android's print framework`() {
        // The companion fields outlive each test in the JVM, so they are cleared before the tap.
        // Otherwise an adapter from an earlier run would satisfy the wait at once.
        PrintFramework.adapter = null
        val doc = document("estimate")
        val p = preview(doc)
        p.tap(DocPreviewSpeedDialItem.Print)
        waitUntil { PrintFramework.adapter != null }
        val adapter = PrintFramework.adapter!!
        var info: PrintDocumentInfo? = null
        // The shadow never runs the print flow, so onLayout is driven by hand with default
        // attributes. The callback captures the PrintDocumentInfo that the adapter builds.
        adapter.onLayout(PrintAttributes.Builder().build(), PrintAttributes.Builder().build(), CancellationSignal(),
            object : PrintDocumentAdapter.LayoutResultCallback() {
                override fun onLayoutFinished(i: PrintDocumentInfo, changed: Boolean) { info = i }
            }, null)
        // The job name the app passes must equal the activity title, and the adapter's document
        // info must reuse that name.
        assertEquals(p.requireActivity().title.toString(), PrintFramework.name)
        assertEquals(PrintFramework.name, info!!.name)
        // the file the adapter writes out to the printer (a ParcelFileDescriptor needs JVM options this build does not set)
        val printed = ReflectionHelpers.getField<File>(adapter, "pdfFile")
        // The adapter's private pdfFile field is read by reflection, so renaming that field breaks
        // this check. Its bytes must equal the PDF served at public_url plus .pdf.
        assertArrayEquals(URL(doc["public_url"].asString + ".pdf").readBytes(), printed.readBytes())
    }

    @Test
    fun `Email from an unconfirmed user sends a confirmation and asks to confirm the address first`() {
        // setUp marks the user unconfirmed on the server before the app starts, so the app's first
        // load sees it.
        val p = preview(document("estimate") { TestServer.server.setEmailUnconfirmed(user.email) })
        p.tap(DocPreviewSpeedDialItem.Email)
        // The confirmation dialog is found by its tag on the preview's parent manager.
        waitUntil { p.parentFragmentManager.findFragmentByTag("ReconfirmEmailFragment") is ReconfirmEmailFragment }
        assertTrue("resend_confirmation_email" in TestServer.server.events(user.email))
        // peek leaves the queue intact. The check passes when nothing was started or when
        // something other than the email screen was.
        assertTrue(shadowOf(p.requireActivity()).peekNextStartedActivity()?.target() != FragmentTarget.DOCUMENT_EMAIL_FRAGMENT)
    }

    @Test
    fun `Email opens the email screen, whose send the server records`() {
        val doc = document("estimate")
        val email = emailScreen(doc)
        assertTrue(email.findViewById<EditText>(R.id.emailEditText).text.contains("bo@example.com"))
        shadowOf(email).clickMenuItem(R.id.action_send)
        waitUntil { email.isFinishing }
        assertTrue("email" in TestServer.server.events(user.email))
        // Beyond the recorded email event, the server copy's email_status must read sent.
        assertEquals("sent", serverDoc("estimate", doc["id"].asLong)["email_status"].asString)
    }

    @Test
    fun `an email with no recipient is refused`() {
        // An empty email is templated in as an empty JSON string value.
        val email = emailScreen(document("estimate", email = ""))
        shadowOf(email).clickMenuItem(R.id.action_send)
        waitUntil { latestDialogText() != null }
        // The refusal is the no-recipients alert. The screen stays open and the server records no
        // email event.
        assertEquals(email.getString(R.string.alert_no_recipients), latestDialogText())
        assertFalse(email.isFinishing)
        assertFalse("email" in TestServer.server.events(user.email))
    }

    @Test
    fun `financing switched off on the email screen is saved off on the estimate`() {
        // setUp enables financing for the user and turns it on for this estimate, both before the
        // app starts.
        val doc = document("estimate") {
            TestServer.server.setFinancingEnabled(user.email)
            user.api("PUT", "estimates/${it["id"].asLong}/financing", """{"financing":{"financing_active":true}}""")
        }
        val email = emailScreen(doc)
        val financing = email.findViewById<SwitchCompat>(R.id.financingSwitch)
        // The wait needs the switch both shown and checked, so the click turns it from on to off.
        waitUntil { financing.isShown && financing.isChecked }
        financing.performClick()
        shadowOf(email).clickMenuItem(R.id.action_send)
        waitUntil { email.isFinishing }
        assertTrue("email" in TestServer.server.events(user.email))
        // The estimate's financing_active, read back from the server, must now be false.
        assertFalse(user.api("GET", "estimates/${doc["id"].asLong}/financing")["financing"].asJsonObject["financing_active"].asBoolean)
    }

    @Test
    fun `Text opens the SMS screen, whose send marks the document issued and hands the link to the SMS app`() {
        val doc = document("estimate")
        val p = preview(doc)
        p.tap(DocPreviewSpeedDialItem.Sms)
        val intent = p.started()
        assertEquals(FragmentTarget.DOCUMENT_SMS_FRAGMENT, intent.target())
        val smsApp = ComponentName("org.example.sms", "org.example.sms.Compose")
        shadowOf(app.packageManager).addActivityIfNotPresent(smsApp)
        shadowOf(app.packageManager).addIntentFilterForActivity(smsApp,
            IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("smsto") })
        val sms = open(intent)
        waitUntil { sms.findViewById<View>(R.id.messageBodyTextView)?.isShown == true }
        sms.findViewById<EditText>(R.id.phoneTextView).setText("5551234567")
        shadowOf(sms).clickMenuItem(R.id.sendButton)
        var sent: Intent? = null
        // Other started intents are consumed until the ACTION_SENDTO one comes up.
        waitUntil { shadowOf(sms).nextStartedActivity?.takeIf { it.action == Intent.ACTION_SENDTO }?.also { sent = it } != null }
        // The number typed in becomes the smsto URI, and the sms_body extra must contain the
        // public link.
        assertEquals("smsto:5551234567", sent!!.dataString)
        assertTrue(sent!!.getStringExtra("sms_body")!!.contains(doc["public_url"].asString))
        assertTrue("issued_sms" in TestServer.server.events(user.email))
    }

    @Test
    fun `Sign opens the signature screen, which loads the document's contractor signature box and its contract`() {
        // fields adds show_user_signature and a contract body. Its trailing comma lets it sit
        // before the items key.
        val p = preview(document("estimate", fields = """"show_user_signature":true,"contract_body":"Work starts Monday.","""))
        p.tap(DocPreviewSpeedDialItem.Sign)
        val intent = p.started()
        // Sign starts an implicit intent, so it is identified by action here and resolved later by
        // signatureScreen.
        assertEquals("brarelia.action.DocumentSignatureActivity", intent.action)
        val sign = signatureScreen(intent)
        assertEquals(View.VISIBLE, sign.findViewById<View>(R.id.contractor_signature_view).visibility)
        // Only show_user_signature is set, so the contractor box shows and the client box stays
        // GONE.
        assertEquals(View.GONE, sign.findViewById<View>(R.id.home_owner_signature_view).visibility)
        shadowOf(sign).clickMenuItem(R.id.show_contract)
        val contract = sign.started()
        assertEquals("ContractDisplayActivity", contract.component?.className?.substringAfterLast('.'))
        // The contract intent's extras are searched for any value equal to the contract body, so
        // the check does not depend on the key name.
        assertTrue(contract.extras!!.keySet().any { contract.extras!!.get(it) == "Work starts Monday." })
    }

    @Test
    fun `signatures drawn for the contractor and the client are uploaded and recorded on the server, and clear removes them`() {
        // Both signature flags are on, so both boxes are available behind the radio buttons.
        val doc = document("estimate", fields = """"show_user_signature":true,"show_contact_signature":true,""")
        val p = preview(doc)
        p.tap(DocPreviewSpeedDialItem.Sign)
        val intent = p.started()
        val sign = signatureScreen(intent)
        sign.draw(R.id.contractor_signature_view)
        // Choosing the client radio hides the contractor box, so the client box is drawn on its
        // own.
        sign.findViewById<View>(R.id.home_owner_signature_radio).performClick()
        assertEquals(View.GONE, sign.findViewById<View>(R.id.contractor_signature_view).visibility)
        sign.draw(R.id.home_owner_signature_view)
        shadowOf(sign).clickMenuItem(R.id.action_save)
        waitUntil { sign.isFinishing }
        val saved = serverDoc("estimate", doc["id"].asLong)
        // Each signature URL on the server must serve a non-empty file.
        for (field in listOf("user_signature_url", "contact_signature_url")) assertTrue(URL(saved[field].asString).readBytes().isNotEmpty())

        // The same intent opens a second signature screen on the now-signed document.
        val again = signatureScreen(intent)
        // Waits until the box's own clear button is shown before clicking it.
        fun clear(box: Int) = again.findViewById<ModalSignatureView>(box).findViewById<View>(R.id.clear_button).also {
            waitUntil { it.isShown }
        }.performClick()
        clear(R.id.contractor_signature_view)
        again.findViewById<View>(R.id.home_owner_signature_radio).performClick()
        clear(R.id.home_owner_signature_view)
        shadowOf(again).clickMenuItem(R.id.action_save)
        waitUntil { again.isFinishing }
        val cleared = serverDoc("estimate", doc["id"].asLong)
        // Cleared signatures must come back from the server as JSON null fields.
        assertTrue(cleared["user_signature_url"].isJsonNull && cleared["contact_signature_url"].isJsonNull)
    }

    /** Draws a stroke in the signature box [box]: a touch on its blank area, then a line on its ink view. */
    private fun FragmentActivity.draw(box: Int) {
        val modal = findViewById<ModalSignatureView>(box)
        // A down event lands on the instructions background first. Then down, move and up on the
        // draft view make one stroke from (20,30) through (80,50) to (140,35).
        modal.findViewById<View>(R.id.signature_background_instructions).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20f, 10f))
        modal.findViewById<View>(R.id.signature_draft_view).run {
            dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20f, 30f))
            dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80f, 50f))
            dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 140f, 35f))
        }
    }

    /** The signature screen that the Sign item's implicit intent resolves to, once its document is loaded. */
    private fun signatureScreen(intent: Intent): FragmentActivity {
        // The intent has no component, so the package manager resolves it to the signature
        // activity. A copy with that class set is opened, because open needs an explicit
        // component.
        val screen = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        val sign = open(Intent(intent).setClassName(screen.packageName, screen.name))
        // The content view turning VISIBLE marks the document as loaded.
        waitUntil { sign.findViewById<View>(R.id.content)?.visibility == View.VISIBLE }
        return sign
    }

    /**
     * Down time, event time and meta state are all 0. Each call obtains a new event.
     */
    private fun touch(action: Int, x: Float, y: Float): MotionEvent = MotionEvent.obtain(0, 0, action, x, y, 0)

    @Test
    fun `Invoice converts the estimate into an invoice on the server`() {
        val doc = document("estimate")
        val p = preview(doc)
        p.tap(DocPreviewSpeedDialItem.ConvertToInvoice)
        // Other started activities are passed over until the invoice preview appears.
        val invoicePreview = p.requireActivity().startedWhere { it.target() == FragmentTarget.INVOICE_PREVIEW_FRAGMENT }
        // single() requires exactly one invoice on the server, the converted one, and the preview
        // must be for its id.
        val invoice = user.api("GET", "invoices")["data"].asJsonArray.single().asJsonObject
        // The -1 default makes a missing DOCUMENT_ID extra fail the comparison.
        assertEquals(invoice["id"].asLong, invoicePreview.getLongExtra("DOCUMENT_ID", -1))
    }

    @Test
    fun `approving on the status bar stores the estimate as approved, and the third approval opens the rating prompt`() {
        val others = mutableListOf<JsonObject>()
        // The first document's setUp posts two more estimates before the app starts. docs
        // therefore holds three, with the one from document first.
        val docs = listOf(document("estimate") { repeat(2) { others += user.api("POST", "estimates", """{"estimate":{"name":"Bo Plumbing"}}""")["estimate"].asJsonObject } }) + others
        // The rating prompt flag is turned on before any approval.
        leanplumTurnsOn(BrareliaFeature.LeanplumFeature.RatingsPromptEnabled)
        fun Intent.isRating() = component?.className?.endsWith(".RatingsActivity") == true
        docs.forEachIndexed { i, doc ->
            val p = preview(doc)
            // Before the third approval, every queued started activity is drained and none may be
            // the rating screen. generateSequence stops at the first null.
            if (i == 2) assertFalse(generateSequence { shadowOf(p.requireActivity()).nextStartedActivity }.any { it.isRating() })
            p.requireView().findViewById<View>(R.id.status_bar).performClick()
            // Opening the status bar first reveals the approval option that is then clicked.
            p.requireView().findViewById<View>(R.id.approved_inactive).performClick()
            // The server's approval_status is polled until the estimate reads approved.
            waitUntil { serverDoc("estimate", doc["id"].asLong)["approval_status"]?.asString == "approved" }
            // Only after the third approval is a started rating screen waited for.
            if (i == 2) p.requireActivity().startedWhere { it.isRating() }
        }
    }

    @Test
    fun `QuickBooks sync without a QuickBooks subscription opens the QuickBooks screen`() {
        val p = preview(document("estimate"))
        p.menu(R.id.action_document_quickbooks_sync)
        // Without a subscription, the sync item starts a screen instead of showing a warning. Only
        // that screen's class name is checked.
        assertEquals("QuickbooksSyncActivity", p.started().component?.className?.substringAfterLast('.'))
    }

    @Test
    fun `QuickBooks sync for a subscriber first warns, with a box not to warn again`() {
        // The subscription is set in setUp, so the app sees it from its first load.
        val p = preview(document("estimate") { TestServer.server.setSubscription(user.email, "brarelia-pro") })
        p.menu(R.id.action_document_quickbooks_sync)
        // The warning dialog counts as ready once its don't-show-again box is shown.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dontShowAgain)?.isShown == true }
        val texts = shownTexts(ShadowDialog.getLatestDialog().window!!.decorView)
        // texts is passed as the failure message, so a failing run prints what was shown.
        assertTrue(texts.toString(), listOf("Sync with QuickBooks?", "Don't show this again").all { it in texts })
    }

    @Test
    fun `Work order for an unpaid user reaches the upgrade screen`() {
        val p = preview(document("invoice"), FragmentTarget.INVOICE_PREVIEW_FRAGMENT)
        p.tap(DocPreviewSpeedDialItem.WorkOrder)
        // With no subscription, the work order item starts the upgrade screen, checked by class
        // name only.
        assertEquals("BrareliaProEliteActivity", p.started().component?.className?.substringAfterLast('.'))
    }

    @Test
    fun `a Pro user's work order opens from the preview and its email is sent through the server`() {
        val p = preview(document("invoice") { TestServer.server.setSubscription(user.email, "brarelia-pro") }, FragmentTarget.INVOICE_PREVIEW_FRAGMENT)
        p.tap(DocPreviewSpeedDialItem.WorkOrder)
        val workOrder = open(p.started())
        // The work order screen has its own speed dial. It is opened, and its Email item is found
        // by the same enum id.
        waitUntil { workOrder.findViewById<SpeedDialView>(R.id.speedDialView) != null }
        workOrder.findViewById<SpeedDialView>(R.id.speedDialView).run {
            open()
            findViewById<FabWithLabelView>(DocPreviewSpeedDialItem.Email.id).fab.performClick()
        }
        val intent = workOrder.started()
        assertEquals(FragmentTarget.DOCUMENT_EMAIL_FRAGMENT, intent.target())
        val email = open(intent)
        waitUntil { email.findViewById<EditText>(R.id.subjectEditText)?.text?.isNotEmpty() == true }
        // The recipient is set by hand here, and only the server's email_work_order event is
        // checked.
        email.findViewById<EditText>(R.id.emailEditText).setText("crew@example.com")
        shadowOf(email).clickMenuItem(R.id.action_send)
        waitUntil { "email_work_order" in TestServer.server.events(user.email) }
    }

    /** The dispatcher's own items that no speed dial lists. */
    @Test
    fun `restored dispatch - link items copy the link and hand it to the SMS and email apps`() {
        val doc = document("estimate")
        val p = preview(doc)
        // Calls the presenter's handler directly, bypassing any views.
        p.presenter.speedDialItemClick(DocPreviewSpeedDialItem.COPY_DOCUMENT_URL)
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The clipboard's first item must hold the public link.
        assertEquals(doc["public_url"].asString, clip.getItemAt(0).text.toString())
        p.presenter.speedDialItemClick(DocPreviewSpeedDialItem.SEND_URL_BY_TEXT)
        // Text by SMS starts an intent with the bare smsto: URI and no number.
        assertEquals("smsto:", p.started().data.toString())
        p.presenter.speedDialItemClick(DocPreviewSpeedDialItem.SEND_URL_BY_EMAIL)
        // The email intent must carry the link as EXTRA_TEXT.
        assertEquals(doc["public_url"].asString, p.started().getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun `an invoice's payments list shows its recorded payment`() {
        val invoice = document("invoice")
        // 5000 cents must show as 50.00 somewhere in the first row's texts.
        recordPayment(invoice, 5000)
        val list = payments(invoice)
        waitUntil { list.paymentRows().adapter.count > 0 }
        assertTrue(texts(list.paymentRow(0)).any { "50.00" in it })
    }

    @Test
    fun `a partial manual payment leaves the invoice partly paid`() {
        val invoice = document("invoice")
        val list = payments(invoice)
        // No payment is recorded first, so 50 entered against the 200.00 total must leave the
        // status partial.
        list.findViewById<View>(R.id.newManualTransactionButton).performClick()
        val create = open(list.started())
        waitUntil { create.findViewById<View>(R.id.paymentAmountEditText)?.isEnabled == true }
        create.findViewById<EditText>(R.id.paymentAmountEditText).setText("50")
        shadowOf(create).clickMenuItem(R.id.action_done)
        waitUntil { serverDoc("invoice", invoice["id"].asLong)["status"].asString == "partial" }
    }

    @Test
    fun `a payment's actions open its details and delete it on the server`() {
        val invoice = document("invoice")
        recordPayment(invoice, 5000)
        val list = payments(invoice)
        waitUntil { list.paymentRows().adapter.count > 0 }
        // The list is measured and laid out at a fixed 1080 by 1920 so it creates row views.
        // Without layout, getChildAt(0) would return null.
        val rows = list.paymentRows().apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        /** Taps the row, then the action of that title in the popup menu it opens. */
        fun action(title: String) {
            rows.getChildAt(0).performClick()
            // Finds the first ListView depth-first inside the popup's content, which holds the
            // menu items.
            fun listIn(v: View): ListView? = v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }
            val menu = listIn(shadowOf(app).latestPopupWindow.contentView)!!
            // first throws if no item has that exact title.
            val pos = (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as android.view.MenuItem).title == title }
            // A null view is passed; the item click listener still receives the position and id.
            menu.performItemClick(null, pos, pos.toLong())
            waitUntil { true }
        }
        action("Details")
        val details = open(list.started())
        // The details screen counts as loaded once its amount shows 50.00.
        waitUntil { details.findViewById<TextView>(R.id.amountToChargeInput)?.text?.contains("50.00") == true }
        action("Delete payment")
        waitUntil { latestDialogText() == "Delete this recorded payment?" }
        // The confirmation may be either an AppCompat or a framework AlertDialog. The AppCompat
        // cast is tried first and the framework one otherwise.
        ShadowDialog.getLatestDialog().let {
            (it as? androidx.appcompat.app.AlertDialog)?.getButton(android.content.DialogInterface.BUTTON_POSITIVE)?.performClick()
                ?: (it as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // The delete counts as done once the transactions array, read with version 7, is empty.
        waitUntil { user.api("GET", "invoices/${invoice["id"].asLong}/transactions", version = 7)["invoice"].asJsonObject["transactions"].asJsonArray.size() == 0 }
    }

    @Test
    fun `a payment reminder for an overdue invoice is sent through the server`() {
        // setUp issues the invoice by email on the server, and days_to_pay is 0, so the reminder
        // row is expected to show.
        val invoice = document("invoice", fields = """"days_to_pay":0,""") { user.api("PUT", "invoices/${it["id"].asLong}/issued/email") }
        val list = payments(invoice)
        waitUntil { list.findViewById<View>(R.id.paymentReminderContainerView)?.isShown == true }
        list.findViewById<View>(R.id.paymentReminderContainerView).performClick()
        val reminder = open(list.started())
        waitUntil { reminder.findViewById<EditText>(R.id.subjectEditText)?.text?.isNotEmpty() == true }
        shadowOf(reminder).clickMenuItem(R.id.action_send)
        // Success is the payment_reminder event the server records for the user.
        waitUntil { "payment_reminder" in TestServer.server.events(user.email) }
    }
}

/** Android's print service as far as the app reaches it: takes the job's name and adapter, and hands back a job the user cancelled. */
@Implements(PrintManager::class)
class PrintFramework {
    /**
     * The shadowed manager itself, handed to the PrintJob constructor.
     */
    @RealObject
    private lateinit var realManager: PrintManager

    /**
     * Replaces PrintManager.print. It stores the name and adapter in the companion, then builds a
     * PrintJobInfo by reflection in the cancelled state and wraps it in a PrintJob tied to the
     * real manager, so the caller gets a job back and nothing prints.
     */
    @Implementation
    protected fun print(printJobName: String, documentAdapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob {
        name = printJobName
        adapter = documentAdapter
        val info = ReflectionHelpers.callConstructor(PrintJobInfo::class.java)
        // The parameter class must be the primitive int so reflection finds setState(int).
        ReflectionHelpers.callInstanceMethod<Any>(info, "setState", ClassParameter.from(Int::class.javaPrimitiveType, PrintJobInfo.STATE_CANCELED))
        return ReflectionHelpers.callConstructor(PrintJob::class.java,
            ClassParameter.from(PrintJobInfo::class.java, info), ClassParameter.from(PrintManager::class.java, realManager))
    }

    /**
     * Static, so the test can read what the shadow captured. The values persist between tests
     * until they are reset.
     */
    companion object {
        var name: String? = null
        var adapter: PrintDocumentAdapter? = null
    }
}
