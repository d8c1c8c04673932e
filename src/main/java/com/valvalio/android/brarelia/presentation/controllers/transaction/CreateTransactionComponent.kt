/*
 * Dagger component that injects a CreateTransactionFragment from bindings exposed by its only
 * dependency, BrareliaApplicationComponent.
 */
package com.valvalio.android.brarelia.presentation.controllers.transaction

import com.valvalio.android.dagger.BrareliaApplicationComponent

import dagger.Component

@Component(dependencies = [BrareliaApplicationComponent::class])
interface CreateTransactionComponent {
    fun inject(fragment: CreateTransactionFragment)
}
