/*
 * Exercises DemoGraphicActivity and its DemoDrawTone view: the notice dialog, the four preset
 * frequency pairs, stepping and holding the offset buttons, and how an offset beyond a buffer
 * wraps. setUp enables both channels, empties the float buffers and draws the view once, so later
 * steps have sized buffers to read. The click helper from GraphScreenTest presses a button, drains
 * the looper and redraws, standing in for invalidate.
 */
package com.ralrelix.createmusic.frequencygenerator.multiwavelight.activGraphic;

import static com.ralrelix.createmusic.frequencygenerator.multiwavelight.activGraphic.GraphScreenTest.click;
import static com.ralrelix.createmusic.frequencygenerator.multiwavelight.activGraphic.GraphScreenTest.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import app.audio.cache.GraphicData;
import app.audio.cache.WaveBuffers;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.MainActivity;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.android.widget.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The demo graph screen: its notice, its four preset pairs, moving the view; the offset wrap. */
@RunWith(RobolectricTestRunner.class)
public class DemoGraphTest {
    DemoGraphicActivity demo;
    DemoDrawTone view;

    @Before
    public void setUp() {
        // The GraphicData flags are static, so a box unticked by an earlier test would otherwise
        // still hide a channel here.
        GraphicData.leftEnabled = 1;
        GraphicData.rightEnabled = 1;
        WaveBuffers.floatBuffers.clear();
        demo = Robolectric.buildActivity(DemoGraphicActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        view = demo.drawTone;
        // This first draw runs the view's drawing code, so offsets and buffers exist before any
        // assertion.
        draw(view);
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void mainScreenOpensItAndItsNoticeLeadsToTheStoreAndCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnMain_DemoGraphic).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DemoGraphicActivity.class.getName(), intent.getComponent().getClassName());
        DemoGraphicActivity opened = Robolectric.buildActivity(DemoGraphicActivity.class, intent).setup().get();

        // Tapping the notice starts the store page through a market intent and finishes the demo
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.llDialog_DemoVersion).performClick();
        assertEquals("market://details?id=com.example.frequency_generator.stereo_sound",
                shadowOf(opened).getNextStartedActivity().getDataString());
        assertTrue(opened.isFinishing());
    }

    @Test
    public void updateDrawsTheFourPresetPairs() {
        HorizontalListView cells = demo.findViewById(R.id.lvDemoGraphic_NumberSound);
        // There is one cell per preset pair, and the fourth cell reads 800 left and 3450 right.
        assertEquals(4, cells.row.getChildCount());
        assertEquals("800", text(cells.row.getChildAt(3).findViewById(R.id.tvContentDemoGr_LeftFr)));
        assertEquals("3450", text(cells.row.getChildAt(3).findViewById(R.id.tvContentDemoGr_RightFr)));
        // Update leaves countStepScreen at 2 and builds eight float buffers, two per pair. The
        // last visible colour is the fourth pair's right colour, so each pair's slots run left
        // then right.
        click(demo, R.id.btnDemoGraphic_Update, view);
        assertEquals(2, view.countStepScreen);
        assertEquals(8, WaveBuffers.floatBuffers.size());
        assertEquals(GraphicData.rightColors.get(3), GraphicData.visibleColors.get(7));
        // unticked and reopened, the box shows the flag it left
        click(demo, R.id.chbDemoGraphic_Left, view);
        // The new activity reads the same static left flag, which is why its box starts unticked.
        DemoGraphicActivity again = Robolectric.buildActivity(DemoGraphicActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.chbDemoGraphic_Left)).isChecked());
    }

    @Test
    public void beginLeftAndRightMoveByTheSpinnerStepAndTheTextsFollow() {
        Spinner step = demo.findViewById(R.id.spDemoGraphic_setKoef);
        // Spinner position 5 sets a step of 50000 per click, so 55 right clicks give 2750000.
        step.setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 55; i++) {
            click(demo, R.id.btnDemoGraphic_setRight, view);
        }
        assertEquals("2750000", text(demo.countView));
        assertEquals("1 min: 2 sec: ", text(demo.timerView));
        // One left step of 50000 takes the counter back to 2700000.
        click(demo, R.id.btnDemoGraphic_setLeft, view);
        assertEquals("2700000", text(demo.countView));
        // Begin resets the offset and both texts to 0.
        click(demo, R.id.btnDemoGraphic_setBegin, view);
        assertEquals("0", text(demo.countView));
        assertEquals("0", text(demo.timerView));
        step.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // At 0, a left step of 100 cannot go below zero, so only the right step counts and the
        // counter ends at 100.
        click(demo, R.id.btnDemoGraphic_setLeft, view);
        click(demo, R.id.btnDemoGraphic_setRight, view);
        assertEquals("100", text(demo.countView));
    }

    @Test
    public void holdingTheForestButtonKeepsSteppingForward() throws InterruptedException {
        View forest = demo.findViewById(R.id.btnDemoGraphic_setForest);
        // ACTION_DOWN steps forward once at once, to 1000; holding then keeps stepping over real
        // time.
        forest.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(1000, view.offset);
        // Each pass redraws, sleeps in real time and drains the looper so the repeat can fire. The
        // cap of 40 passes ends the loop if 3000 is never reached.
        for (int i = 0; i < 40 && view.offset < 3000; i++) {
            draw(view);
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3000, view.offset);
        // After release and a further wait, both the offset and its text stay at 3000, so
        // ACTION_UP stops the repeat.
        forest.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        draw(view);
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        draw(view);
        assertEquals("3000", text(demo.countView));
    }

    @Test
    public void offsetPastABufferWrapsToTheSameSampleInIt() {
        // Element 1 of the float buffer is the drawn value of the offset's sample, divided by ampl
        // plus middlePos. Offset 3*length+7 must match sample 7 and 2*length must match sample 0,
        // so the offset wraps modulo the buffer length.
        int length = WaveBuffers.getBufferLength(0);
        short[] samples = WaveBuffers.shortBuffers.get(0);
        view.offset = 3 * length + 7;
        view.updateWaveform();
        assertEquals(samples[7] / (float) view.ampl + view.middlePos, WaveBuffers.floatBuffers.get(0)[1], 0.001);
        view.offset = 2 * length;
        view.updateWaveform();
        assertEquals(samples[0] / (float) view.ampl + view.middlePos, WaveBuffers.floatBuffers.get(0)[1], 0.001);
    }
}
