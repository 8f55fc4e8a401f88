/*
 * Robolectric tests of the tone editor reached from the main screen. open captures the Intent that
 * MainActivity starts and builds NewToneActivity from it. The editor's preview is the SimpleTone
 * left in PlaybackManager.current, and the tests read its fields after each button. Saving goes
 * through the static ToneStore, so setUp resets it and tearDown stops any preview still playing.
 */
package app.tone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;

import app.audio.Tone;
import app.audio.ToneStore;
import app.tone.synth.PlaybackManager;
import app.tone.synth.SimpleTone;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.MainActivity;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.MainScreenTest;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.activNewTone.NewToneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The tone editor (NewToneActivity) opened from the main screen: edit, preview, save. */
@RunWith(RobolectricTestRunner.class)
public class ToneEditorTest {

    private MainActivity main;
    private NewToneActivity editor;

    @Before
    public void setUp() {
        MainScreenTest.resetState();
        // one sine tone, 440 Hz left and 420 Hz right
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        PlaybackManager.stop();
    }

    /** Opens the editor with btnMain_addtone, on row 0 when edit is set. */
    private SimpleTone open(boolean edit) {
        if (edit) {
            // Tapping row 0 first makes the editor load tone 0 for editing; without it the editor
            // opens for a new tone.
            main.toneListView.performItemClick(main.toneAdapter.getView(0, null, main.toneListView), 0, 0);
        }
        main.findViewById(R.id.btnMain_addtone).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        editor = Robolectric.buildActivity(NewToneActivity.class, intent).setup().get();
        return (SimpleTone) PlaybackManager.current;
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        // Idling runs anything a button posted to the main looper before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types a value into the right channel's value dialog and commits it with Done and OK. */
    private void typeValue(String value) {
        click(R.id.tvNewTone_ValueFrRight);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.etsetValue_frequency);
        field.setText(value);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        dialog.findViewById(R.id.btnsetValue_ok).performClick();
    }

    private void assertPreview(SimpleTone tone, double left, double right) {
        assertEquals(left, tone.leftFrequency, 1e-9);
        assertEquals(right, tone.rightFrequency, 1e-9);
    }

    private int infoColour() {
        return ((ColorDrawable) editor.findViewById(R.id.vNewTone_info).getBackground()).getColor();
    }

    @Test
    public void editsReachThePreviewAndPlayFillsTheStereoBuffer() throws Exception {
        SimpleTone tone = open(true);
        assertPreview(tone, 440, 420);
        click(R.id.btnNewTone_valueplus);
        click(R.id.btnNewTone_valueplus01);
        click(R.id.btnNewTone_valueplus001);
        click(R.id.btnNewTone_valueminus);
        // +1, +0.1, +0.01 then -1 leave the left channel, which is chosen first, at 440.11; right
        // stays 420.
        assertPreview(tone, 440.11, 420);
        // the value dialog, committed with Done and OK, sets the chosen channel
        typeValue("1000");
        assertPreview(tone, 440.11, 1000);
        // L/R copies the chosen channel into the other one
        click(R.id.tvNewTone_TitleLeftChannel);
        // With left chosen, L/R copies 440.11 into the right channel.
        click(R.id.tvNewTone_L_R);
        assertPreview(tone, 440.11, 440.11);
        click(R.id.tvNewTone_TitleRightChannel);
        click(R.id.btnNewTone_valueplus);
        assertPreview(tone, 440.11, 441.11);
        // going mono keeps the chosen (right) channel on both sides
        editor.stereoSwitch.setChecked(false);
        assertPreview(tone, 441.11, 441.11);
        // the bar nudges by its offset from the centre and commits on release
        SeekBar bar = editor.findViewById(R.id.seekbarNewTone);
        bar.setProgress(600);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // The release adds 100, so a progress of 600 sits 100 above the bar's centre of 500.
        assertPreview(tone, 541.11, 541.11);
        // a typed value in mono is written to both channels too
        typeValue("500");
        assertPreview(tone, 500, 500);
        // The left channel's text shows the typed value too, formatted as a double.
        assertEquals("500.0", editor.leftFreqText.getText().toString());

        click(R.id.btnNewTone_square);
        assertEquals("square", tone.waveName);
        click(R.id.btnNewTone_play);
        assertEquals(editor.getColor(R.color.colorBlue), infoColour());
        // The preview fills its buffer on its own thread; this waits up to about five seconds for
        // the track before stopping.
        for (int i = 0; i < 1000 && tone.track == null; i++) {
            Thread.sleep(5);
        }
        click(R.id.btnNewTone_stop);
        // Stop must end the preview thread, not just pause it.
        assertFalse(tone.thread.isAlive());
        assertEquals(editor.getColor(R.color.colorGreen), infoColour());
        // a full-volume square: every left and right sample is +32767 or -32767, both present
        int[] highs = new int[2];
        for (int i = 0; i < tone.buffer.length; i++) {
            assertEquals(32767, Math.abs(tone.buffer[i]));
            // Even indexes are left samples and odd ones right, so highs[0] and highs[1] count
            // each channel's high samples separately.
            if (tone.buffer[i] > 0) highs[i % 2]++;
        }
        assertTrue(highs[0] > 0 && highs[0] < 441 && highs[1] > 0 && highs[1] < 441);
    }

