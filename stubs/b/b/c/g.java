// Stand-in for AndroidX AppCompat's dialog (AlertDialog) and its builder (AlertDialog.Builder).
package b.b.c;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

public class g extends Dialog {
    public g(Context context, int theme) {
        super(context, theme);
    }

    /** The builder: b(View) sets the content, a() creates the dialog from the collected values. */
    public static class a_2 {
        public final Params a;

        public a_2(Context context) {
            this.a = new Params(context);
        }

        public a_2 b(View view) {
            this.a.view = view;
            return this;
        }

        /**
         * Only the custom view and the cancelable flag reach the dialog; AppCompat's builder also
         * applies the title, message, buttons and listeners.
         */
        public g a() {
            g dialog = new g(this.a.context, 0);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (this.a.view != null) {
                dialog.setContentView(this.a.view);
            }
            dialog.setCancelable(this.a.f);
            return dialog;
        }
    }

    /** The builder's values; f is the cancelable flag, read when the dialog is created. */
    public static final class Params {
        public final Context context;
        public View view;
        public boolean f = true;

        public Params(Context context) {
            this.context = context;
        }
    }
}
