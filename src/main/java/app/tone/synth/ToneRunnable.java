/*
 * Renders one second of a mono sine tone at buffer.frequency into buffer.samples, with a short
 * fade-in and fade-out. It then plays the tone once through a static AudioTrack stored in
 * buffer.track. All audio is computed before the track is created, and run returns right after
 * starting playback. buffer.samples must hold at least 44100 shorts.
 */
package app.tone.synth;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

// Play Engine on Background Thread
public final class ToneRunnable implements Runnable {
	/**
	 * This object holds the frequency, the sample array and the track. The track created in run
	 * replaces whatever buffer.track held.
	 */
	public final AudioBuffer buffer;
    public ToneRunnable(AudioBuffer buffer) {
        this.buffer = buffer;
    }

	@Override
	public final void run() {
        // Volume starts at zero, so the first sample is silent.
        int fadeIn = 0;
		int volume = fadeIn;

		// One second of tone, faded in at the start and out at the end.
		for (int i = 0; i < 44100; i++) {
		    // During the fade-in, volume grows by 273 per sample. The sample at index 119 uses
		    // 32487, and volume reaches 32760 when the fade-in ends.
		    if (i < 120) {
                // 44100 / buffer.frequency is the number of samples per cycle.
                buffer.samples[i] = (short)(Math.sin(((double)i * (2.0 * Math.PI)) / (44100.0 / buffer.frequency)) * volume);
                volume += 273;
                if (volume > 32767) volume = 32767;
            } else if (i > 43600) {
		        // The fade-out covers samples 43601 to 44099, dropping volume by 65 per sample
		        // from 32767. The last sample is scaled by 397, so the clamp at zero is not
		        // reached within the second.
		        buffer.samples[i] = (short)(Math.sin(((double)i * (2.0 * Math.PI)) / (44100.0 / buffer.frequency)) * volume);
                volume -= 65;
                if (volume < 0) volume = 0;
            }
			else {
		        buffer.samples[i] = (short)(Math.sin(((double)i * (2.0 * Math.PI)) / (44100.0 / buffer.frequency)) * volume);
		        // The sample is computed before volume is set, so index 120 still uses 32760 and
		        // every later middle sample uses full scale.
		        volume = 32767;
		    }
		}
		// Playback is skipped if the track cannot be created or started.
        try {
            // AudioTrack version depends on API level.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                buffer.track = new AudioTrack
                        (
                                AudioManager.STREAM_MUSIC
                                , 44100
                                , AudioFormat.CHANNEL_OUT_MONO
                                , AudioFormat.ENCODING_PCM_16BIT
                                , 88200
                                , AudioTrack.MODE_STATIC
                        );
            else
                buffer.track = new AudioTrack.Builder()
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
                        .setBufferSizeInBytes(88200).build();

            // Fill the track and then play.
            buffer.track.write(buffer.samples, 0, 44100);
            // In static mode the data must be written before play(). The 88200-byte buffer holds
            // exactly the 44100 16-bit samples of one second.
            buffer.track.play();
        } catch (IllegalArgumentException | IllegalStateException e) {}
    }
}
