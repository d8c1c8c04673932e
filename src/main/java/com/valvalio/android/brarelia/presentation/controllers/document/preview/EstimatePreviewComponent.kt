/*
 * Dagger component that injects EstimatePreviewFragment. It draws bindings from the application
 * component and three modules, plus instances bound through its builder.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview

import android.content.SharedPreferences
import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.valvalio.android.brarelia.domain.document.sync.DocumentSyncModule
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerModule
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import dagger.BindsInstance
import dagger.Component

/**
 * BrareliaApplicationComponent is a component dependency, so it must be supplied through
 * appComponent.
 */
@Component(
        dependencies = [BrareliaApplicationComponent::class],
        modules = [
            EstimatePreviewPresenterModule::class,
            DocumentSyncModule::class,
            BannerModule::class
        ])
interface EstimatePreviewComponent {

    fun inject(estimateDetailFragment: EstimatePreviewFragment)

    @Component.Builder
    interface Builder {
        // Each @BindsInstance value and the app component must be set before build(), or Dagger's
        // generated builder throws.
        @BindsInstance fun docId(id: Long): Builder
        @BindsInstance fun docNumber(number: String): Builder
        @BindsInstance fun view(view: DocumentPreviewContract.View): Builder
        @BindsInstance fun sharedPreferences(sharedPref: SharedPreferences): Builder
        @BindsInstance fun lifecycleScopeProvider(lifecycleProvider: LifecycleScopeProvider<*>): Builder

        fun appComponent(applicationComponent: BrareliaApplicationComponent): Builder
        fun build(): EstimatePreviewComponent
    }
}
