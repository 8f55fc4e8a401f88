package app.audio.cache;

public final class ViewAdvanceTask implements Runnable {
    public final RefreshTask activity;

    public ViewAdvanceTask(RefreshTask a) {
        activity = a;
    }

    @Override
    public final void run() {
        if (activity.activity.mode == 0) {
            this.activity.activity.drawTone.setNextView(2);
        }
    }
}
