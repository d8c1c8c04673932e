/*
 * Adds fire-and-forget subscriptions to RxJava sources: emitted values and completion are ignored,
 * and any error goes to the error service's headless handler wrapped as a Low-severity
 * ApplicationError. The Completable and Observable variants let a non-null caller message replace
 * the throwable's own message. The returned Disposable is discarded, so callers cannot cancel
 * these streams; each runs until it ends or fails.
 */
@file:JvmName("IErrorServiceKt")

package com.valvalio.android.brarelia

import android.annotation.SuppressLint
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

@SuppressLint("CheckResult")
fun <T> Single<T>.sideEffectOnlySubscribe(errorService: IErrorService) {
    subscribe(
        { /* do nothing */ },
        { error -> errorService.handleHeadlessApplicationException(error) { ApplicationError(it.message, Severity.Low, it)} }
    )
}

@SuppressLint("CheckResult")
fun <T> Flowable<T>.sideEffectOnlySubscribe(errorService: IErrorService) {
    subscribe(
        { /* do nothing */ },
        { error -> errorService.handleHeadlessApplicationException(error) { ApplicationError(it.message, Severity.Low, it)} }
    )
}

@SuppressLint("CheckResult")
fun Completable.sideEffectOnlySubscribe(errorService: IErrorService, errorMessage: String? = null) {
    subscribe(
        { /* do nothing */ },
        { error -> errorService.handleHeadlessApplicationException(error) { ApplicationError(errorMessage ?: it.message, Severity.Low, it)} }
    )
}

@SuppressLint("CheckResult")
fun <T> Observable<T>.sideEffectOnlySubscribe(errorService: IErrorService, errorMessage: String?) {
    subscribe(
        { /* do nothing */ },
        { error -> errorService.handleHeadlessApplicationException(error) { ApplicationError(errorMessage ?: it.message, Severity.Low, it)} }
    )
}
