/*
 * Shows one image full screen in a dialog with pinch zoom. newInstance stores the Uri in the
 * arguments, and onViewCreated loads it with Glide into the zoomable image view. A single tap
 * removes the fragment. onStart stretches the dialog window to fill the screen, and the container
 * gets the fs-unmask class through FS.
 */
package com.valvalio.android.attachments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout

import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide
import com.fullstory.FS

import it.sephiroth.android.library.imagezoom.ImageViewTouch
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase

class PhotoPreviewFragment: DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_photo_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageViewTouch>(R.id.imageView).apply {
            // FIT_TO_SCREEN scales the loaded image to fit the view before any zoom is applied.
            setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)
        }

        arguments?.let { args ->
            val imageUri: Uri? = args.getParcelable(ARG_IMAGE_URI)
            // The same image view is looked up both for Glide's context and as the load target.
            Glide.with(requireView().findViewById<ImageViewTouch>(R.id.imageView).context).load(imageUri).into(requireView().findViewById<ImageViewTouch>(R.id.imageView))
        }

        // A tap removes the fragment directly. commitAllowingStateLoss lets this go ahead even
        // after the host has saved its state.
        requireView().findViewById<ImageViewTouch>(R.id.imageView).setSingleTapListener {
            fragmentManager?.beginTransaction()
                ?.remove(this)
                ?.commitAllowingStateLoss()
        }

        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        FS.addClass(requireView().findViewById<FrameLayout>(R.id.photosPreviewContainerView), "fs-unmask")
    }

    override fun onStart() {
        super.onStart()
        // The window size is set here rather than in onCreateView because the dialog's window is
        // only reached through the dialog. MATCH_PARENT on both axes fills the screen.
        dialog?.window?.apply {
            setLayout(MATCH_PARENT, MATCH_PARENT)
        }
    }

    companion object {
        private const val ARG_IMAGE_URI = "uri"

        /**
         * The Uri is kept in the arguments Bundle, so it is still there when the fragment is
         * recreated and onViewCreated reads it again.
         */
        fun newInstance(uri: Uri): PhotoPreviewFragment {
            return PhotoPreviewFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_IMAGE_URI, uri)
                }
            }
        }
    }
}
