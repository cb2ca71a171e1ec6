/*
 * Stand-in for DoubleClick (com.pedromassango.doubleclick), which no registry serves here: what
 * DoubleClick calls for a single and for a double click.
 */
package com.pedromassango.doubleclick;

import android.view.View;

public interface DoubleClickListener {
    void onSingleClick(View view);

    void onDoubleClick(View view);
}
