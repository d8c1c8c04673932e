/*
 * RxJava Function that ignores its Boolean input and returns a Single emitting the document
 * captured at construction, so any incoming flag is switched into that fixed document.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

import com.valvalio.android.brarelia.domain.document.detail.Document

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

class DocumentSingleProvider(private val document: Document) : Function<Boolean, SingleSource<out Document>> {
    override fun apply(flag: Boolean): SingleSource<out Document> {
        return Single.just(document)
    }
}
