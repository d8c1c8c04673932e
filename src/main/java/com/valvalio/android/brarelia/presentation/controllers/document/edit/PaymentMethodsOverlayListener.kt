/*
 * Handles a tap on the payments overlay of the document edit screen. It sends an analytics event,
 * has the fragment's bottom sheet listener add and show the bottom sheet, and then clicks the
 * sheet header 400 ms later on the main thread. The timer is disposed with the fragment's
 * lifecycle, so the delayed click does not fire after that scope ends. Timer errors go to
 * OverlayClickErrorLogger.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.valvalio.android.payments.views.WePayOverlayContainer
import com.uber.autodispose.autoDisposable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import unnamed.subscribeBy

class PaymentMethodsOverlayListener(
    val fragment: DocumentEditFragment
) : WePayOverlayContainer.WePayOverlayListener {

    override fun onOverlayClick() {
        fragment.analyticsTrackingService.sendEvent(Event.PayPal.PayPalPopupViewed(Event.PayPal.Source.EDIT_DOC))
        // Each sheet call is skipped when no bottom sheet listener is set, but the delayed header
        // click is still scheduled.
        fragment.bottomSheetListener?.let { it.addBottomSheetFragment() }
        fragment.bottomSheetListener?.let { it.showPayPalBottomSheet() }
        // Clicks the bottom sheet header after a short delay
        Single.timer(
            400L,
            TimeUnit.MILLISECONDS,
            Schedulers.io()
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposable(fragment.lifecycleScopeProvider)
            .subscribeBy(
                BottomSheetHeaderClick(this),
                OverlayClickErrorLogger(this)
            )
    }
}
