/*
 * Shows a document preview, either as a local PDF rendered by PDFView or as a page loaded in a
 * WebView, and implements the contract's view by turning presenter calls into navigation, dialogs,
 * toasts and menu updates. Fragment arguments supply the document id and number. onViewCreated
 * reads them, gives the preview type to the presenter before calling init, then wires the speed
 * dial, the retry button and throttled menu clicks. Screens started with Request ordinals or the
 * two request codes report back through onActivityResult. That method forwards the outcome to the
 * presenter and, for most results, sets RESULT_DOCUMENT_CHANGED on the host activity.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import com.valvalio.android.logging.log
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.fullstory.instrumentation.InstrumentInjector
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnRenderListener
import com.github.barteksc.pdfviewer.util.Constants
import com.valvalio.android.brarelia.ApplicationError
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.Severity
import com.valvalio.android.brarelia.application.platform.PrintService
import com.valvalio.android.brarelia.domain.document.DocumentDisplayOptions
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.ActivityResult
import com.valvalio.android.brarelia.presentation.equals
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.document.DisplayOptionsEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.SignatureClearDialog
import com.valvalio.android.brarelia.presentation.controllers.document.edit.DocumentEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.share.email.DocumentEmailFragment
import com.valvalio.android.brarelia.presentation.controllers.document.share.sms.DocumentSmsFragment
import com.valvalio.android.brarelia.presentation.controllers.document.workorder.WorkOrderActivity
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.QuickbooksSyncActivity
import com.valvalio.android.brarelia.presentation.dialog.MessageDialogFragment
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerContainerView
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerContract
import com.valvalio.android.brarelia.presentation.views.ContentContainer
import com.valvalio.android.brarelia.presentation.views.ErrorView
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.brarelia.utils.closeFragment
import com.valvalio.android.brarelia.utils.forceDismissKeyboard
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.valvalio.android.brarelia.utils.toPx
import com.valvalio.android.brarelia.utils.TooltipManager
import com.valvalio.android.navigation.NavigationAction
import com.leinardi.android.speeddial.SpeedDialActionItem
import com.leinardi.android.speeddial.SpeedDialView
import com.uber.autodispose.AutoDispose
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import it.sephiroth.android.library.tooltip.Tooltip
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject

// Looks for the toolbar's overflow button by its class name
private fun ViewGroup.findOverflow(): View? {
    // Walks the children in order, looking for a match and descending into nested groups.
    val count = childCount
    for (index in 0 until count) {
        val view = getChildAt(index)
        // The match depends on the internal class name of the toolbar's overflow button. If no
        // child matches, the error is logged and null is returned.
        if (view.javaClass.simpleName == "OverflowMenuButton") {
            return view
        } else if (view is ViewGroup) {
            return view.findOverflow()
        }
    }

    log.e("Overflow not found in menu")
    return null
}

/**
 * Unlocks the screen orientation. The change is posted to the main looper, so it runs after the
 * current callback, and nothing is posted when the orientation is already unspecified.
 */
private fun Activity.requestUnspecifiedOrientation() {
    if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
        Handler(mainLooper).post {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }
}

/**
 * These keys serve as fragment arguments and also as extras read from the edit screen's result.
 */
private const val DOCUMENT_ID = "DOCUMENT_ID"
private const val DOCUMENT_NUMBER = "DOCUMENT_NUMBER"
private const val DOCUMENT_PREVIEW_TYPE = "DOCUMENT_PREVIEW_TYPE"
/**
 * The extra under which the display-options screen returns its chosen options.
 */
private const val DISPLAY_OPTIONS = "display_options"
private const val SECTIONS_EXIT_DIALOG_TAG = "sections_exit_dialog"

/**
 * These sit well above the Request ordinals, which run from 0 to 7, so the two kinds of request
 * code cannot collide in onActivityResult.
 */
private const val REQUEST_CODE_BRARELIA_PRO_ELITE = 501
private const val REQUEST_CODE_QUICKBOOKS_SETTINGS = 671

// Result passed back to the hosting activity when the document was changed here
private const val RESULT_DOCUMENT_CHANGED = 2

/**
 * Subclasses supply title, bannerPresenter and deleteDocumentConfirmationStringRes, plus the
 * contract's documentType and speedDialItems. Several contract methods are final here.
 */
