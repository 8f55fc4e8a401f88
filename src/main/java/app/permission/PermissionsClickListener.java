/*
 * Handles the two buttons of the permissions screen. One opens the system details page for this
 * app, where permissions can be granted by hand; the other closes the screen.
 */
package app.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.activPermissions.PermissionsActivity;

/**
 * Определяем реакцию на клики в PermissionsActivity
 */
public final class PermissionsClickListener implements View.OnClickListener
{
    public final PermissionsActivity activity;

    @Override
    public final void onClick(View v)
    {
        Activity that = this.activity;

        // Any other id does nothing.
        switch(v.getId()) {
            case R.id.btnPermission_Seting:
                Intent settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package: URI carrying this app's package name tells the settings action
                // which app's page to open.
                settingsIntent.setData(Uri.parse("package:" + that.getPackageName()));
                that.startActivity(settingsIntent);
                break;
            case R.id.btnPermission_exit:
                that.finish();
        }
    }

    public PermissionsClickListener(PermissionsActivity activity) {
        this.activity = activity;
    }
}
