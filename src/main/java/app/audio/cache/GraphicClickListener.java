/*
 * Handles the full graphic screen's buttons by view id. Redrawing the waves and toggling sound
 * visibility happen only in mode 0; the other ids close the screen or replace it with the demo
 * graphic screen.
 */
package app.audio.cache;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.activGraphic.DemoGraphicActivity;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.activGraphic.GraphicActivity;

public final class GraphicClickListener implements View.OnClickListener {
    public final GraphicActivity activity;
    public final ImageButton button;

    public GraphicClickListener(GraphicActivity activity, ImageButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        final GraphicActivity activity = this.activity;
        final ImageButton visView = this.button;
        switch (v.getId()) {
            case R.id.btnGraphic_Update:
                if (activity.mode == 0) {
                    activity.drawTone.updateWaves();
                }
                break;
            case R.id.btnGraphic_Close:
                activity.finish();
                break;
            case R.id.ivGraphic_setViewSound:
                if (activity.mode == 0) {
                    // The new value is computed once and drives both drawTone and the toggle's
                    // selected state, so the two cannot drift; any value other than 1 becomes 1.
                    int visible = activity.drawTone.getVisibleSound() != 1 ? 1 : 0;
                    activity.drawTone.setVisibleSound(visible);
                    visView.setSelected(visible != 0);
                    activity.drawTone.updateWaves();
                }
                break;
            case R.id.tvGraphic_GetDemo:
                activity.startActivity(new Intent(activity, DemoGraphicActivity.class));
                // Finishing removes this screen, so Back from the demo screen does not return
                // here.
                activity.finish();
                break;
        }
    }
}
