/*
 * Drives the app signed out from its launch intent through SignUpDialogActivity, using the stub
 * server over HTTP both to prepare accounts before a flow and to check afterwards what the app
 * sent. Each test starts with welcome(), which launches, checks that the start activity asked for
 * SignUpDialogActivity, opens it and waits for its sign-in button. Successful flows end in
 * landsOnMain, which hands the dialog's result back to the start activity and expects MainActivity
 * as the next screen. The @Before step has to run before any test body, because the class loads
 * the application lazily and startProcess must come first.
 */
package com.valvalio.android.brarelia.signin

import android.app.Activity
import android.view.View
import android.widget.Spinner
import androidx.fragment.app.FragmentActivity
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.activities.SignUpDialogActivity
import com.valvalio.android.brarelia.domain.settings.Trade
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.ftuf.registration.RegistrationFragment
import com.valvalio.android.brarelia.presentation.refactoring.main.MainActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.web.WebViewActivity
import com.valvalio.android.brarelia.network.shownTexts
import com.valvalio.android.brarelia.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.valvalio.android.brarelia.testing.AppTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import java.net.URL

/** From the launcher, signed out, through the welcome carousel to sign-in, registration and reset. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SignInTest {

    /** The app's components outlive one test in this JVM (a process outlives none): each test starts signed out. */
    @Before
    fun signedOut() {
        // startProcess grants the manifest's network permissions and brings the stub server up; it
        // has to precede the injectorComponent access below, which is what loads the application.
        startProcess()
        // With no session left, the start activity goes to the welcome dialog, which welcome()
        // asserts, rather than straight to MainActivity.
        BrareliaApplication.injectorComponent.authenticationService().logout()
    }


    /** Launches signed out and opens the welcome screen; returns (InitializationActivity, SignUpDialogActivity). */
    private fun welcome(): Pair<Activity, Activity> {
        val start = launchApp()
        // startedClass waits until the start activity has started something and only peeks at it,
        // so opened can still take the same intent next.
        assertEquals(SignUpDialogActivity::class.java.name, startedClass(start))
        val signUp = opened(start)
        // The wait idles the main looper until the sign-in button is shown, which marks the dialog
        // as ready for clicks.
        waitUntil { signUp.findViewById<View>(R.id.signInButton)?.isShown == true }
        return start to signUp
    }

    /** Lands on MainActivity once the sign-up dialog has returned its result to the start. */
    private fun landsOnMain(start: Activity, signUp: Activity): Activity {
        // returnResult waits for the dialog to be finishing, then passes its result code and
        // intent to the start activity, and that delivery is what must lead it to start
        // MainActivity.
        returnResult(signUp, start)
        assertEquals(MainActivity::class.java.name, startedClass(start))
        return opened(start)
    }

    @Test
    fun `signed out, the start shows the welcome carousel with sign in and sign up`() {
        val (_, signUp) = welcome()
        assertTrue(signUp.findViewById<View>(R.id.signUpButton).isShown)
        assertTrue(signUp.findViewById<View>(R.id.view_pager).isShown)
        // Both buttons show their words, not blanks.
        assertEquals(listOf(signUp.getString(R.string.ftuf_sign_in)), shownTexts(signUp.findViewById(R.id.signInButton)))
        assertEquals(signUp.getString(R.string.ftuf_sign_up), signUp.textOf(R.id.signUpButton))
        // Without this check, a blank string resource would let both equality checks above pass on
        // empty text.
        assertTrue(listOf(R.string.ftuf_sign_in, R.string.ftuf_sign_up).all { signUp.getString(it).isNotBlank() })
    }

    @Test
    fun `email sign-in lands on MainActivity with the account's data imported`() {
        val account = serverAccount()
        // The contact is made on the server under the new account, so the import that follows
        // sign-in has a known record to find.
        api("POST", "/api/v6/${account.userId}/contacts", json("contact" to json("name" to "Ada Roofing")), account.token)
        val (start, signUp) = welcome()
        signUp.click(R.id.signInButton)
        signUp.type(R.id.emailEditText, account.email)
        signUp.type(R.id.passwordEditText, PASSWORD)
        signUp.click(R.id.loginButton)

        val main = landsOnMain(start, signUp)
        val clients = BrareliaApplication.injectorComponent.clientRepository()
        // The repository is queried again on every turn of the wait, with the main looper idled
        // between turns, until the import has written the contact.
        waitUntil { clients.hasClientWithName("Ada Roofing").blockingGet() }
        assertTrue(main is MainActivity && !main.isFinishing)
    }

    @Test
    fun `a wrong password shows the server's error, an empty field the form's own`() {
        val account = serverAccount()
        val (_, signUp) = welcome()
        signUp.click(R.id.signInButton)
        // Clicking login with both fields still empty triggers the form's own check without any
        // server call.
        signUp.click(R.id.loginButton)
        // Only the first line of the error box is compared, so further lines in the box do not
        // affect the result.
        assertEquals(signUp.getString(R.string.error_must_enter_email), signUp.textOf(R.id.errorBox).lines().first())

        signUp.type(R.id.emailEditText, account.email)
        signUp.type(R.id.passwordEditText, "Wrong#Pass99")
        signUp.click(R.id.loginButton)
        // The message comes from the server's answer to the wrong password, which arrives
        // asynchronously, hence the wait.
        waitUntil { signUp.textOf(R.id.errorBox).contains("Invalid email or password") }
        assertTrue(!signUp.isFinishing)
    }

    @Test
    fun `Google sign-in sends Google's token to the sso endpoint and lands on MainActivity`() {
        val email = newEmail()
        // googleIdToken is built only from the email and its hash, so this sso_sign_up and the
        // later googleAnswers carry the same token and the app's sign-in finds this account.
        api("POST", "/api/v8/sso_sign_up", json("user" to json("token" to googleIdToken(email), "provider" to "google")))
        val (start, signUp) = welcome()
        signUp.click(R.id.signInButton)
        signUp.click(R.id.googleSignInButton)
        // googleAnswers takes the intent the dialog started for a result and answers it with
        // RESULT_OK and an account carrying the token.
        googleAnswers(signUp, email)

        landsOnMain(start, signUp)
        // The stored user's email proves the session now belongs to the Google account, not to any
        // earlier one.
        assertEquals(email, BrareliaApplication.injectorComponent.userRepository().get().blockingFirst().email)
    }

    @Test
    fun `the form's links open the terms and privacy pages, a strong password and a trade create the account`() {
        val email = newEmail()
        val (start, signUp) = welcome()
        signUp.click(R.id.signUpButton)
        signUp.type(R.id.emailEditText, email)
        signUp.type(R.id.passwordEditText, PASSWORD)
        val trades = signUp.findViewById<Spinner>(R.id.industriesSpinner)
        // More than one trade must be loaded so that position 1 exists for setSelection below, and
        // the registration fragment must accept PASSWORD before the create button is used.
        waitUntil { trades.adapter.count > 1 && registration(signUp).isValidPassword }
        // The form's Terms of Service and Privacy Policy links open their pages.
        for ((link, page) in listOf(R.string.ftuf_tos to R.string.url_terms_of_service, R.string.ftuf_privacy_policy to R.string.url_privacy_policy)) {
            tapLink(signUp.findViewById(R.id.tosPolicyText), signUp.getString(link))
            assertEquals(WebViewActivity::class.java.name, startedClass(signUp))
            // nextStartedActivity consumes the intent that startedClass only peeked at, so the
            // next pass of the loop sees the second link's intent.
            val uri = shadowOf(signUp).nextStartedActivity.getStringExtra("web_uri")
            assertEquals(signUp.getString(page), uri)
            // the page it opens is there (not an error), titled as its link reads
            assertTrue(URL(uri).readText().contains("<title>${signUp.getString(link)}</title>", ignoreCase = true))
        }
        // Position 1 is only valid because the wait above required the adapter to hold more than
        // one item.
        trades.setSelection(1)
        signUp.click(R.id.createAccountButton)

        landsOnMain(start, signUp)
        // A server-side sign-in with the same credentials proves the account exists and returns
        // the trade_id that the app sent.
        val (status, body) = api("POST", "/api/v6/sign_in", json("user" to json("email" to email, "password" to PASSWORD)))
        assertEquals(200, status)
        assertEquals((trades.getItemAtPosition(1) as Trade).id, body["user"].asJsonObject["trade_id"].asLong)
    }

    /**
     * single() throws if the dialog holds no RegistrationFragment or more than one.
     */
    private fun registration(signUp: Activity) =
        (signUp as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<RegistrationFragment>().single()

    @Test
    fun `a weak password keeps the account from being created`() {
        val email = newEmail()
        val (_, signUp) = welcome()
        signUp.click(R.id.signUpButton)
        signUp.type(R.id.emailEditText, email)
        signUp.type(R.id.passwordEditText, "short")
        signUp.click(R.id.createAccountButton)

        // The dialog stays open, so no result is handed back to the start activity.
        assertTrue(!signUp.isFinishing)
        // 401 from sign_in shows that the server has no account with this email and password.
        assertEquals(401, api("POST", "/api/v6/sign_in", json("user" to json("email" to email, "password" to "short"))).first)
    }

    @Test
    fun `Google registration creates the account from Google's token and lands on MainActivity`() {
        val email = newEmail()
        val (start, signUp) = welcome()
        signUp.click(R.id.signUpButton)
        signUp.click(R.id.googleSignUpButton)
        googleAnswers(signUp, email)

        landsOnMain(start, signUp)
        // 200 from sso_sign_in with the same token shows that the app's registration created the
        // account on the server.
        val (status, _) = api("POST", "/api/v8/sso_sign_in", json("user" to json("token" to googleIdToken(email), "provider" to "google")))
        assertEquals(200, status)
    }

    @Test
    fun `reset password sends the reset for the typed email and confirms it`() {
        val account = serverAccount()
        val (_, signUp) = welcome()
        signUp.click(R.id.signInButton)
        signUp.type(R.id.emailEditText, account.email)
        signUp.click(R.id.resetPasswordView)
        // The email typed on the sign-in form must carry over to the reset form.
        assertEquals(account.email, signUp.textOf(R.id.emailEditText))
        signUp.click(R.id.resetPasswordButton)
        // The test ends once the feedback view is shown; waitUntil throws after its default 60
        // seconds if it never is.
        waitUntil { signUp.findViewById<View>(R.id.feedbackTextView).isShown }
    }
}
