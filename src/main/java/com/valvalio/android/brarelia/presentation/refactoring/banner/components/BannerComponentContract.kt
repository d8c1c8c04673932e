/*
 * Defines the banner component's contract: a container view that feeds in screen states and
 * receives UI events, an abstract banner view that each layout variant implements, and a presenter
 * base that holds the banner metadata. States arrive as Show or Dismiss, and views emit
 * DismissClicked or CtaClicked.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.components

import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import com.brarelia.components.ComponentPresenter
import com.brarelia.components.ComponentView
import com.brarelia.components.ContainerView
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner

import kotlinx.android.extensions.LayoutContainer

interface BannerComponentContract {

    interface BannerContainerView : ContainerView<ScreenStates, UiEvents>

    abstract class BannerView(container: ViewGroup, @LayoutRes layoutResource: Int) :
        ComponentView<UiEvents>(container, layoutResource, true), LayoutContainer {

        /**
         * Exposes the inflated view as the LayoutContainer root, which subclasses use to look up
         * their child views.
         */
        override val containerView: View = view

        abstract fun hide()

        abstract fun show(data: Banner.Metadata)

    }

    abstract class Presenter(containerView: BannerContainerView) :
        ComponentPresenter<ScreenStates, BannerContainerView, UiEvents, BannerView>(containerView) {

        /**
         * Must be assigned before a Show state arrives, because reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var data: Banner.Metadata

    }

    sealed class ScreenStates {
        object Show : ScreenStates()
        object Dismiss : ScreenStates()
    }

    sealed class UiEvents {
        object DismissClicked : UiEvents()
        object CtaClicked : UiEvents()
    }
}
