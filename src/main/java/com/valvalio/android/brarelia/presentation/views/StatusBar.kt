/*
 * Shows a card with the current status and, when tapped, opens the other two statuses as choices.
 * The inflated layout holds an active and an inactive view per status plus an overlay.
 * collapseViews leaves only the current status's active view, and expandViews adds the other
 * statuses' inactive views and the overlay, both animated over 100 ms. onViewCreated must be
 * called after construction to set the start status, wire the click handlers and apply the
 * collapsed layout.
 */
package com.valvalio.android.brarelia.presentation.views

import android.content.Context
import android.transition.AutoTransition
import android.transition.Transition
import android.transition.TransitionManager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.valvalio.android.brarelia.R

class StatusBar(context: Context, attrs: AttributeSet) : CardView(context, attrs) {

    enum class Status {
        PENDING, APPROVED, DECLINED
    }

    private enum class StatusBarState {
        EXPANDED, COLLAPSED
    }

    interface Listener {
        fun onStatusChanged(status: Status)
        fun onStatusClicked(status: Status)
    }

    private var listener: Listener? = null
    /**
     * Lazy so findViewById runs on first use, after init has inflated the layout; holds all six
     * status views that collapseViews may hide.
     */
    private val allViews by lazy {
        listOf(
            findViewById<View>(R.id.pending_active),
            findViewById<View>(R.id.approved_active),
            findViewById<View>(R.id.declined_active),
            findViewById<View>(R.id.pending_inactive),
            findViewById<View>(R.id.approved_inactive),
            findViewById<View>(R.id.declined_inactive)
        )
    }
    private val inactiveViews by lazy {
        listOf(
            findViewById<View>(R.id.pending_inactive),
            findViewById<View>(R.id.approved_inactive),
            findViewById<View>(R.id.declined_inactive)
        )
    }

    private var currentStatusBarState: StatusBarState = StatusBarState.COLLAPSED
    private var currentStatus: Status = Status.PENDING
        set(value) {
            // The listener hears the new value before it is stored, so reading currentStatus
            // inside onStatusChanged still returns the old one.
            listener?.onStatusChanged(value)
            field = value
        }

    init {
        // Inflates the layout with this card as parent, attaching its views directly; elevation
        // starts raised to match the collapsed look.
        inflate(context, R.layout.view_status_indicator, this)
        radius = 0f
        cardElevation = resources.getDimension(R.dimen.status_indicator_elevated)
        background = ContextCompat.getDrawable(context, R.drawable.no_elevation_background)
        val typedValue = TypedValue()
        // Resolves the theme's selectable item background so that taps show touch feedback in the
        // foreground.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
        foreground = ContextCompat.getDrawable(context, typedValue.resourceId)
        isClickable = true
    }

    fun onViewCreated(defaultStatus: Status, listener: Listener) {
        // The listener is cleared first, so assigning the default status does not fire
        // onStatusChanged; only later picks are reported.
        this.listener = null
        currentStatus = defaultStatus
        this.listener = listener
        setOnClickListener {
            when (currentStatusBarState) {
                StatusBarState.EXPANDED -> {
                    collapseViews()
                }
                StatusBarState.COLLAPSED -> {
                    // The status is reported as clicked before the choices open.
                    listener.onStatusClicked(currentStatus)
                    expandViews()
                }
            }
        }
        findViewById<View>(R.id.pending_inactive).setOnClickListener {
            // Assigning currentStatus goes through its setter, which reports the pick before the
            // bar collapses.
            currentStatus = Status.PENDING
            collapseViews()
        }
        findViewById<View>(R.id.approved_inactive).setOnClickListener {
            currentStatus = Status.APPROVED
            collapseViews()
        }
        findViewById<View>(R.id.declined_inactive).setOnClickListener {
            currentStatus = Status.DECLINED
            collapseViews()
        }
        findViewById<View>(R.id.status_overlay).setOnClickListener {
            collapseViews()
        }
        collapseViews()
    }

    private fun collapseViews() {
        val autoTransition = AutoTransition()
        autoTransition.duration = 100
        autoTransition.addListener(object : Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition) {
                // Elevation and the elevated background come back only after the collapse
                // finishes.
                cardElevation = resources.getDimension(R.dimen.status_indicator_elevated)
                background = ContextCompat.getDrawable(context, R.drawable.elevated_background)
            }

            override fun onTransitionStart(transition: Transition) = Unit
            override fun onTransitionCancel(transition: Transition) = Unit
            override fun onTransitionPause(transition: Transition) = Unit
            override fun onTransitionResume(transition: Transition) = Unit
        })
        // Must come before the visibility changes so that they are animated.
        TransitionManager.beginDelayedTransition(this, autoTransition)
        // The predicate also makes the current status's active view visible and returns false only
        // for that view, so the other five become GONE. With APPROVED, approved_active stays shown
        // and the rest are hidden.
        allViews.filter {
            when (currentStatus) {
                Status.PENDING -> {
                    findViewById<View>(R.id.pending_active).visibility = View.VISIBLE
                    it == findViewById(R.id.pending_active)
                }
                Status.APPROVED -> {
                    findViewById<View>(R.id.approved_active).visibility = View.VISIBLE
                    it == findViewById(R.id.approved_active)
                }
                Status.DECLINED -> {
                    findViewById<View>(R.id.declined_active).visibility = View.VISIBLE
                    it == findViewById(R.id.declined_active)
                }
            }.not()
        }.forEach { it.visibility = View.GONE }
        findViewById<View>(R.id.status_overlay).visibility = View.GONE
    }

    private fun expandViews() {
        val autoTransition = AutoTransition()
        autoTransition.duration = 100
        autoTransition.addListener(object : Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition) = Unit
            override fun onTransitionStart(transition: Transition) {
                // Elevation is dropped as soon as the expansion starts, the reverse of
                // collapseViews.
                cardElevation = 0f
                background = ContextCompat.getDrawable(context, R.drawable.no_elevation_background)
            }

            override fun onTransitionCancel(transition: Transition) = Unit
            override fun onTransitionPause(transition: Transition) = Unit
            override fun onTransitionResume(transition: Transition) = Unit
        })
        TransitionManager.beginDelayedTransition(this, autoTransition)
        // Shows the inactive views of every status except the current one, whose active view stays
        // visible: with PENDING, approved_inactive and declined_inactive appear.
        inactiveViews.filter {
            when (currentStatus) {
                Status.PENDING -> it == findViewById(R.id.pending_inactive)
                Status.APPROVED -> it == findViewById(R.id.approved_inactive)
                Status.DECLINED -> it == findViewById(R.id.declined_inactive)
            }.not()
        }.forEach {
            it.visibility = View.VISIBLE
        }
        // The overlay is shown together with the choices; tapping it collapses the bar without
        // changing the status.
        findViewById<View>(R.id.status_overlay).visibility = View.VISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping the listener stops the currentStatus setter from reporting changes after
        // detach.
        listener = null
    }
}
