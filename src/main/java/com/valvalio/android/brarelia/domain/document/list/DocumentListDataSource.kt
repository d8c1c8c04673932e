/*
 * Loads a cursor-paged document list with blocking Retrofit calls and reports LOADING, LOADED or
 * error states on two relays, with initialLoadState used only for the first page. loadInitial and
 * loadAfter both go through loadData, which gets the request and the body transform from the
 * subclass. A failed load leaves behind a closure that repeats it, which retryAllFailed runs.
 */
package com.valvalio.android.brarelia.domain.document.list

import android.os.Handler
import android.os.Looper

import androidx.paging.PageKeyedDataSource

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.valvalio.android.brarelia.domain.paging.NetworkState

import java.io.IOException
import java.util.concurrent.Executor

import retrofit2.Call

abstract class DocumentListDataSource(private val retryExecutor: Executor)
    : PageKeyedDataSource<String, DocumentList.Item>() {

    /**
     * Holds only the latest failed load, and is cleared on success.
     */
    private var retry: (()->Any)? = null

    val networkState: Relay<NetworkState> = PublishRelay.create<NetworkState>()
    val initialLoadState: Relay<NetworkState> = PublishRelay.create<NetworkState>()

    /**
     * Clears retry first, so a second call does nothing until another load fails.
     */
    fun retryAllFailed() {
        val prevRetry = retry
        retry = null
        prevRetry?.let { pr ->
            retryExecutor.execute {
                pr()
            }
        }
    }

    override fun loadInitial(
            params: LoadInitialParams<String>, callback: LoadInitialCallback<String, DocumentList.Item>) {
        // A null body gives an empty page with null cursors, and a null next key ends paging.
        loadData(pageSize = params.requestedLoadSize,
                successCallback = {
                    val items = it?.data ?: emptyList()
                    val before = it?.paging?.cursors?.previous
                    val after = it?.paging?.cursors?.next
                    callback.onResult(items, before, after) },
                retryCallback = { loadInitial(params, callback) },
                initialLoad = true)
    }

    override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<String, DocumentList.Item>) {
        // ignored
    }

    override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, DocumentList.Item>) {
        loadData(cursor = params.key,
                pageSize = params.requestedLoadSize,
                successCallback = {
                    val items = it?.data ?: emptyList()
                    val after = it?.paging?.cursors?.next
                    callback.onResult(items, after)
                },
                retryCallback = { loadAfter(params, callback) })
    }

    private fun loadData(cursor: String? = null, pageSize: Int,
                         successCallback: (DocumentList?) -> Unit,
                         retryCallback: () -> Unit,
                         initialLoad: Boolean = false) {
        networkState.accept(NetworkState.LOADING)
        if (initialLoad)
            initialLoadState.accept(NetworkState.LOADING)
        try {
            // Blocks until the response arrives. An unsuccessful status becomes an IOException,
            // e.g. 404 Not Found gives "HTTP 404 Not Found", which sets retry and emits an error
            // state. Other exception types are not caught.
            val response = getDataRequest(cursor, pageSize).execute()
            if (!response.isSuccessful)
                throw IOException("HTTP ${response.code()} ${response.message()}")
            retry = null
            successCallback(transformBody(response.body()))
            // LOADED goes to the main thread 100 ms after the items reach the callback, while
            // LOADING and errors are emitted on the calling thread.
            Handler(Looper.getMainLooper()).postDelayed({
                networkState.accept(NetworkState.LOADED)
            if (initialLoad)
                    initialLoadState.accept(NetworkState.LOADED)
            }, 100)
        } catch (e: IOException) {
            retry = retryCallback
            val msg = e.message ?: "unknown error"
            val state = NetworkState.error(msg)
            networkState.accept(state)
            if (initialLoad)
                initialLoadState.accept(state)
        }
    }

    /**
     * cursor is null for the first page; transformBody may alter or replace the decoded body.
     */
    abstract fun getDataRequest(cursor: String?, pageSize: Int): Call<DocumentList>
    abstract fun transformBody(body: DocumentList?): DocumentList?
}
