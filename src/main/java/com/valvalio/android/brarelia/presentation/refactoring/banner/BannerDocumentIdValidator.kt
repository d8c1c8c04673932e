/*
 * Supplies the document id as a decimal string, e.g. 42 becomes "42", replacing the DOCUMENT_ID
 * merge field.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner

import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner

class BannerDocumentIdValidator(documentId: Long) : MergeFieldValidator(Banner.Field.DOCUMENT_ID) {

    override val replacementText: String = documentId.toString()
}
