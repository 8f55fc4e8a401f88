// Stand-in for AndroidX Fragment's dialog fragment base (DialogFragment).
package b.i.b;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class l implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    /** The arguments, set by l0. */
    public Bundle i;
    /** Dismissed; cleared before the fragment is shown. */
    public boolean i0;
    /** Shown by its owner; set before the fragment is shown. */
    public boolean j0;
    /** The dialog that c0 shows this fragment in. */
    Dialog dialog;

    public void l0(Bundle args) {
        this.i = args;
    }

    /** Create. */
    public void J(Bundle savedInstanceState) {
    }

    /** Returns the content view of the dialog. */
    public View M(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Dismisses the shown dialog once; later calls do nothing. */
    public void r0(boolean allowStateLoss, boolean fromOnDismiss) {
        if (this.i0) {
            return;
        }
        // Only the dialog is dismissed; AndroidX also removes the fragment from its manager.
        this.i0 = true;
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        r0(true, true);
    }
}
