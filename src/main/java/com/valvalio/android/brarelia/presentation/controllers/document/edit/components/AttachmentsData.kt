/*
 * Carries a document's attachment edits, the attachments kept and those deleted, as document edit
 * data that can travel in a Parcel. writeToParcel writes each list as a count followed by its
 * items, and CREATOR reads them back in exactly that order, so the two sides must change together.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components

import android.os.Parcel
import android.os.Parcelable

import com.valvalio.android.attachments.AttachmentViewModel
import com.valvalio.android.changeorders.DocumentEditData

data class AttachmentsData(
    val attachmentsToKeep: List<AttachmentViewModel>,
    val deletedAttachmentViewModels: List<AttachmentViewModel>
) : DocumentEditData, Parcelable {
    override fun describeContents(): Int = 0

    /**
     * For two kept attachments and one deleted, the output is 2, item, item, 1, item; an empty
     * list writes only its count, 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(attachmentsToKeep.size)
            attachmentsToKeep.forEach {
                writeParcelable(it, flags)
            }
            writeInt(deletedAttachmentViewModels.size)
            deletedAttachmentViewModels.forEach {
                writeParcelable(it, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AttachmentsData> = object : Parcelable.Creator<AttachmentsData> {
            override fun createFromParcel(parcel: Parcel): AttachmentsData {
                val attachmentsToKeep = mutableListOf<AttachmentViewModel>()
                val attachmentsToKeepSize = parcel.readInt()
                repeat(attachmentsToKeepSize) {
                    // The non-null assertion throws if an item reads back as null; this class's
                    // class loader is passed so the item class can be loaded.
                    attachmentsToKeep += parcel.readParcelable<AttachmentViewModel>(AttachmentsData::class.java.classLoader)!!
                }

                val deletedAttachments = mutableListOf<AttachmentViewModel>()
                val deletedAttachmentsSize = parcel.readInt()
                repeat(deletedAttachmentsSize) {
                    deletedAttachments += parcel.readParcelable<AttachmentViewModel>(AttachmentsData::class.java.classLoader)!!
                }

                return AttachmentsData(attachmentsToKeep, deletedAttachments)
            }

            // Returns an array with every slot null, ready to be filled by the caller.
            override fun newArray(size: Int): Array<AttachmentsData?> = arrayOfNulls(size)
        }
    }
}
