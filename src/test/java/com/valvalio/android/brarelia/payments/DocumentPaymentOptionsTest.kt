/*
 * End-to-end tests, run against the stub server, of the online payment options on the document
 * edit screen. Helpers build the server state first: an account, a PayPal opt-in with every
 * onboarding step completed, and an estimate or a new invoice. They then sign the app in, launch
 * the edit activity from its intent and wait for the payment views. Each test works the screen's
 * switches and dialogs, saves through the menu button and reads the saved document and its payment
 * options back over the API. The helpers share state: `account` and `id` are set by editor(),
 * newInvoice() or the save helpers, and are read by payments() and options().
 */
package com.valvalio.android.brarelia.payments

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.network.startMain
import com.valvalio.android.brarelia.network.viewsUnder
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.MarkupDialogFragment
import com.valvalio.android.brarelia.presentation.controllers.document.edit.DocumentEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.payments.ProcessingFeeDialogFragment
import com.valvalio.android.brarelia.presentation.views.adapters.PaymentMethodView
import com.valvalio.android.brarelia.signin.ServerAccount
import com.valvalio.android.brarelia.signin.api
import com.valvalio.android.brarelia.signin.json
import com.valvalio.android.brarelia.signin.serverAccount
import com.valvalio.android.brarelia.signin.startProcess
import com.valvalio.android.brarelia.testing.AppTestRunner
import com.valvalio.android.brarelia.testing.TestServer
import com.valvalio.android.brarelia.testing.waitFor
import com.valvalio.android.brarelia.testing.waitUntil
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.payments.intro.PayPalIntroActivity
import com.valvalio.android.payments.views.PaymentRiskDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

