/*
 * Shows a bottom sheet that lets the user send one change order by email or by SMS. It uses a
 * name, an id and a public URL that newInstance stores in its arguments. A tap on either row
 * passes those values to the host activity through Listener and then dismisses the sheet. The
 * activity does the actual sending.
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
class SendChangeOrderFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * The parameter order here is name, id, url, while Listener.sendChangeOrderEmail takes id,
         * url, name, so keep the two straight when editing.
         */
        fun newInstance(changeOrderName: String, changeOrderId: Long, changeOrderUrl: String): SendChangeOrderFragment {
            val bundle = bundleOf(
                "change_order_name" to changeOrderName,
                "change_order_id" to changeOrderId,
                "change_order_url" to changeOrderUrl
            )
            return SendChangeOrderFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * These three lazy properties are first read inside the click handlers, so missing arguments
     * only throw on a tap.
     */
    private val changeOrderId by lazy {
        arguments?.getLong("change_order_id") ?: throw IllegalArgumentException("CHO ID is required!")
    }

    private val changeOrderUrl by lazy {
        arguments?.getString("change_order_url") ?: throw IllegalArgumentException("CHO URL is required!")
    }

    private val changeOrderName by lazy {
        arguments?.getString("change_order_name") ?: throw IllegalArgumentException("CHO nameis required!")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_send_change_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val moreActionLabelTextView = requireView().findViewById<TextView>(R.id.more_action_label)
        // Reads the name directly from the arguments, not through changeOrderName, so filling the
        // header never triggers the lazy check.
        moreActionLabelTextView.text = getString(R.string.send_change_order_using, arguments?.getString("change_order_name"))

        requireView().findViewById<LinearLayout>(R.id.email_change_order)
            .setOnClickListener {
                (activity as? Listener)?.sendChangeOrderEmail(changeOrderId, changeOrderUrl, changeOrderName)
                this@SendChangeOrderFragment.dismiss()
            }

        // SMS forwards only the id and the URL. As with the email row, the tap is ignored when the
        // host does not implement Listener, but the sheet still closes.
        requireView().findViewById<LinearLayout>(R.id.sms_change_order)
            .setOnClickListener {
                (activity as? Listener)?.sendChangeOrderSms(changeOrderId, changeOrderUrl)
                this@SendChangeOrderFragment.dismiss()
            }

        initFullStoryViews()
    }

    /**
     * Marks the sheet's container with fs-unmask, so FullStory recordings show its contents.
     */
    private fun initFullStoryViews() {
        FS.addClass(requireView().findViewById<LinearLayout>(R.id.sendChangerOrderContainerView), "fs-unmask")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface Listener {
        fun sendChangeOrderEmail(changeOrderId: Long, url: String, changeOrderName: String)
        fun sendChangeOrderSms(changeOrderId: Long, url: String)
    }
}
