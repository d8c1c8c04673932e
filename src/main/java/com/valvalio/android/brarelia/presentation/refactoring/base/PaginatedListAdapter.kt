/*
 * Adapts a paged list of PagingData items to a RecyclerView and can add one trailing status row
 * that shows a progress bar while loading and a retry button after a failure. The owner reports
 * state through setNetworkState, which stores it and tells the RecyclerView whether that row was
 * inserted, removed or changed. getItemCount and getItemViewType read the same hasExtraRow flag,
 * so the row count and view types stay in step. View types are layout resource ids: the loader
 * layout selects NetworkStateViewHolder, and any other type is built by the subclass's
 * createViewHolder. When limitResult is set, the list is capped at that many rows and the status
 * row never appears.
 */
package com.valvalio.android.brarelia.presentation.refactoring.base

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.list.DocumentListType
import com.valvalio.android.brarelia.domain.paging.NetworkState
import com.valvalio.android.brarelia.domain.paging.PagingData

import kotlinx.android.extensions.LayoutContainer

import kotlin.math.min

/**
 * M is the item type and V the subclass's holder. Items are compared with equals for both identity
 * and content, so DiffUtil treats an edited item as one removal plus one insertion rather than an
 * in-place change.
 */
abstract class PaginatedListAdapter<M : PagingData, V : PaginatedListAdapter.ViewHolder<M>>(
    private val listType: DocumentListType,
    private val limitResult: Int?,
    private val retryCallback: () -> Unit
) : PagedListAdapter<M, RecyclerView.ViewHolder>(
    object : DiffUtil.ItemCallback<M>() {
        override fun areItemsTheSame(
            oldItem: M,
            newItem: M
        ): Boolean = oldItem == newItem

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(
            oldItem: M,
            newItem: M
        ): Boolean = oldItem == newItem
    }
) {

    // The click lambda reads this field at click time, so assigning a new listener takes effect
    // without rebinding.
    var listener: ((M) -> Unit)? = null

    abstract class ViewHolder<M : PagingData>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: M, listType: DocumentListType)
    }

    class NetworkStateViewHolder(override val containerView: View) :
        ViewHolder<NetworkState>(containerView), LayoutContainer {
        override fun bind(item: NetworkState, listType: DocumentListType) {
            containerView.findViewById<ProgressBar>(R.id.progressBar).visibility = when (item) {
                NetworkState.LOADING -> View.VISIBLE
                else -> View.GONE
            }
            containerView.findViewById<Button>(R.id.retryButton).visibility = when (item) {
                NetworkState.FAILED -> View.VISIBLE
                else -> View.GONE
            }
        }

        init {
            // The retry button forwards its tap to the row itself, and onBindViewHolder sets the
            // row's click to retryCallback, so tapping either the button or the row retries.
            containerView.findViewById<Button>(R.id.retryButton).setOnClickListener { itemView.callOnClick() }
        }
    }

    protected abstract val itemLayoutResource: Int
    protected abstract val loaderLayoutResource: Int
    private var networkState: NetworkState = NetworkState.LOADED
    // Without limitResult, a loader row is appended while the state is anything other than loaded
    private val hasExtraRow: Boolean get() = limitResult == null && networkState != NetworkState.LOADED

    abstract fun createViewHolder(view: View): V


    // Example without a limit: going from LOADED to LOADING turns hasExtraRow from false to true,
    // so the row is inserted at super.getItemCount(), which is the index just past the last data
    // item. Going from LOADING to FAILED keeps the row and only refreshes it.
    fun setNetworkState(newNetworkState: NetworkState) {
        val previousState = networkState
        val hadExtraRow = hasExtraRow
        networkState = newNetworkState
        val hasExtraRow = hasExtraRow
        if (hadExtraRow != hasExtraRow) {
            if (hadExtraRow) {
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        } else if (hasExtraRow && previousState != newNetworkState) {
            notifyItemChanged(itemCount - 1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is a layout id, so it is inflated directly, and comparing it with
        // loaderLayoutResource picks the holder.
        val inflater by lazy {LayoutInflater.from(parent.context) }
        val view = inflater.inflate(viewType, parent, false)
        return if (viewType == loaderLayoutResource) {
            NetworkStateViewHolder(view)
        } else {
            createViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NetworkStateViewHolder -> {
                (holder as NetworkStateViewHolder).bind(networkState, listType)
                (holder as NetworkStateViewHolder).itemView.setOnClickListener {
                    retryCallback()
                }
            }
            is ViewHolder<*> -> {
                // getItem returns null for placeholders that are not loaded yet, and such a holder
                // is left unbound.
                getItem(position)?.let { item ->
                        (holder as V).bind(item, listType)
                        (holder as V).itemView.setOnClickListener {
                            listener?.invoke(item)
                        }
                }
            }
        }
    }

    // Example: with limitResult 5 and 12 loaded items this returns 5. With no limit and a FAILED
    // state it returns 13.
    override fun getItemCount(): Int {
        val count = super.getItemCount()
        return if (limitResult != null) {
            min(count, limitResult)
        } else {
            val extraRow = if (hasExtraRow) 1 else 0
            super.getItemCount() + extraRow
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last position takes the loader type, and only while the status row exists.
        return if (hasExtraRow && position == itemCount - 1) {
            loaderLayoutResource
        } else {
            itemLayoutResource
        }
    }

}
