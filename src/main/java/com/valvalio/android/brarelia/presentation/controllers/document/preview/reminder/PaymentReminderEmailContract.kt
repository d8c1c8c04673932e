/*
 * Defines the two sides of the payment reminder email screen. The View is the fragment, which
 * reads and writes form widgets and shows results. The Presenter drives it: start() fills the form
 * through setEmailDetails, and sendEmail() receives the raw form values and reports back through
 * showEmailSent, showConfirmEmailView, handleClientValidationError or handleApplicationError.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview.reminder

import com.valvalio.android.brarelia.application.platform.AndroidContactsService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.lib.ValidationNotification
import com.valvalio.android.brarelia.presentation.BaseView

interface PaymentReminderEmailContract {
    interface View : BaseView {

        fun handleApplicationError(exception: Throwable)

        fun setEmailDetails(subject: String, message: String, recipients: String)

        fun showConfirmEmailView(userEmail: String)

        /**
         * The fragment answers with the source that was stored in its arguments bundle.
         */
        fun findSource(): Event.PaymentReminderSent.Source

        fun showEmailSent()

        /**
         * Returns the recipient field's raw text without parsing it.
         */
        fun emailRecipients(): String

        fun handleClientValidationError(validationNotification: ValidationNotification)

        fun addRecipient(email: String)

    }

    interface Presenter {
        fun start()

        fun contactReceivedFromPhone(
                contactDetails: AndroidContactsService.AndroidContactDetails
        )
        /**
         * The fragment enables its send menu item exactly when this returns true.
         */
        fun isEmailNull(): Boolean

        /**
         * The two error texts arrive already resolved from string resources, so the presenter gets
         * them only as plain strings.
         */
        fun sendEmail(sendToSelfSwitchChecked: Boolean, subject: String, message: String, noRecipientsError: String, invalidRecipientMessageError: String)
    }
}
