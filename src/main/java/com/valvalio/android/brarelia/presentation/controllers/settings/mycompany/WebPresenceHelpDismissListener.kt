package com.valvalio.android.brarelia.presentation.controllers.settings.mycompany

import android.content.DialogInterface

/** Dismisses the web presence help dialog when its button is clicked. */
internal object WebPresenceHelpDismissListener : DialogInterface.OnClickListener {
    /**
     * The button argument is ignored; every button only dismisses.
     */
    override fun onClick(dialog: DialogInterface, button: Int) = dialog.dismiss()
}
