/*
 * Runs the registration screen. It collects an email, a password and a trade choice, checks
 * password strength on each keystroke, and passes sign-up to the injected presenter. It also
 * offers Google sign-up, sending the returned ID token to that presenter. onViewCreated injects
 * dependencies, wires the views and then starts the presenter, which calls back into the view
 * methods such as lockUser, showError, savePasswordToGoogle and goToMainScreen. The host
 * activity's result starts as cancelled and becomes the completion code in goToMainScreen or when
 * saving the password fails.
 */
package com.valvalio.android.brarelia.presentation.controllers.ftuf.registration

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView

import com.fullstory.FS
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SavePasswordRequest
import com.google.android.gms.auth.api.identity.SignInPassword
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.repository.TradeRepository
import com.valvalio.android.brarelia.domain.settings.Trade
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.lib.AsciiInputFilter
import com.valvalio.android.brarelia.lib.StrongPasswordValidatorImpl
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.adapters.TradesAdapter
import com.valvalio.android.brarelia.presentation.controllers.settings.myaccount.PasswordVerificationDialogFragment
import com.valvalio.android.brarelia.utils.SpannableUtils
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider
import com.valvalio.android.brarelia.utils.services.SoftKeyboardService
import com.valvalio.android.logging.log
import com.valvalio.android.navigation.NavigationAction
import com.uber.autodispose.autoDisposable

import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlin.math.roundToInt

import kotlinx.android.synthetic.main.ftuf_activity_registration.*

import unnamed.subscribeBy

/**
 * Request code for the Google sign-in activity; onActivityResult compares incoming results against
 * it.
 */
private const val RC_GOOGLE_SIGN_UP = 1900
/**
 * Request code passed with the intent sender that shows the save-password prompt.
 */
private const val SAVE_PASSWORD_FLOW_RESULT_CODE = 3
/**
 * Activity result code that marks a finished registration, as opposed to the RESULT_CANCELED set
 * when the view is created.
 */
private const val REGISTRATION_COMPLETE_RESULT_CODE = 1947

class RegistrationFragment : Fragment(), RegistrationContract.View {
  @Inject lateinit var presenter: RegistrationContract.Presenter
  @Inject lateinit var tradeRepository: TradeRepository
  @Inject lateinit var errorService: IErrorService
  /**
   * Results of background work are observed on this scheduler before any view is touched.
   */
  @Inject lateinit var mainScheduler: Scheduler
  /**
   * Password validation and the tooltip delay run on this scheduler.
   */
  @Inject lateinit var bgScheduler: Scheduler
  @Inject lateinit var brareliaExperiment: Experiment
  @Inject lateinit var analyticsService: AnalyticsTrackingService
  private lateinit var industriesAdapter: TradesAdapter
  /**
   * Assigned anew on every googleSignUp call, so reading it before the first Google sign-up throws
   * UninitializedPropertyAccessException.
   */
  lateinit var mGoogleSignInClient: GoogleSignInClient

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The instance survives configuration changes, so onCreate does not run again, but
    // onViewCreated still runs for each new view.
    retainInstance = true
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    super.onCreateView(inflater, container, savedInstanceState)

    return inflater.inflate(R.layout.ftuf_activity_registration, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Injection happens here rather than in onCreate because the keyboard service needs
    // emailEditText and the scope provider is the view's lifecycle. Injected fields are therefore
    // unset until a view exists.
    BrareliaApplication.injectorComponent.registrationFragmentComponentBuilder()
      .view(this)
      .keyboardService(SoftKeyboardService(emailEditText))
      .strongPasswordValidator(StrongPasswordValidatorImpl())
      .lifecycleScopeProvider(viewLifecycleScopeProvider)
      .build()
      .inject(this)

    // Leaving the screen by back navigation reports cancellation unless a later step replaces this
    // result.
    activity?.setResult(Activity.RESULT_CANCELED)

    initViews()
    initFullStoryViews()
    // Starts only after the views are wired, so any view callback the presenter makes finds its
    // listeners and adapter in place.
    presenter.startPresenting()
  }

