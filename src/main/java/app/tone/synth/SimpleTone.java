/*
 * Holds the left and right frequencies, one volume, and a wave name set by its callers. rebuild
 * stops any thread and track, then starts a new SimpleToneRunnable thread that reads these public
 * fields.
 */
package app.tone.synth;

import android.media.AudioTrack;

/**
 * Player with one frequency per channel and one shared volume. rebuild hands it to a
 * SimpleToneRunnable thread.
 */
public class SimpleTone extends PlayerBase {
    public final short[] buffer = new short[882];
    public double leftFrequency = 440.0D;
    public double rightFrequency = 440.0D;
    public double leftPhase = 0.0D;
    public double rightPhase = 0.0D;
    /**
     * Set by setVolume, which maps 0 to 100 onto 0 to 32767; for example, 50 gives 16383.
     */
    public short volumeLevel;
    public int leftCursor = 0;
    public int rightCursor = 0;
    public int leftChanged = 0;
    public int rightChanged = 0;
    public Thread thread;
    public AudioTrack track;
    public String waveName;
    public short negativeVolume;
    public short blockVolume;
    public double lastRightFrequency;
    public double lastLeftFrequency;

    @Override
    public void stopAll() {
        if (this.thread != null) {
            this.thread.interrupt();
        }

        if (this.track != null) {
            try {
                this.track.pause();
            } catch (IllegalStateException e) {
            }
        }

        if (this.thread != null) {
            try {
                this.thread.join();
            } catch (InterruptedException e) {
            }
        }

        if (this.track != null) {
            this.track.flush();
            this.track.release();
            this.track = null;
        }

        // Unlike the two engines, this leaves state unchanged; rebuild sets it next.
        this.host.showIdle();
    }

    @Override
    public void rebuild() {
        // Stopping first ensures only one thread and track exist; the host therefore sees showIdle
        // just before showPlaying.
        this.stopAll();
        this.state = 1;
        this.thread = new Thread(new SimpleToneRunnable(this));
        this.state = 2;
        this.host.showPlaying();
        this.thread.start();
    }

    @Override
    public void setVolume(double user) {
        this.volumeLevel = (short) (user / 100.0D * 32767.0D);
    }

    @Override
    public void setFrequencies(double left, double right) {
        // Only stores the values; the running thread reads the fields.
        this.leftFrequency = left;
        this.rightFrequency = right;
    }

    @Override
    public void setWaveName(String wave) {
        this.waveName = wave;
    }
}
