/*
 * Stand-in for the codbking date picker (com.codbking.widget), which no registry serves here:
 * called with the picked date when the dialog is confirmed.
 */
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
