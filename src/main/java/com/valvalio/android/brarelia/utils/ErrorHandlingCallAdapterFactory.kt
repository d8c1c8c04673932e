/*
 * Retrofit call-adapter factory that builds on the RxJava2 factory and rewraps errors from Single,
 * Observable and Completable results as RetrofitException. get picks a wrapper by the raw return
 * type, and each wrapper first adapts the call through the inner adapter. It then maps any
 * upstream error through asRetrofitException, which sorts errors into HTTP, network and unexpected
 * kinds. Call return types and other Rx types use the inner adapter unchanged.
 */
package com.valvalio.android.brarelia.utils

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class ErrorHandlingCallAdapterFactory : CallAdapter.Factory() {

    /**
     * Delegate factory; createWithScheduler makes its adapted streams subscribe on the IO
     * scheduler, so every wrapper inherits that threading.
     */
    private val originalCallAdapterFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())


    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        val rawType = getRawType(returnType)
        return when {
            // Call return types go straight to the delegate, with no error wrapping.
            rawType == Call::class.java -> originalCallAdapterFactory[returnType, annotations, retrofit]
            else -> {
                @Suppress("UNCHECKED_CAST")
                val wrappedAdapter =
                    originalCallAdapterFactory[returnType, annotations, retrofit]!! as CallAdapter<Any, *>
                // Flowable and Maybe fall to the else branch and keep the delegate's adapter, so
                // their errors are not rewrapped.
                when (rawType) {
                    Single::class.java ->
                        return Rx2SingleAdapterWrapper(
                            retrofit,
                            wrappedAdapter as CallAdapter<Any, Single<Any>>
                        )
                    Observable::class.java ->
                        return Rx2ObservableAdapterWrapper(
                            retrofit,
                            wrappedAdapter as CallAdapter<Any, Observable<Any>>
                        )
                    Completable::class.java ->
                        return Rx2CompletableAdapterWrapper(
                            retrofit,
                            wrappedAdapter as CallAdapter<Any, Completable>
                        )
                    else -> wrappedAdapter
                }
            }
        }
    }

    private class Rx2ObservableAdapterWrapper<R>(
        private val retrofit: Retrofit,
        private val wrappedCallAdapter: CallAdapter<R, *>
    ) : CallAdapter<R, Observable<R>> {

        /**
         * Reports the delegate's response type so Retrofit converts the body the same way.
         */
        override fun responseType(): Type = wrappedCallAdapter.responseType()

        override fun adapt(call: Call<R>): Observable<R> {
            // The cast holds because get builds this wrapper only for an Observable return type.
            val upstream = wrappedCallAdapter.adapt(call) as Observable<R>
            // The error is replaced, not recovered: the stream still fails, but with a
            // RetrofitException.
            return upstream.onErrorResumeNext(
                Function<Throwable, ObservableSource<R>> { throwable ->
                    Observable.error(asRetrofitException(retrofit, throwable))
                }
            )
        }
    }

    private class Rx2SingleAdapterWrapper<R>(
        private val retrofit: Retrofit,
        private val wrappedCallAdapter: CallAdapter<R, *>
    ) : CallAdapter<R, Single<R>> {

        override fun responseType(): Type = wrappedCallAdapter.responseType()

        override fun adapt(call: Call<R>): Single<R> {
            // The cast holds because get builds this wrapper only for a Single return type.
            val upstream = wrappedCallAdapter.adapt(call) as Single<R>
            return upstream.onErrorResumeNext(
                Function<Throwable, SingleSource<R>> { throwable ->
                    Single.error(asRetrofitException(retrofit, throwable))
                }
            )
        }
    }

    private class Rx2CompletableAdapterWrapper<R>(
        private val retrofit: Retrofit,
        private val wrappedCallAdapter: CallAdapter<R, *>
    ) : CallAdapter<R, Completable> {

        override fun responseType(): Type = wrappedCallAdapter.responseType()

        override fun adapt(call: Call<R>): Completable {
            // The cast holds because get builds this wrapper only for a Completable return type.
            val upstream = wrappedCallAdapter.adapt(call) as Completable
            return upstream.onErrorResumeNext(
                Function<Throwable, CompletableSource> { throwable ->
                    Completable.error(asRetrofitException(retrofit, throwable))
                }
            )
        }
    }

    companion object {
        /**
         * For example, an HTTP 404 with a response becomes httpError, a SocketTimeoutException,
         * being an IOException, becomes networkError, and an IllegalStateException becomes
         * unexpectedError.
         */
        private fun asRetrofitException(retrofit: Retrofit, throwable: Throwable): RetrofitException {
            // We had non-200 http error
            if (throwable is HttpException) {
                val response = throwable.response()

                return response?.let {
                    // httpError may return null; that case and a missing response both fall back
                    // to unexpectedError.
                    RetrofitException.httpError(response, retrofit) ?: RetrofitException.unexpectedError(throwable)
                } ?: RetrofitException.unexpectedError(throwable)
            }
            // A network error happened
            return when (throwable) {
                is IOException -> RetrofitException.networkError(throwable)
                else -> RetrofitException.unexpectedError(throwable)
            }
        }
    }
}
