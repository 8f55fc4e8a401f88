/*
 * Holds shared wave sample buffers in short and float form plus the current sample array.
 */
package app.audio.cache;

import java.util.ArrayList;

public class WaveBuffers {
    public final static ArrayList<short[]> shortBuffers = new ArrayList<short[]>();
    public final static ArrayList<float[]> floatBuffers = new ArrayList<float[]>();

    public static short[] currentSamples;

    /**
     * index must be a valid position in shortBuffers.
     */
    public static int getBufferLength(int index) {
        return shortBuffers.get(index).length;
    }
}
