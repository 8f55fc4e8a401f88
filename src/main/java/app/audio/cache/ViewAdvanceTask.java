/*
 * Runs on the UI thread and, while the demo activity's mode is 0, advances drawTone with
 * setNextView(2).
 */
package app.audio.cache;

public final class ViewAdvanceTask implements Runnable {
    public final RefreshTask task;

    public ViewAdvanceTask(RefreshTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.activity.mode == 0) {
            this.task.activity.drawTone.setNextView(2);
        }
    }
}
