/*
 * Inflates a component's layout from the container's context and exposes a relay of UI events that
 * ContainerView forwards to onUserInteraction.
 */
package com.brarelia.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

abstract class ComponentView<UI>(container: ViewGroup, @LayoutRes viewLayoutResource: Int, attachToRoot: Boolean = false) {

    val uiEventSource: Relay<UI> = PublishRelay.create()

    protected val view: View = LayoutInflater.from(container.context).inflate(viewLayoutResource, container, attachToRoot)
}
