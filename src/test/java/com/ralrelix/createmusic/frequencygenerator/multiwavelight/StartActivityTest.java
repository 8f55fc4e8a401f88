/*
 * Runs the splash screen twice on one day and checks that the launch count passed to MainActivity
 * in the Launch extra grows only once. startOnce advances the main looper past the splash's
 * delayed hand-off, checks that the splash is finishing and started MainActivity, then destroys it
 * and returns the started intent.
 */
package com.ralrelix.createmusic.frequencygenerator.multiwavelight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app start: the splash counts days of use and hands the count to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private Intent startOnce() {
        ActivityController<StartActivity> ctl = Robolectric.buildActivity(StartActivity.class).setup();
        // Idles the paused looper long enough for the splash's delayed start of MainActivity to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        StartActivity splash = ctl.get();
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        ctl.destroy();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void twoStartsOnOneDayCountOnce() {
        // Seeds a count of 2 with a stored date that is not today. The first start therefore
        // counts a new day and passes 3, and the second start, now on the same date, passes 3
        // again.
        RuntimeEnvironment.getApplication().getSharedPreferences("settingsUse", 0).edit()
                .putInt("countRun", 2).putString("currentDate", "an earlier day").commit();
        assertEquals(3, startOnce().getIntExtra("Launch", -1));
        assertEquals(3, startOnce().getIntExtra("Launch", -1));
    }
}
