/*
 * Checks GraphicActivity, its DrawTone view and the static slot and colour lists in GraphicData.
 * start seeds two full-amplitude sine tones, opens the screen and draws it once. click and draw
 * press a button, drain the looper and redraw, and DemoGraphTest uses them too. setUp resets the
 * stores, re-enables both channels and empties the wave buffers, since all of them are static.
 * Colours are compared against the palette through colours, which boxes an int array into a List.
 */
package com.ralrelix.createmusic.frequencygenerator.multiwavelight.activGraphic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import app.audio.ToneStore;
import app.audio.cache.GraphicData;
import app.audio.cache.WaveBuffers;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.MainActivity;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.MainScreenTest;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.android.widget.HorizontalListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The graph screen of the tone list, and the visible-slot rules of GraphicData. */
@RunWith(RobolectricTestRunner.class)
public class GraphScreenTest {
    /**
     * Left colours come from P[0] onward and right colours from P[10] onward, indexed by tone
     * number cycling by ten, as the last test shows.
     */
    static final int[] P = GraphicData.palette;

    @Before
    public void setUp() {
        MainScreenTest.resetState();
        GraphicData.leftEnabled = 1;
        GraphicData.rightEnabled = 1;
        WaveBuffers.shortBuffers.clear();
        WaveBuffers.floatBuffers.clear();
    }

    static void draw(View view) {
        // Drawing into an off-screen bitmap of the view's size runs its drawing code, which fills
        // the buffers and draw state the tests read.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Clicks a button, then lets the view redraw as invalidate() would. */
    static void click(Activity activity, int id, View drawn) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        draw(drawn);
    }

