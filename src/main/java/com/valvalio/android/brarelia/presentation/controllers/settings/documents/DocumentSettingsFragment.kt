/*
 * Lets the user edit document defaults: payment terms, the company footer, and a
 * sectioned-documents switch that depends on the user's pro tier. The base class works with this
 * fragment through four hooks: loadSettingsModel and saveSettingsModel, extract (fills the fields
 * from the model) and assemble (writes the fields back into it). The sections switch checks the
 * pro model on each finger release. A blocked toggle is stored as a pending action and opens the
 * upgrade screen. onActivityResult runs that action after a successful subscription and clears it
 * in every case.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.documents

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog

import com.bumptech.glide.Glide
import com.fullstory.FS
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.SettingsService
import com.valvalio.android.brarelia.domain.badge.BadgingService
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.pro.BrareliaProBehavior
import com.valvalio.android.brarelia.domain.pro.BrareliaProBlockedAction
import com.valvalio.android.brarelia.domain.pro.BrareliaProFeature
import com.valvalio.android.brarelia.domain.pro.BrareliaProModel
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.domain.pro.safeInvoke
import com.valvalio.android.brarelia.domain.settings.UserSharedPreferences
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.core.BaseSettingsEditFragment
import com.valvalio.android.brarelia.presentation.controllers.settings.documents.contracts.ContractsListActivity
import com.valvalio.android.brarelia.presentation.listeners.ActionTextEditListener
import com.valvalio.android.brarelia.presentation.views.ContentContainer
import com.valvalio.android.brarelia.presentation.views.ErrorView
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.uber.autodispose.autoDisposable

import io.reactivex.Scheduler

import kotlinx.android.synthetic.main.document_settings_screen.*

import unnamed.subscribeBy

import javax.inject.Inject

class DocumentSettingsFragment : BaseSettingsEditFragment<SettingsService.AllUserSettings>() {

    /**
     * Kept so onDestroyView can detach the same listener that extract attached.
     */
    private var textChangedListener: ActionTextEditListener? = null
    /**
     * Pending switch flip from a blocked touch, waiting for the upgrade screen's result.
     */
    private var brareliaProBlockedAction: BrareliaProBlockedAction? = null
    /**
     * Set by loadBrareliaProModel; when null, the switch touch listener leaves the switch to act
     * normally.
     */
    private var brareliaProModel: BrareliaProModel? = null

    @Inject
    lateinit var settingsService: SettingsService
    @Inject
    lateinit var bgScheduler: Scheduler
    @Inject
    lateinit var mainScheduler: Scheduler
    @Inject
    lateinit var analyticsTrackingService: AnalyticsTrackingService
    @Inject
    lateinit var brareliaProUseCase: BrareliaProUseCase
    @Inject
    lateinit var brareliaExperiment: Experiment
    @Inject
    lateinit var sectionsBadgingService: BadgingService
    @Inject
    lateinit var userPreferenceStore: PreferenceStore

    override val title: String get() {
        return resources.getString(R.string.doc_settings_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.document_settings_screen, container, false)
    }

    override val contentContainer: ContentContainer by lazy {
        documentSettingsContainerView
    }

    override val errorView: ErrorView by lazy {
        documentSettingsErrorView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here, before onViewCreated reads the injected services.
        BrareliaApplication.injectorComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pro model is loaded before showSections, so the touch listener can read it from the
        // first touch.
        loadBrareliaProModel()
        defaultContractsView.setOnClickListener {
            startActivity(Intent(context, ContractsListActivity::class.java))
        }
        showSections()
        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        FS.addClass(documentSettingsContainerView, "fs-unmask")
    }

    private fun showSections() {
        // This blocks the calling thread until the badging state emits. The value is read before
        // dismissBadge, so the analytics event reports the state from before this visit.
        val showIntro = sectionsBadgingService.state.blockingFirst()

        analyticsTrackingService.sendEvent(Event.DocumentSectionsSettingBIEvent.DocumentSettingsViewed(showIntro))

        sectionsBadgingService.dismissBadge()

        val sectionSettingsView = sections_settings_container

        sectionSettingsView.visibility = View.VISIBLE

        sectionsSettingQuestionView.setOnClickListener {
            openSectionSettingHelperDialog()
        }

        // getBoolean's result is nullable; a missing value counts as off.
        sections_switch.isChecked = userPreferenceStore.getBoolean(UserSharedPreferences.ENABLE_SECTIONED_DOCUMENTS.key, false) ?: false
        // Only ACTION_UP is inspected; every other touch event returns false and reaches the
        // switch unchanged.
        sections_switch.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                when (brareliaProModel?.getBehavior(BrareliaProFeature.SECTIONS)) {
                    BrareliaProBehavior.Default -> {
                        false
                    }
                    // This branch flips the switch and returns false, so the switch still handles
                    // the release and toggles itself. The two flips cancel out, leaving the switch
                    // where it was while the upgrade screen opens.
                    BrareliaProBehavior.ShowIntro -> {
                        val intent = BrareliaProEliteActivity.getIntent(requireContext(), Event.SaasSubscriptionEvent.Source.SECTIONS)
                        startActivityForResult(intent, REQUEST_CODE_BRARELIA_PRO_ELITE)
                        sections_switch.isChecked = !sections_switch.isChecked
                        false
                    }
                    // This branch returns true to consume the touch, so the switch does not toggle
                    // now. The flip is deferred into the action and handed to onActivityResult.
                    BrareliaProBehavior.FeatureBlocked -> {
                        val action = {
                            sections_switch.isChecked = !sections_switch.isChecked
                        }

                        val intent = BrareliaProEliteActivity.getIntent(requireContext(), Event.SaasSubscriptionEvent.Source.SECTIONS)
                        startActivityForResult(intent, REQUEST_CODE_BRARELIA_PRO_ELITE)

                        brareliaProBlockedAction =
                            BrareliaProBlockedAction(
                                SaasSubscriptionTier.BRARELIA_ELITE,
                                action
                            )

                        true
                    }
                    null -> false
                }
            } else {
                false
            }
        }
        // This listener fires on programmatic changes too, so flips from the touch listener and
        // from the blocked action are also tracked and saved.
        sections_switch.setOnCheckedChangeListener { _, isChecked ->
            analyticsTrackingService.sendEvent(Event.DocumentSectionsSettingBIEvent.DocumentSectionsSettingChanged(isChecked))

            userPreferenceStore.setBoolean(UserSharedPreferences.ENABLE_SECTIONED_DOCUMENTS.key, isChecked)
        }
    }

    /**
     * After an upgrade this is called with isRefresh set, which skips showSections so its
     * listeners and view event are not set up again.
     */
    private fun loadBrareliaProModel(isRefresh: Boolean = false) {
        val theModel = brareliaProUseCase.getBrareliaProModel()

        if (!isRefresh && theModel.eliteUser) {
            showSections()
        }

        brareliaProModel = theModel
    }

    override fun onResume() {
        super.onResume()
        // The subscription is bound to the lifecycle scope. Each emission replaces the user
        // settings of the model being edited, and nothing happens if that model is not set yet.
        settingsService.userSettings.autoDisposable(lifecycleScopeProvider).subscribeBy(
            onError = {
                errorService.handleApplicationException(activity, it)
            },
            onNext = { modelUnderEdit?.userSettings = it }
        )
    }

    private fun openSectionSettingHelperDialog() {
        analyticsTrackingService.sendEvent(Event.DocumentSectionsSettingBIEvent.DocumentSectionsPopupViewed)
        context?.let {
            val dialog = AlertDialog.Builder(it, R.style.AppTheme_AlertDialog)
                .setTitle(R.string.section_setting_dialog_hint_title)
                .setView(R.layout.dialog_section_setting_helper)
                .setMessage(null)
                .setPositiveButton(R.string.got_it) { dlg, _ ->
                    dlg.dismiss()
                }.create()
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
            // The image view exists only after show() inflates the dialog's custom layout, hence
            // the lookup after show and the null-safe call.
            dialog.findViewById<ImageView>(R.id.dialogSectionSettingHintImageView)?.let { imageView ->
                Glide.with(this)
                    .load(R.drawable.ic_section_dialog_image)
                    .into(imageView)
            }
        }
    }

    override fun hasChanges(): Boolean {
        // assemble runs first, so the comparison includes unsaved edits in the fields. The company
        // check runs only when user settings are unchanged. If there is no model, the answer is
        // false.
        return modelUnderEdit?.let {
            assemble(it)
            settingsService.userSettingHasChanges(it.userSettings).blockingGet() ||
                settingsService.companyHasChanges(it.company).blockingGet()
        } ?: false
    }

    /**
     * For example, defaultPaymentTerms 0 puts "0" in the field and shows the due-upon text. Typing
     * "30" then hides it, and clearing the field counts as 0 and shows it again.
     */
    override fun extract(modelUnderEdit: SettingsService.AllUserSettings) {
        documentPaymentTerms.setText(modelUnderEdit.userSettings.defaultPaymentTerms.toString())
        documentFooterMessage.setText(modelUnderEdit.company.footer)
        handlePaymentTerms(modelUnderEdit.userSettings.defaultPaymentTerms)
        // Add as text changed listener for dynamically updating due upon display
        textChangedListener = ActionTextEditListener(documentPaymentTerms) { paymentTermsText: String? ->
            if (TextUtils.isEmpty(paymentTermsText)) {
                handlePaymentTerms(0)
            } else {
                handlePaymentTerms(paymentTermsText!!.toInt())
            }
        }
        documentPaymentTerms.addTextChangedListener(textChangedListener)
    }

    /**
     * INVISIBLE keeps the label's layout space, so the screen does not shift as the user types.
     */
    private fun handlePaymentTerms(paymentTerms: Int) {
        if (paymentTerms == 0) {
            paymentTermsDueUponText.visibility = View.VISIBLE
        } else {
            paymentTermsDueUponText.visibility = View.INVISIBLE
        }
    }

    override fun assemble(modelUnderEdit: SettingsService.AllUserSettings) {
        modelUnderEdit.company.footer = documentFooterMessage.text.toString()
        // Empty text becomes 0, for example "" gives 0 and "45" gives 45, matching how the text
        // listener in extract treats an empty field.
        modelUnderEdit.userSettings.defaultPaymentTerms =
            documentPaymentTerms.text?.let { if (it.isEmpty()) 0 else documentPaymentTerms.text.toString().toInt() }
                ?: 0
    }

    /**
     * The base class calls these two hooks to fetch the model before editing and to persist it
     * after assemble.
     */
    override fun loadSettingsModel() = settingsService.allUserSettings

    override fun saveSettingsModel(modelUnderEdit: SettingsService.AllUserSettings) = settingsService.saveAllSettings(modelUnderEdit)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK refreshes the pro model and runs the pending flip, using the tier the
        // upgrade screen returned. A missing tier extra throws IllegalStateException.
        if (requestCode == REQUEST_CODE_BRARELIA_PRO_ELITE) {
            if (resultCode == Activity.RESULT_OK) {
                loadBrareliaProModel(true)
                val subscribedTier: SaasSubscriptionTier = data?.getParcelableExtra("arg_subscription_tier_subscribed") ?: error("Required value was null.")
                brareliaProBlockedAction?.safeInvoke(subscribedTier)
            }
            // The pending action is cleared whatever the result, so a cancelled upgrade discards
            // the deferred toggle.
            brareliaProBlockedAction = null
        }
    }

    override fun onDestroyView() {
        // The listener is detached before the view goes away, so the stored listener is not left
        // attached to this fragment's old payment-terms field.
        documentPaymentTerms.removeTextChangedListener(textChangedListener)
        textChangedListener = null
        super.onDestroyView()
    }

    private companion object {
        // Request code for the Brarelia Elite upgrade screen
        const val REQUEST_CODE_BRARELIA_PRO_ELITE = 501
    }
}
