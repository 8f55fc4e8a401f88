/*
 * When the splash animation ends, opens the activity's launchIntent and finishes the splash
 * activity; start and repeat events do nothing.
 */
package app.audio;

import android.view.animation.Animation;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.StartActivity;

public class SplashAnimationListener implements Animation.AnimationListener {

	public final StartActivity activity;

	public SplashAnimationListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.startActivity(activity.launchIntent);
		// Finishing keeps Back from returning to the splash screen.
		activity.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
