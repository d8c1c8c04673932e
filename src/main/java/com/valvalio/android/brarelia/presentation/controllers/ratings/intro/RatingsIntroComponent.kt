/*
 * Dagger component that builds the intro screen's object graph: it takes DataComponent and
 * AnalyticsComponent as parents, adds RatingsIntroModule's presenter binding, and injects
 * RatingsIntroFragment.
 */
package com.valvalio.android.brarelia.presentation.controllers.ratings.intro

import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingSource
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingType

import dagger.BindsInstance
import dagger.Component

@Component(
    modules = [
        RatingsIntroModule::class
    ],
    dependencies = [
        DataComponent::class,
        AnalyticsComponent::class
    ]
)
interface RatingsIntroComponent {
    fun inject(fragment: RatingsIntroFragment)

    @Component.Builder
    interface Builder {
        fun build(): RatingsIntroComponent
        fun dataComponent(component: DataComponent): Builder
        fun analyticsComponent(component: AnalyticsComponent): Builder
        @BindsInstance
        fun view(view: RatingsIntroContract.View): Builder
        @BindsInstance
        fun source(source: RatingSource): Builder
        @BindsInstance
        fun ratingType(ratingType: RatingType): Builder
    }
}
