/*
 * Forwards a PhotosPresenter to DocEditModule.photosPresenter and returns the result as
 * BasePresenter<PhotosData>, the only work this stateless class does.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.di;

import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.PhotosData;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.photos.PhotosPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DocEditModule_PhotosPresenterFactory implements Factory<DocumentEditContract.BasePresenter<PhotosData>> {
  public static DocumentEditContract.BasePresenter<PhotosData> photosPresenter(DocEditModule instance,
      PhotosPresenter presenter) {
    // If the module yields null, a NullPointerException with the fixed message is thrown instead
    // of returning it to the caller.
    return Preconditions.checkNotNull(instance.photosPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
