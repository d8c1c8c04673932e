/*
 * Holds a component view for its subclass and feeds it the container's screen states. attachView
 * stores the view and subscribes to screenStateSource. Each state other than the
 * ContainerViewDestroyed marker goes to onScreenState, and the marker ends the subscription.
 */
package com.brarelia.components

import io.reactivex.disposables.Disposable

abstract class ComponentPresenter<SS, CV : ContainerView<SS, UI>, UI, V : ComponentView<UI>>(private val containerView: CV) {

    private var componentView: V? = null

    fun attachView(view: V) {
        componentView = view
        subscribeToScreenStates(containerView)
    }

    fun detachView() {
        componentView = null
    }

    /**
     * Throws when read before attachView or after detachView.
     */
    protected val view
        get() = componentView ?: throw RuntimeException("Unable to get the View. is the View properly attached?")

    abstract fun onScreenState(screenState: SS)

    private lateinit var screenStateDisposable: Disposable

    private fun subscribeToScreenStates(containerView: CV) {
        screenStateDisposable = containerView.screenStateSource.subscribe {
            if (it is ContainerViewDestroyed) {
                screenStateDisposable.dispose()
            } else {
                onScreenState(it)
            }
        }
    }
}