    static GraphicActivity start() {
        for (int i = 1; i <= 2; i++) {
            // Tone i-1 gets left 100*i and right 150*i, so the tones are 100/150 and 200/300.
            ToneStore.addTone().setFrequencies(100 * i, 150 * i);
            ToneStore.tones.get(i - 1).type = "sine";
            ToneStore.tones.get(i - 1).amplitude = 100;
        }
        // Opened only after the tones exist, so the screen reads two tones.
        GraphicActivity graph = Robolectric.buildActivity(GraphicActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        draw(graph.drawTone);
        return graph;
    }

    static List<Integer> colours(int... colours) {
        Integer[] list = new Integer[colours.length];
        for (int i = 0; i < colours.length; i++) list[i] = colours[i];
        return Arrays.asList(list);
    }

    @Test
    public void mainScreenOpensTheGraphAndRefusesAnEmptyList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnMain_Graphic).performClick();
        assertEquals(GraphicActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The activity started with its default tone, so the first click opened the graph. With
        // the list emptied, the next click only shows the toast and starts nothing.
        ToneStore.tones.clear();
        main.findViewById(R.id.btnMain_Graphic).performClick();
        assertEquals("Empty project. Add tone.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void updateDrawsEachShownChannelInItsColourWithTheShadowAndCellsAndBoxesHide() {
        GraphicActivity graph = start();
        DrawTone view = graph.drawTone;
        // Two tones give four short buffers, one per channel.
        assertEquals(4, WaveBuffers.shortBuffers.size());
        click(graph, R.id.btnGraphic_Update, view);
        assertEquals(2, view.drawState);
        // The order is tone 0 left, tone 0 right, tone 1 left, tone 1 right.
        assertEquals(colours(P[0], P[10], P[1], P[11]), GraphicData.visibleColors);
        assertEquals(4, WaveBuffers.floatBuffers.size());
        // Rebuilds the expected shadow value: y0 plus each wave's distance from y0 at element 5,
        // clamped to 0..height. It must equal shadowPoints[7].
        float sum = view.y0;
        for (float[] wave : WaveBuffers.floatBuffers) sum += wave[5] - view.y0;
        assertEquals(Math.max(0, Math.min(view.height, sum)), view.shadowPoints[7], 0.01);

        HorizontalListView cells = graph.findViewById(R.id.lvGraphic_NumberSound);
        assertEquals(2, cells.row.getChildCount());
        // Tapping tone 0's cell deselects it, so after update only tone 1's two colours remain.
        cells.row.getChildAt(0).performClick();
        assertFalse(cells.row.getChildAt(0).findViewById(R.id.tvContentDemoGr_numer).isSelected());
        click(graph, R.id.btnGraphic_Update, view);
        assertEquals(colours(P[1], P[11]), GraphicData.visibleColors);
        assertEquals(2, WaveBuffers.floatBuffers.size());

        // With left also unticked, only tone 1's right channel is left, in slot 3; left slots are
        // 2*tone and right slots 2*tone+1.
        click(graph, R.id.chbGraphic_Left, view);
        click(graph, R.id.btnGraphic_Update, view);
        assertEquals(colours(P[11]), GraphicData.visibleColors);
        assertEquals(Arrays.asList(3), GraphicData.visibleSlots);
        // reopened, the box shows the flag it left
        GraphicActivity again = Robolectric.buildActivity(GraphicActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.chbGraphic_Left)).isChecked());
    }

    @Test
    public void barsZoomViewSoundHidesTheShadowAndDemoOpensTheDemoScreen() {
        GraphicActivity graph = start();
        SeekBar width = graph.findViewById(R.id.sbGraphic_SeekBar);
        // With width progress 0, wave[2] is 1. With height progress 7, each sample is divided by
        // 50 and added to y0, as wave[3] checks.
        width.setProgress(0);
        shadowOf(width).getOnSeekBarChangeListener().onStopTrackingTouch(width);
        SeekBar height = graph.findViewById(R.id.sbGraphic_SeekBarAmplitude);
        height.setProgress(7);
        shadowOf(height).getOnSeekBarChangeListener().onStopTrackingTouch(height);
        click(graph, R.id.btnGraphic_Update, graph.drawTone);
        float[] wave = WaveBuffers.floatBuffers.get(0);
        assertEquals(1, wave[2], 0);
        assertEquals(WaveBuffers.shortBuffers.get(0)[1] / 50f + graph.drawTone.y0, wave[3], 0.001);

        // The view-sound toggle makes getVisibleSound return 0 and deselects its icon.
        click(graph, R.id.ivGraphic_setViewSound, graph.drawTone);
        assertEquals(0, graph.drawTone.getVisibleSound());
        assertFalse(graph.findViewById(R.id.ivGraphic_setViewSound).isSelected());

        // The demo link starts DemoGraphicActivity and finishes the graph screen.
        graph.findViewById(R.id.tvGraphic_GetDemo).performClick();
        assertEquals(DemoGraphicActivity.class.getName(), shadowOf(graph).getNextStartedActivity().getComponent().getClassName());
        assertTrue(graph.isFinishing());
    }

    @Test
    public void visibleSlotsKeepTwoPerToneAndTheColoursCycleByTen() {
        // Builds the lists for 13 tones without an activity; tone 12 wraps to P[2] on the left and
        // P[12] on the right.
        GraphicData.initPalette();
        GraphicData.buildLists(13);
        assertEquals(P[2], (int) GraphicData.leftColors.get(12));
        assertEquals(P[12], (int) GraphicData.rightColors.get(12));
        // With tone 1 off and the right channel off, 12 left slots remain, starting 0, 4, 6
        // because tone 1's slot 2 is skipped.
        GraphicData.onStates.set(1, 0);
        GraphicData.rightEnabled = 0;
        GraphicData.rebuildVisible();
        assertEquals(12, GraphicData.visibleSlots.size());
        assertEquals(Arrays.asList(0, 4, 6), GraphicData.visibleSlots.subList(0, 3));
        assertEquals(colours(P[0], P[2]), GraphicData.visibleColors.subList(0, 2));

        GraphicData.rightEnabled = 1;
        // With the channels swapped, right slots 1 and 5 remain, coloured P[10] and P[12].
        GraphicData.leftEnabled = 0;
        GraphicData.rebuildVisible();
        assertEquals(Arrays.asList(1, 5), GraphicData.visibleSlots.subList(0, 2));
        assertEquals(colours(P[10], P[12]), GraphicData.visibleColors.subList(0, 2));
    }
}
