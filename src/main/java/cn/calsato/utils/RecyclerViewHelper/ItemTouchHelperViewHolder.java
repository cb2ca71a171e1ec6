package cn.calsato.utils.RecyclerViewHelper;

/**
 * A row that can be dragged; it is told when it is picked up and when it is let go.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * Called when the row is picked up for dragging.
     */
    void onItemSelected();

    /**
     * Called once the drag ends. Undoes what onItemSelected changed.
     */
    void onItemClear();
}
