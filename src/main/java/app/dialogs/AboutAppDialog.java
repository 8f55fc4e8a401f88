/*
 * Builds and shows a dialog from the about layout as soon as it is constructed. Clicking the whole
 * view dismisses the dialog; the rate and this-app views dismiss it and open the app's store page,
 * and the share view gets a ShareAppClickListener. The dialog that is shown is the separate object
 * returned by the builder, not this instance, so each listener keeps that object in order to
 * dismiss it. openStore first tries the store app and then falls back to a web page.
 */
package app.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;

public class AboutAppDialog extends b.b.c.g {
    public final Context context;

    public AboutAppDialog(Context context) {
        super(context, 0);
        this.context = context;
        b.b.c.g.a_2 builder = new b.b.c.g.a_2(context);
        View view = this.getLayoutInflater().inflate(R.layout.dialog_aboutapp, (ViewGroup)this.findViewById(R.id.dialog_about));
        builder.b(view);
        final b.b.c.g dialog = builder.a();
        builder.a.f = true;
        view.setOnClickListener(new DismissClickListener(dialog));
        view.findViewById(R.id.dialogAbout_RateApp).setOnClickListener(new RateAppClickListener(this, dialog));
        view.findViewById(R.id.dialogAbout_ThisApp).setOnClickListener(new ThisAppClickListener(this, dialog));
        view.findViewById(R.id.dialogAbout_Share).setOnClickListener(new ShareAppClickListener(this, dialog));
        dialog.show();
        dialog.setCancelable(true);
    }
    /**
     * An ActivityNotFoundException on the first try switches the same intent to the web address. A
     * second failure is swallowed, so this method never throws that exception.
     */
    public final void openStore() {
        String url = "com.example.frequencygenerator.multiwavelight";
        boolean opened = true;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id="+url));
        try {
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            opened = false;
        }
        if (!opened) {
            // нет приложения магазина, открываем страницу в браузере
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+url));
            try {
                this.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }
}
