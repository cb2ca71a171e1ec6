package cn.calsato.utils.RecyclerViewHelper;

import android.support.v7.widget.RecyclerView;

/**
 * Starts dragging a row, e.g. after a long press on it.
 */
public interface OnStartDragListener {

    /**
     * The only way a drag begins, since long-press dragging is off.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
