/*
 * Builds a horizontal row of equally wide clickable TextViews, one per entry of the
 * android:entries array, and keeps each one's on state in its isSelected flag, dimming inactive
 * ones to half opacity. A click goes through onClickOnToggleSwitch, which subclasses can override
 * to choose which positions change, and then notifyOnToggleChange reports the clicked position's
 * new state to the single listener. activate, disable and disableAll change state without
 * notifying.
 */
package com.valvalio.android.brarelia.presentation.views.toggleSwitch

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A row of toggle buttons, one per entry of the view's android:entries array. Subclasses decide
 * which positions are active when one is clicked.
 */
open class BaseToggleSwitch(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface OnToggleSwitchChangeListener {
        fun onToggleSwitchChanged(position: Int, checked: Boolean)
    }

    /**
     * Index 0 because the attribute array holds only entries; a view without the attribute gets no
     * buttons. The TypedArray is recycled once read.
     */
    private val labels: List<CharSequence> = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.entries)).run {
        val entries = getTextArray(0)?.toList().orEmpty()
        recycle()
        entries
    }

    protected val toggleButtons = mutableListOf<TextView>()

    private var onToggleSwitchChangeListener: OnToggleSwitchChangeListener? = null

    /**
     * labels and toggleButtons are declared above init, so they are set before buildToggleButtons
     * runs from here; an override also runs here, before a subclass's own properties are
     * initialized.
     */
    init {
        orientation = HORIZONTAL
        buildToggleButtons()
    }

    open fun buildToggleButtons() {
        // Clearing first lets the method run again without doubling the buttons.
        removeAllViews()
        toggleButtons.clear()
        labels.forEachIndexed { position, label ->
            val button = TextView(context).apply {
                text = label
                gravity = Gravity.CENTER
                isClickable = true
                setOnClickListener { onClickOnToggleSwitch(position) }
            }
            toggleButtons.add(button)
            addView(button, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            setActive(button, false)
        }
    }

    fun setOnToggleSwitchChangeListener(listener: OnToggleSwitchChangeListener?) {
        onToggleSwitchChangeListener = listener
    }

    /**
     * By default a click flips the clicked toggle alone.
     */
    protected open fun onClickOnToggleSwitch(position: Int?) {
        position ?: return
        if (isActive(position)) disable(position) else activate(position)
        notifyOnToggleChange(position)
    }

    open fun isActive(position: Int): Boolean = toggleButtons.getOrNull(position)?.isSelected == true

    fun activate(position: Int) {
        toggleButtons.getOrNull(position)?.let { setActive(it, true) }
    }

    fun disable(position: Int) {
        toggleButtons.getOrNull(position)?.let { setActive(it, false) }
    }

    fun disableAll() {
        toggleButtons.forEach { setActive(it, false) }
    }

    protected fun notifyOnToggleChange(position: Int) {
        onToggleSwitchChangeListener?.onToggleSwitchChanged(position, isActive(position))
    }

    private fun setActive(button: TextView, active: Boolean) {
        button.isSelected = active
        button.alpha = if (active) 1f else 0.5f
    }
}
