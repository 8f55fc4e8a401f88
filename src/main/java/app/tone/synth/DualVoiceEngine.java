/*
 * Plays every voice from one of two sources, with its own left and right frequency. rebuild fills
 * the per-voice arrays from FrequencyList when sourceMode is 1, and from ToneStore otherwise. It
 * then starts a PlaybackLoop thread that reads those public arrays on every block. While state is
 * 2, updateTrackPitch and updateTrackAmplitude write straight into the arrays, so the running loop
 * uses the new values on its next block. updateTrackPhase and stopAll stop the thread and release
 * the track in the same order; updateTrackPhase then calls rebuild, which reloads every voice from
 * its store. state is 1 during setup, 2 once the thread is built, and 0 when nothing plays.
 */
package app.tone.synth;

import android.media.AudioTrack;

import app.audio.SelectionStore;
import app.audio.ToneGenerator;
import app.audio.ToneStore;
import app.audio.table.FrequencyList;

/**
 * Engine with separate left and right frequencies and phases per voice, mixed into stereo by
 * PlaybackLoop.
 */
public class DualVoiceEngine extends PlayerBase {
    /**
     * Holds one interleaved stereo block: 441 frames of a left sample followed by a right sample.
     */
    public final short[] outputBuffer = new short[882];
    /**
     * Sums every voice's left channel for one block; 441 matches the ToneGenerator.sampleCount set
     * in rebuild.
     */
    public final double[] leftMix = new double[441];
    public final double[] rightMix = new double[441];
    public int voiceCount;
    public double[] leftFrequency;
    public double[] rightFrequency;
    /**
     * Holds the frequency the loop last rendered. PlaybackLoop compares it with leftFrequency to
     * find a pitch change and restart that channel.
     */
    public double[] leftTarget;
    public double[] rightTarget;
    /**
     * Holds the store's phase divided by 100; for example, 25 becomes 0.25. After each block,
     * PlaybackLoop writes back the phase ToneGenerator leaves.
     */
    public double[] leftPhase;
    public double[] rightPhase;
    /**
     * Holds each channel's position in the generator, saved between blocks and reset to 0 by
     * rebuild.
     */
    public int[] leftSampleIndex;
    public int[] rightSampleIndex;
    /**
     * Holds codes 1 to 7 taken from the type name. An unmatched name leaves 0, which PlaybackLoop
     * renders as silence.
     */
    public int[] waveform;
    /**
     * Holds the store's 0 to 100 level scaled to 16-bit: 100 gives 32767, and 50 gives 16383.5,
     * truncated to 16383.
     */
    public short[] amplitude;
    /**
     * Set on each rebuild and cleared by PlaybackLoop after its first block.
     */
    public boolean running;
    public Thread thread;
    public AudioTrack track;

