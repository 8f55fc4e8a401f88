// Stand-in for AndroidX AppCompat's activity base (AppCompatActivity): an Activity with its own
// fragment manager.
package b.b.c;

import android.app.Activity;

import b.i.b.c0;

public class j extends Activity {
    private c0 fragmentManager;

    /** This activity's fragment manager, made on first use. */
    public c0 t() {
        if (fragmentManager == null) {
            fragmentManager = new c0(this);
        }
        return fragmentManager;
    }
}
