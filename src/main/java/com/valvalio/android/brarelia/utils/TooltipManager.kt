package com.valvalio.android.brarelia.utils

import android.content.Context
import android.graphics.Point
import android.view.KeyEvent
import android.view.View
import it.sephiroth.android.library.tooltip.Tooltip
import java.util.concurrent.atomic.AtomicInteger

/**
 * Builds the app's tooltips: a bubble anchored at a view or a screen point, closed by a touch anywhere.
 */
object TooltipManager {

    private val nextId = AtomicInteger(1)

    /**
     * onDismiss runs when the user (or the tooltip's own timeout) closes the tooltip, not when code
     * hides it; callers name it onDismiss or onDismissCallback.
     */
    fun create(
        context: Context,
        view: View,
        description: String,
        gravity: Tooltip.Gravity = Tooltip.Gravity.LEFT,
        onDismiss: () -> Unit = {},
        onDismissCallback: () -> Unit = onDismiss
    ): Tooltip.TooltipView = Tooltip.make(
        context,
        builder(onDismissCallback, null).anchor(view, gravity).text(description).build()
    )

    /**
     * The point is in screen coordinates. onBackPressed runs when the back key is pressed while the
     * tooltip is shown.
     */
    fun create(
        context: Context,
        point: Point,
        text: String,
        withArrow: Boolean,
        gravity: Tooltip.Gravity = Tooltip.Gravity.BOTTOM,
        onDismiss: () -> Unit = {},
        onBackPressed: (() -> Unit)? = null
    ): Tooltip.TooltipView = Tooltip.make(
        context,
        builder(onDismiss, onBackPressed).anchor(point, gravity).text(text).withArrow(withArrow).build()
    )

    fun createAndShow(
        context: Context,
        anchorView: View,
        text: String,
        gravity: Tooltip.Gravity = Tooltip.Gravity.LEFT,
        onDismiss: () -> Unit = {}
    ): Tooltip.TooltipView = create(context, anchorView, text, gravity, onDismiss = onDismiss).also { it.show() }

    private fun builder(onDismiss: () -> Unit, onBackPressed: (() -> Unit)?): Tooltip.Builder =
        Tooltip.Builder(nextId.getAndIncrement())
            .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_NO_CONSUME, 0)
            .withArrow(true)
            .withCallback(object : Tooltip.Callback {
                override fun onTooltipClose(tooltip: Tooltip.TooltipView, fromUser: Boolean, containsTouch: Boolean) {
                    onDismiss()
                }

                override fun onTooltipFailed(view: Tooltip.TooltipView) = Unit

                override fun onTooltipShown(view: Tooltip.TooltipView) {
                    // A tooltip with a back action takes focus so that it hears the back key.
                    if (onBackPressed == null) return
                    (view as? View)?.apply {
                        isFocusableInTouchMode = true
                        setOnKeyListener { _, keyCode, event ->
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                                onBackPressed()
                                true
                            } else false
                        }
                        requestFocus()
                    }
                }

                override fun onTooltipHidden(view: Tooltip.TooltipView) = Unit
            })
}
