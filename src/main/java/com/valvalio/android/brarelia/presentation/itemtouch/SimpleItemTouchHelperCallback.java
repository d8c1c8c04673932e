/*
 * Connects RecyclerView touch gestures to an ItemTouchHelperAdapter. Drags are reported as
 * onItemMove and swipes as onItemDismiss, both with adapter positions. The two constructor flags
 * switch long-press drag and swipe on or off independently, and getMovementFlags then picks the
 * allowed directions from the layout manager. While a row is swiped, onChildDraw fades and shifts
 * it and paints a colored background and an icon in the strip it uncovers. onSelectedChanged and
 * clearView bracket each gesture by calling onItemSelected and onItemClear on view holders that
 * implement ItemTouchHelperViewHolder. One icon Drawable and one background ColorDrawable are
 * shared by every row and get new bounds on each swipe frame.
 */
package com.valvalio.android.brarelia.presentation.itemtouch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valvalio.android.widgets.R;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;
    private final Drawable icon;
    private final ColorDrawable background;
    private final boolean swipeToDismissEnabled;
    private final boolean longPressDragEnabled;
    /**
     * Pixel gap between the row's left or right edge and the delete icon, read once in the
     * constructor.
     */
    private int iconMargin;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter, Context context, boolean swipeToDismissEnabled, boolean longPressDragEnabled) {
        mAdapter = adapter;
        icon = ContextCompat.getDrawable(context, R.drawable.ic_delete_white);
        this.swipeToDismissEnabled = swipeToDismissEnabled;
        this.longPressDragEnabled = longPressDragEnabled;
        int backgroundColor = ContextCompat.getColor(context, R.color.delete_background);
        background = new ColorDrawable(backgroundColor);
        // getDimension returns pixels as a float and the cast drops the fraction, so 12.75 becomes
        // 12.
        iconMargin = (int) context.getResources().getDimension(R.dimen.delete_icon_margin);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeToDismissEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grids get zero swipe flags, so a swipe never starts there even when
        // swipeToDismissEnabled is true. Linear lists allow START and END swipes, which
        // ItemTouchHelper maps to left and right according to layout direction.
        if(recyclerView.getLayoutManager() instanceof GridLayoutManager
                || recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // Grid layout managers: drag in every direction, no swipe
            return makeMovementFlags(
                    ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN,
                    0);
        }
        // Linear layout managers: vertical drag, horizontal swipe
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // A drop onto a row of another view type is refused; returning false tells ItemTouchHelper
        // no move happened, so the dragged item keeps its slot.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // The adapter is expected to reorder its data; its boolean result is ignored and the move
        // is always reported as done.
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The swipe direction is not used, so left and right swipes both dismiss the row the same
        // way.
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
            float dX, float dY, int actionState, boolean isCurrentlyActive) {

        // Custom drawing logic
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

            // For swipes, the row's fade and translation are set here and super.onChildDraw is not
            // called.
            final View itemView = viewHolder.itemView;

            // Apply a nice fading effect
            final float alpha = 1 - Math.abs(dX) / (float) itemView.getWidth();
            // Alpha falls linearly with swipe distance: dX of -150 on a 600 px row gives 1 -
            // 150/600 = 0.75, and it reaches 0 at a full-width swipe.
            itemView.setAlpha(alpha);
            // Drag the item around with the finger
            itemView.setTranslationX(dX);

            // These limit the margins for the icon
            int iconLeft;
            int iconRight;

            // Given the height of the view and it's y position
            // Center the icon vertically
            int iconTop = itemView.getTop() + (itemView.getHeight() - icon.getIntrinsicHeight()) / 2;
            // Example: a row with top 200 and height 100 and a 24 px icon gives iconTop 238 and
            // iconBottom 262.
            int iconBottom = iconTop + icon.getIntrinsicHeight();

            int backLeft;
            int backRight;
            // Positive dX means a swipe to the right. The background then spans from the row's
            // left edge to left + dX, so with left 0 and dX 120 it covers 0 to 120 and grows with
            // the finger.
            if (dX > 0) {
                // Swipe to right
                iconLeft = itemView.getLeft() + iconMargin;
                iconRight = iconLeft + icon.getIntrinsicWidth();
                icon.setBounds(iconLeft, iconTop, iconRight, iconBottom);

                backLeft = itemView.getLeft();
                background.setBounds(backLeft, itemView.getTop(),
                        backLeft + ((int) dX), itemView.getBottom());
            } else if (dX < 0) {
                // Swipe to left
                iconRight = itemView.getRight() - iconMargin;
                iconLeft = iconRight - icon.getIntrinsicWidth();
                icon.setBounds(iconLeft, iconTop, iconRight, iconBottom);

                backRight = itemView.getRight();
                // With dX negative, the background runs from right + dX to the right edge, so with
                // right 1080 and dX -120 it covers 960 to 1080.
                background.setBounds(backRight + ((int) dX),
                        itemView.getTop(), backRight, itemView.getBottom());
            } else {
                // view is unSwiped
                background.setBounds(0, 0, 0, 0);
            }


            // The background is drawn before the icon so the icon appears on top of the colored
            // strip.
            background.draw(c);
            icon.draw(c);
        } else {
            // Drag and idle states keep the default ItemTouchHelper drawing and translation.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // We only want the active item
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
            // Only holders that implement ItemTouchHelperViewHolder are told about selection;
            // others still get the default handling below.
            ItemTouchHelperViewHolder itemViewHolder =
                    (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemSelected();
        }

        // The superclass is called after the holder callback, on idle as well as on active states.
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // onChildDraw lowered the alpha during the swipe; resetting it here keeps a row that is
        // returned or reused from staying faded.
        viewHolder.itemView.setAlpha(1.0f);
        // Tell the view holder it's time to restore the idle state
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemViewHolder =
                    (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }
}
