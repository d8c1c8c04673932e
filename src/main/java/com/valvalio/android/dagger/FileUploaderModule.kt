/*
 * Uses FileUploader's own singleton accessor, so any reuse across injections comes from that
 * accessor rather than from a Dagger scope.
 */
package com.valvalio.android.dagger

import android.content.Context

import com.valvalio.s3.FileUploader

import dagger.Module
import dagger.Provides

@Module
class FileUploaderModule {
  @Provides
  fun providesFileUploader(context: Context): FileUploader {
    return FileUploader.Singleton.getInstance(context)
  }
}
