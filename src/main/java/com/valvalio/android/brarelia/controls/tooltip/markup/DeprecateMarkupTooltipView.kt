/*
 * A FrameLayout tooltip that inflates the markup tooltip layout, routes its clicks to a presenter,
 * and gets that presenter from its own Dagger component at the end of init. The presenter answers
 * through show, hide and callListener. A tap on the container closes the tooltip for good and then
 * runs the dismiss listener. The action button reaches onActionButtonClickListener by way of the
 * presenter. A host sets the text and listeners, then calls showIfNeeded to let the stored flag
 * decide visibility.
 */
package com.valvalio.android.brarelia.controls.tooltip.markup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.uber.autodispose.android.ViewScopeProvider
import javax.inject.Inject

class DeprecateMarkupTooltipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), DeprecateMarkupTooltipContract.View {

    @Inject
    lateinit var presenter: DeprecateMarkupTooltipPresenter

    var onActionButtonClickListener: (View) -> Unit = {}

    private var onDismissListener: (View) -> Unit = {}

    init {
        inflate(context, R.layout.deprecate_markup_tooltip_layout, this)

        // The presenter stores the seen flag and hides the view before the dismiss listener runs.
        findViewById<LinearLayout>(R.id.container_view).setOnClickListener {
            // The click lambdas read the lateinit presenter only when a click happens, which is
            // after inject below has set it.
            presenter.onCloseClick()
            onDismissListener(this)
        }
        findViewById<TextView>(R.id.actionButton).setOnClickListener { presenter.actionButtonClick() }

        // This gets the view its presenter, which depends on the view bound here.
        DaggerDeprecateMarkupTooltipComponent.builder()
            .appComponent(BrareliaApplication.injectorComponent)
            .sharedPreferences(PreferenceManager.getDefaultSharedPreferences(context))
            .view(this)
            .scopeProvider(ViewScopeProvider.from(this))
            .build().inject(this)
    }

    fun setCustomTooltipText(text: String) {
        findViewById<TextView>(R.id.tooltipTextView).text = text
    }

    fun setActionButtonEnabled(enabled: Boolean) {
        // GONE also frees the button's layout space.
        findViewById<TextView>(R.id.actionButton).visibility = if (enabled) VISIBLE else GONE
    }

    /**
     * Returns the current dismiss callback, which is a no-op until one is set.
     */
    fun getOnDismissListener() = onDismissListener

    override fun setOnDismissListener(action: (triggeredBy: View) -> Unit) {
        onDismissListener = action
    }

    /**
     * Visibility follows the persisted seen flag, not any state held in this view.
     */
    override fun showIfNeeded() = presenter.startPresenting()

    override fun callListener() {
        onActionButtonClickListener(this)
    }

    /**
     * These only toggle visibility, so the view stays attached and can be shown again.
     */
    override fun hide() {
        this@DeprecateMarkupTooltipView.visibility = View.GONE
    }

    override fun show() {
        this@DeprecateMarkupTooltipView.visibility = View.VISIBLE
    }
}
