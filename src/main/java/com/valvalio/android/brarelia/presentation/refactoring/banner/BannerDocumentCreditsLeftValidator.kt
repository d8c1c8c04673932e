/*
 * Supplies the given credits-left string, unchanged, as the replacement text for the
 * DOCUMENT_CREDITS_LEFT banner merge field.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner

import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner

class BannerDocumentCreditsLeftValidator(documentCreditsLeft: String) : MergeFieldValidator(Banner.Field.DOCUMENT_CREDITS_LEFT) {

    override val replacementText = documentCreditsLeft
}
