/*
 * Turns the checked radio button of the channel dialog into a channel code: the stereo button
 * gives 3, the right button gives 2, and any other id gives 1. The code is stored on the dialog
 * and passed at once, together with the dialog's playbackMode, to MainActivity.setChannelMode, so
 * host must be a MainActivity.
 */
package app.dialogs;

import android.widget.RadioGroup;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.MainActivity;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;

public final class ChannelChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final SetChannelDialog owner;
    public ChannelChangeListener(SetChannelDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        int channel;
        if (checkedId == R.id.rbSetChannel_RB_Stereo) {
            channel = 3;
        } else if (checkedId == R.id.rbSetChannel_RB_Right) {
            channel = 2;
        } else {
            channel = 1;
        }
        this.owner.channel = channel;
        ((MainActivity)this.owner.host).setChannelMode(this.owner.playbackMode, channel);
    }
}
