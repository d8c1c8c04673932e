/*
 * Renders the photos row: it remembers the last PhotosData shown, labels the row with an add
 * prompt or a photo count, and shows or hides the pro badge. A tap on the row sends a click event
 * only after show has supplied data.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.photos

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.pro.BrareliaProFeature
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.BaseView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.PhotosData

class PhotosView(container: ViewGroup)
  : BaseView<PhotosData>(container, R.layout.document_edit_photo_row), View.OnClickListener {

  /**
   * Null until the first show call, so taps before then send nothing.
   */
  private var data: PhotosData? = null

  override val brareliaProFeature: BrareliaProFeature = BrareliaProFeature.PHOTOS

  init {
    containerView.findViewById<LinearLayout>(R.id.photosRow).setOnClickListener(this)
  }

  override fun onClick(v: View?) {
    data?.let { sendOnClickEvent(it) }
  }

  override fun show(data: PhotosData, showProBadge: Boolean) {
    this.data = data
    containerView.context?.apply {
      val count = data.photos.size
      containerView.findViewById<TextView>(R.id.photosLabel).text =
          if (count == 0) getString(R.string.add_photos) else getString(R.string.document_edit_photos_label_format).format(count)
      containerView.findViewById<View>(R.id.photosProBadge).visibility = if (showProBadge) View.VISIBLE else View.GONE
    }
  }

}
