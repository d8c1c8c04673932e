/*
 * Receives the current user after a send and records a document-email-sent event with the document
 * id, the document type, the user's names, the document total and a financing flag. The flag is
 * set only for estimates. For an estimate it follows the financing switch when that switch's
 * layout is shown, and it is true when the layout is hidden. The method completes as soon as the
 * event is sent, so it adds no further work to the chain.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.share.email

import android.widget.FrameLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.user.User
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

internal class UserEmailFunction(private val documentSentAction: DocumentSentAction) :
    Function<User, CompletableSource> {
    override fun apply(user: User): CompletableSource {
        // Example: an invoice gives false without touching the view; an estimate with a visible,
        // unchecked switch also gives false.
        val isFinancingSwitchChecked = if (documentSentAction.paymentOptionsFunction.sendDocument.fragment.documentType == DocumentType.Estimate) {
            if (documentSentAction.paymentOptionsFunction.sendDocument.fragment.requireView()
                    .findViewById<FrameLayout>(R.id.financingSwitchLayout)
                    .isVisible
            ) {
                documentSentAction.paymentOptionsFunction.sendDocument.fragment.requireView().findViewById<SwitchCompat>(R.id.financingSwitch).isChecked
            } else {
                true
            }
        } else {
            false
        }

        val event = Event.DocumentEmailSent(
            documentSentAction.paymentOptionsFunction.sendDocument.fragment.document.docId,
            documentSentAction.paymentOptionsFunction.sendDocument.fragment.documentType.toEventPropertyName(),
            user.firstName,
            user.lastName,
            documentSentAction.paymentOptionsFunction.sendDocument.fragment.document.total,
            isFinancingSwitchChecked
        )

        documentSentAction.paymentOptionsFunction.sendDocument.fragment.analytics.sendEvent(event)
        return Completable.complete()
    }

}
