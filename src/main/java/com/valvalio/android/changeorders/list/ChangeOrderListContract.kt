/*
 * Defines the two halves of the change order list screen's model-view-presenter split. The
 * presenter receives user taps and the results of screens it opened, and it drives the view. The
 * view renders the list, the total and the loading, content, empty and error states, and opens the
 * signature, edit, email, SMS, rating and signup screens.
 */
package com.valvalio.android.changeorders.list

import com.valvalio.android.brarelia.domain.changeorder.ChangeOrder
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier

interface ChangeOrderListContract {

    interface Presenter {

        fun start()

        fun addChangeOrderClicked()

        fun editChangeOrderClicked()

        /**
         * Email sending takes the id and the name, while SMS sending in the next method takes the
         * order's URL instead of a name.
         */
        fun sendChangeOrderEmail(changeOrderId: Long, changeOrderName: String)

        fun sendChangeOrderSms(changeOrderId: Long, url: String)

        fun sendConfirmationEmail(userEmail: String)

        fun changeOrderCreated()

        fun changeOrderEmailSent()

        fun changeOrderSmsSent()

        fun duplicateChangeOrder(changeOrderId: Long)

        fun deleteChangeOrder(changeOrderId: Long)

        fun signatureClicked(changeOrderId: Long)

        fun brareliaEliteSignedUp(subscribed: Boolean, tierSubscribedTo: SaasSubscriptionTier?)
    }

    interface View {

        fun submitList(changeOrders: List<ChangeOrder>)

        fun startChangeOrderSignatureActivity(changeOrderId: Long)

        /**
         * decide where to show EmptyView or ListView
         */
        fun showLce(
            loadingVisible: Boolean = false,
            contentVisible: Boolean = false,
            emptyVisible: Boolean = false,
            errorVisible: Boolean = false
        )

        fun setChangeOrderChangedResult()
        fun startChangeOrderActivity()
        fun openRatingsFlow()

        fun showConfirmEmailView(userEmail: String)
        fun openBrareliaEliteSignup(graceperiodElapsed: Boolean)
        fun showTotal(totalAmount: String)
        fun openSendEmailScreen(changeOrderId: Long, changeOrderName: String)
        /**
         * The recipient may be null, while the name and public URL are always non-null.
         */
        fun openSendSmsScreen(recipient: String?, name: String, publicUrl: String)
    }
}
