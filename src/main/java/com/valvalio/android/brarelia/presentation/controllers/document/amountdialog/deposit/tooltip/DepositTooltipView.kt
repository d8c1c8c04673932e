/*
 * Custom FrameLayout that shows the deposits tooltip text and leaves the decision to show it to
 * DepositTooltipPresenter. Constructing the view builds its Dagger component, which also creates
 * the presenter and its authentication subscription. showIfNeeded asks the presenter, which calls
 * back show or hide. A click hides the tooltip and notifies the dismiss listener, and detaching
 * stops the presenter.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.deposit.tooltip

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.tooltip.TooltipContract
import com.valvalio.android.brarelia.utils.getHtmlString

import javax.inject.Inject

class DepositTooltipView : FrameLayout, TooltipContract.View {
    /**
     * Defaults to a no-op, so a click before any listener is set only hides the tooltip.
     */
    private var onDismissListener: (View) -> Unit = {}
    override fun setOnDismissListener(listener: (View) -> Unit) {
        onDismissListener = listener
    }

    @Inject lateinit var presenter: TooltipContract.UserActionsListener

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_tooltip, this)

        DaggerDepositTooltipComponent.builder()
            .appComponent(BrareliaApplication.injectorComponent)
            .view(this)
            .build()
            .inject(this)

        // tooltipTextRes is already set here, because without a primary constructor, property
        // initializers run after the super call and before this body.
        findViewById<TextView>(R.id.tooltipTextView).text = resources.getHtmlString(tooltipTextRes)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setOnClickListener {
            presenter.onTooltipClick()
            onDismissListener.invoke(this)
        }
    }

    /**
     * The view is inflated anew with its screen and never attached again, so leaving the window
     * ends the presenter's subscription for good.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.stop()
    }

    override fun showIfNeeded() {
        presenter.startPresenting()
        // Raised in its parent's drawing order whether or not the presenter chose to show it.
        this.bringToFront()
    }

    val tooltipTextRes = R.string.tooltip_deposits_info

    override fun hide() { visibility = View.GONE }
    override fun show() { visibility = View.VISIBLE }
}
