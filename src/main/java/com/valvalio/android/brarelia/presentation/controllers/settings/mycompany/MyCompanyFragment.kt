/*
 * Edits the user's company profile: contact and address fields, logo, trade, social web links, and
 * one license and one insurance attachment. loadSettingsModel supplies the AllUserSettings model.
 * extract copies it into the form, and assemble writes the form back into it. validate checks the
 * form, and saveSettingsModel stores attachment changes first and the settings second. A logo goes
 * from the image chooser to crop to upload, tracked by logoState and logoUploadInProgressUri.
 * Attachment requests come from the presenter; results come back through onActivityResult, keyed
 * by Request ordinals, after any permission prompts, and are passed to the presenter, which owns
 * attachment state.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.mycompany

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fullstory.FS
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valvalio.android.attachments.AttachmentType
import com.valvalio.android.attachments.AttachmentViewModel
import com.valvalio.android.attachments.MessageDialogFragment
import com.valvalio.android.attachments.PermissionDialogFragment
import com.valvalio.android.attachments.utils.AttachmentUtils
import com.valvalio.android.attachments.utils.PhotoUploaderUtil
import com.valvalio.android.attachments.utils.PhotoUtils
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.SettingsService
import com.valvalio.android.brarelia.domain.billing.NamedBillingFeature
import com.valvalio.android.brarelia.domain.document.attachment.AttachmentsRepository
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.domain.repository.TradeRepository
import com.valvalio.android.brarelia.domain.settings.Trade
import com.valvalio.android.brarelia.domain.sociallinks.data.LinksItem
import com.valvalio.android.brarelia.domain.sociallinks.data.SocialLinksModel
import com.valvalio.android.brarelia.domain.sociallinks.data.WebLinkType
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.infrastructure.storage.TemporaryFileStorageService
import com.valvalio.android.brarelia.lib.ValidationNotification
import com.valvalio.android.brarelia.lib.toAndroidUri
import com.valvalio.android.brarelia.presentation.ActivityResult
import com.valvalio.android.brarelia.presentation.bindProgressIndicators
import com.valvalio.android.brarelia.presentation.equals
import com.valvalio.android.brarelia.presentation.controllers.SettingsDestination
import com.valvalio.android.brarelia.presentation.controllers.adapters.TradesAdapter
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.core.BaseSettingsEditFragment
import com.valvalio.android.brarelia.presentation.controllers.settings.imagecrop.ImageCropActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.imagecrop.ImageCropFragment
import com.valvalio.android.brarelia.presentation.views.ContentContainer
import com.valvalio.android.brarelia.presentation.views.ErrorView
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.valvalio.android.logging.log
import com.uber.autodispose.autoDisposable

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlin.properties.Delegates

import kotlinx.android.synthetic.main.fragment_my_company.*

import unnamed.subscribeBy

/**
 * Acts as the view half of MyCompanyContract: the presenter reacts to UI events and calls back
 * into the show/delete methods here. The class also listens to the social link views and to
 * permission dialogs, routing both back to the presenter or to the permission flow.
 */
