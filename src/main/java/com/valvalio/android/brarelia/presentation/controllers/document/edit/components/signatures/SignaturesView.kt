/*
 * Binds two switches, client signature and own signature, to the document edit screen. Any switch
 * change emits a DataChanged event carrying both switch states read back from the views, so each
 * event holds the whole SignatureData. The show method pushes stored values into the switches.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.signatures

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.appcompat.widget.SwitchCompat

import com.valvalio.android.changeorders.Signature
import com.valvalio.android.changeorders.SignatureData
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.pro.BrareliaProFeature
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract

class SignaturesView(container: ViewGroup) :
    DocumentEditContract.BaseView<SignatureData>(container, R.layout.document_edit_row_signatures),
    View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    override val brareliaProFeature: BrareliaProFeature
        get() = BrareliaProFeature.NON_PRO_FEATURE

    private var clientSignatureSwitch: SwitchCompat
    private val mySignatureSwitch: SwitchCompat

    override fun onClick(v: View?) {
        when (v?.id) {
            // Flipping the switch here goes through onCheckedChanged, so a row click emits the
            // same event as a direct toggle.
            R.id.client_signature_rows -> {
                clientSignatureSwitch.isChecked = !clientSignatureSwitch.isChecked
            }
            R.id.mySignatureSwitch -> {
                mySignatureSwitch.isChecked = !mySignatureSwitch.isChecked
            }
        }
    }

    init {
        clientSignatureSwitch = container.findViewById(R.id.clientSignatureSwitch)
        mySignatureSwitch = container.findViewById(R.id.mySignatureSwitch)
        // Listeners are set only after both switches are found, because onCheckedChanged reads
        // both.
        clientSignatureSwitch.setOnCheckedChangeListener(this)
        mySignatureSwitch.setOnCheckedChangeListener(this)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        uiEventSource.accept(
            DocumentEditContract.UI.DataChanged(
                SignatureData(
                    Signature(clientSignatureSwitch.isChecked),
                    Signature(mySignatureSwitch.isChecked)
                )
            )
        )
    }

    /**
     * showProBadge is not used. Setting isChecked fires onCheckedChanged only for a switch whose
     * state changes, so showing data can emit DataChanged.
     */
    override fun show(data: SignatureData, showProBadge: Boolean) {
        data.apply {
            clientSignatureSwitch.isChecked = clientSignature.show
            mySignatureSwitch.isChecked = userSignature.show
        }
    }
}
