/*
 * Shows a two-choice mode picker, Hard or Gentle, preset from the mode passed in its arguments. J
 * copies that argument into both initialMode and mode, and M checks a button from initialMode. M
 * then hands the radio group and both buttons to listener objects that receive this dialog. Cancel
 * and dismiss both call resetSelectionQuiet on the host.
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

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.MainActivity;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;

/** @noinspection ALL*/
public class SetModeDialog extends b.i.b.l {

    /**
     * The mode the dialog opened with; only M reads it, to preset the buttons.
     */
    public int initialMode;
    /**
     * Set together with initialMode in J; nothing in this class changes it afterwards.
     */
    public int mode;

    public ModeDialogHost host;

    public interface ModeDialogHost {
    }

    @Override
    public void J(Bundle savedInstanceState) {
        super.J(savedInstanceState);
        Bundle args = this.i;
        if(args != null) {
            // Without arguments both fields stay 0, which M shows as Hard.
            this.mode = this.initialMode = args.getInt("param1");
        }

    }

    @Override
    public View M(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View dialogWindow = inflater.inflate(R.layout.dialog_setmode, container, false);
        RadioGroup rgMode = dialogWindow.findViewById(R.id.rgSetModePlay_RGr_Mode);
        RadioButton Hard = dialogWindow.findViewById(R.id.rbSetModePlay_RB_Hard);
        RadioButton Gentle = dialogWindow.findViewById(R.id.rbSetModePlay_RB_Gentle);
        Button btnOK = dialogWindow.findViewById(R.id.btnSetMode_Apply);
        Button btnCancel = dialogWindow.findViewById(R.id.btnSetMode_Cancel);

        // 0 checks Hard and 1 or 2 check Gentle; any other value leaves both buttons as the layout
        // inflated them.
        switch (this.initialMode) {
            case 0: {
                Hard.setChecked(true);
                Gentle.setChecked(false);
                break;
            }
            case 2:
            case 1: {
                Hard.setChecked(false);
                Gentle.setChecked(true);
                break;
            }
        }

        // Attached after the preset, so the initial check is not reported to the listener.
        rgMode.setOnCheckedChangeListener(new ChannelModeChangeListener(this));
        // One listener instance serves both the apply button and the cancel button.
        ModeApplyCancelListener blClickListener = new ModeApplyCancelListener(this);
        btnOK.setOnClickListener(blClickListener);
        btnCancel.setOnClickListener(blClickListener);

        return dialogWindow;
    }

    /**
     * host must be a MainActivity, or the cast throws; a null host throws NullPointerException.
     */
    @Override
    public void onCancel(DialogInterface dialog) {

        ((MainActivity) host).resetSelectionQuiet();


    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        ((MainActivity) host).resetSelectionQuiet();
        // The host is reset before the superclass dismiss handling runs.
        super.onDismiss(dialog);
    }
}
