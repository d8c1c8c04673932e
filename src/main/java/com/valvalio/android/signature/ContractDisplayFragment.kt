/*
 * Renders a contract text in a scrolling TextView. The text arrives through the arguments Bundle
 * that newInstance sets, so it is still there when the system recreates the fragment, and it is
 * read on first access in onViewCreated.
 */
package com.valvalio.android.signature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fullstory.FS

class ContractDisplayFragment : Fragment() {

    /**
     * Throws if the fragment was created without newInstance, since there is then no contract text
     * to show.
     */
    private val contractBody by lazy {
        val args = arguments
        args?.getString(BUNDLE_CONTRACT_BODY) ?: throw IllegalArgumentException(
            "Contract body is required!",
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.contract_display_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view exists by onViewCreated, so requireView() returns it rather than throwing.
        requireView().findViewById<TextView>(R.id.contract).text = contractBody
        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        FS.addClass(
            requireView().findViewById<ScrollView>(R.id.contractDisplayContainerView),
            "fs-unmask",
        )
    }

    companion object {
        private const val BUNDLE_CONTRACT_BODY = "contract_body"

        fun newInstance(contract: String) = ContractDisplayFragment().apply {
            val args = Bundle()
            args.putString(BUNDLE_CONTRACT_BODY, contract)
            arguments = args
        }
    }
}
