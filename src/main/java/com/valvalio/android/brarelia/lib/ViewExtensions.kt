/*
 * Adds two view helpers: a click listener that drops repeat taps for two seconds after an accepted
 * one, and a text colour setter that forwards to TextView's own method.
 */
package com.valvalio.android.brarelia.lib

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
fun View.setThrottledOnClickListener(listener: (View) -> Unit) {
    RxView.clicks(this)
            .throttleFirst(2000, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                listener(this)
            }
}

fun TextView.setTextColor(value: Int) {
    setTextColor(value)
}
