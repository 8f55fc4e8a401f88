/*
 * Robolectric tests that open each dialog from the main screen's buttons and press its controls.
 * They check the static playback state, the status text and the Intents the screen starts. open
 * and press idle the main looper after each click, so posted work finishes before the dialog or
 * state is read. setUp resets the shared static state through MainScreenTest before each new
 * MainActivity.
 */
package com.ralrelix.createmusic.frequencygenerator.multiwavelight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.audio.Settings;
import app.audio.ToneStore;
import app.tone.synth.DualVoiceEngine;
import app.tone.synth.PlaybackManager;
import app.tone.synth.SingleVoiceEngine;
import app.tone.synth.ToneSequencer;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.activTableProect.TableProectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's dialogs: exact value, playback mode, channel, project and About. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MainDialogsTest {
    MainActivity main;

    @Before
    public void setUp() {
        MainScreenTest.resetState();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainScreenTest.idle();
    }

    @After
    public void tearDown() {
        PlaybackManager.stop();
    }

    Dialog open(int buttonId) {
        main.findViewById(buttonId).performClick();
        MainScreenTest.idle();
        // The latest dialog is the one the click just showed, as long as the click showed one.
        return ShadowDialog.getLatestDialog();
    }

    void press(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        MainScreenTest.idle();
    }

    String status() {
        return ((TextView) main.findViewById(R.id.tvMain_Parametr)).getText().toString();
    }

    Intent nextStarted() {
        return shadowOf(main).getNextStartedActivity();
    }

    void typeValue(String value, int buttonId) {
        MainScreenTest.idle();
        android.widget.ListView list = main.findViewById(R.id.lvMain_listsound);
        // Selecting the first list child picks tone 0, so the value dialog edits its left
        // frequency; the idle before it lets the list lay out its children.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Dialog dialog = open(R.id.btnMain_Edittone);
        EditText field = dialog.findViewById(R.id.etsetValue_frequency);
        field.setText(value);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        press(dialog, buttonId);
        // Every exit, whether accepted, refused or cancelled, closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void valueDialogStoresCommittedValue() {
        typeValue("523.25", R.id.btnsetValue_ok);
        assertEquals(523.25, ToneStore.getFrequencyLeft(0), 0);
        typeValue("0.5", R.id.btnsetValue_ok);
        // 0.5 is refused, and the stored 523.25 stays.
        assertEquals(523.25, ToneStore.getFrequencyLeft(0), 0);
        typeValue("600", R.id.btnsetValue_cancel);
        // Cancel drops the typed 600 even though Done was sent.
        assertEquals(523.25, ToneStore.getFrequencyLeft(0), 0);
        typeValue("15000", R.id.btnsetValue_ok);
        assertEquals(15000, ToneStore.getFrequencyLeft(0), 0);
        typeValue("25000", R.id.btnsetValue_ok);
        // 15000 is accepted but 25000 is not, so the upper limit lies between them.
        assertEquals(15000, ToneStore.getFrequencyLeft(0), 0);
    }

    @Test
    public void modeDialogAppliesOrRestores() {
        Dialog dialog = open(R.id.btnMain_SetModePlay);
        press(dialog, R.id.rbSetModePlay_RB_Hard);
        press(dialog, R.id.btnSetMode_Apply);
        assertFalse(dialog.isShowing());
        // HARD maps to engineType 0 and makes the sequencer current at once.
        assertEquals(0, PlaybackManager.engineType);
        assertTrue(PlaybackManager.current instanceof ToneSequencer);
        assertTrue(status().startsWith("sound playback mode: HARD - MONO\nleft channel"));

        dialog = open(R.id.btnMain_SetModePlay);
        press(dialog, R.id.rbSetModePlay_RB_Gentle);
        press(dialog, R.id.btnSetMode_Cancel);
        // Cancel leaves the applied HARD mode in place despite the Gentle click.
        assertEquals(0, PlaybackManager.engineType);

        dialog = open(R.id.btnMain_SetModePlay);
        press(dialog, R.id.rbSetModePlay_RB_Gentle);
        press(dialog, R.id.btnSetMode_Apply);
        // GENTLE maps to engineType 2 with the two-voice engine.
        assertEquals(2, PlaybackManager.engineType);
        assertTrue(PlaybackManager.current instanceof DualVoiceEngine);
        assertTrue(status().startsWith("sound playback mode: GENTLE - STEREO\nstereo"));
    }

    @Test
    public void channelDialogTakesEffectAtOnce() {
        Dialog dialog = open(R.id.btnMain_SetChannel);
        press(dialog, R.id.rbSetChannel_RB_Right);
        // Each radio click applies straight away: right is streamType 2 with the single-voice
        // engine, stereo is 3 with the dual-voice engine, and left is 1.
        assertEquals(2, Settings.streamType);
        assertTrue(PlaybackManager.current instanceof SingleVoiceEngine);
        press(dialog, R.id.rbSetChannel_RB_Stereo);
        assertEquals(3, Settings.streamType);
        assertTrue(PlaybackManager.current instanceof DualVoiceEngine);
        press(dialog, R.id.rbSetChannel_RB_Left);
        press(dialog, R.id.btnSetChannel_Close);
        assertFalse(dialog.isShowing());
        assertEquals(1, Settings.streamType);
        // The status text ends with the channel and the project id, 0 for this unsaved project.
        assertTrue(status().endsWith("left channel # id project : 0"));

        main.setPlaybackMode(0);
        dialog = open(R.id.btnMain_SetChannel);
        assertFalse(dialog.findViewById(R.id.rbSetChannel_RB_Stereo).isEnabled());
    }

    @Test
    public void projectDialogButtons() {
        Dialog dialog = open(R.id.btnMain_project);
        // With no saved project, the save-this-project button is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_savethisproject).getVisibility());
        press(dialog, R.id.btn_nosave);
        Intent list = nextStarted();
        // Not saving goes straight to the project table.
        assertEquals(TableProectActivity.class.getName(), list.getComponent().getClassName());

        press(open(R.id.btnMain_project), R.id.btn_savenewproject);
        int id = nextStarted().getIntExtra("id_project", 0);
        // Saving as new hands the table a positive project id.
        assertTrue(id > 0);

        main.projectId = id;
        // Setting the id and the exist_projects state by hand stands for a loaded project, which
        // makes the save-this button show.
        main.stateProject = "exist_projects";
        dialog = open(R.id.btnMain_project);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_savethisproject).getVisibility());
        press(dialog, R.id.btn_savethisproject);
        assertEquals(id, nextStarted().getIntExtra("id_project", 0));

        press(open(R.id.btnMain_project), R.id.btn_newproject);
        // New project clears every tone and returns the screen to id 0 and the new_projects state.
        assertEquals(0, ToneStore.getCount());
        assertEquals(0, main.projectId);
        assertEquals("new_projects", main.stateProject);
    }

    @Test
    public void aboutDialogLeavesForStoreOrShare() {
        String page = "details?id=com.example.frequencygenerator.multiwavelight";
        press(open(R.id.btnMain_about), R.id.dialogAbout_RateApp);
        // Rate opens the store page by its market URI; the this-app button below does the same and
        // also closes the dialog.
        assertEquals("market://" + page, nextStarted().getDataString());
        Dialog dialog = open(R.id.btnMain_about);
        press(dialog, R.id.dialogAbout_ThisApp);
        assertFalse(dialog.isShowing());
        assertEquals("market://" + page, nextStarted().getDataString());
        dialog = open(R.id.btnMain_about);
        press(dialog, R.id.dialogAbout_Share);
        assertFalse(dialog.isShowing());
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share Intent travels inside the chooser as its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(page));
    }

    @Test
    public void aboutDialogShowsOnceOnResetAfterSevenLaunches() {
        // A Launch extra of 7 is what makes the About dialog appear once the channel dialog
        // closes.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("Launch", 7)).setup().get();
        Dialog channel = open(R.id.btnMain_SetChannel);
        press(channel, R.id.btnSetChannel_Close);
        Dialog about = ShadowDialog.getLatestDialog();
        assertNotSame(channel, about);
        assertTrue(about.isShowing());
        assertTrue(about.findViewById(R.id.dialogAbout_Share) != null);
        about.dismiss();
        channel = open(R.id.btnMain_SetChannel);
        press(channel, R.id.btnSetChannel_Close);
        // On the second close no new dialog appears, so the latest is still the channel dialog.
        assertSame(channel, ShadowDialog.getLatestDialog());
    }
}
