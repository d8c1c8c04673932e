/*
 * Base fragment for edit screens that leave the decisions to a BaseEditContract presenter and keep
 * only the menu, dialogs and error display. Each save request and back press first reads the
 * current field values with extractModelDetailsFromView and hands them on; save requests also
 * carry the result of validate(). The presenter then calls back into discardChanges,
 * confirmDiscardChanges or showError.
 */
package com.valvalio.android.brarelia.presentation.controllers.base

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.lib.ValidationNotification
import com.valvalio.android.brarelia.presentation.dialog.MessageDialogFragment
import com.valvalio.android.brarelia.utils.FragmentBackPressed
import com.valvalio.android.brarelia.utils.closeFragment
import com.valvalio.android.brarelia.utils.forceDismissKeyboard

abstract class BaseEditFragmentV2<T : Any> : Fragment(), FragmentBackPressed, BaseEditContract.View<T> {

    abstract fun extractModelDetailsFromView(): T

    protected abstract val presenter: BaseEditContract.Presenter<T>

    abstract fun isNewEntity(): Boolean

    protected abstract val title: String

    protected open fun validate(modelDetailsFromView: T): ValidationNotification = ValidationNotification()

    private var submitMenuItem: MenuItem? = null

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The view is read twice here, once for the model passed to the presenter and once for
            // validate, both at the moment of the tap.
            R.id.action_done -> presenter.saveButtonPressed(extractModelDetailsFromView(), validate(extractModelDetailsFromView()))
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = title
        setHasOptionsMenu(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun discardChanges() {
        // Dismisses the soft keyboard first, then closes this fragment.
        forceDismissKeyboard()
        closeFragment()
    }

    override fun confirmDiscardChanges(onConfirmDiscardChanges: () -> Unit) {
        // Below RESUMED the confirmation is skipped and the discard runs immediately.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            onConfirmDiscardChanges()
            return
        }

        val dialog = MessageDialogFragment.newFragment("", getString(R.string.dialog_save_changes_message), getString(R.string.dialog_save), getString(R.string.discard_text))
        dialog.setOnPositiveButtonClickListener {
            // Save in the dialog goes through the presenter like a menu tap, so invalid input
            // shows validation errors and leaves the screen open.
            presenter.saveButtonPressed(extractModelDetailsFromView(), validate(extractModelDetailsFromView()))
        }
        dialog.setOnNegativeButtonClickListener {
            onConfirmDiscardChanges()
        }
        dialog.show(childFragmentManager, null)
    }

    override fun onBackPressed() {
        // The presenter decides between closing at once and asking first, using the freshly read
        // field values.
        presenter.onBackPressed(extractModelDetailsFromView())
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val menuRes = if (isNewEntity()) R.menu.menu_new_item_text_based else R.menu.menu_edit_item_text_based
        inflater.inflate(menuRes, menu)
        submitMenuItem = menu.findItem(R.id.action_done)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun showError(errorText: String?) {
        context?.let {
            // A null errorText falls back to a generic retry message; with no attached context
            // nothing is shown.
            val errorMessage = errorText ?: it.getString(R.string.something_went_wrong_please_try_again)
            MaterialAlertDialogBuilder(it)
                    .setMessage(errorMessage)
                    .setPositiveButton(R.string.ok) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
        }
    }
}
