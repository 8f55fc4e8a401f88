/*
 * Shows a channel picker whose radio buttons start from the channel passed in its arguments, with
 * the stereo choice locked when the passed playback mode is 0. J copies the arguments into
 * playbackMode and channel, and M relies on those fields when it builds the view. Channel changes
 * and the close button go to separate listener objects that receive this dialog. Both cancel and
 * dismiss call resetSelection on the host.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.tone.synth.PlaybackManager;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.MainActivity;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;

/** @noinspection ALL*/
public class SetChannelDialog extends b.i.b.l {

    /**
     * Read from "param1" in J; the value 0 disables the stereo button in M, and it stays 0 when
     * there are no arguments.
     */
    public int playbackMode;
    /**
     * Read from "param2" in J: 3 checks stereo, 2 checks right, and 1 or any other value,
     * including the default 0, checks left.
     */
    public int channel;

    /**
     * Cast to MainActivity in onCancel and onDismiss.
     */
    public ChannelDialogHost host;

    public interface ChannelDialogHost {
    }

    @Override
    public void J(Bundle savedInstanceState) {
        super.J(savedInstanceState);
        // Without arguments both fields keep 0, which M shows as left channel with stereo
        // disabled.
        if(this.i != null) {
            this.playbackMode = this.i.getInt("param1");
            this.channel = this.i.getInt("param2");
        }
    }

    /** @noinspection ALL*/
    @Override
    public View M(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View dialogWindow = inflater.inflate(R.layout.dialog_setchannel, container, false);
        RadioGroup rgChannel = dialogWindow.findViewById(R.id.rgSetChannel_RGr);
        RadioButton Left = dialogWindow.findViewById(R.id.rbSetChannel_RB_Left);
        RadioButton Right = dialogWindow.findViewById(R.id.rbSetChannel_RB_Right);
        RadioButton Stereo = dialogWindow.findViewById(R.id.rbSetChannel_RB_Stereo);
        Button btnClose = dialogWindow.findViewById(R.id.btnSetChannel_Close);
        TextView tvModePlay = dialogWindow.findViewById(R.id.tvSetChannel_ModePlay);
        // The label follows the static PlaybackManager.engineType, while the stereo lock below
        // follows playbackMode.
        tvModePlay.setText(PlaybackManager.engineType == 0 ? "Sound playback mode: HARD - MONO" : "Sound playback mode: GENTLE - STEREO");

        // Each case sets all three buttons, so exactly one of them ends up checked.
        switch (this.channel) {
            case 3: {
                Left.setChecked(false);
                Right.setChecked(false);
                Stereo.setChecked(true);
                break;
            }
            case 2: {
                Left.setChecked(false);
                Right.setChecked(true);
                Stereo.setChecked(false);
                break;
            }
            case 1:
            default: {
                Left.setChecked(true);
                Right.setChecked(false);
                Stereo.setChecked(false);
            }
        }

        // Stereo output is not available in the mono playback mode
        if (this.playbackMode == 0) {
            Stereo.setEnabled(false);
        }

        // The listener is attached after the initial checks, so presetting the buttons is not
        // reported to ChannelChangeListener.
        rgChannel.setOnCheckedChangeListener(new ChannelChangeListener(this));
        btnClose.setOnClickListener(new MainActionClickListener(this));

        return dialogWindow;
    }

    /**
     * This calls resetSelection rather than resetSelectionQuiet as the mode dialog does; host
     * must be a MainActivity.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        ((MainActivity)host).resetSelection();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((MainActivity)host).resetSelection();
        // The host selection is reset before the superclass dismiss handling runs.
        super.onDismiss(dialog);
    }
}
