/*
 * Decides whether the markup deprecation tooltip appears, and persists its state through
 * PreferenceStore. A stored seen flag, set when the user closes the tooltip, keeps it hidden on
 * every later start. Otherwise each start shows the view and stores the display time and an
 * incremented display count. Clicks arrive from the view, and results go back to it through show,
 * hide and callListener.
 */
package com.valvalio.android.brarelia.controls.tooltip.markup

import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.infrastructure.time.WallClock
import javax.inject.Inject
import org.joda.time.DateTime

class DeprecateMarkupTooltipPresenter @Inject constructor(
    private val view: DeprecateMarkupTooltipContract.View,
    private val preferenceStore: PreferenceStore,
    private val wallClock: WallClock,
) : DeprecateMarkupTooltipContract.Presenter {

    companion object {
        private const val DISPLAYED_COUNT = "DEPRECATE_MARKUP_TOOLTIP_2_DISPLAYED_TIMES"
        private const val LAST_DISPLAYED = "DEPRECATE_MARKUP_TOOLTIP_1_LAST_DISPLAYED"
        private const val MARKUP_AMOUNT_DEPRECATION_TOOLTIP_SEEN = "MARKUP_AMOUNT_DEPRECATION_TOOLTIP_1_SEEN"
    }

    private var actionButtonClicked: Boolean = false

    /**
     * An absent count reads as 0, so the first showing writes 1.
     */
    private val activationCount: Int
        get() = preferenceStore.getInt(DISPLAYED_COUNT, 0) ?: 0

    private fun setActivationCount(newValue: Int) =
        preferenceStore.setInt(DISPLAYED_COUNT, newValue)

    private fun setToolTipDisplayed(dateTime: DateTime) =
        preferenceStore.setString(LAST_DISPLAYED, dateTime.toString())

    /**
     * Each call while unseen shows the tooltip again and bumps the count. Two calls take the count
     * from 0 to 2.
     */
    fun startPresenting() {
        if (preferenceStore.getBoolean(MARKUP_AMOUNT_DEPRECATION_TOOLTIP_SEEN, false) == true) {
            view.hide()
        } else {
            view.show()
            setToolTipDisplayed(DateTime(wallClock.now()))
            setActivationCount(activationCount + 1)
        }
    }

    /**
     * Persisting the flag first makes the dismissal permanent across views and launches.
     */
    fun onCloseClick() {
        preferenceStore.setBoolean(MARKUP_AMOUNT_DEPRECATION_TOOLTIP_SEEN, true)
        view.hide()
    }

    /**
     * This hands control to the view's action listener and leaves visibility unchanged.
     */
    fun actionButtonClick() {
        actionButtonClicked = true
        view.callListener()
    }
}
