/*
 * Shows the login screen and routes its input to an injected presenter, which answers through the
 * LoginContract.View methods implemented here. Credentials come from the typed form, from a Google
 * One Tap saved password, or from a Google sign-in ID token. All three results return through
 * onActivityResult and are told apart by the request codes in the companion object. After a
 * successful login with a typed password, the fragment offers to save that password with Google's
 * credential saving client before it finishes the activity with RESULT_OK. The
 * loginViaSavedPassword flag stops that offer when the credentials came from One Tap.
 */
package com.valvalio.android.brarelia.presentation.controllers.ftuf.login

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import com.fullstory.FS
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SavePasswordRequest
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.identity.SignInPassword
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputEditText
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.controllers.ftuf.reset.ResetPasswordFragment
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider
import com.valvalio.android.brarelia.utils.withSequentialAnimation
import com.valvalio.android.logging.log
import javax.inject.Inject
import kotlin.math.roundToInt

/**
 * The presenter, experiment and analytics fields are lateinit and are only injected in
 * onViewCreated, so nothing may touch them before that call.
 */
class LoginFragment : Fragment(), LoginContract.View {

    @Inject
    lateinit var presenter: LoginContract.Presenter

    @Inject
    lateinit var brareliaExperiment: Experiment

    @Inject
    lateinit var analyticsService: AnalyticsTrackingService

