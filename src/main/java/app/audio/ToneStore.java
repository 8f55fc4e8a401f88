/*
 * Static list of the project's tones, addressed by position; each getter and setter indexes it
 * with ArrayList.get, which throws for an index outside 0 to size-1.
 */
package app.audio;

import b.r.k;

import java.util.ArrayList;

public class ToneStore {
    public static final ArrayList<Tone> tones = new ArrayList<>();

    public static int getCount() {
        return tones.size();
    }

    public static double getFrequencyLeft(int index) {
        return tones.get(index).frequencyLeft;
    }

    public static double getFrequencyRight(int index) {
        return tones.get(index).frequencyRight;
    }

    public static int getAmplitude(int index) {
        return tones.get(index).amplitude;
    }

    public static int getPhase(int index) {
        return tones.get(index).phase;
    }

    public static String getType(int index) {
        return tones.get(index).type;
    }

    /**
     * The new tone is appended with Java defaults: zero frequencies, amplitude and phase and a
     * null type, so a caller must set its fields, as MainClickListener does after each call.
     */
    public static Tone addTone() {
        Tone tone = new Tone();
        tones.add(tone);
        return tone;
    }

    /**
     * Same k.u pass and 1.0 to 22000.0 clamp as Tone.setFrequencies; the upper check reads the k.u
     * result and the lower check the stored field, which hold the same value at that point.
     */
    public static void setFrequencyLeft(int index, double frequency) {
        Tone tone = tones.get(index);
        double roundedFrequency = k.u(frequency);
        tone.frequencyLeft = roundedFrequency;
        if (roundedFrequency > 22000.0) {
            tone.frequencyLeft = 22000.0;
        }
        if (tone.frequencyLeft < 1.0) {
            tone.frequencyLeft = 1.0;
        }
    }

    public static void setFrequencyRight(int index, double frequency) {
        Tone tone = tones.get(index);
        double roundedFrequency = k.u(frequency);
        tone.frequencyRight = roundedFrequency;
        if (roundedFrequency > 22000.0) {
            tone.frequencyRight = 22000.0;
        }
        if (tone.frequencyRight < 1.0) {
            tone.frequencyRight = 1.0;
        }
    }

    /**
     * Clamps phase to 0 to 99, e.g. 120 is stored as 99 and -3 as 0; setAmplitude does the same
     * with a range of 0 to 100.
     */
    public static void setPhase(int index, int phase) {
        Tone tone = tones.get(index);
        tone.phase = phase;
        if (phase > 99) {
            tone.phase = 99;
        } else if (tone.phase < 0) {
            tone.phase = 0;
        }
    }

    public static void setAmplitude(int index, int amplitude) {
        Tone tone = tones.get(index);
        tone.amplitude = amplitude;
        if (amplitude > 100) {
            tone.amplitude = 100;
        } else if (tone.amplitude < 0) {
            tone.amplitude = 0;
        }
    }
}
