/*
 * Robolectric tests of TableProectActivity's project list, driven through its buttons and checked
 * against the database, the static stores and the activity results. setUp clears shared static
 * state, then saves two projects through ProjectController so every test starts with known ids in
 * first and second. It then empties ToneStore and SelectionStore again, because saving fills them.
 * The static helpers save, tone, start, click, pick and text are reused by ProjectSaveTest and
 * RecordTest, and tearDown stops PlaybackManager, whose static state would otherwise carry into
 * the next test.
 */
package com.ralrelix.createmusic.frequencygenerator.multiwavelight.activTableProect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.audio.SelectionStore;
import app.audio.Tone;
import app.audio.ToneStore;
import app.audio.table.FrequencyList;
import app.audio.table.ProjectController;
import app.audio.table.ProjectDatabase;
import app.audio.table.ProjectListLoader;
import app.tone.PlaybackEngineTest;
import app.tone.synth.PlaybackManager;
import app.tone.synth.ToneSequencer;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.MainActivity;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.MainScreenTest;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The project list: its rows, Open (with the tables' round trip), Play, Delete, Exit, links. */
@RunWith(RobolectricTestRunner.class)
public class ProjectListTest {
    /**
     * Row id of the one-tone project saved first; the list shows it at position 0.
     */
    int first;
    /**
     * Row id of the two-tone project saved next; it sits at list position 1, which the open and
     * delete tests rely on.
     */
    int second;

    @Before
    public void setUp() {
        MainScreenTest.resetState();
        // The play test expects exactly one entry after playing, so entries left by earlier tests
        // are removed.
        FrequencyList.frequencies.clear();
        first = save("1/1/24", tone(440, 420, "sine", 0, 100));
        second = save("2/1/24", tone(300.25, 310.5, "square", 20, 50), tone(1000, 1000, "noise", 0, 70));
        // save leaves its tones in ToneStore; clearing it makes the main lists start empty, as
        // they are for a new project.
        ToneStore.tones.clear();
        SelectionStore.selections.clear();
    }

    @After
    public void tearDown() {
        PlaybackManager.stop();
    }

    /** Writes a project as "save as new" does: a table_numer row, then saveFrequencies. */
    static int save(String date, Tone... tones) {
        ProjectController controller = new ProjectController(RuntimeEnvironment.getApplication());
        ContentValues row = new ContentValues();
        row.put("date", date);
        // insert returns the new row id as a long; it has to be in projectId before
        // saveFrequencies, which writes the tone rows under that id, and ProjectSaveTest reads
        // them back by _id.
        controller.projectId = (int) controller.dbHelper.database.insert("table_numer", null, row);
        // saveFrequencies writes what ToneStore holds, so the store is first replaced by exactly
        // these tones.
        ToneStore.tones.clear();
        Collections.addAll(ToneStore.tones, tones);
        controller.saveFrequencies();
        return controller.projectId;
    }

    static Tone tone(double left, double right, String type, int phase, int amplitude) {
        Tone tone = new Tone();
        tone.setFrequencies(left, right);
        tone.type = type;
        tone.phase = phase;
        tone.amplitude = amplitude;
        return tone;
    }

    static TableProectActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be clicked.
        return Robolectric.buildActivity(TableProectActivity.class, intent).setup().get();
    }

    static TableProectActivity start(int id, String state) {
        // These two extras are the screen's input: the open project's id (0 when there is none)
        // and either "new_projects" or "exist_projects".
        return start(new Intent().putExtra("id_project", id).putExtra("state_project", state));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, such as toasts, dialogs and
        // results, before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pick(TableProectActivity activity, int position) {
        // Positions follow save order: 0 is the project in first and 1 the one in second.
        shadowOf((ListView) activity.findViewById(R.id.list_project)).performItemClick(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsSavedProjectsWithNumberIdAndDate() {
        ListView list = start(0, "new_projects").findViewById(R.id.list_project);
        // The row is found by its visible label rather than by position, and then its number and
        // date fields are read.
        View row = shadowOf(list).findItemContainingText("Project: ID-" + second);
        assertEquals("2", text(row, R.id.numer_project));
        assertEquals("2/1/24", text(row, R.id.date_project));
    }

    @Test
    public void openLoadsTheSavedTonesAndTheMainScreenHoldsTheProject() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The project button opens a dialog, and "no save" keeps the current tones and starts the
        // list screen.
        main.findViewById(R.id.btnMain_project).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_nosave).performClick();
        // The same intent is kept so that receiveResult can later match the list screen's result
        // to this request.
        Intent toList = shadowOf(main).getNextStartedActivity();
        controller.pause().stop();

        TableProectActivity table = start(toList);
        pick(table, 1);
        click(table, R.id.btnTable_open);
        assertTrue(table.isFinishing());
        // Open finishes the list with RESULT_OK and a result intent, which is handed to main
        // below.
        assertEquals(Activity.RESULT_OK, shadowOf(table).getResultCode());
        // as on a device, the result arrives after onStart, and the status line follows it
        controller.restart();
        shadowOf(main).receiveResult(toList, Activity.RESULT_OK, shadowOf(table).getResultIntent());
        controller.resume();

        assertEquals(second, main.projectId);
        assertTrue(((TextView) main.findViewById(R.id.tvMain_Parametr)).getText().toString().endsWith("id project : " + second));
        assertEquals("exist_projects", main.stateProject);
        assertEquals(2, main.toneListView.getAdapter().getCount());
        // The tones come back in saved order with exact values: 300.25 survives the database round
        // trip unchanged, and the second tone's type is noise.
        Tone tone = ToneStore.tones.get(0);
        assertEquals(300.25, tone.frequencyLeft, 0);
        assertEquals(310.5, tone.frequencyRight, 0);
        assertEquals("square", tone.type);
        assertEquals(20, tone.phase);
        assertEquals(50, tone.amplitude);
        assertEquals("noise", ToneStore.getType(1));
    }

    @Test
    @Config(shadows = PlaybackEngineTest.RecordingTrack.class)
    public void playPlaysTheChosenProjectFromItsOwnTones() {
        // the main lists as a new project leaves them: empty
        TableProectActivity table = start(0, "new_projects");
        // Position 0 is the project in first: one tone, 440 left and 420 right.
        pick(table, 0);
        click(table, R.id.btnTable_play);
        // Play fills FrequencyList from the chosen project's stored tones while ToneStore stays
        // empty, so playback does not use the main screen's list.
        assertEquals(1, FrequencyList.getCount());
        assertEquals(420, FrequencyList.getFrequencyRight(0), 0);
        assertEquals(0, ToneStore.getCount());
        // Playing leaves PlaybackManager in state 2 with Stop enabled, and Stop returns it to 0.
        assertEquals(2, PlaybackManager.getState());
        assertTrue(table.bStop.isEnabled());
        click(table, R.id.btnTable_stop);
        assertEquals(0, PlaybackManager.getState());

        // HARD mode loops a track for the tone at its amplitude (100), not at its phase (0)
        PlaybackManager.engineType = 0;
        table = start(0, "new_projects");
        pick(table, 0);
        click(table, R.id.btnTable_play);
        assertEquals(2, PlaybackManager.getState());
        assertEquals(1, ToneSequencer.TrackList.size());
    }

    @Test
    public void deleteRemovesTheProjectAndExitReportsTheOpenOneGone() {
        // The project in second is the one open on the main screen, and it is also the one
        // deleted.
        TableProectActivity table = start(second, "exist_projects");
        pick(table, 1);
        click(table, R.id.btnTable_delete);
        // The adapter shrinks at once, and a fresh loader that reads the database again finds only
        // the project in first.
        assertEquals(1, table.projectList.getAdapter().getCount());
        assertEquals(first, new ProjectListLoader(table).projects.get(0).id);
        ProjectDatabase db = new ProjectDatabase(table);
        db.open();
        // No tone rows remain under second's id, so Delete removes the project's tones as well as
        // its entry.
        try (Cursor tones = db.database.query("table_project", null, "_id = ?",
                new String[]{String.valueOf(second)}, null, null, null)) {
            assertEquals(0, tones.getCount());
        }
        db.close();

        // Because the open project is gone, Exit tells main to fall back to a new project with id
        // 0.
        click(table, R.id.btnTable_exit);
        Intent result = shadowOf(table).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(table).getResultCode());
        assertEquals(0, result.getIntExtra("id_project", -1));
        assertEquals("new_projects", result.getStringExtra("state_project"));
    }

    @Test
    public void exitReportsANewProjectThatGotAnIdAsExisting() {
        // A new project that already has an id was saved as new before the list opened, so Exit
        // reports it as existing and main keeps that id.
        TableProectActivity table = start(first, "new_projects");
        click(table, R.id.btnTable_exit);
        assertTrue(table.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(table).getResultCode());
        assertEquals(first, shadowOf(table).getResultIntent().getIntExtra("id_project", 0));
        assertEquals("exist_projects", shadowOf(table).getResultIntent().getStringExtra("state_project"));

        // With an existing project and nothing deleted, Exit gives RESULT_CANCELED and main keeps
        // what it has.
        TableProectActivity unchanged = start(first, "exist_projects");
        click(unchanged, R.id.btnTable_exit);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unchanged).getResultCode());
    }

    @Test
    public void storeLinksOpenTheStoreTheWebPageOrTheShareChooser() {
        TableProectActivity table = start(0, "new_projects");
        click(table, R.id.llTable_RateApp);
        assertEquals("market://details?id=com.example.tonegenerator",
                shadowOf(table).getNextStartedActivity().getDataString());
        click(table, R.id.llTable_ShareApp);
        // Share goes through a chooser that wraps a text intent carrying the web link.
        Intent chooser = shadowOf(table).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.tonegenerator",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // With no store app, the new-version link falls back to the web page.
        String web = "https://play.google.com/store/apps/details?id=com.example.stereotone";
        // A browser is registered only for the web URL, so no activity resolves the market link.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(table.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves, as a device without a store app would.
        shadowOf(table.getApplication()).checkActivities(true);
        click(table, R.id.llTable_NewVersion);
        assertEquals(web, shadowOf(table).getNextStartedActivity().getDataString());
        assertFalse(table.isFinishing());
    }
}
