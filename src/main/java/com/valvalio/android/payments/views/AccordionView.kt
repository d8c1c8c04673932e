package com.valvalio.android.payments.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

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
                lastOrdinalPosition = childCount - 1,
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
