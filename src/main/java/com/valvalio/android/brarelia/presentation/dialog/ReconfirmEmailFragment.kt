/*
 * Shows a dialog asking the user to check a given email address. A footer action dismisses it, and
 * a button tries to open an email app. The address is passed in the fragment arguments under the
 * key "change_order_url" and read lazily. newInstance must supply it, or the first access in
 * onViewCreated throws IllegalArgumentException.
 */
package com.valvalio.android.brarelia.presentation.dialog

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.google.android.material.button.MaterialButton
import com.valvalio.android.widgets.R

class ReconfirmEmailFragment : DialogFragment() {
    private val userEmail : String by lazy { arguments?.getString("change_order_url")
            ?: throw IllegalArgumentException("user email is required!") }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_reconfirm_email, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.footerAction).setOnClickListener {
            dismiss()
        }
        // The period resource is appended directly after the address, with no space.
        requireView().findViewById<TextView>(R.id.emailValidateEmailAddress).text =
                userEmail + getString(R.string.period)

        requireView().findViewById<MaterialButton>(R.id.openEmailCta).setOnClickListener {
            try {
                // ACTION_MAIN with CATEGORY_APP_EMAIL targets an email app's main screen. If no
                // app can handle it, startActivity throws ActivityNotFoundException, which is
                // caught below and shown as a short toast.
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_APP_EMAIL)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(requireContext(),
                        resources.getString(R.string.no_mail_client_installed),
                        Toast.LENGTH_SHORT)
                        .show()
            }
        }
    }

    companion object {
        /**
         * Creates, fills and shows the dialog in one call, so callers cannot forget the required
         * address argument.
         */
        fun newInstance(fragmentManager: FragmentManager, userEmail: String) {
            val args = Bundle()
            args.putString("change_order_url", userEmail)
            val fragment = ReconfirmEmailFragment()
            fragment.arguments = args
            fragment.show(fragmentManager, "ReconfirmEmailFragment")
        }
    }
}
