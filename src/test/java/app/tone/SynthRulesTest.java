/*
 * Unit tests of the sample generators, calling ToneGenerator's static methods and a ToneSequencer
 * directly with no activity. ToneGenerator keeps sampleCount, sampleIndex and lastPhase as static
 * fields that each generate call reads and advances, so each test sets them first. Expectations
 * use 441 Hz, where one cycle is 100 samples.
 */
package app.tone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.audio.ToneGenerator;
import app.tone.synth.ToneSequencer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wave shapes as ToneGenerator (streaming engines) and ToneSequencer (looped tracks) make them. */
@RunWith(RobolectricTestRunner.class)
public class SynthRulesTest {

    private static short[] shorts(double[] values) {
        short[] out = new short[values.length];
        // The cast truncates toward zero, so 479.9 becomes 479; hence the ±1 tolerance on some
        // checks.
        for (int i = 0; i < values.length; i++) out[i] = (short) values[i];
        return out;
    }

    /** Checks |v| < max, both signs and about a third zeros; returns the largest magnitude. */
    private static int checkNoise(short[] samples, int max) {
        int zeros = 0, positive = 0, peak = 0;
        for (short v : samples) {
            assertTrue(Math.abs(v) < max);
            if (v == 0) zeros++;
            if (v > 0) positive++;
            peak = Math.max(peak, Math.abs(v));
        }
        // Zeros must fall between a fifth and a half of all samples, and positives must exceed a
        // fifth, which rules out both silence and a signal of one sign.
        assertTrue(zeros > samples.length / 5 && zeros < samples.length / 2);
        assertTrue(positive > samples.length / 5);
        return peak;
    }

    @Test
    public void triangleRisesFallsAndResyncsTheSameInBothGenerators() {
        // 441 Hz: one cycle is exactly 100 samples
        ToneGenerator.sampleCount = 100;
        ToneGenerator.sampleIndex = 0;
        ToneGenerator.lastPhase = 0;
        short[] streamed = shorts(ToneGenerator.generateTriangleWave(0, 441, (short) 1000, (short) -1000));
        assertEquals(0, streamed[0]);
        // Sample 12 is 12/25 of the rise to the crest at 25: 480.
        assertEquals(480, streamed[12], 1);
        assertEquals(1000, streamed[25]);
        assertEquals(0, streamed[50]);
        assertEquals(-1000, streamed[75]);
        // Sample 90 lies 15 samples into the last quarter, climbing from -1000 at 75: -1000 + 15 ×
        // 40 = -400.
        assertEquals(-400, streamed[90], 1);

        short[] looped = new ToneSequencer().generateWaveform(441, "triangle", 0, 1000, -1000);
        // Both generators must give the same 100 samples for one cycle.
        assertArrayEquals(streamed, looped);

        // a restart resumes just past the last phase: 0.25 was left, sample 26 comes next
        ToneGenerator.lastPhase = 0.25;
        ToneGenerator.sampleCount = 1;
        // Sample 26 is one step past the crest on the way down: 1000 - 40 = 960; sampleIndex then
        // stands at 27.
        assertEquals(960, (short) ToneGenerator.generateTriangleWave(1, 441, (short) 1000, (short) -1000)[0]);
        assertEquals(27, ToneGenerator.sampleIndex);
    }

    @Test
    public void sequencerShiftsTheLoopByThePhase() {
        ToneSequencer sequencer = new ToneSequencer();
        short[] plain = sequencer.generateWaveform(441, "sine", 0, 1000, -1000);
        short[] quarter = sequencer.generateWaveform(441, "sine", 0.25, 1000, -1000);
        assertEquals(100, plain.length);
        assertEquals(100, quarter.length);
        // the first quarter cycle moves to the end: the loop starts at its crest
        assertEquals(0, plain[0]);
        assertEquals(1000, plain[25]);
        assertEquals(1000, quarter[0]);
        for (int i = 0; i < 100; i++) {
            // Phase 0.25 of a 100-sample loop is a 25-sample rotation, so quarter[i] equals
            // plain[(i + 25) % 100].
            assertEquals(plain[(i + 25) % 100], quarter[i]);
        }
    }

    @Test
    public void noiseLayersStayInRangeWithRandomSign() {
        ToneGenerator.sampleCount = 882;
        // layered noise: 70 + 18 + 10 + 2 percent, so the slow layers reach well past the fine step
        assertTrue(checkNoise(shorts(ToneGenerator.generateRandomTone((short) 1000)), 1000) > 200);
        ToneSequencer sequencer = new ToneSequencer();
        short[] layered = sequencer.generateWaveform(440, "noise3", 0, 1000, -1000);
        assertEquals(88200, layered.length);
        assertTrue(checkNoise(layered, 1000) > 200);
        checkNoise(shorts(ToneGenerator.generateRandomNoise((short) 1000)), 1000);
        checkNoise(sequencer.generateWaveform(440, "noise", 0, 1000, -1000), 1000);

        // stepped noise: half to full level, left up and right down
        for (double v : ToneGenerator.generateRandomSteps((short) 1000, -1)) {
            // A direction of -1 gives only negative steps, between half and full amplitude.
            assertTrue(v <= -500 && v > -1000);
        }
        short[] pairs = sequencer.generateWaveform(440, "noise2", 0, 1000, -1000);
        for (int i = 0; i < pairs.length; i += 2) {
            assertTrue(pairs[i] >= 500 && pairs[i] < 1000);
            // Even indexes are left and odd ones right; each right sample mirrors its left.
            assertEquals(-pairs[i], pairs[i + 1]);
        }
    }
}
