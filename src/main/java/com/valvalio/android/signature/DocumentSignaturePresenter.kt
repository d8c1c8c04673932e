/*
 * Loads a signature document in the background and shows its contractor and home-owner sections.
 * It then tracks which sections are enabled, their saved image URLs and any new drawings the view
 * reports. On save, drawn signatures are uploaded as JPEGs, and the resulting URLs go with the
 * flags to the update use case. All handlers share these mutable fields. Until start has loaded
 * the document, back and save simply exit.
 */
package com.valvalio.android.signature

import android.graphics.Bitmap

import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.util.Optional
import com.valvalio.android.logging.log
import com.valvalio.android.signature.usecases.GetSignatureDocumentUseCase
import com.valvalio.android.signature.usecases.SignatureDocument
import com.valvalio.android.signature.usecases.UpdateChangeOrderSignatureUseCase
import com.valvalio.s3.Bucket
import com.valvalio.s3.FileUploader
import com.uber.autodispose.autoDisposable
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import io.reactivex.Single
import io.reactivex.Scheduler
import io.reactivex.functions.BiFunction

import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.util.UUID

import javax.inject.Inject
import javax.inject.Named

import unnamed.subscribeBy

/**
 * documentId and changeOrderId pass unchanged to both use cases, and changeOrderId may be null.
 */
