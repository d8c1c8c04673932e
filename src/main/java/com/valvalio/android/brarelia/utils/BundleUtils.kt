package com.valvalio.android.brarelia.utils

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import kotlin.Lazy
import kotlin.LazyThreadSafetyMode

/**
 * NONE skips locking, so read this only from the main thread. The fragment must be attached at
 * first access for getString to work.
 */
fun Fragment.lazyString(@StringRes key: Int): Lazy<String> = lazy(LazyThreadSafetyMode.NONE) { getString(key) }

/**
 * The argument stored under key, read on first access. Like lazyString, read it only from the main
 * thread; the arguments must be set, and hold a T under key.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Fragment.lazyArg(key: String): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { requireArguments().get(key) as T }
