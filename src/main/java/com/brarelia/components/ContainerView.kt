/*
 * Links a screen to its components. On creation it builds them and sends each one's UI events to
 * onUserInteraction. On destruction it pushes the ContainerViewDestroyed marker through
 * screenStateSource and then disposes those subscriptions.
 */
package com.brarelia.components

import android.view.ViewGroup
import com.jakewharton.rxrelay2.Relay
import io.reactivex.disposables.CompositeDisposable

interface ContainerView<SS, UI> {

    val screenStateSource: Relay<SS>
    var disposables: CompositeDisposable

    fun initComponents(container: ViewGroup): List<ComponentView<UI>>
    fun onUserInteraction(componentView: ComponentView<UI>, userInteraction: UI)

    fun onContainerViewCreated(container: ViewGroup) {
        val components = initComponents(container)
        runCatching { disposables }.getOrNull()?.dispose()
        // A fresh set is needed because a disposed CompositeDisposable disposes anything added to
        // it later.
        disposables = CompositeDisposable()
        for (component in components) {
            disposables.add(
                    component.uiEventSource.subscribe {
                        onUserInteraction(component, it)
                    }
            )
        }
    }

    fun onContainerViewDestroyed() {
        screenStateSource.accept(ContainerViewDestroyed as SS)
        disposables.dispose()
    }
}
