/*
 * ActionMode callback for the item list's contextual action bar. It inflates the bar's menu, sets
 * the title each time the mode is prepared, and asks for confirmation before a delete runs.
 * Pressing the dialog's Delete button calls onDeletePressed, and destroying the mode calls
 * onDestroyActionMode. Both lambdas are lateinit, so they must be assigned before those events, or
 * Kotlin throws UninitializedPropertyAccessException.
 */
package com.valvalio.android.brarelia.presentation.refactoring.items

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import com.valvalio.android.brarelia.R

class ItemsListActionBarCallback(private val context: Context, private val title: String): ActionMode.Callback  {
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        // only this one action right now.
        if (item.itemId == R.id.menu_delete) {
            AlertDialog.Builder(context)
                    .setTitle(R.string.title_delete)
                    .setMessage(context.getString(R.string.message_items_list_delete_action_bar))
                    .setPositiveButton(R.string.button_delete, DialogInterface.OnClickListener { _, _ ->
                        onDeletePressed()
                    })
                    .setNegativeButton(R.string.button_cancel, null)
                    .show()
        }
        return false
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(R.menu.menu_items_list_action_bar, menu)
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        onDestroyActionMode()
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.title = title
        // Returning false tells the framework the menu itself was not changed; only the title is
        // set.
        return false
    }

    lateinit var onDestroyActionMode: () -> Unit
    lateinit var onDeletePressed: () -> Unit
}
