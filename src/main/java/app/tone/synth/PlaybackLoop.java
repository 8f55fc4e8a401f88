/*
 * Renders audio on the engine's thread, one block of 441 stereo frames at a time, until the thread
 * is interrupted. Each pass clears both mixes and renders the left and right channel of each
 * audible voice through ToneGenerator. It loads and saves each channel's phase and sample index
 * through ToneGenerator's static fields around every call. It then divides the sums by voiceCount,
 * interleaves them into outputBuffer, and writes them to the engine's AudioTrack. The track is
 * built on the first block, given that block, then started with play; later blocks only write. The
 * thread also ends if building or starting the track throws.
 */
package app.tone.synth;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import app.audio.SelectionStore;
import app.audio.ToneGenerator;

public final class PlaybackLoop implements Runnable {
    /**
     * The engine's arrays are shared with callers of updateTrackPitch and updateTrackAmplitude;
     * they are read fresh each block, so changes apply from the next block.
     */
    public final DualVoiceEngine engine;

    public PlaybackLoop(DualVoiceEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        DualVoiceEngine engine = this.engine;

        // The interrupt is checked only here, so a block already started is finished and written
        // first.
        while(!Thread.currentThread().isInterrupted()) {
            // Both mixes must be cleared because voices are added into them with +=.
            for(int sample = 0; sample < 441; ++sample) {
                engine.leftMix[sample] = 0.0D;
                engine.rightMix[sample] = 0.0D;
            }

            for(int voice = 0; voice < engine.voiceCount; ++voice) {
                short level = engine.amplitude[voice];
                // Skips silent voices. With sourceMode 0, a voice also needs a nonzero
                // SelectionStore entry. Skipped voices still count in the divisor used below.
                if (level != 0 && (engine.sourceMode != 0 || SelectionStore.getSelection(voice) != 0)) {
                    int leftRestart;
                    // A pitch change sets the restart flag once: for example, if the left
                    // frequency becomes 500 with a target of 440, this block restarts, the target
                    // becomes 500, and the next block does not.
                    if (engine.leftFrequency[voice] != engine.leftTarget[voice]) {
                        engine.leftTarget[voice] = engine.leftFrequency[voice];
                        leftRestart = 1;
                    } else {
                        leftRestart = 0;
                    }

                    int rightRestart;
                    if (engine.rightFrequency[voice] != engine.rightTarget[voice]) {
                        engine.rightTarget[voice] = engine.rightFrequency[voice];
                        rightRestart = 1;
                    } else {
                        rightRestart = 0;
                    }

                    // On the first block after rebuild the targets already equal the frequencies.
                    // For voices with a nonzero left phase, running is what forces both channels
                    // to restart.
                    if (engine.leftPhase[voice] != 0.0D && engine.running) {
                        leftRestart = 1;
                        rightRestart = 1;
                    }

                    // The negative level is passed to the square and triangle generators; for
                    // example, 16383 gives -16383.
                    short inverted = (short)(level * -1);
                    double[] leftSamples;
                    double[] rightSamples;
                    switch(engine.waveform[voice]) {
                        case 1:
                            // ToneGenerator keeps lastPhase and sample position in static fields.
                            // Each channel's values are loaded right before its call and saved
                            // right after; reordering these would carry one channel's or voice's
                            // state into another.
                            ToneGenerator.lastPhase = engine.leftPhase[voice];
                            ToneGenerator.sampleIndex = engine.leftSampleIndex[voice];
                            leftSamples = ToneGenerator.generateSineWave(leftRestart, engine.leftFrequency[voice], engine.amplitude[voice]);
                            engine.leftPhase[voice] = ToneGenerator.lastPhase;
                            engine.leftSampleIndex[voice] = ToneGenerator.sampleIndex;
                            ToneGenerator.lastPhase = engine.rightPhase[voice];
                            ToneGenerator.sampleIndex = engine.rightSampleIndex[voice];
                            rightSamples = ToneGenerator.generateSineWave(rightRestart, engine.rightFrequency[voice], engine.amplitude[voice]);
                            engine.rightPhase[voice] = ToneGenerator.lastPhase;
                            engine.rightSampleIndex[voice] = ToneGenerator.sampleIndex;
                            break;
                        case 2:
                            ToneGenerator.lastPhase = engine.leftPhase[voice];
                            ToneGenerator.sampleIndex = engine.leftSampleIndex[voice];
                            leftSamples = ToneGenerator.generateSquareWave(leftRestart, engine.leftFrequency[voice], engine.amplitude[voice], inverted);
                            engine.leftPhase[voice] = ToneGenerator.lastPhase;
                            engine.leftSampleIndex[voice] = ToneGenerator.sampleIndex;
                            ToneGenerator.lastPhase = engine.rightPhase[voice];
                            ToneGenerator.sampleIndex = engine.rightSampleIndex[voice];
                            rightSamples = ToneGenerator.generateSquareWave(rightRestart, engine.rightFrequency[voice], engine.amplitude[voice], inverted);
                            engine.rightPhase[voice] = ToneGenerator.lastPhase;
                            engine.rightSampleIndex[voice] = ToneGenerator.sampleIndex;
                            break;
                        case 3:
                            ToneGenerator.lastPhase = engine.leftPhase[voice];
                            ToneGenerator.sampleIndex = engine.leftSampleIndex[voice];
                            leftSamples = ToneGenerator.generateTriangleWave(leftRestart, engine.leftFrequency[voice], engine.amplitude[voice], inverted);
                            engine.leftPhase[voice] = ToneGenerator.lastPhase;
                            engine.leftSampleIndex[voice] = ToneGenerator.sampleIndex;
                            ToneGenerator.lastPhase = engine.rightPhase[voice];
                            ToneGenerator.sampleIndex = engine.rightSampleIndex[voice];
                            rightSamples = ToneGenerator.generateTriangleWave(rightRestart, engine.rightFrequency[voice], engine.amplitude[voice], inverted);
                            engine.rightPhase[voice] = ToneGenerator.lastPhase;
                            engine.rightSampleIndex[voice] = ToneGenerator.sampleIndex;
                            break;
                        case 4:
                            ToneGenerator.lastPhase = engine.leftPhase[voice];
                            ToneGenerator.sampleIndex = engine.leftSampleIndex[voice];
                            leftSamples = ToneGenerator.generateSawWave(leftRestart, engine.leftFrequency[voice], engine.amplitude[voice]);
                            engine.leftPhase[voice] = ToneGenerator.lastPhase;
                            engine.leftSampleIndex[voice] = ToneGenerator.sampleIndex;
                            ToneGenerator.lastPhase = engine.rightPhase[voice];
                            ToneGenerator.sampleIndex = engine.rightSampleIndex[voice];
                            rightSamples = ToneGenerator.generateSawWave(rightRestart, engine.rightFrequency[voice], engine.amplitude[voice]);
                            engine.rightPhase[voice] = ToneGenerator.lastPhase;
                            engine.rightSampleIndex[voice] = ToneGenerator.sampleIndex;
                            break;
                        case 5:
                            // The noise cases neither load nor save per-voice phase or sample index.
                            leftSamples = ToneGenerator.generateRandomNoise(engine.amplitude[voice]);
                            rightSamples = ToneGenerator.generateRandomNoise(engine.amplitude[voice]);
                            break;
                        case 6:
                            leftSamples = ToneGenerator.generateRandomSteps(engine.amplitude[voice], 1);
                            rightSamples = ToneGenerator.generateRandomSteps(engine.amplitude[voice], -1);
                            break;
                        case 7:
                            leftSamples = ToneGenerator.generateRandomTone(engine.amplitude[voice]);
                            rightSamples = ToneGenerator.generateRandomTone(engine.amplitude[voice]);
                            break;
                        // Waveform 0, an unmatched type name, adds two blocks of zeros.
                        default:
                            leftSamples = new double[441];
                            rightSamples = new double[441];
                            break;
                    }

                    // Each generator result must hold at least 441 values, matching the
                    // sampleCount set in rebuild.
                    for(int sample = 0; sample < 441; ++sample) {
                        engine.leftMix[sample] += leftSamples[sample];
                        engine.rightMix[sample] += rightSamples[sample];
                    }
                }
            }

            // Cleared after the first pass, so the forced restart above applies to one block.
            engine.running = false;

            // Interleave left and right into the stereo buffer, averaged over all voices
            int frame = 0;

            // position rises twice per pass, once in the body and once in the header. So 441
            // passes fill the 882 slots: even slots take left, odd slots take right, and frame
            // runs from 0 to 440. Dividing by all voices, for example three voices at peak 32767
            // gives 98301 / 3 = 32767. The short cast truncates toward zero.
            for(int position = 0; position < 882; ++position) {
                double voices = engine.voiceCount;
                engine.outputBuffer[position] = (short) (engine.leftMix[frame] / voices);
                ++position;
                engine.outputBuffer[position] = (short) (engine.rightMix[frame] / voices);
                ++frame;
            }

            // The track is null on the first block and after a teardown released it.
            AudioTrack current = engine.track;
            if (current != null) {
                // Writes 882 shorts, which is one full stereo block.
                current.write(engine.outputBuffer, 0, 882);
            } else {
                AudioTrack created;
                try {
                    // Below API 23 the legacy constructor is used with a 220-byte streaming
                    // buffer. The builder path sets the same format with media usage and music
                    // content type.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        created = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, 220, AudioTrack.MODE_STREAM);
                    } else {
                        created = (new AudioTrack.Builder())
                                .setAudioAttributes((new AudioAttributes.Builder())
                                        .setUsage(AudioAttributes.USAGE_MEDIA)
                                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                        .build()
                                )
                                .setAudioFormat((new AudioFormat.Builder())
                                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                        .setSampleRate(44100)
                                        .setChannelMask(AudioFormat.CHANNEL_OUT_STEREO)
                                        .build()
                                )
                                .setBufferSizeInBytes(220)
                                .build();
                    }

                    engine.track = created;
                } catch (IllegalArgumentException e) {
                    // If building the track throws, the thread ends with no sound; engine.track
                    // stays null, and state is not changed here.
                    return;
                }

                // The first block is written before play() is called.
                created.write(engine.outputBuffer, 0, 882);

                try {
                    engine.track.play();
                } catch (IllegalStateException e) {
                    // If play fails, the thread ends; engine.track is still set, so stopAll can
                    // release it.
                    return;
                }
            }
        }

    }
}
