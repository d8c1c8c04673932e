/*
 * Ties a ProgressView's progress indicator to the lifetime of Single, Maybe, Observable and
 * Completable streams. Each subscription calls showProgress, and the end of that subscription
 * calls hideProgress, so overlapping requests keep progress shown until the last one ends.
 */
@file:JvmName("BaseViewKt")

package com.valvalio.android.brarelia.presentation

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

inline fun <T> Single<T>.bindProgressIndicators(view: ProgressView): Single<T> =
        doOnSubscribe {
            view.showProgress()
        }
                .doFinally {
                    view.hideProgress()
                }

inline fun <T> Maybe<T>.bindProgressIndicators(view: ProgressView): Maybe<T> =
        doOnSubscribe {
            view.showProgress()
        }
                .doFinally {
                    view.hideProgress()
                }

inline fun <T> Observable<T>.bindProgressIndicators(view: ProgressView): Observable<T> =
        doOnSubscribe {
            view.showProgress()
        }
                .doFinally {
                    view.hideProgress()
                }

inline fun Completable.bindProgressIndicators(view: ProgressView): Completable =
        doOnSubscribe {
            view.showProgress()
        }
                .doFinally {
                    view.hideProgress()
                }
