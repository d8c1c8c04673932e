/*
 * Wires taps on a floating action button and two call-to-action buttons into uiEventSource, and
 * switches the whole view between VISIBLE and GONE. The show overload with parameters fills the
 * empty-content widget's title, description and optional image. It also decides which
 * call-to-action elements appear, then makes the view visible.
 */
package com.valvalio.android.brarelia.presentation.refactoring.base.components

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract.UiEvents
import com.valvalio.android.brarelia.presentation.views.EmptyContentView

class EmptyView(container: ViewGroup) : ComponentsContract.EmptyView(container, 2131493184) {

    /**
     * Listeners are set once at construction and only push events into uiEventSource. Nothing in
     * this class reacts to the clicks itself.
     */
    init {
        containerView.findViewById<FloatingActionButton>(R.id.fab).setOnClickListener {
            uiEventSource.accept(UiEvents.OnFabClick)
        }

        val emptyContentView = containerView.findViewById<EmptyContentView>(R.id.empty_content_view)
        emptyContentView.findViewById<AppCompatButton>(R.id.createNewDocCta).setOnClickListener {
            uiEventSource.accept(UiEvents.OnCreateNewClick)
        }
        emptyContentView.findViewById<AppCompatButton>(R.id.upgradeNowCta).setOnClickListener {
            uiEventSource.accept(UiEvents.OnUpgradeNowClick)
        }
    }

    override fun show() {
        view.visibility = View.VISIBLE
    }

    override fun hide() {
        view.visibility = View.GONE
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun show(
        title: Int,
        description: String,
        backgroundImage: Int?,
        isUserSubjectToUsageLimit: Boolean,
        isCtaContainerVisible: Boolean,
    ) {
        val emptyContentView = containerView.findViewById<EmptyContentView>(R.id.empty_content_view)
        emptyContentView.description = description
        // title is a string resource id that is resolved here, while description arrives as ready
        // text.
        emptyContentView.title = containerView.context.getString(title)
        // A null backgroundImage assigns null to image without looking up any drawable.
        emptyContentView.image = backgroundImage?.let { containerView.context.getDrawable(it) }
        // Hidden elements use GONE, so they take no layout space. For example, when
        // isCtaContainerVisible is false the container is hidden, but the upgrade button's own
        // visibility is still set from isUserSubjectToUsageLimit.
        emptyContentView.findViewById<LinearLayout>(R.id.ctaContainer).visibility = if (isCtaContainerVisible) View.VISIBLE else View.GONE
        emptyContentView.findViewById<AppCompatButton>(R.id.upgradeNowCta).visibility = if (isUserSubjectToUsageLimit) View.VISIBLE else View.GONE
        view.visibility = View.VISIBLE
    }
}
