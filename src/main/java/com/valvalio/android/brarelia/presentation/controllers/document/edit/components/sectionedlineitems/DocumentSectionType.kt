/*
 * Classifies a document for the sectioned line-items editor.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems

import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.isSavedRemotely

enum class DocumentSectionType {
  LINE_ITEM_DOCUMENT, SECTIONED_DOCUMENT, NEW_DOCUMENT, DUPLICATE_DOCUMENT;

  companion object {
    /**
     * A null or not remotely saved document is NEW even if it is marked duplicate; otherwise
     * duplicate wins, and a non-null sections list, even an empty one, gives SECTIONED.
     */
    fun from(document: Document?) =
      if (document == null || !document.isSavedRemotely()) NEW_DOCUMENT
      else when {
        document.duplicate -> DUPLICATE_DOCUMENT
        document.isSavedRemotely() -> if (document.sections != null) SECTIONED_DOCUMENT else LINE_ITEM_DOCUMENT
        else -> throw IllegalArgumentException("Unknown document section type!")
      }
  }
}
