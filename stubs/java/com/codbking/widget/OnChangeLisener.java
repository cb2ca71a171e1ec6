/*
 * Stand-in for the codbking date picker (com.codbking.widget), which no registry serves here:
 * called with the date shown each time the pickers change.
 */
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
