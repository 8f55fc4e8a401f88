// Stand-in for AndroidX Fragment's fragment manager (FragmentManager) of one activity.
package b.i.b;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

public class c0 {
    public final Activity activity;

    public c0(Activity activity) {
        this.activity = activity;
    }

    /** Creates the fragment, makes its view and shows it in a dialog on the activity. */
    void show(l fragment) {
        fragment.J(null);
        View view = fragment.M(this.activity.getLayoutInflater(), null, null);
        // The fragment is shown in a plain Dialog with no fragment lifecycle, unlike an AndroidX
        // DialogFragment.
        Dialog dialog = new Dialog(this.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (view != null) {
            dialog.setContentView(view);
        }
        dialog.setOnCancelListener(fragment);
        dialog.setOnDismissListener(fragment);
        fragment.dialog = dialog;
        dialog.show();
    }
}
