/*
 * Declares uploads as Singles that emit the uploaded object's public URL, plus one shared
 * FileUploaderImpl created on first request.
 */
package com.valvalio.s3

import android.content.Context
import android.net.Uri

import io.reactivex.Single

import java.io.File
import java.io.InputStream

interface FileUploader {
    object Singleton {
        @Volatile
        private var FILE_UPLOADER_INSTANCE : FileUploader? = null

        /**
         * The volatile read skips the lock once the instance is set, and the second check inside
         * synchronized stops two threads from both building one; later contexts are ignored.
         */
        fun getInstance(context: Context): FileUploader {
            return FILE_UPLOADER_INSTANCE ?: synchronized(this) {
                FILE_UPLOADER_INSTANCE ?: FileUploaderImpl(context).also {
                    FILE_UPLOADER_INSTANCE = it
                }
            }
        }
    }

    fun uploadFile(file: File, bucket: Bucket, thumbnail: Boolean = false): Single<String>

    fun uploadFromInputStream(
        fileName: String,
        uri: Uri,
        bucket: Bucket,
        ip: InputStream,
        fileSize: Long
    ) : Single<String>
}
