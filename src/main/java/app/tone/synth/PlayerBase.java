package app.tone.synth;

import android.content.Context;

import app.audio.host.PlaybackInfo;

public abstract class PlayerBase {

    // 0 = idle, 1 = preparing, 2 = playing; volatile, as a stop on one thread must reach a
    // rebuild on another
    public volatile int state = 0;
    // selects the data source used by rebuild()
    public int sourceMode = 0;
    /**
     * Callers use host without a null check, so attach() needs a context that implements
     * PlaybackInfo.
     */
    public PlaybackInfo host;

    public void setVolume(double value) {
    }

    public void setFrequencies(double left, double right) {
    }

    public void setWaveName(String name) {
    }

    public abstract void rebuild();

    public void attach(Context context)
    {
        // A context that does not implement PlaybackInfo leaves host null.
        host = (context instanceof PlaybackInfo) ? (PlaybackInfo) context : null;
    }

    public void start() {
    }

    public abstract void stopAll();

    public void setSourceMode(int mode) {
    }

    public void refreshTrack(int index, int selection) {
    }

    public void updateTrackAmplitude(int index, int amplitude) {
    }

    public void updateTrackPitch(int index, int channel, double frequency) {
    }

    public void updateTrackPhase(int index) {
    }
}
