/*
 * Defines the screen states and user events passed between presenters and views, plus base views
 * for the content, empty, error and loading parts of a screen. Each base view attaches its view to
 * the componentsContainer frame of the container it is given, and subclasses decide how show and
 * hide change it.
 */
package com.valvalio.android.brarelia.presentation.refactoring.base.components

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.brarelia.components.ComponentView
import com.valvalio.android.brarelia.R

import kotlinx.android.extensions.LayoutContainer

interface ComponentsContract {

    /**
     * Each presenter checks these states against its own part. For example, ContentPresenter shows
     * its view only for DataLoaded.
     */
    sealed class ScreenStates {
        object Loading: ScreenStates()
        object DataLoaded: ScreenStates()
        object DataLoadedEmpty: ScreenStates()
        object Error: ScreenStates()
        object HideAll: ScreenStates()
    }

    sealed class UiEvents {
        object OnRetryClicked: UiEvents()
        object OnRefresh: UiEvents()
        object OnFabClick: UiEvents()
        object OnCreateNewClick: UiEvents()
        object OnUpgradeNowClick: UiEvents()
    }

    /**
     * The container must hold a FrameLayout with the id componentsContainer. The init block adds
     * view to it, so constructing a view also places it in the hierarchy.
     */
    abstract class SimpleView(container: ViewGroup, layoutResource: Int) : ComponentView<UiEvents>(container, layoutResource), LayoutContainer {

            override val containerView: View = view
            init {
                    container.findViewById<FrameLayout>(R.id.componentsContainer).addView(view)
            }

            abstract fun show()
            abstract fun hide()

    }

    abstract class ContentView(container: ViewGroup, layoutResource: Int): SimpleView(container, layoutResource)

    abstract class EmptyView(container: ViewGroup, layoutResource: Int): SimpleView(container, layoutResource) {
        /**
         * This overload adds a title string resource, description text and an optional background
         * drawable. The two flags default to false.
         */
        abstract fun show(@StringRes title: Int, description: String, @DrawableRes backgroundImage: Int?, isUserSubjectToUsageLimit: Boolean = false, isCtaContainerVisible: Boolean = false)
    }

    abstract class ErrorView(container: ViewGroup, layoutResource: Int): SimpleView(container, layoutResource)

    abstract class LoadingView(container: ViewGroup, layoutResource: Int): SimpleView(container, layoutResource)
}
