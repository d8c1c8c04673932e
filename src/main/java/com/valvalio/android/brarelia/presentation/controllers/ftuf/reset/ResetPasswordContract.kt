/*
 * View callbacks for reset success, failure and delayed closing; the presenter interface is empty.
 */
package com.valvalio.android.brarelia.presentation.controllers.ftuf.reset

interface ResetPasswordContract {
    interface View {
        fun showSuccessFeedback()
        fun onResetPasswordFailed(errorText: String)
        fun closeScreen(delay: Long)
    }

    interface Presenter
}
