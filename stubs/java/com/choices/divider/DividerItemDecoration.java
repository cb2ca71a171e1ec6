/*
 * Stand-in for the choices divider library (com.choices.divider), which no registry serves here.
 * Draws, for each item of a list or grid, the vertical divider on its right and the horizontal
 * divider under it that the DividerLookup gives for its position.
 */
package com.choices.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private DividerLookup dividerLookup = new SimpleDividerLookup();

    public DividerItemDecoration() {
        paint.setStyle(Paint.Style.FILL);
    }

    public void setDividerLookup(DividerLookup dividerLookup) {
        this.dividerLookup = dividerLookup;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Divider vertical = dividerLookup.getVerticalDivider(position);
        Divider horizontal = dividerLookup.getHorizontalDivider(position);
        outRect.set(0, 0, vertical == null ? 0 : vertical.getSize(), horizontal == null ? 0 : horizontal.getSize());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            Divider vertical = dividerLookup.getVerticalDivider(position);
            Divider horizontal = dividerLookup.getHorizontalDivider(position);
            int bottomSize = horizontal == null ? 0 : horizontal.getSize();
            if (vertical != null && vertical.getSize() > 0) {
                paint.setColor(vertical.getColor());
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + vertical.getSize(),
                        child.getBottom() + bottomSize, paint);
            }
            if (horizontal != null && horizontal.getSize() > 0) {
                paint.setColor(horizontal.getColor());
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(),
                        child.getBottom() + horizontal.getSize(), paint);
            }
        }
    }

    public interface DividerLookup {
        Divider getVerticalDivider(int position);

        Divider getHorizontalDivider(int position);
    }

    /**
     * Gives no dividers unless a subclass returns them.
     */
    public static class SimpleDividerLookup implements DividerLookup {
        @Override
        public Divider getVerticalDivider(int position) {
            return null;
        }

        @Override
        public Divider getHorizontalDivider(int position) {
            return null;
        }
    }
}
