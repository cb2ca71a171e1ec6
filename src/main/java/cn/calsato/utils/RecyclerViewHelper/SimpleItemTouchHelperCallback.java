/*
 * ItemTouchHelper asks getMovementFlags for each touched row, then calls onMove as the dragged row
 * passes others. onMove hands both adapter positions to ItemTouchHelperAdapter.onItemMove, whose
 * result decides whether the move counts. Around a drag, onSelectedChanged and clearView tell the
 * row it was picked up and let go, so it can change its look.
 */
package cn.calsato.utils.RecyclerViewHelper;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import cn.calsato.ui.activity.SettingsActivity;

/**
 * Drag to reorder for the rows that implement ItemTouchHelperViewHolder (other rows, such as an
 * "add" cell, stay in place). Dragging works only in the settings screen, where the shop window
 * is arranged, and starts through OnStartDragListener, not by a plain long press; rows are not
 * swiped away.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;
    /**
     * Only its type is used: drag flags are given only when it is a SettingsActivity.
     */
    private final Context context;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter, Context context) {
        this.mAdapter = adapter;
        this.context = context;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero flags for both drag and swipe mean the row cannot move at all.
        if (!(context instanceof SettingsActivity) || !(viewHolder instanceof ItemTouchHelperViewHolder)) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // In a grid a row may also move sideways; a list allows only up and down.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Passing over a row that does not implement the interface is refused, so those rows keep
        // their place.
        if (!(target instanceof ItemTouchHelperViewHolder)) {
            return false;
        }
        return mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The idle state means the drag has ended; that case is handled in clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The base call resets the row's view before the row is told it was let go.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
    }
}
