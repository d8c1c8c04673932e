/*
 * Hosts the logo crop screen. A caller fragment launches it with startForResult, which puts the
 * source image Uri in the intent. onCreate then passes that Uri to ImageCropFragment, which sets
 * the activity result and finishes it.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.imagecrop

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.valvalio.android.brarelia.presentation.controllers.AppActivity
import com.zopim.android.sdk.R

class ImageCropActivity: AppActivity() {

    /**
     * Read once, on first access. It relies on the extra that startForResult puts in the intent;
     * if the extra is missing, the non-null cast throws.
     */
    private val sourceImage: Uri by lazy(LazyThreadSafetyMode.NONE) {
        intent.extras?.get(EXTRA_SOURCE_IMAGE) as Uri
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_in_header)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Logo"

        // After recreation, the fragment manager restores the fragment it already holds, so adding
        // another here would stack a duplicate crop fragment.
        if (savedInstanceState == null) {
            val imageCropFragment = ImageCropFragment.newInstance(sourceImage)
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, imageCropFragment)
                    .commit()
        }
    }

    companion object {
        private const val EXTRA_SOURCE_IMAGE = "source_image"

        fun startForResult(fragment: Fragment, requestCode: Int, sourceImage: Uri) {
            val intent = Intent(fragment.context, ImageCropActivity::class.java)
            intent.putExtra(EXTRA_SOURCE_IMAGE, sourceImage)

            // The result is delivered to this fragment's onActivityResult under the given
            // requestCode.
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
