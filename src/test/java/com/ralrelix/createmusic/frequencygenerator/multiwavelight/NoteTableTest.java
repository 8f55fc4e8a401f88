/*
 * Opens the note table dialog from MainActivity, plays a note from its list and adds it to the
 * project as a tone, and checks that adding is refused once ten tones exist. The note player
 * renders its samples on its own thread, so the test joins that thread before reading samples, and
 * tearDown joins it again before stopping playback.
 */
package com.ralrelix.createmusic.frequencygenerator.multiwavelight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;

import app.audio.SelectionStore;
import app.audio.ToneStore;
import app.tone.synth.AudioBuffer;
import app.tone.synth.PlaybackManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The note table opened from the main screen: list, play a note, add it as a tone. */
@RunWith(RobolectricTestRunner.class)
public class NoteTableTest {
    MainActivity main;

    @Before
    public void setUp() {
        MainScreenTest.resetState();
        // Started after resetState, so the store holds only the default tone and one added note
        // makes two.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainScreenTest.idle();
    }

    @After
    public void tearDown() throws InterruptedException {
        // Joins the note player's thread if one was started, so rendering cannot outlive the test
        // or overlap the next one.
        if (PlaybackManager.notePlayer != null && PlaybackManager.notePlayer.thread != null) {
            PlaybackManager.notePlayer.thread.join();
        }
        PlaybackManager.stop();
    }

    Dialog openTable() {
        main.findViewById(R.id.btnMain_Note).performClick();
        MainScreenTest.idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsPlaysAndAddsNotes() throws InterruptedException {
        Dialog table = openTable();
        ListView list = table.findViewById(R.id.listTable_Demo);
        assertEquals(88, list.getAdapter().getCount());
        // Position 51 of the 88 notes is the one asserted to play 523.25 Hz.
        list.performItemClick(null, 51, list.getAdapter().getItemId(51));
        AudioBuffer player = PlaybackManager.notePlayer;
        assertEquals(523.25, player.frequency, 0);
        // Waits for rendering to finish so samples is complete before it is counted.
        player.thread.join();
        int cycles = 0;
        // Counts rising zero crossings, one per cycle, so a second of 523.25 Hz should give 523,
        // give or take one.
        for (int i = 1; i < player.samples.length; i++) {
            if (player.samples[i - 1] <= 0 && player.samples[i] > 0) cycles++;
        }
        assertEquals(523, cycles, 1); // one second of 523.25 Hz

        table.findViewById(R.id.btnTableNotes_Add).performClick();
        assertEquals(2, ToneStore.getCount());
        assertEquals(2, SelectionStore.size());
        assertEquals(523.25, ToneStore.getFrequencyLeft(1), 0);
        assertEquals(523.25, ToneStore.getFrequencyRight(1), 0);
        assertEquals("sine", ToneStore.getType(1));
        assertEquals(100, ToneStore.getAmplitude(1));
        assertEquals("Note added. Frequency Hz = 523.25", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedAtTenTones() {
        // Eight clicks on top of the default tone make nine, which leaves room for exactly one
        // note.
        for (int i = 0; i < 8; i++) main.findViewById(R.id.btnMain_PlusTone).performClick();
        Dialog table = openTable();
        table.findViewById(R.id.btnTableNotes_Add).performClick();
        assertEquals(10, ToneStore.getCount());
        // The second add is refused: the count stays at ten and the dialog closes.
        table.findViewById(R.id.btnTableNotes_Add).performClick();
        MainScreenTest.idle();
        assertEquals(10, ToneStore.getCount());
        assertFalse(table.isShowing());
        // Reopening returns the same dialog instance, and the latest toast is the full-project
        // message.
        assertSame(table, openTable());
        assertEquals("Full project.\nMaximum of 10 frequencies", ShadowToast.getTextOfLatestToast());
    }
}
