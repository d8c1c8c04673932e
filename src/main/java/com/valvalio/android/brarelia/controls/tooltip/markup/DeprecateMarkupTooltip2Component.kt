package com.valvalio.android.brarelia.controls.tooltip.markup

import android.content.SharedPreferences
import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.uber.autodispose.ScopeProvider
import dagger.BindsInstance
import dagger.Component

@Component(
    dependencies = [BrareliaApplicationComponent::class],
    modules = [DeprecateMarkupTooltip2PresenterModule::class]
)
interface DeprecateMarkupTooltip2Component {

    // Allow the container for the View that these dependencies will be injected into to fulfill some of the dependencies by providing them
    // manually.
    @Component.Builder
    interface Builder {
        fun appComponent(component: BrareliaApplicationComponent): Builder

        @BindsInstance
        fun scopeProvider(scopeProvider: ScopeProvider): Builder

        @BindsInstance
        fun view(view: DeprecateMarkupTooltipContract.View): Builder

        @BindsInstance
        fun sharedPreferences(sharedPreferences: SharedPreferences): Builder

        fun build(): DeprecateMarkupTooltip2Component
    }

    fun inject(deprecateMarkupTooltipView: DeprecateMarkupTooltipView2)
}
