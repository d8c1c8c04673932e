package com.valvalio.android.brarelia.presentation.controllers.document.edit

import com.valvalio.android.dagger.BrareliaApplicationComponent
import dagger.Component

/**
 * Gets its bindings from BrareliaApplicationComponent; its one inject method fills
 * MarkupInfoDialogFragment's fields.
 */
@Component(dependencies = [(BrareliaApplicationComponent::class)])
interface MarkupInfoDialogComponent {
    fun inject(target: MarkupInfoDialogFragment)
}
