/*
 * Defines the shared contract for document edit components, where screen states (SS) go into a
 * presenter and UI events come out of its view. On OnDataAvailable, the presenter asks the
 * BrareliaProModel, for the view's feature, whether to show a badge and which behavior to use. It
 * keeps the badge flag itself and pushes the behavior into the view. Clicks later emit that
 * behavior along with optional data.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components

import android.content.Intent
import android.view.ViewGroup

import com.brarelia.components.ComponentPresenter
import com.brarelia.components.ComponentView
import com.brarelia.components.ContainerView
import com.valvalio.android.changeorders.DocumentEditData
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.pro.BrareliaProBehavior
import com.valvalio.android.brarelia.domain.pro.BrareliaProFeature
import com.valvalio.android.brarelia.domain.pro.BrareliaProModel

import kotlinx.android.extensions.LayoutContainer

interface DocumentEditContract {

    interface BaseContainerView : ContainerView<SS, UI>

    abstract class BasePresenter<D : DocumentEditData>(containerView: BaseContainerView) :
        ComponentPresenter<SS, BaseContainerView, UI, BaseView<D>>(containerView) {

        protected var showProBadge = false
            private set

        /**
         * Only OnDataAvailable updates the badge flag and behavior; other states, even
         * OnDataChanged carrying a model, leave both unchanged, so subclasses that override this
         * must call super to keep that update.
         */
        override fun onScreenState(screenState: SS) {
            if (screenState is SS.OnDataAvailable) {
                showProBadge = screenState.brareliaProModel.shouldShowBadge(view.brareliaProFeature)
                view.behaviorFlow = screenState.brareliaProModel.getBehavior(view.brareliaProFeature)
            }
        }
    }

    abstract class BaseView<D : DocumentEditData>(container: ViewGroup, layoutResource: Int) :
        ComponentView<UI>(container, layoutResource, true), LayoutContainer {

        override val containerView = view

        /**
         * Stays Default until the presenter handles OnDataAvailable; sendOnClickEvent reads it at
         * click time.
         */
        var behaviorFlow: BrareliaProBehavior = BrareliaProBehavior.Default

        abstract val brareliaProFeature: BrareliaProFeature

        abstract fun show(data: D, showProBadge: Boolean = false)

        /**
         * Data defaults to null, so a click can be reported without a payload.
         */
        fun sendOnClickEvent(data: D? = null) =
            uiEventSource.accept(UI.OnClick(behaviorFlow, data))
    }

    sealed class SS {
        data class OnDataAvailable(
            val document: Document,
            val brareliaProModel: BrareliaProModel
        ) : SS()

        data class OnDataChanged(val document: Document, val brareliaProModel: BrareliaProModel? = null) : SS()

        data class OnActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?) : SS()

        class OnCheckedChange(val isChecked: Boolean) : SS()
    }

    sealed class UI {
        class DataChanged<D : DocumentEditData>(val data: D) : UI()

        class OnClick<D : DocumentEditData>(val brareliaProBehavior: BrareliaProBehavior, val data: D?) : UI()
    }
}
