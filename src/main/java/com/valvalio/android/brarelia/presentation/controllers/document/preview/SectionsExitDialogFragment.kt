/*
 * Builds a Material alert from fixed strings each time the dialog is created, so the dialog keeps
 * no arguments or saved state.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.controllers.settings.documents.DocumentSettingsActivity

/**
 * Tells a user who turned on sectioned documents where to turn them off again.
 */
class SectionsExitDialogFragment : DialogFragment() {

    /**
     * The negative button opens document settings; like any AlertDialog button, it also closes the
     * dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.sections_exit_dialog_title)
            .setMessage(R.string.sections_exit_dialog_message)
            .setPositiveButton(R.string.got_it) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            .setNegativeButton(R.string.go_to_settings) { _: DialogInterface, _: Int ->
                startActivity(Intent(requireContext(), DocumentSettingsActivity::class.java))
            }
            .create()
}
