/*
 * Crops an image and returns it to the hosting activity. The image Uri travels from newInstance's
 * arguments to incomingImage, and onViewCreated loads it into the CropImageView. The options menu
 * enabled in onCreate supplies the crop action. That action saves the cropped bitmap to a file,
 * sets the file Uri as the activity result and finishes the activity.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.imagecrop

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.canhub.cropper.CropImageView
import com.valvalio.android.attachments.utils.PhotoUploaderUtil
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.controllers.settings.core.BaseFragment

class ImageCropFragment: BaseFragment() {

    companion object {
        /**
         * Keeping the Uri in the arguments bundle lets the fragment manager restore it when it
         * recreates the fragment.
         */
        fun newInstance(sourceImage: Uri): Fragment {
                val fragment = ImageCropFragment()
                val bundle = Bundle().apply {
                    putParcelable(EXTRA_INCOMING_IMAGE, sourceImage)
                }
                fragment.arguments = bundle
                return fragment
            }

        private const val EXTRA_INCOMING_IMAGE = "incoming_image_uri"

        /**
         * The caller receives this value's ordinal, which is 0, as the result code, so it must
         * compare against that number.
         */
        enum class Result {
            SuccessfullyCropped
        }
    }

    private val incomingImage: Uri by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get(EXTRA_INCOMING_IMAGE) as Uri
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is never invoked and the crop action never
        // appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_image_crop, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<CropImageView>(R.id.cropImageView).setImageUriAsync(incomingImage)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.crop_logo_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            // The crop's success decides whether the menu event counts as handled.
            R.id.action_crop -> returnCroppedImage()
            else -> false
        }
    }

    private fun returnCroppedImage(): Boolean {
        // This requires a live view, which exists only between onCreateView and onDestroyView.
        val cropView = view!!.findViewById<CropImageView>(R.id.cropImageView)
        // If the view yields no cropped bitmap, nothing is saved and the screen stays open.
        val croppedImage = cropView.croppedImage ?: return false
        val croppedImageFile = PhotoUploaderUtil.saveBitmapToFile(croppedImage)

        // When the fragment is detached, no result is set, but the method still returns true.
        activity?.let {
            val result = Result.SuccessfullyCropped

            it.setResult(result.ordinal, Intent().apply {
                // The caller reads the cropped file's Uri under the key "croppedImageUri".
                putExtra("croppedImageUri", Uri.fromFile(croppedImageFile))
            })
            it.finish()
        }

        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
