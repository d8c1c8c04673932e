/*
 * Drives the license, insurance and web-link section of the company settings screen. start() reads
 * the subscription model, then the company and its attachments load off the main thread and are
 * pushed to the view, and analytics events are recorded for link and attachment actions. A picked
 * file or photo is uploaded at once to get its URL, but it is only held in attachmentsToUpload,
 * keyed by document type, until saveAttachmentChanges deletes the replaced originals and uploads
 * the new files. Actions gated by the subscription model either run, run alongside an intro, or
 * are stored as brareliaProBlockedAction and replayed by onBrareliaProEliteSubscribed. Until
 * start() runs the model is null: logo actions then behave as Default and attachment actions do
 * nothing.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.mycompany

import com.valvalio.android.attachments.AttachmentType
import com.valvalio.android.attachments.AttachmentViewModel
import com.valvalio.android.brarelia.domain.document.attachment.model.CompanyAttachment
import com.valvalio.android.brarelia.domain.document.attachment.model.CompanyAttachmentType
import com.valvalio.android.brarelia.domain.sociallinks.data.LinksItem
import com.valvalio.android.brarelia.domain.sociallinks.data.WebLinkType
import android.content.Context
import android.net.Uri
import com.valvalio.android.attachments.utils.AttachmentUtils
import com.valvalio.android.brarelia.domain.badge.BadgingService
import com.valvalio.android.brarelia.domain.document.attachment.AttachmentsRepository
import com.valvalio.android.brarelia.domain.document.attachment.model.AttachmentMetadata
import com.valvalio.android.brarelia.domain.pro.BrareliaProBehavior
import com.valvalio.android.brarelia.domain.pro.BrareliaProBlockedAction
import com.valvalio.android.brarelia.domain.pro.BrareliaProFeature
import com.valvalio.android.brarelia.domain.pro.BrareliaProModel
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.domain.pro.safeInvoke
import com.valvalio.android.brarelia.domain.settings.CompanyRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.bindProgressIndicators
import com.valvalio.android.brarelia.presentation.controllers.SettingsDestination
import com.valvalio.android.logging.log
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Completable
import io.reactivex.Scheduler
import unnamed.subscribeBy
import javax.inject.Inject
import kotlin.properties.Delegates

/**
 * Returns the target of the first item with the given type, or an empty string when no item
 * matches.
 */
fun List<LinksItem>.findLink(webLinkType: WebLinkType) =
        firstOrNull { it.type == webLinkType }?.target ?: ""

/**
 * Converts a loaded attachment for display: the display type is derived from the metadata's file
 * type string, and the id and url are carried over unchanged.
 */
private fun CompanyAttachment.toViewModel() = AttachmentViewModel(
        name = metadata.fileName,
        type = AttachmentType.from(metadata.fileType),
        size = metadata.fileSize,
        remoteUrl = url,
        id = id
)

/**
 * Only LICENSE maps to LICENSE; INSURANCE and UNKNOWN both map to INSURANCE, so the lookups in
 * saveAttachmentChanges and deleteAttachmentClickConfirmed treat an UNKNOWN original as the
 * insurance document.
 */
fun CompanyAttachmentType.toDocumentType() = if (this == CompanyAttachmentType.LICENSE) {
    MyCompanyContract.AttachmentDocumentType.LICENSE
} else {
    MyCompanyContract.AttachmentDocumentType.INSURANCE
}

