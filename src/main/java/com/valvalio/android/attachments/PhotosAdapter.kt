/*
 * Shows photo attachments in a RecyclerView, each row holding an image, an editable description,
 * an upload status icon, retry controls and a drag handle. ListAdapter keeps the diffed copy of
 * the list, and every user action on a row is passed to the single optional listener with the
 * adapter position at the time of the event. The adapter never changes its own list in response; a
 * move, dismissal or edit appears on screen only after a later submitList. Stable ids come from
 * each model's id, the same value the diff callback uses to match items.
 */
package com.valvalio.android.attachments

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valvalio.android.brarelia.presentation.itemtouch.ItemTouchHelperAdapter
import com.valvalio.android.brarelia.presentation.itemtouch.ItemTouchHelperViewHolder
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_photo_linear.view.*

internal class PhotosAdapter(
    val isLineItem: Boolean
) : ListAdapter<PhotoViewModel, PhotosAdapter.ViewHolder>(object : DiffUtil.ItemCallback<PhotoViewModel>() {

    // Items are matched by id, so an edited description or a new upload state counts as a
    // change of contents of the same item, not as a removal plus an insertion.
    override fun areItemsTheSame(oldItem: PhotoViewModel, newItem: PhotoViewModel) =
        oldItem.id == newItem.id

    // Contents are compared with the model's equals, and any difference it reports makes DiffUtil
    // rebind that row.
    override fun areContentsTheSame(oldItem: PhotoViewModel, newItem: PhotoViewModel) =
        oldItem == newItem
}), ItemTouchHelperAdapter {

    // Callbacks through which rows report user actions; the index and position arguments are
    // adapter positions.
    interface Listener {
        fun onItemCountChange(isEmpty: Boolean)
        fun onImageClick(index: Int)
        fun onDescriptionChange(index: Int, newDescription: String)
        fun onStartDrag(viewHolder: ViewHolder)
        fun onItemMoved(fromPosition: Int, toPosition: Int)
        fun onItemDismiss(position: Int)
        fun onRetryClick(index: Int)
    }

    // Set after construction; while it is null, user actions are dropped and submitList reports
    // nothing.
    internal var listener: Listener? = null

    init {
        // Stable ids require getItemId to give each item a unique, unchanging value, so ids
        // repeated within one list would break recycling and animations.
        setHasStableIds(true)
    }

    // Inner so it can read listener and isLineItem. Listeners are attached once per holder rather
    // than in bind, so they read adapterPosition when the event happens instead of keeping a stale
    // position.
    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer, ItemTouchHelperViewHolder {

        init {

            // A drag starts on ACTION_DOWN on the handle, without a long press; returning false
            // leaves the event to other handlers.
            containerView.sortIconContainer.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View?, event: MotionEvent): Boolean {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        listener?.onStartDrag(this@ViewHolder)
                    }
                    return false
                }
            })

            containerView.imageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    listener?.onImageClick(adapterPosition)
                }
            })

            containerView.description.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Also fires when bind calls setText, so a rebind can echo the stored
                    // description back to the listener; rows with no adapter position are skipped.
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        listener?.onDescriptionChange(adapterPosition, s.toString())
                    }
                }
            })
            // The hint is hidden while the field has focus and restored on focus loss, using the
            // same string that bind picks for this isLineItem.
            containerView.description.setOnFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(view: View?, hasFocus: Boolean) {
                    if (hasFocus) {
                        containerView.description.hint = ""
                    } else {
                        if (isLineItem) {
                            containerView.description.setHint(R.string.photos_description_hint_line_item)
                        } else {
                            containerView.description.setHint(R.string.photos_description_hint)
                        }
                    }
                }
            })

            containerView.retryButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    listener?.onRetryClick(adapterPosition)
                }
            })

            // Tapping anywhere on the failure overlay retries, the same as the retry button.
            containerView.errorOverlay.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    listener?.onRetryClick(adapterPosition)
                }
            })
        }

        /**
         * Every part of the row is reset from the model, because a recycled holder still shows the
         * previous item's image, text and visibility.
         */
        fun bind(model: PhotoViewModel) {
            Glide.with(containerView.imageView.context)
                .load(model.uri)
                .into(containerView.imageView)

            containerView.description.setText(model.description)

            if (isLineItem) {
                containerView.description.setHint(R.string.photos_description_hint_line_item)
            } else {
                containerView.description.setHint(R.string.photos_description_hint)
            }

            // Each branch sets both errorOverlay and retryButton, so only UPLOAD_FAILED shows them
            // and a recycled row never keeps another item's failure controls.
            when (model.uploadState) {

                UploadState.UPLOADING -> {
                    Glide.with(containerView.status.context)
                        .load(R.drawable.ic_cloud_upload_white_24dp)
                        .into(containerView.status)
                    containerView.errorOverlay.isGone = true
                    containerView.retryButton.isGone = true
                }

                UploadState.UPLOAD_FAILED -> {
                    Glide.with(containerView.status.context)
                        .load(R.drawable.ic_cloud_off_white_24dp)
                        .into(containerView.status)
                    containerView.errorOverlay.isVisible = true
                    containerView.retryButton.isVisible = true
                }

                UploadState.UPLOAD_FINISHED -> {
                    Glide.with(containerView.status.context)
                        .load(R.drawable.ic_cloud_done_white_24dp)
                        .into(containerView.status)
                    containerView.errorOverlay.isGone = true
                    containerView.retryButton.isGone = true
                }
            }
        }

        override fun onItemSelected() {
            // Opaque light grey in ARGB; toInt is needed because the literal is a Long beyond Int
            // range. onItemClear resets to 0, fully transparent.
            containerView.container.setBackgroundColor(0xFFCCCCCC.toInt())
        }

        override fun onItemClear() {
            containerView.container.setBackgroundColor(0)
        }
    }

    override fun submitList(list: MutableList<PhotoViewModel>?) {
        super.submitList(list)
        // Emptiness comes from the argument, so null and an empty list both give true; ListAdapter
        // may still be diffing in the background when the listener hears it.
        listener?.onItemCountChange(list.isNullOrEmpty())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // One layout serves both modes; only the description hint depends on isLineItem.
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_photo_linear,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun getItemId(position: Int): Long {
        return getItem(position).id
    }

    override fun onItemDismiss(position: Int) {
        // Only forwarded: the row stays until a list without it is submitted.
        listener?.onItemDismiss(position)
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {

        // A move is reported only when both positions are valid, yet true is returned in every
        // case; the list itself is not reordered here.
        if (fromPosition != RecyclerView.NO_POSITION && toPosition != RecyclerView.NO_POSITION) {
            listener?.onItemMoved(fromPosition, toPosition)
        }

        return true
    }
}
