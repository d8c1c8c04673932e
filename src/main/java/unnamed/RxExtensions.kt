/*
 * Extension helpers for RxJava 2 and AutoDispose. The subscribeBy overloads on AutoDispose proxies
 * choose a subscribe overload by checking whether the caller's handlers are the file's private
 * stubs, compared by identity. The asyncIndicators operators call activate when subscribed and
 * deactivate on terminal events. The autoRetry operators resubscribe a failed Single or
 * Completable after increasing delays.
 */
package unnamed

import com.valvalio.android.logging.log
import com.uber.autodispose.CompletableSubscribeProxy
import com.uber.autodispose.MaybeSubscribeProxy
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.SingleSubscribeProxy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.functions.BiFunction
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

// Default handlers; compared by identity to pick the matching subscribe overload.
private val onNextStub: (Any) -> Unit = {}
/**
 * The default error handler wraps the error in OnErrorNotImplementedException and sends it to
 * RxJavaPlugins' global handler, so an unhandled failure is reported even when this stub is passed
 * to a multi-consumer subscribe.
 */
private val onErrorStub: (Throwable) -> Unit = {
    RxJavaPlugins.onError(OnErrorNotImplementedException(it))
}
private val onCompleteStub: () -> Unit = {}

fun <T : Any> ObservableSubscribeProxy<T>.subscribeBy(
    onError: (Throwable) -> Unit = onErrorStub,
    onComplete: () -> Unit = onCompleteStub,
    onNext: (t: T) -> Unit = onNextStub
): Disposable {
    return when {
        // The single-consumer subscribe is used only when both onError and onComplete are the
        // stubs. If either is supplied, the three-consumer form is used, with the stub still
        // filling the other slot.
        onError === onErrorStub && onComplete === onCompleteStub ->
            subscribe(onNext)

        else ->
            subscribe(onNext, onError, onComplete)
    }
}

/**
 * There are no defaults here, so the identity check only matches the exact stub instance. Any
 * other lambda, even one with the same body, takes the two-consumer path.
 */
fun <T> SingleSubscribeProxy<T>.subscribeBy(
    onSuccess: (t: T) -> Unit,
    onError: (Throwable) -> Unit
): Disposable {
    return when {
        onError === onErrorStub ->
            subscribe(onSuccess)

        else ->
            subscribe(onSuccess, onError)
    }
}

/**
 * This mirrors the Observable overload. onSuccess defaults to onNextStub, which is typed (Any) ->
 * Unit and so is accepted for any T : Any.
 */
fun <T : Any> MaybeSubscribeProxy<T>.subscribeBy(
    onError: (Throwable) -> Unit = onErrorStub,
    onComplete: () -> Unit = onCompleteStub,
    onSuccess: (t: T) -> Unit = onNextStub
): Disposable {
    return when {
        onError === onErrorStub && onComplete === onCompleteStub ->
            subscribe(onSuccess)

        else ->
            subscribe(onSuccess, onError, onComplete)
    }
}

fun CompletableSubscribeProxy.subscribeBy(
    onError: (Throwable) -> Unit = onErrorStub,
    onComplete: () -> Unit = onCompleteStub
): Disposable {
    return when {
        // Supplying onError switches to the two-consumer subscribe. A custom onComplete alone
        // still uses the single-consumer form.
        onError === onErrorStub ->
            subscribe(onComplete)

        else ->
            subscribe(onComplete, onError)
    }
}

fun <T> Observable<T>.asyncIndicators(
    activate: () -> Unit,
    deactivate: () -> Unit
): Observable<T> {
    // activate runs once per subscription, so a resubscribed source calls it again. There is no
    // dispose hook, so disposing before a terminal event never calls deactivate.
    return doOnSubscribe { activate() }
        .doOnComplete {
            log.v("Turning off async indicators thanks to completed Observable.")
            deactivate()
        }
        .doOnError {
            log.v("Turning off async indicators due to error'd Observable.")
            deactivate()
        }
}

fun <T> Single<T>.asyncIndicators(
    activate: () -> Unit,
    deactivate: () -> Unit
): Single<T> {
    return doOnSubscribe { activate() }
        .doOnSuccess {
            log.v("Turning off async indicators thanks to completed Single.")
            deactivate()
        }
        .doOnError {
            log.v("Turning off async indicators due to error'd Single.")
            // A CancellationException leaves the indicators on. Every other error turns them off.
            when (it) {
                is CancellationException -> Unit
                else -> deactivate()
            }
        }
}

/**
 * This covers all three Maybe outcomes (empty, success and error), so deactivate runs once for
 * whichever ends the source.
 */
fun <T> Maybe<T>.asyncIndicators(activate: () -> Unit, deactivate: () -> Unit): Maybe<T> {
    return doOnSubscribe { activate() }
        .doOnComplete {
            log.v("Turning off async indicators thanks to empty Maybe.")
            deactivate()
        }
        .doOnSuccess {
            log.v("Turning off async indicators thanks to completed Single.")
            deactivate()
        }
        .doOnError {
            log.v("Turning off async indicators due to error'd Single.")
            when (it) {
                is CancellationException -> Unit
                else -> deactivate()
            }
        }
}

/**
 * Same rule as the Single and Maybe versions: a CancellationException does not deactivate.
 */
fun Completable.asyncIndicators(
    activate: () -> Unit,
    deactivate: () -> Unit
): Completable {
    return doOnSubscribe { activate() }
        .doOnComplete {
            log.v("Turning off async indicators thanks to completed Completable.")
            deactivate()
        }
        .doOnError {
            log.v("Turning off async indicators due to error'd Completable.")
            when (it) {
                is CancellationException -> Unit
                else -> deactivate()
            }
        }
}

// Retries after a delay of one second per attempt; the error of the last attempt is passed on.
fun <T> Single<T>.autoRetry(retryCount: Int = 3): Single<T> =
    retryWhen { errors ->
        errors
            .zipWith(
                Flowable.range(1, retryCount),
                BiFunction { error: Throwable, i: Int -> Pair(error, i) }
            )
            .flatMap { (e, attempt) ->
                log.d("Auto-Retrying... $attempt")
                // For retryCount 3: the first error waits 1 s and resubscribes, and the second
                // error waits 2 s. On the third error, attempt equals retryCount, so that error is
                // rethrown and the Single fails with it.
                if (attempt == retryCount) throw e
                Flowable.timer(attempt.toLong(), TimeUnit.SECONDS)
            }
    }

/**
 * Same scheme as the Single version. With retryCount 1, the first error is rethrown immediately
 * and there is no retry.
 */
fun Completable.autoRetry(retryCount: Int = 3): Completable =
    retryWhen { errors ->
        errors
            .zipWith(
                Flowable.range(1, retryCount),
                BiFunction { error: Throwable, i: Int -> Pair(error, i) }
            )
            .flatMap { (e, attempt) ->
                log.d("Auto-Retrying... $attempt")
                if (attempt == retryCount) throw e
                Flowable.timer(attempt.toLong(), TimeUnit.SECONDS)
            }
    }
