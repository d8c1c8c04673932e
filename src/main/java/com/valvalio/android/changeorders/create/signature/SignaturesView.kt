/*
 * Two switches show whether the client and user signatures are included. Each user toggle sends a
 * DataChanged event holding both switch states. The view's show method sets the switches from
 * incoming data, tagging each switch while it is changed so the listener does not echo that change
 * back as a user edit.
 */
package com.valvalio.android.changeorders.create.signature

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.appcompat.widget.SwitchCompat

import com.valvalio.android.changeorders.R
import com.valvalio.android.changeorders.Signature
import com.valvalio.android.changeorders.SignatureData
import com.valvalio.android.changeorders.create.ChangeOrderEditComponentContract.BaseView
import com.valvalio.android.changeorders.create.ChangeOrderEditComponentContract.UI.DataChanged

class SignaturesView(container: ViewGroup) : BaseView<SignatureData>(container, R.layout.layout_signatures_component),
    View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Both switches are looked up in the container passed to the constructor.
     */
    private val clientSignatureSwitch = container.findViewById<SwitchCompat>(R.id.clientSignatureSwitch)
    private val mySignatureSwitch = container.findViewById<SwitchCompat>(R.id.mySignatureSwitch)

    init {
        clientSignatureSwitch.setOnCheckedChangeListener(this)
        mySignatureSwitch.setOnCheckedChangeListener(this)
    }

    /**
     * Toggling a switch here goes through onCheckedChanged, which emits the event.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.clientSignatureContainer -> {
                clientSignatureSwitch.isChecked = !clientSignatureSwitch.isChecked
            }
            // This branch matches the switch's own id, while the client branch matches its
            // container's id.
            R.id.mySignatureSwitch -> {
                mySignatureSwitch.isChecked = !mySignatureSwitch.isChecked
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The tag is set only inside show, so changes made there are skipped and no DataChanged
        // goes out.
        if (buttonView?.tag == "disregard") {
            return
        }
        // Both switches are read, not just the one that changed, so every event carries the full
        // current pair.
        val signatureData = SignatureData(
            clientSignature = Signature(clientSignatureSwitch.isChecked),
            userSignature = Signature(mySignatureSwitch.isChecked)
        )
        uiEventSource.accept(DataChanged(signatureData))
    }

    override fun show(data: SignatureData) {
        val (clientSignature, myBusinessSignature) = data

        // The tag is set before and cleared after each assignment, so only the change made here is
        // skipped and later user toggles are reported again.
        clientSignatureSwitch.tag = "disregard"
        clientSignatureSwitch.isChecked = clientSignature.show
        clientSignatureSwitch.tag = null
        mySignatureSwitch.tag = "disregard"
        mySignatureSwitch.isChecked = myBusinessSignature.show
        mySignatureSwitch.tag = null
    }

}
