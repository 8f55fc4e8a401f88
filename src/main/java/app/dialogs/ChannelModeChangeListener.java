/*
 * Records the mode chosen in the mode dialog: 0 when the hard button is checked and 2 for any
 * other button. It only stores the value, and ModeApplyCancelListener applies it later.
 */
package app.dialogs;

import android.widget.RadioGroup;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;

public final class ChannelModeChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final SetModeDialog owner;
    public ChannelModeChangeListener(SetModeDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        this.owner.mode = checkedId == R.id.rbSetModePlay_RB_Hard ? 0 : 2;
    }
}
