/*
 * Produces one buffer per call, either a periodic wave at a fixed rate of 44100 samples per second
 * or a random signal, and reads or sets the music stream volume. sampleCount must be set before
 * any generator runs, and audioManager before either volume method. The random generators leave
 * the shared phase untouched.
 */
package app.audio;

import android.media.AudioManager;

import java.util.Random;

/**
 * Every generator fills an array of sampleCount values. sampleIndex and lastPhase carry the phase
 * from one call to the next, so all the wave generators share one running position.
 */
public class ToneGenerator {

	public static String useDate;

	/**
	 * Fraction of a cycle, in [0, 1), of the last sample a periodic generator wrote.
	 */
	public static double lastPhase;

	public static int sampleCount;
	/**
	 * Only the resync search sets it back; otherwise it grows by sampleCount on every periodic
	 * call.
	 */
	public static int sampleIndex;

	public static AudioManager audioManager;

	public static int streamVolume;

	public static int readVolume() {
		streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		return (streamVolume);
	}

	/**
	 * Flags 0 asks for no volume panel or sound; volume is in the stream's own index units.
	 */
	public static void setVolume(int volume) {
		streamVolume = volume;
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
	}

	/**
	 * Sums three random layers with a fresh per-sample jitter, then applies a sign of -1, 0 or 1;
	 * the layers are refreshed every 5, 50 and 200 samples. For aAmplitude 1000 the bounds are
	 * 100, 180, 700 and 20, so magnitudes stay at most 996. nextInt needs positive bounds, so an
	 * aAmplitude below 50 makes the jitter bound 0 and throws IllegalArgumentException.
	 */
	public static double[] generateRandomTone(short aAmplitude) {

		int incChange;
		double test;
		double se;
		double x = 0;

		Random rr = new Random();

		double[] dsa = new double[sampleCount];

		int m2 = (int) (aAmplitude * 0.10);
		int m3 = (int) (aAmplitude * 0.18);
		int m1 = (int) (aAmplitude * 0.70);

		int iNum1 = rr.nextInt(m2);
		int iNum2 = rr.nextInt(m3);
		int iNum3 = rr.nextInt(m1);
		int temp1, temp;

		incChange = (int) (aAmplitude * 0.02);

		for (int i = 0; i < sampleCount; i++) {
			temp = rr.nextInt(incChange);

			if ((i % 5) == 0) {
				iNum1 = rr.nextInt(m2);
			}

			if ((i % 50) == 0) {
				iNum2 = rr.nextInt(m3);
			}

			if ((i % 200) == 0) {
				iNum3 = rr.nextInt(m1);
			}

			test = iNum3 + iNum2 + iNum1 + temp;

			// one random sign
			temp1 = rr.nextInt(3) - 1;

			// A zero sign silences the sample, so roughly a third of samples are 0.
			se = temp1 * test;

			x = se;
			dsa[i] = x;
		}
		return dsa;
	}

	/**
	 * Each sample is a random magnitude from m2 to 2*m2-1, multiplied by dir; aAmplitude 1000 with
	 * dir -1 gives values from -500 to -999.
	 */
	public static double[] generateRandomSteps(short aAmplitude, int dir) {

		Random rr = new Random();
		int m2 = (int) (aAmplitude / 2);

		double x = 0;

		double[] dsa = new double[sampleCount];

		for (int i = 0; i < sampleCount; i++) {
			x = (short) (rr.nextInt(m2) + m2) * dir;
			dsa[i] = x;
		}
		return dsa;
	}

	public static double[] generateRandomNoise(short aAmplitude) {

		int temp1;
		int temp2;

		double x = 0;

		Random rr = new Random();

		double[] dsa = new double[sampleCount];

		for (int i = 0; i < sampleCount; i++) {
			temp1 = rr.nextInt(3);
			temp2 = rr.nextInt(aAmplitude);

			temp1 = temp1 - 1;

			x = (temp1 * temp2);
			dsa[i] = x;
		}

		return dsa;
	}

