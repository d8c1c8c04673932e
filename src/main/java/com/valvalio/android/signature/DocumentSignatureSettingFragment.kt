/*
 * A dialog that shows two switches preset from its arguments and, when Done is tapped, reports
 * both switch states to the host and closes. newInstance stores the two booleans in the arguments
 * bundle, and lazy properties read them back when onViewCreated presets the switches. The host
 * context must implement SignatureSettingListener; onAttach checks this and onDetach drops the
 * reference. The negative button is hidden, so Done is the only button that reports values.
 */
package com.valvalio.android.signature

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment

import com.fullstory.FS

/**
 * A modal dialog that lets people edit signature settings
 */
class DocumentSignatureSettingFragment : DialogFragment() {
    companion object {
        private const val ARG_CONTRACTOR = "arg_contractor"
        private const val ARG_HOME_OWNER = "arg_home_owner"

        /**
         * Values travel in the arguments bundle, so they are still there when the framework
         * recreates the fragment.
         */
        fun newInstance(contractor: Boolean, homeOwner: Boolean): DocumentSignatureSettingFragment {
            val fragment = DocumentSignatureSettingFragment()
            fragment.arguments = Bundle().apply {
                putBoolean(ARG_CONTRACTOR, contractor)
                putBoolean(ARG_HOME_OWNER, homeOwner)
            }
            return fragment
        }
    }

    interface SignatureSettingListener {
        fun onSettingChanged(contractor: Boolean, homeOwner: Boolean)
    }

    /**
     * Read on first use in onViewCreated; a missing bundle or key gives false.
     */
    private val contractor by lazy { arguments?.getBoolean(ARG_CONTRACTOR, false) ?: false }
    private val homeOwner by lazy{ arguments?.getBoolean(ARG_HOME_OWNER, false) ?: false }

    private var listener: SignatureSettingListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_document_signature_setting, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Rename the default views of the lightweight option selection to match our content
        requireView().findViewById<TextView>(R.id.lightweight_dialog_title).setText(R.string.doc_signature_options_title)
        // Hiding the negative button leaves Done as the only action.
        requireView().findViewById<Button>(R.id.lightweight_dialog_negative_button).visibility = View.GONE
        requireView().findViewById<Button>(R.id.lightweight_dialog_positive_button).text = getString(R.string.done_label)

        requireView().findViewById<Button>(R.id.lightweight_dialog_positive_button).setOnClickListener {
            // Argument order matters: contractor comes from show_user_sig_switch and homeOwner
            // from show_client_sig_switch. With a null listener the tap only dismisses.
            listener?.onSettingChanged(requireView().findViewById<SwitchCompat>(R.id.show_user_sig_switch).isChecked,
                requireView().findViewById<SwitchCompat>(R.id.show_client_sig_switch).isChecked)
            dismiss()
        }

        // Presets from arguments, so newInstance(true, false) opens with the user switch on and
        // the client switch off.
        requireView().findViewById<SwitchCompat>(R.id.show_user_sig_switch).isChecked = contractor
        requireView().findViewById<SwitchCompat>(R.id.show_client_sig_switch).isChecked = homeOwner

        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        // Adds the fs-unmask class to the settings container for FullStory capture.
        FS.addClass(requireView().findViewById<LinearLayout>(R.id.documentSignatureSettingsContainerView), "fs-unmask")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast during attach if the host cannot receive the result.
        if (context is SignatureSettingListener) {
            this.listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }


    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to a detached host.
        listener = null
    }
}
