/*
 * Stand-in for the update_app library (package update_app), which no registry serves here. Receives the
 * exceptions thrown while an update answer is handled.
 */
package update_app.listener;

public interface ExceptionHandler {
    void onException(Exception e);
}
