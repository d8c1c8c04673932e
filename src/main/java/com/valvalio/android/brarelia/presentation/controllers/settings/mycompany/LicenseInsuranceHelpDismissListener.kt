/*
 * Dialog button listener that dismisses the dialog whatever button was pressed; stateless
 * singleton.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.mycompany

import android.content.DialogInterface

internal object LicenseInsuranceHelpDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, button: Int) = dialog.dismiss()
}
