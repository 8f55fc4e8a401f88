/*
 * Shows a dialog from the demo-version layout as soon as it is constructed, and the whole view is
 * one click target handled by DemoMarketClickListener. listener is not set here, so a caller must
 * assign it before the view is clicked, because that click casts it to DemoGraphicActivity.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;

public class DemoVersionDialog extends b.b.c.g {
    public DemoVersionListener listener;
    public final Context context;
    public DemoVersionDialog(final Context context) {
        super(context, 0);
        this.context = context;
        final b.b.c.g.a_2 builder = new b.b.c.g.a_2(context);
        final View view = this.getLayoutInflater().inflate(R.layout.dialog_demoversion, (ViewGroup)this.findViewById(R.id.llDialog_DemoVersion));
        builder.b(view);
        final b.b.c.g dialog = builder.a();
        builder.a.f = true;
        view.setOnClickListener(new DemoMarketClickListener(this, dialog));
        dialog.show();
        dialog.setCancelable(true);
    }

    public interface DemoVersionListener {

    }
}
