// Stand-in for AndroidX Core's ContextCompat permission check.
package b.f.c;

import android.content.Context;
import android.os.Process;

public class a_2 {
    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process. */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
