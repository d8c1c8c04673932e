/*
 * Dagger component that injects ReportDetailsActivity; its Builder needs both a DataComponent and
 * an AnalyticsComponent before build(), and the activity's AnalyticsTrackingService is provided
 * through these dependencies.
 */
package com.valvalio.android.reports.details

import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.dagger.DataComponent
import dagger.Component

@Component(dependencies = [DataComponent::class, AnalyticsComponent::class])
interface ReportDetailComponent {
    fun inject(activity: ReportDetailsActivity)

    @Component.Builder
    interface Builder {

        fun build(): ReportDetailComponent

        fun dataComponent(component: DataComponent): Builder
        fun analyticsComponent(component: AnalyticsComponent): Builder
    }
}
