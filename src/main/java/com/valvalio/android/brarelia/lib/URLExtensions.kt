/*
 * Converts a java.net.URL to an Android Uri by parsing its string form.
 */
package com.valvalio.android.brarelia.lib

import android.net.Uri

import java.net.URL

fun URL.toAndroidUri(): Uri {
	return Uri.parse(this.toString())
}