abstract class DocumentPreviewFragment :
    Fragment(),
    DocumentPreviewContract.View {

    /**
     * Ordinals serve as request codes, for example SetDisplayOptions = 0, EditDocument = 1 and
     * SendSms = 7. Reordering the values changes the codes that are sent and matched.
     */
    enum class Request {
        SetDisplayOptions,
        EditDocument,
        EmailDocument,
        SignDocument,
        Print,
        PaymentList,
        ClearSignatures,
        SendSms,
    }

    /**
     * Used as the activity title, the print job title, the clipboard label and the email subject.
     */
    protected abstract val title : String
    protected abstract val bannerPresenter : BannerContract.Presenter

    /**
     * Bundle.getLong returns 0 for a missing key, so the error fires only when the arguments
     * bundle itself is null.
     */
    protected val originalDocumentId: Long by lazy {
        arguments?.getLong(DOCUMENT_ID) ?: error("originalDocumentId shouldnt be null")
    }
    /**
     * Set from originalDocumentNumber in onViewCreated. It is replaced when the edit screen
     * returns a new number, and only this class can write it.
     */
    protected var documentNumber: String? = null
        private set

    /**
     * Throws when there are no arguments or when the number key is missing, because getString
     * returns null in both cases.
     */
    protected val originalDocumentNumber: String by lazy {
        arguments?.getString(DOCUMENT_NUMBER)
            ?: error("originalDocumentNumber shouldnt be null")
    }

    /**
     * Falls back to -1 when the key is absent. arguments() never writes this key, so the caller
     * must add it to get any other value.
     */
    private val documentPreviewType: Int by lazy {
        arguments?.getInt(DOCUMENT_PREVIEW_TYPE, -1)
            ?: throw IllegalStateException("Bundle argument shouldnt be null")
    }

    /**
     * A format string, filled with the document number when the delete confirmation is built.
     */
    @get:StringRes
    abstract val deleteDocumentConfirmationStringRes: Int

    @Inject
    lateinit var errorService: IErrorService

    /**
     * Must be injected before onViewCreated, which calls the presenter straight away.
     */
    @Inject
    lateinit var presenter: DocumentPreviewContract.Presenter

    @Inject
    lateinit var printService: PrintService

    /**
     * Assigned only in onCreateOptionsMenu. Both sync menu methods read it and throw if they are
     * called before the menu exists.
     */
    private lateinit var menu: Menu

    /**
     * Options-item clicks are pushed here and consumed through the throttled subscription set up
     * in onViewCreated.
     */
    private val menuClickSubject = PublishSubject.create<MenuItem>()

    /**
     * Holds the options from the display-options screen until the signature-clear dialog answers.
     * It is cleared on Clear, Duplicate and Cancel.
     */
    private var pendingDocumentOptions: DocumentDisplayOptions? = null

    /**
     * The backing cache for changeOrderSpeedDialBadgeView.
     */
    private var changeOrderSpeedDialBadge: View? = null

    /**
     * Built from requireView, so it must first be read after the view exists. The result is cached
     * until the view is destroyed.
     */
    val changeOrderSpeedDialBadgeView: View?
        get() = changeOrderSpeedDialBadge
            ?: createSpeedDialBadge(requireView().findViewById(R.id.speedDialView), R.id.rlDocumentChangeOrderFab).also { changeOrderSpeedDialBadge = it }

    /**
     * Dropping the cache makes the next view build a fresh badge, instead of reusing one attached
     * to the destroyed view hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        changeOrderSpeedDialBadge = null
    }

    override fun showSaasSubscriptionSignup(
        source: Event.SaasSubscriptionEvent.Source.WORK_ORDER,
        gracePeriodElapsed: Boolean,
        documentType: DocumentType
    ) {
        // Returns without doing anything when the fragment is detached. A successful result comes
        // back under REQUEST_CODE_BRARELIA_PRO_ELITE.
        val context = context ?: return
        startActivityForResult(
            BrareliaProEliteActivity.getIntent(context, source, documentType),
            REQUEST_CODE_BRARELIA_PRO_ELITE
        )
    }

    /**
     * Adds a hidden 18.toPx square TextView to the action's label card, pinned to the top end and
     * offset by -12 on both margins so it overhangs the card. Clipping is turned off so the
     * overhang stays visible. Returns null if the speed dial, the action or its card is missing.
     */
    fun createSpeedDialBadge(speedDialView: SpeedDialView?, @IdRes actionId: Int): View? {
        val actionContainer = speedDialView?.findViewById<View>(actionId)?.findViewById<CardView>(R.id.sdLabelContainer)
        // The TextView is created only when the card was found, using the badge style as its
        // theme.
        val textView = actionContainer?.let { TextView(ContextThemeWrapper(context, R.style.BrareliaSpeedDialBadge)) }
        val params = FrameLayout.LayoutParams(18.toPx, 18.toPx, Gravity.TOP or Gravity.END).apply {
            topMargin = (-12).toPx
            rightMargin = (-12).toPx
        }
        actionContainer?.addView(textView, params)
        actionContainer?.apply {
            clipChildren = false
            clipToPadding = false
            clipToOutline = false
        }
        // Starts hidden, so whoever uses the badge must make it visible.
        textView?.visibility=  View.GONE
        return textView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<BannerContainerView>(R.id.bannerContainer).initialize(
            bannerPresenter, this)

        // Set before presenter.init(), which comes after the preview type has been passed.
        documentNumber = originalDocumentNumber
        presenter.onDocumentPreviewTypeSelected(documentPreviewType)
        presenter.init()

        requireView().findViewById<SpeedDialView>(R.id.speedDialView).run {
            setupSpeedDialView(this)
        }
        requireView().findViewById<PDFView>(R.id.pdfView).apply {
            // Kept disabled until the first render in addPdfView enables it.
            isEnabled = false
        }

        // Devices without telephony lose the SMS action. Comparing with != true also removes it
        // when there is no context.
        if (context?.packageManager?.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) != true) {
            requireView().findViewById<SpeedDialView>(R.id.speedDialView).removeActionItemById(R.id.rlDocumentMessageFab)
        }

        requireView().findViewById<SpeedDialView>(R.id.speedDialView).setOnActionSelectedListener(object : SpeedDialView.OnActionSelectedListener {
            override fun onActionSelected(menuItem: SpeedDialActionItem): Boolean {
                onFabMenuItemSelected(menuItem)
                return false
            }
        })
        requireView().findViewById<SpeedDialView>(R.id.speedDialView).setOnChangeListener(object : SpeedDialView.OnChangeListener {
            override fun onMainActionSelected(): Boolean {
                return false
            }

            override fun onToggleChanged(isOpen: Boolean) {
                onSpeedDialStateChanged(isOpen)
            }
        })

        requireView().findViewById<SpeedDialView>(R.id.speedDialView).setOnClickListener {
            // Shows the sync tooltip again, but only if showSyncHereTooltip has created it.
            quickBooksSyncTooltip?.show()
        }

        requireView().findViewById<ErrorView>(R.id.errorView).retryButton.setOnClickListener {
            // Retry is ignored while a load is in progress, so a tap cannot start a second reload.
            if(!requireView().findViewById<ContentContainer>(R.id.contentContainer).isLoading){
                presenter.reloadFiles()
            }
        }

        // throttleFirst lets only the first click in each 1000 ms window through. Taps at 0, 400
        // and 1200 ms handle the first and the third. Trampoline keeps delivery on the emitting
        // thread, and AutoDispose ends the subscription with the lifecycle.
        menuClickSubject
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.trampoline())
            .`as`(
                AutoDispose.autoDisposable<MenuItem>(
                    lifecycleScopeProvider
                )
            )
            .subscribe(Consumer<MenuItem> {
                onOptionItemSelectedThrottled(it)
            })
    }

    override fun onAttach(context: Context) {
        // If getting the CookieManager throws, the host activity is finished and a long toast
        // explains why. super.onAttach still runs afterwards.
        kotlin.runCatching { CookieManager.getInstance() }.onFailure {
            requireActivity().finish()
            Toast.makeText(context, context.getString(R.string.document_preview_cookies_require_error_message), Toast.LENGTH_LONG).show()
        }
        super.onAttach(context)
    }

    open fun onSpeedDialStateChanged(isOpen: Boolean) {
        presenter.speedDialStateChanged(isOpen)
        if (isOpen) {
            // Opening the speed dial hides the badge view.
            requireView().findViewById<TextView>(R.id.badgeView).visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        activity?.setTitle(title)
    }

    override fun onResume() {
        super.onResume()
        forceDismissKeyboard()
    }

    override fun onDestroy() {
        // The presenter's cache is cleared before the fragment itself is destroyed.
        presenter.clearCache()
        super.onDestroy()
    }

    open fun onFabMenuItemSelected(menuItem: SpeedDialActionItem) {
        // Maps the tapped action back to its item by id. Ids not in speedDialItems are only
        // logged.
        val item = speedDialItems.find { it.id == menuItem.id }

        if (item != null)
            presenter.speedDialItemClick(item)
        else
            log.e("Unable to find menuItem: '${menuItem}'")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Required for onCreateOptionsMenu to be called, and that is where menu gets assigned.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_estimate_preview, menu)
        this.menu = menu
    }

    override fun showSignatureClearConfirmationDialog() {
        SignatureClearDialog.show(this, Request.ClearSignatures.ordinal)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item goes through the throttle. Returning true marks the click as handled, even
        // for ids that onOptionItemSelectedThrottled ignores.
        menuClickSubject.onNext(item)
        return true
    }

    open fun setupSpeedDialView(speedDialView: SpeedDialView) {
        val toActionItem = { item: DocumentPreviewContract.DocPreviewSpeedDialItem ->
            SpeedDialActionItem.Builder(item.id, item.imgResource)
                .setLabel(getString(item.titleRes))
                .setFabBackgroundColor(ResourcesCompat.getColor(resources, 2131100006, null))
                .create()
        }
        // Added in reverse so the items appear in list order
        for (item in speedDialItems.reversed()) {
            speedDialView.addActionItem(toActionItem(item))
        }
    }

    /**
     * Ids not listed below fall through and are still reported as handled.
     */
    open fun onOptionItemSelectedThrottled(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_document_edit            -> presenter.onEditDocumentClicked()
            R.id.action_document_duplicate       -> presenter.onDuplicateDocumentClicked()
            R.id.action_document_set_properties  -> presenter.onDisplayOptionsClicked()
            R.id.action_document_delete          -> presenter.onDeleteDocumentClicked()
            R.id.action_print_pdf_document       -> presenter.printPdf()
            R.id.action_document_quickbooks_sync -> presenter.onQuickbooksSyncClicked()
            R.id.action_document_stop_quickbooks -> presenter.onStopQuickbooksSyncClicked()
        }
        return true
    }

    override fun showSyncMenuItem(show: Boolean, badge: Boolean) {
        // The menu's sync item is shown or hidden as asked. With badge set, three characters are
        // appended and an ImageSpan covers the last one: a title of length n becomes n + 3, with
        // the span over [n + 2, n + 3). When detached, the badge branch leaves the title
        // unchanged.
        val sync = menu.findItem(R.id.action_document_quickbooks_sync)
        sync.isVisible = show
        if (badge) {
            context?.let {
                val title = SpannableStringBuilder(getString(R.string.estimate_preview_sync))

                // Append spaces as spacers for the image.
                title.append("   ")

                title.setSpan(
                    ImageSpan(
                        it, R.drawable.ic_consumer_plus,
                        DynamicDrawableSpan.ALIGN_BOTTOM
                    ),
                    title.length - 1, title.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                sync.title = title
            }
        } else {
            sync.title = getString(R.string.estimate_preview_sync)
        }
    }

    override fun showSyncStatusMenuItems(showStopSync: Boolean, showSyncCompleted: Boolean) {
        // Both items must exist in the inflated menu resource.
        val stopSyncMenuItem = menu.findItem(R.id.action_document_stop_quickbooks)
        val syncedMenuItem = menu.findItem(R.id.action_quickbooks_sync_completed)
        stopSyncMenuItem.isVisible = showStopSync
        syncedMenuItem.isVisible = showSyncCompleted
    }

    /**
     * Created once by showSyncHereTooltip and reused for later shows.
     */
    private var quickBooksSyncTooltip: Tooltip.TooltipView? = null

    override fun showSyncHereTooltip() {
        // Does nothing when the toolbar or its overflow button cannot be found.
        activity?.findViewById<Toolbar>(R.id.toolbar_brarelia)?.let { toolbar ->
            toolbar.findOverflow()?.let { view ->

                if (quickBooksSyncTooltip == null) {
                    quickBooksSyncTooltip = requireContext().let {
                        TooltipManager.create(
                            it,
                            view,
                            getString(R.string.sync_with_quickbooks_here),
                            onDismiss = {
                                presenter.registerSyncTooltipDismissed()
                            }
                        )
                    }
                }

                // Shown 100 ms after the call, not immediately.
                Handler().postDelayed({
                    quickBooksSyncTooltip?.show()
                }, 100)
            }
        }
    }

    override fun showPrintPdfToolTip() {
        // A new tooltip is created and shown on each call. Its dismissal is reported to the
        // presenter.
        TooltipManager.createAndShow(
            requireContext(),
            requireView().findViewById<SpeedDialView>(R.id.speedDialView),
            getString(R.string.view_print_pdf_tooltip),
            onDismiss = {
                presenter.registerPdfTooltipDismissed()
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The banner sees every result before the branches below.
        requireView().findViewById<BannerContainerView>(R.id.bannerContainer)?.run { this.onActivityResult(requestCode, resultCode) }

        // Each branch pairs a request code with a result code, for example EditDocument, ordinal
        // 1, with RESULT_FIRST_USER. Only an exact pair matches, and anything else falls to the
        // empty else branch.
        when (ActivityResult(requestCode, resultCode)) {
            (Request.EditDocument equals Activity.RESULT_FIRST_USER) -> {
                // Defaults to -1 when data or the extra is missing. The stored number is replaced
                // only when a new one was returned.
                val documentId = data?.getLongExtra(DOCUMENT_ID, -1L) ?: -1L
                val documentNumber = data?.getStringExtra(DOCUMENT_NUMBER)
                if (documentNumber != null) {
                    this.documentNumber = documentNumber
                }
                // Marking the content as unloaded clears the old content before the presenter
                // reloads with the new id.
                requireView().findViewById<ContentContainer>(R.id.contentContainer)
                    .remoteOperationState = ContentContainer.ContentState.Unloaded
                presenter.resetDocument(documentId, documentNumber)
                activity?.setResult(RESULT_DOCUMENT_CHANGED)
            }

            (Request.SetDisplayOptions equals DisplayOptionsEditFragment.Result.Changed) -> {
                // Assumes the display-options screen always returns the extra. The options are
                // kept pending so that a later ClearSignatures answer can reuse them.
                pendingDocumentOptions = data!!.getParcelableExtra(DISPLAY_OPTIONS)
                val options = pendingDocumentOptions!!
                presenter.updateDocumentWithNewOptions(false, options)
                activity?.setResult(RESULT_DOCUMENT_CHANGED)
            }

            (Request.SignDocument equals Activity.RESULT_OK) -> {
                // Reloads the files so the new signature shows. Then the orientation lock is
                // released.
                presenter.reloadFiles()
                activity?.setResult(RESULT_DOCUMENT_CHANGED)
                activity?.requestUnspecifiedOrientation()
            }

            (Request.SignDocument equals Activity.RESULT_CANCELED) -> {
                activity?.requestUnspecifiedOrientation()
            }

            (Request.ClearSignatures equals SignatureClearDialog.Response.Clear) -> {
                // Clear reapplies the pending options with forceCleanSignature set to true.
                // Duplicate hands them to a duplicate-and-edit instead, and both clear the pending
                // value once it is used.
                pendingDocumentOptions?.let {
                    presenter.updateDocumentWithNewOptions(true, it)
                    pendingDocumentOptions = null
                }
                activity?.setResult(RESULT_DOCUMENT_CHANGED)
            }

            (Request.ClearSignatures equals SignatureClearDialog.Response.Duplicate) -> {
                pendingDocumentOptions?.let {
                    presenter.duplicateAndEditWithNewOptions(it)
                    pendingDocumentOptions = null
                }
                activity?.setResult(RESULT_DOCUMENT_CHANGED)
            }

            (Request.ClearSignatures equals SignatureClearDialog.Response.Cancel) -> {
                // Cancel discards the options without setting a result.
                pendingDocumentOptions = null
            }

            (Request.EmailDocument equals Activity.RESULT_OK) -> {
                // After a sent email, the document is reloaded and a short success toast is shown.
                presenter.loadDocument()
                Toast.makeText(activity, getString(R.string.document_email_success), Toast.LENGTH_SHORT).show()
                activity?.setResult(RESULT_DOCUMENT_CHANGED)
            }

            (Request.SendSms equals Activity.RESULT_OK) -> {
                activity?.setResult(RESULT_DOCUMENT_CHANGED)
            }

            (ActivityResult(REQUEST_CODE_BRARELIA_PRO_ELITE, Activity.RESULT_OK)) -> {
                // After a subscription, the presenter is told first and then the document is
                // reloaded.
                presenter.brareliaProSubscribed()
                presenter.loadDocument()
            }

            else -> { }
        }
    }

    final override fun showAddedToSyncQueueConfirmation() {
        Toast.makeText(context, R.string.document_added_to_quickbooks_sync_queue, Toast.LENGTH_SHORT).show()
    }

    final override fun showRemovedFromSyncQueueConfirmation() {
        Toast.makeText(context, R.string.document_removed_from_quickbooks_sync_queue, Toast.LENGTH_SHORT).show()
    }

    final override fun refreshDocument() {
        presenter.loadDocument()
    }

    final override fun showSyncWarning() {
        // When the box is ticked, "don't warn again" is recorded before the sync is confirmed.
        val dialog = SyncWarningDialogFragment.newFragment()
        dialog.setOnPositiveButtonClickListener {
            doNotShowWarningAgain ->
            if (doNotShowWarningAgain) {
                presenter.onDontWarnAgainClicked()
            }
            presenter.onQuickbooksSyncConfirmationClicked()
        }
        dialog.show(parentFragmentManager, null)
    }

    final override fun showAddSyncError() {
        val title = getString(R.string.quickbooks_ok)
        val message = getString(R.string.quickbooks_add_to_queue_error)
        val button = getString(R.string.quickbooks_ok)
        MessageDialogFragment
            .newFragment(title, message, button, null)
            .show(parentFragmentManager, null)
    }

    final override fun showRemoveSyncError() {
        val title = getString(R.string.quickbooks_ok)
        val message = getString(R.string.quickbooks_remove_from_queue_error)
        val button = getString(R.string.quickbooks_ok)
        MessageDialogFragment
            .newFragment(title, message, button, null)
            .show(parentFragmentManager, null)
    }

    override fun showLoadDocumentError(exception: Throwable, action: (() -> Unit)?) {
        // The optional retry action is passed on, and the container is switched to its error
        // state.
        errorService.handleApplicationException(activity, exception, action, null)
        requireView().findViewById<ContentContainer>(R.id.contentContainer)
            .remoteOperationState = ContentContainer.ContentState.Error
    }

    override fun showDeleteDocumentConfirmation(documentNumber: String) {
        activity?.let {
            // Fills the subclass's confirmation format with the document number.
            val confirmationDialogMessage = String.format(getString(deleteDocumentConfirmationStringRes), documentNumber)

            val builder = AlertDialog.Builder(it)
            builder.setMessage(confirmationDialogMessage)
                .setPositiveButton(R.string.OK_Button) { _, _ ->
                    presenter.onDeleteDocumentConfirmationClicked()
                }
                .setNegativeButton(R.string.Cancel_Button, null)
                .show()
        }
    }

    override fun finishAfterDeletion() {
        // Closes with RESULT_FIRST_USER, a different result code from RESULT_DOCUMENT_CHANGED.
        closeFragment(Activity.RESULT_FIRST_USER)
    }

    override fun showToast(message: Int) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    override fun getDocumentUrlString(): String = getString(R.string.url_document_html)

    @SuppressLint("SetJavaScriptEnabled")
    override fun addWebView(url: String) {

        // Switches to HTML mode: the container is marked full, the PDF view is hidden and the web
        // view is shown.
        if (requireView().findViewById<ContentContainer>(R.id.contentContainer) != null) {
            requireView().findViewById<ContentContainer>(R.id.contentContainer)
                .remoteOperationState = ContentContainer.ContentState.Full
        }

        requireView().findViewById<PDFView>(R.id.pdfView).visibility = View.GONE

        requireView().findViewById<WebView>(R.id.htmlView).visibility = View.VISIBLE

        // The cache is disabled, so every load fetches the page again. Wide viewport with overview
        // mode fits the page to the screen width, and zoom works by gesture with no on-screen
        // buttons.
        requireView().findViewById<WebView>(R.id.htmlView).settings.cacheMode = WebSettings.LOAD_NO_CACHE
        requireView().findViewById<WebView>(R.id.htmlView).settings.domStorageEnabled = true
        requireView().findViewById<WebView>(R.id.htmlView).settings.useWideViewPort = true
        requireView().findViewById<WebView>(R.id.htmlView).settings.loadWithOverviewMode = true
        requireView().findViewById<WebView>(R.id.htmlView).settings.builtInZoomControls = true
        requireView().findViewById<WebView>(R.id.htmlView).settings.displayZoomControls = false
        requireView().findViewById<WebView>(R.id.htmlView).settings.javaScriptEnabled = true

        // Registers the web view with the instrumentation before the URL is loaded.
        InstrumentInjector.trackWebView(requireView().findViewById(R.id.htmlView))
        requireView().findViewById<WebView>(R.id.htmlView).loadUrl(url)

    }

    override fun showQuickbooksSettings() {
        val intent = Intent(context, QuickbooksSyncActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_QUICKBOOKS_SETTINGS)
    }

    override fun addPdfView(pdfFile: File?) {

        if(requireView().findViewById<ContentContainer>(R.id.contentContainer) != null)
            requireView().findViewById<ContentContainer>(R.id.contentContainer)
                .remoteOperationState = ContentContainer.ContentState.Full

        // Returns when the PDF view is missing, after the container has already been marked full.
        if (requireView().findViewById<PDFView>(R.id.pdfView) == null) return
        if (requireView().findViewById<WebView>(R.id.htmlView) != null) {
            requireView().findViewById<WebView>(R.id.htmlView).visibility = View.GONE
        }


        requireView().findViewById<PDFView>(R.id.pdfView).visibility = View.VISIBLE
        // These constants are static settings of the PDF library, so they apply to every PDFView
        // in the process.
        Constants.THUMBNAIL_RATIO = 0.7f
        Constants.Pinch.MAXIMUM_ZOOM = 3.0f
        requireView().findViewById<PDFView>(R.id.pdfView).enableAntialiasing(true)
        requireView().findViewById<PDFView>(R.id.pdfView)
            .fromFile(pdfFile)
            .spacing(2)
            .onRender(object : OnRenderListener {
                // The first render enables the view, fits page 0 to the width and sets its
                // background colour.
                override fun onInitiallyRendered(nbPages: Int) {
                    requireView().findViewById<PDFView>(R.id.pdfView)?.apply {
                        isEnabled = true
                        fitToWidth(0)
                        setBackgroundColor(ResourcesCompat.getColor(resources, R.color.inputBackground, null))
                    }
                }
            })
            .load()

    }

    override fun showDisplayOptions(displayOptions: DocumentDisplayOptions) {
        // The result comes back as SetDisplayOptions paired with Changed.
        DisplayOptionsEditFragment.show(this, Request.SetDisplayOptions.ordinal, displayOptions)
    }

    override fun showEditDocument(document: Document) {
        // Edit and duplicate use the same EditDocument request code, so one branch of
        // onActivityResult handles both.
        BrareliaFullscreenActivity.start(
            this,
            FragmentTarget.fromDocumentType(documentType),
            DocumentEditFragment.argumentsForEditDocument(document),
            Request.EditDocument.ordinal,
        )
    }

    override fun showDuplicateDocument(document: Document) {
        BrareliaFullscreenActivity.start(
            this,
            FragmentTarget.fromDocumentType(documentType),
            DocumentEditFragment.argumentsForDuplicateDocument(document),
            Request.EditDocument.ordinal,
        )
    }

    override fun goToWorkOrderScreen(type: DocumentType, documentId: Long, document: Document) {
        context?.let {
            // Started without a result, so nothing comes back to onActivityResult.
            WorkOrderActivity.start(it, document)
        }
    }

    override fun goToSignatureScreen(type: DocumentType, documentId: Long) {
        context?.let {
            // The signature screen is told whether the document is an estimate.
            startActivityForResult(
                NavigationAction.documentSignatureActivity(it, documentType == DocumentType.Estimate, documentId),
                Request.SignDocument.ordinal
            )
        }
    }

    override fun printPdf(document: Document, pdfFile: File?) {
        if (pdfFile != null) {
            // The page count comes from the PDFView's loaded document. A null file is reported as
            // a low-severity error instead.
            val pdfMetaData = requireView().findViewById<PDFView>(R.id.pdfView)
            printService.printPdf(
                this,
                document,
                pdfFile,
                pdfMetaData.pageCount,
                title
            )
        } else {
            errorService.handleApplicationException(activity, ApplicationError(
                getString(R.string.print_document_preview_not_available),
                Severity.Low,
                null
            ), null, null)
        }
    }

    override fun goToSmsScreen(document: Document, paymentsEnabled: Boolean) {

        // Estimates always get the open-link message, even when paymentsEnabled is true. Invoices
        // choose between the two invoice messages based on that flag.
        val defaultMessage = when {
            document.documentType == DocumentType.Estimate -> getString(R.string.estimate_sms_open_link_message, document.publicUrl)
            paymentsEnabled -> getString(R.string.invoice_sms_payemnts_enabled_message, document.publicUrl)
            else -> getString(R.string.invoice_sms_message, document.publicUrl)
        }

        val args: Bundle? = DocumentSmsFragment.argumentsForSms(
            document,
            defaultMessage
        )

        BrareliaFullscreenActivity.start(
            this,
            FragmentTarget.DOCUMENT_SMS_FRAGMENT,
            args,
            Request.SendSms.ordinal,
        )
    }

    override fun goToEmailScreen(document: Document) {
        BrareliaFullscreenActivity.start(
            this,
            FragmentTarget.DOCUMENT_EMAIL_FRAGMENT,
            DocumentEmailFragment.argumentsForEmail(document),
            Request.EmailDocument.ordinal,
        )
    }

    override fun sendPreview(document: Document) {
        // Selects preview type 0 and then loads the PDF.
        presenter.onDocumentPreviewTypeSelected(0)
        presenter.loadPdf()
    }

    override fun copyDocumentUrlToClipboard(document: Document) {
        (requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText(title, document.publicUrl.toString()))
    }

    override fun sendUrlByText(document: Document) {
        // smsto: has no recipient, so the user picks one. The URL goes in the message body.
        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", document.publicUrl.toString()))
    }

    override fun sendUrlByEmail(document: Document) {
        // mailto: has no address. The title becomes the subject and the URL the body text.
        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, document.publicUrl.toString()))
    }

    override fun showSectionsExitDialog() {
        // Shown through the child fragment manager under a fixed tag.
        SectionsExitDialogFragment().show(childFragmentManager, SECTIONS_EXIT_DIALOG_TAG)
    }

    override fun onShowProgress() {
        // This loading flag also blocks the retry button until onHideProgress clears it.
        requireView().findViewById<ContentContainer>(R.id.contentContainer).isLoading = true
    }

    override fun onHideProgress() {
        requireView().findViewById<ContentContainer>(R.id.contentContainer).isLoading = false
    }

    override fun launchBrareliaProEliteIntro(querySource: Event.SaasSubscriptionEvent.Source) {
        context?.let {
            // Uses the same request code as showSaasSubscriptionSignup, so both paths share one
            // result branch.
            startActivityForResult(
                BrareliaProEliteActivity.getIntent(it, querySource),
                REQUEST_CODE_BRARELIA_PRO_ELITE
            )
        }
    }

    companion object {
        fun arguments(documentId: Long, documentNumber: String): Bundle {
            // Throws IllegalStateException when the id is 0 or negative. The preview type key is
            // not written here.
            check(documentId > 0) { "Estimate Id must be greater than 0 to display" }
            val args = Bundle()
            args.putLong(DOCUMENT_ID, documentId)
            args.putString(DOCUMENT_NUMBER, documentNumber)
            return args
        }
    }
}
