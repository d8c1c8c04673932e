/*
 * Presents the photos row of the document edit screen and keeps it in step with a photo limit read
 * from user settings. The constructor reads settings once on the background scheduler and stores
 * the limit on the main scheduler. Screen states then build PhotosData, either from the loaded
 * document or from a photo picker result, and pass in the current limit. Photos returned from
 * another activity are first pushed to the view's event source as a data change, and the row is
 * redrawn afterwards.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.photos

import android.app.Activity
import android.content.Intent
import com.valvalio.android.attachments.PhotosActivity
import com.valvalio.android.brarelia.application.SettingsService
import com.valvalio.android.brarelia.domain.settings.UserSettings
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.BaseContainerView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.BasePresenter
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.SS
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.UI
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.PhotosData
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.SingleSubscribeProxy
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Scheduler
import javax.inject.Inject
import unnamed.subscribeBy

class PhotosPresenter @Inject constructor(
  containerView: BaseContainerView,
  settingsService: SettingsService,
  lifecycleScopeProvider: LifecycleScopeProvider<*>,
  private val mainScheduler: Scheduler,
  private val bgScheduler: Scheduler
) : BasePresenter<PhotosData>(containerView) {

  /**
   * Default limit used until settings arrive, and kept if reading them fails; any data built
   * before loading finishes carries this value.
   */
  private var maxPhotoCount = 15

  init {
    settingsService.userSettings
      .firstOrError()
      .subscribeOn(bgScheduler)
      .observeOn(mainScheduler)
      .`as`<SingleSubscribeProxy<UserSettings>>(AutoDispose.autoDisposable(lifecycleScopeProvider))
      .subscribeBy({
        maxPhotoCount = it.documentMaxPhotos
      }, {
        // On failure, keep the current limit
      })
  }

  companion object {
    private const val PHOTOS_SELECTION_ACTIVITY_REQUEST_CODE = 3
    /**
     * Compared against requestCode; this flow is accepted only when the intent carries the
     * extras_document_images array.
     */
    private const val PHOTOS_IMAGE_ATTACH_ACTIVITY_RESULT_CODE = 501
  }

  override fun onScreenState(screenState: SS) {
    // Base handling runs before this presenter reacts to the state.
    super.onScreenState(screenState)
    when (screenState) {
      is SS.OnDataAvailable -> {
        val data = PhotosData.from(screenState.document, maxPhotoCount)
        view.show(data, showProBadge)
      }
      is SS.OnActivityResult -> {
        val (requestCode, resultCode, data) = screenState
        // A cancelled or failed result for either code is ignored, so the shown photos stay as
        // they were.
        if (requestCode == PHOTOS_SELECTION_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
          showPhotos(data)
        } else if (requestCode == PHOTOS_IMAGE_ATTACH_ACTIVITY_RESULT_CODE && data?.getParcelableArrayExtra("extras_document_images") != null && resultCode == Activity.RESULT_OK) {
          showPhotos(data)
        }
      }
      else -> {}
    }
  }

  private fun showPhotos(data: Intent?) {
    val photos = PhotosActivity.getResult(data)
    // The change event goes out before the redraw, so listeners and the row get the same photos
    // and limit.
    view.uiEventSource.accept(UI.DataChanged(PhotosData(photos, maxPhotoCount)))
    view.show(PhotosData(photos, maxPhotoCount), showProBadge)
  }

}
