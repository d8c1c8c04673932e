/*
 * Dagger component that injects a TransactionDetailsFragment from bindings exposed by its only
 * dependency, BrareliaApplicationComponent.
 */
package com.valvalio.android.brarelia.presentation.controllers.transaction

import com.valvalio.android.dagger.BrareliaApplicationComponent

import dagger.Component

@Component(dependencies = [BrareliaApplicationComponent::class])
interface TransactionDetailsControllerComponent {
    fun inject(fragment: TransactionDetailsFragment)
}
