/*
 * On any click, calls resetSelection on the channel dialog's host, which must be a MainActivity;
 * the dialog's stored channel is left unchanged.
 */
package app.dialogs;

import android.view.View;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.MainActivity;

public final class MainActionClickListener implements View.OnClickListener {
    public final SetChannelDialog owner;
    public MainActionClickListener(SetChannelDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ((MainActivity)owner.host).resetSelection();
    }
}