  @SuppressLint("ClickableViewAccessibility")
  private fun initViews() {
    toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
    specialCharInfo.setOnClickListener {
      showPasswordAllowedCharTooltip()
    }

    createAccountButton.setOnClickListener {
      // isValidPassword is only updated when an asynchronous validation returns. Until the first
      // result arrives it is false, so a tap opens the verification dialog instead of signing up.
      if (isValidPassword) {
        // A selected Trade whose id is null is sent as 0L.
        val industryId: Long = industriesSpinner.selectedItem.let { trade ->
          (trade as Trade).id ?: 0L
        }
        presenter.signUp(
          emailEditText.text.toString(),
          passwordEditText.text.toString(),
          industryId
        )
      } else {
        PasswordVerificationDialogFragment.newInstance(
          parentFragmentManager,
          mainScheduler,
          bgScheduler
        )
      }
    }

    // Set adapters for spinners
    context?.let {
      industriesAdapter = TradesAdapter(
        it,
        R.layout.ftuf_spinner_item_trade,
        R.layout.ftuf_spinner_dropdown_item
      )
      // An empty Trade is added before any repository items arrive, so it sits at position 0 and
      // is the default selection.
      industriesAdapter.add(Trade())
      industriesSpinner.adapter = industriesAdapter
      // Recomputed on every layout change so the dropdown opens 15 px below the toolbar's bottom
      // edge. Example: toolbar y 0 and height 56 with the spinner at y 200 gives 0 + 56 - 200 + 15
      // = -129.
      industriesSpinner.addOnLayoutChangeListener { _, _, _, _,
        _, _, _, _, _ ->

        industriesSpinner.dropDownVerticalOffset =
          toolbar.y.plus(toolbar.height).minus(industriesSpinner.y).plus(15).toInt()
      }
      // Returning false lets the spinner still handle the touch and open normally after the
      // keyboard is hidden.
      industriesSpinner.setOnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_DOWN) {
          presenter.hideKeyboard()
        }
        false
      }

      // Each emission is appended with addAll rather than replacing the list, after the
      // placeholder item.
      tradeRepository.trades
        .observeOn(AndroidSchedulers.mainThread())
        .autoDisposable(lifecycleScopeProvider)
        .subscribe({
          // Add Industry items to the list to populate industries dropdown.
          industriesAdapter.addAll(it)
        }, {
          errorService.handleApplicationException(activity, it)
        })

