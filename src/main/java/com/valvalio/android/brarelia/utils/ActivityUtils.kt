/*
 * Extension helpers for activities and contexts: they hand out the application-wide injector
 * component, build a lifecycle scope that ends on destroy, and show toast messages, one variant
 * tinted red.
 */
package com.valvalio.android.brarelia.utils

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.valvalio.android.dagger.BrareliaApplicationComponent
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

fun Activity.appComponent(): BrareliaApplicationComponent = BrareliaApplication.injectorComponent

fun Context.appComponent(): BrareliaApplicationComponent = BrareliaApplication.injectorComponent

/**
 * A new provider is built on each read; streams bound to it are disposed when the activity reaches
 * ON_DESTROY.
 */
val AppCompatActivity.lifecycleScopeProvider: LifecycleScopeProvider<*>
    get() = AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)


fun Activity.errorToast(text: Int, length: Int) {
    val color = ContextCompat.getColor(this, R.color.red_700)
    val toast = Toast.makeText(this, text, length)
    // The toast view may be null, in which case the toast shows without the tint.
    toast.view?.setBackgroundColor(color)
    toast.show()
}

fun Activity.toast(text: Int, length: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(
        this,
        text,
        length
    ).show()
}
