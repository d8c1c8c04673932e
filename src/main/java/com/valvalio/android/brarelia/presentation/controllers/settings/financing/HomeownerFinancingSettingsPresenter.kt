/*
 * Drives the homeowner financing settings screen by mirroring the repository's default financing
 * state into the view and recording one-time prompts in the preference store. It also forwards the
 * toggle, help and share actions to the view, repository and analytics. startPresenting must run
 * first: it subscribes to the state stream, shows the questions card on a first visit and loads
 * the company name that onShareClicked later hands to the view. Every subscription is tied to the
 * lifecycle scope through AutoDispose. A toggle change disposes the state subscription, so after
 * the first toggle the view no longer receives pushed state.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.financing

import com.valvalio.android.brarelia.domain.financing.FinancingRepository
import com.valvalio.android.brarelia.domain.settings.CompanyRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.logging.log
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

import javax.inject.Inject

import unnamed.subscribeBy

class HomeownerFinancingSettingsPresenter @Inject constructor(
    private val view: HomeownerFinancingSettingsContract.View,
    private val financingRepository: FinancingRepository,
    private val trackingService: AnalyticsTrackingService,
    private val preferenceStore: PreferenceStore,
    private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
    private val companyRepository: CompanyRepository,
    private val mainScheduler: Scheduler,
    private val bgScheduler: Scheduler,
    private val scheduler: Scheduler
) : HomeownerFinancingSettingsContract.Presenter {

    /**
     * Handle to the state subscription made in startPresenting; while it is still null, the
     * dispose call in onFinancingToggleChanged is skipped.
     */
    private var setStateDisposable: Disposable? = null
    /**
     * Empty until the company load succeeds and stays empty if it fails, so a share before then
     * passes an empty name.
     */
    private var companyName = ""

    override fun startPresenting() {

        // Emissions and errors reach the view on scheduler; the stream ends with the lifecycle
        // scope unless a toggle change disposes it first.
        setStateDisposable = financingRepository.defaultFinancingState
                .observeOn(scheduler)
                .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
                .subscribeBy(
                        onError = {
                            view.showError(it)
                        },
                        onNext = {
                            view.showFinancingEnabled(it)
                        }
                )

        // The flag is written before the card is shown, so the card appears on the first
        // presentation only, even if the user never closes it.
        if (shouldShowStillHaveQuestions()) {
            rememberUserHasSeenStillHaveQuestions()
            view.showStillHaveQuestions()
        }

        // Load the company name
        companyRepository.getSingle()
                .subscribeOn(bgScheduler)
                .observeOn(mainScheduler)
                .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
                .subscribeBy(
                        onSuccess = { company ->
                            companyName = company.name
                        },
                        onError = {
                            log.e("Failed to load company data!")
                            view.showError(it.message)
                        }
                )
    }

    override fun onStillHaveQuestionsCloseClicked() {
        view.hideStillHaveQuestions()
    }

    override fun onStillHaveQuestionsFaqClicked() {
        view.showHoFinancingFaq()
    }

    override fun onFinancingToggleChanged(checked: Boolean) {
        // From here on, later repository state changes are no longer pushed to the view.
        setStateDisposable?.dispose()

        // Show a confirmation alert once, depending on a
        // per-user shared pref. Nothing is tracked or saved until the user answers it.
        if (!checked && shouldShowFinancingOffPrompt()) {
            // The flag is stored before the prompt is shown, so turning financing off a second
            // time skips the prompt and goes straight to tracking and saving.
            rememberUserHasSeenFinancingOffPrompt()
            view.showConfirmFinancingOffPrompt()
            return
        }

        // Reached when enabling, or when disabling after the prompt was already seen; the event
        // carries the new checked value.
        trackingService.sendEvent(Event.HomeownerFinancingGlobalToggleSwitch(checked))
        // Only failures reach the view; a successful update needs no view change.
        financingRepository
                .updateDefaultFinancingState(checked)
                .observeOn(scheduler)
                .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
                .subscribeBy(
                        onSuccess = {},
                        onError = {
                            view.showError(it)
                        }
                )
    }

    override fun onHowItWorksClicked() {
        trackingService.sendEvent(Event.HomeownerFinancingOnboardingHowItWorks())
        view.showHowItWorks()
    }

    override fun onShareClicked() {
        // Passes whatever companyName holds at click time, which may still be empty.
        view.showShare(companyName)
    }

    override fun onShowBrochureClicked() {
        view.showFinancingBrochure()
    }

    private fun shouldShowFinancingOffPrompt(): Boolean {
        // A missing key reads as false, so on a fresh install this returns true.
        return !preferenceStore.getBoolean(HAS_SEEN_GLOBAL_FINANCING_OFF_PROMPT, false)!!
    }

    internal fun rememberUserHasSeenFinancingOffPrompt() {
        // Internal visibility lets other code in the module set this flag too.
        preferenceStore.setBoolean(HAS_SEEN_GLOBAL_FINANCING_OFF_PROMPT, true)
    }

    private fun shouldShowStillHaveQuestions(): Boolean {
        return !preferenceStore.getBoolean(HAS_SEEN_FINANCING_STILL_HAVE_QUESTIONS, false)!!
    }

    internal fun rememberUserHasSeenStillHaveQuestions() {
        preferenceStore.setBoolean(HAS_SEEN_FINANCING_STILL_HAVE_QUESTIONS, true)
    }

    /**
     * Preference keys; renaming either one would reset its one-time behaviour for existing
     * installs.
     */
    companion object {
        private const val HAS_SEEN_GLOBAL_FINANCING_OFF_PROMPT = "HAS_SEEN_GLOBAL_FINANCING_OFF_PROMPT"
        private const val HAS_SEEN_FINANCING_STILL_HAVE_QUESTIONS = "HAS_SEEN_FINANCING_STILL_HAVE_QUESTIONS"
    }


}
