/*
 * Wraps FileUploaderModule.providesFileUploader as a Dagger Factory of FileUploader. Each get()
 * fetches a Context from contextProvider and passes it, with the module, to the static helper.
 */
package com.valvalio.android.dagger;

import android.content.Context;

import com.valvalio.s3.FileUploader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FileUploaderModule_ProvidesFileUploaderFactory implements Factory<FileUploader> {
    private final FileUploaderModule module;

    private final Provider<Context> contextProvider;

    public FileUploaderModule_ProvidesFileUploaderFactory(FileUploaderModule module,
            Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public FileUploader get() {
        return providesFileUploader(module, contextProvider.get());
    }

    /**
     * Throws NullPointerException with the message below if the module returns null, so callers
     * never receive a null FileUploader.
     */
    public static FileUploader providesFileUploader(FileUploaderModule module, Context context) {
        return Preconditions.checkNotNull(
                module.providesFileUploader(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
