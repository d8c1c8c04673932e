/*
 * Robolectric tests run account flows end to end against TestServer: accepting the Terms of
 * Service, logging out, a forced logout after a 401, resending the confirmation email, and the
 * sign-up password notice after a screen rotation. Each test creates or changes an account on the
 * server, seeds the app's session with signedIn, starts a screen, then polls with waitUntil until
 * the dialog, fragment or server state it expects appears. The @Before step runs first in every
 * test, so each test begins signed out. alertWithButton, preview and reconfirm find the UI under
 * test by searching the shown dialogs and the fragment tree.
 */
package com.valvalio.android.brarelia.signin

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.leinardi.android.speeddial.FabWithLabelView
import com.leinardi.android.speeddial.SpeedDialView
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.activities.SignUpDialogActivity
import com.valvalio.android.brarelia.network.startMain
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.document.preview.DocumentPreviewFragment
import com.valvalio.android.brarelia.presentation.controllers.entry.InitializationActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.myaccount.MyAccountActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.web.WebViewActivity
import com.valvalio.android.brarelia.presentation.dialog.ReconfirmEmailFragment
import com.valvalio.android.brarelia.testing.TestServer
import com.valvalio.android.brarelia.testing.waitUntil
import com.valvalio.android.brarelia.utils.FragmentTarget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.valvalio.android.brarelia.testing.AppTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The Terms of Service, log out, a lost session and the confirmation email, from the start. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AccountJobsTest {

    /** The app's components outlive one test in this JVM (a process outlives none): each test starts signed out. */
    private lateinit var context: android.app.Application

    /**
     * The logout comes after startProcess() because it reaches the authentication service through
     * BrareliaApplication.injectorComponent. It clears any session an earlier test left in the
     * shared components. context is kept so invoicePreview can build its intent.
     */
    @Before
    fun signedOut() {
        // Assigned here because invoicePreview needs an application context to build an intent.
        context = startProcess()
        BrareliaApplication.injectorComponent.authenticationService().logout()
    }

    /**
     * This is a getter, so each use reads BrareliaApplication.injectorComponent again instead of
     * holding a copy.
     */
    private val app get() = BrareliaApplication.injectorComponent

    /** The session a sign-in leaves in the app, as on a later launch. */
    private fun signedIn(account: ServerAccount) = app.userContext().from(account.companyId, account.userId, account.token)

    /**
     * Reads the user from the server with the account's own token, so assertions see the server's
     * state rather than the app's.
     */
    private fun user(account: ServerAccount) =
        api("GET", "/api/v6/${account.userId}/users", token = account.token).second["user"].asJsonObject

    /** The shown AppCompat alert whose positive button reads [text]. */
    private fun alertWithButton(text: String): AlertDialog? = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
        .lastOrNull { it.isShowing && it.getButton(DialogInterface.BUTTON_POSITIVE)?.text?.toString() == text }

    @Test
    fun `the main screen asks to accept the current Terms of Service, whose links open their pages, and accepting is recorded on the server`() {
        val account = serverAccount()
        // Set before the session is seeded, so the server reports the terms as unaccepted when the
        // main screen starts.
        TestServer.server.setTermsNotAccepted(account.email)
        signedIn(account)
        val main = startMain()
        val accept = main.getString(R.string.free_account_terms_of_service_approval_positive_button_title)
        waitUntil { alertWithButton(accept) != null }
        // Checked before the tap, so the change awaited at the end can only come from pressing the
        // accept button.
        assertFalse(user(account)["current_tos_accepted"].asBoolean)

        // The dialog's Terms of Service and Privacy Policy links open their pages.
        val links = ArrayList<View>().also { alertWithButton(accept)!!.window!!.decorView.findViewsWithText(it, main.getString(
            R.string.free_account_terms_of_service_approval_agreement_ref_1), View.FIND_VIEWS_WITH_TEXT) }.single() as TextView
        // Each pair maps a link's text to the URL string its WebViewActivity must receive as
        // "web_uri". Both links are tapped inside the single TextView found by the first link's
        // text, and single() fails if that text matches zero views or more than one.
        for ((link, page) in listOf(R.string.free_account_terms_of_service_approval_agreement_ref_1 to R.string.url_terms_of_service,
                R.string.free_account_terms_of_service_approval_agreement_ref_2 to R.string.url_privacy_policy)) {
            tapLink(links, main.getString(link))
            skipUnhandled(main)
            assertEquals(WebViewActivity::class.java.name, startedClass(main))
            assertEquals(main.getString(page), shadowOf(main).nextStartedActivity.getStringExtra("web_uri"))
        }

        // Looked up again by button text rather than reused, so the click goes to the alert that
        // is showing now.
        alertWithButton(accept)!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Accepting is sent to the server asynchronously, so the test polls the user until the
        // flag turns true.
        waitUntil { user(account)["current_tos_accepted"].asBoolean }
    }

    @Test
    fun `log out from my account returns to the start signed out`() {
        val account = serverAccount()
        signedIn(account)
        // The Settings tab's "Account" row starts this screen.
        val main = startMain()
        // Starts the account screen directly instead of navigating to it through the Settings tab.
        main.startActivity(Intent(main, MyAccountActivity::class.java))
        val myAccount = opened(main)
        myAccount.click(R.id.logoutButton)
        // The confirmation alert is recognised by its positive button, whose text equals the
        // logout title.
        val logout = myAccount.getString(R.string.settings_myaccount_logout_title)
        waitUntil { alertWithButton(logout) != null }
        alertWithButton(logout)!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Waits for the session to end before checking navigation, because the start screen is
        // reached only after logout.
        waitUntil { !app.authenticationService().isAuthenticated() }
        assertEquals(InitializationActivity::class.java.name, startedClass(myAccount))
        // The start screen forwards a signed-out user to the sign-up screen.
        assertEquals(SignUpDialogActivity::class.java.name, startedClass(opened(myAccount)))
    }

    /**
     * Searches depth first and returns the first DocumentPreviewFragment found, or null. It
     * descends only into added fragments, because a fragment without a host has no child fragment
     * manager to read.
     */
    private fun preview(fs: List<Fragment>): DocumentPreviewFragment? = fs.firstNotNullOfOrNull {
        it as? DocumentPreviewFragment ?: if (it.isAdded) preview(it.childFragmentManager.fragments) else null
    }

    /**
     * Same search as preview, for the reconfirmation fragment.
     */
    private fun reconfirm(fs: List<Fragment>): ReconfirmEmailFragment? = fs.firstNotNullOfOrNull {
        it as? ReconfirmEmailFragment ?: if (it.isAdded) reconfirm(it.childFragmentManager.fragments) else null
    }

    /** An invoice made on the server, as another device of the user would. */
    private fun serverInvoice(account: ServerAccount) = api("POST", "/api/v6/${account.userId}/invoices", JsonParser.parseString(
        """{"invoice":{"name":"Bo Plumbing","email":"bo@example.com","invoice_items":[{"name":"Tile","price":100,"quantity":2}]}}""").asJsonObject,
        account.token).second["invoice"].asJsonObject

    /** The invoice's preview, as a row of the invoices list opens it. */
    private fun invoicePreview(invoice: JsonObject): FragmentActivity {
        // Uses the same entry point as a row in the invoices list: a fullscreen host whose target
        // is the invoice preview, given the server's invoice id and doc_id.
        val intent = BrareliaFullscreenActivity.getIntent(context, FragmentTarget.INVOICE_PREVIEW_FRAGMENT,
            DocumentPreviewFragment.arguments(invoice["id"].asLong, invoice["doc_id"].asString))
        // Class.forName yields an untyped class, so the cast is unchecked. setup() drives the
        // activity to resumed, which attaches its fragments.
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup().get()
    }

    @Test
    fun `a 401 on a screen logs out and returns to the start signed out`() {
        val account = serverAccount()
        // Made while the token is still valid, because the deletion below makes later calls with
        // it fail.
        val invoice = serverInvoice(account)
        signedIn(account)
        // The result is ignored; the call only lets the start run with the seeded session.
        startedClass(launchApp())
        // The session ends on the server (the account is gone), while the app still holds it.
        api("DELETE", "/api/v7/${account.userId}/users/delete_account", token = account.token)

        // Opening the preview makes the app call the server with the stale token, and the failed
        // call shows the not-authenticated alert.
        val host = invoicePreview(invoice)
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals(host.getString(R.string.not_authenticated_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // android.app.AlertDialog.BUTTON_POSITIVE is the same constant as
        // DialogInterface.BUTTON_POSITIVE.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { !app.authenticationService().isAuthenticated() }
        assertEquals(InitializationActivity::class.java.name, startedClass(host))
        // The same start-then-sign-up path as a normal logout.
        assertEquals(SignUpDialogActivity::class.java.name, startedClass(opened(host)))
    }

    @Test
    fun `emailing an invoice with the account's email unconfirmed resends the confirmation email and says so`() {
        val account = serverAccount()
        // Marked before sign-in, so the start imports a user whose email is unconfirmed.
        TestServer.server.setEmailUnconfirmed(account.email)
        val invoice = serverInvoice(account)
        signedIn(account)
        // The start imports the account's data (the user with its unconfirmed email), then goes on to the main screen.
        startedClass(launchApp())

        val host = invoicePreview(invoice)
        // Waits until the PDF view is shown, so the preview has finished loading before its
        // actions are used.
        waitUntil { preview(host.supportFragmentManager.fragments)?.view?.findViewById<View>(R.id.pdfView)?.isShown == true }
        val dial = preview(host.supportFragmentManager.fragments)!!.requireView().findViewById<SpeedDialView>(R.id.speedDialView)
        // Opens the dial so its email item is shown before that item's fab is clicked.
        dial.open()
        dial.findViewById<FabWithLabelView>(R.id.sdi_email).fab.performClick()

        waitUntil { reconfirm(host.supportFragmentManager.fragments)?.view != null }
        // The fragment shows the account's email followed by the period string.
        assertEquals(account.email + host.getString(R.string.period),
            reconfirm(host.supportFragmentManager.fragments)!!.requireView().findViewById<TextView>(R.id.emailValidateEmailAddress).text.toString())
        // The server's event log for the account shows that the resend request was made.
        assertTrue(TestServer.server.events(account.email).contains("resend_confirmation_email"))
    }

    @Test
    fun `the sign-up form's weak-password notice is still shown after the screen turns`() {
        // No session was seeded, so the start leads to the sign-up screen.
        val start = launchApp()
        assertEquals(SignUpDialogActivity::class.java.name, startedClass(start))
        // Builds the sign-up screen from the intent the start fired, so it receives the same
        // extras.
        val screen = Robolectric.buildActivity(SignUpDialogActivity::class.java, shadowOf(start).nextStartedActivity).setup()
        val signUp = screen.get()
        signUp.click(R.id.signUpButton)
        signUp.type(R.id.emailEditText, newEmail())
        // A password this short triggers the notice tagged PasswordVerificationDialog.
        signUp.type(R.id.passwordEditText, "short")
        signUp.click(R.id.createAccountButton)
        waitUntil { signUp.supportFragmentManager.findFragmentByTag("PasswordVerificationDialog") != null }

        // recreate() stands for the rotation; the dialog fragment must be restored under the same
        // tag in the new activity.
        val turned = screen.recreate().get()
        waitUntil { (turned.supportFragmentManager.findFragmentByTag("PasswordVerificationDialog") as DialogFragment?)?.dialog?.isShowing == true }
        val notice = (turned.supportFragmentManager.findFragmentByTag("PasswordVerificationDialog") as DialogFragment).requireView()
        // Checks that the restored dialog's okay button is on screen, not only that the fragment
        // exists.
        assertTrue(notice.findViewById<View>(R.id.passwordVerificationFailedOkayButton).isShown)
    }
}
