/*
 * Manages named scratch directories under the app's cache directory and hands out random file
 * names inside them. Each context name maps to a sanitized subdirectory.
 * acquireFreshTemporaryContext empties that subdirectory first, while reacquireTemporaryContext
 * keeps the files already there. Each context also gets a callback that recreates its directory
 * before every new name is picked.
 */
package com.valvalio.android.brarelia.infrastructure.storage

import android.content.Context
import com.valvalio.android.data.R
import com.valvalio.android.brarelia.ApplicationError
import com.valvalio.android.brarelia.Severity
import com.valvalio.android.logging.log
import java.io.File
import java.util.UUID
import javax.inject.Inject

class TemporaryFileStorageService @Inject constructor(val applicationContext: Context) {

    fun acquireFreshTemporaryContext(contextName: String): TemporaryFileContext {
        val dir = getTemporaryDirectory(contextName)
        return TemporaryFileContext(contextName, dir) { ensureDirectoryCreated(dir) }.also {
            it.clean()
        }
    }

    fun reacquireTemporaryContext(contextName: String): TemporaryFileContext {
        val dir = getTemporaryDirectory(contextName)
        return TemporaryFileContext(contextName, dir) { ensureDirectoryCreated(dir) }
    }

    /**
     * Lazy, so the root is created on first use rather than in the constructor. If it cannot be
     * created, an ApplicationError is thrown.
     */
    private val tempDir by lazy {
        File(applicationContext.cacheDir, "temporary-file-storage-service").also {
            ensureDirectoryCreated(it)
        }
    }

    fun clear() {
        log.v("Clearing all temporary file contexts.")
        tempDir.listFiles().forEach {
            when {
                it.isFile -> {
                    log.w("A rogue file got into our temporary photos directory: `${it.name}`.")
                    it.delete()
                }
                // Acquiring a fresh context for the subdirectory deletes its files but keeps the
                // directory itself.
                it.isDirectory -> acquireFreshTemporaryContext(it.name)
                else -> log.e("Unknown thing got into our temporary directory: `$it`")
            }
        }
    }

    private fun getTemporaryDirectory(contextName: String): File {
        // Any character other than a letter, digit, '-', '_', '#', space or '.' becomes '_', so
        // "user/photos" maps to user_photos. Distinct names such as "a/b" and "a:b" therefore
        // share one directory.
        val legalFileName = contextName.replace(Regex("[^a-zA-Z0-9-_# \\.]"), "_")
        return File(tempDir, legalFileName).also { ensureDirectoryCreated(it) }
    }

    private fun ensureDirectoryCreated(dir: File) {
        // A path that already exists as a plain file also throws here, since it is not a directory
        // and mkdirs fails.
        if (!dir.isDirectory && !dir.mkdirs()) throw ApplicationError(applicationContext.getString(R.string.unable_to_create_tempfiles), Severity.High)
    }


    class TemporaryFileContext(private val name: String, private val dir: File, private val warmOver: () -> Unit) {
        fun newTemporaryFile(extension: String): File {
            var temporaryFile: File
            // Recreate the directory if needed and pick a random name until it is unused
            do {
                warmOver()
                temporaryFile = File(dir, "${UUID.randomUUID()}.$extension")
            } while (temporaryFile.exists())
            // Only a name is chosen here; the file itself is not created, so the caller must write
            // it.
            return temporaryFile
        }

        fun clean() {
            log.v("Cleaning up all temporary photos for context: `$name`.")
            dir.listFiles()?.forEach(File::delete)
        }
    }
}
