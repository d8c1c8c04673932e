/*
 * Handles storage permissions, the system file picker and uploads for attachments. A caller checks
 * or requests permission, starts getChooseAttachmentIntent, and passes the result to
 * getAttachmentForActivityResult, which reads each file's name, size and extension through the
 * content resolver. The chosen models are later sent with uploadAttachment. STORAGE_PERMISSIONS is
 * fixed once from the SDK level and shared by every permission helper, and PhotoUtils reuses
 * allGranted.
 */
package com.valvalio.android.attachments.utils

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.valvalio.android.attachments.AttachmentType
import com.valvalio.android.attachments.AttachmentViewModel
import com.valvalio.android.attachments.R
import com.valvalio.s3.Bucket
import com.valvalio.s3.FileUploader
import io.reactivex.Single
import java.util.Locale

/**
 * Picking files from storage and uploading them as document attachments.
 */
object AttachmentUtils {
    // from API 33 the storage permission (declared up to 32) is not granted, and the picker needs none
    private val STORAGE_PERMISSIONS = if (Build.VERSION.SDK_INT >= 33) emptyArray<String>() else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

    /**
     * On API 33 and later the array is empty, and all() on an empty array is true, so this check
     * passes there.
     */
    fun hasStoragePermissions(context: Context): Boolean =
        STORAGE_PERMISSIONS.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    fun hasStoragePermissions(permissions: Array<out String>, grantResults: IntArray): Boolean =
        allGranted(STORAGE_PERMISSIONS, permissions, grantResults)

    /**
     * On API 33 and later the array is empty, and any() then returns false.
     */
    fun shouldShowStoragePermissionsRationale(activity: Activity): Boolean =
        STORAGE_PERMISSIONS.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }

    fun shouldShowStoragePermissionsRationale(fragment: Fragment): Boolean =
        STORAGE_PERMISSIONS.any { fragment.shouldShowRequestPermissionRationale(it) }

    fun requestStoragePermissions(activity: Activity, requestCode: Int) =
        ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, requestCode)

    fun requestStoragePermissions(fragment: Fragment, requestCode: Int) =
        fragment.requestPermissions(STORAGE_PERMISSIONS, requestCode)

    /**
     * Any MIME type is offered, but only openable content is listed, so each returned URI can be
     * read with openInputStream.
     */
    fun getChooseAttachmentIntent(context: Context, allowMultiple: Boolean = true): Intent =
        Intent.createChooser(
            Intent(Intent.ACTION_GET_CONTENT)
                .setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple),
            context.getString(R.string.add_attachments)
        )

    /**
     * One pair per picked file: its model, ready for upload, or the reason it can't be attached.
     * Files past maxAttachmentsCount are left out.
     */
    fun getAttachmentForActivityResult(
        activity: Context,
        data: Intent,
        maxAttachmentsCount: Int,
        listOfAllowableFormat: List<String>,
        maxAttachmentFileSize: Long
    ): List<Pair<AttachmentViewModel?, String?>> {
        // Several picks arrive in clipData and a single pick arrives in data. Items without a URI
        // are dropped, and with neither source the list is empty.
        val uris = data.clipData?.let { clip -> (0 until clip.itemCount).mapNotNull { clip.getItemAt(it).uri } }
            ?: listOfNotNull(data.data)
        // The limit is applied before validation, so rejected files still count toward
        // maxAttachmentsCount. Format is checked before size, so a file that fails both reports
        // only the format error.
        return uris.take(maxAttachmentsCount).map { uri ->
            val name = getFileName(activity.contentResolver, uri)
            val size = getFileSize(activity, uri)
            val extension = getExtension(activity.contentResolver, uri, name)
            when {
                !listOfAllowableFormat.contains(extension) ->
                    null to activity.getString(R.string.attachment_error_unsupported_format, name)
                // An unknown size is 0 and passes any non-negative limit. The message shows whole
                // megabytes, so a limit of 10485760 bytes shows as 10.
                size > maxAttachmentFileSize ->
                    null to activity.getString(R.string.attachment_error_too_large, name, maxAttachmentFileSize / (1024 * 1024))
                else -> AttachmentViewModel(name, AttachmentType.from(extension), size, uri, uploading = true) to null
            }
        }
    }

    /** Uploads the attachment's content and emits its public URL. */
    fun uploadAttachment(context: Context, attachment: AttachmentViewModel): Single<String> =
        attachment.uri?.let { uploadAttachment(context, attachment.name, it, attachment.size) }
            ?: Single.error(IllegalArgumentException("Attachment ${attachment.name} has no content to upload."))

    /**
     * defer opens a stream only when the Single is subscribed, so each subscription gets its own
     * stream, and doFinally closes it on success, error or disposal. If no stream can be opened,
     * the Single fails with IllegalStateException.
     */
    fun uploadAttachment(context: Context, fileName: String, uri: Uri, fileSize: Long): Single<String> =
        Single.defer {
            val input = context.contentResolver.openInputStream(uri) ?: throw IllegalStateException("Could not open $fileName.")
            FileUploader.Singleton.getInstance(context)
                .uploadFromInputStream(fileName, uri, Bucket.getAttachmentBucketBasedOnBuild(), input, fileSize)
                .doFinally { input.close() }
        }

    /** The name the content provider shows for the file, else the last path segment. */
    fun getFileName(contentResolver: ContentResolver, uri: Uri): String =
        contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        } ?: uri.lastPathSegment ?: ""

    /** The size in bytes the content provider reports, or 0 when it doesn't know. */
    fun getFileSize(context: Context, uri: Uri): Long =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
        } ?: 0L

    /** Lowercase, from the file name, else from the content's MIME type. */
    fun getExtension(contentResolver: ContentResolver, uri: Uri, fileName: String): String =
        fileName.substringAfterLast('.', "").ifEmpty {
            // This branch runs when the name has no dot or ends in one. For example, "report.PDF"
            // gives "pdf", and "a.tar.gz" gives "gz".
            MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri)) ?: ""
        }.toLowerCase(Locale.ROOT)

    /**
     * Finds each wanted permission by its index in the result arrays. A permission that is absent,
     * a grantResults array that is too short, or a denial each give false. For example, wanted
     * [CAMERA] with results [PERMISSION_DENIED] gives false.
     */
    internal fun allGranted(wanted: Array<String>, permissions: Array<out String>, grantResults: IntArray): Boolean =
        wanted.all { permission ->
            val index = permissions.indexOf(permission)
            index >= 0 && grantResults.getOrNull(index) == PackageManager.PERMISSION_GRANTED
        }
}
