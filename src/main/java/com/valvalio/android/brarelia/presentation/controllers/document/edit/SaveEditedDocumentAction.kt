/*
 * When invoked, saves the fragment's current document on the io scheduler and delivers the result
 * on the main thread to SaveEditedDocumentSuccess or SaveEditedDocumentErrorHandler.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider
import com.uber.autodispose.autoDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.subscribeBy

internal class SaveEditedDocumentAction(val fragment: DocumentEditFragment) : () -> Unit {
    override fun invoke() {
        // The subscription is disposed with the fragment's view lifecycle, so neither callback
        // runs once the view is gone.
        fragment.saveEditedDocument(fragment.document)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposable(fragment.viewLifecycleScopeProvider)
            .subscribeBy(
                SaveEditedDocumentSuccess(this),
                SaveEditedDocumentErrorHandler(this)
            )
    }
}