class DocumentSignaturePresenter @Inject constructor(
        private val view: DocumentSignatureContract.View,
        private val documentType: DocumentType,
        @param:Named("doc") private val documentId: Long,
        @param:Named("cho") private val changeOrderId: Long?,
        private val getSignatureDocument: GetSignatureDocumentUseCase,
        private val updateSignatureDocument: UpdateChangeOrderSignatureUseCase,
        internal val fileUploader: FileUploader,
        private val mainScheduler: Scheduler,
        private val bgScheduler: Scheduler,
        private val lifecycleScopeProvider: LifecycleScopeProvider<*>) : DocumentSignatureContract.Presenter {

    /**
     * Null until start succeeds; hasChanges compares the current editor state against this loaded
     * snapshot.
     */
    private var signatureDocument: SignatureDocument? = null

    /**
     * Current enabled flags: start copies them from the document, and onSignatureSettingConfirmed
     * overwrites them.
     */
    private var contractor = false
    private var homeOwner = false

    /**
     * Saved signature URLs; set to null whenever the matching section is disabled or cleared.
     */
    private var contractorUrl: URL? = null
    private var homeOwnerUrl: URL? = null

    /**
     * Unsaved drawings from the view; any non-null bitmap counts as a change and is uploaded on
     * save.
     */
    private var contractorBitmap: Bitmap? = null
    private var homeOwnerBitmap: Bitmap? = null


    override fun start() {
        view.showLce(loadingVisible = true)

        // The subscription is tied to the lifecycle scope, and its results are handled on the main
        // scheduler; a URL is kept only when its section is shown.
        getSignatureDocument.execute(documentType, documentId, changeOrderId)
                .subscribeOn(bgScheduler)
                .observeOn(mainScheduler)
                .autoDisposable(lifecycleScopeProvider)
                .subscribeBy(
                        onSuccess = { document ->
                            signatureDocument = document

                            contractor = document.showContractor
                            homeOwner = document.showHomeOwner

                            contractorUrl = if (contractor) document.contractorUrl else null
                            homeOwnerUrl = if (homeOwner) document.homeOwnerUrl else null

                            val hasContract = document.contractBody?.isNotBlank() == true

                            view.showLce(contentVisible = true)
                            view.show(contractor, homeOwner, hasContract)
                            view.showSignature(contractorUrl, homeOwnerUrl)
                        },
                        onError = {
                            log.e("Failed to get document $it")

                            view.showLce(errorVisible = true)
                            view.showErrorToast()
                        }
                )
    }

    /**
     * Stores the drafts as given, so passing null discards a drawing.
     */
    override fun onDraftStateChanged(contractorBitmap: Bitmap?, homeOwnerBitmap: Bitmap?) {
        this.contractorBitmap = contractorBitmap
        this.homeOwnerBitmap = homeOwnerBitmap
    }

    /**
     * Asks for confirmation only when disabling a section that still has a saved URL; e.g.
     * contractorEnabled false with contractorUrl set shows the dialog for the contractor alone,
     * otherwise the change applies directly.
     */
    override fun onSignatureSetting(contractorEnabled: Boolean, homeOwnerEnabled: Boolean) {
        val clearContractor = !contractorEnabled && contractorUrl != null
        val clearHomeOwner = !homeOwnerEnabled && homeOwnerUrl != null

        if (clearContractor || clearHomeOwner) {
            view.showClearSignatureDialog(clearContractor, clearHomeOwner)
        } else {
            onSignatureSettingConfirmed(contractorEnabled, homeOwnerEnabled)
        }
    }

    /**
     * A null argument keeps the current flag, so the dialog can confirm one section without
     * touching the other; disabling drops both the draft and the URL.
     */
    override fun onSignatureSettingConfirmed(contractorEnabled: Boolean?, homeOwnerEnabled: Boolean?) {
        contractorEnabled?.let { contractor = it }
        homeOwnerEnabled?.let { homeOwner = it }

        if (!contractor) {
            contractorBitmap = null
            contractorUrl = null
        }

        if (!homeOwner) {
            homeOwnerBitmap = null
            homeOwnerUrl = null
        }

        view.show(contractor, homeOwner)
        view.showSignature(contractorUrl, homeOwnerUrl)
    }

    /**
     * The parameters shadow the flag fields; this only nulls state and does not refresh the view.
     */
    override fun onClearSignature(contractor: Boolean, homeOwner: Boolean) {
        if (contractor) {
            contractorUrl = null
            contractorBitmap = null
        }
        if (homeOwner) {
            homeOwnerUrl = null
            homeOwnerBitmap = null
        }
    }

    override fun onBackPressed() {
        // Before the document loads there is nothing to compare, so the screen exits at once.
        val document = signatureDocument ?: return view.exit()

        if (document.hasChanges()) {
            view.showUnsavedChangesDialog()
        } else {
            view.exit()
        }
    }

    // Compares the current editor state against the loaded document.
    private fun SignatureDocument.hasChanges(): Boolean {
        // Inside this extension an unqualified contractorUrl means the document's property, so the
        // qualified name selects the presenter's field; e.g. a loaded URL cleared by
        // onClearSignature makes this true.
        val contractorChanged = contractor != showContractor || this@DocumentSignaturePresenter.contractorUrl != contractorUrl || contractorBitmap != null
        val homeOwnerChanged = homeOwner != showHomeOwner || this@DocumentSignaturePresenter.homeOwnerUrl != homeOwnerUrl || homeOwnerBitmap != null

        return contractorChanged || homeOwnerChanged
    }

    override fun onShowContract() {
        // Does nothing when nothing is loaded or the contract body is null or blank.
        val contract = signatureDocument?.contractBody ?: return
        if (contract.isNotBlank()) {
            view.showContract(contract)
        }
    }

    override fun onSave() {
        val document = signatureDocument ?: return view.exit()

        // Unchanged state exits without calling the update use case.
        if (!document.hasChanges()) {
            return view.exit()
        } else {
            view.showLce(true)
        }

        // Upload, then merge URLs, then update; on failure the content is shown again with the
        // state intact so the user can retry.
        uploadToS3(contractorBitmap, homeOwnerBitmap)
                .flatMap {
                    // A fresh upload wins; otherwise the kept URL is used, which is null if the
                    // section was disabled or cleared.
                    val contractorUrl = it.first.value ?: contractorUrl
                    val homeOwnerUrl = it.second.value ?: homeOwnerUrl
                    // RxJava 2 forbids null items, so nullable URLs are wrapped in Optional before
                    // being passed on.
                    Single.just(Pair(
                            Optional(contractorUrl),
                            Optional(homeOwnerUrl)
                    ))
                }
                .flatMapCompletable { (contractorUrl, homeOwnerUrl) ->
                    updateSignatureDocument.execute(
                            documentType,
                            documentId,
                            changeOrderId,
                            document.showContractor,
                            document.showHomeOwner,
                            contractor,
                            homeOwner,
                            contractorUrl.value,
                            homeOwnerUrl.value
                    )
                }
                .subscribeOn(bgScheduler)
                .observeOn(mainScheduler)
                .autoDisposable(lifecycleScopeProvider)
                .subscribeBy(
                        onComplete = {
                            view.exit(true)
                        },
                        onError = {
                            log.e("Failed to save Signatures! $it")

                            view.showLce(contentVisible = true)
                            view.showErrorToast()
                        }
                )
    }

    /**
     * Zips the two uploads, so the result waits for both and fails if either fails.
     */
    private fun uploadToS3(contractorBitmap: Bitmap?, homeOwnerBitmap: Bitmap?): Single<Pair<Optional<URL?>, Optional<URL?>>> {
        val uploadBitmap: (Bitmap) -> Single<String> = { bitmap ->
            Single.defer {
                // Inside defer, temp-file creation and compression happen on subscription, which
                // runs on bgScheduler in onSave.
                Single
                        .just<File>(File.createTempFile(UUID.randomUUID().toString(), "jpg").apply {
                            val fos = FileOutputStream(this)
                            // Compresses to JPEG at quality 70 before uploading to the signatures
                            // bucket.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos)
                            fos.close()
                        })
                        .flatMap {
                            fileUploader.uploadFile(it, Bucket.SIGNATURES)
                        }
            }
        }

        // Blank text maps to an empty Optional; the URL constructor throws on malformed text, and
        // that fails the zip.
        val urlStringToOptionalUrl = { urlString: String ->
            Optional(if (urlString.isBlank()) null else URL(urlString))
        }

        // A missing bitmap becomes "", so zip still gets two sources, and "" maps to an empty
        // result.
        val contractorUpload = contractorBitmap?.let { uploadBitmap(it) } ?: Single.just("")
        val homeOwnerUpload = homeOwnerBitmap?.let { uploadBitmap(it) } ?: Single.just("")

        return Single.zip(
                contractorUpload, homeOwnerUpload,
                BiFunction<String, String, Pair<Optional<URL?>, Optional<URL?>>> { contractor, homeOwner ->
                    Pair(
                            urlStringToOptionalUrl(contractor),
                            urlStringToOptionalUrl(homeOwner)
                    )
                })
    }
}
