// Stand-in for AutoDispose's Kotlin `autoDispose(provider)` extensions, which the served AutoDispose 1.3.0 lacks beside `autoDisposable`.
@file:JvmName("AutoDisposeKtxShim")

package com.uber.autodispose

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

fun <T> Observable<T>.autoDispose(provider: ScopeProvider): ObservableSubscribeProxy<T> =
    this.`as`(AutoDispose.autoDisposable(provider))

fun <T> Flowable<T>.autoDispose(provider: ScopeProvider): FlowableSubscribeProxy<T> =
    this.`as`(AutoDispose.autoDisposable(provider))

fun <T> Single<T>.autoDispose(provider: ScopeProvider): SingleSubscribeProxy<T> =
    this.`as`(AutoDispose.autoDisposable(provider))

fun <T> Maybe<T>.autoDispose(provider: ScopeProvider): MaybeSubscribeProxy<T> =
    this.`as`(AutoDispose.autoDisposable(provider))

fun Completable.autoDispose(provider: ScopeProvider): CompletableSubscribeProxy =
    this.`as`(AutoDispose.autoDisposable<Any>(provider))
