/*
 * Closes the about dialog, then opens the app's store page through AboutAppDialog.openStore, the
 * same target that ThisAppClickListener opens.
 */
package app.dialogs;

import android.view.View;

public final class RateAppClickListener implements View.OnClickListener {
    public final AboutAppDialog owner;
    public final b.b.c.g dialog;
    public RateAppClickListener(AboutAppDialog owner, b.b.c.g dialog) {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        this.owner.openStore();
    }
}
