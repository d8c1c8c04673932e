/*
 * Defines the presenter-view contract for the company settings screen. The view forwards user
 * actions to Presenter: logo, photo, attachment, social link and help events. Presenter drives
 * View back through pickers, dialogs, help screens and progress. Attachments are handled per
 * AttachmentDocumentType, which maps each of its two values to the domain attachment type and the
 * analytics document type.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.mycompany

import android.net.Uri
import com.valvalio.android.attachments.AttachmentViewModel
import com.valvalio.android.brarelia.domain.document.attachment.model.CompanyAttachmentType
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.domain.sociallinks.data.LinksItem
import com.valvalio.android.brarelia.domain.sociallinks.data.WebLinkType
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.ProgressView
import io.reactivex.Completable

interface MyCompanyContract {

    interface Presenter {
        fun onDestroyCalled()

        fun start()

        fun onBrareliaProEliteSubscribed(isSubscribed: Boolean, tier: SaasSubscriptionTier?)

        fun removeLogoClicked(isNotSubscribed: Boolean)

        fun uploadLogoButtonClicked(isNotSubscribed: Boolean)

        fun addPhotoForUpload(photo: Uri, selectedType: AttachmentDocumentType)

        fun addPhotoClick(selectedType: AttachmentDocumentType)

        fun addAttachmentForUpload(attachmentViewModel: AttachmentViewModel, selectedType: AttachmentDocumentType)

        /**
         * Returns a Completable, so the caller learns through completion or error whether saving
         * the pending attachment changes worked.
         */
        fun saveAttachmentChanges(): Completable

        fun socialLinksUpdated(socialLinkList: List<LinksItem>)

        fun socialLicenseInsuranceHelpClicked()

        fun socialWebPresenceHelpClicked()

        fun onLinkErrorShown(linkType: WebLinkType, link: String)

        fun deleteAttachmentClicked(attachmentDisplayName: String, selectedType: AttachmentDocumentType)

        fun addAttachmentClick(selectedType: AttachmentDocumentType)

        fun deleteAttachmentClickConfirmed(selectedType: AttachmentDocumentType)

        fun onWebLinkTouch(socialLinkType: WebLinkType): Boolean
        fun addButtonClick(selectedType: AttachmentDocumentType)

        fun webSocialLinkClicked(type: WebLinkType)
    }

    /**
     * Extends ProgressView, so each implementation must also provide ProgressView's members.
     */
    interface View : ProgressView {
        fun launchBrareliaProEliteIntro(querySource: Event.SaasSubscriptionEvent.Source, userSubscribedElite: Boolean)
        fun takePhoto(selectedType: AttachmentDocumentType)
        fun showImageChooser()
        fun showBottomSheet(selectedType: AttachmentDocumentType)
        fun showAttachmentPicker(selectedType: AttachmentDocumentType)
        fun showAttachment(viewModel: AttachmentViewModel, selectedType: AttachmentDocumentType)
        fun showPhoto(photoAttachment: PhotoAttachment, type: AttachmentDocumentType)
        fun scrollToBottom()
        fun removeLogo()
        fun showLicenseInsuranceHelp()
        fun showWebPresenceHelp()
        /**
         * error defaults to null, so callers may omit it. Overriding functions cannot redeclare
         * the default, so implementations receive null when it is left out.
         */
        fun showErrorDialog(error: String? = null)
        fun showLicenseAndWeb()
        fun deleteAttachment(selectedType: AttachmentDocumentType)
        fun showDeleteAttachmentDialog(attachmentDisplayName: String, selectedType: AttachmentDocumentType)
    }

    /**
     * The fields take part in equals and hashCode, so photos with the same uri, name and size
     * compare equal.
     */
    data class PhotoAttachment(
        val uri: Uri,
        val fileName: String,
        val fileSize: Long
    )

    /**
     * photo is a var on an enum constant, so it is shared state for the whole process: setting it
     * on LICENSE changes what every holder of LICENSE sees.
     */
    enum class AttachmentDocumentType(private val requestCode: Int, var photo: Boolean = false) {
        INSURANCE(284),
        LICENSE(193);

        /**
         * Both when expressions are exhaustive over the two constants, so a new constant will not
         * compile until it gets a branch here.
         */
        fun toCompanyAttachmentType() = when (this) {
            INSURANCE -> CompanyAttachmentType.INSURANCE
            LICENSE -> CompanyAttachmentType.LICENSE
        }

        fun toEventType() = when (this) {
            INSURANCE -> Event.LicenseInsuranceEvent.DocumentType.INSURANCE
            LICENSE -> Event.LicenseInsuranceEvent.DocumentType.LICENSE
        }
    }
}
