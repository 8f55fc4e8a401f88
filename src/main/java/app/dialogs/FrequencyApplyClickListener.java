/*
 * Reports the number typed in the value dialog to its listener and then closes the dialog.
 */
package app.dialogs;

import android.view.View;

public final class FrequencyApplyClickListener implements View.OnClickListener {
    public final SetValueDialog owner;
    public final b.b.c.g dialog;
    public FrequencyApplyClickListener(SetValueDialog owner, b.b.c.g dialog) {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Until the owner's committed flag is set, a click does nothing and the dialog stays open.
        if (this.owner.committed) {
            // parseDouble throws NumberFormatException on empty or non-numeric text.
            double value = b.r.k.u(Double.parseDouble(this.owner.valueField.getText().toString()));
            // A result outside 1..22000 is replaced by the owner's inputValue; for example, 30000
            // or 0.5 reports inputValue instead.
            if (value > 22000.0D || value < 1.0D) {
                value = this.owner.inputValue;
            }

            this.owner.listener.onValueSelected(value);
            this.dialog.dismiss();
        }
    }
}
