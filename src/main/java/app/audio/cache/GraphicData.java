/*
 * Keeps shared static state for the graphic screens: an on/off flag and a left and right colour
 * per sample, plus derived lists of the slots currently drawn. initPalette must run before
 * buildLists, which copies palette entries, and buildLists must run before rebuildVisible, which
 * indexes its lists up to sampleCount. The checkbox and list listeners change the flags and
 * onStates that rebuildVisible reads.
 */
package app.audio.cache;

import android.graphics.Color;

import java.util.ArrayList;

public class GraphicData {
    public final static ArrayList<Integer> onStates = new ArrayList<Integer>();
    public final static ArrayList<Integer> leftColors = new ArrayList<Integer>();
    public final static ArrayList<Integer> rightColors = new ArrayList<Integer>();

    public final static ArrayList<Integer> visibleColors = new ArrayList<Integer>();
    public final static ArrayList<Integer> visibleSlots = new ArrayList<Integer>();

    /**
     * Entries 0 to 9 colour left channels and 10 to 19 right channels.
     */
    public final static int[] palette = new int[20];

    /**
     * 1 means the channel is drawn; rebuildVisible checks for exactly 1.
     */
    public static int leftEnabled = 1;
    public static int rightEnabled = 1;

    public static int sampleCount;

    public static void initPalette() {
        palette[0] = Color.parseColor("#FF0000");
        palette[1] = Color.parseColor("#FF8800");
        palette[2] = Color.parseColor("#FFB200");
        palette[3] = Color.parseColor("#FFFF00");
        palette[4] = Color.parseColor("#B3FF00");
        palette[5] = Color.parseColor("#A6FF00");
        palette[6] = Color.parseColor("#44FF00");
        palette[7] = Color.parseColor("#00FF40");
        palette[8] = Color.parseColor("#00FFCC");
        palette[9] = Color.parseColor("#00EAFF");
        palette[10] = Color.parseColor("#00FF37");
        palette[11] = Color.parseColor("#00FFEA");
        palette[12] = Color.parseColor("#00B7FF");
        palette[13] = Color.parseColor("#005EFF");
        palette[14] = Color.parseColor("#001AFF");
        palette[15] = Color.parseColor("#3700FF");
        palette[16] = Color.parseColor("#8000FF");
        palette[17] = Color.parseColor("#D900FF");
        palette[18] = Color.parseColor("#26FF00");
        palette[19] = Color.parseColor("#80FF00");
    }

    /**
     * Every sample starts on, and colours cycle through the two halves of palette; aSamples 12
     * gives left indexes 0 to 9 then 0, 1 and right indexes 10 to 19 then 10, 11. A zero or
     * negative count leaves all three lists empty.
     */
    public static void buildLists(int aSamples) {
        sampleCount = aSamples;

        onStates.clear();
        for (int i = 0; i < sampleCount; i++) {
            onStates.add(1);
        }

        leftColors.clear();
        rightColors.clear();

        int leftIndex = 0;
        int rightIndex = 10;

        for (int i = 0; i < sampleCount; i++) {
            leftColors.add(palette[leftIndex]);
            rightColors.add(palette[rightIndex]);

            ++leftIndex;
            if (leftIndex > 9) leftIndex = 0;
            ++rightIndex;
            if (rightIndex > 19) rightIndex = 10;
        }
    }

    /**
     * Each sample owns two slots, 2i for left and 2i+1 for right, and hidden or disabled ones
     * still use their slots. visibleSlots holds the slot numbers and visibleColors the matching
     * colours. For example, sample 3 shown with only right enabled adds its right colour at slot
     * 7. buildLists must have run with the current sampleCount.
     */
    public static void rebuildVisible() {
        visibleColors.clear();
        visibleSlots.clear();

        int visibleIndex = 0;

        for (int i = 0; i < sampleCount; i++) {
            // Any onStates value other than 1 counts as hidden.
            if (onStates.get(i) == 1) {
                if (leftEnabled == 1) {
                    visibleColors.add(leftColors.get(i));
                    visibleSlots.add(visibleIndex);
                }
                ++visibleIndex;
                if (rightEnabled == 1) {
                    visibleColors.add(rightColors.get(i));
                    visibleSlots.add(visibleIndex);
                }
                ++visibleIndex;
            } else {
                visibleIndex += 2;
            }
        }
    }
}
