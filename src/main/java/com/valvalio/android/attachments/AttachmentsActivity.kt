/*
 * Lets the user pick files for a document, uploads each picked file in the background, and returns
 * the final list to the caller. A caller launches it through start, which packs the document id,
 * type, limits, allowed formats and current attachments into intent extras; the lazy fields read
 * them back on first use. Picked files go from onActivityResult through
 * uploadAttachmentsToS3Bucket, whose callbacks replace entries in attachmentsForUpload and submit
 * a fresh copy to the adapter. Swiping an item away moves it to deletedFiles when it already has
 * an id. finish returns both lists only when no item is still uploading or missing a remote URL,
 * and getResult unpacks them.
 */
package com.valvalio.android.attachments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.fullstory.FS
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.valvalio.android.attachments.utils.AttachmentUtils
import com.valvalio.android.attachments.utils.PhotoUtils
import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.itemtouch.SimpleItemTouchHelperCallback
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import javax.inject.Inject

/**
 * Implements PermissionDialogFragment.Listener so that button clicks in the permission dialogs
 * come back here, told apart by the tag each dialog was shown with.
 */
class AttachmentsActivity : AppCompatActivity(), PermissionDialogFragment.Listener {

    @Inject
    lateinit var analyticsTrackingService: AnalyticsTrackingService

    private lateinit var compositeDisposable: CompositeDisposable
    /**
     * Falls back to -1 when the extra is absent; setupViews turns -1 into null before it sends the
     * analytics event.
     */
    private val documentId by lazy { intent?.getLongExtra(EXTRA_DOCUMENT_ID, -1L) ?: -1L }
    private val documentType by lazy { intent?.getStringExtra(EXTRA_DOCUMENT_TYPE) ?: "" }
    private val maxAttachmentsCount by lazy {
        intent?.getIntExtra(EXTRA_MAX_ATTACHMENTS_COUNT, DEFAULT_MAX_ATTACHMENTS_COUNT) ?: DEFAULT_MAX_ATTACHMENTS_COUNT
    }
    private val maxFileSize by lazy {
        intent?.getLongExtra(EXTRA_MAX_FILE_SIZE, DEFAULT_MAX_FILE_SIZE) ?: DEFAULT_MAX_FILE_SIZE
    }
    /**
     * Null only when the extra is absent; getIntent always puts this list, so a launch through
     * start sets it.
     */
    private val listOfAllowableFormat: ArrayList<String>? by lazy {
        intent?.getStringArrayListExtra(EXTRA_ALLOWABLE_FILE_TYPES)
    }
    /**
     * Only items with a non-null id are added, in onItemDismiss; finish returns them under
     * EXTRA_DELETED_ATTACHMENTS.
     */
    val deletedFiles: MutableList<AttachmentViewModel> = mutableListOf()
    /**
     * Working list, seeded from the launch intent; onCreate replaces its content with saved state
     * after recreation. Each change is followed by submitList(toList()), so the adapter gets a
     * snapshot and never holds this mutable list.
     */
    internal val attachmentsForUpload: MutableList<AttachmentViewModel> by lazy {
        intent?.extras?.getParcelableArrayList<AttachmentViewModel>(EXTRA_ATTACHMENTS)?.toMutableList()
                ?: mutableListOf()
    }
    private val adapter = AttachmentsAdapter()
    private val scheduler: Scheduler by lazy { AndroidSchedulers.mainThread() }
    private val bgScheduler: Scheduler by lazy { Schedulers.io() }

