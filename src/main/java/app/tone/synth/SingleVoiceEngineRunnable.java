/*
 * Mixes a bank of voices into one mono stream on a background thread, rendering one 882-sample
 * block (20 ms at 44100 Hz) per loop pass. The loop runs until the thread is interrupted or the
 * track cannot be built. For every audible voice that the source mode or the per-voice selection
 * allows, it loads that voice's phase and sample index into ToneGenerator's static fields and
 * calls the generator for the voice's waveform. It then stores the updated fields back and adds
 * the returned samples to the mix. The mix is averaged over the voices used and streamed to an
 * AudioTrack created on the first block.
 */
package app.tone.synth;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import app.audio.SelectionStore;
import app.audio.ToneGenerator;

// Run Engine on Background Thread
public final class SingleVoiceEngineRunnable implements Runnable {
    /**
     * The engine's arrays hold per-voice settings (amplitude, frequency, waveform) and per-voice
     * state (phase, sampleIndex, targetFrequency). All are indexed by voice number below
     * voiceCount.
     */
    public final SingleVoiceEngine bank;
    public SingleVoiceEngineRunnable(SingleVoiceEngine engine) {
        bank = engine;
    }

    @Override
    public final void run() {
        while (!Thread.currentThread().isInterrupted()) {
            // Clear the mix buffer.
            for (int i = 0; i < 882; i++) bank.mix[i] = 0;

            // Number of mixed voices, used for dividing the mix down at the end.
            int activeVoices = 0;
            // A voice is mixed only when both its amplitude and frequency are non-zero. A non-zero
            // sourceMode admits every such voice; when sourceMode is zero, the voice also needs a
            // non-zero selection in SelectionStore.
            for (int osc = 0; osc < bank.voiceCount; osc++) {
                // Ignore silent and unselected voices.
                if (bank.amplitude[osc] != 0 && bank.frequency[osc] != 0
                        && (bank.sourceMode != 0 || SelectionStore.getSelection(osc) != 0)) {
                    // A changed frequency restarts the wave.
                    int restart;
                    // targetFrequency remembers the last frequency used for the voice, so restart
                    // is 1 only in the first block after a change. For example, moving from 440 to
                    // 220 restarts once, and later blocks continue.
                    if (bank.frequency[osc] != bank.targetFrequency[osc]) {
                        bank.targetFrequency[osc] = bank.frequency[osc];
                        restart = 1;
                    } else {
                        restart = 0;
                    }
                    // running is cleared after every block, so this condition forces a restart
                    // only in a block that begins with running true while the voice is mid-cycle.
                    if (bank.phase[osc] != 0.0 && bank.running) restart = 1;

                    // Only the square and triangle generators receive this value, as their low
                    // level.
                    short negativeAmplitude = (short) (bank.amplitude[osc] * -1);

                    double[] ampValues;
                    switch (bank.waveform[osc]) {
                        case 1:
                            // The generator keeps its position in static fields, so this voice's
                            // state is loaded before the call and copied back after it. Without
                            // the copy back, the next voice's load would discard where this voice
                            // stopped.
                            ToneGenerator.lastPhase = bank.phase[osc];
                            ToneGenerator.sampleIndex = bank.sampleIndex[osc];
                            ampValues = ToneGenerator.generateSineWave(restart, bank.frequency[osc], bank.amplitude[osc]);
                            bank.phase[osc] = ToneGenerator.lastPhase;
                            bank.sampleIndex[osc] = ToneGenerator.sampleIndex;
                            break;
                        case 2:
                            ToneGenerator.lastPhase = bank.phase[osc];
                            ToneGenerator.sampleIndex = bank.sampleIndex[osc];
                            ampValues = ToneGenerator.generateSquareWave(restart, bank.frequency[osc], bank.amplitude[osc], negativeAmplitude);
                            bank.phase[osc] = ToneGenerator.lastPhase;
                            bank.sampleIndex[osc] = ToneGenerator.sampleIndex;
                            break;
                        case 3:
                            ToneGenerator.lastPhase = bank.phase[osc];
                            ToneGenerator.sampleIndex = bank.sampleIndex[osc];
                            ampValues = ToneGenerator.generateTriangleWave(restart, bank.frequency[osc], bank.amplitude[osc], negativeAmplitude);
                            bank.phase[osc] = ToneGenerator.lastPhase;
                            bank.sampleIndex[osc] = ToneGenerator.sampleIndex;
                            break;
                        case 4:
                            ToneGenerator.lastPhase = bank.phase[osc];
                            ToneGenerator.sampleIndex = bank.sampleIndex[osc];
                            ampValues = ToneGenerator.generateSawWave(restart, bank.frequency[osc], bank.amplitude[osc]);
                            bank.phase[osc] = ToneGenerator.lastPhase;
                            bank.sampleIndex[osc] = ToneGenerator.sampleIndex;
                            break;
                        case 5:
                            // The noise cases leave phase and sampleIndex untouched.
                            ampValues = ToneGenerator.generateRandomNoise(bank.amplitude[osc]);
                            break;
                        case 6:
                            ampValues = ToneGenerator.generateRandomSteps(bank.amplitude[osc], 1);
                            break;
                        case 7:
                            ampValues = ToneGenerator.generateRandomTone(bank.amplitude[osc]);
                            break;
                        default:
                            // An unknown waveform yields 882 zeros but still counts as an active
                            // voice, so it lowers the level of the other voices in the average.
                            ampValues = new double[882];
                            break;
                    }

                    // Add this voice to the mix.
                    for (int i = 0; i < 882; i++) {
                        // ampValues must supply at least 882 samples.
                        bank.mix[i] += ampValues[i];
                    }

                    activeVoices++;
                }
            }

            // running is cleared only after every voice in this block has checked it.
            bank.running = false;
            // Dividing by the number of voices keeps the sum near single-voice range. For example,
            // three voices each peaking at 9000 sum to 27000 and output 9000. The short cast
            // truncates toward zero.
            for (int i = 0; i < 882; i++) bank.outputBuffer[i] = (short)(bank.mix[i] / activeVoices);

            if (bank.track != null) {
                // This blocking stream write returns once the block is queued, which paces the
                // loop to playback.
                bank.track.write(bank.outputBuffer, 0, 882);
            } else {
                // Create the track on first use.
                try {
                    // AudioTrack version depends on API level.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                        bank.track = new AudioTrack
                                (
                                        AudioManager.STREAM_MUSIC
                                        , 44100
                                        , AudioFormat.CHANNEL_OUT_MONO
                                        , AudioFormat.ENCODING_PCM_16BIT
                                        , 220
                                        , AudioTrack.MODE_STREAM
                                );
                    else
                        bank.track = new AudioTrack.Builder()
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
                                                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build()
                                        )
                                .setBufferSizeInBytes(220).build();

                    // The first block is written before play() so playback starts with data
                    // queued.
                    bank.track.write(bank.outputBuffer, 0, 882);
                    bank.track.play();
                } catch (IllegalArgumentException | IllegalStateException e) {
                    // Leaving the loop ends run and the thread.
                    break;
                }
            }
        }
    }
}
