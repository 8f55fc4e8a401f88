/*
 * Plays every voice at one frequency each, from FrequencyList when sourceMode is 1, and from
 * ToneStore otherwise. rebuild sizes the per-voice arrays to the voice count, fills them from the
 * chosen store, and starts a SingleVoiceEngineRunnable thread that reads these public fields.
 * While state is 2, updateTrackPitch and updateTrackAmplitude write into the arrays in place.
 * updateTrackPhase and stopAll interrupt the thread, pause the track, join the thread, then flush
 * and release the track. updateTrackPhase follows this with a full rebuild, while stopAll ends at
 * state 0 with the host shown idle.
 */
package app.tone.synth;

import android.media.AudioTrack;

import app.audio.SelectionStore;
import app.audio.Settings;
import app.audio.ToneGenerator;
import app.audio.ToneStore;
import app.audio.table.FrequencyList;

/**
 * Engine with one frequency per voice. Settings.streamType picks which channel's frequency is
 * used, and rendering runs in SingleVoiceEngineRunnable.
 */
public class SingleVoiceEngine extends PlayerBase {
    public final short[] outputBuffer = new short[882];
    /**
     * Has 882 entries, matching the ToneGenerator.sampleCount this engine sets in rebuild.
     */
    public final double[] mix = new double[882];
    public int voiceCount;
    public double[] frequency;
    /**
     * Starts equal to frequency; updateTrackPitch changes only frequency, so the two differ after
     * a pitch change.
     */
    public double[] targetFrequency;
    public double[] phase;
    public int[] waveform;
    public int[] sampleIndex;
    public short[] amplitude;
    public boolean running;
    public Thread thread;
    public AudioTrack track;

    @Override
    public void rebuild() {
        this.state = 1;
        this.running = true;
        this.voiceCount = this.sourceMode == 1 ? FrequencyList.getCount() : ToneStore.getCount();
        // With no voices, or an empty selection for the main list, nothing starts and the host is
        // told playback stopped.
        if (this.voiceCount != 0 && (this.sourceMode == 1 || SelectionStore.size() != 0)) {
            // ToneGenerator.sampleCount is a shared static; DualVoiceEngine sets it to 441
            // instead, so the last rebuild decides the value.
            ToneGenerator.sampleCount = 882;
            this.frequency = new double[this.voiceCount];
            this.targetFrequency = new double[this.voiceCount];
            this.phase = new double[this.voiceCount];
            this.waveform = new int[this.voiceCount];
            this.sampleIndex = new int[this.voiceCount];
            this.amplitude = new short[this.voiceCount];

            for(int voice = 0; voice < this.voiceCount; ++voice) {
                String type;
                if (this.sourceMode == 1) {
                    // streamType 2 takes the right frequency, and any other value takes the left.
                    if (Settings.streamType == 2) {
                        this.frequency[voice] = FrequencyList.getFrequencyRight(voice);
                        this.targetFrequency[voice] = FrequencyList.getFrequencyRight(voice);
                    } else {
                        this.frequency[voice] = FrequencyList.getFrequencyLeft(voice);
                        this.targetFrequency[voice] = FrequencyList.getFrequencyLeft(voice);
                    }

                    // In this mode phase stays 0.
                    this.amplitude[voice] = (short) (FrequencyList.getAmplitude(voice) / 100.0D * 32767.0D);
                    type = FrequencyList.getType(voice);
                } else {
                    if (Settings.streamType == 2) {
                        this.frequency[voice] = ToneStore.getFrequencyRight(voice);
                        this.targetFrequency[voice] = ToneStore.getFrequencyRight(voice);
                    } else {
                        this.frequency[voice] = ToneStore.getFrequencyLeft(voice);
                        this.targetFrequency[voice] = ToneStore.getFrequencyLeft(voice);
                    }

                    // The ToneStore phase is divided by 100; for example, 50 becomes 0.5.
                    this.phase[voice] = ToneStore.getPhase(voice) / 100.0D;
                    // Scales 0 to 100 onto 16-bit: for example, 100 gives 32767.
                    this.amplitude[voice] = (short) (ToneStore.getAmplitude(voice) / 100.0D * 32767.0D);
                    type = ToneStore.getType(voice);
                }

                this.sampleIndex[voice] = 0;
                // Any name outside these seven keeps waveform 0.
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

            this.thread = new Thread(new SingleVoiceEngineRunnable(this));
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
        // Ignored unless playing; the interrupt, pause, join and release order is the same as in
        // stopAll, so the thread has left before the track is released.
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
                this.track = null;
            }

            // Reloads every voice from its store and resets all sample indexes, whichever voice
            // was passed.
            this.rebuild();
        }

    }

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

        this.state = 0;
        this.host.showIdle();
    }

    @Override
    public void setSourceMode(int sourceMode) {
        this.sourceMode = sourceMode;
    }

    @Override
    public void updateTrackAmplitude(int voice, int level) {
        if (this.state == 2){
            // voice must be below voiceCount; level 0 to 100 maps to 0 to 32767.
            this.amplitude[voice] = (short) (level / 100.0D * 32767.0D);

        }
    }

    @Override
    public void updateTrackPitch(int voice, int channel, double frequency) {
        if (this.state == 2) {
            // channel is not read: any channel replaces the voice's single frequency.
            this.frequency[voice] = frequency;
        }

    }

}