class MyCompanyFragment : BaseSettingsEditFragment<SettingsService.AllUserSettings>(), MyCompanyContract.View,
    SocialLinkView.Listener, PermissionDialogFragment.Listener {
    @Inject
    lateinit var appContext: Context

    @Inject
    lateinit var preferenceStore: PreferenceStore

    @Inject
    lateinit var settingsService: SettingsService

    @Inject
    lateinit var brareliaProUseCase: BrareliaProUseCase

    @Inject
    lateinit var tradeRepository: TradeRepository

    /**
     * Receives every button, link and attachment event from this fragment and decides what the
     * view shows next.
     */
    @Inject
    lateinit var presenter: MyCompanyContract.Presenter

    /**
     * Used only as the timer and subscribe scheduler for the delayed third tutorial tooltip;
     * results are observed on mainScheduler.
     */
    @Inject
    lateinit var bgScheduler: Scheduler

    /**
     * Provides the scratch-file context acquired in onViewCreated and cleaned in onFinishEdit.
     */
    @Inject
    lateinit var temporaryFileService: TemporaryFileStorageService

    @Inject
    lateinit var mainScheduler: Scheduler

    @Inject
    lateinit var analyticsTrackingService: AnalyticsTrackingService

    /**
     * The first access also installs the adapter on userTradeSpinner, so the spinner gets its
     * adapter only once extractTrades runs; the view must exist by then.
     */
    private val tradesAdapter: TradesAdapter by lazy {
        TradesAdapter(requireActivity(), R.layout.trade_spinner_item, R.layout.trade_spinner_item_dropdown).apply {
            userTradeSpinner.adapter = this
        }
    }

    /**
     * Holds the FileProvider URI given to the camera between launching it and handling its result,
     * then reset to null.
     */
    private var cameraFileUri: Uri? = null

    override val contentContainer: ContentContainer by lazy { myCompanyContainerView }

    override val errorView: ErrorView by lazy { myCompanyErrorView }

    /**
     * Uploading is the guard that makes showImageChooser ignore new requests; None and Uploaded
     * mirror whether the model has a logoUrl.
     */
    private enum class LogoState {
        Uploaded,
        Uploading,
        None
    }

    /**
     * The order here is the order in which links are collected in assemble and initialized in
     * extract.
     */
    private val socialWebLinks: List<SocialLinkView> by lazy {
        listOf(
            website,
            facebook,
            google,
            instagram,
            yelp
        )
    }

    /**
     * Always set together with a call to reflectCurrentLogoState so the logo views match it.
     */
    private var logoState: LogoState = LogoState.None
    /**
     * Non-null only while an upload is pending; onViewCreated restarts the upload when it is set
     * on recreation.
     */
    var logoUploadInProgressUri: Uri? = null
    /**
     * Reading before onViewCreated assigns it throws IllegalStateException, so onFinishEdit relies
     * on the view having been created.
     */
    private var temporaryFileContext: TemporaryFileStorageService.TemporaryFileContext by Delegates.notNull()

    /**
     * Recomputed from resources on each read.
     */
    override val title: String get() {
        return resources.getString(R.string.my_company)
    }

    companion object {
        /**
         * Stores the source under the same key that onCreate reads back.
         */
        fun newInstance(source: SettingsDestination.Company.Source) = MyCompanyFragment().apply {
            arguments = Bundle().apply {
                putSerializable("arg_my_company_source", source)
            }
        }

        /**
         * Request codes are the ordinals (LogoFromAlbum 0 through LicensePickAttachment 7), so
         * reordering entries changes every code; they stay clear of 501, which is used for the pro
         * intro.
         */
        enum class Request {
            LogoFromAlbum,
            CropLogo,
            InsuranceAdd,
            InsuranceTakePhoto,
            InsurancePickAttachment,
            LicenseAdd,
            LicenseTakePhoto,
            LicensePickAttachment,
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Resolve our source from the fragment arguments.
        // If there is no source or we cannot resolve it, we fall back to the default source.
        val source =
            (arguments?.getSerializable("arg_my_company_source") as? SettingsDestination.Company.Source)
                ?: SettingsDestination.Company.Source.DEFAULT

        // Injection happens here, before any view callback, because every lateinit field above is
        // filled by this component; the resolved source is handed to the graph.
        DaggerMyCompanyComponent.builder()
            .appComponent(appComponent())
            .lifecycleScopeProvider(lifecycleScopeProvider)
            .view(this)
            .source(source)
            .build()
            .inject(this)
    }

    /**
     * Takes focus off every social link field before the base save flow starts.
     */
    override fun saveButtonPressed() {
        clearFocusFromSocialLinks()

        super.saveButtonPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The base class result is ignored; this layout is always the view returned.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_my_company, container, false)
    }

    /**
     * Returns false while no model is loaded. Otherwise it first assembles the form into the model
     * so the comparisons see current input.
     */
    override fun hasChanges(): Boolean {
        modelUnderEdit?.let {
            assemble(modelUnderEdit!!)

            // Each check blocks the calling thread on its Single; the || stops at the first one
            // reporting a change.
            return settingsService.companyHasChanges(modelUnderEdit?.company!!).blockingGet() ||
                    settingsService.userHasChanges(modelUnderEdit?.user!!).blockingGet() ||
                    settingsService.socialLinksHasChanges(modelUnderEdit?.socialLinks!!).blockingGet()
        }
        return false
    }

    override fun onLinkErrorShown(linkType: WebLinkType, link: String) {
        presenter.onLinkErrorShown(linkType, link)
    }

    override fun onLongClick(linkType: WebLinkType) {
        presenter.webSocialLinkClicked(linkType)
    }

    override fun onWebLinkTouch(socialLinkType: WebLinkType): Boolean {
        return presenter.onWebLinkTouch(socialLinkType)
    }

    /**
     * Wires the view, sets up the temporary file context and resumes any in-progress logo upload
     * on recreation. It also starts the onboarding tooltip flow when the tutorial flag is on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupLicenseInsuranceViews()
        presenter.start()
        // Sent on every view creation, including after recreation.
        analyticsTrackingService.sendEvent(
            Event.BrareliaProEvent.SaasFeatureViewed(
                NamedBillingFeature.BrareliaPro.value,
                Event.SaasSubscriptionEvent.Source.LOGO
            )
        )


        context?.let {
            companyLogoRemoveButton.setTextColor(ContextCompat.getColor(it, R.color.gray_4))
            addYourLogoLabel.setTextColor(ContextCompat.getColor(it, R.color.gray_4))
        }

        addLogoIcon.setImageResource(R.drawable.ic_send_light)
        proFeatureLabelRemoveLogo.visibility = View.VISIBLE
        proFeatureLabelAddLogo.visibility = View.VISIBLE

        // Selection writes straight into the model user's tradeId; choosing the leading
        // placeholder entry stores id 0.
        userTradeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>) {
                // Do nothing
            }

            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                modelUnderEdit?.user?.let { user ->
                    user.tradeId = (parent.selectedItem as Trade).id
                }
            }
        }

        companyLogoUploadPlaceholderButton.setOnClickListener {
            presenter.uploadLogoButtonClicked(showTutorial)
        }

        companyLogoRemoveButton.setOnClickListener {
            presenter.removeLogoClicked(showTutorial)
        }

        // A fresh context is acquired only on first creation; after recreation the same
        // "my_company" context is reacquired so earlier scratch files stay valid.
        if (savedInstanceState == null) {
            // Create our temporary context.
            temporaryFileContext = temporaryFileService.acquireFreshTemporaryContext("my_company")
        } else {
            // Ensure we've re-acquired our temporary storage context.
            temporaryFileContext = temporaryFileService.reacquireTemporaryContext("my_company")

            // Check if we have a logo upload in progress, if so, re-start it.
            logoUploadInProgressUri?.let {
                // Runs before reflectCurrentLogoState, so the restarted upload and the Uploading
                // display begin together.
                startUploadForLogo(it)
            }
            // false only when the state is Uploading but no in-progress URI is known.
            if (!reflectCurrentLogoState()) {
                Toast.makeText(context, getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_LONG).show()
            }

            // If we're currently loaded, ensure our trades adapter reflects.
            if (state == BaseSettingsEditFragment.State.Loaded) {
                extractTrades()
            }
        }
        social_web_presence_question_view.setOnClickListener { presenter.socialWebPresenceHelpClicked() }
        // Marks onboarding step 2 and shows the first tooltip; steps 3 and 4 follow after a logo
        // upload.
        if (showTutorial) {
            preferenceStore.setInt("show_onboarding_tutorial_step", 2)
            showTutorialTooltip1()
        }
        initFullStoryViews()
    }

    /**
     * Before the first model arrives the content is still being laid out, so the scroll waits 1500
     * ms; once a model exists it scrolls with no delay.
     */
    override fun scrollToBottom() {
        // Setup a delay if we're performing the first initial scroll-to.
        val delay = if (modelUnderEdit == null) 1500L else 0L

        // Perform an updated scroll.
        myCompanyContentView.postDelayed({
            myCompanyContentView.fullScroll(View.FOCUS_DOWN)
        }, delay)
    }

    /**
     * The base edit flow loads the form from this stream of combined user settings.
     */
    override fun loadSettingsModel(): Observable<SettingsService.AllUserSettings> = settingsService.allUserSettings

    override fun saveSettingsModel(modelUnderEdit: SettingsService.AllUserSettings): Single<SettingsService.AllUserSettings> {
        // The settings save is subscribed only after the presenter's attachment changes complete,
        // so an error there stops the settings from being saved.
        val saveReturnable = presenter.saveAttachmentChanges().andThen(settingsService.saveAllSettings(modelUnderEdit))
        return saveReturnable
    }

    /**
     * Trades reload first so the spinner can select the model's tradeId once they arrive.
     */
    override fun extract(modelUnderEdit: SettingsService.AllUserSettings) {
        extractTrades()

        log.v("Extracting company details into UI form.")

        // Load the company properties into the UI.
        val company = modelUnderEdit.company
        companyNameTextField.setText(company.name)
        companyEmailTextField.setText(company.email)
        companyPhoneTextField.setText(company.phone)
        companyPhone2TextField.setText(company.phone2)
        companyAddressOneTextField.setText(company.street)
        companyAddressTwoTextField.setText(company.suite)
        companyCityTextField.setText(company.city)
        companyZipPostalTextField.setText(company.zip)
        companyStateProvinceTextField.setText(company.state)
        companyPhoneTextField.setText(company.phone)
        companyPhone2TextField.setText(company.phone2)
        companyFaxTextField.setText(company.fax)
        companyWebsiteTextField.setText(company.website)
        companyBusinessNumberTextField.setText(company.businessNumber)

        // Derives the logo state from the model alone, so any pending upload is shown as None or
        // Uploaded after extract.
        logoState = if (company.logoUrl == null) LogoState.None else LogoState.Uploaded
        reflectCurrentLogoState()

        // Each link view receives the stored entry of its own WebLinkType and this fragment as
        // listener.
        socialWebLinks.forEach {
            it.initialize(modelUnderEdit.socialLinks.data.findLink(it.getSocialLinkType()), this)
        }
    }

    /**
     * Copies form text into the company fields and rebuilds the social links from the link views.
     */
    override fun assemble(modelUnderEdit: SettingsService.AllUserSettings) {
        with(modelUnderEdit.company) {
            // Assemble the view fields into the model.
            name = companyNameTextField.text.toString()
            email = companyEmailTextField.text.toString()
            street = companyAddressOneTextField.text.toString()
            suite = companyAddressTwoTextField.text.toString()
            city = companyCityTextField.text.toString()
            zip = companyZipPostalTextField.text.toString()
            state = companyStateProvinceTextField.text.toString()
            email = companyEmailTextField.text.toString()
            phone = companyPhoneTextField.text.toString()
            phone2 = companyPhone2TextField.text.toString()
            fax = companyFaxTextField.text.toString()
            website = companyWebsiteTextField.text.toString()
            businessNumber = companyBusinessNumberTextField.text.toString()
        }

        // Only views whose getChanges returns non-null add an entry, each paired with that view's
        // link type.
        val socialWebLinks = mutableListOf<LinksItem>()
        this.socialWebLinks.forEach {
            val url = it.getChanges()
            if (url != null) {
                val item = LinksItem(
                    it.getSocialLinkType(),
                    url
                )
                socialWebLinks.add(item)
            }
        }
        // The presenter is told about the collected list even when it is empty.
        presenter.socialLinksUpdated(socialWebLinks)

        // With no collected links the model keeps its previous socialLinks, so nothing is replaced
        // by an empty list.
        if (!socialWebLinks.isEmpty())
            modelUnderEdit.socialLinks = SocialLinksModel(
                socialWebLinks
            )
    }

    /**
     * Collects at most two errors: a blank company name and one for the social links.
     */
    override fun validate(): ValidationNotification {
        val notification = ValidationNotification()

        // Check that we have at least a company name.
        if (companyNameTextField.text.toString().isBlank()) {
            notification.addError(getString(R.string.validation_invalid_company_name))
        }

        // Perform validation of the social web links, reporting only the first invalid one.
        for (link in socialWebLinks) {
            // Stops at the first invalid link, so several bad links still give a single error
            // message.
            if (!link.hasValidEntry()) {
                clearFocusFromSocialLinks()
                notification.addError(getString(R.string.validation_invalid_social_links))
                break
            }
        }

        return notification
    }

    override fun onShowProgress() {
        super.onShowProgress()
        setLoading(true)
    }

    override fun onHideProgress() {
        super.onHideProgress()
        setLoading(false)
    }

    private fun clearFocusFromSocialLinks() {
        socialWebLinks.forEach {
            it.clearFocus()
        }
    }

    /**
     * Replaces the spinner contents and reselects the model's trade once the repository's trades
     * arrive.
     */
    private fun extractTrades() {
        // Clear out the adapter, load in the new trades.
        tradesAdapter.clear()
        // lastOrError waits for the trades stream to complete and uses its final list; an empty
        // stream reaches onError, which only prints the stack trace. A placeholder Trade with id 0
        // is put at position 0 before the real trades.
        tradeRepository.trades
            .observeOn(AndroidSchedulers.mainThread())
            .lastOrError()
            .autoDisposable(lifecycleScopeProvider)
            .subscribeBy(
                onSuccess = { trades ->
                    tradesAdapter.add(Trade().apply { id = 0 })
                    tradesAdapter.addAll(trades)

                    // Grab and use our current value for trade ID given it exists.
                    val tradeId = modelUnderEdit?.user?.tradeId
                    val usePosition = tradesAdapter.getPositionForTrade(tradeId)
                    if (usePosition != -1) {
                        // For example, a tradeId found at position 3 selects position 3; a null or
                        // unknown id gives -1 and falls back to the placeholder at 0.
                        userTradeSpinner.setSelection(usePosition)
                    } else {
                        userTradeSpinner.setSelection(0)
                    }
                },
                onError = { it.printStackTrace() }
            )
    }

    private fun showTutorialTooltip1() {
        tutorialTooltip1.visibility = View.VISIBLE
    }

    private fun showTutorialTooltip2() {
        tutorialTooltip1.visibility = View.GONE
        tutorialTooltip2.visibility = View.VISIBLE
    }

    /**
     * Read from preferences on every access; a missing or null value counts as false.
     */
    private val showTutorial: Boolean
        get() = preferenceStore.getBoolean("show_onboarding_tutorial", false) ?: false

    /**
     * Fires once after 5000 ms and checks the tutorial flag again at that time; the subscription
     * is dropped if the lifecycle scope ends first.
     */
    private fun showTutorialTip3Delayed() {
        Single.timer(5000, TimeUnit.MILLISECONDS, bgScheduler)
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .autoDisposable(lifecycleScopeProvider)
            .subscribeBy(
                onSuccess = {
                    if (showTutorial) {
                        preferenceStore.setInt("show_onboarding_tutorial_step", 4)
                        tutorialTooltip2.visibility = View.GONE
                        tutorialTooltip3.visibility = View.VISIBLE
                    }
                },
                onError = {
                    log.e(it.localizedMessage)
                }
            )
    }

    /**
     * Launches the image chooser with the LogoFromAlbum code; the picked image then goes through
     * cropping and scheduleUploadOfLogo.
     */
    override fun showImageChooser() {
        if (isCurrentlyUploadingLogo()) {
            // We are currently preparing / uploading another logo so do
            // nothing at this point in time.
            return
        }

        startActivityForResult(PhotoUtils.buildChooseImageIntent(), Request.LogoFromAlbum.ordinal)
    }

    /**
     * Does nothing without a context. Results are delivered on the main thread, and
     * bindProgressIndicators ties the upload to this fragment's progress display.
     */
    private fun startUploadForLogo(logoSourceUri: Uri) {
        context?.let {
            PhotoUploaderUtil.uploadLogo(it, logoSourceUri)
                .observeOn(AndroidSchedulers.mainThread())
                .bindProgressIndicators(this)
                .autoDisposable(lifecycleScopeProvider)
                .subscribeBy(
                    onSuccess = { uploadLocation ->
                        // The upload was successful (the photo is now on the remote server).
                        // Update our saved location with the location returned by this call.
                        modelUnderEdit?.company.let {
                            // The URL is written only when a model is loaded.
                            it?.logoUrl = uploadLocation
                        }

                        // Update our current logo state, and make sure we change the UI visibility for the logo.
                        logoState = LogoState.Uploaded
                        reflectCurrentLogoState()
                        if(showTutorial) {
                            // Advances onboarding to step 3 and starts the delay before step 4.
                            preferenceStore.setInt("show_onboarding_tutorial_step", 3)
                            showTutorialTooltip2()
                            showTutorialTip3Delayed()
                        }

                        // Forget about the in progress upload URL.
                        logoUploadInProgressUri = null
                    },
                    onError = { error ->
                        log.e(error.localizedMessage)
                        showErrorDialog(error.localizedMessage)
                    }
                )
        }
    }

    /**
     * Each case is matched by equality on the request and result code pair, so the same request
     * code can lead to different branches per result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result = ActivityResult(requestCode, resultCode)
        when (result) {
            // 501 has to match the request code passed in launchBrareliaProEliteIntro. A successful
            // result carries the subscribed tier under "arg_subscription_tier_subscribed", while a
            // cancelled one is reported with no tier.
            ActivityResult(501, Activity.RESULT_OK) -> {
                // The subscribed tier may be null when the extra is missing.
                presenter.onBrareliaProEliteSubscribed(true, data?.getParcelableExtra<SaasSubscriptionTier>("arg_subscription_tier_subscribed"))
            }
            ActivityResult(501, Activity.RESULT_CANCELED) -> {
                log.d("User didn't subscribe")
                presenter.onBrareliaProEliteSubscribed(false, null)
            }
            // The picked image is copied to a local file off the main thread, and the first file
            // of the result is sent to the crop screen with the CropLogo code.
            ActivityResult(Request.LogoFromAlbum.ordinal, Activity.RESULT_OK) -> {
                // We must obtain an image from the result in this case.
                if (data == null) {
                    throw IllegalStateException("Android reported successful image capture, but gave us no equals intent.")
                }

                // Get the local copy of the file in question.
                PhotoUtils.localImageFileFromChooseImageResult(appContext.contentResolver, data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .autoDisposable(lifecycleScopeProvider)
                    .subscribeBy(
                        onSuccess = {
                            ImageCropActivity.startForResult(
                                this@MyCompanyFragment, Request.CropLogo.ordinal,
                                it.first().toAndroidUri()
                            )
                        },
                        onError = {
                            Toast.makeText(context, "${getString(R.string.something_went_wrong_please_try_again)} '${it.message}'", Toast.LENGTH_LONG).show()
                        })
            }
            // The crop screen reports success with the ordinal of its own SuccessfullyCropped
            // result, not RESULT_OK.
            ActivityResult(Request.CropLogo.ordinal, ImageCropFragment.Companion.Result.SuccessfullyCropped.ordinal) -> {
                data?.let {
                    // Grab the 'cropped' photo description from the result.
                    val croppedPhotoUri =
                        data.extras?.getParcelable<Uri>("croppedImageUri")
                            ?: throw IllegalStateException("No description delivered by PhotoDescriptionEditController?")

                    // Pass the result to the listener.
                    scheduleUploadOfLogo(croppedPhotoUri)
                }
            }
            // Both camera codes share this branch; the request code alone decides whether the
            // photo belongs to insurance or license.
            ActivityResult(Request.InsuranceTakePhoto.ordinal, Activity.RESULT_OK),
            ActivityResult(Request.LicenseTakePhoto.ordinal, Activity.RESULT_OK) -> {
                // Prefer the URI delivered with the result, otherwise use the file we handed to the camera.
                val uri = data?.data ?: cameraFileUri
                // For example, request code 3 (InsuranceTakePhoto) gives INSURANCE and request
                // code 6 (LicenseTakePhoto) gives LICENSE.
                val isInsurance = requestCode == Request.InsuranceTakePhoto.ordinal
                val documentType = if (isInsurance) MyCompanyContract.AttachmentDocumentType.INSURANCE else
                    MyCompanyContract.AttachmentDocumentType.LICENSE
                uri?.let { presenter.addPhotoForUpload(it, documentType) }
                cameraFileUri = null
            }
            // Both picker codes share this branch; as with the camera, the request code selects
            // the document type.
            ActivityResult(Request.InsurancePickAttachment.ordinal, Activity.RESULT_OK),
            ActivityResult(Request.LicensePickAttachment.ordinal, Activity.RESULT_OK) -> {
                // Without an attached context the result is dropped.
                val context = this@MyCompanyFragment.context ?: return

                // Attempt to collect the result into a set of attachment models.
                val attachments = AttachmentUtils.getAttachmentForActivityResult(
                    context, data!!, 1, AttachmentsRepository.ALLOWABLE_ATTACHMENTS,
                    26214400L
                )

                // More than one result is logged and ignored completely, so none of the selected
                // files is kept.
                if(attachments.size > 1){
                    log.e("Max attachments size is 1!")
                    return
                }

                // Immediately handle any attachments that failed to prepare.
                attachments.forEach { (attachment, errorDescription) ->
                    if (errorDescription != null) {
                        log.e("Failed on attachment: $attachment, w/ error: $errorDescription")
                        showErrorDialog(errorDescription)
                    }
                }

                // Keep only the attachments without an error description.
                val noErrorAttachments = attachments.filter { (_, failDescription) ->
                    // Do we have a failure description?
                    failDescription.isNullOrEmpty()
                }.map { it.first }

                // For example, request code 4 (InsurancePickAttachment) maps to INSURANCE; only
                // the first attachment that prepared without error reaches the presenter.
                val isInsurance = requestCode == Request.InsurancePickAttachment.ordinal
                val documentType = if (isInsurance) MyCompanyContract.AttachmentDocumentType.INSURANCE else
                    MyCompanyContract.AttachmentDocumentType.LICENSE
                noErrorAttachments.firstOrNull()?.let { presenter.addAttachmentForUpload(it, documentType) }
            }
            else -> {
                // Results from the take-photo-or-attachment sheet: result code 95 starts the photo
                // path and 94 the attachment path, for the document type given by the request
                // code.
                when (result) {
                    ActivityResult(Request.InsuranceAdd.ordinal, 95) -> presenter.addPhotoClick(MyCompanyContract.AttachmentDocumentType.INSURANCE)
                    ActivityResult(Request.InsuranceAdd.ordinal, 94) -> presenter.addAttachmentClick(MyCompanyContract.AttachmentDocumentType.INSURANCE)

                    ActivityResult(Request.LicenseAdd.ordinal, 95) -> presenter.addPhotoClick(MyCompanyContract.AttachmentDocumentType.LICENSE)
                    ActivityResult(Request.LicenseAdd.ordinal, 94) -> presenter.addAttachmentClick(MyCompanyContract.AttachmentDocumentType.LICENSE)
                    else -> super.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    /**
     * Setting the state and URI before reflecting them lets the frame show the local image while
     * the upload runs.
     */
    private fun scheduleUploadOfLogo(logoSourceUri: Uri) {
        logoState = LogoState.Uploading
        logoUploadInProgressUri = logoSourceUri

        // Ensure we reflect this change.
        reflectCurrentLogoState()
        startUploadForLogo(logoSourceUri)
    }

    /**
     * The only check used to refuse a second logo pick.
     */
    private fun isCurrentlyUploadingLogo(): Boolean = logoState == LogoState.Uploading

    /**
     * Returns true after updating the views for every state except the inconsistent Uploading
     * case.
     */
    private fun reflectCurrentLogoState(): Boolean {
        when (logoState) {
            LogoState.None -> {
                companyLogoFrame.visibility = View.INVISIBLE
                companyLogoUploadPlaceholderButton.visibility = View.VISIBLE
                companyLogoRemoveButton.visibility = View.INVISIBLE
            }
            LogoState.Uploading -> {
                // The views are left unchanged in this case.
                if (logoUploadInProgressUri == null) {
                    log.e("In Uploading logo state, but has no in progress logo URI?")
                    return false
                }

                companyLogoFrame.visibility = View.VISIBLE
                companyLogoUploadPlaceholderButton.visibility = View.INVISIBLE
                companyLogoRemoveButton.visibility = View.INVISIBLE
                showImageInLogoView(logoUploadInProgressUri.toString())
            }
            // The remove button is visible only in this state; Uploading hides both buttons.
            LogoState.Uploaded -> {
                companyLogoFrame.visibility = View.VISIBLE
                companyLogoUploadPlaceholderButton.visibility = View.INVISIBLE
                companyLogoRemoveButton.visibility = View.VISIBLE

                // Show the logo stored on the model.
                showImageInLogoView(modelUnderEdit?.company?.logoUrl.toString())
            }
        }

        return true
    }

    /**
     * Only clears the logo on the model; saving the settings is left to the base edit flow.
     */
    override fun removeLogo() {
        // Set our model logo URL to null.
        modelUnderEdit?.company?.logoUrl = null

        // Set our state to blank / none and reflect the change.
        logoState = LogoState.None
        reflectCurrentLogoState()
    }

    /**
     * Glide shows the placeholder while loading and the error icon on failure; loads are tied to
     * this fragment's lifecycle.
     */
    private fun showImageInLogoView(sourceUri: String) {
        Glide.with(this)
            .load(Uri.parse(sourceUri))
            .apply(RequestOptions().placeholder(R.drawable.photo_import_placeholder).error(R.drawable.ic_action_error_outline))
            .into(companyLogoImageView)
    }

    /**
     * Runs after both cancel and success, after the base class finishes its own handling.
     */
    override fun onFinishEdit() {
        super.onFinishEdit()

        // Ensure we delete all of our temporary files on finishing editing
        // (either we have cancelled or successful, in either case, our temporary
        // files are now irrelevant as the operation has completed).
        temporaryFileContext.clean()
    }

    /**
     * Without a context no dialog is shown; a null message falls back to the generic retry text.
     */
    override fun showErrorDialog(error: String?) {
        context?.let {
            val descriptionToUse = error ?: it.getString(R.string.something_went_wrong_please_try_again)
            MessageDialogFragment.newInstance(message = descriptionToUse)
                .show(childFragmentManager, "error")
        }
    }

    /**
     * Names the file temp followed by the current milliseconds, so each call gets a new name in
     * external storage. The FileProvider authority is the package name with ".provider" appended,
     * which must match the provider declared for the app.
     */
    private fun newCameraFileUri(): Uri {
        val context = requireActivity()

        val fileUri =
            File(Environment.getExternalStorageDirectory(), "temp${System.currentTimeMillis()}.jpg")

        return FileProvider.getUriForFile(context, "${context.packageName}.provider", fileUri)
    }

    /**
     * The container and the add button share one listener that acts only while the add button is
     * visible, so a tap on a row that already shows an attachment does nothing.
     */
    private fun setupLicenseInsuranceViews() {
        license_insurance_question_view.setOnClickListener { presenter.socialLicenseInsuranceHelpClicked() }
        // The delete listener passes the file name currently shown, which the presenter can echo
        // into the confirmation prompt.
        val addClickListener = View.OnClickListener {
            if (license_add_button.visibility == View.VISIBLE)
                presenter.addButtonClick(MyCompanyContract.AttachmentDocumentType.LICENSE)
        }

        val deleteClickListener = View.OnClickListener {
            val attachmentName = license_file_name.text.toString()
            presenter.deleteAttachmentClicked(attachmentName, MyCompanyContract.AttachmentDocumentType.LICENSE)
        }

        license_container.setOnClickListener(addClickListener)
        license_add_button.setOnClickListener(addClickListener)
        license_delete.setOnClickListener(deleteClickListener)

        val addInsuranceClickListener = View.OnClickListener {
            if (insurance_add_button.visibility == View.VISIBLE)
                presenter.addButtonClick(MyCompanyContract.AttachmentDocumentType.INSURANCE)
        }

        val deleteInsuranceClickListener = View.OnClickListener {
            val attachmentName = insurance_file_name.text.toString()
            presenter.deleteAttachmentClicked(attachmentName, MyCompanyContract.AttachmentDocumentType.INSURANCE)
        }

        insurance_container.setOnClickListener(addInsuranceClickListener)
        insurance_add_button.setOnClickListener(addInsuranceClickListener)
        insurance_delete.setOnClickListener(deleteInsuranceClickListener)
    }

    /**
     * Fills the matching row with name, formatted size and thumbnail, and hides the add button
     * while keeping its space.
     */
    @SuppressLint("SetTextI18n")
    override fun showAttachment(
        attachmentViewModel: AttachmentViewModel,
        attachmentDocumentType: MyCompanyContract.AttachmentDocumentType
    ) {
        if (attachmentDocumentType == MyCompanyContract.AttachmentDocumentType.LICENSE) {
            license_file_name.text = attachmentViewModel.name
            license_file_size.text =
                Formatter.formatFileSize(context, attachmentViewModel.size)
            license_attachment_container.visibility = View.VISIBLE
            license_add_button.visibility = View.INVISIBLE
            showAttachmentThumbnail(attachmentViewModel, license_thumb)
        } else {
            insurance_file_name.text = attachmentViewModel.name
            insurance_file_size.text =
                Formatter.formatFileSize(context, attachmentViewModel.size)
            insurance_attachment_container.visibility = View.VISIBLE
            insurance_add_button.visibility = View.INVISIBLE
            showAttachmentThumbnail(attachmentViewModel, insurance_thumb)
        }
    }

    /**
     * Shows the photo-or-attachment sheet with this fragment as target; its request code is
     * InsuranceAdd (2) or LicenseAdd (5), and its result codes are handled in onActivityResult's
     * fallback branch.
     */
    override fun showBottomSheet(attachmentDocumentType: MyCompanyContract.AttachmentDocumentType) {
        parentFragmentManager.beginTransaction()
            .apply {
                val next = TakePhotoOrAttachmentFragment.newInstance()
                next.setTargetFragment(
                    this@MyCompanyFragment,
                    if (attachmentDocumentType == MyCompanyContract.AttachmentDocumentType.INSURANCE) Request.InsuranceAdd.ordinal else Request.LicenseAdd.ordinal
                )
                add(next, "take_photo_or_attachment")
            }.commit()
    }

    /**
     * The picker request code also serves as the permission request code, so
     * onRequestPermissionsResult can reopen the picker for the same document type.
     */
    override fun showAttachmentPicker(attachmentDocumentType: MyCompanyContract.AttachmentDocumentType) {
        context?.let {
            val requestNumber =
                if (attachmentDocumentType == MyCompanyContract.AttachmentDocumentType.INSURANCE) Request.InsurancePickAttachment.ordinal else Request.LicensePickAttachment.ordinal

            // With permission already granted the chooser opens directly; otherwise a rationale
            // dialog or a system request follows.
            if (AttachmentUtils.hasStoragePermissions(it)) {
                startActivityForResult(
                    AttachmentUtils.getChooseAttachmentIntent(it, false),
                    requestNumber
                )
            } else {
                // The dialog tag records the document type, so onPermissionDialogPositiveClick can
                // request permission with the matching code.
                if (AttachmentUtils.shouldShowStoragePermissionsRationale(this)) {
                    PermissionDialogFragment.newInstance(
                        R.string.permission_required,
                        R.string.permission_text_attachments
                    )
                        .show(
                            childFragmentManager,
                            if (attachmentDocumentType == MyCompanyContract.AttachmentDocumentType.INSURANCE) "take_attachments_insurance" else "take_attachments_license"
                        )
                } else {
                    AttachmentUtils.requestStoragePermissions(this, requestNumber)
                }
            }
        }
    }

    /**
     * Mirrors showAttachmentPicker for the camera: same code for permission and activity result,
     * tags per document type.
     */
    override fun takePhoto(attachmentDocumentType: MyCompanyContract.AttachmentDocumentType) {
        context?.let {
            val requestNumber =
                if (attachmentDocumentType == MyCompanyContract.AttachmentDocumentType.INSURANCE) Request.InsuranceTakePhoto.ordinal else Request.LicenseTakePhoto.ordinal

            if (PhotoUtils.hasTakePhotoPermissions(it)) {
                // The URI is kept in cameraFileUri because the camera result may arrive without
                // data.
                cameraFileUri = newCameraFileUri()
                startActivityForResult(
                    PhotoUtils.getTakePhotoIntent(
                        it,
                        cameraFileUri!!
                    ), requestNumber
                )
            } else {
                if (PhotoUtils.shouldShowTakePhotoRationale(this)) {
                    PermissionDialogFragment.newInstance(
                        R.string.permission_required,
                        R.string.take_photo_permission_text
                    )
                        .show(
                            childFragmentManager,
                            if (attachmentDocumentType == MyCompanyContract.AttachmentDocumentType.INSURANCE) "take_photo_insurance" else "take_photo_license"
                        )
                } else {
                    PhotoUtils.requestTakePhotoPermissions(this, requestNumber)
                }
            }
        }
    }

    /**
     * Resumes the camera or picker when permission is granted, reusing the request code so
     * onActivityResult still knows the document type.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            Request.InsuranceTakePhoto.ordinal, Request.LicenseTakePhoto.ordinal -> {
                if (PhotoUtils.hasTakePhotoPermissions(permissions, grantResults)) {
                    val context = context ?: return
                    cameraFileUri = newCameraFileUri()
                    startActivityForResult(
                        PhotoUtils.getTakePhotoIntent(
                            context,
                            cameraFileUri!!
                        ), requestCode
                    )
                } else {
                    // After a denial, the settings dialog appears only when the rationale check
                    // returns false; its positive button opens the app details settings.
                    if (!PhotoUtils.shouldShowTakePhotoRationale(this)) {
                        PermissionDialogFragment.newInstance(
                            R.string.permission_required,
                            R.string.take_photo_permission_text
                        )
                            .show(childFragmentManager, "take_photo_always_denied")
                    }
                }
            }
            Request.InsurancePickAttachment.ordinal, Request.LicensePickAttachment.ordinal -> {
                if (AttachmentUtils.hasStoragePermissions(permissions, grantResults)) {
                    val context = context ?: return
                    startActivityForResult(
                        AttachmentUtils.getChooseAttachmentIntent(
                            context,
                            false
                        ), requestCode
                    )
                } else {
                    // Same denial handling as for the camera, under its own dialog tag.
                    if (!AttachmentUtils.shouldShowStoragePermissionsRationale(this)) {
                        PermissionDialogFragment.newInstance(
                            R.string.permission_required,
                            R.string.permission_text_attachments
                        )
                            .show(childFragmentManager, "take_attachments_denied")
                    }
                }
            }
            else -> Unit
        }
    }

    /**
     * Maps each dialog tag back to a permission request with the matching code, or to the app
     * settings screen for the denied tags; unknown tags do nothing.
     */
    override fun onPermissionDialogPositiveClick(tag: String?) {
        when (tag) {
            "take_photo_license" ->
                PhotoUtils.requestTakePhotoPermissions(this, Request.LicenseTakePhoto.ordinal)

            "take_photo_insurance" ->
                PhotoUtils.requestTakePhotoPermissions(this, Request.InsuranceTakePhoto.ordinal)

            "take_photo_always_denied" -> activity?.let { PhotoUtils.showApplicationDetailsSettings(it) }
            "take_attachments_insurance" ->
                AttachmentUtils.requestStoragePermissions(this, Request.InsurancePickAttachment.ordinal)

            "take_attachments_license" ->
                AttachmentUtils.requestStoragePermissions(this, Request.LicensePickAttachment.ordinal)

            "take_attachments_denied" ->
                activity?.let { PhotoUtils.showApplicationDetailsSettings(it) }
        }
    }

    override fun onPermissionDialogNegativeClick(tag: String?) {
        // Do nothing.
    }

    /**
     * Only a confirmed delete reaches the presenter; cancel just closes the dialog.
     */
    override fun showDeleteAttachmentDialog(
        fileName: String,
        attachmentDocumentType: MyCompanyContract.AttachmentDocumentType
    ) {

        context?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(getString(R.string.delete_attachment_prompt, fileName))
                .setPositiveButton(R.string.dialog_delete) { _, _ ->
                    presenter.deleteAttachmentClickConfirmed(attachmentDocumentType) }
                .setNegativeButton(R.string.dialog_cancel, null)
                .show()
        }
    }

    /**
     * Reverses showAttachment and showPhoto: the add button returns and the attachment row is
     * removed from the layout.
     */
    override fun deleteAttachment(attachmentDocumentType: MyCompanyContract.AttachmentDocumentType) {
        when (attachmentDocumentType) {
            MyCompanyContract.AttachmentDocumentType.LICENSE -> {
                license_add_button.visibility = View.VISIBLE
                license_attachment_container.visibility = View.GONE
            }
            MyCompanyContract.AttachmentDocumentType.INSURANCE -> {
                insurance_add_button.visibility = View.VISIBLE
                insurance_attachment_container.visibility = View.GONE
            }
        }
    }

    /**
     * The presenter is notified before the base class tears down the view.
     */
    override fun onDestroyView() {
        presenter.onDestroyCalled()
        super.onDestroyView()
    }

    /**
     * Both sections are shown together.
     */
    override fun showLicenseAndWeb() {
        license_insurance_content.visibility = View.VISIBLE
        web_presence_content.visibility = View.VISIBLE
    }

    /**
     * Shows a camera photo in the matching row from its local path, unlike showAttachment, which
     * may load a remote URL.
     */
    override fun showPhoto(
        photoAttachment: MyCompanyContract.PhotoAttachment,
        type: MyCompanyContract.AttachmentDocumentType
    ) {
        val (imagePath, fileName, size) = photoAttachment

        if (type == MyCompanyContract.AttachmentDocumentType.LICENSE) {
            license_file_name.text = fileName
            license_file_size.text = Formatter.formatFileSize(context, size)
            license_attachment_container.visibility = View.VISIBLE
            license_add_button.visibility = View.INVISIBLE
            Glide.with(license_thumb.context)
                .load(imagePath)
                .into(license_thumb)
        } else {
            insurance_file_name.text = fileName
            insurance_file_size.text = Formatter.formatFileSize(context, size)
            insurance_attachment_container.visibility = View.VISIBLE
            insurance_add_button.visibility = View.INVISIBLE
            Glide.with(insurance_thumb.context)
                .load(imagePath)
                .into(insurance_thumb)
        }
    }

    /**
     * The dialog layout and positive button text come from resources; the button only dismisses.
     */
    override fun showLicenseInsuranceHelp() {
        context?.let {
            MaterialAlertDialogBuilder(it, R.style.DialogWithLinksStyle)
                .setView(R.layout.help_dialog_license_insurance)
                .setTitle(R.string.insurance_and_licenses)
                .setPositiveButton(io.embrace.android.embracesdk.fcm.R.string.got_it) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }

    override fun showWebPresenceHelp() {
        context?.let {
            MaterialAlertDialogBuilder(it, R.style.DialogWithLinksStyle)
                .setView(R.layout.help_dialog_web_presence)
                .setTitle(R.string.web_presence_help_title)
                .setPositiveButton(io.embrace.android.embracesdk.fcm.R.string.got_it) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }

    /**
     * Shows a static attachment icon for non-image types.
     */
    private fun showAttachmentThumbnail(
        attachmentViewModel: AttachmentViewModel,
        imageView: ImageView
    ) {
        // Static icon for attachments that cannot be previewed as an image.
        val thumbnailIcon = { _: AttachmentType -> R.drawable.ic_attachment }
        // For images the remote URL is preferred, and the local URI is used only when no remote
        // URL exists.
        if (!attachmentViewModel.type.isImage()) {
            // Load our static icon thumbnail.
            imageView.setImageResource(thumbnailIcon(attachmentViewModel.type))
        } else {
            Glide.with(imageView.context)
                .load(attachmentViewModel.remoteUrl ?: attachmentViewModel.uri)
                .into(imageView)
        }
    }

    /**
     * Adds the fs-unmask class to the whole container through the FS library.
     */
    private fun initFullStoryViews() {
        FS.addClass(myCompanyContainerView, "fs-unmask")
    }

    /**
     * Starts the pro intro with request code 501, which onActivityResult matches to report the
     * subscription outcome; nothing happens without a context.
     */
    override fun launchBrareliaProEliteIntro(
        querySource: Event.SaasSubscriptionEvent.Source,
        gracePeriodElapsed: Boolean
    ) {
        context?.let {
            startActivityForResult(BrareliaProEliteActivity.getIntent(it, querySource), 501)
        }
    }
}
