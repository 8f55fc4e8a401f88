/*
 * Wires the about dialog's share button: a click closes the dialog, then asks the system to let
 * the user pick an app to send a plain-text message naming this app's store page.
 */
package app.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

/**
 * Dismisses the about dialog, then offers this app's store page through a share chooser. With no
 * app to share with, nothing happens.
 */
public final class ShareAppClickListener implements View.OnClickListener {
    public final AboutAppDialog owner;
    public final b.b.c.g dialog;
    public ShareAppClickListener(AboutAppDialog owner, b.b.c.g dialog) {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Dismissing comes first, so the dialog is closed whether or not the chooser then opens.
        this.dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "sound generator");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.frequencygenerator.multiwavelight");
        try {
            this.owner.context.startActivity(Intent.createChooser(intent, "Share this app with your friends"));
        } catch (ActivityNotFoundException e) {
        }
    }
}
