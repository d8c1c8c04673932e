/*
 * Decides whether a user needs a confirmation email from the user's creation and confirmation
 * times compared with a fixed cutoff date, plus the pending-email and confirmation-required
 * fields.
 */
package com.valvalio.android.brarelia.utils

import com.valvalio.android.brarelia.domain.user.User
import org.joda.time.LocalDate

object EmailUtils {

    private val REQUIRED_EMAIL_CONFIRMATION_FROM_DATE = LocalDate.parse("2022-10-17")

    fun shouldSendConfirmationEmail(user: User): Boolean {
        // Entered only when createdAt is set and the cutoff is not after it.
        if (
            user.createdAt != null && (
                REQUIRED_EMAIL_CONFIRMATION_FROM_DATE.toDate()
                    .before(user.createdAt?.toDate()) ||
                REQUIRED_EMAIL_CONFIRMATION_FROM_DATE.toDate()
                    .equals(user.createdAt?.toDate())
            )
        ) {

            // A non-blank unconfirmed email yields true; a null or blank one falls back to the
            // checks below.
            return user.unconfirmedEmail
                ?.takeIf { it.isNotBlank() }
                ?.let { true } ?: run {
                when {
                    // An account confirmed on or after the cutoff needs no email, even when
                    // confirmation is marked required.
                    user.confirmedAt != null &&
                            (
                                    REQUIRED_EMAIL_CONFIRMATION_FROM_DATE
                                        .toDate()
                                        .before(user.confirmedAt?.toDate()) ||
                                            REQUIRED_EMAIL_CONFIRMATION_FROM_DATE
                                                .toDate()
                                                .equals(user.confirmedAt?.toDate())
                                    ) -> false

                    user.emailConfirmationRequired == true -> true

                    else -> false
                }
            }
        }


        if (
            user.createdAt != null &&
            REQUIRED_EMAIL_CONFIRMATION_FROM_DATE.toDate()
                .after(user.createdAt?.toDate())
        ) {

        }

        // Accounts created before the cutoff, or with no creation date, reach here and get false.
        return false
    }
}
