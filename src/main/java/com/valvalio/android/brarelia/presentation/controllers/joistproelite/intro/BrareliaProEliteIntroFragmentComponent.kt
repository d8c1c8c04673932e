/*
 * Declares the Dagger component for the intro fragment. It takes the app-wide graph as a
 * dependency, and it takes the presenter and billing bindings and the formatter module as modules.
 * The builder binds per-screen instances: the host activity, the View, document type, source, tier
 * and lifecycle scope. Each build gives a fresh graph, which injects one fragment.
 */
package com.valvalio.android.brarelia.presentation.controllers.joistproelite.intro

import androidx.fragment.app.FragmentActivity

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.formatter.FormatterModule
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import dagger.BindsInstance
import dagger.Component

/**
 * Application-wide bindings come from BrareliaApplicationComponent. Per-screen values are bound when
 * the component is built.
 */
@Component(
        dependencies = [BrareliaApplicationComponent::class],
        modules = [
            BrareliaProEliteIntroPresenterModule::class,
            FormatterModule::class
        ]
)
/**
 * Has no scope annotation, so each injection site gets unscoped instances unless the app component
 * supplies them.
 */
interface BrareliaProEliteIntroFragmentComponent {
    fun inject(fragment: BrareliaProEliteIntroFragment)

    @Component.Builder
    interface Builder {
        // Not @BindsInstance: this supplies the dependency component, whose exposed provisions
        // become available to the graph.
        fun appComponent(appComponent: BrareliaApplicationComponent): Builder

        @BindsInstance
        fun activity(activity: FragmentActivity): Builder

        // Binding the fragment as the View lets the presenter be built with a reference back to
        // the screen.
        @BindsInstance
        fun view(view: BrareliaProEliteIntroContract.View): Builder

        @BindsInstance
        fun documentType(documentType: DocumentType?): Builder

        @BindsInstance
        fun source(source: Event.SaasSubscriptionEvent.Source): Builder

        @BindsInstance
        fun subscriptionTier(subscriptionTier: SaasSubscriptionTier): Builder

        // Star-projected, so the graph accepts a scope provider of any lifecycle event type.
        @BindsInstance
        fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder

        // Dagger's generated build() fails if a required builder method was not called first.
        fun build(): BrareliaProEliteIntroFragmentComponent
    }
}
