/*
 * Mirrors the full graphic screen's left and right checkboxes into GraphicData's shared
 * leftEnabled and rightEnabled flags, 1 for checked and 0 otherwise; an unexpected view id
 * re-enables both channels.
 */
package app.audio.cache;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;

public final class GraphicCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final CheckBox leftBox;
    public final CheckBox rightBox;

    public GraphicCheckedListener(CheckBox leftBox, CheckBox rightBox) {
        this.leftBox = leftBox;
        this.rightBox = rightBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final CheckBox leftBox = this.leftBox;
        final CheckBox rightBox = this.rightBox;
        // Each case reads its own stored checkbox instead of the isChecked argument;
        // rebuildVisible reads these flags when choosing which slots to draw.
        switch (buttonView.getId()) {
            case R.id.chbGraphic_Left:
                GraphicData.leftEnabled = leftBox.isChecked() ? 1 : 0;
                break;
            case R.id.chbGraphic_Right:
                GraphicData.rightEnabled = rightBox.isChecked() ? 1 : 0;
                break;
            default:
                GraphicData.leftEnabled = 1;
                GraphicData.rightEnabled = 1;
                break;
        }
    }
}
