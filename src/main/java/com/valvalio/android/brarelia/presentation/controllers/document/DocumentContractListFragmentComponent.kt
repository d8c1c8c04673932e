/*
 * Dagger component that depends on the application component and injects
 * DocumentContractsListFragment.
 */
package com.valvalio.android.brarelia.presentation.controllers.document

import com.valvalio.android.dagger.BrareliaApplicationComponent
import dagger.Component

@Component(dependencies = [(BrareliaApplicationComponent::class)])
interface DocumentContractListFragmentComponent {
  fun inject(fragment: DocumentContractsListFragment)
}
