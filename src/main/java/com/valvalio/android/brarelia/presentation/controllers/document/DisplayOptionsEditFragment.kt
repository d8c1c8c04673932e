/*
 * Shows a dialog with three switches for a document's quantity, price and total display flags and
 * returns the edited flags. show() packs the current DocumentDisplayOptions into the fragment
 * arguments and opens the dialog through showModal. onViewCreated fills the switches from those
 * arguments and wires the buttons. Confirming compares every switch with the original flags: if
 * nothing differs the dialog simply closes, otherwise a new options object is returned under the
 * same key with the Changed result.
 */
package com.valvalio.android.brarelia.presentation.controllers.document

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment

import com.fullstory.FS
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.DocumentDisplayOptions
import com.valvalio.android.brarelia.presentation.LightweightDialogFragment

@Suppress("HasPlatformType", "UNUSED_ANONYMOUS_PARAMETER")
class DisplayOptionsEditFragment : LightweightDialogFragment(R.layout.fragment_display_options) {

    enum class Result {
        Changed,
        Cancelled
    }

    /**
     * Throws a cast exception if the arguments lack the options, so the fragment must be opened
     * through show().
     */
    private val displayOptions: DocumentDisplayOptions by lazy(LazyThreadSafetyMode.NONE) {
        this@DisplayOptionsEditFragment.arguments?.get(DISPLAY_OPTIONS) as DocumentDisplayOptions
    }

    /**
     * Each switch is looked up on first access, so it must not be read before the view exists,
     * because the !! throws on a null view.
     */
    private val showQuantitySwitch: SwitchCompat by lazy { view?.findViewById<SwitchCompat>(R.id.showQuantitySwitch)!! }
    private val showPriceSwitch: SwitchCompat by lazy { view?.findViewById<SwitchCompat>(R.id.showPriceSwitch)!! }
    private val showTotalSwitch: SwitchCompat by lazy { view?.findViewById<SwitchCompat>(R.id.showTotalSwitch)!! }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // set the dialog's title
        titleField.setText(R.string.display_options)

        // On restore the switches keep their saved checked state, and refilling them from the
        // arguments would overwrite the user's edits.
        if (savedInstanceState == null) {
            extract()
        }
        negativeButton.setOnClickListener { dismissAllowingStateLoss() }
        positiveButton.setOnClickListener { returnResults() }
        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        FS.addClass(requireView().findViewById<FrameLayout>(R.id.displayOptionsContainerView), "fs-unmask")
    }

    private fun extract() {
        showQuantitySwitch.isChecked = displayOptions.showQuantity
        showPriceSwitch.isChecked = displayOptions.showPrice
        showTotalSwitch.isChecked = displayOptions.showTotal
    }

    private fun returnResults() {
        // Example: the original flags are quantity=true, price=false, total=true and only price is
        // toggled on. The price check fails, so the else branch returns options with price=true.
        if (showQuantitySwitch.isChecked == displayOptions.showQuantity &&
            showPriceSwitch.isChecked == displayOptions.showPrice &&
            showTotalSwitch.isChecked == displayOptions.showTotal
        ) {
            dismissAllowingStateLoss()
        } else {
            val options = DocumentDisplayOptions(
                showTotal = showTotalSwitch.isChecked,
                showPrice = showPriceSwitch.isChecked,
                showQuantity = showQuantitySwitch.isChecked
            )
            val bundle = Bundle().apply {
                putParcelable(DISPLAY_OPTIONS, options)
            }
            // The result code is the enum ordinal, so Changed is sent as 0.
            dismissModal(Result.Changed.ordinal, bundle)
        }
    }

    companion object {
        private const val DISPLAY_OPTIONS = "display_options"

        fun show(callingFragment: Fragment, requestCode: Int, displayOptions: DocumentDisplayOptions) {
            val bundle = Bundle().apply {
                putParcelable(DISPLAY_OPTIONS, displayOptions)
            }
            DisplayOptionsEditFragment().showModal(callingFragment, requestCode, bundle)
        }
    }
}
