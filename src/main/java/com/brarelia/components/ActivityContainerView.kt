package com.brarelia.components

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.disposables.CompositeDisposable

/**
 * Base activity that builds its components the first time it starts and ends presenter subscriptions
 * when it is destroyed.
 */
abstract class ActivityContainerView<SS, UI> : AppCompatActivity(), ContainerView<SS, UI> {

    override val screenStateSource: Relay<SS> = PublishRelay.create()
    override var disposables = CompositeDisposable()

    private var containerViewCreated = false

    abstract override fun initComponents(container: ViewGroup): List<ComponentView<UI>>

    abstract override fun onUserInteraction(componentView: ComponentView<UI>, userInteraction: UI)

    override fun onContainerViewCreated(container: ViewGroup) {
        super.onContainerViewCreated(container)
    }

    override fun onContainerViewDestroyed() {
        super.onContainerViewDestroyed()
    }

    override fun onStart() {
        super.onStart()
        // This runs on the first onStart only, so initComponents and the UI event subscriptions
        // are built once and kept while the activity is stopped and started again.
        if (!containerViewCreated) {
            containerViewCreated = true
            onContainerViewCreated(findViewById(android.R.id.content) as ViewGroup)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs after the framework teardown and tells presenters the container is gone.
        onContainerViewDestroyed()
    }
}
