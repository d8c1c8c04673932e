/*
 * Declares the Dagger component that injects OnboardingTutorialDialogFragment using bindings from
 * the application component. Its builder needs appComponent set before build, and the fragment
 * runs that chain in onCreate.
 */
package com.valvalio.android.brarelia.presentation.refactoring.tutorial

import com.valvalio.android.dagger.BrareliaApplicationComponent
import dagger.Component

@Component(
    dependencies = [BrareliaApplicationComponent::class],
)
interface OnboardingTutorialDialogComponent {

    @Component.Builder
    interface Builder {

        fun appComponent(component: BrareliaApplicationComponent): Builder

        fun build(): OnboardingTutorialDialogComponent
    }

    fun inject(subject: OnboardingTutorialDialogFragment)
}
