/*
 * Robolectric tests that drive the main screen's Play, Stop and tone rows through each playback
 * engine, then inspect the samples it produced. Tone settings live in static ToneStore, Settings
 * and PlaybackManager state, so setUp resets them before building the activity, and tearDown stops
 * playback and interrupts any note-player thread. Streaming engines fill outputBuffer on their own
 * thread, so tests wait for the track with await before stopping. The looped sequencer writes into
 * AudioTrack, where the RecordingTrack shadow captures the data.
 */
package app.tone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.media.AudioTrack;
import android.os.Looper;
import android.view.View;

import app.audio.Settings;
import app.audio.ToneStore;
import app.tone.synth.DualVoiceEngine;
import app.tone.synth.PlaybackManager;
import app.tone.synth.SingleVoiceEngine;
import app.tone.synth.ToneSequencer;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.MainActivity;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.MainScreenTest;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioTrack;

/** Playing the tone list from the main screen in each engine, live changes, and the note table. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaybackEngineTest.RecordingTrack.class)
public class PlaybackEngineTest {

    /** Keeps what the app writes into a track, so a static (looped) track counts as loaded. */
    @Implements(AudioTrack.class)
    public static class RecordingTrack extends ShadowAudioTrack {
        /**
         * The last block written to this track; each write replaces it, so it always shows what
         * the track currently holds.
         */
        short[] data;

        @Implementation
        protected int native_write_short(short[] audio, int offset, int size, int format, boolean blocking) {
            // Only the written slice is kept, and size is returned so the caller sees the whole
            // block accepted.
            data = Arrays.copyOfRange(audio, offset, offset + size);
            return size;
        }
    }

    private MainActivity main;

    @Before
    public void setUp() {
        // the sequencer's PrepareTask runs at once; its result still goes through the main looper
        MainScreenTest.resetState();
        // TrackList is static and survives between tests, so leftover tracks would shift the
        // indexes the HARD test checks.
        ToneSequencer.TrackList.tracks.clear();
        // a fresh start holds one sine tone, 440 Hz left and 420 Hz right, amplitude 100
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stopping here keeps a playing engine from leaking into the next test's static state.
        PlaybackManager.stop();
        if (PlaybackManager.notePlayer != null && PlaybackManager.notePlayer.thread != null) {
            PlaybackManager.notePlayer.thread.interrupt();
        }
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, such as the sequencer's prepared
        // result, before the test checks state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tone list's row as its adapter makes it, with the row's own listeners. */
    private View row(int position) {
        return main.toneAdapter.getView(position, null, main.toneListView);
    }

    private void assertStatus(int state, int colour) {
        assertEquals(state, PlaybackManager.getState());
        // The info view's background colour tells the state: green for stopped (0), blue for
        // playing (2) in these tests.
        assertEquals(main.getColor(colour), ((ColorDrawable) main.infoView.getBackground()).getColor());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 5 ms for at most 1000 rounds, about five seconds, then fails if the
        // condition still does not hold.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    private static int peak(short[] samples, int start, int step) {
        int peak = 0;
        // With step 2 and start 0 or 1, this reads only the left or only the right samples of an
        // interleaved stereo buffer.
        for (int i = start; i < samples.length; i += step) {
            peak = Math.max(peak, Math.abs(samples[i]));
        }
        return peak;
    }

    private static int upCrossings(short[] samples) {
        int count = 0;
        for (int i = 1; i < samples.length; i++) {
            // Counts each move from zero or below to above zero, one per cycle of a wave that
            // crosses zero cleanly.
            if (samples[i - 1] <= 0 && samples[i] > 0) count++;
        }
        return count;
    }

    @Test
    public void gentleStereoPlaysAveragedVoicesAndStops() throws Exception {
        // with the only tone switched off, Play stays stopped
        row(0).findViewById(R.id.content_numer).performClick();
        click(R.id.btnMain_play);
        assertStatus(0, R.color.colorGreen);
        // A second tap switches the tone back on for the rest of the test.
        row(0).findViewById(R.id.content_numer).performClick();

        click(R.id.btnMain_PlusTone);
        // The new tone is silent, yet as a second voice it still halves the first tone's share of
        // full scale.
        ToneStore.setAmplitude(1, 0);
        click(R.id.btnMain_play);
        DualVoiceEngine engine = (DualVoiceEngine) PlaybackManager.current;
        assertStatus(2, R.color.colorBlue);
        await(() -> engine.track != null);
        click(R.id.btnMain_stop);
        assertStatus(0, R.color.colorGreen);
        assertTrue(!engine.thread.isAlive());
        // one full sine over two voices: both channels peak near 32767 / 2
        int left = peak(engine.outputBuffer, 0, 2);
        int right = peak(engine.outputBuffer, 1, 2);
        // 32767 / 2 is 16383.5, so 16384 is the ceiling, and 16200 leaves room for samples that
        // miss the crest.
        assertTrue(left > 16200 && left <= 16384);
        assertTrue(right > 16200 && right <= 16384);
    }

    @Test
    public void singleChannelPlaysTheChosenSide() throws Exception {
        ToneStore.setFrequencyRight(0, 2205.0);
        // what the channel dialog does for "right"
        main.setChannelMode(1, 2);
        click(R.id.btnMain_play);
        SingleVoiceEngine engine = (SingleVoiceEngine) PlaybackManager.current;
        assertStatus(2, R.color.colorBlue);
        await(() -> engine.track != null);
        click(R.id.btnMain_stop);
        assertStatus(0, R.color.colorGreen);
        // 882 mono samples of 2205 Hz hold 44 cycles (440 Hz would give 8 or 9)
        int cycles = upCrossings(engine.outputBuffer);
        // 44.1 cycles fit in the buffer, so 44 crossings are expected; one either way allows for
        // where the wave starts.
        assertTrue(cycles >= 43 && cycles <= 45);
        assertTrue(peak(engine.outputBuffer, 0, 1) > 32000);
    }

    @Test
    public void hardMonoLoopsOneTrackPerToneAndMutesOnTap() {
        // what the mode dialog's Apply does for HARD
        main.setPlaybackMode(0);
        assertEquals(1, Settings.streamType);
        // a tone at amplitude 0 still gets its (silent) track, so track i stays tone i's
        click(R.id.btnMain_PlusTone);
        ToneStore.setAmplitude(1, 0);
        click(R.id.btnMain_play);
        assertTrue(PlaybackManager.current instanceof ToneSequencer);
        assertStatus(2, R.color.colorBlue);
        assertEquals(2, ToneSequencer.TrackList.size());
        assertEquals(0, peak(((RecordingTrack) Shadow.extract(ToneSequencer.TrackList.get(1))).data, 0, 1));
        // 440 Hz on the left channel closes its loop after 22 cycles, 2205 samples
        short[] loop = ((RecordingTrack) Shadow.extract(ToneSequencer.TrackList.get(0))).data;
        // 440 Hz at 44100 samples per second gives 22 × 44100 / 440 = 2205, a whole number of
        // cycles, so the loop joins without a jump.
        assertEquals(2205, loop.length);
        assertEquals(22, upCrossings(loop));
        assertTrue(peak(loop, 0, 1) > 32700);

        // tapping the number swaps the track for silence, tapping again brings the tone back
        row(0).findViewById(R.id.content_numer).performClick();
        // Muting rewrites track 0 with silence; turning the tone back on writes the 2205-sample
        // loop again.
        short[] muted = ((RecordingTrack) Shadow.extract(ToneSequencer.TrackList.get(0))).data;
        assertEquals(0, peak(muted, 0, 1));
        row(0).findViewById(R.id.content_numer).performClick();
        assertEquals(2205, ((RecordingTrack) Shadow.extract(ToneSequencer.TrackList.get(0))).data.length);
        assertStatus(2, R.color.colorBlue);

        click(R.id.btnMain_stop);
        assertStatus(0, R.color.colorGreen);
        // Stop empties the static TrackList.
        assertEquals(0, ToneSequencer.TrackList.size());
    }

    @Test
    public void changesWhilePlayingReachTheEngine() throws Exception {
        click(R.id.btnMain_PlusTone);
        for (int i = 0; i < 2; i++) {
            ToneStore.setFrequencyLeft(i, 441.0);
            ToneStore.setFrequencyRight(i, 441.0);
        }
        click(R.id.btnMain_play);
        DualVoiceEngine engine = (DualVoiceEngine) PlaybackManager.current;
        // Selecting row 0 makes plus and minus act on tone 0.
        main.toneListView.performItemClick(row(0), 0, 0);
        // left frequency is picked first
        click(R.id.btnMain_plus);
        // One plus click moves the frequency by exactly 1 Hz, from 441 to 442.
        assertEquals(442.0, engine.leftFrequency[0], 0.0);
        click(R.id.btnMain_minus);
        assertEquals(441.0, engine.leftFrequency[0], 0.0);
        // back from left frequency to amplitude
        click(R.id.btnMain_setParametrL);
        click(R.id.btnMain_minus);
        // Amplitude steps by one percent: 100 down to 99 gives (short)(0.99 × 32767) in the
        // engine.
        assertEquals((short) (0.99 * 32767), engine.amplitude[0]);

        // half a cycle of phase on the second tone rebuilds the engine, and the two tones cancel
        main.toneListView.performItemClick(row(1), 1, 1);
        click(R.id.btnMain_setParametrL);
        Thread before = engine.thread;
        // onStopTrackingTouch is called by hand because Robolectric sends no touch; the test
        // expects the phase to be stored by then.
        main.sbParametr.setProgress(50);
        shadowOf(main.sbParametr).getOnSeekBarChangeListener().onStopTrackingTouch(main.sbParametr);
        assertEquals(50, ToneStore.getPhase(1));
        // A new engine thread shows the engine was restarted with the new phase.
        assertNotSame(before, engine.thread);
        assertStatus(2, R.color.colorBlue);
        await(() -> engine.track != null);
        click(R.id.btnMain_stop);
        // Two equal 441 Hz tones half a cycle apart sum to near zero, so the peak stays under
        // 2000.
        assertTrue(peak(engine.outputBuffer, 0, 1) < 2000);
    }
}
