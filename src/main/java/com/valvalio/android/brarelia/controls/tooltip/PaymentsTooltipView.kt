/*
 * Shows a dismissible tooltip with a close icon and a main button, and leaves each decision to an
 * injected presenter. The init block inflates the layout and wires both clicks to the presenter.
 * It then builds a Dagger component that injects the presenter, passing in this view, the default
 * shared preferences and a scope tied to the view. Call setDocumentType before showIfNeeded,
 * because showIfNeeded reads isInvoice and passes its negation to the presenter.
 */
package com.valvalio.android.brarelia.controls.tooltip

import android.content.Context
import android.preference.PreferenceManager
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.uber.autodispose.android.ViewScopeProvider

import javax.inject.Inject

class PaymentsTooltipView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), PaymentsTooltipContract.View {
    @Inject lateinit var presenter: PaymentsTooltipPresenter

    /** true when the document is an invoice */
    private var isInvoice: Boolean = false

    /**
     * Defaults to a no-op, so a close click needs no registered listener.
     */
    private var onDismissListener: (View) -> Unit = {}
    override fun setOnDismissListener(listener: (View) -> Unit) {
        onDismissListener = listener
    }
    /**
     * Runs only through callListener; the main button click itself reaches just the presenter.
     */
    var onMainButtonClickListener: (View) -> Unit = {}

    init {
        FrameLayout.inflate(context, R.layout.sales_tax_tooltip, this)
        // The presenter is told first, then the host's dismiss listener receives this view.
        findViewById<ImageView>(R.id.close).setOnClickListener {
            presenter.onCloseClick()
            onDismissListener(this)
        }

        findViewById<TextView>(R.id.button).setOnClickListener {
            presenter.onMainButtonClick()
        }

        DaggerPaymentsTooltipComponent.builder()
            .appComponent(BrareliaApplication.injectorComponent)
            .sharedPreferences(PreferenceManager.getDefaultSharedPreferences(context))
            .view(this)
            .scopeProvider(ViewScopeProvider.from(this))
            .build()
            .inject(this)
    }

    fun setDocumentType(isInvoice: Boolean) {
        this.isInvoice = isInvoice
    }

    /**
     * Example: after setDocumentType(true) the presenter receives false.
     */
    override fun showIfNeeded() {
        presenter.startPresenting(!isInvoice)
    }

    override fun callListener() {
        this.onMainButtonClickListener(this)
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
