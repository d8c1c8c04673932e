/*
 * Supplies the attachments block of the document edit screen and records changes to it. When
 * document data arrives, it either shows attachments it was given or loads them from the
 * repository. When an activity result arrives with an accepted request code, it reads the keep and
 * remove lists from the result. In each case it both shows the data in the view and reports it
 * upstream as DataChanged.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.attachments

import android.app.Activity
import android.content.Intent

import com.valvalio.android.attachments.AttachmentType
import com.valvalio.android.attachments.AttachmentViewModel
import com.valvalio.android.attachments.AttachmentsActivity
import com.valvalio.android.brarelia.domain.document.attachment.AttachmentsRepository
import com.valvalio.android.brarelia.domain.document.attachment.model.Attachment
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.AttachmentsData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract
import com.valvalio.android.logging.log
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import unnamed.subscribeBy

/**
 * A non-null attachmentsData is shown as given and skips the repository load; because it is a val,
 * each OnDataAvailable shows that same value again.
 */
class AttachmentsPresenter(
        containerView: DocumentEditContract.BaseContainerView,
        private val attachmentsRepository: AttachmentsRepository,
        private val attachmentsData: AttachmentsData?,
        private val lifecycleScopeProvider: LifecycleScopeProvider<*>
) : DocumentEditContract.BasePresenter<AttachmentsData>(containerView) {
    companion object {}

    override fun onScreenState(screenState: DocumentEditContract.SS) {
        // The base presenter handles the state before this presenter acts on it.
        super.onScreenState(screenState)
        when (screenState) {
            is DocumentEditContract.SS.OnDataAvailable -> {
                if (attachmentsData != null) {
                    view.show(attachmentsData, showProBadge)
                } else {
                    fetchAttachmentsForDocument(screenState)
                }
            }
            is DocumentEditContract.SS.OnActivityResult -> {
                val (requestCode, resultCode, data) = screenState
                // Request code 1947 accepts any OK result, while 501 also needs a non-null
                // "extra_attachments" parcelable array; all other results are ignored.
                if (requestCode == 1947 && resultCode == Activity.RESULT_OK) {
                    addAttachment(data)
                } else if (requestCode == 501 && data?.getParcelableArrayExtra("extra_attachments") != null && resultCode == Activity.RESULT_OK) {
                    addAttachment(data)
                }
            }
            else -> {}
        }
    }

    private fun addAttachment(data: Intent?) {
        // getResult splits the result into attachments to keep and attachments to remove.
        val (attachmentsToKeep, attachmentsToRemove) = AttachmentsActivity.getResult(data)
        // The change is reported upstream before the view is redrawn, and each call builds its own
        // AttachmentsData holding the same lists.
        view.uiEventSource.accept(DocumentEditContract.UI.DataChanged(AttachmentsData(attachmentsToKeep, attachmentsToRemove)))
        view.show(AttachmentsData(attachmentsToKeep, attachmentsToRemove), showProBadge)
    }

    private fun fetchAttachmentsForDocument(screenState: DocumentEditContract.SS.OnDataAvailable) {
        // The load runs on the io scheduler and delivers on the main thread. AutoDispose ends the
        // subscription with the lifecycle scope, so a late result does not reach a view whose
        // scope has ended.
        attachmentsRepository.getAttachmentsForDocument(screenState.document.documentType, screenState.document.id)
                .map { documentAttachments ->
                    AttachmentsData(documentAttachments.attachments.map { it.toViewModel() }, listOf())
                }
                .onErrorReturn {
                    // A failed load becomes empty lists, so the view shows the empty state and
                    // DataChanged still fires with no attachments.
                    AttachmentsData(listOf(), listOf())
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
                .subscribeBy(
                        onSuccess = { data ->
                            view.show(data, showProBadge)
                            view.uiEventSource.accept(DocumentEditContract.UI.DataChanged(data))
                        },
                        onError = { log.e("attachment data error: ${it.localizedMessage}") }
                )
    }

    /**
     * Turns a stored attachment into the view model used by the attachment screens; fileType is
     * converted through AttachmentType.from.
     */
    private fun Attachment.toViewModel(): AttachmentViewModel {
        return AttachmentViewModel(
                name = metadata.fileName,
                type = AttachmentType.from(metadata.fileType),
                size = metadata.fileSize,
                remoteUrl = url,
                id = id
        )
    }
}