    @Override
    public void rebuild() {
        this.state = 1;
        this.running = true;
        // Holds the voice count of the active source, which sizes every per-voice array below.
        this.voiceCount = this.sourceMode == 1 ? FrequencyList.getCount() : ToneStore.getCount();
        // Starts nothing when the source is empty, or when the ToneStore source has an empty
        // selection; the else branch reports idle instead.
        if (this.voiceCount != 0 && (this.sourceMode == 1 || SelectionStore.size() != 0)) {
            // ToneGenerator.sampleCount is a shared static. SingleVoiceEngine sets it to 882, so
            // the block length follows whichever engine rebuilt last.
            ToneGenerator.sampleCount = 441;
            this.leftFrequency = new double[this.voiceCount];
            this.rightFrequency = new double[this.voiceCount];
            this.leftTarget = new double[this.voiceCount];
            this.rightTarget = new double[this.voiceCount];
            this.leftPhase = new double[this.voiceCount];
            this.rightPhase = new double[this.voiceCount];
            this.leftSampleIndex = new int[this.voiceCount];
            this.rightSampleIndex = new int[this.voiceCount];
            this.amplitude = new short[this.voiceCount];
            this.waveform = new int[this.voiceCount];

            for(int voice = 0; voice < this.voiceCount; ++voice) {
                String type;
                if (this.sourceMode == 1) {
                    this.leftFrequency[voice] = FrequencyList.getFrequencyLeft(voice);
                    this.rightFrequency[voice] = FrequencyList.getFrequencyRight(voice);
                    this.leftTarget[voice] = FrequencyList.getFrequencyLeft(voice);
                    this.rightTarget[voice] = FrequencyList.getFrequencyRight(voice);
                    this.leftPhase[voice] = FrequencyList.getPhase(voice) / 100.0D;
                    this.rightPhase[voice] = FrequencyList.getPhase(voice) / 100.0D;
                    // Converts the percent to 16-bit: for example, 80 gives 26213.6, stored as
                    // 26213.
                    this.amplitude[voice] = (short) (FrequencyList.getAmplitude(voice) / 100.0D * 32767.0D);
                    type = FrequencyList.getType(voice);
                } else {
                    this.leftFrequency[voice] = ToneStore.getFrequencyLeft(voice);
                    this.rightFrequency[voice] = ToneStore.getFrequencyRight(voice);
                    this.leftTarget[voice] = ToneStore.getFrequencyLeft(voice);
                    this.rightTarget[voice] = ToneStore.getFrequencyRight(voice);
                    this.leftPhase[voice] = ToneStore.getPhase(voice) / 100.0D;
                    this.rightPhase[voice] = ToneStore.getPhase(voice) / 100.0D;
                    this.amplitude[voice] = (short) (ToneStore.getAmplitude(voice) / 100.0D * 32767.0D);
                    type = ToneStore.getType(voice);
                }

                this.leftSampleIndex[voice] = 0;
                this.rightSampleIndex[voice] = 0;
                // Only these seven exact names set a code; any other name keeps the array default
                // of 0.
                switch(type){
                    case "sine":
                        this.waveform[voice] = 1;
                        break;
                    case "square":
                        this.waveform[voice] = 2;
                        break;
                    case "triangle":
                        this.waveform[voice] = 3;
                        break;
                    case "saw":
                        this.waveform[voice] = 4;
                        break;
                    case "noise":
                        this.waveform[voice] = 5;
                        break;
                    case "noise2":
                        this.waveform[voice] = 6;
                        break;
                    case "noise3":
                        this.waveform[voice] = 7;
                }
            }

            // The thread is created before state becomes 2 and the host is told, and it is started
            // last.
            this.thread = new Thread(new PlaybackLoop(this));
            this.state = 2;
            this.host.showPlaying();
            this.thread.start();
        } else {
            this.state = 0;
            this.host.showIdle();
        }
    }

    @Override
    public void updateTrackPhase(int voice) {
        // Does nothing unless playing. The order matters: interrupt stops the loop at its next
        // check, and join waits for the loop to leave before the track is flushed and released.
        // Releasing first could leave the loop writing to a released track.
        if (this.state == 2) {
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
                // Clearing the field makes the next PlaybackLoop build a fresh track.
                this.track = null;
            }

            // rebuild reloads every voice from the store, not only the given one, and resets all
            // sample indexes to 0.
            this.rebuild();
        }

    }

    @Override
    public void stopAll() {
        // Uses the same teardown as updateTrackPhase, but runs whatever the state, and ends at
        // state 0.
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

        this.state = 0;
        this.host.showIdle();
    }

    @Override
    public void setSourceMode(int sourceMode) {
        this.sourceMode = sourceMode;
    }

    @Override
    public void updateTrackAmplitude(int voice, int level) {
        if (this.state == 2) {
            // Changes the amplitude in place, and the loop picks it up on its next block; voice
            // must be below voiceCount.
            this.amplitude[voice] = (short) (level / 100.0D * 32767.0D);
        }
    }

    @Override
    public void updateTrackPitch(int voice, int channel, double frequency) {
        if (this.state == 2) {
            // Channel 1 sets left and channel 2 sets right; any other value is ignored. The loop
            // sees the mismatch with the target and restarts that channel.
            if (channel == 1) {
                this.leftFrequency[voice] = frequency;
            } else if (channel == 2) {
                this.rightFrequency[voice] = frequency;
            }
        }

    }

}
