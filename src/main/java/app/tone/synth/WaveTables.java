/*
 * Builds a sine table at 44100 samples per second and full 16-bit amplitude. Samples are gathered
 * into a list until 30000 rising zero crossings are seen, or a falling edge lands exactly on zero.
 * The list is then copied into a short array.
 */
package app.tone.synth;

import java.util.ArrayList;

public class WaveTables {
    public static final int[] lowPresets = new int[]{440, 80, 360, 800};
    public static final int[] highPresets = new int[]{550, 1000, 150, 3450};

    public static short[] generateSineWave(int frequency) {
        ArrayList<Short> samples = new ArrayList<>();
        int index = 0;
        int cycles = 0;
        int position = 0;
        short lastSample = 0;

        // Counts rising zero crossings; stops early when a rising edge lands exactly on zero
        while(cycles < 30000) {
            // 44100 / frequency is the period in samples; for example, 441 Hz gives 100 samples
            // per cycle.
            short sample = (short) (Math.sin(position / (44100.0D / frequency) * (2 * Math.PI)) * 32767.0D);
            if (lastSample <= 0 && sample > 0) {
                ++cycles;
            }

            // Stops before the exact-zero sample is added, so it is left out of the result.
            if (lastSample < 0 && sample == 0) {
                break;
            }

            ++position;
            samples.add(sample);
            lastSample = sample;
        }

        int size = samples.size();
        short[] result = new short[size];

        for(; index < size; ++index) {
            result[index] = samples.get(index);
        }

        return result;
    }
}
