/*
 * Drives MainActivity under Robolectric against the static tone, selection and note stores,
 * checking the tone list rows, stepping of the selected field, adding, removing, clearing and
 * random projects, and the volume bar. Every test first clears the shared static state through
 * resetState and starts the activity through start. After each click or list action the main
 * looper is drained, so posted UI updates land before the asserts. The helpers row, tap, text and
 * colorOf read list rows back from the ListView, and tearDown stops playback so no player outlives
 * a test.
 */
package com.ralrelix.createmusic.frequencygenerator.multiwavelight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.audio.InterstitialAdManager;
import app.audio.SelectionStore;
import app.audio.Settings;
import app.audio.Tone;
import app.audio.ToneStore;
import app.notetable.NoteStore;
import app.tone.synth.PlaybackManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The main screen's tone list and its editing, adding and removing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MainScreenTest {
    /**
     * Kept so a test can pause, stop and destroy the activity, then start a fresh one over the
     * same static stores.
     */
    ActivityController<MainActivity> ctl;
    MainActivity main;

    /** Resets the static state that survives between tests; shared by the other main-screen tests. */
    public static void resetState() {
        // The stores are static, so tones, selections and notes left by one test would otherwise
        // leak into the next, including tests in other classes that call this method.
        ToneStore.tones.clear();
        SelectionStore.selections.clear();
        NoteStore.notes.clear();
        PlaybackManager.current = null;
        PlaybackManager.notePlayer = null;
        PlaybackManager.engineType = 2;
        Settings.streamType = 3;
        InterstitialAdManager.interstitialAd = null;
        // Runs AsyncTask work inline on the calling thread, so background work a click starts has
        // finished before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Before
    public void setUp() {
        resetState();
    }

    @After
    public void tearDown() {
        // Stops playback that play or random may have started, so nothing keeps running into the
        // next test.
        PlaybackManager.stop();
    }

    static void idle() {
        // Runs every task queued on the paused main looper; work posted by clicks and adapter
        // refreshes only takes effect after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    MainActivity start() {
        // setup() takes the activity through create, start, resume and making it visible, so the
        // list is laid out before rows are read.
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return main = ctl.get();
    }

    void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    View row(int i) {
        idle();
        // getChildAt counts laid-out children from the first visible one, so the index matches the
        // tone index only while the list sits at the top; the fixed screen size keeps the rows
        // read here on screen.
        return ((ListView) main.findViewById(R.id.lvMain_listsound)).getChildAt(i);
    }

    void tap(int i) {
        ((ListView) main.findViewById(R.id.lvMain_listsound)).performItemClick(row(i), i, i);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int colorOf(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void toneListComesBackAfterRestart() {
        start();
        // A fresh start over an empty store yields one default tone: 440 left, 420 right, sine,
        // and a grey-green badge.
        assertEquals(1, ToneStore.getCount());
        View r = row(0);
        assertEquals("440.0", text(r, R.id.content_frLeft));
        assertEquals("420.0", text(r, R.id.content_frRight));
        assertEquals("sine", ToneStore.getType(0));
        assertEquals(R.drawable.sine, shadowOf(((ImageView) r.findViewById(R.id.content_type)).getDrawable()).getCreatedFromResId());
        assertEquals(main.getColor(R.color.colorGreyGreen), colorOf(r.findViewById(R.id.content_numer)));

        // Adds a second tone, then edits its type, phase and amplitude straight in the store, so
        // the restart has to bring back these edited values.
        click(R.id.btnMain_PlusTone);
        Tone second = ToneStore.tones.get(1);
        second.type = "square";
        ToneStore.setPhase(1, 30);
        ToneStore.setAmplitude(1, 70);
        // Destroying the activity and then emptying the static list means the tones seen after the
        // next start can only come from what the activity saved.
        ctl.pause().stop().destroy();
        ToneStore.tones.clear();

        start();
        assertEquals(2, ToneStore.getCount());
        assertEquals(444.0, ToneStore.getFrequencyLeft(1), 0);
        assertEquals(418.0, ToneStore.getFrequencyRight(1), 0);
        r = row(1);
        assertEquals("30", text(r, R.id.content_Phase));
        assertEquals("70", text(r, R.id.content_Amplitude));
        assertEquals(R.drawable.square, shadowOf(((ImageView) r.findViewById(R.id.content_type)).getDrawable()).getCreatedFromResId());
        // Clicking the number badge toggles the tone, and refreshToneList redraws the row, so the
        // badge turns grey-red.
        r.findViewById(R.id.content_numer).performClick();
        main.refreshToneList();
        assertEquals(main.getColor(R.color.colorGreyRed), colorOf(row(1).findViewById(R.id.content_numer)));
    }

    @Test
    public void selectStepAndNudgeTheFields() {
        start();
        // Tapping a row selects that tone and sets mode 1, in which plus and minus move the left
        // frequency by 1.
        tap(0);
        assertEquals(1, main.parametrMode);
        click(R.id.btnMain_plus);
        assertEquals(441.0, ToneStore.getFrequencyLeft(0), 0);
        assertEquals("441.0", text(row(0), R.id.content_frLeft));
        // setParametrR advances the mode: 2 steps the right frequency, 3 the phase and 4 the
        // amplitude, as the following clicks show.
        click(R.id.btnMain_setParametrR);
        click(R.id.btnMain_minus);
        assertEquals(419.0, ToneStore.getFrequencyRight(0), 0);
        click(R.id.btnMain_setParametrR);
        click(R.id.btnMain_minus);
        // Minus leaves the phase at 0, so phase does not go below zero.
        assertEquals(0, ToneStore.getPhase(0));
        click(R.id.btnMain_setParametrR);
        click(R.id.btnMain_plus);
        // Plus leaves the amplitude at 100, so 100 is its top.
        assertEquals(100, ToneStore.getAmplitude(0));
        click(R.id.btnMain_minus);
        assertEquals(99, ToneStore.getAmplitude(0));
        assertEquals("99", text(row(0), R.id.content_Amplitude));

        // Writing the store directly bypasses the screen, so the mode change has to reload the
        // value. Plus then stops at 22000 instead of reaching 22000.5.
        ToneStore.setFrequencyLeft(0, 21999.5);
        click(R.id.btnMain_setParametrR); // 4 wraps to 1 and reads the stored value
        assertEquals(1, main.parametrMode);
        click(R.id.btnMain_plus);
        assertEquals(22000.0, ToneStore.getFrequencyLeft(0), 0);
        ToneStore.setFrequencyLeft(0, 1.5);
        // Stepping one mode back and one forward lands on mode 1 again and reloads 1.5, from which
        // minus stops at the floor of 1.0 instead of 0.5.
        click(R.id.btnMain_setParametrL);
        click(R.id.btnMain_setParametrR);
        click(R.id.btnMain_minus);
        assertEquals(1.0, ToneStore.getFrequencyLeft(0), 0);

        ToneStore.setFrequencyLeft(0, 440);
        click(R.id.btnMain_setParametrL);
        click(R.id.btnMain_setParametrR);
        // The bar only previews: progress 70 is 20 above the middle 50, so the row shows 440 + 20
        // = 460 while the store still holds 440. onStopTrackingTouch commits the value and
        // recentres the bar at 50.
        SeekBar bar = main.findViewById(R.id.sbMain_Parametr);
        bar.setProgress(70);
        assertEquals("460.0", text(row(0), R.id.content_frLeft));
        assertEquals(440.0, ToneStore.getFrequencyLeft(0), 0);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(460.0, ToneStore.getFrequencyLeft(0), 0);
        assertEquals(50, bar.getProgress());

        click(R.id.btnMain_PlusTone);
        // A noise tone has no frequency to edit: selecting it jumps straight to mode 4, and the
        // row shows dashes instead of a number.
        ToneStore.tones.get(1).type = "noise";
        tap(1);
        assertEquals(4, main.parametrMode);
        assertEquals("-----", text(row(1), R.id.content_frLeft));
    }

    @Test
    public void addRemoveClearAndRandom() {
        start();
        // removing the only switched-on tone while playing leaves playback stopped
        click(R.id.btnMain_PlusTone);
        // Switches tone 1 off, so tone 0, selected next, is the only tone still switched on when
        // it is removed.
        row(1).findViewById(R.id.content_numer).performClick();
        click(R.id.btnMain_play);
        tap(0);
        click(R.id.btnMain_RemoveTone);
        assertEquals(0, PlaybackManager.getState());

        // Starting from one tone, ten clicks would make eleven, but the store stops at ten and the
        // last click shows the full-project toast.
        for (int i = 0; i < 10; i++) click(R.id.btnMain_PlusTone);
        assertEquals(10, ToneStore.getCount());
        assertEquals("Full project.\nMaximum of 10 frequencies", ShadowToast.getTextOfLatestToast());
        // 448 at index 2 is the value checked again after the removal, which proves that later
        // tones shift down by one.
        assertEquals(448.0, ToneStore.getFrequencyLeft(2), 0);

        // the selection list stays parallel: tone 2, switched off, moves to index 1 with its flag
        row(2).findViewById(R.id.content_numer).performClick();
        tap(1);
        // Both stores drop to nine together. Indexes 1 and 2 show that the flags moved with their
        // tones instead of staying in place.
        click(R.id.btnMain_RemoveTone);
        assertEquals(9, ToneStore.getCount());
        assertEquals(9, SelectionStore.size());
        assertEquals(448.0, ToneStore.getFrequencyLeft(1), 0);
        assertEquals(0, SelectionStore.getSelection(1));
        assertEquals(1, SelectionStore.getSelection(2));

        // Clear empties the tones and the selection flags together.
        click(R.id.btnMain_clear);
        assertEquals(0, ToneStore.getCount());
        assertEquals(0, SelectionStore.size());

        // Random builds a new project of two to five tones, keeps one flag per tone and leaves
        // playback in state 2.
        click(R.id.btnMain_random);
        int n = ToneStore.getCount();
        assertTrue(n >= 2 && n <= 5);
        assertEquals(n, SelectionStore.size());
        assertEquals(2, PlaybackManager.getState());
    }

    @Test
    public void volumeBarSetsMusicVolumeAtLeastOne() {
        start();
        SeekBar volume = main.findViewById(R.id.seekbarVolume);
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        volume.setProgress(12);
        assertEquals(12, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Progress 0 still sets the music stream to 1, so the bar never fully mutes the stream.
        volume.setProgress(0);
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void frequenciesRoundToTwoDecimalsAndClamp() {
        // Runs without an activity. Both Tone.setFrequencies and the ToneStore setters round to
        // two decimals and clamp to 1..22000, so 440.567 becomes 440.57 and 30000 becomes 22000.
        Tone tone = new Tone();
        tone.setFrequencies(440.567, 30000);
        assertEquals(440.57, tone.frequencyLeft, 0);
        assertEquals(22000.0, tone.frequencyRight, 0);
        // 0.004 is lifted to the floor of 1.0, and 22000.004 comes out at exactly 22000.0.
        tone.setFrequencies(0.004, 22000.004);
        assertEquals(1.0, tone.frequencyLeft, 0);
        assertEquals(22000.0, tone.frequencyRight, 0);
        // setUp has already emptied the store, so addTone creates index 0 for the store setters
        // that follow.
        ToneStore.addTone();
        ToneStore.setFrequencyLeft(0, 523.251);
        ToneStore.setFrequencyRight(0, 0.5);
        assertEquals(523.25, ToneStore.getFrequencyLeft(0), 0);
        assertEquals(1.0, ToneStore.getFrequencyRight(0), 0);
        ToneStore.setFrequencyRight(0, 22000.01);
        assertEquals(22000.0, ToneStore.getFrequencyRight(0), 0);
    }
}
