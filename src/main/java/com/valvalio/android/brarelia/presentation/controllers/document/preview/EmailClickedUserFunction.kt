/*
 * Reacts to the current user after an email click by sending a confirmation email or sending the
 * document.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview

import com.valvalio.android.brarelia.domain.user.User
import com.valvalio.android.brarelia.utils.EmailUtils
import io.reactivex.functions.Function

internal class EmailClickedUserFunction(val presenter: DocumentPreviewPresenter<*>) : Function<User, Unit> {
    override fun apply(user: User) {
        when {
            // The user still has to confirm an email address
            EmailUtils.shouldSendConfirmationEmail(user) -> user.let {
                // A non-null, non-blank unconfirmedEmail is used; null, "" or "   " falls back to
                // the account email.
                val email = it.unconfirmedEmail
                if (email != null && email.isNotBlank()) {
                    presenter.sendConfirmationEmail(email)
                } else {
                    presenter.sendConfirmationEmail(it.email)
                }
            }
            else -> presenter.sendDocument(EmailClickedSendDocument(this))
        }
    }
}
