/*
 * Robolectric tests of saving from the main screen's project dialog, checked against the toast,
 * the started list screen and the rows in table_project. setUp builds a fresh MainActivity and
 * appends a triangle tone to its list, which already holds a 440/420 sine tone, so every save
 * writes two known rows. projectDialog drives the dialog, and rows reads a project's tone rows
 * back for comparison.
 */
package com.ralrelix.createmusic.frequencygenerator.multiwavelight.activTableProect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import app.audio.SelectionStore;
import app.audio.Tone;
import app.audio.ToneStore;
import app.audio.table.ProjectDatabase;
import app.audio.table.ProjectListLoader;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.MainActivity;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.MainScreenTest;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Saving from the main screen's project dialog: as new, over the open project, refused when empty. */
@RunWith(RobolectricTestRunner.class)
public class ProjectSaveTest {
    MainActivity main;

    @Before
    public void setUp() {
        MainScreenTest.resetState();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Tone tone = ToneStore.addTone();
        tone.setFrequencies(300.25, 1234.5);
        tone.type = "triangle";
        tone.phase = 30;
        tone.amplitude = 60;
        // Only index 1 is selected, yet save as new writes both rows, so the whole list is saved
        // rather than the selection.
        SelectionStore.selections.add(1);
    }

    void projectDialog(int button) {
        main.findViewById(R.id.btnMain_project).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The project's tone rows as left/right/type/phase/amplitude. */
    List<String> rows(int id) {
        ProjectDatabase db = new ProjectDatabase(main);
        db.open();
        List<String> rows = new ArrayList<>();
        // Tone rows carry the project's id in _id, and columns 1 to 5 hold the values; a double
        // prints as 440.0, so a row reads like "440.0/420.0/sine/0/100".
        try (Cursor c = db.database.query("table_project", null, "_id = ?", new String[]{String.valueOf(id)}, null, null, null)) {
            while (c.moveToNext()) {
                rows.add(c.getDouble(1) + "/" + c.getDouble(2) + "/" + c.getString(3) + "/" + c.getInt(4) + "/" + c.getInt(5));
            }
        }
        db.close();
        return rows;
    }

    @Test
    public void saveAsNewWritesTheTonesUnderANewProjectAndOpensTheList() {
        projectDialog(R.id.btn_savenewproject);
        assertEquals("The project has been saved", ShadowToast.getTextOfLatestToast());
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(TableProectActivity.class.getName(), list.getComponent().getClassName());
        int id = list.getIntExtra("id_project", 0);
        // The new project is the only one, so it is the loader's first entry, and its id is the
        // one the list screen receives.
        assertEquals(new ProjectListLoader(main).projects.get(0).id, id);
        assertEquals(Arrays.asList("440.0/420.0/sine/0/100", "300.25/1234.5/triangle/30/60"), rows(id));
    }

    @Test
    public void saveThisRewritesTheOpenProjectsTonesWithoutDuplicates() {
        // Save as new, then Exit the list: a new project that has an id comes back as existing, so
        // main now holds it.
        projectDialog(R.id.btn_savenewproject);
        Intent list = shadowOf(main).getNextStartedActivity();
        TableProectActivity table = ProjectListTest.start(list);
        ProjectListTest.click(table, R.id.btnTable_exit);
        shadowOf(main).receiveResult(list, shadowOf(table).getResultCode(), shadowOf(table).getResultIntent());

        // Dropping the sine tone and saving over the project must replace its rows rather than
        // append to them: only the triangle row remains, and no second project appears.
        ToneStore.tones.remove(0);
        projectDialog(R.id.btn_savethisproject);
        int id = list.getIntExtra("id_project", 0);
        assertEquals(Arrays.asList("300.25/1234.5/triangle/30/60"), rows(id));
        assertEquals(1, new ProjectListLoader(main).getCount());
        // Saving over the project opens the list again with the same id.
        assertEquals(id, shadowOf(main).getNextStartedActivity().getIntExtra("id_project", 0));
    }

    @Test
    public void anEmptyListIsRefused() {
        ToneStore.tones.clear();
        projectDialog(R.id.btn_savenewproject);
        assertEquals("Empty project. Add tone.", ShadowToast.getTextOfLatestToast());
        // An empty list starts no screen and writes no project.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(0, new ProjectListLoader(main).getCount());
    }
}
