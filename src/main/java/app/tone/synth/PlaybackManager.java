/*
 * Keeps one active player engine in static fields and drives it. init builds the engine chosen by
 * engineType, start stops any playback before preparing again, and stop and getState pass through
 * to the engine. The sequencer prepares on a background task whose completion starts playback; the
 * other engines rebuild on the caller's thread.
 */
package app.tone.synth;

import android.content.Context;
import android.os.AsyncTask;

public class PlaybackManager {

    public static AudioBuffer notePlayer;
    // 0 = ToneSequencer, 1 = SingleVoiceEngine, 2 = DualVoiceEngine
    public static int engineType = 2;
    /**
     * The engine every static method acts on; null until init succeeds, and init must come before
     * start or setVolume.
     */
    public static PlayerBase current;

    public static class PrepareTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params)
        {
            // start has just called stop, which leaves state 0, so rebuild normally runs here.
            if (current.state == 0) {
                current.rebuild();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void v)
        {
            super.onPostExecute(v);

            // Runs after rebuild. Modes 0 and 1 leave state at 1 with tracks ready for start. Mode
            // 2 builds only wave buffers and resets state to 0, so only the host display changes.
            switch (current.sourceMode) {
            case 0:
            case 1:
                current.start();
                break;
            case 2:
                current.host.showPlaying();
                break;
            }
        }
    }

    public static void init(Context appContext)
    {
        switch (engineType) {
        case 2:
            current = new DualVoiceEngine();
            break;
        case 1:
            current = new SingleVoiceEngine();
            break;
        case 0:
            current = new ToneSequencer();
            break;
        default:
            // An unknown engineType leaves current as it was, possibly null, and attaches nothing.
            return;
        }
        current.attach(appContext);
    }

    public static void setVolume(int volume)
    {
        current.setVolume(volume);
    }

    public static void start()
    {
        stop();

        switch (engineType) {
        case 2:
            current.host.showPreparing();
            current.rebuild();
            break;
        case 1:
            current.host.showPreparing();
            current.rebuild();
            break;
        case 0:
            current.host.showPreparing();
            new PrepareTask().execute();
            break;
        }
    }

    public static void stop()
    {
        if (current != null) {
            current.stopAll();
        }
    }

    public static int getState()
    {
        return current == null ? 0 : current.state;
    }
}