    /**
     * Built in onViewCreated, and read again in onActivityResult to decode the One Tap credential,
     * so the same client serves both the request and the result.
     */
    private lateinit var oneTapClient: SignInClient
    private lateinit var signInRequest: BeginSignInRequest
    /**
     * Replaced on every Google button tap with a client that asks for the email and an ID token.
     */
    lateinit var mGoogleSignInClient: GoogleSignInClient
    /**
     * Set when the login started from a One Tap saved password, so onSuccessfulLogin does not
     * offer to save that same password again.
     */
    private var loginViaSavedPassword = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without attaching, because the fragment manager adds the view to the container
        // itself.
        val view = inflater.inflate(R.layout.ftuf_login_screen, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Builds a component for this view, tied to the view lifecycle scope, and injects the
        // fields. The listeners below call the presenter, so this must run first.
        DaggerLoginFragmentComponent.builder()
            .view(this)
            .lifecycleScopeProvider(viewLifecycleScopeProvider)
            .appComponent(appComponent())
            .build()
            .inject(this)

        // Sets the default result to cancelled, so leaving without logging in reports
        // RESULT_CANCELED; only the success paths switch it to RESULT_OK.
        activity?.setResult(Activity.RESULT_CANCELED)

        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        view.findViewById<TextView>(R.id.resetPasswordView).setOnClickListener {
            presenter.onResetPasswordClicked()
        }

        view.findViewById<AppCompatButton>(R.id.loginButton).setOnClickListener {
            presenter.onLoginClicked(
                view.findViewById<EditText>(R.id.emailEditText).text.toString(),
                view.findViewById<TextInputEditText>(R.id.passwordEditText).text.toString()
            )
        }

        // The keyboard's send action in the password field clicks the login button, so both paths
        // reach presenter.onLoginClicked with the same field values. Any other action returns
        // false and keeps the default handling.
        view.findViewById<TextInputEditText>(R.id.passwordEditText)
            .setOnEditorActionListener { textView, actionId, keyEvent ->
                if (textView.id == view.findViewById<TextInputEditText>(R.id.passwordEditText).id &&
                    actionId == EditorInfo.IME_ACTION_SEND
                ) {
                    view.findViewById<AppCompatButton>(R.id.loginButton).performClick()
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }

        // The social divider and the Google button are set visible each time the view is created.
        view.findViewById<LinearLayout>(R.id.socialSignInDivider).visibility = View.VISIBLE
        view.findViewById<ImageButton>(R.id.googleSignInButton).visibility = View.VISIBLE
        view.findViewById<ImageButton>(R.id.googleSignInButton).setOnClickListener {
            analyticsService.sendEvent(Event.SocialSignInEvent.GoogleSignInClicked())
            googleSignIn()
        }

        // Offer saved credentials through One Tap; a failure is only logged.
        oneTapClient = Identity.getSignInClient(requireActivity())
        signInRequest = BeginSignInRequest.builder()
            .setPasswordRequestOptions(
                BeginSignInRequest.PasswordRequestOptions.builder()
                    .setSupported(true)
                    .build()
            )
            .build()

        // The One Tap UI is started from this fragment with REQ_ONE_TAP, so its result comes back
        // to this fragment's onActivityResult.
        oneTapClient.beginSignIn(signInRequest)
            .addOnSuccessListener(requireActivity()) { result ->
                try {
                    startIntentSenderForResult(
                        result.pendingIntent.intentSender, REQ_ONE_TAP,
                        null, 0, 0, 0, null
                    )
                } catch (e: IntentSender.SendIntentException) {
                    log.e("Couldn't start One Tap UI: ${e.localizedMessage}")
                }
            }
            .addOnFailureListener(requireActivity()) { e ->
                log.d(e.localizedMessage)
            }

        initFullStoryViews()
    }

    /**
     * Tags views for FullStory session recording: the password field gets the exclude class, and
     * the login container gets the unmask class.
     */
    private fun initFullStoryViews() {
        FS.addClass(requireView().findViewById<TextInputEditText>(R.id.passwordEditText), "fs-exclude")
        FS.addClass(requireView().findViewById<ConstraintLayout>(R.id.loginContainerView), "fs-unmask")
    }

    /**
     * Disables the button, hides the form and shows the loading view before it launches Google
     * sign-in. handleSignInResult restores the form only on failure, and it re-enables the button
     * in both cases.
     */
    private fun googleSignIn() {
        disableSubmitButton()
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
            .build()
        mGoogleSignInClient = GoogleSignIn.getClient(requireActivity(), gso)
        showUIElements(false)
        showLoadingIndicator(true)
        val signInIntent = mGoogleSignInClient.signInIntent
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    /**
     * Replaces this screen with the reset screen, prefilled with the current email text, which may
     * be empty. The back stack entry lets back return to login. commitAllowingStateLoss lets the
     * commit run even after state is saved, but the transaction can then be lost if the activity
     * is restored.
     */
    override fun showPasswordReset() {
        val transaction = parentFragmentManager.beginTransaction()
        transaction.withSequentialAnimation()
        transaction.replace(
            R.id.container,
            ResetPasswordFragment.newInstance(requireView().findViewById<EditText>(R.id.emailEditText).text.toString())
        )
        transaction.addToBackStack("ResetPasswordFragment")
        transaction.commitAllowingStateLoss()
    }

    /**
     * Handles each result by its request code: Google sign-in goes to handleSignInResult, the
     * password save dialog finishes the activity, and One Tap fills the form and logs in.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }

        if (requestCode == RC_SIGN_UP) {
            // A saved password and a declined save both finish with RESULT_OK, because this dialog
            // only opens after a successful login. Any other result code leaves the activity open.
            if (resultCode == Activity.RESULT_OK) {
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            } else if (resultCode == Activity.RESULT_CANCELED) {
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        }

        if (requestCode == REQ_ONE_TAP) {
            try {
                // Throws ApiException when no credential can be read from the intent; the
                // exception is only logged.
                val credential = oneTapClient.getSignInCredentialFromIntent(data)
                val idToken = credential.id
                val password = credential.password
                // The credential id is the saved username and goes into the email field. A
                // credential without a password does nothing here.
                if (password != null) {
                    val emailEditText = requireView().findViewById<EditText>(R.id.emailEditText)
                    val passwordEditText = requireView().findViewById<TextInputEditText>(R.id.passwordEditText)
                    emailEditText.setText(idToken)
                    passwordEditText.setText(password)
                    // Set before onLoginClicked, so the flag is already in place whenever the
                    // presenter's success reaches onSuccessfulLogin.
                    loginViaSavedPassword = true
                    presenter.onLoginClicked(emailEditText.text.toString(), passwordEditText.text.toString())
                    log.d("Got credentials.")
                }
            } catch (e: ApiException) {
                log.e(e)
            }
        }
    }

    /**
     * On success, the ID token goes to the presenter, or null when no account or token came back,
     * while the form stays hidden behind the loading view. On ApiException the form comes back and
     * the status code is shown, for example "Login failed. Error Code:12501" for a status of
     * 12501.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account: GoogleSignInAccount? = completedTask.getResult(ApiException::class.java)
            val token: String? = account?.idToken
            presenter.onGoogleLoginClicked(token)
        } catch (e: ApiException) {
            showUIElements(true)
            showLoadingIndicator(false)
            val statusCode = e.statusCode
            log.e("signInResult:failed code=$statusCode")
            showLoginError("Login failed. Error Code:$statusCode")
        }
        enableSubmitButton()
    }

    private fun showUIElements(show: Boolean) {
        // Hidden elements use INVISIBLE, so they keep their layout space while the loading view
        // shows. The loading view itself uses GONE when it is hidden.
        val visibility = if (show) View.VISIBLE else View.INVISIBLE
        requireView().findViewById<TextView>(R.id.errorBox).visibility = visibility
        requireView().findViewById<LinearLayout>(R.id.ftuf_login_screen_form).visibility = visibility
        requireView().findViewById<TextView>(R.id.resetPasswordView).visibility = visibility
        requireView().findViewById<TextView>(R.id.orContinueWithView).visibility = visibility
        requireView().findViewById<LinearLayout>(R.id.socialSignInDivider).visibility = visibility
        requireView().findViewById<AppCompatButton>(R.id.loginButton).visibility = visibility
        requireView().findViewById<Toolbar>(R.id.toolbar).visibility = visibility
    }

    private fun showLoadingIndicator(show: Boolean) {
        if (show) {
            requireView().findViewById<View>(R.id.loadingView).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.loadingView).visibility = View.GONE
        }
    }

    /**
     * A null error falls back to the generic message from resources; in both cases the error box
     * is made visible.
     */
    override fun showLoginError(error: String?) {
        if (error == null) {
            requireView().findViewById<TextView>(R.id.errorBox).text = getString(R.string.login_screen_generic_error_message)
        } else {
            requireView().findViewById<TextView>(R.id.errorBox).text = error
        }
        requireView().findViewById<TextView>(R.id.errorBox).visibility = View.VISIBLE
    }

    override fun showValidationError(errorMessage: String) {
        requireView().findViewById<TextView>(R.id.errorBox).text = errorMessage
        requireView().findViewById<TextView>(R.id.errorBox).visibility = View.VISIBLE
    }

    /**
     * Only a login with a typed password goes to savePasswordToGoogle, which finishes the activity
     * itself. For example, after a One Tap login the presenter reports loginViaPassword true, but
     * the flag is also true, so the activity finishes here with no save prompt.
     */
    override fun onSuccessfulLogin(loginViaPassword: Boolean) {
        if (!loginViaSavedPassword && loginViaPassword) {
            savePasswordToGoogle()
            return
        }
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    /**
     * Asks Google to store the typed email and password. It finishes with RESULT_OK right away
     * when the fields fail the check, when the request fails, or when the dialog can't start. When
     * the dialog does start, onActivityResult finishes the activity under RC_SIGN_UP.
     */
    fun savePasswordToGoogle() {
        val emailEditText = requireView().findViewById<EditText>(R.id.emailEditText)
        val passwordEditText = requireView().findViewById<TextInputEditText>(R.id.passwordEditText)
        // The password test passes for non-empty text and also when the field's text is null. So
        // the save is skipped only for an empty email or an empty, non-null password.
        if (emailEditText.text.isNotEmpty() && passwordEditText.text?.isNotEmpty() != false) {
            val password = SignInPassword(emailEditText.text.toString(), passwordEditText.text.toString())
            val request = SavePasswordRequest.builder().setSignInPassword(password).build()

            Identity.getCredentialSavingClient(requireActivity())
                .savePassword(request)
                .addOnSuccessListener { result ->
                    try {
                        startIntentSenderForResult(
                            result.pendingIntent.intentSender, RC_SIGN_UP,
                            null, 0, 0, 0, null
                        )
                    } catch (e: IllegalStateException) {
                        log.e(e)
                        activity?.setResult(Activity.RESULT_OK)
                        activity?.finish()
                    }
                }
                .addOnFailureListener {
                    log.e(it)

                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()
                }
        } else {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    override fun disableSubmitButton() {
        requireView().findViewById<AppCompatButton>(R.id.loginButton).isEnabled = false
    }

    override fun enableSubmitButton() {
        requireView().findViewById<AppCompatButton>(R.id.loginButton).isEnabled = true
    }

    /**
     * Runs on every resume, after injection in onViewCreated. It stretches the activity's
     * container to the fullscreen dimension, rounded to whole pixels, and starts the presenter
     * again, so startPresenting can run more than once for one fragment.
     */
    override fun onResume() {
        super.onResume()
        val container = activity?.findViewById<FragmentContainerView>(R.id.container)
        container?.layoutParams?.height = resources.getDimension(R.dimen.fullscreen).roundToInt()
        container?.requestLayout()
        presenter.startPresenting()
    }

    /**
     * Request codes sent with each launched intent. onActivityResult relies on them being distinct
     * to tell Google sign-in, password saving and One Tap apart.
     */
    companion object {
        private const val RC_SIGN_IN = 1900
        private const val RC_SIGN_UP = 3
        private const val REQ_ONE_TAP = 2
    }
}
