/*
 * Extensions giving any object a Timber logger tagged with its simple class name.
 */
package com.valvalio.android.logging

import timber.log.Timber

val Any.logTag: String
    get() = javaClass.simpleName

val Any.log: Timber.Tree
    get() = Timber.tag(logTag)
