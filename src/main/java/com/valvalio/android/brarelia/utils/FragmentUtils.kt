/*
 * Fragment helpers: injector access, lifecycle scopes for disposing streams, finishing the host
 * activity with an optional result, and transaction animation presets.
 */
package com.valvalio.android.brarelia.utils

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

fun Fragment.appComponent(): BrareliaApplicationComponent = BrareliaApplication.injectorComponent

/**
 * Ends at the view's destroy; viewLifecycleOwner throws when the fragment has no view, so read
 * this only while the view exists.
 */
val Fragment.viewLifecycleScopeProvider: LifecycleScopeProvider<*>
    get() = AndroidLifecycleScopeProvider.from(viewLifecycleOwner.lifecycle, Lifecycle.Event.ON_DESTROY)

val Fragment.lifecycleScopeProvider: LifecycleScopeProvider<*>
    get() = AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)


fun Fragment.closeFragment(resultCode: Int? = null, returnArgs: Bundle? = null) {
    // A result is set only with a resultCode, so returnArgs without a code is ignored;
    // closeFragment(RESULT_OK, bundle) puts the bundle into a new Intent's extras.
    resultCode?.let {
        returnArgs?.let {
            activity?.setResult(
                resultCode, Intent().apply { putExtras(returnArgs) }
            )
        } ?: run { activity?.setResult(resultCode) }
    }
    // Finishes the host activity even with no result; does nothing once detached, since activity
    // is then null.
    activity?.finish()
}

fun FragmentTransaction.withFadeAnimation(): FragmentTransaction =
    setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)

fun FragmentTransaction.withSequentialAnimation(): FragmentTransaction =
    setCustomAnimations(
        R.anim.slide_in_bottom, R.anim.slide_out_top,
        android.R.anim.slide_in_left, android.R.anim.slide_out_right
    )
