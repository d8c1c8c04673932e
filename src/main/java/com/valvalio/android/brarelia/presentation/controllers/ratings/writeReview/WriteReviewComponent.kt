/*
 * Dagger component that injects WriteReview, with AnalyticsComponent as a dependency. It binds the
 * fragment as the view and the given RatingSource as instances, and gets the presenter from
 * WriteReviewModule.
 */
package com.valvalio.android.brarelia.presentation.controllers.ratings.writeReview

import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingSource
import dagger.BindsInstance
import dagger.Component

@Component(
    dependencies = [AnalyticsComponent::class],
    modules = [
        WriteReviewModule::class
    ]
)
interface WriteReviewComponent {

    fun inject(fragment: WriteReview)

    @Component.Builder
    interface Builder {

        fun analyticsComponent(component: AnalyticsComponent): Builder

        @BindsInstance
        fun view(view: WriteReviewContract.View): Builder

        @BindsInstance
        fun source(source: RatingSource): Builder

        // Dagger's generated build throws if the dependency or either bound instance was not set.
        fun build(): WriteReviewComponent
    }
}
