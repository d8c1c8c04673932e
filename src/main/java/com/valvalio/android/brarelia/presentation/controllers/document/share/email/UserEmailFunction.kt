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

internal class UserEmailFunction(private val parent: DocumentSentAction) :
    Function<User, CompletableSource> {
    override fun apply(user: User): CompletableSource {
        // Only estimates report financing. When the financing layout is hidden the value counts as
        // true, and other document types always report false.
        val isFinancingSwitchChecked = if (parent.parent.parent.parent.documentType == DocumentType.Estimate) {
            if (parent.parent.parent.parent.requireView()
                    .findViewById<FrameLayout>(R.id.financingSwitchLayout)
                    .isVisible
            ) {
                parent.parent.parent.parent.requireView().findViewById<SwitchCompat>(R.id.financingSwitch).isChecked
            } else {
                true
            }
        } else {
            false
        }

        val event = Event.DocumentEmailSent(
            parent.parent.parent.parent.document.docId,
            parent.parent.parent.parent.documentType.toEventPropertyName(),
            user.firstName,
            user.lastName,
            parent.parent.parent.parent.document.total,
            isFinancingSwitchChecked
        )

        parent.parent.parent.parent.analytics.sendEvent(event)
        // The event is sent synchronously above, so this completes at once.
        return Completable.complete()
    }

}
