/*
 * A two-position toggle where position 0 selects positive order and 1 selects negative. It stores
 * the active position itself and answers the base class's isActive queries from it.
 */
package com.valvalio.android.brarelia.presentation.views

import android.content.Context
import android.util.AttributeSet
import com.valvalio.android.brarelia.presentation.views.toggleSwitch.BaseToggleSwitch

class ChangeOrderToggleSwitch(context: Context, attrs: AttributeSet?) : BaseToggleSwitch(context, attrs) {

    init {
        // This init runs before the declaration below and notifies the listener with position 0
        // during construction.
        setCheckedTogglePosition(0, true)
    }

    private var mCheckedTogglePosition: Int = 0

    override fun buildToggleButtons() {
        super.buildToggleButtons()
        mCheckedTogglePosition = 0
    }

    /**
     * These select a position without calling the listener, unlike taps handled in
     * onClickOnToggleSwitch.
     */
    fun positiveChangeOrderSelected() = setCheckedTogglePosition(0, false)

    fun negativeChangeOrderSelected() = setCheckedTogglePosition(1, false)

    override fun onClickOnToggleSwitch(position: Int?) {
        position?.let {
            setCheckedTogglePosition(position, true)
        }
    }

    override fun isActive(position: Int): Boolean = mCheckedTogglePosition == position

    private fun setCheckedTogglePosition(position: Int, notifyListener: Boolean) {
        disableAll()
        activate(position)
        mCheckedTogglePosition = position
        if (notifyListener) {
            notifyOnToggleChange(position)
        }
    }
}
