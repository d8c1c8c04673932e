/*
 * Handles the intro screen's actions for the View. A CTA click sends a click event, fetches the
 * redirect URL off the main thread, opens it, then finishes the activity, and an error becomes a
 * user message through errorService. It also keeps a capped count of carousel views in
 * preferences.
 */
package com.valvalio.android.payments.intro

import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Scheduler
import javax.inject.Inject
import org.joda.time.DateTime
import unnamed.subscribeBy

class PayPalIntroPresenter @Inject constructor(
    private val view: PayPalIntroContract.View,
    private val paymentsRepository: PaymentsRepository,
    private val bgScheduler: Scheduler,
    private val mainScheduler: Scheduler,
    private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
    private val analyticsTrackingService: AnalyticsTrackingService,
    private val errorService: IErrorService,
    private val brareliaExperiment: Experiment,
    private val preferencestore: PreferenceStore
) : PayPalIntroContract.Presenter {

    override fun onCtaClick() {
        // When the view has no source, no click event is sent, but the URL is still fetched.
        val carouselClick = view.source?.let {
            Event.PaymentsCarousel.CtaClick(source = it.toEventPropertyName(), screenNumber = 1, wePayUser = view.wePayUser)
        }
        carouselClick?.let {
            analyticsTrackingService.sendEvent(it)
        }
        // AutoDispose ends this request when the provider's scope ends, so callbacks do not reach
        // a destroyed view.
        paymentsRepository.getRedirectUrl()
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribeBy(
                onSuccess = { url ->
                    view.showExternalBrowser(url)
                    view.finish()
                },
                onError = { error ->
                    val applicationError = errorService.applicationErrorForException(error)
                    view.showError(applicationError.message)
                }
            )
    }

    override fun onTosClick() {
        view.showTermsOfService()
    }

    override fun onUpgradeNowClick() {
        view.launchBrareliaProEliteIntro()
    }

    override fun countPayPalCarouselView() {
        // The count stops at the cap. For example, a stored 3 becomes 4 and the date is updated.
        // At 4 nothing changes, so the date keeps the time of the fourth counted view. A null read
        // records nothing.
        val timesShown = preferencestore.getInt(PREF_PAYPAL_CAROUSEL_SHOWN_COUNT, 0) ?: return
        if (timesShown < FEATHER_PAYPAL_NUM_TIMES_CAROUSEL_SHOWN) {
            preferencestore.setInt(PREF_PAYPAL_CAROUSEL_SHOWN_COUNT, timesShown + 1)
            preferencestore.setLong(PREF_PAYPAL_CAROUSEL_LAST_SHOWN_DATE, DateTime.now().millis)
        }
    }

    override fun sendBIEvent(event: Event) {
        analyticsTrackingService.sendEvent(event)
    }

    companion object {
        private const val PREF_PAYPAL_CAROUSEL_SHOWN_COUNT = "PAYPAL_CAROUSEL_SHOWN_COUNT"
        private const val PREF_PAYPAL_CAROUSEL_LAST_SHOWN_DATE = "PAYPAL_CAROUSEL_LAST_SHOWN_DATE"
        /**
         * This is the largest value the stored view count can reach.
         */
        private const val FEATHER_PAYPAL_NUM_TIMES_CAROUSEL_SHOWN = 4
    }
}
