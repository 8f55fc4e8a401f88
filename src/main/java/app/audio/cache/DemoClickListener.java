/*
 * Handles the demo graphic screen's buttons by view id. Depending on the id it redraws, selects
 * view 0, 1 or 2 through setNextView, toggles sound visibility, builds the demo-version dialog, or
 * exits. Drawing actions run only while the activity's mode is 0. The three setNextView buttons
 * reset tickCount to 0 in any mode, whereas Update resets it only in mode 0.
 */
package app.audio.cache;

import android.view.View;
import android.widget.ImageButton;

import app.dialogs.DemoVersionDialog;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.activGraphic.DemoGraphicActivity;

public final class DemoClickListener implements View.OnClickListener {
    public final DemoGraphicActivity activity;
    public final ImageButton button;

    public DemoClickListener(DemoGraphicActivity activity, ImageButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        final DemoGraphicActivity activity = this.activity;
        // The view-sound toggle, whose selected state mirrors drawTone's visibility.
        final ImageButton visView = this.button;
        switch (v.getId()) {
            case R.id.btnDemoGraphic_Update:
                if (activity.mode == 0) {
                    activity.tickCount = 0;
                    activity.drawTone.updateWaveform();
                }
                break;
            case R.id.btnDemoGraphic_setBegin:
                activity.tickCount = 0;
                if (activity.mode == 0) {
                    activity.drawTone.setNextView(0);
                }
                break;
            case R.id.btnDemoGraphic_setLeft:
                activity.tickCount = 0;
                if (activity.mode == 0) {
                    activity.drawTone.setNextView(1);
                }
                break;
            case R.id.btnDemoGraphic_setRight:
                activity.tickCount = 0;
                if (activity.mode == 0) {
                    activity.drawTone.setNextView(2);
                }
                break;
            case R.id.ivDemoGraphic_setViewSound:
                if (activity.mode == 0) {
                    // Any value other than 1 counts as hidden, so it is switched to 1.
                    if (activity.drawTone.getVisibleSound() == 1) {
                        activity.drawTone.setVisibleSound(0);
                        visView.setSelected(false);
                    } else {
                        activity.drawTone.setVisibleSound(1);
                        visView.setSelected(true);
                    }
                    // Redraws so the visibility change shows at once.
                    activity.drawTone.updateWaveform();
                }
                break;
            case R.id.ibDemoGraphic_DemoVersion:
                DemoVersionDialog demoDialog = new DemoVersionDialog(activity);
                // The activity receives the dialog's callbacks.
                demoDialog.listener = activity;
                break;
            case R.id.btnDemoGraphic_exit:
                activity.finish();
                break;
        }
    }
}
