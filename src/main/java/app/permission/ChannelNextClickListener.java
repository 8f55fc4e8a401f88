/*
 * Handles the next button of the permission dialog: it sets choice to 1, passes 1 to the table
 * screen's ensurePermissions, then dismisses the dialog.
 */
package app.permission;

import android.view.View;

import b.b.c.g;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.activTableProect.TableProectActivity;

/**
 * Определяем реакцию на кнопку btnPermission_Next в PermissionDialog
 */
public final class ChannelNextClickListener implements View.OnClickListener
{
    public final PermissionDialog permissionDialog;
    public final g dialog;

    @Override
    public final void onClick(View src)
    {
        // choice is set before the callback so the activity sees the new value. listener must be a
        // TableProectActivity, or the cast throws ClassCastException.
        this.permissionDialog.choice = 1;
        ((TableProectActivity)this.permissionDialog.listener).ensurePermissions(1);
        this.dialog.dismiss();
    }

    public ChannelNextClickListener(PermissionDialog permissionsDialog, g dialog) {
        this.permissionDialog = permissionsDialog;
        this.dialog = dialog;
    }
}