/**
 * The online payment options on the document edit screen of a user whose PayPal account is active, of
 * one whose PayPal account is not set up, and of one with an account at the former payments provider (card, e-check).
 */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DocumentPaymentOptionsTest {

    /**
     * Set by editor() or newInvoice() before any API helper runs; payments(), options() and the
     * save helpers build their paths from its ids and token.
     */
    private lateinit var account: ServerAccount
    /**
     * The document under test; -1 until editor() creates the estimate or a save reads DOCUMENT_ID
     * from the result intent.
     */
    private var id = -1L

    @Before
    fun signedOut() {
        startProcess()
        BrareliaApplication.injectorComponent.authenticationService().logout()
    }

    /**
     * Company-scoped v8 payments path; the destructuring elsewhere shows api returns a status and
     * body pair.
     */
    private fun payments(path: String, method: String = "GET", body: JsonObject? = null) =
        api(method, "/api/v8/${account.userId}/companies/${account.companyId}/$path", body, account.token)

    /**
     * The account of the first provider in the US provider list, the one payPalActive() opts in to
     * as provider 1.
     */
    private fun payPal() = payments("payments/providers?country_code=US").second["data"].asJsonArray[0].asJsonObject["account"].asJsonObject

    /** The user opted in to PayPal and finished every onboarding step there, as PayPal reports it to the server. */
    private fun payPalActive() {
        // Opts in with two methods, credit_card and express_checkout; editor(payPalOn) later picks
        // express_checkout from the account's methods.
        val methods = JsonArray().apply { add(json("name" to "credit_card")); add(json("name" to "express_checkout")) }
        val (status, body) = payments("payments_provider_accounts", "POST", json("payments_provider_id" to 1).apply { add("payment_methods", methods) })
        // check throws with the status and body, so a failed opt-in stops the test here and not at
        // a later, vaguer assert.
        check(status == 200) { "opt in: $status $body" }
        // Completes each onboarding action the account lists, in the order given; the check below
        // requires the account to be active after that.
        for (step in payPal()["actions"].asJsonArray) payments("payments/account_actions/${step.asJsonObject["id"].asLong}/complete", "PUT")
        check(payPal()["status"].asString == "active")
    }

    /** The names of the payment methods offered on the estimate (or invoice), as stubs/server holds them. */
    private fun options(type: String = "estimate") = api("GET", "/api/v7/${account.userId}/${type}s/$id/payment_options", token = account.token).second[type]
        .asJsonObject["payment_options"].asJsonArray.map { it.asJsonObject["payments_provider_account_payment_method_name"].asString }

    /**
     * An estimate made on the server (PayPal offered on it if [payPalOn]) for a new user with an active PayPal account
     * ([serverSide] run first), opened for editing in the started app as the preview's edit action does.
     */
    private fun editor(payPalOn: Boolean = false, serverSide: () -> Unit = {}): FragmentActivity {
        // Order matters: the account must exist before PayPal opt-in, and serverSide runs after it
        // so hooks such as the risk hold can use account.email.
        account = serverAccount()
        payPalActive()
        serverSide()
        // One item at 100 × 1, so the estimate has a nonzero total for the fee and markup rows.
        val estimate = JsonParser.parseString("""{"estimate":{"name":"Porch","estimate_items":[{"name":"Deck boards","price":100,"quantity":1}]}}""")
        id = api("POST", "/api/v6/${account.userId}/estimates", estimate.asJsonObject, account.token).second["estimate"].asJsonObject["id"].asLong
        if (payPalOn) {
            // Offering PayPal means adding the account's express_checkout method as a payment
            // option on the estimate; first() fails if the account lacks it.
            val method = payPal()["payment_methods"].asJsonArray.map { it.asJsonObject }.first { it["payment_method_name"].asString == "express_checkout" }
            api("POST", "/api/v7/${account.userId}/estimates/$id/payment_options", json("payment_option" to
                json("payments_provider_account_payment_method_id" to method["id"].asLong, "payments_provider_id" to 1)), account.token)
        }
        // Signs the app in as the new account before launch, so startMain opens a signed-in main
        // screen.
        BrareliaApplication.injectorComponent.userContext().from(account.companyId, account.userId, account.token)
        startMain()
        // blockingGet loads the estimate through the app's repository, giving the document object
        // the edit screen's arguments are built from.
        val doc = DataComponent.component().documentDetailRepository().get(DocumentType.Estimate, id).blockingGet()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val intent = BrareliaFullscreenActivity.getIntent(app, FragmentTarget.ESTIMATE_EDIT_FRAGMENT, DocumentEditFragment.argumentsForEditDocument(doc))
        @Suppress("UNCHECKED_CAST")
        val edit = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup().get()
        // the payment options show once the PayPal state has come from the server
        edit.waitFor { edit.findViewById<View>(R.id.paypal_toggle_view)?.isShown == true }
        return edit
    }

    /**
     * A new invoice, opened with the arguments the invoices list's + button uses, for a new user whose PayPal account is not
     * set up ([serverSide] run first); returns once the view [shown] shows.
     */
    private fun newInvoice(shown: Int, serverSide: () -> Unit = {}): FragmentActivity {
        // Unlike editor(), there is no PayPal opt-in here, so the account starts with PayPal not
        // set up unless serverSide changes it.
        account = serverAccount()
        serverSide()
        BrareliaApplication.injectorComponent.userContext().from(account.companyId, account.userId, account.token)
        startMain()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val intent = BrareliaFullscreenActivity.getIntent(app, FragmentTarget.fromDocumentType(DocumentType.Invoice),
            DocumentEditFragment.argumentsForNewDocument(DocumentType.Invoice))
        @Suppress("UNCHECKED_CAST")
        val edit = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup().get()
        // The caller names the view to wait for, since PayPal and former-provider accounts show
        // different payment sections.
        edit.waitFor { edit.findViewById<View>(shown)?.isShown == true }
        return edit
    }

    /** Saves the new invoice with the screen's save button; returns it as stubs/server holds it. */
    private fun saveInvoice(edit: FragmentActivity): JsonObject {
        shadowOf(edit).clickMenuItem(R.id.saveDocumentButton)
        // The activity finishes once the save succeeds; its result intent then carries the new
        // invoice's id.
        edit.waitFor { edit.isFinishing }
        // -1 if DOCUMENT_ID is missing, which would make the GET below fail to find the invoice.
        id = shadowOf(edit).resultIntent.getLongExtra("DOCUMENT_ID", -1)
        return api("GET", "/api/v6/${account.userId}/invoices/$id", token = account.token).second["invoice"].asJsonObject
    }

    /** The user's finger on [view]: down, then up. */
    private fun touch(view: View) {
        // Sends touch events instead of performClick, so the view's own touch handling runs; both
        // events sit at (1, 1) with zero times.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        waitUntil { true }
    }

    /**
     * Looks inside the container first because the same switch id can occur in other layouts, e.g.
     * pass_payment_fee_switch also exists in the markup dialog.
     */
    private fun FragmentActivity.switch(view: Int, switch: Int) = findViewById<View>(view).findViewById<SwitchCompat>(switch)

    /** Saves with the screen's save button; returns the estimate as stubs/server holds it. */
    private fun save(edit: FragmentActivity): JsonObject {
        shadowOf(edit).clickMenuItem(R.id.saveDocumentButton)
        waitUntil { edit.isFinishing }
        // Reads the estimate by the id set in editor(); save() is only valid after editor().
        return api("GET", "/api/v6/${account.userId}/estimates/$id", token = account.token).second["estimate"].asJsonObject
    }

    /** The dialog of type [T] the edit screen shows, once its view is there. */
    private fun <T : DialogFragment> dialog(edit: FragmentActivity, type: Class<T>): T {
        // Dialogs may be added to the activity's fragment manager or to a child fragment's, so
        // both levels are searched; a match only counts once its view exists.
        val find = { edit.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance(type).firstOrNull { it.view != null } }
        edit.waitFor { find() != null }
        return find()!!
    }

    @Test
    fun `PayPal turned on for an estimate is saved as its PayPal payment option`() {
        val edit = editor()
        val toggle = edit.switch(R.id.paypal_toggle_view, R.id.toggle)
        // A user with an active PayPal account starts with the switch usable but off.
        assertTrue(toggle.isEnabled)
        assertFalse(toggle.isChecked)
        // no risk hold on the account: no risk notice
        assertFalse(edit.findViewById<View>(R.id.risk_flag_payments_view).isShown)
        toggle.performClick()
        save(edit)
        // The saved options are polled, so the test waits until exactly express_checkout is
        // offered.
        waitUntil { options() == listOf("express_checkout") }
    }

    @Test
    fun `PayPal turned off for an estimate that offered it removes its PayPal payment option`() {
        val edit = editor(payPalOn = true)
        val toggle = edit.switch(R.id.paypal_toggle_view, R.id.toggle)
        // editor(payPalOn = true) added the PayPal option on the server, so the screen opens with
        // the switch on.
        assertTrue(toggle.isChecked)
        toggle.performClick()
        save(edit)
        // Turning the switch off and saving must leave no payment options at all.
        waitUntil { options().isEmpty() }
    }

    @Test
    fun `the processing fee's info opens the fee dialog, and passing the fee to the client is saved on the estimate`() {
        val edit = editor(payPalOn = true)
        val fee = edit.switch(R.id.pass_payment_fee_view, R.id.pass_payment_fee_switch)
        // the fee switch is usable once PayPal's rate has come from the server
        edit.waitFor { fee.isShown && fee.isEnabled && edit.findViewById<TextView>(R.id.paypal_transaction_message).text.contains("2.9") }

        // The fee row's info icon opens the processing fee dialog.
        edit.findViewById<View>(R.id.pass_payment_fee_view).findViewById<View>(R.id.pass_payment_fee_faq).performClick()
        val info = dialog(edit, ProcessingFeeDialogFragment::class.java)
        assertEquals(edit.getString(R.string.processing_fee_dialog_title), info.requireView().findViewById<TextView>(R.id.title).text.toString())
        info.requireView().findViewById<View>(R.id.gotItCta).performClick()
        // Waits for the dialog to be gone before using the fee switch underneath it.
        edit.waitFor { edit.supportFragmentManager.fragments.none { it is ProcessingFeeDialogFragment } }

        fee.performClick()
        val saved = save(edit)
        assertTrue(saved.toString(), saved["payment_markup_enabled"].asBoolean)
        // setScale(2) makes the comparison ignore how many decimals the server returns: BigDecimal
        // equality counts scale, so 2.9 becomes 2.90 to match.
        assertEquals(BigDecimal("2.90"), saved["payment_markup_percent"].asBigDecimal.setScale(2))
        assertEquals(listOf("express_checkout"), options())
    }

    @Test
    fun `passing the fee chosen in the markup dialog turns on the screen's fee switch and is saved on the estimate`() {
        val edit = editor(payPalOn = true)
        edit.waitFor { edit.findViewById<TextView>(R.id.paypal_transaction_message).text.contains("2.9") }
        edit.findViewById<View>(R.id.markupRow).performClick()
        val markup = dialog(edit, MarkupDialogFragment::class.java).requireView()
        // A 10 percent markup; below it is saved as markup_percent 10.00, a field separate from
        // payment_markup_percent.
        markup.findViewById<EditText>(R.id.amountTextField).setText("10")
        val passFee = markup.findViewById<SwitchCompat>(R.id.pass_payment_fee_switch)
        assertTrue(passFee.isShown && passFee.isEnabled && !passFee.isChecked)
        passFee.performClick()
        markup.findViewById<View>(R.id.lightweight_dialog_positive_button).performClick()
        // The pass-fee choice made in the dialog must carry over to the edit screen's own fee
        // switch.
        edit.waitFor { edit.switch(R.id.pass_payment_fee_view, R.id.pass_payment_fee_switch).isChecked }

        val saved = save(edit)
        assertTrue(saved.toString(), saved["payment_markup_enabled"].asBoolean)
        assertEquals(BigDecimal("10.00"), saved["markup_percent"].asBigDecimal.setScale(2))
    }

    @Test
    fun `a PayPal account on risk hold shows the risk notice, whose button opens the PayPal help page`() {
        // The hook runs after the account is made, so account.email names the right server account
        // for the hold.
        val edit = editor { TestServer.server.setPayPalRiskHold(account.email) }
        val notice = edit.findViewById<View>(R.id.risk_flag_payments_view)
        assertTrue(notice.isShown)
        // on hold, PayPal can't be offered
        assertFalse(edit.switch(R.id.paypal_toggle_view, R.id.toggle).isChecked)

        notice.findViewById<View>(R.id.risk_banner_container).performClick()
        // The risk notice's dialog call-to-action must start a VIEW intent for the help URL string
        // resource.
        dialog(edit, PaymentRiskDialogFragment::class.java).requireView().findViewById<View>(R.id.cta).performClick()
        waitUntil { shadowOf(edit).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        assertEquals(edit.getString(R.string.payments_help_faq_2fa_and_paypal_url), shadowOf(edit).nextStartedActivity.dataString)
    }

    @Test
    fun `a tap on the PayPal switch of a user whose PayPal account is not set up offers the sign-up, and the invoice is saved without PayPal`() {
        // Waits for the PayPal section, which this account has without a PayPal opt-in.
        val edit = newInvoice(R.id.paypal_toggle_view)
        val toggle = edit.switch(R.id.paypal_toggle_view, R.id.toggle)
        assertFalse(toggle.isChecked)
        // the processing fee can't be passed on before PayPal is set up
        val fee = edit.switch(R.id.pass_payment_fee_view, R.id.pass_payment_fee_switch)
        // The fee row shows but is disabled.
        assertTrue(fee.isShown && !fee.isEnabled)
        // A real touch, not performClick, on the switch of a user without PayPal.
        touch(toggle)
        edit.waitFor { shadowOf(edit).peekNextStartedActivity() != null }
        assertEquals(PayPalIntroActivity::class.java.name, shadowOf(edit).nextStartedActivity.component?.className)
        // The sign-up is offered in place of turning the switch on, so the switch stays off.
        assertFalse(toggle.isChecked)
        val saved = saveInvoice(edit)
        // Nothing about fees or PayPal is saved on the invoice.
        assertFalse(saved.toString(), saved["payment_markup_enabled"].asBoolean)
        assertEquals(emptyList<String>(), options("invoice"))
    }

    @Test
    fun `card and e-check, on by default for a new invoice of a user with an account at the former provider, are saved as its payment options`() {
        // The former-provider account is set on the server before sign-in; the screen is ready
        // when its overlay container shows.
        val edit = newInvoice(R.id.we_pay_overlay_container) { TestServer.server.setWePayAccount(account.email) }
        // Rows can appear after the container, so the test waits for both method rows.
        edit.waitFor { methodRows(edit.window.decorView).size == 2 }
        val rows = methodRows(edit.window.decorView)
        assertEquals(listOf("Accept credit cards", "Accept e-checks"), rows.map { it.findViewById<TextView>(R.id.paymentMethodSwitchLabel).text.toString() })
        // each row: its words and one switch, on as the account's defaults say
        assertTrue(rows.none { it.findViewById<View>(R.id.paymentMethodSwitchLabel) is CompoundButton })
        assertTrue(rows.all { it.switch.isChecked })
        // saving with card payments on first warns that the client has no address; the user saves without it
        shadowOf(edit).clickMenuItem(R.id.saveDocumentButton)
        // The warning is an AlertDialog; its negative button is the one that saves without the
        // address.
        edit.waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        edit.waitFor { edit.isFinishing }
        // This path saves through the warning dialog, not through saveInvoice(), so the new id is
        // read from the result intent here.
        id = shadowOf(edit).resultIntent.getLongExtra("DOCUMENT_ID", -1)
        edit.waitFor { options("invoice").size == 2 }
        // Compared as sets, so the order the server lists the options in does not matter.
        assertEquals(setOf("credit_card", "e_check"), options("invoice").toSet())
    }

    /** The payment method rows (card, e-check) under [view]. */
    private fun methodRows(view: View) = viewsUnder(view, PaymentMethodView::class.java)
}
