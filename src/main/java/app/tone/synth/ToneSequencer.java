/*
 * Renders looping 16-bit mono PCM at 44100 Hz for each tone and plays all tones at once as static
 * AudioTracks in the shared TrackList. rebuild fills the list and leaves state at 1 (preparing),
 * and start then plays every track and sets state 2. stopAll may run on another thread; it
 * releases the tracks and resets state to 0, and rebuild checks state after each add to catch
 * that. While playing, the update and refresh methods swap a single track in place, pausing and
 * rewinding every track so they restart together. Source mode 2 builds no tracks, only a left and
 * right buffer per tone in WaveBuffers.
 */
package app.tone.synth;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import app.audio.SelectionStore;
import app.audio.Settings;
import app.audio.ToneStore;
import app.audio.cache.WaveBuffers;
import app.audio.table.FrequencyList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ToneSequencer extends PlayerBase {

    /**
     * Number of tones in the chosen source at the last rebuild; the loops visit indices 0 to
     * toneCount - 1.
     */
    public int toneCount;

    @Override
    public void rebuild()
    {
        state = 1;

        // Mode 1 reads FrequencyList; modes 0 and 2 read ToneStore. An empty source returns to
        // idle before the track list is touched.
        toneCount = (sourceMode == 1) ? FrequencyList.getCount() : ToneStore.getCount();

        if (toneCount == 0) {
            state = 0;
            host.showIdle();
            return;
        }

        host.showPreparing();
        // PlaybackManager.start calls stop first, which releases and clears the tracks, so this
        // clear normally finds the list empty.
        TrackList.tracks.clear();

        switch (sourceMode) {
            case 0:
                for (int i = 0; i < toneCount; i++) {
                    // Only tones whose selection is 1 sound. Every other tone still gets an
                    // 882-sample (20 ms) silent track, so track i stays tone i's and refreshTrack
                    // can swap it later.
                    if (SelectionStore.getSelection(i) != 1) {
                        short[] pcmFrames = new short[882];
                        for (int j = 0; j < 882; j++) {
                            pcmFrames[j] = 0;
                        }

                        AudioTrack track = createTrack(pcmFrames);
                        TrackList.tracks.add(track);

                        // stopped while preparing: stopAll could not release this track
                        if (state == 0) {
                            track.release();
                            TrackList.tracks.clear();
                            host.showIdle();
                            return;
                        }
                    } else {
                        // With streamType 2 the right-channel frequency is played, otherwise the
                        // left; regenerateTrack makes the same choice.
                        double freq = (Settings.streamType == 2) ? ToneStore.getFrequencyRight(i) : ToneStore.getFrequencyLeft(i);
                        // A tone at 0 Hz gets a silent track too, so track i stays tone i's.
                        if (freq == 0) {
                            TrackList.tracks.add(createTrack(createSilence()));
                            continue;
                        }

                        double pct = ToneStore.getAmplitude(i);
                        // Percent of full scale. For example, 50 gives 16383.5, which is cut to
                        // 16383 with min -16383, and 100 gives 32767. Tones that come out at 0 get
                        // a silent track, so track i stays tone i's.
                        double maxAmp = (pct / 100) * 32767;
                        short max = (short) maxAmp;

                        if (max == 0) {
                            TrackList.tracks.add(createTrack(createSilence()));
                            continue;
                        }

                        short min = (short) (max * (-1));

                        // Phase is a percent of one period. For example, 25 becomes 0.25, and
                        // generateWaveform then moves the first quarter period to the end.
                        double shift = ToneStore.getPhase(i) / 100.0;
                        String waveType = ToneStore.getType(i);

                        short[] frameData = generateWaveform(freq, waveType, shift, max, min);

                        AudioTrack track = createTrack(frameData);
                        TrackList.tracks.add(track);

                        // stopped while preparing: stopAll could not release this track
                        if (state == 0) {
                            track.release();
                            TrackList.tracks.clear();
                            host.showIdle();
                            return;
                        }
                    }
                }
                break;
            case 1:
                for (int i = 0; i < toneCount; i++) {
                    double freq = (Settings.streamType == 2) ? FrequencyList.getFrequencyRight(i) : FrequencyList.getFrequencyLeft(i);

                    // Unlike mode 0, a tone with zero frequency or amplitude gets no track at all,
                    // so a track's position here need not equal its tone's index.
                    if (freq == 0) {
                        continue;
                    }

                    double pct = FrequencyList.getAmplitude(i);
                    double maxAmp = (pct / 100) * 32767;
                    short max = (short) maxAmp;

                    if (max == 0) {
                        continue;
                    }

                    String waveType = FrequencyList.getType(i);
                    double shift = FrequencyList.getPhase(i) / 100.0;

                    short[] frameData = generateWaveform(freq, waveType, shift, max, (short) (max * (-1)));

                    AudioTrack track = createTrack(frameData);
                    TrackList.tracks.add(track);

                    // stopped while preparing: stopAll could not release this track
                    if (state == 0) {
                        track.release();
                        TrackList.tracks.clear();
                        host.showIdle();
                        return;
                    }
                }
                break;
            case 2:
                // Each tone adds two buffers, left then right, so tone i's left is at 2i and its
                // right at 2i + 1. A zero amplitude adds the same silent array twice.
                WaveBuffers.shortBuffers.clear();
                host.showPreparing();

                for (int i = 0; i < toneCount; i++) {
                    String waveType = ToneStore.getType(i);
                    double pct = ToneStore.getAmplitude(i);
                    double maxAmp = (pct / 100) * 32767;

                    short max = (short) maxAmp;
                    short min = (short) (max * (-1));
                    double shift = ToneStore.getPhase(i) / 100.0;

                    if (max == 0) {
                        short[] pcmFrames = createSilence();

                        WaveBuffers.shortBuffers.add(pcmFrames);
                        WaveBuffers.shortBuffers.add(pcmFrames);
                        continue;
                    }

                    double freq = ToneStore.getFrequencyLeft(i);
                    if (freq > 0) {
                        short[] pcmFrames = generateWaveform(freq, waveType, shift, max, min);
                        WaveBuffers.shortBuffers.add(pcmFrames);
                    } else {
                        short[] pcmFrames = createSilence();
                        WaveBuffers.shortBuffers.add(pcmFrames);
                    }

                    freq = ToneStore.getFrequencyRight(i);
                    if (freq > 0) {
                        short[] pcmFrames = generateWaveform(freq, waveType, shift, max, min);
                        WaveBuffers.shortBuffers.add(pcmFrames);
                    } else {
                        short[] pcmFrames = createSilence();
                        WaveBuffers.shortBuffers.add(pcmFrames);
                    }
                }

                // No AudioTracks are made in this mode. state returns to 0, so start will not act.
                host.showPlaying();
                state = 0;
                break;
        }
    }

    @Override
    public void start()
    {
        // Only a finished mode 0 or 1 rebuild leaves state at 1. When idle, playing or stopped
        // mid-prepare, this returns at once.
        if (state != 1) {
            return;
        }

        int count = TrackList.size();
        if (count > 0) {
            state = 2;
            host.showPlaying();

            // All tracks are started in one pass, so their loops begin close together.
            for (int i = 0; i < count; i++) {
                TrackList.get(i).play();
            }
            return;
        }

        // There is nothing to play, as when every mode 1 tone had zero frequency or amplitude, so
        // the player goes back to idle.
        TrackList.tracks.clear();
        host.showIdle();
        state = 0;
    }

    @Override
    public void stopAll()
    {
        // Held against the prepare thread's adds, so each track is either released here or
        // finds state 0 after its add.
        synchronized (TrackList.tracks) {
            for (int i = 0; i < TrackList.size(); i++) {
                AudioTrack audioTrack = TrackList.get(i);
                // Released tracks can't be used again, so the list is cleared after the loop.
                audioTrack.stop();
                audioTrack.flush();
                audioTrack.release();
            }

            TrackList.tracks.clear();
            state = 0;
        }
        host.showIdle();
    }

    /**
     * Returns one loopable buffer scaled to max and min; callers pass min as -max. The periodic
     * shapes step offset one sample at a time, with position the fraction of the current period.
     * They stop when a cycle closes on a sample, so the loop joins smoothly. The noise types fill
     * a fixed two-second buffer, and an unknown type gives 20 ms of silence.
     */
    public final short[] generateWaveform(double freq, String waveType, double shift, int max, int min) {
        short[] frames;
        int written;

        switch (waveType) {
            case "sine":
                int cycle = 0;
                int offset = 0;
                short prev = 0;

                ArrayList<Short> mainBuf = new ArrayList<>();
                ArrayList<Short> altBuf = new ArrayList<>();

                // The cap of 30000 cycles bounds frequencies whose cycles rarely end on a sample.
                while (cycle < 30000) {
                    double position = offset / (44100.0 / freq) % 1;
                    double waveValue = Math.sin((offset / (44100.0 / freq)) * 2 * Math.PI);
                    short sample = (short) (waveValue * max);

                    // cycle becomes 1 at the first positive sample, so cycle 1 is the first
                    // period, which the shift test below uses.
                    if (prev <= 0 && sample > 0) {
                        cycle++;
                    }

                    // The loop ends when a negative sample is followed by one that truncates to 0.
                    // For example, at 441 Hz the period is 100 samples, and offset 100 gives
                    // sin(2π) ≈ 0 after a negative offset 99, so the buffer is exactly 100
                    // samples.
                    if (prev >= 0 || sample != 0) {
                        offset++;
                        // samples before the phase shift in the first cycle are moved to the end
                        if (position >= shift || cycle > 1) {
                            mainBuf.add(sample);
                        } else {
                            altBuf.add(sample);
                        }
                        prev = sample;
                    } else {
                        break;
                    }
                }

                // For 441 Hz and shift 0.25, offsets 0 to 24 sit in altBuf and 25 to 99 in
                // mainBuf, so the result starts a quarter period in and ends with the first
                // quarter.
                mainBuf.addAll(altBuf);
                frames = new short[mainBuf.size()];
                written = 0;
                while (written < frames.length) {
                    frames[written] = mainBuf.get(written);
                    written++;
                }
                break;

            case "saw":
                int cycle2 = 0;
                int offset2 = 0;
                short prev2 = 0;

                ArrayList<Short> mainBuf2 = new ArrayList<>();
                ArrayList<Short> altBuf2 = new ArrayList<>();

                while (cycle2 < 30000) {
                    double position = offset2 / (44100.0 / freq) % 1;
                    // Cycle counting and the loop end follow a full-scale sine of the same
                    // frequency, not the saw, so where the loop ends does not depend on max.
                    short waveShape = (short) (Math.sin((offset2 / (44100.0 / freq)) * 2 * Math.PI) * 32767);
                    // Rises from 0 to max over the first half, then jumps to -max and rises back
                    // to 0. With max 100, position 0.25 gives 50 and 0.75 gives -50.
                    double sawValue = (position < 0.5) ? (max * 2) * position : (max * 2) * position - (max * 2);
                    short sample = (short) sawValue;

                    if (prev2 <= 0 && waveShape > 0) {
                        cycle2++;
                    }

                    if (prev2 >= 0 || waveShape != 0) {
                        offset2++;
                        if (position >= shift || cycle2 > 1) {
                            mainBuf2.add(sample);
                        } else {
                            altBuf2.add(sample);
                        }
                        prev2 = waveShape;
                    } else {
                        break;
                    }
                }

                mainBuf2.addAll(altBuf2);
                frames = new short[mainBuf2.size()];
                written = 0;
                while (written < frames.length) {
                    frames[written] = mainBuf2.get(written);
                    written++;
                }
                break;

            case "triangle":
                int cycle3 = 0;
                int offset3 = 0;
                short prev3 = 0;

                ArrayList<Short> mainBuf3 = new ArrayList<>();
                ArrayList<Short> altBuf3 = new ArrayList<>();

                while (cycle3 < 30000) {
                    double position = offset3 / (44100.0 / freq) % 1;
                    short waveShape = (short) (Math.sin((offset3 / (44100.0 / freq)) * 2 * Math.PI) * 32767);
                    double shape;

                    // Rises from 0 to max over the first quarter and falls across the middle half
                    // as frac drops from 1 to 0, reaching min at 0.75. It then climbs from min
                    // back to 0 in the last quarter.
                    if (position <= 0.25) {
                        shape = 4 * position * max;
                    } else if (position <= 0.75) {
                        double frac = 1 - (position - 0.25) * 2;
                        shape = frac * (max - min + 1) + min;
                    } else {
                        double frac = 1 - (position - 0.75) * 4;
                        shape = min * frac;
                    }

                    short sample = (short) shape;

                    if (prev3 <= 0 && waveShape > 0) {
                        cycle3++;
                    }

                    if (prev3 >= 0 || waveShape != 0) {
                        offset3++;
                        if (position >= shift || cycle3 > 1) {
                            mainBuf3.add(sample);
                        } else {
                            altBuf3.add(sample);
                        }
                        prev3 = waveShape;
                    } else {
                        break;
                    }
                }

                mainBuf3.addAll(altBuf3);
                frames = new short[mainBuf3.size()];
                written = 0;
                while (written < frames.length) {
                    frames[written] = mainBuf3.get(written);
                    written++;
                }
                break;

            case "square":
                int cycle4 = 0;
                int offset4 = 0;
                short prev4 = 0;

                ArrayList<Short> mainBuf4 = new ArrayList<>();
                ArrayList<Short> altBuf4 = new ArrayList<>();

                while (cycle4 < 30000) {
                    double position = ((double) offset4 / (44100.0 / freq)) % 1;
                    short waveShape = (short) (Math.sin(((double) offset4 / (44100.0 / freq)) * 2 * Math.PI) * 32767);
                    // High for the first half period and low for the second.
                    short sample = (short) ((position < 0.5) ? max : min);

                    if (prev4 <= 0 && waveShape > 0) {
                        cycle4++;
                    }

                    if (prev4 >= 0 || waveShape != 0) {
                        offset4++;
                        if (position >= shift || cycle4 > 1) {
                            mainBuf4.add(sample);
                        } else {
                            altBuf4.add(sample);
                        }
                        prev4 = waveShape;
                    } else {
                        break;
                    }
                }

                mainBuf4.addAll(altBuf4);
                frames = new short[mainBuf4.size()];
                written = 0;
                while (written < frames.length) {
                    frames[written] = mainBuf4.get(written);
                    written++;
                }
                break;

            case "noise":
                Random rnd = new Random();
                int pos = 0;

                // 88200 samples is two seconds at 44100 Hz. Each sample is -1, 0 or 1 times a
                // random value in [0, max), so about a third of the samples are zero.
                frames = new short[88200];
                while (pos < frames.length) {
                    int xnd = rnd.nextInt(3) - 1;
                    frames[pos] = (short) (xnd * rnd.nextInt(max));
                    pos++;
                }
                break;

            case "noise2":
                Random rnd2 = new Random();
                int pos2 = 0;

                int maxNoise = max / 2;
                frames = new short[88200];
                while (pos2 < frames.length) {
                    // Writes pairs +v, -v with v in [max/2, 2 * (max/2)); for max 100 that is 50
                    // to 99. The even length 88200 keeps the second write in bounds.
                    int noYz = rnd2.nextInt(maxNoise) + maxNoise;
                    frames[pos2] = (short) noYz;
                    pos2++;
                    frames[pos2] = (short) (noYz * (-1));
                    pos2++;
                }
                break;

            case "noise3":
                Random rnd3 = new Random();
                int pos3 = 0;

                // Four layers, renewed every 1, 5, 50 and 200 samples, add up to just under max,
                // with the slow layers carrying most of the level; the sum then gets a sign of -1,
                // 0 or 1. Random.nextInt needs a positive bound, so 0.02 × max must be at least 1,
                // which means max of about 50 or more.
                int n1 = (int) (max * 0.02);
                int n2 = (int) (max * 0.1);
                int n3 = (int) (max * 0.18);
                int n4 = (int) (max * 0.7);

                int nd2 = rnd3.nextInt(n2);
                int nd3 = rnd3.nextInt(n3);
                int nd4 = rnd3.nextInt(n4);

                frames = new short[88200];
                while (pos3 < frames.length) {
                    int rnd_v = rnd3.nextInt(n1);

                    if (pos3 % 5 == 0) nd2 = rnd3.nextInt(n2);
                    if (pos3 % 50 == 0) nd3 = rnd3.nextInt(n3);
                    if (pos3 % 200 == 0) nd4 = rnd3.nextInt(n4);

                    int nd = nd4 + nd3 + nd2 + rnd_v;
                    int nd_r = rnd3.nextInt(3) - 1;
                    frames[pos3] = (short) (nd * nd_r);
                    pos3++;
                }
                break;

            default:
                frames = createSilence();
                break;
        }

        return frames;
    }


    /**
     * Rebuilds one tone's track from ToneStore only while playing, holding state at 1 during the
     * swap. It reads ToneStore whatever sourceMode is. The track index must equal the tone index,
     * as mode 0's rebuild arranges.
     */
    public void regenerateTrack(int index)
    {
        if (state == 2) {
            state = 1;
            double freq = (Settings.streamType == 2) ? ToneStore.getFrequencyRight(index) : ToneStore.getFrequencyLeft(index);

            String waveType = ToneStore.getType(index);
            double shift = ToneStore.getPhase(index) / 100.0;
            double maxAmp = (ToneStore.getAmplitude(index) / 100.0) * 32767;
            short max = (short) maxAmp;
            short min = (short) (max * (-1));

            short[] frames;
            // A zero frequency or amplitude gives the same 882-sample silence as rebuild.
            if (freq > 0 && max > 0) {
                frames = generateWaveform(freq, waveType, shift, max, min);
            } else {
                frames = new short[882];
                for (int i = 0; i < 882; i++) {
                    frames[i] = 0;
                }
            }

            // Every track is paused and rewound to the start of its static data. After the swap
            // all loops restart together from offset 0.
            for (int i = 0; i < TrackList.size(); i++) {
                AudioTrack tk = TrackList.get(i);
                tk.pause();
                tk.reloadStaticData();
            }

            // The old track is freed and replaced in the same slot, so no other track's position
            // shifts.
            AudioTrack audioTrack = TrackList.get(index);
            audioTrack.flush();
            audioTrack.release();
            TrackList.tracks.remove(index);
            TrackList.tracks.add(index, createTrack(frames));

            for (int i = 0; i < TrackList.size(); i++) {
                TrackList.get(i).play();
            }

            state = 2;
            host.showPlaying();
        }
    }

    @Override
    public void setSourceMode(int mode)
    {
        sourceMode = mode;
    }

    @Override
    public void refreshTrack(int trackPosition, int flag)
    {
        // As in rebuild's selection test, flag 1 means the tone sounds. Any other value mutes this
        // track while playing by swapping in silence, with the same pause, rewind and play steps
        // as regenerateTrack.
        if (flag == 1) {
            regenerateTrack(trackPosition);
        } else if (state == 2) {
            state = 1;
            short[] frames = new short[882];
            for (int i = 0; i < 882; i++) {
                frames[i] = 0;
            }

            for (int i = 0; i < TrackList.size(); i++) {
                AudioTrack tk = TrackList.get(i);
                tk.pause();
                tk.reloadStaticData();
            }

            AudioTrack audioTrack = TrackList.get(trackPosition);
            audioTrack.flush();
            audioTrack.release();
            TrackList.tracks.remove(trackPosition);
            TrackList.tracks.add(trackPosition, createTrack(frames));

            for (int i = 0; i < TrackList.size(); i++) {
                TrackList.get(i).play();
            }

            state = 2;
            host.showPlaying();
        }
    }

    @Override
    public void updateTrackAmplitude(int trackId, int amplitude)
    {
        // The new value is ignored, here and in the pitch and phase updates below. The track is
        // rebuilt from ToneStore, so the store must already hold the change.
        regenerateTrack(trackId);
    }

    @Override
    public void updateTrackPitch(int trackId, int channel, double frequency)
    {
        regenerateTrack(trackId);
    }

    @Override
    public void updateTrackPhase(int trackId)
    {
        regenerateTrack(trackId);
    }

    public final AudioTrack createTrack(short[] buffer) {
        int size = buffer.length;
        // Static mode holds the whole buffer, and the size is in bytes, two per 16-bit sample.
        // Loop points span every frame with count -1, so the track repeats until stopped.
        AudioTrack android_track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, size * 2, AudioTrack.MODE_STATIC);
        android_track.write(buffer, 0, size);
        android_track.setLoopPoints(0, size, -1);
        return android_track;
    }

    public final short[] createSilence() {
        // Used wherever a track or buffer must exist but stay silent; 882 samples is 20 ms at
        // 44100 Hz.
        short[] frames = new short[882];
        for (int i = 0; i < 882; i++) {
            frames[i] = 0;
        }
        return frames;
    }


    /**
     * A process-wide list of tracks that this class reaches from both the prepare thread and the
     * caller's thread, so each call on it is synchronized.
     */
    public static class TrackList {
        public static final List<AudioTrack> tracks = Collections.synchronizedList(new ArrayList<>());

        public static AudioTrack get(int position) {
            return tracks.get(position);
        }

        public static int size() {
            return tracks.size();
        }
    }
}
