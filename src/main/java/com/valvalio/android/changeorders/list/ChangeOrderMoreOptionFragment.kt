/*
 * Shows a bottom sheet of actions for one change order: sign, duplicate and delete. It is built
 * from an id and a name that newInstance stores in its arguments. Each tapped row forwards the id
 * to the host activity through Listener, adding the name for delete, and then dismisses the sheet.
 * The activity decides what each action does.
 */
package com.valvalio.android.changeorders.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.fullstory.FS
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valvalio.android.changeorders.R

/**
 * Show the options.
 * If something is picked, we notify the activity's Listener.
 */
class ChangeOrderMoreOptionFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * Create the sheet through this factory, because the lazy properties below read these
         * exact argument keys, and fragment arguments are restored when the fragment is recreated.
         */
        fun newInstance(changeOrderId: Long, changeOrderName: String): ChangeOrderMoreOptionFragment {
            val bundle = bundleOf(
                "change_order_id" to changeOrderId,
                "change_order_name" to changeOrderName
            )
            return ChangeOrderMoreOptionFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Read on first access, which is the first tap on a row, not when the sheet is created.
     */
    private val changeOrderId by lazy {
        arguments?.getLong("change_order_id") ?: throw IllegalArgumentException("CHO ID is required!")
    }

    /**
     * Unlike the id, this is first read in onViewCreated to fill the header, so missing arguments
     * throw while the sheet is being shown.
     */
    private val changeOrderName by lazy {
        arguments?.getString("change_order_name") ?: throw IllegalArgumentException("CHO Name is required!")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_more_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val moreActionLabelTextView = requireView().findViewById<TextView>(R.id.more_action_label)
        moreActionLabelTextView.text = getString(R.string.more_actions_for_change_order_1, changeOrderName)

        // If the host activity does not implement Listener the tap is ignored, but the sheet still
        // dismisses; the same holds for the other two rows.
        requireView().findViewById<LinearLayout>(R.id.sign_change_order)
            .setOnClickListener {
                (activity as? Listener)?.onSign(changeOrderId)
                this@ChangeOrderMoreOptionFragment.dismiss() // TODO dismissAllowingStateLoss()?
            }

        requireView().findViewById<LinearLayout>(R.id.duplicate_change_order)
            .setOnClickListener {
                (activity as? Listener)?.onDuplicate(changeOrderId)
                this@ChangeOrderMoreOptionFragment.dismiss() // TODO dismissAllowingStateLoss()?
            }

        requireView().findViewById<LinearLayout>(R.id.delete_change_order)
            .setOnClickListener {
                (activity as? Listener)?.onDelete(changeOrderId, changeOrderName)
                this@ChangeOrderMoreOptionFragment.dismiss() // TODO dismissAllowingStateLoss()?
            }

        initFullStoryViews()
    }

    /**
     * Tags the container with the FullStory class fs-unmask, so the session-recording SDK leaves
     * these rows unmasked.
     */
    private fun initFullStoryViews() {
        FS.addClass(requireView().findViewById<LinearLayout>(R.id.changeOrderMoreOptionsContainerView), "fs-unmask")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface Listener {
        fun onSign(changeOrderId: Long)
        fun onDuplicate(changeOrderId: Long)
        fun onDelete(changeOrderId: Long, changeOrderName: String)
    }
}
