package com.valvalio.android.payments.views

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Vertical list of [AccordionRowView]s showing the progress through a sequence of steps.
 */
class AccordionView(
    context: Context?,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {
    init {
        // Rows are stacked top to bottom, one per step.
        orientation = VERTICAL
        inflate(context, com.valvalio.android.payments.R.layout.accordion_view, this)
    }

    /**
     * Initializes the rows already present in the view.
     * @param listener receives the index of the clicked row
     */
    fun initialize(listener: (rowIndex: Int) -> Unit) {
        // Every child must be an AccordionRowView or the cast throws. With three rows, positions
        // run 0 to 2 and the last position is 2.
        for (currOrdinalPosition in 0 until childCount) {
            val rowView = getChildAt(currOrdinalPosition) as AccordionRowView
            rowView.initialize(
                currentOrdinalPosition = currOrdinalPosition,
                lastOrdinalPosition = childCount - 1,
                onCollapseClicked = listener)
        }
    }

    /**
     * Replaces the rows with one row per label, numbered from the first position.
     */
    fun initializeWithData(labels: List<String>, listener: (rowIndex: Int) -> Unit) {
        // Existing rows are dropped first so a second call doesn't stack another set. An empty
        // list leaves no rows.
        removeAllViews()

        for (item in labels) {
            val rowView = AccordionRowView(context)
            // Each new row goes in at index 0, but rows are blank until the loop below, where the
            // row at position i takes labels[i].
            addView(rowView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        for (currOrdinalPosition in 0 until childCount) {
            val rowView = getChildAt(currOrdinalPosition) as AccordionRowView
            rowView.initialize(
                currentOrdinalPosition = currOrdinalPosition,
                lastOrdinalPosition = childCount - 1,
                onCollapseClicked = listener,
                textToDisplay = labels[currOrdinalPosition])
        }
    }

    /**
     * Replaces the rows with one row per label, numbered from minIndex.
     */
    fun initializeWithData(labels: List<String>, minIndex: Int, listener: (rowIndex: Int) -> Unit) {
        removeAllViews()

        for (item in labels) {
            val rowView = AccordionRowView(context)
            addView(rowView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        for (currOrdinalPosition in 0 until childCount) {
            val rowView = getChildAt(currOrdinalPosition) as AccordionRowView
            // Positions are shifted by minIndex, while labels and phase numbers start at 0. With
            // minIndex 2 and three labels, positions are 2, 3 and 4, and phases are 0, 1 and 2.
            rowView.initialize(
                currentOrdinalPosition = minIndex + currOrdinalPosition,
                lastOrdinalPosition = minIndex + childCount - 1,
                onCollapseClicked = listener,
                textToDisplay = labels[currOrdinalPosition],
                currentPhaseNumber = currOrdinalPosition)
        }
    }

    /**
     * Activates all rows appropriate to the index provided
     */
    fun activateRow(index: Int, showBadge: Boolean) {
        // Rows before index are done, the row at index is ongoing, and later rows are pending. An
        // index at or past childCount marks every row done, and a negative index marks every row
        // pending. Only the ongoing row can show the badge.
        for (currPosition in 0 until childCount) {
            val rowView = getChildAt(currPosition) as AccordionRowView
            val badgeView = rowView.findViewById<View>(com.valvalio.android.payments.R.id.badge)

            badgeView.visibility =
                if (currPosition == index && showBadge)
                    View.VISIBLE
                else
                    View.GONE

            when {
                currPosition < index -> {
                    rowView.changeStateTo(AccordionRowView.State.DONE)
                }
                currPosition == index -> {
                    rowView.changeStateTo(AccordionRowView.State.ON_GOING)
                }
                currPosition > index -> {
                    rowView.changeStateTo(AccordionRowView.State.PENDING)
                }
            }
        }
    }
}

private val inactiveColor = Color.parseColor("#40303030")
private val activeColor = Color.parseColor("#008000")

/**
 * One step of an [AccordionView]: its number, its label and a badge, coloured by its state.
 */
class AccordionRowView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    enum class State { DONE, ON_GOING, PENDING }

    init {
        orientation = HORIZONTAL
        inflate(context, com.valvalio.android.payments.R.layout.accordion_row_view, this)
    }

    private val numberView: TextView = findViewById<TextView>(com.valvalio.android.payments.R.id.icon).apply {
        background = GradientDrawable().apply { shape = GradientDrawable.OVAL }
    }
    private val titleView: TextView = findViewById(com.valvalio.android.payments.R.id.title)

    init {
        findViewById<View>(com.valvalio.android.payments.R.id.badge).background =
            GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(activeColor) }
        // Rows declared in a layout take their label from android:text.
        context?.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))?.run {
            getText(0)?.let { titleView.text = it }
            recycle()
        }
    }

    /**
     * Clicking the row reports its position. The number shown is one more than the phase number;
     * a null text keeps the label the row already has.
     */
    fun initialize(
        currentOrdinalPosition: Int,
        lastOrdinalPosition: Int,
        onCollapseClicked: (rowIndex: Int) -> Unit,
        textToDisplay: String? = null,
        currentPhaseNumber: Int = currentOrdinalPosition
    ) {
        numberView.text = (currentPhaseNumber + 1).toString()
        textToDisplay?.let { titleView.text = it }
        // The connector under the step is left out after the last row.
        findViewById<View>(com.valvalio.android.payments.R.id.divider).visibility =
            if (currentOrdinalPosition >= lastOrdinalPosition) View.GONE else View.VISIBLE
        setOnClickListener { onCollapseClicked(currentOrdinalPosition) }
    }

    fun changeStateTo(state: State) {
        val color = if (state == State.PENDING) inactiveColor else activeColor
        (numberView.background as GradientDrawable).setColor(color)
        titleView.setTextColor(if (state == State.ON_GOING) Color.BLACK else color)
        titleView.setTypeface(null, if (state == State.ON_GOING) Typeface.BOLD else Typeface.NORMAL)
    }
}
