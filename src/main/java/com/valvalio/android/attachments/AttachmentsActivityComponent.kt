/*
 * Dagger component that injects AttachmentsActivity using bindings from AnalyticsComponent. The
 * builder must receive that component before build(), or Dagger throws.
 */
package com.valvalio.android.attachments

import com.valvalio.android.dagger.AnalyticsComponent
import dagger.Component

@Component(dependencies = [AnalyticsComponent::class])
interface AttachmentsActivityComponent {

    fun inject(activity: AttachmentsActivity)

    @Component.Builder
    interface Builder {

        fun analyticsComponent(analyticsComponent: AnalyticsComponent): Builder

        fun build(): AttachmentsActivityComponent
    }
}
