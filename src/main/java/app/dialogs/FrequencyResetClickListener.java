/*
 * Reports 0.0 to the value dialog's listener and closes the dialog, whereas the apply button only
 * passes typed values within 1..22000.
 */
package app.dialogs;

import android.view.View;

public final class FrequencyResetClickListener implements View.OnClickListener {
    public final SetValueDialog owner;
    public final b.b.c.g dialog;
    public FrequencyResetClickListener(SetValueDialog owner, b.b.c.g dialog) {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.owner.listener.onValueSelected(0.0D);
        this.dialog.dismiss();
    }
}