    @Test
    public void asNewAddsUpToTenAndChangeRewritesTheTone() {
        open(false);
        // This Intent opens the editor for a new tone; it is kept to reopen the editor once the
        // list is full.
        Intent asNew = editor.getIntent();
        click(R.id.btnNewTone_valueplus);
        click(R.id.btnNewTone_asNew);
        assertTrue(editor.isFinishing());
        assertEquals(2, ToneStore.getCount());
        // The plus click shows up as 441 in the new tone's right channel.
        assertEquals(441.0, ToneStore.getFrequencyRight(1), 0.0);
        assertEquals("sine", ToneStore.getType(1));

        open(true);
        click(R.id.btnNewTone_valueplus);
        click(R.id.btnNewTone_triangle);
        click(R.id.btnNewTone_change);
        assertTrue(editor.isFinishing());
        assertEquals(2, ToneStore.getCount());
        // Change rewrites tone 0 in place: only the left channel moved to 441, and the count stays
        // 2.
        assertEquals(441.0, ToneStore.getFrequencyLeft(0), 0.0);
        assertEquals(420.0, ToneStore.getFrequencyRight(0), 0.0);
        assertEquals("triangle", ToneStore.getType(0));

        while (ToneStore.getCount() < 10) ToneStore.addTone();
        editor = Robolectric.buildActivity(NewToneActivity.class, asNew).setup().get();
        // With ten tones, As new still closes the editor but adds nothing.
        click(R.id.btnNewTone_asNew);
        assertTrue(editor.isFinishing());
        assertEquals(10, ToneStore.getCount());
    }

    @Test
    public void savingValidatesPhaseAndNoise() {
        Intent intent = new Intent(main, NewToneActivity.class)
                .putExtra("numer", -1).putExtra("frequencyLeft", 30000.0).putExtra("frequencyRight", 0.5)
                .putExtra("type", "saw").putExtra("phase", 150).putExtra("amplituda", 70);
        editor = Robolectric.buildActivity(NewToneActivity.class, intent).setup().get();
        click(R.id.btnNewTone_asNew);
        Tone saw = ToneStore.tones.get(1);
        // A left frequency of 30000 is saved as 22000 and a right of 0.5 as 1.0, so saving keeps
        // frequencies between 1 and 22000.
        assertEquals(22000.0, saw.frequencyLeft, 0.0);
        assertEquals(1.0, saw.frequencyRight, 0.0);
        // Phase 150 is saved as 0, while amplitude 70 is kept.
        assertEquals(0, saw.phase);
        assertEquals(70, saw.amplitude);

        // noise has no frequency or phase: both reset whatever was set before
        intent.putExtra("type", "sine").putExtra("frequencyLeft", 800.0).putExtra("phase", 40);
        editor = Robolectric.buildActivity(NewToneActivity.class, intent).setup().get();
        click(R.id.btnNewTone_noise2);
        click(R.id.btnNewTone_asNew);
        Tone noise = ToneStore.tones.get(2);
        assertEquals("noise2", noise.type);
        // Choosing noise2 before saving makes both channels 440 and the phase 0, even though the
        // Intent gave 800, 0.5 and 40.
        assertEquals(440.0, noise.frequencyLeft, 0.0);
        assertEquals(440.0, noise.frequencyRight, 0.0);
        assertEquals(0, noise.phase);
    }
}