class MyCompanyPresenter @Inject constructor(
    private val view: MyCompanyContract.View,
    private val context: Context,
    private val mainScheduler: Scheduler,
    private val bgScheduler: Scheduler,
    private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
    destinationSource: SettingsDestination.Company.Source,
    private val analyticsTrackingService: AnalyticsTrackingService,
    private val showLicenseAndWebBadgingService: BadgingService,
    private val companyRepository: CompanyRepository,
    private val attachmentsRepository: AttachmentsRepository,
    private val brareliaProUseCase: BrareliaProUseCase
) : MyCompanyContract.Presenter {

    /**
     * Analytics source for every web-presence event this presenter sends, fixed at construction
     * from how the screen was opened; LINK also makes the initial load scroll the view to the
     * bottom.
     */
    private val eventSource: Event.WebPresenceBIEvents.Source = when (destinationSource) {
        SettingsDestination.Company.Source.LINK -> Event.WebPresenceBIEvents.Source.LINK
        SettingsDestination.Company.Source.DEFAULT -> Event.WebPresenceBIEvents.Source.DEFAULT
    }
    /**
     * Assigned from the loaded company inside the flatMap; reading it before that assignment
     * throws IllegalStateException.
     */
    private var companyId: Long by Delegates.notNull()
    /**
     * Pending edits, at most one per document type. saveAttachmentChanges uploads a value with a
     * negative id as a new file, and a value copied from originalAttachments marks that original
     * for deletion. Nothing reaches the server until the save.
     */
    private val attachmentsToUpload = mutableMapOf<
            MyCompanyContract.AttachmentDocumentType,
            CompanyAttachment
            >()
    /**
     * Limits the ShowIntro intro for web links to once per presenter instance; FeatureBlocked
     * ignores this flag and shows the intro on every touch.
     */
    private var brareliaProEliteShownForWebLink: Boolean = false
    /**
     * Attachments as loaded from the server, assigned in the load's onSuccess. Reading it before
     * then, on a delete confirmation or on a save with pending edits, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var originalAttachments: List<CompanyAttachment>

    /**
     * Action deferred while a feature is blocked. Each blocked handler overwrites it, so only the
     * latest is kept, and onBrareliaProEliteSubscribed either runs it or drops it and then clears
     * it.
     */
    private var brareliaProBlockedAction: BrareliaProBlockedAction? = null
    /**
     * Null until start(). The logo handlers then fall back to Default, while the attachment and
     * web-link handlers skip their gated behavior.
     */
    private var brareliaProModel: BrareliaProModel? = null

    /**
     * brareliaProModel is assigned only here, so a later subscription change does not update it;
     * it is read before the load starts so the gated handlers have it.
     */
    override fun start() {
        brareliaProModel = brareliaProUseCase.getBrareliaProModel()

        loadBrareliaProEliteViews()
    }

    /**
     * Clears the badge, logs the view event and shows the section at once. The attachments fill in
     * asynchronously afterwards, so the view appears before they arrive.
     */
    private fun loadBrareliaProEliteViews() {
        showLicenseAndWebBadgingService.dismissBadge()
        analyticsTrackingService.sendEvent(
            Event.WebPresenceBIEvents.LicenseInsuranceSocialLinkViewed(
                eventSource
            )
        )
        view.showLicenseAndWeb()
        if (eventSource == Event.WebPresenceBIEvents.Source.LINK) {
            view.scrollToBottom()
        }

        // The company and then its attachments are fetched in sequence on bgScheduler and
        // delivered on mainScheduler. AutoDispose cancels the chain when the lifecycle scope ends,
        // so no callback reaches a finished view. A null company id throws inside flatMap, which
        // RxJava routes to onError and the error dialog.
        companyRepository.getSingle()
            .flatMap { company -> // get company attachment
                companyId = company.id!!
                attachmentsRepository.getCompanyAttachment(companyId)
            }
            // Subscribe for company attachment
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribeBy(
                onSuccess = { attachments ->
                    originalAttachments = attachments
                    attachments.forEach { attachment ->
                        when (attachment.type) {
                            CompanyAttachmentType.LICENSE -> view.showAttachment(
                                attachment.toViewModel(),
                                MyCompanyContract.AttachmentDocumentType.LICENSE
                            )
                            CompanyAttachmentType.INSURANCE -> view.showAttachment(
                                attachment.toViewModel(),
                                MyCompanyContract.AttachmentDocumentType.INSURANCE
                            )
                            // UNKNOWN attachments are logged and not shown, but they stay in
                            // originalAttachments.
                            CompanyAttachmentType.UNKNOWN -> log.e("Unknown company attachment! $attachment")
                        }
                    }
                },
                onError = {
                    log.e("Failed to load License/Insurance data!")
                    view.showErrorDialog()
                }
            )
    }

    /**
     * Builds the save Completable without subscribing to it; the caller subscribes. Worked cases:
     * an original LICENSE replaced by a picked file gives a delete and then an upload. A confirmed
     * delete of an original INSURANCE gives the delete only. A new file that was added and then
     * deleted with no original leaves no entry and makes no call.
     */
    override fun saveAttachmentChanges(): Completable {
        // With no pending edits nothing else is read, so companyId and originalAttachments need
        // not be initialized on this path.
        if (attachmentsToUpload.isEmpty()) {
            return Completable.complete()
        }

        // One delete for each pending type that has an original of that type, whether the pending
        // value is a replacement or the original itself.
        val deleteCompletables = attachmentsToUpload.keys.mapNotNull { attachmentType ->
            // Attachment might not be present if user adds a new one
            val attachment = originalAttachments.find {
                it.type.toDocumentType() == attachmentType
            } ?: return@mapNotNull null

            // The Deleted event is sent only when this delete completes; a failed delete sends
            // nothing.
            attachmentsRepository.deleteCompanyAttachment(companyId, attachment.id)
                .doOnComplete {
                    analyticsTrackingService.sendEvent(
                        Event.LicenseInsuranceEvent.Deleted(attachmentType.toEventType())
                    )
                }
        }
        // An original queued by deleteAttachmentClickConfirmed is skipped here as long as its id
        // is not negative, so it is deleted above but not uploaded again.
        val uploadCompletables = attachmentsToUpload
            .filter { it.value.id < 0 } // Only upload new Attachments, not existing ones
            .map { (documentType, attachment) ->
                attachmentsRepository.uploadCompanyAttachment(companyId, attachment)
                    .doOnComplete {
                        analyticsTrackingService.sendEvent(
                            Event.LicenseInsuranceEvent.Added(
                                documentType.toEventType(),
                                if (documentType.photo) {
                                    Event.LicenseInsuranceEvent.AttachmentType.PHOTO
                                } else {
                                    Event.LicenseInsuranceEvent.AttachmentType.ATTACHMENT
                                }
                            )
                        )
                    }
            }

        // All deletes run one after another, then all uploads run one after another. The first
        // failure ends the chain with an error, so the remaining deletes and uploads never run.
        return Completable.concat(deleteCompletables)
            .concatWith(Completable.concat(uploadCompletables))
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
    }

    /**
     * Replays the deferred action after a successful subscription.
     */
    override fun onBrareliaProEliteSubscribed(
        subscribed: Boolean,
        subscriptionTier: SaasSubscriptionTier?
    ) {
        // A cancelled or failed subscription drops the deferred action without running it.
        if (!subscribed) {
            brareliaProBlockedAction = null
            return
        }

        // A subscribed result without a tier throws IllegalStateException before the action is
        // touched.
        checkNotNull(subscriptionTier) { "tier shouldnt have been null if a user subscribed" }
        // safeInvoke receives the subscribed tier. The action is cleared right after, so a later
        // call cannot replay it.
        brareliaProBlockedAction?.safeInvoke(subscriptionTier)
        brareliaProBlockedAction = null

        // Shows the license and web section again after any successful subscription, whether or
        // not an action was pending.
        view.showLicenseAndWeb()
    }

    /**
     * Only logs the click; the link itself is not opened here.
     */
    override fun webSocialLinkClicked(link: WebLinkType) {
        analyticsTrackingService.sendEvent(
            Event.WebPresenceBIEvents.WebSocialLinkClicked(
                eventSource,
                webLinkTypeToBILinksType(link)
            )
        )
    }

    /**
     * Logs the popup view before asking the view to show the help.
     */
    override fun socialWebPresenceHelpClicked() {
        analyticsTrackingService.sendEvent(Event.WebPresenceBIEvents.WebSocialPopupViewed(eventSource))
        view.showWebPresenceHelp()
    }

    /**
     * Sends one saved event for each link with a non-blank target, and cleared links produce no
     * event. Example: a website that is set with a blank Yelp link sends a single WEBSITE event.
     */
    override fun socialLinksUpdated(socialLinkList: List<LinksItem>) {
        socialLinkList.forEach { item ->
            if (item.target.isNotBlank()) {
                analyticsTrackingService.sendEvent(
                    Event.WebPresenceBIEvents.WebSocialSaved(
                        eventSource,
                        webLinkTypeToBILinksType(item.type),
                        item.target
                    )
                )
            }
        }
    }

    /**
     * The when is exhaustive over WebLinkType, so adding a link type fails to compile until it is
     * mapped here.
     */
    private fun webLinkTypeToBILinksType(webLinkType: WebLinkType): Event.WebPresenceBIEvents.Links = when (webLinkType) {
        WebLinkType.WEBSITE -> Event.WebPresenceBIEvents.Links.WEBSITE
        WebLinkType.FACEBOOK -> Event.WebPresenceBIEvents.Links.FACEBOOK
        WebLinkType.GOOGLE -> Event.WebPresenceBIEvents.Links.GOOGLE
        WebLinkType.INSTAGRAM -> Event.WebPresenceBIEvents.Links.INSTAGRAM
        WebLinkType.YELP -> Event.WebPresenceBIEvents.Links.YELP
    }

    /**
     * Logs the invalid text as entered, together with the link type.
     */
    override fun onLinkErrorShown(linkType: WebLinkType, link: String) {
        analyticsTrackingService.sendEvent(
            Event.WebPresenceBIEvents.WebSocialLinkError(
                eventSource,
                webLinkTypeToBILinksType(linkType),
                link
            )
        )
    }

    /**
     * Uploads the picked file at once to get its URL, then only records it in attachmentsToUpload,
     * replacing any pending file of the same type; the company changes only on
     * saveAttachmentChanges. fileType is the AttachmentType constant name in lower case, e.g. PDF
     * becomes pdf. On failure nothing is queued and the error dialog is shown.
     */
    override fun addAttachmentForUpload(
        attachmentViewModel: AttachmentViewModel,
        attachmentDocumentType: MyCompanyContract.AttachmentDocumentType
    ) {
        // Upload file
        AttachmentUtils.uploadAttachment(context, attachmentViewModel)
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .bindProgressIndicators(view)
            .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribeBy(
                onSuccess = { s3url ->
                    val attachment = CompanyAttachment(
                        metadata = AttachmentMetadata(
                            fileType = attachmentViewModel.type.name.toLowerCase(),
                            fileName = attachmentViewModel.name,
                            fileSize = attachmentViewModel.size
                        ),
                        url = s3url,
                        type = attachmentDocumentType.toCompanyAttachmentType()
                    )
                    // Only save file to upload later
                    attachmentsToUpload[attachmentDocumentType] = attachment
                    view.showAttachment(attachmentViewModel, attachmentDocumentType)
                },
                onError = {
                    log.e("Failed to upload attachment w/ error: $it")
                    view.showErrorDialog()
                }
            )
    }

    /**
     * Same flow as addAttachmentForUpload, but for a content uri. It also marks the document type
     * as a photo for the save event and shows the result through showPhoto.
     */
    override fun addPhotoForUpload(uri: Uri, attachmentDocumentType: MyCompanyContract.AttachmentDocumentType) {
        val attachmentUtils = AttachmentUtils
        // The name, size and extension are read through the content resolver on the calling
        // thread, before the upload starts; the extension becomes the stored file type.
        val fileName = attachmentUtils.getFileName(context.contentResolver, uri)
        val fileSize = attachmentUtils.getFileSize(context, uri)
        val ext = attachmentUtils.getExtension(context.contentResolver, uri, fileName)

        // Upload file
        attachmentUtils.uploadAttachment(context, fileName, uri, fileSize)
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .bindProgressIndicators(view)
            .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribeBy(
                onSuccess = { s3url ->
                    val attachment = CompanyAttachment(
                        metadata = AttachmentMetadata(
                            fileType = ext,
                            fileName = fileName,
                            fileSize = fileSize
                        ),
                        url = s3url,
                        type = attachmentDocumentType.toCompanyAttachmentType()
                    )

                    attachmentDocumentType.photo = true // this is needed to send appropriate BI event upon save
                    // Only save file to upload later
                    attachmentsToUpload[attachmentDocumentType] = attachment
                    val photoAttachment = MyCompanyContract.PhotoAttachment(uri, fileName, fileSize)
                    view.showPhoto(photoAttachment, attachmentDocumentType)
                },
                onError = {
                    log.e("Failed to upload attachment w/ error: $it")
                    view.showErrorDialog()
                }
            )
    }

    /**
     * Returns whether the touch is consumed. FeatureBlocked consumes it, so the field does not
     * take the touch, and shows the intro every time. ShowIntro shows the intro once and lets the
     * touch through. Default and a null model let the touch through with no intro.
     */
    override fun onWebLinkTouch(socialLinkType: WebLinkType): Boolean {
        return when (brareliaProModel?.getBehavior(BrareliaProFeature.COMPANY_ATTACHMENTS_AND_LINKS)) {
            BrareliaProBehavior.FeatureBlocked -> {
                view.launchBrareliaProEliteIntro(Event.SaasSubscriptionEvent.Source.WEB_PRESENCE, true)
                true
            }
            BrareliaProBehavior.ShowIntro -> {
                if (!brareliaProEliteShownForWebLink) {
                    view.launchBrareliaProEliteIntro(Event.SaasSubscriptionEvent.Source.WEB_PRESENCE, false)
                    brareliaProEliteShownForWebLink = true
                }
                false
            }
            else -> {
                false
            }
        }
    }

    override fun uploadLogoButtonClicked(showTutorial: Boolean) {
        // A null model is treated as Default here.
        when (brareliaProModel?.getBehavior(BrareliaProFeature.LOGOS) ?: BrareliaProBehavior.Default){
            BrareliaProBehavior.Default -> view.showImageChooser()

            // The chooser opens first in every ShowIntro case. The intro follows only when
            // showTutorial is false and the model is outside the BRARELIA_PRO grace period.
            BrareliaProBehavior.ShowIntro -> {
                view.showImageChooser()
                // Equivalent to returning when showTutorial is true, so no intro follows in that
                // case.
                if (!showTutorial.not()) return

                brareliaProModel?.let {
                    // This return leaves uploadLogoButtonClicked, because let is inline. No intro
                    // is shown while within the BRARELIA_PRO grace period.
                    if (it.withinGracePeriod(SaasSubscriptionTier.BRARELIA_PRO)) return
                }

                launchBrareliaProIntro()
            }

            BrareliaProBehavior.FeatureBlocked -> {
                // The chooser is deferred until the user subscribes at BRARELIA_PRO or higher. See
                // onBrareliaProEliteSubscribed.
                brareliaProBlockedAction = BrareliaProBlockedAction(SaasSubscriptionTier.BRARELIA_PRO) {
                    view.showImageChooser()
                }
                // Passes true as gracePeriodElapsed for the blocked case.
                launchBrareliaProIntro(true)
            }
        }
    }

    /**
     * Same gating as uploadLogoButtonClicked, except that ShowIntro has no grace-period check
     * here: removing the logo with showTutorial false always launches the intro.
     */
    override fun removeLogoClicked(showTutorial: Boolean) {
        when (brareliaProModel?.getBehavior(BrareliaProFeature.LOGOS) ?: BrareliaProBehavior.Default) {
            BrareliaProBehavior.Default -> view.removeLogo()

            BrareliaProBehavior.ShowIntro -> {
                view.removeLogo()
                if (!showTutorial.not()) return
                launchBrareliaProIntro()
            }

            BrareliaProBehavior.FeatureBlocked -> {
                brareliaProBlockedAction = BrareliaProBlockedAction(SaasSubscriptionTier.BRARELIA_PRO) {
                    view.removeLogo()
                }
                launchBrareliaProIntro(true)
            }
        }
    }

    /**
     * Every logo intro uses the LOGO source; callers pass true only for FeatureBlocked.
     */
    private fun launchBrareliaProIntro(gracePeriodElapsed: Boolean = false) {
        view.launchBrareliaProEliteIntro(Event.SaasSubscriptionEvent.Source.LOGO, gracePeriodElapsed)
    }

    /**
     * Logs AddClicked for every behavior, including a null model, before deciding what to show.
     */
    override fun addButtonClick(attachmentDocumentType: MyCompanyContract.AttachmentDocumentType) {
        analyticsTrackingService.sendEvent(
            Event.LicenseInsuranceEvent.AddClicked(
                if (attachmentDocumentType == MyCompanyContract.AttachmentDocumentType.LICENSE) {
                    Event.LicenseInsuranceEvent.DocumentType.LICENSE
                } else {
                    Event.LicenseInsuranceEvent.DocumentType.INSURANCE
                }
            )
        )

        val source = getSourceFromAttachmentDocumentType(attachmentDocumentType)

        // There is no null-to-Default fallback here, unlike the logo handlers, so before start()
        // the click only logs.
        when (brareliaProModel?.getBehavior(BrareliaProFeature.COMPANY_ATTACHMENTS_AND_LINKS)) {
            BrareliaProBehavior.FeatureBlocked -> {
                view.launchBrareliaProEliteIntro(source, true)
                // Attachments are deferred behind the BRARELIA_ELITE tier, whereas logos use
                // BRARELIA_PRO.
                brareliaProBlockedAction = BrareliaProBlockedAction(SaasSubscriptionTier.BRARELIA_ELITE) {
                    view.showBottomSheet(attachmentDocumentType)
                }
            }

            // Requests both the intro and the bottom sheet, intro first.
            BrareliaProBehavior.ShowIntro -> {
                view.launchBrareliaProEliteIntro(source, false)
                view.showBottomSheet(attachmentDocumentType)
            }

            BrareliaProBehavior.Default -> view.showBottomSheet(attachmentDocumentType)

            null -> Unit
        }
    }

    /**
     * Queues the delete rather than performing it. If an original of this type exists, it replaces
     * any pending new file, so saving deletes it and uploads nothing. If there is none, a pending
     * new file is dropped and nothing is left to save for this type.
     */
    override fun deleteAttachmentClickConfirmed(attachmentDocumentType: MyCompanyContract.AttachmentDocumentType) {
        // Save file to upload/delete later
        val originalAttachment = originalAttachments.find {
            it.type.toDocumentType() == attachmentDocumentType
        }
        if (originalAttachment != null) {
            attachmentsToUpload[attachmentDocumentType] = originalAttachment
        } else {
            attachmentsToUpload.remove(attachmentDocumentType)
        }
        view.deleteAttachment(attachmentDocumentType)
    }

    private fun getSourceFromAttachmentDocumentType(attachmentDocumentType: MyCompanyContract.AttachmentDocumentType): Event.SaasSubscriptionEvent.Source {
        return when (attachmentDocumentType) {
            MyCompanyContract.AttachmentDocumentType.INSURANCE -> Event.SaasSubscriptionEvent.Source.INSURANCE
            MyCompanyContract.AttachmentDocumentType.LICENSE -> Event.SaasSubscriptionEvent.Source.LICENSE
        }
    }

    /**
     * Gates only the confirmation dialog; the queueing itself happens in
     * deleteAttachmentClickConfirmed.
     */
    override fun deleteAttachmentClicked(
        fileName: String,
        attachmentDocumentType: MyCompanyContract.AttachmentDocumentType
    ) {
        val source = getSourceFromAttachmentDocumentType(attachmentDocumentType)

        when (brareliaProModel?.getBehavior(BrareliaProFeature.COMPANY_ATTACHMENTS_AND_LINKS)) {
            BrareliaProBehavior.FeatureBlocked -> {
                view.launchBrareliaProEliteIntro(source, true)
                brareliaProBlockedAction = BrareliaProBlockedAction(SaasSubscriptionTier.BRARELIA_ELITE) {
                    view.showDeleteAttachmentDialog(fileName, attachmentDocumentType)
                }
            }

            // Shows the dialog first and then the intro, the reverse of the order in
            // addButtonClick.
            BrareliaProBehavior.ShowIntro -> {
                view.showDeleteAttachmentDialog(fileName, attachmentDocumentType)
                view.launchBrareliaProEliteIntro(source, false)
            }

            BrareliaProBehavior.Default -> {
                view.showDeleteAttachmentDialog(fileName, attachmentDocumentType)
            }

            null -> Unit
        }
    }

    /**
     * Logs a PHOTO add click before asking the view for a photo; addAttachmentClick does the same
     * with ATTACHMENT and the file picker.
     */
    override fun addPhotoClick(attachmentDocumentType: MyCompanyContract.AttachmentDocumentType) {
        analyticsTrackingService.sendEvent(
            Event.LicenseInsuranceEvent.AddAttachmentClicked(
                if (attachmentDocumentType == MyCompanyContract.AttachmentDocumentType.LICENSE) {
                    Event.LicenseInsuranceEvent.DocumentType.LICENSE
                } else {
                    Event.LicenseInsuranceEvent.DocumentType.INSURANCE
                },
                Event.LicenseInsuranceEvent.AttachmentType.PHOTO
            )
        )
        view.takePhoto(attachmentDocumentType)
    }

    override fun addAttachmentClick(attachmentDocumentType: MyCompanyContract.AttachmentDocumentType) {
        analyticsTrackingService.sendEvent(
            Event.LicenseInsuranceEvent.AddAttachmentClicked(
                if (attachmentDocumentType == MyCompanyContract.AttachmentDocumentType.LICENSE) {
                    Event.LicenseInsuranceEvent.DocumentType.LICENSE
                } else {
                    Event.LicenseInsuranceEvent.DocumentType.INSURANCE
                },
                Event.LicenseInsuranceEvent.AttachmentType.ATTACHMENT
            )
        )
        view.showAttachmentPicker(attachmentDocumentType)
    }

    override fun socialLicenseInsuranceHelpClicked() {
        view.showLicenseInsuranceHelp()
    }

    /**
     * Only sends the closed event; pending attachments are not touched here.
     */
    override fun onDestroyCalled() {
        analyticsTrackingService.sendEvent(Event.MyCompanyClosed)
    }
}
