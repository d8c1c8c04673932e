/*
 * Shows a bottom sheet with two choices. A tap reports the pick to the fragment set as this
 * sheet's target by calling that fragment's onActivityResult with the target request code and a
 * result code, then closes the sheet. No data Intent is passed, so the receiver can tell the
 * options apart only by the result code.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.mycompany

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valvalio.android.brarelia.R

class TakePhotoOrAttachmentFragment : BottomSheetDialogFragment() {
    companion object {
        fun newInstance(): BottomSheetDialogFragment = TakePhotoOrAttachmentFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_take_photo_or_attachment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The result code tells the target fragment which option was picked
        requireView().findViewById<LinearLayout>(R.id.choose_existing_file).setOnClickListener {
            // When no target fragment is set, nothing is reported, but the sheet still closes.
            targetFragment?.onActivityResult(targetRequestCode, 94, null)
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.take_photo).setOnClickListener {
            targetFragment?.onActivityResult(targetRequestCode, 95, null)
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
