/*
 * Screen where the user builds a list of photos, up to a maximum, for the caller. Photo extras
 * seed photosForUpload, and camera or gallery picks add new entries that start uploading at once
 * through PhotoUploaderUtil. photosForUpload is the mutable list the adapter mirrors: most changes
 * are followed by submitting a fresh PhotoViewModel list. Upload results are matched back to
 * entries by id. finish returns the photos only when nothing is uploading and every entry has both
 * URLs. The list and the pending camera file are carried through saved instance state.
 */
package com.valvalio.android.attachments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.fullstory.FS
import com.valvalio.android.CoreApplication
import com.valvalio.android.attachments.utils.PhotoUploaderUtil
import com.valvalio.android.attachments.utils.PhotoUtils
import com.valvalio.android.brarelia.presentation.itemtouch.SimpleItemTouchHelperCallback
import com.valvalio.android.logging.log
import com.leinardi.android.speeddial.SpeedDialActionItem
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_photos.*
import java.io.File
import java.util.Collections
import javax.inject.Inject

/**
 * The adapter gets new immutable copies rather than the mutable entries, so it can compare the old
 * snapshot with the new one. Order and ids are kept.
 */
fun List<PhotoForUpload>.toViewModel(): MutableList<PhotoViewModel> {
    return this.toList().mapTo(mutableListOf()) { photo ->
        PhotoViewModel(
            uri = photo.uri,
            description = photo.description,
            thumbUrl = photo.thumbUrl,
            fullSizeUrl = photo.fullSizeUrl,
            uploading = photo.uploading,
            id = photo.id
        )
    }
}

class PhotosActivity : AppCompatActivity(), PermissionDialogFragment.Listener {

    /**
     * bgScheduler runs the upload work. scheduler receives the results, and the result handlers
     * change photosForUpload and the adapter.
     */
    @Inject
    lateinit var bgScheduler: Scheduler

    @Inject
    lateinit var scheduler: Scheduler

    private lateinit var adapter: PhotosAdapter

    /**
     * Target file for the camera app. A new one is set for each capture request, and it is saved
     * in instance state so the capture result can still find it after the activity is recreated.
     */
    private var cameraFile: File? = null
    /**
     * Bundle.getInt returns 0 when the key is missing, so the default of 10 applies only when
     * there are no extras at all.
     */
    private val maxPhotoCount by lazy {
        intent?.extras?.getInt(EXTRA_MAX_PHOTO_COUNT) ?: DEFAULT_MAX_PHOTOS_ALLOWED
    }

    /**
     * Seeded once from the launching extras. These entries already have URLs, so they show as
     * finished. Their full size URL is parsed into the Uri that the preview uses, and each entry
     * takes a new id from the counter.
     */
    internal val photosForUpload: MutableList<PhotoForUpload> by lazy {
        val photos = intent?.extras?.getParcelableArrayList<Photo>(EXTRAS_PHOTOS)
        photos?.map {
            PhotoForUpload(
                    Uri.parse(it.fullSizeUrl),
                    it.description,
                    it.thumbUrl,
                    it.fullSizeUrl
            )
        }?.toMutableList() ?: mutableListOf()
    }

    /**
     * Chooses the empty-state texts, the limit messages and the help action. It is false when the
     * extra is absent.
     */
    private val isLineItemPhotos: Boolean by lazy {
        intent?.extras?.getBoolean(IS_LINE_ITEM_PHOTOS) ?: false
    }

    private val disposables = CompositeDisposable()

