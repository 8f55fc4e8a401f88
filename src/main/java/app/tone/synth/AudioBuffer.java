/*
 * Groups a 44100-element sample array with a thread, an audio track and a frequency.
 */
package app.tone.synth;

import android.media.AudioTrack;

public class AudioBuffer {
    public final short[] samples = new short[44100];
    public Thread thread;
    public AudioTrack track;
    public double frequency;
}
