package com.valvalio.android.brarelia.presentation.itemtouch;

/**
 * Interface to listen for a move or dismissal event from a {@link ItemTouchHelper.Callback}
 */
public interface ItemTouchHelperAdapter {

    /**
     * Called once per completed swipe, with the swiped item's adapter position.
     */
    void onItemDismiss(int position);

    boolean onItemMove(int fromPosition, int toPosition);

}
