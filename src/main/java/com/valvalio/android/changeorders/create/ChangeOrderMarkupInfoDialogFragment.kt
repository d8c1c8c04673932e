/*
 * Shows an info dialog that has only a close button. onCreateDialog inflates the markup info
 * layout into an AlertDialog with no title or message. onCreateView then returns that same view as
 * the fragment's view, so onViewCreated can find the close button and wire it up. This works only
 * because DialogFragment calls onCreateDialog before onCreateView, which means customView is
 * already set when onCreateView reads it.
 */
package com.valvalio.android.changeorders.create

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import com.valvalio.android.changeorders.R

class ChangeOrderMarkupInfoDialogFragment : DialogFragment() {

    private lateinit var customView: View

    companion object {
        fun newInstance(): ChangeOrderMarkupInfoDialogFragment {
            return ChangeOrderMarkupInfoDialogFragment()
        }
    }

    /**
     * Returning the dialog's content view here is what makes onViewCreated run and keeps
     * requireView() from throwing.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return customView
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        customView = LayoutInflater.from(context).inflate(R.layout.fragment_change_order_markup_info_dialog, null)
        val builder = AlertDialog.Builder(requireContext())
        return builder
                .setView(customView)
                .setTitle(null)
                .setMessage(null)
                .create()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatButton>(R.id.closebutton).setOnClickListener {
            // Unlike dismiss(), this does not throw when the click arrives after the state has
            // been saved.
            dismissAllowingStateLoss()
        }
    }
}