      passwordEditText.filters = arrayOf(AsciiInputFilter())
      passwordEditText.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editableText: Editable?) {
        }

        override fun beforeTextChanged(
          chars: CharSequence?,
          start: Int,
          count: Int,
          after: Int
        ) {
        }

        override fun onTextChanged(
          chars: CharSequence?,
          start: Int,
          before: Int,
          count: Int
        ) {
          // Every text change starts its own validation on bgScheduler. The result updates the
          // strength indicator on the main scheduler and sets the flag that gates the
          // create-account button.
          presenter
            .validateStrongPassword(chars.toString())
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .autoDisposable(this@RegistrationFragment.lifecycleScopeProvider)
            .subscribeBy(
              onSuccess = {
                passwordVerificationView.setStrongPasswordValidation(it)
                isValidPassword = it.isValidationSuccessful()
              },
              onError = {
                this@RegistrationFragment.log.e(
                  "Error validating Strong Password: ${it.localizedMessage}"
                )
              }
            )
        }
      })

      passwordEditText.setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
          presenter.hideKeyboard()
          // Opens the trade spinner 300 ms after asking for the keyboard to hide. Returning true
          // consumes the Next action so focus does not move on by itself.
          Handler().postDelayed({
            this@RegistrationFragment.industriesSpinner.performClick()
          }, 300)
          true
        } else {
          false
        }
      }
      // Terms of service and privacy policy links open their in-app screens
      val tosPolicyHtml =
        resources.getString(
          R.string.tos_text,
          "<a href=\"https://www.app-vendor.example/terms/app\">" +
            "${getString(R.string.ftuf_tos)}</a>",
          "<a href=\"https://www.app-vendor.example/privacy\">" +
            "${getString(R.string.ftuf_privacy_policy)}</a>"
        )
      // The callback picks the destination by the link's visible text, not its href, and opens
      // in-app activities. Text matching neither string resource throws.
      SpannableUtils.setClickableHtmlText(tosPolicyText, tosPolicyHtml) { link, _ ->
        val intent =
          when (link) {
            getString(R.string.ftuf_tos) -> NavigationAction.termsOfServiceActivity(it)
            getString(R.string.ftuf_privacy_policy) -> NavigationAction.privacyPolicyActivity(
              it
            )
            else -> throw RuntimeException("Unknown clickable text!")
          }
        it.startActivity(intent)
      }

      // The divider and Google button are made visible unconditionally.
      socialSignInDivider.visibility = View.VISIBLE
      googleSignUpButton.visibility = View.VISIBLE

      /*
       * If google signup icon is clicked
       */
      googleSignUpButton.setOnClickListener {
        analyticsService.sendEvent(Event.SocialSignInEvent.GoogleSignUpClicked())
        googleSignUp()
      }
    }
  }

  /**
   * Shows or hides the tooltip, then flips it again after 5 s. Two taps within 5 s give shown,
   * hidden, then shown by the first timer and hidden by the second.
   */
  fun showPasswordAllowedCharTooltip() {
    togglePasswordTooltip()
    Completable.complete()
      .delay(5000, TimeUnit.MILLISECONDS, bgScheduler)
      .subscribeOn(bgScheduler)
      .observeOn(mainScheduler)
      .doOnComplete { togglePasswordTooltip() }
      .autoDisposable(lifecycleScopeProvider)
      .subscribe()
  }

  private fun togglePasswordTooltip() {
    // Looks the tooltip up through requireView each time, which throws if the fragment has no
    // view.
    if (requireView().findViewById<View>(R.id.specialCharTooltip).visibility == View.VISIBLE) {
      requireView().findViewById<View>(R.id.specialCharTooltip).visibility = View.GONE
    } else {
      requireView().findViewById<View>(R.id.specialCharTooltip).visibility = View.VISIBLE
    }
  }

  override fun showError(errorText: String) {
    errorTextView.text = errorText
    errorTextView.visibility = View.VISIBLE
  }

  override fun onDestroy() {
    super.onDestroy()
    // Pairs with startPresenting in onViewCreated.
    presenter.stopPresenting()
  }

  /**
   * Written by the password text watcher and read by the create-account click handler.
   */
  var isValidPassword = false
  private fun initFullStoryViews() {
    // FullStory session recording excludes the password field and unmasks the rest of the
    // registration container.
    FS.addClass(passwordEditText, "fs-exclude")
    FS.addClass(registrationContainerView, "fs-unmask")
  }

  override fun onResume() {
    // Before every resume, the activity's container is resized to the messages_history_height
    // dimension, rounded to whole pixels.
    val container = activity?.findViewById<FragmentContainerView>(R.id.container)
    container?.layoutParams?.height =
      resources.getDimension(R.dimen.messages_history_height).roundToInt()
    container?.requestLayout()

    super.onResume()
  }

  companion object {}

  /*
   * Make Google Signup request
   */
  private fun googleSignUp() {
    /*
     * Disable the create account button
     */
    lockUser()

    /*
     * Sign in options
     */
    val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
      .requestEmail()
      .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
      .build()

    /*
     * Create Google Signin client
     */
    mGoogleSignInClient = GoogleSignIn.getClient(requireActivity(), gso)

    /*
     * Google Signin intent
     */
    val signInIntent = mGoogleSignInClient.signInIntent

    /*
     * Hide the form and show loading indicator
     */
    showUIElements(false)
    // The form was hidden with INVISIBLE, so the layout keeps its space while the loader shows.
    showLoadingIndicator(true)

    /*
     * Start activity with intent
     */
    startActivityForResult(signInIntent, RC_GOOGLE_SIGN_UP)
  }

  /*
   * Handle result from Google Signup Activity
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    if (requestCode == RC_GOOGLE_SIGN_UP) {
      // Converts the returned intent, which may be null, into a task that handleSignInResult reads
      // synchronously.
      val task = GoogleSignIn.getSignedInAccountFromIntent(data)
      handleSignInResult(task)
    }
  }

  /*
   * Handle Google sign-in
   */
  private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
    try {
      // getResult throws ApiException when sign-in did not succeed, for example when the user
      // cancels.
      val account = completedTask.getResult(ApiException::class.java)

      // The ID token may be null. The industry is always 0L because this flow has no spinner
      // choice.
      presenter.googleSignUp(account?.idToken, 0L)
    } catch (e: ApiException) {
      // The form and loader are restored only on failure; on success they stay as they are while
      // the presenter continues.
      showUIElements(true)
      showLoadingIndicator(false)
      val errorCode = e.statusCode
      log.e("signInResult:failed code=$errorCode")
      showError("Registration failed. Error Code:$errorCode")
    }
    // Runs on both the success and the failure path, re-enabling the button that googleSignUp
    // disabled.
    unlockUser()
  }

  private fun showUIElements(show: Boolean) {
    // INVISIBLE keeps each view's layout space, unlike the loader, which uses GONE.
    val visibility = if (show) View.VISIBLE else View.INVISIBLE
    errorTextView.visibility = visibility
    ftuf_registration_screen_form.visibility = visibility
    industriesSpinner.visibility = visibility
    orContinueWithView2.visibility = visibility
    socialSignInDivider.visibility = visibility
    createAccountButton.visibility = visibility
    toolbar.visibility = visibility
    tosPolicyText.visibility = visibility
  }

  private fun showLoadingIndicator(show: Boolean) {
    if (show)
      loadingView2.visibility = View.VISIBLE
    else
      loadingView2.visibility = View.GONE
  }

  /*
   * Disable the create account button
   */
  override fun lockUser() {
    createAccountButton.isEnabled = false
  }

  /*
   * Enable the create account button
   */
  override fun unlockUser() {
    createAccountButton.isEnabled = true
  }

  override fun goToMainScreen() {
    activity?.setResult(REGISTRATION_COMPLETE_RESULT_CODE)
    activity?.finish()
  }

  override fun savePasswordToGoogle() {
    // Does nothing unless the email is non-empty and the password is not empty, so in that case
    // the activity neither shows a prompt nor finishes here.
    if ((emailEditText.text?.isNotEmpty() == true) && (passwordEditText.text?.isEmpty() != true)) {
      val request = SavePasswordRequest.builder()
        .setSignInPassword(
          SignInPassword(
            emailEditText.text.toString(),
            passwordEditText.text.toString()
          )
        )
        .build()

      Identity.getCredentialSavingClient(requireActivity())
        .savePassword(request)
        .addOnSuccessListener { result ->
          try {
            // Shows the platform's save-password prompt. An IllegalStateException, thrown when the
            // fragment is not attached, is only logged.
            startIntentSenderForResult(
              result.pendingIntent.intentSender, SAVE_PASSWORD_FLOW_RESULT_CODE,
              null, 0, 0, 0, null
            )
          } catch (e: IllegalStateException) {
            log.e(e)
          }
        }
        .addOnFailureListener {
          log.e(it)
          // A failed save still ends the screen as a completed registration.
          activity?.setResult(REGISTRATION_COMPLETE_RESULT_CODE)
          activity?.finish()
        }
    }
  }
}
