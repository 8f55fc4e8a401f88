/*
 * Flips the stored selection of one tone row: a value of 1 becomes 0 and any other value becomes
 * 1.
 */
package app.audio;

import android.view.View;

import app.tone.synth.PlaybackManager;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.MainActivity;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;

public final class ToggleClickListener implements View.OnClickListener {
    public final MainActivity.ToneListAdapter owner;
    public final int index;

    public ToggleClickListener(MainActivity.ToneListAdapter owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        int position = this.index;
        int state = SelectionStore.getSelection(position) == 1 ? 0 : 1;
        SelectionStore.selections.set(position, state);
        // The row's background turns green for 1 and red for 0, and
        // PlaybackManager.current.refreshTrack gets the same position and the new state.
        int colorRes = state == 1 ? R.color.colorGreyGreen : R.color.colorGreyRed;
        view.setBackgroundResource(colorRes);
        PlaybackManager.current.refreshTrack(position, state);
    }
}
