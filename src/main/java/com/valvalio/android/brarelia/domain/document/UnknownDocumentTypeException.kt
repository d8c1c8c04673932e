/*
 * An unchecked exception whose message names the rejected document class.
 */
package com.valvalio.android.brarelia.domain.document

class UnknownDocumentTypeException(documentClass: Class<*>)
    : RuntimeException("Unknown document type $documentClass")
