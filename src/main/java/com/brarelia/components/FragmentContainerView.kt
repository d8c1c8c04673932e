/*
 * Binds the ContainerView lifecycle to the fragment's view rather than to the fragment itself.
 * Every onViewCreated rebuilds the components and makes their UI subscriptions anew. onDestroyView
 * sends the destroyed marker and disposes those subscriptions. A fragment whose view is torn down
 * and recreated therefore gets a new component set each time.
 */
package com.brarelia.components

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.disposables.CompositeDisposable

abstract class FragmentContainerView<SS, UI> : Fragment(), ContainerView<SS, UI> {

    override val screenStateSource: Relay<SS> = PublishRelay.create()
    override var disposables = CompositeDisposable()

    abstract override fun initComponents(container: ViewGroup): List<ComponentView<UI>>

    abstract override fun onUserInteraction(componentView: ComponentView<UI>, userInteraction: UI)

    override fun onContainerViewCreated(container: ViewGroup) {
        super.onContainerViewCreated(container)
    }

    override fun onContainerViewDestroyed() {
        super.onContainerViewDestroyed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws ClassCastException if the fragment's root view is not a ViewGroup.
        onContainerViewCreated(view as ViewGroup)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onContainerViewDestroyed()
    }
}
