/*
 * Turns an image Uri into downsized JPEG temp files and uploads them, either as a logo or as a
 * thumbnail plus a full image. Each chain first loads a bitmap capped at 1024 px through a
 * blocking Glide call on the single scheduler. It then switches to io threads to write the JPEGs
 * and upload them with FileUploader. The temp files are deleted after success or error, and
 * bitmaps are recycled once written, so each bitmap is written only once.
 */
package com.valvalio.android.attachments.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.valvalio.android.logging.log
import com.valvalio.s3.Bucket
import com.valvalio.s3.FileUploader
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

object PhotoUploaderUtil {

    private const val MAX_WIDTH = 1024
    private const val MAX_THUMBNAIL_WIDTH = 300

    /**
     * Emits the upload result for one JPEG of the downsized photo in the logo bucket; the temp
     * file is removed whether the upload succeeds or fails.
     */
    fun uploadLogo(context: Context, photo: Uri): Single<String> {
        return transform(context, photo)
            .subscribeOn(Schedulers.single())
            .observeOn(Schedulers.io())
            .flatMap(LogoFileMaker)
            .flatMap { file ->
                FileUploader.Singleton.getInstance(context).uploadFile(file, Bucket.LOGOS)
                    .flatMap { result ->
                        if (file.exists()) {
                            file.delete()
                        }
                        Single.just(result)
                    }.doOnError {
                        if (file.exists()) {
                            file.delete()
                        }
                    }
            }
    }

    /**
     * Emits the thumbnail upload's result first and the full image's result second, and deletes
     * both temp files on success or error.
     */
    fun uploadPhotoWithThumbnail(context: Context, photo: Uri): Single<Pair<String, String>> {
        return transform(context, photo)
            .subscribeOn(Schedulers.single())
            .observeOn(Schedulers.io())
            .flatMap(ThumbnailSaver)
            .flatMap { (thumbFile, fullFile) ->
                return@flatMap fileUploadThumbAndFull(FileUploader.Singleton.getInstance(context), thumbFile, fullFile)
                    .flatMap { thumbAndFull ->
                        if (fullFile.exists()) {
                            fullFile.delete()
                        }
                        if (thumbFile.exists()) {
                            thumbFile.delete()
                        }
                        Single.just(thumbAndFull)
                    }
                    .doOnError {
                        if (fullFile.exists()) {
                            fullFile.delete()
                        }
                        if (thumbFile.exists()) {
                            thumbFile.delete()
                        }
                    }
            }
    }

    /**
     * zip subscribes to both uploads; if either one fails, the zipped Single fails and the other
     * is disposed.
     */
    internal fun fileUploadThumbAndFull(fileUploader: FileUploader, thumbFile: File, fullFile: File): Single<Pair<String, String>> {
        val uploadThumb = fileUploader.uploadFile(thumbFile, Bucket.IMAGES, true)
        val uploadFile = fileUploader.uploadFile(fullFile, Bucket.IMAGES)
        // zip passes the thumbnail result as the first argument to ZipToPair, so the pair is
        // (thumbnail, full).
        return Single.zip(uploadThumb, uploadFile, ZipToPair)
    }

    private fun transform(context: Context, capturedImage: Uri): Single<Bitmap> =
        Single.defer {
            val transformedBitmap = loadDownsizedBitmap(context, capturedImage)
            log.d("Transformed full size: ${transformedBitmap.height}x${transformedBitmap.width}")
            Single.just(transformedBitmap)
        }

    /**
     * Blocks the calling thread until Glide finishes, so it must not be called on the main thread.
     */
    internal fun loadDownsizedBitmap(context: Context, sourceUri: Uri): Bitmap {
        val f = Glide.with(context.applicationContext)
            .asBitmap()
            .load(sourceUri)
            .downsample(DownsampleStrategy.CENTER_INSIDE)
            .override(MAX_WIDTH)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .listener(object : RequestListener<Bitmap?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap?>,
                    isFirstResource: Boolean
                ): Boolean {
                    log.e("Load failed $e")
                    e?.rootCauses?.forEach { log.e("Caused by $it") }
                    // Returning false lets Glide go on to fail the request, so get() below throws
                    // instead of returning.
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap?>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }
            })
            .submit()

        return f.get()
    }

    internal fun saveBitmapThumbAndFull(bitmap: Bitmap): Single<Pair<File, File>> {

        // The thumbnail is built before the defer runs because saving the full image recycles
        // bitmap; ThumbnailScaler always returns a separate bitmap, either scaled or copied.
        val thumbnailBitmap = ThumbnailScaler(bitmap)

        return Single.defer {
            // The full image is written first; saveBitmapToFile recycles each bitmap after writing
            // it.
            val fullFile = saveBitmapToFile(bitmap)
            val thumbnailFile = saveBitmapToFile(thumbnailBitmap)
            Single.just(Pair(thumbnailFile, fullFile))
        }
    }


    fun saveBitmapToFile(bitmap: Bitmap): File {
        // Each call writes to a new temp file named by a random UUID, so concurrent uploads do not
        // collide.
        val file = JpegWriter(bitmap, File.createTempFile(UUID.randomUUID().toString(), "jpg"))
        // The input is freed here, so callers must not use the bitmap after this returns.
        bitmap.recycle()
        return file
    }


    // Static Members //

    private object ZipToPair : BiFunction<String, String, Pair<String, String>> {
        override fun apply(fullResult: String, thumbResult: String) = Pair(fullResult, thumbResult)
    }

    private object ThumbnailSaver : Function<Bitmap, SingleSource<out Pair<File, File>>> {
        override fun apply(bitmap: Bitmap): SingleSource<out Pair<File, File>> {
            return saveBitmapThumbAndFull(bitmap)
        }
    }

    private object LogoFileMaker : Function<Bitmap, SingleSource<out File>> {
        override fun apply(bitmap: Bitmap): SingleSource<out File> {
            // The write happens when the returned Single is subscribed, and a thrown write failure
            // becomes its error.
            return Single.defer { Single.just(saveBitmapToFile(bitmap)) }
        }
    }

    private object JpegWriter {
        operator fun invoke(input: Bitmap, output: File): File {
            val fOut = FileOutputStream(output)
            // Compresses at quality 70 of 100; the same file is returned so the call can be
            // chained.
            input.compress(Bitmap.CompressFormat.JPEG, 70, fOut)
            fOut.close()
            return output
        }
    }

    private object ThumbnailScaler {
        operator fun invoke(input: Bitmap): Bitmap {
            // Scales by the longer side: 1024x768 gives maxDimension 1024, a scale of 300/1024 ≈
            // 0.293, and a thumbnail of about 300x225.
            val maxDimension = if (input.width > input.height) input.width else input.height
            return if (maxDimension > MAX_THUMBNAIL_WIDTH) {
                val scale = MAX_THUMBNAIL_WIDTH.toFloat() / maxDimension.toFloat()
                val matrix = Matrix()
                matrix.postScale(scale, scale)
                PhotoUploaderUtil.log.v("About to scale a bitmap (size w:${input.width},h:${input.height}) down to ${scale * 100}%.")
                Bitmap.createBitmap(input, 0, 0, input.width, input.height, matrix, true)
            } else {
                // Images already within 300 px are copied rather than returned as-is, so the
                // thumbnail is never the same object as the bitmap that gets recycled.
                input.copy(input.config, false)
            }

        }
    }
}
