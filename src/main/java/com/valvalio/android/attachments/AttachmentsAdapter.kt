/*
 * Shows a list of attachments as rows with a name, a formatted size, a preview or type icon and an
 * upload status, and passes user actions to one Listener. Submitted lists are diffed by
 * ListAdapter, and submitList also tells the listener whether the new list is empty. Each
 * ViewHolder sends image and retry clicks to the listener with its current adapter position. A
 * swipe from an item-touch helper reaches the listener through onItemDismiss, while drag moves are
 * accepted but leave the list as it is.
 */
package com.valvalio.android.attachments

import android.graphics.Color
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valvalio.android.brarelia.presentation.itemtouch.ItemTouchHelperAdapter
import com.valvalio.android.brarelia.presentation.itemtouch.ItemTouchHelperViewHolder
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_attachment.view.*

class AttachmentsAdapter :
    ListAdapter<AttachmentViewModel, AttachmentsAdapter.ViewHolder>(object : DiffUtil.ItemCallback<AttachmentViewModel>() {
        // Items count as the same only when they are fully equal, so an attachment whose state
        // changes is diffed as one removed row plus one inserted row rather than an in-place
        // update.
        override fun areItemsTheSame(oldItem: AttachmentViewModel, newItem: AttachmentViewModel): Boolean = oldItem == newItem
        override fun areContentsTheSame(oldItem: AttachmentViewModel, newItem: AttachmentViewModel): Boolean = oldItem == newItem
    }),
    ItemTouchHelperAdapter {

    // Receives every row event and empty-list notice; while it is null, clicks, dismissals and
    // count changes are dropped without effect.
    internal var listener: AttachmentsAdapter.Listener? = null

    override fun submitList(list: List<AttachmentViewModel>?) {
        super.submitList(list)
        // Emptiness is computed from the list just passed, and null counts as empty; for example,
        // submitList(emptyList()) leads to onItemCountChange(true).
        listener?.onItemCountChange(list.isNullOrEmpty())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater: LayoutInflater by lazy { LayoutInflater.from(parent.context) }
        val view = inflater.inflate(R.layout.item_attachment, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The row to bind is looked up by the holder's current adapter position rather than by the
        // position argument.
        holder.bind(getItem(holder.adapterPosition))
    }

    // The adapter never removes the item itself; taking it out of the data and resubmitting the
    // list is left to the listener.
    override fun onItemDismiss(position: Int) {
        if (position != RecyclerView.NO_POSITION) {
            listener?.onItemDismiss(position)
        }
    }

    // Returning true reports the drag as handled even though the order of the items is not
    // changed.
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Do nothing
        return true
    }

    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer,
        ItemTouchHelperViewHolder {
        init {
            // The position is read at click time, so it follows any moves since binding; a click
            // during a removal gives NO_POSITION and is ignored.
            containerView.imageView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) listener?.onImageClick(adapterPosition)
            }
            containerView.retryButton.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) listener?.onRetryClick(adapterPosition)
            }
        }

        fun bind(attachmentViewModel: AttachmentViewModel) {
            // Holders are recycled, so the overlay and the retry button are hidden first;
            // otherwise a failed row's error state would carry over onto a reused view.
            containerView.fileName.text = attachmentViewModel.name
            containerView.fileSize.text = Formatter.formatFileSize(containerView.context, attachmentViewModel.size)
            containerView.errorOverlay.visibility = View.GONE
            containerView.retryButton.visibility = View.GONE

            if (attachmentViewModel.type.isImage()) {
                // The remote URL is used once it exists, and otherwise the local uri; Glide
                // accepts either type, which is why the value is held as Any?.
                val cloudOrLocal: Any? = attachmentViewModel.remoteUrl ?: attachmentViewModel.uri
                Glide.with(containerView.context)
                    .load(cloudOrLocal)
                    .into(containerView.imageView)
            } else {
                containerView.imageView.setImageResource(getImgResourceFromFileType(attachmentViewModel.type))
            }

            // Any state other than these three leaves the status icon as the previous binding set
            // it.
            when (attachmentViewModel.state) {
                UploadState.UPLOADING -> {
                    containerView.let {
                        Glide.with(it.status.context).load(R.drawable.ic_cloud_upload_white_24dp).into(it.status)
                        it.errorOverlay.visibility = View.GONE
                        it.retryButton.visibility = View.GONE

                    }
                }
                UploadState.UPLOAD_FINISHED -> {
                    containerView.let {
                        Glide.with(it.status.context).load(R.drawable.ic_cloud_done_white_24dp).into(it.status)
                        it.errorOverlay.visibility = View.GONE
                        it.retryButton.visibility = View.GONE
                    }
                }
                UploadState.UPLOAD_FAILED -> {
                    containerView.let {
                        Glide.with(it.status.context).load(R.drawable.ic_cloud_off_white_24dp).into(it.status)
                        // Only the failed state shows the error overlay and the retry button.
                        it.errorOverlay.visibility = View.VISIBLE
                        it.retryButton.visibility = View.VISIBLE
                    }
                }
                else -> {
                    // noop
                }
            }
        }

        /**
         * Both Word types share one icon and both spreadsheet types share another, while every
         * unmatched type falls back to the generic icon.
         */
        private fun getImgResourceFromFileType(type: AttachmentType) = when (type) {
            AttachmentType.DOCX, AttachmentType.DOC -> R.drawable.doc
            AttachmentType.PDF -> R.drawable.pdf
            AttachmentType.XLSX, AttachmentType.XLS -> R.drawable.sheet
            else -> R.drawable.other
        }

        override fun onItemSelected() {
            containerView.container.setBackgroundColor(Color.LTGRAY)
        }

        override fun onItemClear() {
            // Zero is a fully transparent colour, which removes the highlight set while the row
            // was selected.
            containerView.container.setBackgroundColor(0)
        }
    }

    // Every position passed to these callbacks is an adapter position taken at event time.
    interface Listener {
        fun onItemDismiss(position: Int)
        fun onImageClick(index: Int)
        fun onRetryClick(position: Int)
        fun onItemCountChange(isEmpty: Boolean)
    }
}
