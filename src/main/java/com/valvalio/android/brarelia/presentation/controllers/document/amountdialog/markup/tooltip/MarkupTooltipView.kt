package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.tooltip

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.tooltip.TooltipContract
import javax.inject.Inject

class MarkupTooltipView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), TooltipContract.View {
    @Inject
    lateinit var presenter: MarkupTooltipPresenter

    val tooltipTextRes = R.string.markup_tooltip

    private var onDismissListener: (view: View) -> Unit = {}
    override fun setOnDismissListener(listener: (View) -> Unit) {
        onDismissListener = listener
    }

    /**
     * The layout is inflated first because the text lookup below needs tooltipTextView to exist.
     */
    init {
        inflate(context, R.layout.view_tooltip, this)
        // Each view builds its own component, so it gets its own presenter and signup flag.
        // BrareliaApplication.injectorComponent must be ready before this view is created.
        DaggerMarkupTooltipComponent.builder()
            .brareliaApplicationComponent(BrareliaApplication.injectorComponent)
            .markupTooltipPresenterModule(MarkupTooltipPresenterModule(this))
            .build()
            .inject(this)
        findViewById<TextView>(R.id.tooltipTextView).text = context.resources.getString(tooltipTextRes)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A click hides the tooltip through the presenter and then notifies onDismissListener,
        // which does nothing by default.
        setOnClickListener {
            presenter.onTooltipClick()
            onDismissListener(this)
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
        // The view never shows itself directly. The presenter calls back show or hide.
        presenter.startPresenting()
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun hide() {
        visibility = View.GONE
    }
}
