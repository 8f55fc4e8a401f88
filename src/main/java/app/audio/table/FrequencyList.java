/*
 * Keeps one shared, static list of Tone objects that ProjectController fills for the "playProject"
 * action, with getters that read one field of the tone at an index. Its contents last until the
 * next clear.
 */
package app.audio.table;

import app.audio.Tone;

import java.util.ArrayList;

public class FrequencyList {

    public static final ArrayList<Tone> frequencies = new ArrayList<>();

    /**
     * Each getter throws IndexOutOfBoundsException for any i outside 0..getCount()-1, because
     * ArrayList.get checks the index.
     */
    public static double getFrequencyLeft(int i) {
        Tone t = frequencies.get(i);
        return t.frequencyLeft;
    }
    public static double getFrequencyRight(int i){
        Tone t = frequencies.get(i);
        return t.frequencyRight;
    }
    public static int getAmplitude(int i){
        Tone t = frequencies.get(i);
        return t.amplitude;
    }
    public static int getPhase(int i){
        Tone t = frequencies.get(i);
        return t.phase;
    }

    public static String getType(int i){
        Tone t = frequencies.get(i);
        return t.type;
    }
    public static int getCount(){
        return frequencies.size();
    }
}