    /**
     * Reached from the Up button through onOptionsItemSelected and from the default back handling;
     * returning early without super.finish keeps the activity open while the error dialog shows.
     */
    override fun finish() {
        if (attachmentsForUpload.any { it.uploading }) {
            showErrorDialog(getString(R.string.attachments_still_uploading))
            return
        }

        // An item with uploading false and a null remoteUrl is a failed upload; the user has to
        // retry it or swipe it away before leaving.
        if (attachmentsForUpload.any { it.remoteUrl == null }) {
            showErrorDialog(getString(R.string.attachment_failed_upload))
            return
        }

        // toTypedArray stores these as Parcelable arrays, which is why getResult reads them with
        // getParcelableArrayExtra rather than the ArrayList getter used for the launch extras.
        val files = attachmentsForUpload.toTypedArray()
        val deleted = deletedFiles.toTypedArray()
        val intent = Intent()
        intent.putExtra(EXTRA_ATTACHMENTS, files)
        intent.putExtra(EXTRA_DELETED_ATTACHMENTS, deleted)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before setupViews, because the add button's click handler uses
        // analyticsTrackingService.
        DaggerAttachmentsActivityComponent.builder()
                .analyticsComponent(AnalyticsComponent.component())
                .build()
                .inject(this)
        setContentView(R.layout.activity_attachments)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Created before any upload starts, because uploadAttachmentsToS3Bucket adds each
        // subscription to it.
        compositeDisposable = CompositeDisposable()
        // clear comes first so that the saved list replaces the one read from the launch intent
        // instead of being appended to it.
        savedInstanceState?.getParcelableArrayList<AttachmentViewModel>(EXTRA_ATTACHMENTS)?.let {
            attachmentsForUpload.clear()
            attachmentsForUpload.addAll(it)
        }
        savedInstanceState?.getParcelableArrayList<AttachmentViewModel>(EXTRA_DELETED_ATTACHMENTS)?.let {
            deletedFiles.addAll(it)
        }
        setupViews()
        initFullStoryViews()
        // onDestroy disposed the old instance's uploads, so items saved with uploading true would
        // never finish; they are started again here. For example, three items saved with one still
        // uploading restart only that one.
        if (savedInstanceState != null) {
            uploadAttachmentsToS3Bucket(attachmentsForUpload.filter { it.uploading })
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList(EXTRA_ATTACHMENTS, ArrayList(attachmentsForUpload))
        outState.putParcelableArrayList(EXTRA_DELETED_ATTACHMENTS, ArrayList(deletedFiles))
    }

    private fun initFullStoryViews() {
        findViewById<Toolbar>(R.id.action_bar)?.let {
            FS.addClass(it, "fs-unmask")
        }
        // Marks the toolbar, when present, and the attachments container with the fs-unmask class
        // through FS.
        FS.addClass(findViewById<FrameLayout>(R.id.attachmentsContainerView), "fs-unmask")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupViews() {
        findViewById<FloatingActionButton>(R.id.addAttachments).setOnClickListener {
            handleAddAttachment()
            analyticsTrackingService.sendEvent(
                Event.AttachmentEvent
                    .FilePickerClicked(documentType, if (documentId == -1L) null else documentId))
        }
        findViewById<RecyclerView>(R.id.recyclerView).let { recyclerView ->
            recyclerView.adapter = adapter
            // The empty view is set once here; after that the adapter reports changes through
            // onItemCountChange.
            adapter.submitList(attachmentsForUpload.toList())
            findViewById<Group>(R.id.emptyView).visibility = if (attachmentsForUpload.isEmpty()) View.VISIBLE else View.GONE

            val touchHelperCallback = SimpleItemTouchHelperCallback(adapter, this@AttachmentsActivity.applicationContext, true, false)
            val touchHelper = ItemTouchHelper(touchHelperCallback)
            touchHelper.attachToRecyclerView(recyclerView)

            adapter.listener = object : AttachmentsAdapter.Listener {
                // Starts a new upload of that item as it stands; the uploading flag is not set
                // back to true here.
                override fun onRetryClick(position: Int) {
                    uploadAttachmentsToS3Bucket(listOf(attachmentsForUpload[position]))
                }

                // Removes by adapter position, so the position has to match attachmentsForUpload,
                // which holds as long as each change to the list is followed by submitList.
                override fun onItemDismiss(position: Int) {
                    val deletedFile = attachmentsForUpload.removeAt(position)
                    if (deletedFile.id != null) {
                        deletedFiles.add(deletedFile)
                    }
                    adapter.submitList(attachmentsForUpload.toList())
                }

                override fun onItemCountChange(isEmpty: Boolean) {
                    findViewById<Group>(R.id.emptyView).visibility = if (isEmpty) View.VISIBLE else View.GONE
                }

                override fun onImageClick(position: Int) {
                }
            }
        }
    }

    private fun handleAddAttachment() {
        // The count of existing attachments is checked before the picker opens.
        // getAttachmentForActivityResult also receives the remaining room for multi-select picks.
        if (attachmentsForUpload.size >= maxAttachmentsCount) {
            // The limit is formatted into the message, for example 10 in the default case.
            val errorMessage = getString(R.string.reached_max_attachments_error, maxAttachmentsCount)
            showErrorDialog(errorMessage)
        } else {
            // Three paths: with permission the picker opens at once; if a rationale should be
            // shown, a dialog tagged "pick_file" asks first; otherwise the system permission
            // prompt is shown directly.
            if (AttachmentUtils.hasStoragePermissions(this)) {
                startActivityForResult(AttachmentUtils.getChooseAttachmentIntent(this), REQUEST_CODE_PICK_FILE)
            } else if (AttachmentUtils.shouldShowStoragePermissionsRationale(this)) {
                PermissionDialogFragment.newInstance(
                    R.string.permission_dialog_title,
                    R.string.pick_files_permission_rationale
                ).show(supportFragmentManager, "pick_file")
            } else {
                AttachmentUtils.requestStoragePermissions(this, REQUEST_CODE_STORAGE_PERMISSIONS)
            }
        }
    }

    /**
     * Only successful picks from REQUEST_CODE_PICK_FILE are handled; a cancelled picker or a null
     * intent leaves the list unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == REQUEST_CODE_PICK_FILE && resultCode == Activity.RESULT_OK) {
            intent?.let { it ->
                val attachmentsWithError = AttachmentUtils.getAttachmentForActivityResult(
                    activity = this,
                    data = it,
                    maxAttachmentsCount = maxAttachmentsCount - attachmentsForUpload.size,
                    listOfAllowableFormat = listOfAllowableFormat!!,
                    maxAttachmentFileSize = maxFileSize
                )

                val attachmentViewModels = mutableListOf<AttachmentViewModel>()

                attachmentsWithError.forEach { filePair ->
                    var model: AttachmentViewModel? = filePair.first
                    val error = filePair.second
                    // A file that comes with an error is logged, shown in a dialog and dropped, so
                    // one bad file does not stop the others from being added.
                    if (error != null) {
                        Timber.e("Failed on attachment: $model, w/ error: $error")
                        model = null
                        showErrorDialog(error)
                    }
                    if (model != null) {
                        attachmentViewModels.add(model)
                    }
                }

                // Uploads start before addAll, but observeOn(scheduler) posts the callbacks to the
                // main thread after this method returns, so by then the models are already in
                // attachmentsForUpload for indexOf to find.
                uploadAttachmentsToS3Bucket(attachmentViewModels)
                attachmentsForUpload.addAll(attachmentViewModels)
                adapter.submitList(attachmentsForUpload.toList())
            }
        }
    }

    private fun showErrorDialog(txt: String) {
        MessageDialogFragment.newInstance(message = txt).show(supportFragmentManager, "error")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_STORAGE_PERMISSIONS) {
            // If the grant succeeds, the picker opens right away. If it is denied and no rationale
            // is to be shown any more, a dialog tagged "pick_file_always_denied" is shown; its
            // positive button opens the app's settings.
            if (AttachmentUtils.hasStoragePermissions(permissions, grantResults)) {
                startActivityForResult(AttachmentUtils.getChooseAttachmentIntent(this), REQUEST_CODE_PICK_FILE)
            } else if (!AttachmentUtils.shouldShowStoragePermissionsRationale(this)) {
                PermissionDialogFragment.newInstance(
                    R.string.permission_dialog_title,
                    R.string.pick_files_permission_rationale
                ).show(supportFragmentManager, "pick_file_always_denied")
            }
        }
    }

    /**
     * Routes by the tag the dialog was shown with; any other tag, including null, does nothing.
     */
    override fun onPermissionDialogPositiveClick(tag: String?) {
        when (tag) {
            "pick_file_always_denied" -> PhotoUtils.showApplicationDetailsSettings(this)
            "pick_file" -> AttachmentUtils.requestStoragePermissions(this, REQUEST_CODE_STORAGE_PERMISSIONS)
        }
    }

    /**
     * Starts one independent Single per attachment. The doOn callbacks update the list on the main
     * thread, and the subscribe callbacks then push the changed snapshot to the adapter for both
     * success and failure.
     */
    private fun uploadAttachmentsToS3Bucket(attachmentViewModels: List<AttachmentViewModel>) {
        attachmentViewModels.forEach { attachment ->
            val disp = AttachmentUtils.uploadAttachment(this, attachment)
                .subscribeOn(bgScheduler)
                .observeOn(scheduler)
                .doOnSuccess { remoteUrl ->
                    val index = attachmentsForUpload.indexOf(attachment)
                    // The index is -1 when the item was swiped away during the upload; the result
                    // is then ignored.
                    if (index >= 0) {
                        // The entry is replaced with a copy rather than changed in place, so the
                        // snapshot already held by the adapter stays as it was and submitList can
                        // see the difference.
                        attachmentsForUpload[index] = attachmentsForUpload[index].copy(remoteUrl = remoteUrl, uploading = false)
                    }
                }
                .doOnError {
                    val index = attachmentsForUpload.indexOf(attachment)
                    if (index >= 0) {
                        attachmentsForUpload[index] = attachmentsForUpload[index].copy(uploading = false)
                    }
                }
                .subscribe(
                    {
                        adapter.submitList(attachmentsForUpload.toList())
                    },
                    { t: Throwable ->
                        Timber.e("aws error: ${t.localizedMessage}")
                        adapter.submitList(attachmentsForUpload.toList())
                    }
                )
            compositeDisposable.add(disp)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels all running uploads; if the activity is recreated, onCreate restarts the ones
        // saved as uploading.
        compositeDisposable.dispose()
    }

    override fun onPermissionDialogNegativeClick(tag: String?) {}

    companion object {
        private const val EXTRA_DOCUMENT_ID = "doc_id"
        private const val EXTRA_DOCUMENT_TYPE = "doc_type"
        private const val EXTRA_MAX_ATTACHMENTS_COUNT = "extra_max_attachments_count"
        private const val EXTRA_MAX_FILE_SIZE = "extra_max_file_size"
        private const val EXTRA_ATTACHMENTS = "extra_attachments"
        private const val EXTRA_DELETED_ATTACHMENTS = "deleted_attachments"
        private const val EXTRA_ALLOWABLE_FILE_TYPES = "extra_allowable_file_types"
        private const val DEFAULT_MAX_ATTACHMENTS_COUNT = 10
        // 25 MB
        private const val DEFAULT_MAX_FILE_SIZE = 26214400L
        private const val REQUEST_CODE_PICK_FILE = 911
        private const val REQUEST_CODE_STORAGE_PERMISSIONS = 1971

        /**
         * Launches through the fragment so the result goes to its onActivityResult with the
         * caller's requestCode; the caller reads that result with getResult.
         */
        fun start(documentId: Long,
                  documentType: String,
                  fragment: Fragment,
                  requestCode: Int,
                  maxAttachmentsCount: Int,
                  maxFileSize: Long,
                  listOfAllowableFileTypes: List<String>,
                  attachmentViewModels: ArrayList<AttachmentViewModel>
        ) {
            fragment.startActivityForResult(
                getIntent(
                    documentId,
                    documentType,
                    fragment.requireContext(),
                    maxAttachmentsCount,
                    listOfAllowableFileTypes,
                    maxFileSize,
                    attachmentViewModels
                ),
                requestCode
            )
        }

        private fun getIntent(documentId: Long,
                              documentType: String,
                              context: Context,
                              maxAttachmentsCount: Int,
                              listOfAllowableFileTypes: List<String>,
                              maxFileSize: Long,
                              attachmentViewModels: ArrayList<AttachmentViewModel>
        ): Intent {
            return Intent(context, AttachmentsActivity::class.java)
                .putExtra(EXTRA_DOCUMENT_ID, documentId)
                .putExtra(EXTRA_DOCUMENT_TYPE, documentType)
                .putExtra(EXTRA_MAX_ATTACHMENTS_COUNT, maxAttachmentsCount)
                .putExtra(EXTRA_MAX_FILE_SIZE, maxFileSize)
                .putParcelableArrayListExtra(EXTRA_ATTACHMENTS, attachmentViewModels)
                .putStringArrayListExtra(EXTRA_ALLOWABLE_FILE_TYPES, ArrayList(listOfAllowableFileTypes))
        }

        /**
         * Returns two empty lists when data is null, for example when the activity ended without
         * going through the overridden finish. Otherwise the first list holds the kept attachments
         * and the second the removed ones that had ids.
         */
        fun getResult(data: Intent?): Pair<ArrayList<AttachmentViewModel>, ArrayList<AttachmentViewModel>> {
            if (data == null) {
                return Pair(ArrayList(), ArrayList())
            }
            val attachments =
                data.getParcelableArrayExtra(EXTRA_ATTACHMENTS)!!.map { it as AttachmentViewModel }.toCollection(ArrayList())
            val deleted =
                data.getParcelableArrayExtra(EXTRA_DELETED_ATTACHMENTS)!!.map { it as AttachmentViewModel }.toCollection(ArrayList())
            return Pair(attachments, deleted)
        }
    }
}
