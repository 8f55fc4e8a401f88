/*
 * Closes the exit dialog, then sends action code 3, the code tied to the save-this-project button,
 * to handleMenuAction. owner.listener must already hold a MainActivity.
 */
package app.dialogs;

import android.view.View;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.MainActivity;

public final class SaveThisProjectClickListener implements View.OnClickListener {
    public final ExitProjectDialog owner;
    public final b.b.c.g dialog;
    public SaveThisProjectClickListener(ExitProjectDialog owner, b.b.c.g dialog) {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        ((MainActivity)this.owner.listener).handleMenuAction(3);
    }
}
