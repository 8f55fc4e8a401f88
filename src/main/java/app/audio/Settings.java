/*
 * Holds the shared audio stream type, which defaults to the music stream.
 */
package app.audio;

import android.media.AudioManager;

public class Settings {
    public static int streamType = AudioManager.STREAM_MUSIC;

    public Settings() {

    }
}
