package app.notetable;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.audio.SelectionStore;
import app.audio.Tone;
import app.audio.ToneStore;
import app.dialogs.AboutAppDialog;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.MainActivity;

/**
 *    Слушатель нажатия на кнопку ADD.
 */
public final class AddNoteListener implements View.OnClickListener
{   public final b.b.c.g dialog;

    public final Context context;

    public final NoteTableDialog dialogElement;

    public AddNoteListener(final NoteTableDialog dialogElement, final Context context, final b.b.c.g dialog)
    {
        this.dialogElement = dialogElement;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view)
    {   NoteTableDialog table= dialogElement;
        // Allows at most ten tones; once ten exist, the button only dismisses the dialog.
        if (ToneStore.getCount() < 10) {
            // округление введенной частоты
            table.frequency=Math.round(table.frequency*100);
            // Rounds to two decimals, so 440.567 becomes 440.57, and 440.57, which is
            // 44056.99999... times 100, stays 440.57; the rounded value is written back.
            table.frequency=table.frequency/100;
            // добавление новой ноты в главную активность
            MainActivity activity = (MainActivity) table.listener;
            if (ToneStore.getCount() <= 10) {
                Tone tone = ToneStore.addTone();
                tone.setFrequencies(table.frequency, table.frequency);
                tone.type = "sine";
                tone.phase = 0;
                tone.amplitude = 100;
                // Adds a flag of 1 for the new tone to the selection list.
                SelectionStore.selections.add(1);
                activity.sbParametr.setProgress(activity.seekbarCenter);
                // -1 clears the current selection before the list and the controls are refreshed.
                activity.selectedIndex = -1;
                activity.refreshToneList();
                activity.clearHighlight();
                // после каждых пяти добавлений показывается диалог
                if (activity.launchMode >= 5) {
                    new AboutAppDialog(activity);
                    // The reset means the dialog appears again only after launchMode climbs back to
                    // 5.
                    activity.launchMode = 0;
                }
            }
            Toast.makeText(context, "Note added. Frequency Hz = "+table.frequency, Toast.LENGTH_SHORT).show();
        }
        else dialog.dismiss();
    }
}
