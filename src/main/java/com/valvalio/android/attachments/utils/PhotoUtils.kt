/*
 * Holds the permission checks and intents for taking photos with the camera and for picking
 * images, and copies picked images into temporary files. The camera and the gallery each have
 * their own permission array, fixed once from the SDK level. Their result checks reuse
 * AttachmentUtils.allGranted. In the gallery flow, getChoosePhotoIntent runs first, then
 * localImageFileFromChooseImageResult, whose Single reads and copies the images only when it is
 * subscribed.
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
import android.provider.MediaStore
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import io.reactivex.Single
import java.io.File

/**
 * Taking photos with the camera and choosing them from the gallery.
 */
object PhotoUtils {
    private val TAKE_PHOTO_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
    // from API 33 the storage permission (declared up to 32) gives way to the media one
    private val CHOOSE_PHOTO_PERMISSIONS = arrayOf(if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE)

    fun hasTakePhotoPermissions(context: Context): Boolean = granted(context, TAKE_PHOTO_PERMISSIONS)

    fun hasTakePhotoPermissions(permissions: Array<out String>, grantResults: IntArray): Boolean =
        AttachmentUtils.allGranted(TAKE_PHOTO_PERMISSIONS, permissions, grantResults)

    fun shouldShowTakePhotoRationale(activity: Activity): Boolean =
        TAKE_PHOTO_PERMISSIONS.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }

    fun shouldShowTakePhotoRationale(fragment: Fragment): Boolean =
        TAKE_PHOTO_PERMISSIONS.any { fragment.shouldShowRequestPermissionRationale(it) }

    fun requestTakePhotoPermissions(activity: Activity, requestCode: Int) =
        ActivityCompat.requestPermissions(activity, TAKE_PHOTO_PERMISSIONS, requestCode)

    fun requestTakePhotoPermissions(fragment: Fragment, requestCode: Int) =
        fragment.requestPermissions(TAKE_PHOTO_PERMISSIONS, requestCode)

    /** The camera writes the photo to outputUri, which must be a content URI this app grants. */
    fun getTakePhotoIntent(context: Context, outputUri: Uri): Intent =
        Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)

    fun hasChoosePhotoPermissions(context: Context): Boolean = granted(context, CHOOSE_PHOTO_PERMISSIONS)

    fun hasChoosePhotoPermissions(permissions: Array<out String>, grantResults: IntArray): Boolean =
        AttachmentUtils.allGranted(CHOOSE_PHOTO_PERMISSIONS, permissions, grantResults)

    fun shouldShowChoosePhotoRationale(activity: Activity): Boolean =
        CHOOSE_PHOTO_PERMISSIONS.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }

    fun requestChooserPermissions(activity: Activity, requestCode: Int) =
        ActivityCompat.requestPermissions(activity, CHOOSE_PHOTO_PERMISSIONS, requestCode)

    /** Several photos may be chosen; they come back in the result's clip data. */
    fun getChoosePhotoIntent(context: Context): Intent =
        buildChooseImageIntent().putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

    /**
     * Used on its own, this intent leaves EXTRA_ALLOW_MULTIPLE unset; getChoosePhotoIntent adds
     * that extra on top of it.
     */
    fun buildChooseImageIntent(): Intent =
        Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)

    /** Copies each chosen image into a local temporary file. */
    fun localImageFileFromChooseImageResult(contentResolver: ContentResolver, data: Intent): Single<List<File>> =
        Single.fromCallable {
            // Collects URIs the same way as AttachmentUtils: from clipData for several picks, or
            // from data for one.
            val uris = data.clipData?.let { clip -> (0 until clip.itemCount).mapNotNull { clip.getItemAt(it).uri } }
                ?: listOfNotNull(data.data)
            // An empty pick fails the Single with IllegalArgumentException instead of emitting an
            // empty list.
            if (uris.isEmpty()) throw IllegalArgumentException("No image was chosen.")
            uris.map { uri ->
                val file = File.createTempFile("chosen-image", ".jpg")
                // A stream that cannot be opened fails the whole Single with
                // IllegalStateException, and files copied before it are not emitted.
                val input = contentResolver.openInputStream(uri) ?: throw IllegalStateException("Could not open $uri.")
                // use closes both streams, even when the copy throws.
                input.use { source -> file.outputStream().use { source.copyTo(it) } }
                file
            }
        }

    /**
     * Opens this app's page in the system settings, where the user can change its permissions.
     */
    fun showApplicationDetailsSettings(activity: Activity) {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }

    /**
     * Uri.parse accepts any string without checking it, so a malformed URL only shows up when the
     * intent is started.
     */
    fun getExternalBrowserIntent(url: String): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    /**
     * Returns true for an empty array, since all() finds nothing to reject.
     */
    private fun granted(context: Context, permissions: Array<String>): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
}
