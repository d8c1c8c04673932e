/*
 * Supplies the document number as the text that replaces the document-number merge field
 * placeholder.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner

import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner

class BannerDocumentNumberValidator(documentNumber: String) : MergeFieldValidator(Banner.Field.DOCUMENT_NUMBER) {

    override val replacementText = documentNumber
}
