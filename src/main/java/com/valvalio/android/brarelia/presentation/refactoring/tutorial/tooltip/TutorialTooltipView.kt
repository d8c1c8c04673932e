/*
 * A self-injecting tooltip layout whose arrows and texts are configured from XML attributes. On
 * construction it inflates its layout, builds its own Dagger component and passes itself in as
 * TooltipContract.View. The presenter it gets back calls show and hide on this same view.
 * Attaching to a window wires the leave button, and detaching stops the presenter. Callers use
 * showIfNeeded and leave the decision to the presenter.
 */
package com.valvalio.android.brarelia.presentation.refactoring.tutorial.tooltip

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.tooltip.TooltipContract
import javax.inject.Inject
import kotlinx.android.synthetic.main.tutorial_tooltip_layout.view.*

class TutorialTooltipView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), TooltipContract.View {


    // Filled by inject() in init, before anything reads it.
    @Inject lateinit var presenter: TooltipContract.UserActionsListener

    val tooltipTextRes: Int = R.string.toolbar_tooltip_text

    // A no-op default, so dismissing works even if no listener was set.
    private var onDismissListener: (View) -> Unit = {}
    override fun setOnDismissListener(listener: (View) -> Unit) {
        onDismissListener = listener
    }

    // Both arrow fields are overwritten from attributes in init.
    private var arrowLocation: ArrowLocation = ArrowLocation.TOP
    private var arrowDirection: ArrowDirection = ArrowDirection.RIGHT

    init {
        // Inflation must come first, because arrow_up, the text views and leave_button are looked
        // up among the inflated children.
        FrameLayout.inflate(context, R.layout.tutorial_tooltip_layout, this)
        // The presenter is constructed here, so its authentication subscription starts when the
        // view is created.
        DaggerTutorialTooltipComponent.builder()
            .appComponent(BrareliaApplication.injectorComponent)
            .view(this)
            .build()
            .inject(this)

        context.obtainStyledAttributes(attrs, R.styleable.TutorialTooltipView).run {
            // The attributes are read by position in the TutorialTooltipView styleable. The ints
            // must be valid ordinals, and the default 1 gives BOTTOM and RIGHT.
            arrowLocation = ArrowLocation.values()[getInt(1, 1)]
            arrowDirection = ArrowDirection.values()[getInt(
                0, 1)]
            val stepText = getString(3)
            val title = getString(4)
            val desc = getString(2)
            // The strings are already copied out, so the array can be recycled before the view
            // setup below.
            recycle()
            // Exactly one arrow is visible at any time.
            when(arrowLocation) {
                ArrowLocation.TOP -> {
                    arrow_up.visibility = View.VISIBLE
                    arrow_down.visibility = View.GONE
                }
                ArrowLocation.BOTTOM -> {
                    arrow_up.visibility = View.GONE
                    arrow_down.visibility = View.VISIBLE
                }
            }
            // Both arrows share this single LayoutParams object, so they always get the same
            // gravity.
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
            lp.gravity = Gravity.RIGHT
            when (arrowDirection) {
                ArrowDirection.RIGHT -> { lp.gravity = Gravity.RIGHT }
                ArrowDirection.LEFT -> { lp.gravity = Gravity.LEFT}
                ArrowDirection.CENTER -> { lp.gravity = Gravity.CENTER}
            }
            arrow_up.layoutParams = lp
            arrow_down.layoutParams = lp
            // Each text is replaced only when its attribute is set; otherwise the layout's own
            // text stays.
            stepText?.let {
                stepTextView.text = stepText
            }
            title?.let {
                titleTextView.text = title
            }
            desc?.let {
                descriptionTextView.text = desc
            }
            // With no description attribute the view is removed from layout; otherwise its
            // visibility is left as inflated.
            when(desc){
                null -> descriptionTextView.visibility = View.GONE
            }
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The presenter handles hiding, analytics and preference cleanup before the external
        // listener is told.
        leave_button.setOnClickListener {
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
        // The presenter calls back show() or hide(); bringToFront then raises the view above its
        // siblings.
        this.presenter.startPresenting()
        bringToFront()
    }

    override fun hide() {
        // GONE also frees the space the tooltip took in its parent.
        this.visibility = View.GONE
    }

    override fun show() {
        this.visibility = View.VISIBLE
    }




}
