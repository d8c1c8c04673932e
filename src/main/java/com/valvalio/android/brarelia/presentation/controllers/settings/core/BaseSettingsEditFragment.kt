package com.valvalio.android.brarelia.presentation.controllers.settings.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.ViewUtils
import com.valvalio.android.brarelia.presentation.controllers.base.BaseEditFragment
import com.valvalio.android.brarelia.presentation.controllers.settings.core.BaseSettingsEditFragment.State.*
import com.valvalio.android.brarelia.presentation.views.ContentContainer
import com.valvalio.android.brarelia.presentation.views.ContentContainer.ContentState
import com.valvalio.android.brarelia.presentation.views.ErrorView
import com.valvalio.android.brarelia.utils.forceDismissKeyboard
import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider
import com.valvalio.android.logging.log
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.asyncIndicators
import unnamed.subscribeBy

/**
 * A base for a settings model edit screen.
 *
 * Implementations supply the content container and error views, load and save the settings model, and move values
 * between the settings model and the editable views.
 */
abstract class BaseSettingsEditFragment<T> : BaseEditFragment<T>() {
    companion object

    /** Saves the settings model under edit and emits the saved model. */
    protected abstract fun saveSettingsModel(modelUnderEdit: T): Single<T>

    /**
     * Settings are always edited in place and never created, so this screen is never treated as a
     * new entity.
     */
    override fun isNewEntity(): Boolean = false
    /**
     * Settings cannot be deleted; calling this always throws.
     */
    override fun deleteConfirmationMessage(): String {
        throw UnsupportedOperationException()
    }

    override fun deleteEntity(deleteSuccessContinuation: (Int, Bundle?) -> Unit) {
        throw UnsupportedOperationException()
    }

    private var saveMenuItem: MenuItem? = null

    /** The content container view controlling loading/not loading state for the screen. Must be set. */
    protected abstract val contentContainer: ContentContainer
    /** The error view controller, which reports any errors during settings load. Must be set. */
    protected abstract val errorView: ErrorView

    /**
     * Records the settings controller's state.
     *
     * We can be:
     * [Loading]: Actively loading the settings model that we contain.
     * [Loaded]: We have successfully loaded the settings model, but are not doing anything with it.
     * [Failed]: We have failed to load the settings model, and we're allowing a retry.
     * [Saving]: We are currently saving the settings model that we contain.
     */
    enum class State {
        /** Actively loading the settings model that we contain. */
        Loading,
        /** We have successfully loaded the settings model, but are not doing anything with it. */
        Loaded,
        /** We have failed to load the settings model, and we're allowing a retry. */
        Failed,
        /** We are currently saving the settings model that we contain. */
        Saving
    }

    /** Must be set exclusively from the [transition] method. */
    protected var state: State = Loading
        private set

    /** Allow custom use of the loading indicator only if we're in a loaded state. */
    protected fun setLoading(value: Boolean) {
        // Other states drive the indicator through reflectLoadingState, which would overwrite a
        // custom value set here.
        if (state != Loaded) throw IllegalStateException("Custom use of the async indicators in SettingsEditFragment is restricted to the Loaded state.")
        contentContainer.isLoading = value
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        errorView.retryButton.setOnClickListener { retryClicked() }
        // Syncs the save item and container with the current state before any async work starts.
        reflectLoadingState()
        // A fresh screen always loads. Otherwise the recorded state decides what resumes: a load
        // is restarted, a save is re-run, and Failed or Loaded only redraw.
        if (savedInstanceState == null) attemptLoad() else when (state) {
            Loading -> attemptLoad()
            Saving -> attemptSave()
            Failed -> reflectLoadingState()
            Loaded -> reflectLoadingState()
        }
    }

    /**
     * By default, the only thing this will do is retry the settings model load when that's what's required.
     */
    open fun retryClicked() {
        // Retry only matters after a failed load; in any other state the click is ignored.
        if (state == Failed) attemptLoad()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflates the save item only if the menu lacks it, so it is never added twice.
        if (menu.findItem(R.id.action_done) == null) {
            inflater.inflate(R.menu.menu_save_item, menu)
        }
        // Kept so reflectLoadingState can update the item. It stays null until the menu is
        // created.
        saveMenuItem = menu.findItem(R.id.action_done)
    }

    override fun onBackPressed() {
        onFinishEdit()
        return super.onBackPressed()
    }

