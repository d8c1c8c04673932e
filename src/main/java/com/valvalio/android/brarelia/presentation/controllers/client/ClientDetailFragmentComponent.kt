/*
 * Dagger component that depends on the application component and fills ClientDetailFragment's
 * @Inject fields.
 */
package com.valvalio.android.brarelia.presentation.controllers.client

import com.valvalio.android.dagger.BrareliaApplicationComponent

import dagger.Component

@Component(dependencies = arrayOf(BrareliaApplicationComponent::class))
interface ClientDetailFragmentComponent {
    fun inject(fragment: ClientDetailFragment)
}
