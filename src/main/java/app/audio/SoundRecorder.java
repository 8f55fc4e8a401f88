package app.audio;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;

public class SoundRecorder {
	public MediaRecorder recorder;
	public final File folder;
	public String outputPath;
	public String fileName;

	/**
	 * The result of mkdir is ignored; it is false when the folder already exists.
	 */
	public SoundRecorder() {
		super();

		String sdcardDirectoryPath = Environment.getExternalStorageDirectory().getPath();
		folder = new File(sdcardDirectoryPath, "Stereo Sound Generator");
		folder.mkdir();

	}

	public void stopRecording() {
		// Clearing recorder makes a repeated call do nothing.
		if (recorder != null) {
			try {
				recorder.stop(); // Gracefully stop the recording
			} catch (RuntimeException e) {
				// stop throws when no data was captured yet; the recorder is still released.
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;
		}
	}
}
