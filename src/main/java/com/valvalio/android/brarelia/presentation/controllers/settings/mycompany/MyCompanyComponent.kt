package com.valvalio.android.brarelia.presentation.controllers.settings.mycompany

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.valvalio.android.brarelia.presentation.controllers.SettingsDestination.Company
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import dagger.BindsInstance
import dagger.Component

/**
 * View, scope provider and source are bound per build. Everything else comes from
 * BrareliaApplicationComponent, which must be passed to appComponent before build.
 */
@Component(
    modules = [MyCompanyPresenterModule::class],
    dependencies = [BrareliaApplicationComponent::class],
)
interface MyCompanyComponent {

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun view(view: MyCompanyContract.View): Builder
        fun appComponent(component: BrareliaApplicationComponent): Builder

        @BindsInstance
        fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder

        @BindsInstance
        fun source(source: Company.Source): Builder

        fun build(): MyCompanyComponent
    }

    fun inject(target: MyCompanyFragment)
}
