/*
 * Dismisses the dialog it was given on any click; AboutAppDialog uses it for taps on its whole
 * view.
 */
package app.dialogs;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final b.b.c.g dialog;
    public DismissClickListener(b.b.c.g dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