	/**
	 * Rises from 0 to aAmplitude over the first quarter cycle, falls to aAmplitude2 by three
	 * quarters, then returns to 0; at 441 Hz a cycle is 100 samples, so sampleIndex 25 gives the
	 * peak.
	 */
	public static double[] generateTriangleWave(int aSync, double aFrequency, short aAmplitude, short aAmplitude2) {
		double time;
		double step;
		double x = 0;

		double[] dsa = new double[sampleCount];

		// resynchronise: find the first sample whose phase lies past the last phase
		if (aSync == 1) {
			// If no phase in the first 30000 samples exceeds lastPhase, sampleIndex keeps its old
			// value.
			for (int j = 0; j < 30000; j++) {
				time = (double) j;
				step = (time / (44100.0 / aFrequency)) % 1.0;
				// At 441 Hz and lastPhase 0.305 this picks sampleIndex 31, phase 0.31.
				if (step > lastPhase) {
					sampleIndex = j;
					break;
				}
			}
		}

		for (int i = 0; i < sampleCount; i++) {
			time = (double) sampleIndex;
			step = (time / (44100.0 / aFrequency)) % 1.0;
			lastPhase = step;

			if (step <= 0.25) {
				x = (step * 4.0) * aAmplitude;
			} else if (step <= 0.75) {
				x = (1.0 - (step - 0.25) * 2.0) * (aAmplitude - aAmplitude2 + 1) + aAmplitude2;
			} else {
				x = (1.0 - (step - 0.75) * 4.0) * aAmplitude2;
			}

			short s = (short) x;
			dsa[i] = s;

			sampleIndex++;

		}
		return dsa;

	}

	public static double[] generateSquareWave(int aSync, double aFrequency, short aAmplitude, short aAmplitude2) {

		double time;
		double step;
		double x = 0;

		double[] dsa = new double[sampleCount];

		if (aSync == 1) {
			for (int j = 0; j < 30000; j++) {
				time = (double) j;
				step = (time / (44100.0 / aFrequency)) % 1.0;
				if (step > lastPhase) {
					sampleIndex = j;
					break;
				}
			}
		}

		for (int i = 0; i < sampleCount; i++) {
			time = (double) sampleIndex;
			step = (time / (44100.0 / aFrequency)) % 1.0;
			lastPhase = step;

			if (step >= 0.5) {
				x = aAmplitude2;
			} else {
				x = aAmplitude;
			}

			dsa[i] = x;
			sampleIndex++;

		}
		return dsa;
	}

	/**
	 * Rises from 0 to aAmplitude over the first half cycle, drops to -aAmplitude and rises back to
	 * 0.
	 */
	public static double[] generateSawWave(int aSync, double aFrequency, short aAmplitude) {
		double time;
		double step;
		double x = 0;

		double[] dsa = new double[sampleCount];

		if (aSync == 1) {
			for (int j = 0; j < 30000; j++) {
				time = (double) j;
				step = (time / (44100.0 / aFrequency)) % 1.0;
				if (step > lastPhase) {
					sampleIndex = j;
					break;
				}
			}
		}

		for (int i = 0; i < sampleCount; i++) {
			time = (double) sampleIndex;
			step = (time / (44100.0 / aFrequency)) % 1.0;
			lastPhase = step;

			x = (step * (aAmplitude * 2));

			if (!(step < 0.5)) {
				x -= aAmplitude * 2;
			}

			short s = (short) x;
			dsa[i] = s;

			sampleIndex++;

		}
		return dsa;

	}

	public static double[] generateSineWave(int aSync, double aFrequency, short aAmplitude) {
		double time;
		double step;
		double x = 0;
		double y = 0;

		double samplesPerCycle = 44100.0 / aFrequency;

		double[] dsa = new double[sampleCount];

		if (aSync == 1) {
			for (int j = 0; j < 30000; j++) {
				time = j;
				step = (time / (44100.0 / aFrequency)) % 1.0;
				if (step > lastPhase) {
					sampleIndex = j;
					break;
				}
			}
		}

		for (int i = 0; i < sampleCount; i++) {
			// time counts cycles here, so the sine argument needs no separate modulo.
			time = (double) sampleIndex / samplesPerCycle;
			step = (time % 1.0);
			lastPhase = step;
			x = Math.sin(time * 2.0 * Math.PI);
			y = aAmplitude * x;
			dsa[i] = y;

			sampleIndex++;

		}

		return dsa;
	}
}
