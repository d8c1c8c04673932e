/*
 * Decides whether the line item photo tooltip appears and records each appearance in a
 * PreferenceStore. startPresenting hides the view when the user has closed it before or when the
 * onboarding tutorial flag is set. Otherwise it shows the view, stores the current wall clock time
 * and raises a display counter. onCloseClick persists the hidden flag, so every later
 * startPresenting hides the view.
 */
package com.valvalio.android.brarelia.controls.tooltip.lineItem

import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.infrastructure.time.WallClock

import javax.inject.Inject

import org.joda.time.DateTime

class AddLineItemPhotoTooltipPresenter
@Inject constructor(
    private val view: AddLineItemPhotoTooltipContract.View,
    private val preferenceStore: PreferenceStore,
    private val wallClock: WallClock,
) : AddLineItemPhotoTooltipContract.Presenter {

    companion object {
        const val HIDDEN_KEY = "ADD_LINE_ITEM_PHOTO_TOOLTIP_DISPLAYED_ONCE"
        const val LAST_DISPLAYED_KEY = "ADD_LINE_ITEM_PHOTO_TOOLTIP_LAST_DISPLAYED"
        const val DISPLAYED_TIMES_KEY = "ADD_LINE_ITEM_PHOTO_TOOLTIP_DISPLAYED_TIMES"
    }

    private var learnMoreClicked = false

    // Backed by the store, so each read and write goes to preferences; example: a stored 2 becomes
    // 3 after one show.
    private var activationCount: Int
        get() {
            return preferenceStore.getInt(DISPLAYED_TIMES_KEY, 0)!!
        }
        set(value) {
            preferenceStore.setInt(DISPLAYED_TIMES_KEY, value)
        }

    private fun setToolTipDisplayed(value: DateTime) {
        preferenceStore.setString(LAST_DISPLAYED_KEY, value.toString())
    }

    fun startPresenting() {

        // A null result counts as not hidden, because only true matches.
        if (preferenceStore.getBoolean(HIDDEN_KEY, false) == true) {
            view.hide()
        } else if (
            preferenceStore
                .getBoolean("show_onboarding_tutorial", false) ?: false
        ) {
            view.hide()
        } else {
            view.show()
            setToolTipDisplayed(DateTime(wallClock.now()))
            activationCount++
        }
    }

    fun onCloseClick() {
        preferenceStore.setBoolean(HIDDEN_KEY, true)
        view.hide()
    }

    fun onLearnMoreButtonClick() {
        learnMoreClicked = true
        // The view forwards this to its host's learn more listener.
        view.callListener()
    }
}
