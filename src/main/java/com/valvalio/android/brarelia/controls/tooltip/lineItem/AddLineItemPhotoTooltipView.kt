/*
 * Android view for the line item photo tooltip, with a close icon, a learn more button and a text
 * field. Init inflates the layout, wires both clicks to the presenter, then injects that presenter
 * through AddLineItemPhotoTooltipComponent. A learn more click goes to the presenter, which calls
 * callListener, which runs the host's onLearnMoreButtonClickListener. A close click persists the
 * hidden state through the presenter before the host's dismiss listener runs.
 */
package com.valvalio.android.brarelia.controls.tooltip.lineItem

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.preference.PreferenceManager

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.uber.autodispose.android.ViewScopeProvider

import javax.inject.Inject

class AddLineItemPhotoTooltipView
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), AddLineItemPhotoTooltipContract.View {
    @Inject lateinit var presenter: AddLineItemPhotoTooltipPresenter

    private var onDismissListener: (View) -> Unit = {}
    override fun setOnDismissListener(listener: (View) -> Unit) {
        onDismissListener = listener
    }
    var onLearnMoreButtonClickListener: (View) -> Unit = {}

    init {
        FrameLayout.inflate(context, R.layout.add_line_item_phtoto_tooltip, this)

        // These handlers read presenter only when clicked, which is after inject has run at the
        // end of init.
        findViewById<ImageView>(R.id.close_tip).setOnClickListener {
            presenter.onCloseClick()
            onDismissListener(this)
        }

        findViewById<TextView>(R.id.learn_more_button).setOnClickListener {
            presenter.onLearnMoreButtonClick()
        }

        DaggerAddLineItemPhotoTooltipComponent.builder()
            .appComponent(BrareliaApplication.injectorComponent)
            .sharedPreferences(PreferenceManager.getDefaultSharedPreferences(context))
            .view(this)
            .scopeProvider(ViewScopeProvider.from(this))
            .build()
            .inject(this)
    }

    // The presenter chooses between show and hide from stored preferences.
    override fun showIfNeeded() {
        presenter.startPresenting()
    }

    // Fills the resource string's format arguments in order; for example (3, 10) passes 3 first
    // and then 10.
    fun setTooltipText(lineItemMaxPhotos: Int, documentMaxPhotos: Int) {
        val text =
            String.format(
                resources.getString(R.string.line_item_photo_add_tooltip_text),
                lineItemMaxPhotos,
                documentMaxPhotos,
            )
        findViewById<TextView>(R.id.tooltipTextView).text = text
    }

    override fun callListener() {
        this.onLearnMoreButtonClickListener(this)
    }

    override fun hide() {
        visibility = View.GONE
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    // Constructor used when inflating from XML
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
}
