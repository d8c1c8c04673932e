/*
 * Hosts the reset-password screen. It injects its presenter in onViewCreated, then wires the
 * toolbar, the button and the keyboard send action so the typed email goes to
 * presenter.resetPassword. The presenter answers through the View callbacks. These switch between
 * the error and feedback texts and, on success, schedule closeScreen. The email is prefilled from
 * the arguments that newInstance sets.
 */
package com.valvalio.android.brarelia.presentation.controllers.ftuf.reset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import com.fullstory.FS
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider
import com.valvalio.android.logging.log
import com.uber.autodispose.AutoDispose.autoDisposable

import io.reactivex.Completable
import io.reactivex.Scheduler

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.screen_forgot_password.*

class ResetPasswordFragment : Fragment(), ResetPasswordContract.View {
    @Inject
    lateinit var presenter: ResetPasswordPresenter

    @Inject
    lateinit var bgScheduler: Scheduler

    @Inject
    lateinit var mainScheduler: Scheduler

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.screen_forgot_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection runs before initViews, so presenter is set before any click can reach it. The
        // view lifecycle scope given here bounds the presenter's request.
        DaggerResetPasswordFragmentComponent.builder()
            .appComponent(appComponent())
            .view(this)
            .lifecycleScopeProvider(viewLifecycleScopeProvider)
            .build()
            .inject(this)

        initViews()
        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        // Tags the container with FullStory's unmask class so its content is recorded unmasked.
        FS.addClass(resetPasswordContainerView, "fs-unmask")
    }

    private fun initViews() {
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }

        resetPasswordButton.setOnClickListener {
            presenter.resetPassword(emailEditText.text.toString())
        }

        emailEditText.setText(arguments?.getString(KEY_EMAIL, ""))
        // Puts the cursor after the prefilled text, for example at position 5 for a five-character
        // address, or 0 when the text is empty.
        emailEditText.setSelection(emailEditText.text?.length ?: 0)
        // The keyboard's send action reuses the button's click path. Other actions return false so
        // default handling still runs.
        emailEditText.setOnEditorActionListener { v, actionId, _ ->
            val isEmailEditText = v.id == emailEditText.id
            if (isEmailEditText && actionId == EditorInfo.IME_ACTION_SEND) {
                resetPasswordButton.performClick()
                true
            } else false
        }
    }

    override fun showSuccessFeedback() {
        errorTextView.visibility = GONE
        feedbackTextView?.isVisible = true
    }

    override fun closeScreen(delay: Long) {
        // Waits delay milliseconds on bgScheduler, then pops the back stack on mainScheduler. The
        // isAdded check skips the pop if the fragment was detached meanwhile, and autoDisposable
        // drops the timer when the lifecycle scope ends.
        Completable.complete().delay(delay, TimeUnit.MILLISECONDS, bgScheduler)
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .doOnComplete {
                if (isAdded) {
                    parentFragmentManager.popBackStackImmediate()
                }
            }
            .doOnError { log.e(it) }
            .`as`(autoDisposable<Any>(lifecycleScopeProvider))
            .subscribe()
    }

    override fun onResetPasswordFailed(errorText: String) {
        errorTextView.text = errorText
        errorTextView.visibility = VISIBLE
    }

    companion object {
        private const val KEY_EMAIL = "KEY_EMAIL"

        /**
         * Stores the email in arguments, which the framework keeps across fragment recreation, for
         * initViews to prefill.
         */
        fun newInstance(email: String): ResetPasswordFragment {
            val screen = ResetPasswordFragment()
            val passedData = Bundle()
            passedData.putString(KEY_EMAIL, email)
            screen.arguments = passedData
            return screen
        }
    }
}