    override fun saveChanges(successfulSaveContinuation: (Int, Bundle?) -> Unit) {
        // Views are copied into the model before the state check, so the model holds the edits
        // even when the save is then skipped.
        val modelUnderEdit = modelUnderEdit ?: error("Save triggered when model not loaded?!")
        assemble(modelUnderEdit)

        log.v("Asked to save changes to settings model under edit!")
        // Saves only from Loaded, so a save can't start during a load or overlap another save.
        if (state != Loaded) {
            log.w("Save button in settings controller somehow was clickable before Loaded state.")
            return
        }

        // Success and failure both return to Loaded. A failed save keeps the screen open with the
        // edits, so the user can save again.
        saveSettingsModel(modelUnderEdit)
            .observeOn(AndroidSchedulers.mainThread())
            .asyncIndicators(
                activate = { transition(Saving) },
                deactivate = { }
            )
            .`as`(AutoDispose.autoDisposable(viewLifecycleScopeProvider))
            .subscribeBy(onSuccess = {
                transition(Loaded)
                successfulSaveContinuation(1, null)
            }, onError = {
                transition(Loaded)
                errorService.handleApplicationException(activity, it)
            })
    }

    override fun discardChanges() {
        onFinishEdit()
        // Discarding reports RESULT_CANCELED, so the caller sees no result data.
        activity?.setResult(Activity.RESULT_CANCELED)
        activity?.finish()
    }

    override fun finish(resultCode: Int, returnArguments: Bundle?) {
        onFinishEdit()
        // An Intent is built only when there are return arguments; otherwise the result carries no
        // data.
        activity?.setResult(resultCode, returnArguments?.let { Intent().apply { putExtras(it) } })
        activity?.finish()
    }

    /**
     * For lifecycle at this point - we have received the last entity emitted by [loadSettingsModel]. That entity is
     * in the [modelUnderEdit] field. Implementations should interrogate values inside that entity and step out the
     * values into any editable views that need it.
     */
    protected abstract fun extract(modelUnderEdit: T)

    /**
     * For lifecycle at this point - a user has tried to save changes. Implementations should step the values out of any
     * editable views into the settings model. The [BaseSettingsEditFragment] then saves the model with
     * [saveSettingsModel] and handles errors.
     */
    protected abstract fun assemble(modelUnderEdit: T)

    /**
     * Loads the settings model. Only the last item emitted by the stream is used as the model under edit.
     */
    protected abstract fun loadSettingsModel(): Observable<T>

    /** Performs cleanup necessary when the screen finishes, such as dismissing the keyboard. */
    protected open fun onFinishEdit() {
        forceDismissKeyboard()
    }

    /** Saves the restored model under edit and finishes the screen with the save result. */
    private fun attemptSave() {
        val modelUnderEdit = modelUnderEdit ?: error("Save triggered when model not loaded?!")
        assemble(modelUnderEdit)
        // On success the screen finishes with the result code and arguments from the save.
        saveChanges { resultCode, returnArguments -> finish(resultCode, returnArguments) }
    }

    /**
     * Transitions to a new [State], and handles the [reflectLoadingState] call.
     */
    private fun transition(newState: State) {
        log.v("Transitioning to state: $newState.")
        // Every state change goes through here, so views and the save item always match the state.
        state = newState
        reflectLoadingState()
    }

    private fun attemptLoad() {
        transition(Loading)
        loadSettingsModel()
            .lastOrError()
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(viewLifecycleScopeProvider))
            .subscribeBy(onSuccess = {
                modelUnderEdit = it
                extract(it)
                transition(Loaded)
            }, onError = {
                errorService.handleApplicationException(activity, it)
                transition(Failed)
            })
    }

    private fun reflectLoadingState() {
        contentContainer.remoteOperationState = 
            when (state) {
                Loading -> {
                    // Loading, Saving and Failed pass the same save-item value and Loaded passes
                    // the opposite, matching saveChanges accepting only Loaded.
                    ViewUtils.setActionButtonState(true, saveMenuItem)
                    contentContainer.isLoading = true
                    // Unloaded because no model exists yet. Saving keeps Full so the edited
                    // content stays visible.
                    ContentState.Unloaded
                }
                Saving -> {
                    ViewUtils.setActionButtonState(true, saveMenuItem)
                    contentContainer.isLoading = true
                    ContentState.Full
                }
                Loaded -> {
                    ViewUtils.setActionButtonState(false, saveMenuItem)
                    contentContainer.isLoading = false
                    ContentState.Full
                }
                Failed -> {
                    ViewUtils.setActionButtonState(true, saveMenuItem)
                    contentContainer.isLoading = false
                    // Error shows the error view, whose retry button calls retryClicked.
                    ContentState.Error
                }
            }
        
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
