package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks whether any of the given permissions is missing.
 */
public class PermissionChecker
{
    public final Context context;

    /**
     * Returns true at the first permission whose check gives PERMISSION_DENIED. With no
     * arguments it returns false.
     */
    public boolean hasMissingPermission(String... permissions)
    {
        for (int i=0; i<permissions.length; i++) {
            if (b.f.c.a_2.a(this.context, permissions[i]) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }

    public PermissionChecker(Context context) {
        this.context = context;
    }
}
