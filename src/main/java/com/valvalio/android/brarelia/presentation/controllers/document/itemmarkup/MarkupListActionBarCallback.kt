/*
 * Action mode callback for the multi-delete action bar. It inflates the delete menu, applies the
 * title given at construction, and passes delete and teardown back to its owner through two
 * lambdas. Both lambdas are lateinit and must be assigned before the mode runs, or calling them
 * throws.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.itemmarkup

import android.app.AlertDialog
import android.content.Context
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import com.valvalio.android.brarelia.R

class MarkupListActionBarCallback(private val context: Context, private val title: String) :
  ActionMode.Callback {

    lateinit var onDeletePressed: () -> Unit
    lateinit var onDestroyActionMode: () -> Unit

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.delete -> {
                // Delete asks for confirmation first. onDeletePressed runs only from the positive
                // button, and Cancel just closes the dialog.
                AlertDialog.Builder(context)
                  .setTitle(R.string.item_markup_delete_dialog_title)
                  .setMessage(context.getString(R.string.item_markup_delete_dialog_body))
                  .setPositiveButton(R.string.str_delete) { _, _ -> onDeletePressed() }
                  .setNegativeButton(R.string.str_cancel, null)
                  .show()
            }
            else -> {
            }
        }
        return false
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        val inflater = mode.menuInflater
        inflater.inflate(R.menu.markup_list_multi_delete_menu, menu)
        return true
    }


    override fun onDestroyActionMode(mode: ActionMode) {
        onDestroyActionMode()
    }


    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.title = title
        // Returning false tells the framework the menu was not changed; only the title is
        // refreshed.
        return false
    }
}
