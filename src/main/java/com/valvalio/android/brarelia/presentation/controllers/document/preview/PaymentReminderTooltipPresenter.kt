/*
 * Decides whether to show the payment reminder tutorial or the payment reminder tooltip on an
 * invoice preview, and drives the matching speed dial badge. init loads the user's settings, then
 * the payment accounts for that locale, and only continues if one account is active. When it does,
 * the tutorial takes precedence; otherwise an overdue invoice triggers the tooltip and pushes true
 * into a shared subject. The speed dial open and close callbacks read that subject to show or hide
 * the badge. Seen flags and counters persist through the preference store, so the choices survive
 * between screens.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview

import com.valvalio.android.brarelia.domain.document.DocumentStatus
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.DocumentDetailRepository
import com.valvalio.android.brarelia.domain.payment.PaymentsModel
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.infrastructure.storage.DelegatedPreference
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.uber.autodispose.autoDisposable
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Scheduler
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import unnamed.subscribeBy

class PaymentReminderTooltipPresenter @Inject constructor(
    private val view: PaymentReminderTooltipContract.View,
    private val invoiceId: Long,
    preferenceStore: PreferenceStore,
    private val paymentsRepository: PaymentsRepository,
    private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
    private val showPaymentReminderTutorial: Boolean,
    private val scheduler: Scheduler,
    private val userSettingsRepository: UserSettingsRepository,
    private val documentDetailRepository: DocumentDetailRepository
) : PaymentReminderTooltipContract.Presenter {

    companion object {
        const val USER_HAS_SEEN_PAYMENT_REMINDER_TUTORIAL = "USER_HAS_SEEN_PAYMENT_REMINDER_TUTORIAL"
        const val PAYMENT_REMINDER_TOOLTIP_WAS_DISPLAYED = "PAYMENT_REMINDER_TOOLTIP_WAS_DISPLAYED"
        const val TIMES_USER_HAS_SEEN_CHANGE_ORDER_TOOLTIP = "TIMES_USER_HAS_SEEN_CHANGE_ORDER_TOOLTIP"
    }

    /**
     * Stored flag; once the tooltip is dismissed, init never offers it again.
     */
    private var userHasSeenPaymentReminderTooltip:Boolean by DelegatedPreference(preferenceStore, PAYMENT_REMINDER_TOOLTIP_WAS_DISPLAYED,false)


    /**
     * Stored flag; it is set only when the speed dial closes while the tutorial is active.
     */
    private var userHasSeenPaymentReminderTutorial:Boolean by DelegatedPreference(preferenceStore, USER_HAS_SEEN_PAYMENT_REMINDER_TUTORIAL,false)

    private var timesUserHasSeenChangeOrderTooltip:Int by DelegatedPreference(preferenceStore, TIMES_USER_HAS_SEEN_CHANGE_ORDER_TOOLTIP,0)
    /**
     * Computed once at construction from the stored counter, so later changes to that counter do
     * not affect this instance.
     */
    var userHasSeenChangeOrderTooltip:Boolean = timesUserHasSeenChangeOrderTooltip >= MAX_TIMES_CHO_TOOLTIP_IS_ALLOWED
        private set

    /**
     * Holds whether the badge should show; a BehaviorSubject replays its latest value to each new
     * subscriber, which the open and close handlers rely on.
     */
    private val behaviorSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    override fun init(){
        // The payments load waits for the settings because it needs the user's locale.
        userSettingsRepository.get().flatMap {
            userSetting -> paymentsRepository.get(false,userSetting.localeEnum)  }
            .observeOn(scheduler)
            .autoDisposable(lifecycleScopeProvider)
            .subscribeBy(
                onSuccess = { paymentsModelList ->
                    val hasActiveAccount = paymentsModelList.any{ it.account?.status == PaymentsModel.Account.Status.ACTIVE}
                    if(!hasActiveAccount){
                        // An empty list or one with no active account shows nothing at all.
                        return@subscribeBy
                    }

                    if(showPaymentReminderTutorial && !userHasSeenPaymentReminderTutorial) {
                        // The tutorial shows on every init until a speed dial close marks it seen.
                        view.showPaymentReminderTutorialTooltipStep1()
                    }else if(!userHasSeenPaymentReminderTooltip && userHasSeenChangeOrderTooltip) {
                        // The tooltip additionally needs the change order tooltip seen and this
                        // invoice's status, loaded by its id.
                        documentDetailRepository.get(DocumentType.Invoice,invoiceId).map {
                            it.status
                        }
                        .observeOn(scheduler)
                            .autoDisposable(lifecycleScopeProvider)
                            .subscribeBy(
                                onSuccess = { status ->
                                    if(status == DocumentStatus.OVERDUE) {
                                        view.showFabTooltip()
                                        // Only this emits true, so the badge can appear only for
                                        // an overdue invoice.
                                        behaviorSubject.onNext(true)
                                    }
                                },
                                onError = { }
                            )

                    }
                },
                onError = { }
            )
    }



    /**
     * Persisting the flag keeps the tooltip from returning on later screens.
     */
    override fun onPaymentReminderTooltipDismissed() {
        userHasSeenPaymentReminderTooltip = true
        view.hideFabTooltip()
    }

    override fun onSpeedDialOpened() {

        // Each open adds a subscription; the latest value is replayed after 500 ms. For example,
        // after init emitted true, opening shows the badge half a second later.
        behaviorSubject.delay(500,TimeUnit.MILLISECONDS)
            .observeOn(scheduler)
            .autoDisposable(lifecycleScopeProvider)
            .subscribe { show ->
                if(show) {
                    view.showPaymentReminderSpeedDialBadge()
                }
            }

        if(showPaymentReminderTutorial && !userHasSeenPaymentReminderTutorial){
            view.showPaymentReminderTutorialTooltipStep2()
        }

    }

    override fun onSpeedDialClosed() {

        behaviorSubject.observeOn(scheduler)
            .autoDisposable(lifecycleScopeProvider)
            .subscribe { show ->
                if(show) {
                    view.hidePaymentReminderSpeedDialBadge()
                }
            }

        // Replaced after the close subscription has received the replayed true, so the badge hides
        // once and later opens see false and show nothing.
        behaviorSubject.onNext(false)



        if(showPaymentReminderTutorial && !userHasSeenPaymentReminderTutorial){
            view.hidePaymentReminderTutorialTooltip()
            // Set after the step 2 tooltip was offered on open, which ends the tutorial.
            userHasSeenPaymentReminderTutorial = true
        }

    }
}
