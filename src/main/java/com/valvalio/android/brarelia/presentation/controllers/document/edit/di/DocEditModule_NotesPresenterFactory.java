/*
 * Binds the notes section: a NotesPresenter given to the static helper comes back from
 * DocEditModule.notesPresenter typed as BasePresenter<NotesData>, with the module instance
 * supplied by the caller.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.di;

import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.NotesData;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.notes.NotesPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DocEditModule_NotesPresenterFactory implements Factory<DocumentEditContract.BasePresenter<NotesData>> {
  public static DocumentEditContract.BasePresenter<NotesData> notesPresenter(DocEditModule instance,
      NotesPresenter presenter) {
    // Preconditions.checkNotNull returns the module's value untouched when it is non-null and
    // throws NullPointerException with this message otherwise.
    return Preconditions.checkNotNull(instance.notesPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
