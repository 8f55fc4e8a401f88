/*
 * Handles a click anywhere on the demo-version view. It dismisses the dialog, opens another app's
 * store page (the store app first, then a web page), and finishes the owning activity.
 * owner.listener must be a DemoGraphicActivity, and the activity is finished even when neither
 * intent could start.
 */
package app.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.activGraphic.DemoGraphicActivity;

public final class DemoMarketClickListener implements View.OnClickListener {
    public final DemoVersionDialog owner;
    public final b.b.c.g dialog;
    public DemoMarketClickListener(DemoVersionDialog owner, b.b.c.g dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
        String url = "com.example.frequency_generator.stereo_sound";
        boolean opened = true;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id="+url));
        try {
            this.owner.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            opened = false;
        }
        if (!opened) {
            // нет приложения магазина, открываем страницу в браузере
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+url));
            try {
                this.owner.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
        ((DemoGraphicActivity)this.owner.listener).finish();
    }
}
