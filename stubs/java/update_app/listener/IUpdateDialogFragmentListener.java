/*
 * Stand-in for the update_app library (package update_app), which no registry serves here. Told when the user
 * turns down the update offered by the built-in update dialog.
 */
package update_app.listener;

import update_app.UpdateAppBean;

public interface IUpdateDialogFragmentListener {
    void onUpdateNotifyDialogCancel(UpdateAppBean updateApp);
}
