/*
 * Defines the view and presenter roles for account deletion. The presenter drives the view through
 * start() and startAccountDeletion().
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount

import com.valvalio.android.brarelia.domain.billing.NamedPlanProvider
import com.valvalio.android.brarelia.domain.user.User
import com.valvalio.android.brarelia.presentation.BaseView

interface DeleteAccountContract {

  interface View : BaseView {

    fun setCurrentUser(user: User)

    fun moveUserOffValvaLio()

    /**
     * Callers may leave out the provider, which then defaults to null.
     */
    fun showDeleteAccountView(currentProvider: NamedPlanProvider? = null)
  }

  interface Presenter {

    fun start()

    fun startAccountDeletion(user: User)
  }
}
