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
