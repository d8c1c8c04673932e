/*
 * Builds a file-scheme Uri from the file's absolute path.
 */
package com.valvalio.android.brarelia.lib

import android.net.Uri

import java.io.File

fun File.toAndroidUri(): Uri {
	return Uri.Builder().scheme("file").path(absolutePath).build()
}
