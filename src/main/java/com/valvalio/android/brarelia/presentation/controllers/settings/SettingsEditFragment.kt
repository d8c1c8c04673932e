/*
 * Runs a settings edit screen through four states (Loading, Loaded, Failed, Saving), and
 * subclasses supply the load, extract, assemble and save hooks. attemptLoad takes the last model
 * emitted by loadSettingsModel on the io scheduler, stores it as modelUnderEdit, lets extract
 * display it and moves to Loaded; a failure goes to the error service and moves to Failed.
 * saveChanges has assemble write the field values into the model, then calls saveSettingsModel
 * only while Loaded, showing Saving until the result arrives. Every state change goes through
 * transition, which updates the save menu item and the content container, and each exit path runs
 * onFinishEdit first.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.ViewUtils
import com.valvalio.android.brarelia.presentation.controllers.base.BaseEditFragment
import com.valvalio.android.brarelia.presentation.views.ContentContainer
import com.valvalio.android.brarelia.presentation.views.ErrorView
import com.valvalio.android.brarelia.utils.closeFragment
import com.valvalio.android.brarelia.utils.forceDismissKeyboard
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.valvalio.android.logging.log
import com.uber.autodispose.autoDisposable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.asyncIndicators
import unnamed.subscribeBy

abstract class SettingsEditFragment<T> : BaseEditFragment<T>() {

    /**
     * attemptLoad uses only the last emission, through lastOrError, so a stream that completes
     * empty ends in Failed.
     */
    protected abstract fun loadSettingsModel(): Observable<T>

    /**
     * Runs on the main thread after a successful load, before the state becomes Loaded.
     */
    protected abstract fun extract(modelUnderEdit: T)

    /**
     * Must copy the current field values into the model, because saving persists the model and not
     * the views.
     */
    protected abstract fun assemble(modelUnderEdit: T)

    protected abstract fun saveSettingsModel(modelUnderEdit: T): Single<T>

    /**
     * Settings have no delete, so this throws.
     */
    override fun deleteEntity(deleteSuccessContinuation: (Int, Bundle?) -> Unit) {
        throw UnsupportedOperationException()
    }

    /**
     * Marked final, so subclasses change saving only through the abstract hooks.
     */
    final override fun saveChanges(successfulSaveContinuation: (Int, Bundle?) -> Unit) {
        // A null model means no load has succeeded yet.
        val modelUnderEdit: T = modelUnderEdit ?:
                throw IllegalStateException("Save triggered when model not loaded?!")
        // assemble will attach the latest field values.
        assemble(modelUnderEdit)
        log.v("Asked to save changes to settings model under edit!")

        // Outside Loaded the request is only logged and nothing is saved.
        if (state != State.Loaded) {
            log.w("Save button in settings controller somehow was clickable before Loaded state.")
        } else {
            // We're attempting to persist, and
            // need to deal with the success/failure results.
            saveSettingsModel(modelUnderEdit)
                .observeOn(AndroidSchedulers.mainThread())
                .asyncIndicators({
                        // The state switches to Saving here, and the empty second callback leaves
                        // the return to Loaded to the subscriber.
                        transition(State.Saving)
                    }, {})
                .autoDisposable(lifecycleScopeProvider)
                .subscribeBy({
                        // Returns to Loaded before the continuation runs, so the screen is
                        // consistent if the continuation does not close it.
                        transition(State.Loaded)

                        // Finish edit.
                        successfulSaveContinuation.invoke(1, null)
                    }, {
                        // Failed to save.
                        transition(State.Loaded)
                        // Pass to error service.
                        errorService.handleApplicationException(activity, it)
                    })
        }
    }

    override fun deleteConfirmationMessage(): String {
        throw UnsupportedOperationException()
    }

    /**
     * Runs before discard, finish and back, so an override that skips super leaves the keyboard
     * open.
     */
    protected open fun onFinishEdit() {
        // Dismiss keyboard.
        forceDismissKeyboard()
    }

    override fun discardChanges() {
        onFinishEdit()
        closeFragment()
    }

    override fun finish(resultCode: Int, returnArguments: Bundle?) {
        onFinishEdit()
        closeFragment(resultCode, returnArguments)
    }

    override fun onBackPressed() {
        onFinishEdit()
        super.onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Retrying only makes sense after a failed load.
        view.findViewById<ErrorView>(R.id.error_view).retryButton.setOnClickListener {
            // A tap is ignored unless the last load failed.
            if (state == State.Failed) {
                attemptLoad()
            }
        }

        // Applies the current state, which is Loading on a fresh instance, before any load starts.
        reflectLoadingState()

        if (savedInstanceState == null) {
            attemptLoad()
        } else {
            // Resume the operation that was in progress, or just redisplay the current state.
            when (state) {
                // An interrupted load starts over from the beginning.
                State.Loading -> {
                    attemptLoad()
                }
                State.Saving -> {
                    // Moving to Loaded first lets the Loaded check in saveChanges pass, so
                    // attemptSave runs the save again.
                    transition(State.Loaded)
                    attemptSave()
                }
                State.Loaded, State.Failed -> {
                    reflectLoadingState()
                }
            }
        }
    }

    enum class State {
        Loading,
        Loaded,
        Failed,
        Saving
    }

    companion object {}

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_edit_entity, menu)
        saveMenuItem = menu.findItem(R.id.action_done)
    }

    /**
     * Only transition changes this; subclasses can read it but cannot set it.
     */
    protected var state: State = State.Loading
        private set
    /**
     * Null until onCreateOptionsMenu runs and is passed to ViewUtils as it is.
     */
    private var saveMenuItem: MenuItem? = null

    /**
     * Assembles the model under edit and saves it, finishing the edit on success.
     */
    private fun attemptSave() {
        val current: T =
            modelUnderEdit ?: throw IllegalStateException("Save triggered when model not loaded?!")
        // assemble runs here and again inside saveChanges.
        this.assemble(current)

        // Perform the actual save, with success and failure continuations.
        saveChanges({ resultCode: Int, returnArguments: Bundle? ->
            finish(resultCode, returnArguments)
        })
    }

    override fun isNewEntity(): Boolean {
        return false
    }

    /**
     * Storing the state and refreshing the UI together keeps the screen in step with the state.
     */
    private fun transition(newState: State) {
        log.v("Transitioning to state: ${newState}.")
        this.state = newState
        this.reflectLoadingState()
    }

    /**
     * Loads the last emitted settings model and displays it.
     */
    protected fun attemptLoad() {
        transition(State.Loading)
        // Loading is shown before the subscription starts, so the UI reflects the pending load at
        // once.
        loadSettingsModel()
            .lastOrError()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposable(lifecycleScopeProvider)
            .subscribeBy(onSuccess = {
                this.modelUnderEdit = it
                // Have subclass extract values from the model and display them.
                extract(it)
                transition(State.Loaded)
            }, onError = {
                // Error happened.
                errorService.handleApplicationException(activity, it)
                transition(State.Failed)
            })
    }

    private fun reflectLoadingState() {
        // Needs the view, so it can only run from onViewCreated until the view is destroyed.
        val contentContainer = view!!.findViewById<ContentContainer>(R.id.content_container)
        // Reflect the current state on the save button and the content container.
        contentContainer.remoteOperationState = when (state) {
            State.Loading -> {
                ViewUtils.setActionButtonState(true, this.saveMenuItem)
                contentContainer.isLoading = true
                ContentContainer.ContentState.Unloaded
            }
            State.Failed -> {
                ViewUtils.setActionButtonState(true, this.saveMenuItem)
                contentContainer.isLoading = false
                ContentContainer.ContentState.Error
            }
            State.Loaded -> {
                // Loaded is the only state that passes false to setActionButtonState.
                ViewUtils.setActionButtonState(false, this.saveMenuItem)
                contentContainer.isLoading = false
                ContentContainer.ContentState.Full
            }
            // While saving, the content stays Full and the loading indicator is on as well.
            State.Saving -> {
                ViewUtils.setActionButtonState(true, this.saveMenuItem)
                contentContainer.isLoading = true
                ContentContainer.ContentState.Full
            }
        }
    }
}
