/*
 * Drives PermissionsActivity with an intent listing record-audio and modify-audio-settings. The
 * screen requests the listed permissions and, while any is denied or the result is empty, sets
 * RESULT_FIRST_USER and stays open. It finishes with RESULT_CANCELED once all are granted, or at
 * once when none were missing at start. Its settings button opens this app's details page and its
 * exit button closes it.
 */
package com.ralrelix.createmusic.frequencygenerator.multiwavelight.activPermissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The permission screen: asks, stays after a denial, closes once all are granted; its buttons. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS};
    static final int GRANTED = PackageManager.PERMISSION_GRANTED;

    static PermissionsActivity start() {
        Intent intent = new Intent().putExtra(PermissionsActivity.EXTRA_PERMISSIONS, PERMISSIONS);
        return Robolectric.buildActivity(PermissionsActivity.class, intent).setup().get();
    }

    @Test
    public void asksForTheMissingPermissionsStaysAfterADenialAndClosesOnceGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        PermissionsActivity screen = start();
        // Although one permission is already granted, the request carries the whole list.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        // an interrupted request (no results) grants nothing
        screen.onRequestPermissionsResult(request.requestCode, PERMISSIONS, new int[0]);
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(screen).getResultCode());
        assertFalse(screen.isFinishing());

        // A single denial among the results is enough to keep the screen open.
        screen.onRequestPermissionsResult(request.requestCode, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, GRANTED});
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(screen).getResultCode());
        assertFalse(screen.isFinishing());

        // With both permissions granted, the result becomes RESULT_CANCELED and the screen
        // finishes.
        screen.onRequestPermissionsResult(request.requestCode, PERMISSIONS, new int[]{GRANTED, GRANTED});
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closesAtOnceWhenNothingIsMissing() {
        // Everything is granted before start, so the screen finishes during setup without any
        // request being answered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        PermissionsActivity screen = start();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void settingsButtonOpensThisAppsDetailsAndExitCloses() {
        // Nothing is granted here; both buttons work while the screen is waiting.
        PermissionsActivity screen = start();
        screen.findViewById(R.id.btnPermission_Seting).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        // The intent targets this app's own package through a package: data URI.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + screen.getPackageName(), settings.getDataString());
        screen.findViewById(R.id.btnPermission_exit).performClick();
        assertTrue(screen.isFinishing());
    }
}
