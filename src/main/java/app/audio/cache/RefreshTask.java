/*
 * Timer callback that, from the timer's background thread, posts a ViewAdvanceTask to the demo
 * activity's UI thread, where view changes must happen.
 */
package app.audio.cache;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.activGraphic.DemoGraphicActivity;

import java.util.TimerTask;

public class RefreshTask extends TimerTask {
    public final DemoGraphicActivity activity;

    public RefreshTask(DemoGraphicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new ViewAdvanceTask(this));
    }
}
