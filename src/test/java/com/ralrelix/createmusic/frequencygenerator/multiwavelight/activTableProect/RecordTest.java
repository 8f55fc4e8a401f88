/*
 * Robolectric tests of recording on the project list screen: the microphone check, the permission
 * dialog, where the file goes, the save dialog, and recorders that fail. setUp saves one sine
 * project and reports a microphone. Each test grants or denies PERMISSIONS before playing() opens
 * the list and plays that project, since playing is what enables Record. The FailingRecorder
 * shadow's static flags make MediaRecorder's start or stop throw, and tearDown stops the static
 * PlaybackManager.
 */
package com.ralrelix.createmusic.frequencygenerator.multiwavelight.activTableProect;

import static com.ralrelix.createmusic.frequencygenerator.multiwavelight.activTableProect.ProjectListTest.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.os.Environment;
import android.widget.TextView;

import app.tone.synth.PlaybackManager;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.MainScreenTest;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.activPermissions.PermissionsActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

/** Recording on the project screen: microphone, permissions, the recording and its save dialog. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    /**
     * The permissions that recording asks for; the tests grant or deny all three together.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS};
    int id;

    @Before
    public void setUp() {
        MainScreenTest.resetState();
        // There is only one project, so list position 0 is this one and the file name carries its
        // id.
        id = ProjectListTest.save("1/1/24", ProjectListTest.tone(440, 440, "sine", 0, 100));
        // A microphone is present by default; the first test takes it away.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
    }

    @After
    public void tearDown() {
        PlaybackManager.stop();
    }

    /** Opens the list and plays its project, which enables the record button. */
    TableProectActivity playing() {
        TableProectActivity table = ProjectListTest.start(id, "exist_projects");
        ProjectListTest.pick(table, 0);
        click(table, R.id.btnTable_play);
        return table;
    }

    @Test
    public void withoutMicrophoneRecordIsRefused() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_MICROPHONE, false);
        // All permissions are granted, so the missing microphone is the only reason left to
        // refuse.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        TableProectActivity table = playing();
        click(table, R.id.btnTable_record);
        assertEquals("microphone error", ShadowToast.getTextOfLatestToast());
        assertFalse(table.bRecord.isEnabled());
        assertNull(table.soundFile.recorder);
    }

    @Test
    public void withoutPermissionsTheDialogLeadsToThePermissionScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        // Two of the three stay denied, which is enough for the permission dialog to appear
        // instead of a recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        TableProectActivity table = playing();
        click(table, R.id.btnTable_record);
        assertNull(table.soundFile.recorder);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPermission_Next).performClick();

        // Next starts PermissionsActivity for a result and passes the activity's
        // PLAYBACK_PERMISSIONS in EXTRA_PERMISSIONS.
        ShadowActivity.IntentForResult request = shadowOf(table).getNextStartedActivityForResult();
        assertEquals(PermissionsActivity.class.getName(), request.intent.getComponent().getClassName());
        assertArrayEquals(table.PLAYBACK_PERMISSIONS,
                request.intent.getStringArrayExtra(PermissionsActivity.EXTRA_PERMISSIONS));
        // RESULT_FIRST_USER leaves the static permissionsGranted false, while RESULT_CANCELED sets
        // it true; being static, the flag outlives this activity.
        shadowOf(table).receiveResult(request.intent, Activity.RESULT_FIRST_USER, null);
        assertFalse(TableProectActivity.permissionsGranted);
        shadowOf(table).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(TableProectActivity.permissionsGranted);
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void recordingGoesToTheAppFolderAndStopRecordOrPlayOffersTheSaveDialog() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        TableProectActivity table = playing();
        click(table, R.id.btnTable_record);

        // Recordings go to this folder on external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), "Stereo Sound Generator");
        String name = table.soundFile.fileName;
        // The name has the form id-<project id>(...).mp3 and contains no '/', since it is joined
        // to the folder as a single path segment.
        assertTrue(name, name.startsWith("id-" + id + "(") && name.endsWith(").mp3") && !name.contains("/"));
        ShadowMediaRecorder recorder = shadowOf(table.soundFile.recorder);
        // The shadow shows that the recorder was set to the microphone, pointed at that file and
        // started.
        assertEquals(folder.getPath() + "/" + name, recorder.getOutputPath());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(table.getColor(R.color.colorYellow), ((ColorDrawable) table.infoView.getBackground()).getColor());

        // StopRecord releases the recorder and offers to save the file just written.
        click(table, R.id.btnTable_StopRecord);
        assertNull(table.soundFile.recorder);
        assertSaveDialog(folder, name);

        // A second round records again and ends the recording with Play instead of StopRecord.
        click(table, R.id.btnTable_play);
        click(table, R.id.btnTable_record);
        name = table.soundFile.fileName;
        click(table, R.id.btnTable_play);
        assertNull(table.soundFile.recorder);
        assertSaveDialog(folder, name);
    }

    /** A recorder that fails as a device's can: at start (microphone busy), at stop (no data yet). */
    @Implements(MediaRecorder.class)
    public static class FailingRecorder extends ShadowMediaRecorder {
        /**
         * Both flags are static and outlive a test, so the test that uses this shadow sets both
         * before each step.
         */
        static boolean failStart;
        static boolean failStop;

        @Implementation
        protected void start() {
            // The throw comes before the shadow starts, so the recorder never reaches the
            // recording state.
            if (failStart) throw new IllegalStateException("start failed");
            super.start();
        }

        @Implementation
        protected void stop() {
            if (failStop) throw new RuntimeException("stop failed");
            super.stop();
        }
    }

    @Test
    @Config(shadows = FailingRecorder.class)
    public void aRecorderThatFailsToStartOrStopIsFreedAndNoRecordingIsShown() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        TableProectActivity table = playing();
        FailingRecorder.failStart = true;
        FailingRecorder.failStop = false;
        click(table, R.id.btnTable_record);
        // A failed start has to undo what Record set up so that a new attempt can begin: the
        // recorder is freed, no save dialog is pending, Record is enabled and the info view is
        // blue again.
        assertEquals("record error", ShadowToast.getTextOfLatestToast());
        assertNull(table.soundFile.recorder);
        assertFalse(table.saveDialogPending);
        assertTrue(table.bRecord.isEnabled());
        assertEquals(table.getColor(R.color.colorBlue), ((ColorDrawable) table.infoView.getBackground()).getColor());

        // stopped before any data was captured: the recorder is still released
        FailingRecorder.failStart = false;
        FailingRecorder.failStop = true;
        // This Record click succeeds; StopRecord then throws, and the recorder still has to be
        // released.
        click(table, R.id.btnTable_record);
        click(table, R.id.btnTable_StopRecord);
        assertNull(table.soundFile.recorder);
    }

    /**
     * Checks that the latest dialog shows the folder path and the file name, then dismisses it so
     * it does not stay open into the next step.
     */
    static void assertSaveDialog(File folder, String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(folder.getPath(), ((TextView) dialog.findViewById(R.id.dialog_pathdir)).getText().toString());
        assertEquals(name, ((TextView) dialog.findViewById(R.id.dialog_namesound)).getText().toString());
        dialog.dismiss();
    }
}
