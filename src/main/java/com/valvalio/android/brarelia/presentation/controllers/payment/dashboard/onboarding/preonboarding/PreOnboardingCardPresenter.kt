/*
 * Presenter for the pre-onboarding card, with two flows. On a CTA tap it fetches a redirect URL,
 * logs a CTA-click analytics event, opens the URL and then finishes the activity. Once started, it
 * listens on the app's event bus and logs a carousel view whenever the Payments tab becomes
 * visible. Both streams subscribe on the background scheduler, deliver on the main scheduler and
 * are disposed through the injected lifecycle scope.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.onboarding.preonboarding

import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.lib.BusEvent
import com.valvalio.android.brarelia.lib.RxBus
import com.valvalio.android.brarelia.presentation.refactoring.main.MainActivityTab
import com.valvalio.android.payments.PaymentSource
import com.uber.autodispose.autoDisposable
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Scheduler
import javax.inject.Inject
import unnamed.subscribeBy

class PreOnboardingCardPresenter @Inject constructor(
    private val view: PreOnboardingCardContract.View,
    private val paymentsRepository: PaymentsRepository,
    private val bgScheduler: Scheduler,
    private val mainScheduler: Scheduler,
    private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
    private val errorService: IErrorService,
    private val userPreferenceStore: PreferenceStore,
    private val analyticsTrackingService: AnalyticsTrackingService,
) : PreOnboardingCardContract.Presenter {

    override fun onPreCtaCick() {
        // The click event is sent only after a URL arrives, so a failed fetch logs no CTA click.
        // On success the view opens the URL and then finishes the activity, which closes the card
        // once the user leaves for the browser. On failure the error service maps the throwable to
        // an application error, and the view shows its message, or a generic text when that
        // message is null.
        paymentsRepository.getRedirectUrl()
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .autoDisposable(lifecycleScopeProvider)
            .subscribeBy(onSuccess = { redirectUrl ->

                analyticsTrackingService.sendEvent(
                    Event.PaymentsCarousel.CtaClick(
                        source = PaymentSource.Dashboard.toEventPropertyName(),
                        screenNumber = 1,
                        wePayUser = false
                    )
                )
                view.showExternalBrowser(redirectUrl)
                view.finish()
            }, onError = {
                val e= errorService.applicationErrorForException(it)
                view.showError(e.message)
            })
    }

    // Tracks a carousel view each time the Payments tab becomes visible.
    override fun startEvent() {
        // An event is logged only for a TabVisibleEvent whose current tab is Payments, and every
        // other bus event or tab is ignored.
        RxBus.subscribe()
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .autoDisposable(lifecycleScopeProvider)
            .subscribeBy(onNext = {
                when(it) {
                    is BusEvent.TabVisibleEvent -> {
                        when(it.current) {
                            MainActivityTab.Payments -> {
                                sendEvent()
                            }
                            else -> Unit
                        }
                    }
                    else -> Unit
                }
            })
    }

    /**
     * Uses the same source, screenNumber and wePayUser values as the CTA-click event in
     * onPreCtaCick, so the view and click events carry matching properties.
     */
    private fun sendEvent() {
        analyticsTrackingService.sendEvent(
            Event.PaymentsCarousel.View(
                source = PaymentSource.Dashboard.toEventPropertyName(),
                screenNumber = 1,
                wePayUser = false
            )
        )
    }
}
