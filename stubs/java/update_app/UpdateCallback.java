/*
 * Stand-in for the update_app library (package update_app), which no registry serves here. The steps of an
 * update check: parseJson turns the server's answer into a bean, then hasNewApp or noNewApp is
 * called; onBefore and onAfter frame the request. By default a new version is offered in the
 * manager's update dialog.
 */
package update_app;

public abstract class UpdateCallback {

    protected abstract UpdateAppBean parseJson(String json);

    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialog();
    }

    public abstract void onBefore();

    public abstract void onAfter();

    public abstract void noNewApp(String error);
}
