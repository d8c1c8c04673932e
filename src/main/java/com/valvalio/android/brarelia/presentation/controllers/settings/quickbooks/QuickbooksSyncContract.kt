/*
 * Declares the two halves of the QuickBooks sync screen's view–presenter pairing. The screen calls
 * start as the entry point and forwards each user action to its own Presenter handler. In return,
 * the presenter drives the screen only through View, asking it to show or hide states, refresh,
 * open other screens or close.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks

import com.valvalio.android.brarelia.domain.quickbooks.QbLastSync
import com.valvalio.android.brarelia.domain.quickbooks.QbSync
import com.valvalio.android.brarelia.presentation.BaseView

import org.joda.time.DateTime

interface QuickbooksSyncContract {

    interface View : BaseView {

        fun showAuthenticationScreen()

        fun showSubscriptionIntroScreen(subscribed: Boolean)

        fun showManageSubscriptionButton()

        fun showViewSubscriptionButton()

        fun showSubscriptionRenews(date: String)

        fun showSubscriptionEnds(date: String)

        fun showSubscriptionExpired(lastSync: QbLastSync?)

        fun showSyncedErrorScreen(errorList: List<String>)

        fun refreshScreen()

        fun showLastSync(syncTime: String, successful: Boolean)

        fun showSyncError()

        fun showAllSynced(syncTime: String)

        fun showNothingToSync()

        fun showSyncInProgress()

        /**
         * Unlike the other time methods, which take preformatted strings, this one takes a
         * nullable DateTime, so any formatting happens in the implementation.
         */
        fun showSyncNow(lastSyncTime: DateTime?)

        fun showInitialInfoBox(timeSchedule: String)

        fun hideInitialInfoBox()

        fun showUserSyncOptions(syncSettings: List<QbSync>)

        fun close()

        fun openPlayStoreSubscriptionManagement()

        fun openSubscriptionView()

        fun openSyncFaq()

        fun showSyncInfoDialog()
    }

    interface Presenter {

        fun start()

        fun onSubscriptionRowClicked()

        fun onQuestionMarkClicked()

        fun onErrorBoxClicked()

        fun onLearnHowToSyncClicked()

        fun onSyncButtonClicked()

        fun onInitialInfoBoxClosed()

        fun saveUserSyncSettings()
    }
}
