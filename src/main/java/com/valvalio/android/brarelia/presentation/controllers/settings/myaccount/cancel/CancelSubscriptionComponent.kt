/*
 * Dagger component for the cancellation screen. It takes shared bindings from the application
 * component and the presenter binding from CancelSubscriptionModule. Its builder takes the
 * application component plus four bound instances, namely the lifecycle scope provider, the view,
 * the annual flag and the tier, which can then be injected into the presenter's graph. build()
 * fails if a required one was not set, and inject fills the activity's @Inject fields.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount.cancel

import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import dagger.BindsInstance
import dagger.Component

@Component(dependencies = [BrareliaApplicationComponent::class], modules = [CancelSubscriptionModule::class])
internal interface CancelSubscriptionComponent {

    fun inject(cancelSubscriptionActivity: CancelSubscriptionActivity)

    @Component.Builder
    interface Builder {
        fun appComponent(applicationComponent: BrareliaApplicationComponent): CancelSubscriptionComponent.Builder
        @BindsInstance fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): CancelSubscriptionComponent.Builder
        @BindsInstance fun view(view: CancelSubscriptionContract.View): CancelSubscriptionComponent.Builder
        @BindsInstance fun annual(annual: Boolean): CancelSubscriptionComponent.Builder
        @BindsInstance fun tier(tier: SaasSubscriptionTier): CancelSubscriptionComponent.Builder

        fun build(): CancelSubscriptionComponent
    }
}
