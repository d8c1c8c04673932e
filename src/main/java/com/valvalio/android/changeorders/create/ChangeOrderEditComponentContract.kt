/*
 * Defines the types shared by the change order edit screen's components: screen states SS flow
 * from the container into presenters, and UI events flow back out of views. Each presenter and
 * view pair is typed by one DocumentEditData payload D.
 */
package com.valvalio.android.changeorders.create

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.brarelia.components.ComponentPresenter
import com.brarelia.components.ComponentView
import com.brarelia.components.ContainerView
import com.valvalio.android.changeorders.DocumentEditData
import com.valvalio.android.brarelia.domain.changeorder.ChangeOrder
import kotlinx.android.extensions.LayoutContainer

interface ChangeOrderEditComponentContract {

    interface BaseContainerView : ContainerView<SS, UI>

    abstract class BasePresenter<D : DocumentEditData>(containerView: BaseContainerView) :
        ComponentPresenter<SS, BaseContainerView, UI, BaseView<D>>(containerView) {

        /**
         * Ignores screen states by default; subclasses can override this to react to them.
         */
        override fun onScreenState(screenState: SS) = Unit
    }

    sealed class SS {
        data class OnDataChanged(val changeOrderModel: ChangeOrder) : SS()
        data class OnDataAvailable(val changeOrderViewModel: ChangeOrder) : SS()
        data class OnActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?): SS()
    }

    sealed class UI {
        class OnClick<D : DocumentEditData>(val data: D? = null) : UI()
        class DataChanged<D : DocumentEditData>(val data: D) : UI()
    }

    abstract class BaseView<D : DocumentEditData>(container: ViewGroup, layoutResource: Int) :
        ComponentView<UI>(container, layoutResource, true), LayoutContainer {

        /**
         * Exposes the inflated view so LayoutContainer lookups resolve against it.
         */
        override val containerView: View = view

        fun sendOnClickEvent(data: D?) {
            // Wraps the payload in UI.OnClick and pushes it to the event source; a null payload is
            // allowed.
            uiEventSource.accept(UI.OnClick(data))
        }

        abstract fun show(data: D)
    }
}
