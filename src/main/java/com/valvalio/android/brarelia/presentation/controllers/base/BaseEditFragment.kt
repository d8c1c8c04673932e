/*
 * Base fragment for screens that create or edit one entity, where subclasses supply persistence,
 * change checks and validation. Menu taps and back presses depend on modelUnderEdit: while it is
 * null, menu taps do nothing and back closes at once. Saving runs validate() first and only then
 * saveChanges, whose continuation passes a result code and bundle to finish(). Back with unsaved
 * changes on a resumed fragment shows a save-or-discard dialog, and its save choice reuses the
 * normal save path.
 */
package com.valvalio.android.brarelia.presentation.controllers.base

import android.app.AlertDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.lib.ValidationNotification
import com.valvalio.android.brarelia.presentation.BaseView
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.dialog.MessageDialogFragment
import com.valvalio.android.brarelia.utils.FragmentBackPressed
import com.valvalio.android.brarelia.utils.closeFragment
import com.valvalio.android.brarelia.utils.forceDismissKeyboard

abstract class BaseEditFragment<T> : Fragment(), FragmentBackPressed, BaseView {

    protected abstract fun saveChanges(successfulSaveContinuation: (Int, Bundle?) -> Unit)

    protected abstract fun deleteEntity(deleteSuccessContinuation: (Int, Bundle?) -> Unit)

    protected abstract fun deleteConfirmationMessage(): String

    protected abstract fun hasChanges(): Boolean

    abstract fun isNewEntity(): Boolean

    protected abstract val title: String

    /**
     * Stays null until a subclass assigns it; while null, menu taps are ignored and back skips the
     * unsaved-changes check.
     */
    var modelUnderEdit: T? = null

    /**
     * Receives the result code and optional bundle from the save or delete continuations and
     * closes with them; subclasses may override this to close differently.
     */
    protected open fun finish(resultCode: Int, returnArguments: Bundle? = null) {
        closeFragment(resultCode, returnArguments)
    }

    val errorService: IErrorService = BrareliaApplication.appErrorService

    protected open fun validate(): ValidationNotification = ValidationNotification()

    protected var submitMenuItem: MenuItem? = null

    protected var deleteMenuItem: MenuItem? = null

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        modelUnderEdit?.let {
            when (item.itemId) {
                R.id.action_done -> saveButtonPressed()
                R.id.action_delete -> deleteButtonPressed()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // New entities get the new-item menu and existing ones the edit menu; deleteMenuItem stays
        // null if the inflated menu has no delete item.
        val menuRes = if (isNewEntity()) R.menu.menu_new_item_text_based else R.menu.menu_edit_item_text_based
        inflater.inflate(menuRes, menu)
        submitMenuItem = menu.findItem(R.id.action_done)
        deleteMenuItem = menu.findItem(R.id.action_delete)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        activity?.title = title
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    open fun saveButtonPressed() {
        val validationErrors = validate()

        // On validation errors the error service reports them and saveChanges is not called, so
        // the screen stays open.
        if (validationErrors.hasErrors) {
            errorService.handleClientValidationError(activity, validationErrors)
        } else {
            saveChanges { resultCode, bundle ->
                finish(resultCode, bundle)
            }
        }
    }

    protected open fun deleteButtonPressed() {
        // Deletion runs only after the user confirms in the dialog; cancel just closes the dialog
        // and leaves the entity untouched.
        AlertDialog.Builder(activity)
                .setMessage(deleteConfirmationMessage())
                .setPositiveButton(R.string.delete) { _, _ ->
                    deleteEntity { resultCode, bundle ->
                        finish(resultCode, bundle)
                    }
                }
                .setNegativeButton(R.string.cancel, null).show()
    }

    /**
     * Passed to the discard dialog each time it is built, so a subclass can change it before back
     * is pressed.
     */
    protected var onDiscardChangesPositiveButtonEnabled = true

    private fun ensureUserDealtWithDraftStateBeforeDestructiveOperation(operationDestructiveToDraftState: () -> Unit) {
        // The dialog only appears for a loaded model with changes; otherwise the keyboard is
        // hidden before the operation runs.
        if (modelUnderEdit != null && hasChanges()) {
            confirmDiscardChanges(operationDestructiveToDraftState)
        } else {
            forceDismissKeyboard()
            operationDestructiveToDraftState()
        }
    }

    override fun onBackPressed() {
        ensureUserDealtWithDraftStateBeforeDestructiveOperation {
            discardChanges()
        }
    }

    open protected fun discardChanges() {
        closeFragment()
    }

    private fun confirmDiscardChanges(continuation: () -> Unit) {
        // Below RESUMED no dialog is shown and the continuation runs immediately, so back then
        // discards without asking.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            continuation()
            return
        }

        val dialog = MessageDialogFragment.newFragment("", getString(R.string.dialog_save_changes_message), getString(R.string.dialog_save), getString(R.string.discard_text), onDiscardChangesPositiveButtonEnabled)
        // Save goes through saveButtonPressed, so the fragment closes only after validation passes
        // and saveChanges calls its continuation.
        dialog.setOnPositiveButtonClickListener {
            saveButtonPressed()
        }
        dialog.setOnNegativeButtonClickListener {
            continuation()
        }
        dialog.show(childFragmentManager, null)
    }
}
