/*
 * Edits the user's notification switches and default estimate and invoice email messages on top of
 * BaseSettingsEditFragment. loadSettingsModel and saveSettingsModel hand off to SettingsService.
 * extract copies a model into four switches and two text fields, assemble copies those widgets
 * back into a model, and hasChanges compares the two. Every widget access goes through
 * requireView, so these methods only work while the fragment's view exists. Injection in onCreate
 * makes settingsService usable from then on.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.preferences

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.fullstory.FS
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.SettingsService
import com.valvalio.android.brarelia.domain.settings.UserSettings
import com.valvalio.android.brarelia.presentation.controllers.settings.core.BaseSettingsEditFragment
import com.valvalio.android.brarelia.presentation.views.ContentContainer
import com.valvalio.android.brarelia.presentation.views.ErrorView
import com.valvalio.android.brarelia.presentation.views.LabelledSwitchView
import com.valvalio.android.brarelia.utils.appComponent
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

class PreferencesFragment : BaseSettingsEditFragment<UserSettings>() {

    @Inject
    lateinit var settingsService: SettingsService

    // Preferences are always edited in place, never created
    override fun isNewEntity() =
        throw UnsupportedOperationException()

    override val title: String
        get() = resources.getString(R.string.preferences)

    /**
     * Resolved on first access, which must come after onCreateView because requireView throws
     * before that.
     */
    override val contentContainer: ContentContainer by lazy {
        requireView().findViewById<ContentContainer>(R.id.preferencesContainerView)
    }

    override val errorView: ErrorView by lazy {
        requireView().findViewById<ErrorView>(R.id.preferencesErrorView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The result of the super call is discarded, and this fragment's own inflated layout is
        // what gets returned.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(2131493050, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        // Marks the whole settings container as unmasked for FullStory recording.
        FS.addClass(requireView().findViewById<ContentContainer>(R.id.preferencesContainerView), "fs-unmask")
    }

    /**
     * Returns false while no model is loaded. Otherwise it returns true at the first widget that
     * differs from the model. For example, with isNotifyDocumentSigned true and clientSignsSwitch
     * unchecked, the first three checks pass and the fourth returns true. Its list of fields must
     * match extract and assemble, or an edit could go undetected.
     */
    override fun hasChanges(): Boolean =
            when {
                modelUnderEdit == null -> false
                modelUnderEdit?.isNotifyEmailOpened != requireView().findViewById<LabelledSwitchView>(R.id.clientOpensSwitch).checked -> true
                modelUnderEdit?.isNotifyDocumentViewedByHomeowner != requireView().findViewById<LabelledSwitchView>(R.id.clientViewsSwitch).checked -> true
                modelUnderEdit?.isNotifyDocumentEmailNotDelivered != requireView().findViewById<LabelledSwitchView>(R.id.notDeliveredSwitch).checked -> true
                modelUnderEdit?.isNotifyDocumentSigned != requireView().findViewById<LabelledSwitchView>(R.id.clientSignsSwitch).checked -> true
                modelUnderEdit?.defaultEstimateEmailMessage != requireView().findViewById<EditText>(R.id.estimateMessageText).text.toString() -> true
                modelUnderEdit?.defaultInvoiceEmailMessage != requireView().findViewById<EditText>(R.id.invoiceMessageText).text.toString() -> true
                else -> false
            }

    /**
     * Returns the settings stream from SettingsService. Each model it yields is what extract shows
     * and what hasChanges compares against.
     */
    override fun loadSettingsModel(): Observable<UserSettings> = settingsService.userSettings

    override fun saveSettingsModel(modelUnderEdit: UserSettings): Single<UserSettings> = settingsService.saveUserSettings(modelUnderEdit)

    /**
     * Writes model values into the widgets. It is the mirror of assemble, so any field added here
     * also needs a line there and a check in hasChanges.
     */
    override fun extract(modelUnderEdit: UserSettings) {
        requireView().findViewById<LabelledSwitchView>(R.id.clientOpensSwitch).checked = modelUnderEdit.isNotifyEmailOpened
        requireView().findViewById<LabelledSwitchView>(R.id.clientViewsSwitch).checked = modelUnderEdit.isNotifyDocumentViewedByHomeowner
        requireView().findViewById<LabelledSwitchView>(R.id.notDeliveredSwitch).checked = modelUnderEdit.isNotifyDocumentEmailNotDelivered
        requireView().findViewById<LabelledSwitchView>(R.id.clientSignsSwitch).checked = modelUnderEdit.isNotifyDocumentSigned
        requireView().findViewById<EditText>(R.id.estimateMessageText).setText(modelUnderEdit.defaultEstimateEmailMessage)
        requireView().findViewById<EditText>(R.id.invoiceMessageText).setText(modelUnderEdit.defaultInvoiceEmailMessage)
    }

    /**
     * Changes the given model in place and creates no copy, so the caller's instance holds the
     * edited values that saveSettingsModel receives.
     */
    override fun assemble(modelUnderEdit: UserSettings) {
        modelUnderEdit.isNotifyEmailOpened = requireView().findViewById<LabelledSwitchView>(R.id.clientOpensSwitch).checked
        modelUnderEdit.isNotifyDocumentViewedByHomeowner = requireView().findViewById<LabelledSwitchView>(R.id.clientViewsSwitch).checked
        modelUnderEdit.isNotifyDocumentEmailNotDelivered = requireView().findViewById<LabelledSwitchView>(R.id.notDeliveredSwitch).checked
        modelUnderEdit.isNotifyDocumentSigned = requireView().findViewById<LabelledSwitchView>(R.id.clientSignsSwitch).checked
        modelUnderEdit.defaultEstimateEmailMessage = requireView().findViewById<EditText>(R.id.estimateMessageText).text.toString()
        modelUnderEdit.defaultInvoiceEmailMessage = requireView().findViewById<EditText>(R.id.invoiceMessageText).text.toString()
    }

    /**
     * Only passes the call on to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
