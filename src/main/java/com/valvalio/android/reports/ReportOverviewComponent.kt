/*
 * Dagger graph that builds the overview presenter from `ReportOverviewPresenterModule`, drawing
 * shared bindings from the data and analytics components. Every builder method must be called
 * before `build`, or Dagger throws `IllegalStateException`; the base fragment supplies each one.
 */
package com.valvalio.android.reports

import androidx.fragment.app.FragmentActivity

import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.dagger.DataComponent
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import dagger.BindsInstance
import dagger.Component

@Component(
        modules = [
            ReportOverviewPresenterModule::class
        ],
        dependencies = [
            DataComponent::class,
            AnalyticsComponent::class
        ])
interface ReportOverviewComponent {

    fun inject(fragment: ReportOverviewBaseFragment)

    @Component.Builder
    interface Builder {
        fun build(): ReportOverviewComponent
        fun dataComponent(dataComponent: DataComponent): Builder
        fun analyticsComponent(analyticsComponent: AnalyticsComponent): Builder
        @BindsInstance fun view(view: ReportOverviewContract.View): Builder
        // Any binding that requests `LifecycleScopeProvider<*>` gets the fragment's view-lifecycle
        // provider.
        @BindsInstance fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder
        @BindsInstance fun activity(activity: FragmentActivity): Builder
    }

}
