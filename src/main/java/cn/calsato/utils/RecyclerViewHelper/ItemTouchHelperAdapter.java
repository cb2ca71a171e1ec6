package cn.calsato.utils.RecyclerViewHelper;

/**
 * An adapter whose items can be dragged to a new place or swiped away.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Moves the item; true when it was moved.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * Called when the row at the position is swiped away. Removes it.
     */
    void onItemDismiss(int position);
}
