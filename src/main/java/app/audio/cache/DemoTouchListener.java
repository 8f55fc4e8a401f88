/*
 * A press on the view sets the demo activity's tickCount to 1 and, in mode 0, calls
 * setNextView(2); release sets tickCount back to 0.
 */
package app.audio.cache;

import android.view.MotionEvent;
import android.view.View;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.activGraphic.DemoGraphicActivity;

public final class DemoTouchListener implements View.OnTouchListener {
    public final DemoGraphicActivity activity;

    public DemoTouchListener(DemoGraphicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent m) {
        switch (m.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.tickCount = 1;
                if (activity.mode == 0) {
                    this.activity.drawTone.setNextView(2);
                }
                break;
            case MotionEvent.ACTION_UP:
                activity.tickCount = 0;
                break;
        }
        // Returning true consumes ACTION_DOWN, which is what lets the view go on to receive the
        // matching ACTION_UP.
        return true;
    }
}
