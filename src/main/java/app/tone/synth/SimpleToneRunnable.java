/*
 * Runs a loop on its own thread that renders stereo 16-bit audio one block at a time into the
 * shared SimpleTone buffer and streams it to an AudioTrack. The loop stops when the thread is
 * interrupted or the track cannot be built. Every block is 882 interleaved shorts, which is 441
 * frames or 10 ms at 44100 Hz. Waveform, frequencies and volume are read from the SimpleTone
 * fields on every block. The runnable writes cursors, phases and change flags back to those fields
 * so the next block continues the wave. The track is created on the first block and started after
 * its first write.
 */
package app.tone.synth;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import java.util.Random;

// Play Engine on Background Thread
public final class SimpleToneRunnable implements Runnable {
    /**
     * The SimpleTone fields serve as both settings and per-block state. This runnable reads and
     * changes them directly and keeps no state of its own.
     */
    public final SimpleTone source;
    public SimpleToneRunnable(SimpleTone sourceToUse) {
        source = sourceToUse;
    }

    /**
     * Each pass of the loop below renders one block and writes it. Nothing sleeps, so the loop's
     * speed comes only from the blocking track write at the end of the pass.
     */
    @Override
    public final void run() {
        // The loop ends only on interruption or on the break taken when the track cannot be
        // created.
        while (!Thread.currentThread().isInterrupted()) {
            // Volume is copied once per block, so every sample in the block uses one level. A
            // change to volumeLevel takes effect at the next block boundary.
            source.blockVolume = source.volumeLevel;

            // A silent block leaves both cursors, the stored phases and the change flags
            // untouched, so the tone resumes where it stopped, and a frequency change made during
            // silence is matched when sound returns.
            if (source.blockVolume == 0) {
                // The zeroed block is still written to the track below, so the stream keeps
                // receiving data during silence.
                for (int i = 0; i < 882; i++) {
                    source.buffer[i] = 0;
                }
            }

            else
            {
                // leftChanged and rightChanged flag a change of the left and right frequency since
                // the previous block. lastLeftFrequency and lastRightFrequency keep the previous
                // frequencies for that comparison, so they must be updated only after both flags
                // are set.
                source.leftChanged = 0;
                source.rightChanged = 0;
                if (source.lastLeftFrequency != source.leftFrequency) source.leftChanged = 1;
                if (source.lastRightFrequency != source.rightFrequency) source.rightChanged = 1;
                source.lastLeftFrequency = source.leftFrequency;
                source.lastRightFrequency = source.rightFrequency;

                // A string switch throws NullPointerException on a null waveName, so waveName must
                // be set. If the name matches no case, the buffer keeps its previous contents and
                // those samples are written again.
                switch (source.waveName) {

                    case "sine": {
                        // These are read after the copy above, so they are the same values the
                        // change flags were computed against.
                        double leftFreq = source.lastLeftFrequency;
                        double rightFreq = source.lastRightFrequency;

                        // After a frequency change, resume at the same point of the cycle.
                        if (source.leftChanged == 1) {
                            // Finds the first frame k at the new left frequency whose cycle
                            // fraction exceeds the last played leftPhase, so the wave continues
                            // from the same point of its cycle. Example: 441 Hz gives 100 frames
                            // per cycle, and a stored phase of 0.25 yields k = 26. If no frame
                            // within 30000 (about 0.68 s) qualifies, leftCursor keeps its old value.
                            int k = 0;
                            while (k < 30000) {
                                double frameForPhase = (double) k / (44100.0 / leftFreq);

                                // The % 1 keeps only the fractional part, which is the position
                                // inside the current cycle, in the range [0, 1).
                                double cycleFrame = frameForPhase % 1;
                                // The strict comparison skips a frame whose position equals the
                                // stored phase. The new cursor therefore lies just past the last
                                // played point instead of repeating it, and k = 0 is never chosen.
                                if (cycleFrame > source.leftPhase) {
                                    // Clearing the flag marks the realignment as done. If the
                                    // search runs out, the flag is recomputed as 0 at the next
                                    // block because the last frequencies now match, so a failed
                                    // search is not retried.
                                    source.leftChanged = 0;
                                    source.leftCursor = k;
                                    break;
                                }

                                k++;
                            }
                        }

                        // Same search for the right channel: rightCursor restarts at the first frame
                        // past rightPhase.
                        if (source.rightChanged == 1) {
                            int k = 0;
                            while (k < 30000) {
                                double frameForPhase = (double) k / (44100.0 / rightFreq);

                                double cycleFrame = frameForPhase % 1;
                                if (cycleFrame > source.rightPhase) {
                                    source.rightChanged = 0;
                                    source.rightCursor = k;
                                    break;
                                } else {
                                    // Same rule as the left search: only a strictly later cycle
                                    // position ends the loop.
                                    k++;
                                }
                            }
                        }

                        // Samples are interleaved: left, then right.
                        for (int i = 0; i < 882; i++) {
                            // leftCursor / (44100 / f) is the number of cycles played so far. For
                            // example, at 441 Hz a leftCursor of 150 is 1.5 cycles, giving phase 0.5
                            // and a sine of 0. The phase is saved every sample so the search above
                            // can match the last played position.
                            double frameForPhase = (double) source.leftCursor / (44100.0 / leftFreq);
                            source.leftPhase = frameForPhase % 1;
                            // Math.sin gives -1 to 1, which is scaled by blockVolume. The short
                            // cast truncates toward zero, so 0.9 × 1000 = 900.0 stores 900.
                            short leftCleanSample = (short) (Math.sin(frameForPhase * (2.0 * Math.PI)) * source.blockVolume);
                            // The cursor counts frames, not samples, so it advances once per
                            // left/right pair. Each block moves both cursors forward by 441.
                            source.leftCursor++;

                            frameForPhase = (double) source.rightCursor / (44100.0 / rightFreq);
                            source.rightPhase = frameForPhase % 1;
                            short rightCleanSample = (short) (Math.sin(frameForPhase * (2.0 * Math.PI)) * source.blockVolume);
                            source.rightCursor++;

                            source.buffer[i] = leftCleanSample;
                            // The index is incremented inside the body as well as in the for
                            // header, so each pass fills one left and one right slot. Because 882
                            // is even, the last pass ends on index 881.
                            i++;
                            source.buffer[i] = rightCleanSample;
                        }
                    }
                    break;

                    // This case repeats the sine case's realignment. It reads leftFrequency and
                    // rightFrequency directly; these hold the values just copied into the last
                    // fields.
                    case "saw": {
                        if (source.leftChanged == 1) {
                            int k = 0;
                            while (k < 30000) {
                                double frameForPhase = (double) k / (44100.0 / source.leftFrequency);

                                double cycleFrame = frameForPhase % 1;
                                if (cycleFrame > source.leftPhase) {
                                    source.leftChanged = 0;
                                    source.leftCursor = k;
                                    break;
                                }

                                k++;
                            }
                        }

                        if (source.rightChanged == 1) {
                            int k = 0;
                            while (k < 30000) {
                                double frameForPhase = (double) k / (44100.0 / source.rightFrequency);

                                double cycleFrame = frameForPhase % 1;
                                if (cycleFrame > source.rightPhase) {
                                    source.rightChanged = 0;
                                    source.rightCursor = k;
                                    break;
                                } else {
                                    k++;
                                }
                            }
                        }

                        for (int i = 0; i < 882; i++) {
                            // The value is already reduced to the cycle fraction, so it is stored
                            // directly as the phase.
                            double frameForPhase = ((double) source.leftCursor / (44100.0 / source.leftFrequency)) % 1;
                            source.leftPhase = frameForPhase;
                            // frameCurves is twice the volume. Below phase 0.5 the sample rises
                            // from 0 toward blockVolume; from 0.5 it continues from -blockVolume
                            // up toward 0. The wave therefore ramps steadily and drops once per
                            // cycle at the midpoint. Example with volume 1000: phase 0.25 gives
                            // 500, phase 0.5 gives -1000, and phase 0.75 gives -500.
                            double frameCurves = source.blockVolume * 2;
                            short leftCleanSample = (short) ((frameForPhase < 0.5) ? frameForPhase * frameCurves : (frameForPhase * frameCurves) - frameCurves);
                            source.leftCursor++;

                            frameForPhase = ((double) source.rightCursor / (44100.0 / source.rightFrequency)) % 1;
                            source.rightPhase = frameForPhase;
                            // The value is recomputed from blockVolume, so it is the same as for
                            // the left sample.
                            frameCurves = source.blockVolume * 2;
                            short rightCleanSample = (short) ((frameForPhase < 0.5) ? frameForPhase * frameCurves : (frameForPhase * frameCurves) - frameCurves);
                            source.rightCursor++;

                            source.buffer[i] = leftCleanSample;
                            i++;
                            source.buffer[i] = rightCleanSample;
                        }
                    }
                    break;

                    case "square": {
                        // negativeVolume is the level used for the second half of the cycle.
                        source.negativeVolume = (short)(source.blockVolume * -1);

                        if (source.leftChanged == 1) {
                            int k = 0;
                            while (k < 30000) {
                                double frameForPhase = (double) k / (44100.0 / source.leftFrequency);

                                double cycleFrame = frameForPhase % 1;
                                if (cycleFrame > source.leftPhase) {
                                    source.leftChanged = 0;
                                    source.leftCursor = k;
                                    break;
                                }

                                k++;
                            }
                        }

                        if (source.rightChanged == 1) {
                            int k = 0;
                            while (k < 30000) {
                                double frameForPhase = (double) k / (44100.0 / source.rightFrequency);

                                double cycleFrame = frameForPhase % 1;
                                if (cycleFrame > source.rightPhase) {
                                    source.rightChanged = 0;
                                    source.rightCursor = k;
                                    break;
                                } else {
                                    k++;
                                }
                            }
                        }

                        for (int i = 0; i < 882; i++) {
                            double frameForPhase = ((double) source.leftCursor / (44100.0 / source.leftFrequency)) % 1;
                            source.leftPhase = frameForPhase;
                            double frameCurves = 0.5;
                            // Holds +volume for phase below 0.5 and negativeVolume (-volume) from
                            // 0.5 on.
                            short leftCleanSample = (short) ((frameForPhase >= frameCurves) ? source.negativeVolume : source.blockVolume);
                            source.leftCursor++;

                            frameForPhase = ((double) source.rightCursor / (44100.0 / source.rightFrequency)) % 1;
                            source.rightPhase = frameForPhase;
                            frameCurves = 0.5;
                            short rightCleanSample = (short) ((frameForPhase >= frameCurves) ? source.negativeVolume : source.blockVolume);
                            source.rightCursor++;

                            source.buffer[i] = leftCleanSample;
                            i++;
                            source.buffer[i] = rightCleanSample;
                        }
                    }
                    break;

                    case "triangle": {
                        // The triangle segments use negativeVolume as their low point, so it is
                        // refreshed here before any samples are made.
                        source.negativeVolume = (short)(source.blockVolume * -1);

                        if (source.leftChanged == 1) {
                            int k = 0;
                            while (k < 30000) {
                                double frameForPhase = (double) k / (44100.0 / source.leftFrequency);

                                double cycleFrame = frameForPhase % 1;
                                if (cycleFrame > source.leftPhase) {
                                    source.leftChanged = 0;
                                    source.leftCursor = k;
                                    break;
                                }

                                k++;
                            }
                        }

                        if (source.rightChanged == 1) {
                            int k = 0;
                            while (k < 30000) {
                                double frameForPhase = (double) k / (44100.0 / source.rightFrequency);

                                double cycleFrame = frameForPhase % 1;
                                if (cycleFrame > source.rightPhase) {
                                    source.rightChanged = 0;
                                    source.rightCursor = k;
                                    break;
                                } else {
                                    k++;
                                }
                            }
                        }

                        for (int i = 0; i < 882; i++) {
                            double frameForPhase = ((double) source.leftCursor / (44100.0 / source.leftFrequency)) % 1;
                            source.leftPhase = frameForPhase;
                            // frameCurves marks the end of the rising quarter. Worked values with
                            // blockVolume 1000 and negativeVolume -1000: phase 0.25 gives 1000,
                            // 0.5 gives 0.5 (which the later short cast makes 0), 0.75 gives
                            // -1000, and 0.875 gives -500. The wave then reaches 0 again at the
                            // end of the cycle.
                            double frameCurves = 0.25;
                            // The first quarter rises linearly from 0 to full volume (4 × 0.25 = 1
                            // × volume). The later segments fall linearly, with
                            // negativeVolume as the low level.
                            double leftCleanSample = (frameForPhase <= frameCurves)
                                    ? frameForPhase * 4 * source.blockVolume
                                    : (frameForPhase <= 0.75)
                                    ? ((1 - (frameForPhase - 0.25) * 2) * ((source.blockVolume - source.negativeVolume) + 1)) + source.negativeVolume
                                    : (1 - (frameForPhase - 0.75) * 4) * source.negativeVolume;

                            source.leftCursor++;

                            frameForPhase = ((double) source.rightCursor / (44100.0 / source.rightFrequency)) % 1;
                            source.rightPhase = frameForPhase;
                            frameCurves = 0.25;
                            double rightCleanSample = (frameForPhase <= frameCurves)
                                    ? frameForPhase * 4 * source.blockVolume
                                    : (frameForPhase <= 0.75)
                                    ? ((1 - (frameForPhase - 0.25) * 2) * ((source.blockVolume - source.negativeVolume) + 1)) + source.negativeVolume
                                    : (1 - (frameForPhase - 0.75) * 4) * source.negativeVolume;

                            source.rightCursor++;

                            // Triangle samples are kept as doubles and narrowed only when stored,
                            // truncating toward zero.
                            source.buffer[i] = (short)leftCleanSample;
                            i++;
                            source.buffer[i] = (short)rightCleanSample;
                        }
                    }
                    break;

                    case "noise": {
                        // A fresh Random is made for every noise block. The noise cases neither
                        // read nor advance the cursors or phases, so a later switch back to a tone
                        // continues from the stored position if its frequency is unchanged.
                        Random r = new Random();
                        for (int i = 0; i < 882; i++) {
                            // sign is -1, 0 or 1, so about a third of the samples are zero.
                            // Magnitudes stay below blockVolume, which must be at least 1
                            // because nextInt needs a positive bound. All 882 shorts are filled,
                            // so left and right get independent values.
                            int sign = r.nextInt(3) - 1;
                            source.buffer[i] = (short) (sign * (r.nextInt(source.blockVolume)));
                        }
                    }
                    break;

                    case "noise2": {
                        Random r = new Random();
                        // With d as half of blockVolume, left samples fall in [d, 2d) and right
                        // samples in (-2d, -d]. For volume 1000, left lies in 500..999 and right
                        // in -999..-500. nextInt needs d of at least 1, so blockVolume must be at
                        // least 2 here.
                        int denominator = source.blockVolume / 2;
                        for (int i = 0; i < 882; i++) {
                            short sampleA = (short) (r.nextInt(denominator) + denominator);
                            source.buffer[i] = sampleA;
                            i++;
                            short sampleB = (short) (r.nextInt(denominator) + denominator);
                            source.buffer[i] = (short) (sampleB * -1);
                        }
                    }
                    break;

                    case "noise3": {
                        Random r = new Random();

                        // Random components that change at different rates.
                        double vol = (double)source.blockVolume;
                        // The four ranges are 2, 10, 18 and 70 percent of the volume and add up to
                        // 100 percent. Each nextInt result is below its range, so the summed
                        // magnitude stays below blockVolume. For volume 10000 the ranges are 200,
                        // 1000, 1800 and 7000. Every range must be at least 1 for nextInt, so
                        // blockVolume must be at least 50.
                        int jitterRange = (int)(0.02*vol);
                        int fastRange = (int)(0.10*vol);
                        int mediumRange = (int)(0.18*vol);
                        int slowRange = (int)(0.70*vol);
                        int fast = r.nextInt(fastRange);
                        int medium = r.nextInt(mediumRange);
                        int slow = r.nextInt(slowRange);

                        for (int i = 0; i < 882; i++) {
                            int jitter = r.nextInt(jitterRange);

                            // fast is redrawn every 5 samples, medium every 50 and slow every 200.
                            // All three are also redrawn at i = 0, which replaces the values drawn
                            // before the loop.
                            if (i % 5 == 0) fast = r.nextInt(fastRange);

                            if (i % 50 == 0) medium = r.nextInt(mediumRange);

                            if (i % 200 == 0) slow = r.nextInt(slowRange);

                            int interpolation = slow + medium + fast + jitter;

                            // As in the noise case, a separate sign is drawn for each sample, so
                            // about a third of the samples are zero. Left and right slots are not
                            // treated differently.
                            int sign = r.nextInt(3) - 1;
                            source.buffer[i] = (short) (sign * interpolation);
                        }
                    }
                    break;
                }
            }

                // Finally, fill the track.
                if (source.track != null) {
                    // This is a blocking stream write of the whole block. It returns once the
                    // samples are queued, which keeps the loop in step with playback.
                    source.track.write(source.buffer, 0, 882);
                } else {
                    // Create the track on first use.
                    try {
                        // AudioTrack version depends on API level.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                            source.track = new AudioTrack
                                    (
                                            AudioManager.STREAM_MUSIC
                                            , 44100
                                            , AudioFormat.CHANNEL_OUT_STEREO
                                            , AudioFormat.ENCODING_PCM_16BIT
                                            , 220
                                            , AudioTrack.MODE_STREAM
                                    );
                        else
                            source.track = new AudioTrack.Builder()
                                    .setAudioAttributes
                                            (
                                                    new AudioAttributes.Builder()
                                                            .setUsage(AudioAttributes.USAGE_MEDIA)
                                                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                                            .build()
                                            )
                                    .setAudioFormat
                                            (
                                                    new AudioFormat.Builder()
                                                                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                                                .setSampleRate(44100)
                                                                .setChannelMask(AudioFormat.CHANNEL_OUT_STEREO).build()
                                            )
                                    .setBufferSizeInBytes(220).build();

                        // The first block is written before play() so playback starts with data
                        // already queued.
                        source.track.write(source.buffer, 0, 882);
                        source.track.play();
                    } catch (IllegalArgumentException | IllegalStateException e) {
                        // Breaking out of the while loop ends run, so no further blocks are
                        // rendered and the thread finishes.
                        break;
                    }
                }
        }
    }
}
