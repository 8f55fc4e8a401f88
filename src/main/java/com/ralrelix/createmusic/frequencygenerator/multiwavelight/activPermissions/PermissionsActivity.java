/*
 * Requests the runtime permissions named in the launch intent's EXTRA_PERMISSIONS array and
 * reports the outcome through the activity result. onCreate rejects a launch without that extra,
 * sets the static onResumeNeedsPermissions flag and attaches one shared click listener to the
 * settings and exit buttons. onResume issues the request while the flag is set.
 * onRequestPermissionsResult then either finishes with RESULT_CANCELED on a full grant, or clears
 * the flag and sets RESULT_FIRST_USER so the screen stays open. Because the flag is static, every
 * instance reads and writes the same value.
 */
package com.ralrelix.createmusic.frequencygenerator.multiwavelight.activPermissions;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import b.b.c.j;

import app.permission.PermissionChecker;
import app.permission.PermissionsClickListener;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;

import java.util.Arrays;

public class PermissionsActivity extends j {
    public PermissionChecker permissionHelper;
    /**
     * When true, the next onResume issues the request. When false, exactly one onResume is skipped
     * and the flag is set back to true.
     */
    public static boolean onResumeNeedsPermissions;

    /*
     * Lifecycle
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // onResume reads this extra with getStringArrayExtra, so the check here stops a launch
        // that carries no array.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            throw new RuntimeException(
                    "This Activity needs to be launched using the static startActivityForResult() method.");
        }

        setContentView(R.layout.activity_permissions);

        permissionHelper = new PermissionChecker(this);
        onResumeNeedsPermissions = true; // request permissions on the next onResume() call

        ImageButton btnSettings = (ImageButton) findViewById(R.id.btnPermission_Seting);
        ImageButton btnExit = (ImageButton) findViewById(R.id.btnPermission_exit);

        PermissionsClickListener click = new PermissionsClickListener(this);
        btnExit.setOnClickListener(click);
        btnSettings.setOnClickListener(click);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (onResumeNeedsPermissions) {
            // These are the same strings the caller put into EXTRA_PERMISSIONS.
            String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
            if (permissionHelper.hasMissingPermission(permissions)) {
                for (String permission : permissions) {
                    // TextUtils.isEmpty is true for both null and "", so a single bad entry aborts
                    // the whole request before the user is asked anything.
                    if (TextUtils.isEmpty(permission)) {
                        throw new IllegalArgumentException("Permission request for permissions "
                                + Arrays.toString(permissions) + " must not contain null or empty values");
                    }
                }
                // API 23 and above use Activity.requestPermissions. Older levels post a runnable
                // to the main looper, built from the array, this activity and the same request
                // code.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
                } else {
                    new Handler(Looper.getMainLooper())
                            .post(new b.f.b.a_2(permissions, this, PERMISSIONS_REQUEST_CODE));
                }
            } else {
                // When nothing is missing, the activity finishes with the same RESULT_CANCELED
                // code that a full grant produces.
                setResult(RESULT_CANCELED);
                finish();
            }
        } else {
            // This skips the resume that follows a denial, so the user is not asked again at once.
            // It re-arms the request for the resume after that.
            onResumeNeedsPermissions = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // For grantResults {GRANTED, DENIED}, the loop stops at index 1 and permissionTrue ends
        // false. For {GRANTED, GRANTED} it stays true.
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // An empty grantResults array means the request was interrupted, so nothing counts as
            // granted.
            boolean permissionTrue = grantResults.length > 0;
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    permissionTrue = false;
                    break;
                }
            }
            if (permissionTrue) {
                onResumeNeedsPermissions = true;
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        }
        // Reached on a denial, an interrupted request or a different request code. The activity
        // is not finished here, so the user stays on this screen with its buttons.
        onResumeNeedsPermissions = false;
        // RESULT_FIRST_USER is the denial signal that the launching screen checks for.
        setResult(RESULT_FIRST_USER);
    }

    /*
     * Static
     */

    public static final String EXTRA_PERMISSIONS =
            "com.ralrelix.createmusic.frequencygenerator.multiwavelight.activPermissions.EXTRA_PERMISSIONS";

    /** Request code of the runtime permission request. */
    public static final int PERMISSIONS_REQUEST_CODE = 0;
}