    /**
     * While any upload runs, or any entry lacks a URL, a message is shown and the activity stays
     * open. For example, with one photo uploading and one failed, only the still-uploading message
     * appears. Otherwise the photos are returned in list order.
     */
    override fun finish() {
        if (photosForUpload.any { it.uploading }) {
            MessageDialogFragment.newInstance(
                    message = this.getString(R.string.photo_still_uploading)

            ).show(supportFragmentManager, "StillUploading")
        } else if (photosForUpload.any { it.fullSizeUrl.isEmpty() || it.thumbUrl.isEmpty() }) {
            MessageDialogFragment.newInstance(
                    message = this.getString(R.string.photo_failed_upload)

            ).show(supportFragmentManager, "FailedUploading")
        } else {
            val intent = Intent()
            val photos = photosForUpload.map { Photo(
                    it.description,
                    it.thumbUrl,
                    it.fullSizeUrl)
            }.toTypedArray()
            // An empty list returns RESULT_OK with no data, which getResult turns into an empty
            // list.
            if (photos.isNotEmpty()) {
                intent.putExtra(EXTRAS_DOCUMENT_IMAGES, photos)
                setResult(Activity.RESULT_OK, intent)
            } else {
                setResult(Activity.RESULT_OK)
            }
            super.finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the entries themselves, including ids and uploading flags, so that restoring can
        // keep the ids and restart the uploads that were interrupted.
        outState.putParcelableArray(PHOTO_INSTANCE_STATE, photosForUpload.toTypedArray())
        cameraFile?.let {
            outState.putSerializable(CAPTURED_CAMERA_IMAGE, it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen before anything uses the schedulers.
        DaggerPhotosComponent.builder()
                .coreComponent(CoreApplication.coreComponent)
                .build()
                .inject(this)
        setContentView(R.layout.activity_photos)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.activity_title)
        // The adapter is built here and wired below, before the first submitList.
        adapter = PhotosAdapter(isLineItemPhotos)
        if (isLineItemPhotos) {
            emptyViewTitle.text = getString(R.string.line_item_photo_empty_list_title)
            emptyViewDescription.text = getString(R.string.line_item_photo_empty_list_details, maxPhotoCount)
        } else {
            emptyViewDescription.text = getString(R.string.photo_empty_list_details, maxPhotoCount)
        }

        // Routes the two speed dial items added below to the capture and pick flows.
        speedDialView.setOnActionSelectedListener { item ->
            when (item.id) {
                R.id.take_photo -> {
                    handleTakePhoto()
                }
                R.id.choose_photo -> {
                    handleChoosePhotoAction()
                }
            }
            false
        }

        with(speedDialView) {
            addActionItem(
                    SpeedDialActionItem.Builder(R.id.take_photo, R.drawable.take_photo)
                            .setLabel(getString(R.string.take_photo))
                            .setFabBackgroundColor(ResourcesCompat.getColor(resources, R.color.secondary, null))
                            .create()
            )

            addActionItem(
                    SpeedDialActionItem.Builder(R.id.choose_photo, R.drawable.choose_photo)
                            .setLabel(getString(R.string.choose_photo))
                            .setFabBackgroundColor(ResourcesCompat.getColor(resources, R.color.secondary, null))
                            .create()
            )
        }

        with(recyclerView) {
            layoutManager = LinearLayoutManager(this@PhotosActivity, LinearLayoutManager.VERTICAL, false)
            adapter = this@PhotosActivity.adapter
        }
        val callback = SimpleItemTouchHelperCallback(adapter, this.applicationContext,
                true,
                true
        )
        // Created before the listener because onStartDrag hands view holders to it.
        val itemTouchHelper = ItemTouchHelper(callback).apply { attachToRecyclerView(recyclerView) }

        // The index-based callbacks assume that adapter positions match photosForUpload order.
        // That holds because the adapter is only ever given a mapping of this list.
        adapter.listener = object : PhotosAdapter.Listener {
            override fun onDescriptionChange(index: Int, newDescription: String) {
                // Only the entry changes; no new list is submitted, so the row keeps showing the
                // text that was typed.
                photosForUpload[index].description = newDescription
            }

            override fun onImageClick(index: Int) {
                PhotoPreviewFragment.newInstance(photosForUpload[index].uri).show(supportFragmentManager, "Preview")
            }

            override fun onRetryClick(index: Int) {
                // Uploads the same entry again. Because it keeps its id, the result is written
                // back into this row.
                addToPhotoUploads(listOf(photosForUpload[index]))
            }

            override fun onStartDrag(viewHolder: PhotosAdapter.ViewHolder) {
                itemTouchHelper.startDrag(viewHolder)
            }

            override fun onItemDismiss(position: Int) {
                // If this entry is still uploading, its upload later finds no matching id and only
                // logs.
                photosForUpload.removeAt(position)
                adapter.submitList(photosForUpload.toViewModel())
            }

            override fun onItemMoved(fromPosition: Int, toPosition: Int) {
                // Swaps the two entries in the list and resubmits, so the list order follows the
                // drag.
                Collections.swap(photosForUpload, fromPosition, toPosition)
                adapter.submitList(photosForUpload.toViewModel())
            }

            override fun onItemCountChange(isEmpty: Boolean) {
                emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
            }
        }
        // Shows the entries seeded from the extras. onRestoreInstanceState runs after this and
        // replaces them when there is saved state.
        adapter.submitList(photosForUpload.toViewModel())
        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        val toolbar = findViewById<Toolbar>(R.id.action_bar)
        toolbar?.let {
            FS.addClass(toolbar, FS_UNMASK)
        }
        val photoContainer = findViewById<FrameLayout>(R.id.photosContainerView)
        FS.addClass(photoContainer, FS_UNMASK)
    }

    /**
     * This can be negative when the extras bring more photos than the maximum. Callers treat zero
     * or less as full.
     */
    private fun availablePhotoCount() =
            maxPhotoCount - photosForUpload.size

    /**
     * When the list is full, only a message is shown. Otherwise the camera is opened if permission
     * is held, a rationale dialog is shown if the platform asks for one, or else permission is
     * requested.
     */
    private fun handleTakePhoto() {
        if (availablePhotoCount() <= 0) {
            MessageDialogFragment.newInstance(
                    message =  if (isLineItemPhotos)
                        getString(R.string.reached_estimate_max_photos_error_line_items, maxPhotoCount)
                    else getString(R.string.reached_estimate_max_photos_error, maxPhotoCount)

            ).show(supportFragmentManager, "MaxReached")
        } else {
            // The file is chosen before the permission check, so that the grant path in
            // onRequestPermissionsResult can reuse it through getCameraFileUri.
            cameraFile =
                    File(this.applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp" + System.currentTimeMillis() + ".jpg")
            if (PhotoUtils.hasTakePhotoPermissions(this)) {
                startActivityForResult(PhotoUtils.getTakePhotoIntent(this, getCameraFileUri()), CAPTURE_PHOTO)
            } else if (PhotoUtils.shouldShowTakePhotoRationale(this)) {
                PermissionDialogFragment.newInstance(R.string.permission_dialog_title, R.string.take_photo_permission_rationale)
                        .show(supportFragmentManager, TAG_TAKE_PHOTO_PERMISSION)
            } else {
                PhotoUtils.requestTakePhotoPermissions(this, REQUEST_PERMISSIONS_TAKE_PHOTO)
            }

        }
    }

    /**
     * Needs cameraFile to be set. The FileProvider authority is the package name followed by
     * .provider.
     */
    private fun getCameraFileUri() = FileProvider.getUriForFile(this, packageName + ".provider", cameraFile!!)

    /**
     * Follows the same full-list check and the same three-way permission flow as taking a photo,
     * but opens the gallery chooser.
     */
    private fun handleChoosePhotoAction() {
        if (availablePhotoCount() <= 0) {
            MessageDialogFragment.newInstance(
                    message = if (isLineItemPhotos)
                        getString(R.string.reached_estimate_max_photos_error_line_items, maxPhotoCount)
                    else getString(R.string.reached_estimate_max_photos_error, maxPhotoCount)

            ).show(supportFragmentManager, "MaxReached")
        } else {
            if (PhotoUtils.hasChoosePhotoPermissions(this)) {
                startActivityForResult(PhotoUtils.getChoosePhotoIntent(this), PICK_PHOTOS)
            } else if (PhotoUtils.shouldShowChoosePhotoRationale(this)) {
                PermissionDialogFragment.newInstance(R.string.permission_dialog_title, R.string.choose_photo_permission_rationale)
                        .show(supportFragmentManager, TAG_CHOOSE_PHOTO_PERMISSION)
            } else {
                PhotoUtils.requestChooserPermissions(this, REQUEST_PERMISSIONS_MY_PHOTOS)
            }
        }
    }

    /**
     * The first two tags ask for permission again. The always-denied tags open the app settings
     * instead, because the system will not prompt again.
     */
    override fun onPermissionDialogPositiveClick(tag: String?) {
        when (tag) {
            TAG_TAKE_PHOTO_PERMISSION -> PhotoUtils.requestTakePhotoPermissions(this, REQUEST_PERMISSIONS_TAKE_PHOTO)
            TAG_CHOOSE_PHOTO_PERMISSION -> PhotoUtils.requestChooserPermissions(this, REQUEST_PERMISSIONS_MY_PHOTOS)
            TAG_TAKE_PHOTO_ALWAYS_DENIED -> PhotoUtils.showApplicationDetailsSettings(this)
            TAG_CHOOSE_PHOTO_ALWAYS_DENIED -> PhotoUtils.showApplicationDetailsSettings(this)
        }
    }

    /**
     * A denial for which no rationale should be shown means the user has blocked further prompts.
     * The always-denied dialog then offers the settings screen through
     * onPermissionDialogPositiveClick.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_PERMISSIONS_MY_PHOTOS -> {
                if (PhotoUtils.hasChoosePhotoPermissions(permissions, grantResults)) {
                    startActivityForResult(PhotoUtils.getChoosePhotoIntent(this), PICK_PHOTOS)
                } else if (!PhotoUtils.shouldShowChoosePhotoRationale(this)) {
                    PermissionDialogFragment.newInstance(
                            R.string.permission_dialog_title,
                            R.string.choose_photo_permission_rationale
                    ).show(supportFragmentManager, TAG_CHOOSE_PHOTO_ALWAYS_DENIED)
                }
            }
            REQUEST_PERMISSIONS_TAKE_PHOTO -> {
                if (PhotoUtils.hasTakePhotoPermissions(permissions, grantResults)) {
                    startActivityForResult(PhotoUtils.getTakePhotoIntent(this, getCameraFileUri()), CAPTURE_PHOTO)
                } else if (!PhotoUtils.shouldShowTakePhotoRationale(this)) {
                    PermissionDialogFragment.newInstance(R.string.permission_dialog_title, R.string.take_photo_permission_rationale)
                            .show(supportFragmentManager, TAG_TAKE_PHOTO_ALWAYS_DENIED)
                }
            }
        }
    }

    override fun onPermissionDialogNegativeClick(tag: String?) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // only successful results are handled: request code plus RESULT_OK
        when (requestCode + resultCode) {
            // RESULT_OK is -1, so a pick matches 99 and a capture matches 200. A cancelled result
            // (0) gives 100 or 201, which match neither case.
            PICK_PHOTOS + Activity.RESULT_OK -> {
                if (data == null) {
                    return
                } else {
                    val listOfUris = data.getListOfUris()
                    // When the selection reaches the remaining slots, a toast warns and only the
                    // first availablePhotoCount() are kept. For example, with a maximum of 10, 7
                    // photos and 5 picked, 3 are added.
                    if (listOfUris.size >= availablePhotoCount()) {
                        Toast.makeText(
                                this,

                                if (isLineItemPhotos)
                                    getString(R.string.reached_estimate_max_photos_error_line_items, maxPhotoCount)
                                else getString(R.string.reached_estimate_max_photos_error, maxPhotoCount),

                                Toast.LENGTH_LONG
                        ).show()
                    }
                    // take caps the batch at the free slots. Uploads start before the entries join
                    // the list, and the result handler finds them by id, so they must be in
                    // photosForUpload by the time it runs.
                    listOfUris
                            .take(availablePhotoCount())
                            .map { PhotoForUpload(it) }
                            .let {
                                addToPhotoUploads(it)
                                photosForUpload.addAll(it)

                                adapter.submitList(photosForUpload.toViewModel())

                                recyclerView.postDelayed({
                                    // After 200 ms, scrolls the list toward the end, where the new
                                    // entries were added.
                                    recyclerView.smoothScrollToPosition(photosForUpload.size)
                                }, 200)
                            }
                }
            }
            CAPTURE_PHOTO + Activity.RESULT_OK -> {
                var photoForUpload: PhotoForUpload? = null
                // Uses the Uri the camera app returns if there is one. Otherwise it uses the
                // FileProvider Uri of cameraFile, which needs cameraFile still set, restored from
                // state if the activity was recreated.
                val photoUri = data?.data ?: getCameraFileUri()
                photoUri?.let {
                    val newPhotoForUpload = PhotoForUpload(it)
                    photoForUpload = newPhotoForUpload
                    addToPhotoUploads(listOf(newPhotoForUpload))
                }

                photoForUpload?.let {
                    photosForUpload.add(it)
                    adapter.submitList(photosForUpload.toViewModel())
                    recyclerView.postDelayed({
                        recyclerView.smoothScrollToPosition(photosForUpload.size)
                    }, 200)
                }
            }
        }
    }

    /**
     * A multi-select result arrives as clipData and a single pick as data. Clip items without a
     * Uri are skipped, and an intent with neither gives an empty list.
     */
    private fun Intent.getListOfUris(): List<Uri> {
        val uris = mutableListOf<Uri>()
        if (this.clipData != null) {
            for (i in 0 until this.clipData!!.itemCount) {
                val uri = this.clipData!!.getItemAt(i)?.uri ?: continue
                uris.add(uri)
            }
        } else if (this.data != null) {
            val uri = this.data ?: return emptyList()
            uris.add(uri)
        }
        return uris
    }

    /**
     * Starts one upload per entry and sets the uploading flag when the upload is subscribed.
     * Results are matched by id rather than by object or index, because restored entries are new
     * objects and rows can move or be deleted while the upload runs.
     */
    private fun addToPhotoUploads(newPhotosForUpload: List<PhotoForUpload>) {
        newPhotosForUpload.forEach { photoForUpload ->
            val photoObs = PhotoUploaderUtil.uploadPhotoWithThumbnail(this, photoForUpload.uri)
                    .subscribeOn(bgScheduler)
                    .observeOn(scheduler)
                    .doOnSubscribe { photoForUpload.uploading = true }
                    .subscribe({ pair ->
                        val first = pair.first
                        // The first value becomes the thumbnail URL and the second the full size
                        // URL.
                        val second = pair.second
                        val newUploadPhotoIndex =
                                photosForUpload.indexOfFirst { it.id == photoForUpload.id }
                        if (newUploadPhotoIndex != -1) {
                            // Setting the URLs and clearing the flag makes the row show as
                            // finished and lets finish return it.
                            with(photosForUpload[newUploadPhotoIndex]) {
                                this.thumbUrl = first
                                this.fullSizeUrl = second
                                this.uploading = false
                                adapter.submitList(photosForUpload.toViewModel())
                            }
                        } else {
                            log.d("photo for upload not found. might have been deleted")
                        }
                    },
                            {
                                // Clears the flag but leaves the URLs empty, so the row shows as
                                // failed, offers retry, and finish keeps blocking.
                                log.d("Failed to upload photo: '$photoForUpload', error: '$it'")
                                val newUploadPhotoIndex =
                                        photosForUpload.indexOfFirst { it.id == photoForUpload.id }
                                if (newUploadPhotoIndex != -1) {
                                    photosForUpload[newUploadPhotoIndex]
                                            .apply {
                                                this.uploading = false
                                                adapter.submitList(photosForUpload.toViewModel())
                                            }
                                } else {
                                    log.d("photo for upload not found. might have been deleted")
                                }
                            })

            // Kept so that onDestroy can dispose of every upload still running.
            disposables.add(photoObs)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_photos, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            // Line item photos open an external FAQ page; other photos show a help dialog.
            item.itemId == R.id.action_help -> {
                if (isLineItemPhotos) {
                    startActivity(PhotoUtils.getExternalBrowserIntent(getString(R.string.faq_link_photos_activity)))
                } else {
                    MessageDialogFragment.newInstance(
                            getString(R.string.photos_help_title),
                            getString(R.string.photos_help_description)
                    ).show(supportFragmentManager, "help")
                }
                true
            }

            item.itemId == android.R.id.home -> {
                // finish may only show a message and stay open, but the keyboard is dismissed
                // either way.
                finish()
                dismissKeyboard()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun dismissKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val focusView = currentFocus
        focusView?.let { imm.hideSoftInputFromWindow(it.windowToken, 0) }
    }

    /**
     * Replaces the list taken from the extras with the saved entries. Uploads that were running
     * are restarted, because onDestroy disposed of their subscriptions. Each restored id also
     * pushes the id counter past itself.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState.getParcelableArray(PHOTO_INSTANCE_STATE)?.let {
            photosForUpload.clear()
            photosForUpload.addAll(it.map { s -> s as PhotoForUpload })
            addToPhotoUploads(photosForUpload.filter { photo -> photo.uploading })
            adapter.submitList(photosForUpload.toViewModel())
        }
        if (savedInstanceState.containsKey(CAPTURED_CAMERA_IMAGE)) {
            cameraFile = savedInstanceState.getSerializable(CAPTURED_CAMERA_IMAGE) as File
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing drops any results still pending, which is why onRestoreInstanceState restarts
        // uploads that were running.
        disposables.clear()
    }

    companion object {
        private val TAG_TAKE_PHOTO_PERMISSION = "take_photo"
        private val TAG_TAKE_PHOTO_ALWAYS_DENIED = TAG_TAKE_PHOTO_PERMISSION + "_always_denied"
        private val TAG_CHOOSE_PHOTO_PERMISSION = "choose_photo"
        private val TAG_CHOOSE_PHOTO_ALWAYS_DENIED = TAG_CHOOSE_PHOTO_PERMISSION + "_always_denied"
        private val EXTRA_MAX_PHOTO_COUNT = "extra_max_photo_count"
        private val EXTRAS_PHOTOS = "extras_photos"
        private val EXTRAS_DOCUMENT_IMAGES = "extras_document_images"
        private val IS_LINE_ITEM_PHOTOS = "is_line_item"
        private val DEFAULT_MAX_PHOTOS_ALLOWED = 10
        private val FS_UNMASK = "fs-unmask"
        /**
         * The request codes are summed with the result code in onActivityResult, so the sums for
         * RESULT_OK must not collide.
         */
        private val PICK_PHOTOS = 100
        private val CAPTURE_PHOTO = 201
        private val CAPTURED_CAMERA_IMAGE = "captured_camera_image"
        private val PHOTO_INSTANCE_STATE = "photo_instance_state"
        private val REQUEST_PERMISSIONS_TAKE_PHOTO = 1001
        private val REQUEST_PERMISSIONS_MY_PHOTOS = 999

        fun start(
            fragment: Fragment,
            requestCode: Int,
            maxPhotoCount: Int,
            photos: ArrayList<Photo>,
            isLineItemPhoto: Boolean
        ) {
            // Nothing is launched when the fragment has no context.
            fragment.context?.let {
                fragment.startActivityForResult(getIntent(it, maxPhotoCount, photos, isLineItemPhoto), requestCode)
            }
        }

        private fun getIntent(context: Context, maxPhotoCount: Int,
                              photos: ArrayList<Photo>, isLineItemPhoto: Boolean) =
            Intent(context, PhotosActivity::class.java).apply {
                putExtra(EXTRA_MAX_PHOTO_COUNT, maxPhotoCount)
                putParcelableArrayListExtra(EXTRAS_PHOTOS, photos)
                putExtra(IS_LINE_ITEM_PHOTOS, isLineItemPhoto)
            }

        /**
         * Returns an empty list when there is no data or no photo extra, as happens when finish
         * returns without photos.
         */
        fun getResult(data: Intent?) = data?.getParcelableArrayExtra(EXTRAS_DOCUMENT_IMAGES)?.mapTo(ArrayList()) {
            it as Photo
        } ?: ArrayList()
    }
}
