/*
 * Content part of a screen. It toggles its view's visibility and turns swipe-to-refresh gestures
 * and floating button taps into OnRefresh and OnFabClick events on uiEventSource.
 */
package com.valvalio.android.brarelia.presentation.refactoring.base.components

import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.core.view.isVisible

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract.UiEvents
import com.valvalio.android.brarelia.presentation.views.BrareliaSwipeRefreshLayout

class ContentView(container: ViewGroup, @LayoutRes contentViewLayout: Int)
    : ComponentsContract.ContentView(container, contentViewLayout) {
    override fun show() {
        // ContentPresenter calls show only for DataLoaded, so this is where the spinner started by
        // a swipe refresh gets stopped.
        view.isVisible = true
        containerView.findViewById<BrareliaSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    override fun hide() {
        view.isVisible = false
    }

    init {
        // The layout must contain views with the ids swipeRefreshLayout and fab, because both are
        // looked up and wired as soon as the view is constructed.
        containerView.findViewById<BrareliaSwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener { uiEventSource.accept(UiEvents.OnRefresh) }
        containerView.findViewById<FloatingActionButton>(R.id.fab).setOnClickListener { uiEventSource.accept(UiEvents.OnFabClick) }
    }
}
