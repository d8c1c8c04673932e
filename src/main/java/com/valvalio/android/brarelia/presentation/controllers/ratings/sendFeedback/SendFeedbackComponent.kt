/*
 * Dagger component that builds the send-feedback screen's graph. It draws on the data and
 * analytics components, binds the view and rating source handed to its builder, and injects the
 * resulting presenter into the fragment.
 */
package com.valvalio.android.brarelia.presentation.controllers.ratings.sendFeedback

import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingSource
import dagger.BindsInstance
import dagger.Component

@Component(
    dependencies = [
        DataComponent::class,
        AnalyticsComponent::class
    ],
    modules = [SendFeedbackModule::class]
)
interface SendFeedbackComponent {
    fun inject(fragment: SendFeedbackFragment)

    @Component.Builder
    interface Builder {
        fun view(@BindsInstance view: SendFeedbackContract.View): Builder
        // This bound instance is the source the presenter receives in its constructor.
        fun source(@BindsInstance source: RatingSource): Builder

        fun dataComponent(component: DataComponent): Builder
        fun analyticsComponent(component: AnalyticsComponent): Builder

        fun build(): SendFeedbackComponent
    }
}
