/*
 * Serves both buttons of the mode dialog. Cancel restores the dialog's initialMode and Apply uses
 * the mode picked through ChannelModeChangeListener; in both cases MainActivity gets
 * setPlaybackMode and then resetSelectionQuiet. A click from any other view returns without
 * touching the host.
 */
package app.dialogs;

import android.view.View;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.MainActivity;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;

public final class ModeApplyCancelListener implements View.OnClickListener {
    public final SetModeDialog owner;
    public ModeApplyCancelListener(SetModeDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int mode;
        switch(view.getId()) {
            case R.id.btnSetMode_Cancel:
                // Привожу в изначальное состояние
                mode = this.owner.initialMode;
                break;
            case R.id.btnSetMode_Apply:
                // Применяю выбранный режим
                mode = this.owner.mode;
                break;
            default:
                return;
        }
        ((MainActivity)this.owner.host).setPlaybackMode(mode);
        ((MainActivity)this.owner.host).resetSelectionQuiet();
    }
}
