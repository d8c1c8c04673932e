/*
 * Title, description, image and CTA visibility for an empty-list screen.
 */
package com.valvalio.android.brarelia.presentation.refactoring.estimates

data class EmptyListDataModel(
    val titleRes: Int,
    val description: String,
    val backgroundImg: Int,
    val ctaContainerVisible: Boolean,
)
