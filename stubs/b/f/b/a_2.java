// Stand-in for AndroidX Core's ActivityCompat runnable that answers a permission request below
// API 23.
package b.f.b;

import android.app.Activity;

public class a_2 implements Runnable {
    public final String[] permissions;
    public final Activity activity;
    public final int requestCode;

    public a_2(String[] permissions, Activity activity, int requestCode) {
        this.permissions = permissions;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        int[] results = new int[this.permissions.length];
        for (int n = 0; n < this.permissions.length; n++) {
            results[n] = b.f.c.a_2.a(this.activity, this.permissions[n]);
        }
        // Calls Activity.onRequestPermissionsResult directly, whereas AndroidX casts the activity
        // to OnRequestPermissionsResultCallback first.
        this.activity.onRequestPermissionsResult(this.requestCode, this.permissions, results);
    }
}
