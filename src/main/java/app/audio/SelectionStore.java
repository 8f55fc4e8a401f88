/*
 * Static list of per-tone selection flags, kept aligned with ToneStore.tones by position in
 * MainClickListener.
 */
package app.audio;

import java.util.ArrayList;

public class SelectionStore {
    public static final ArrayList<Integer> selections = new ArrayList<>();

    public static int getSelection(int index) {
        return selections.get(index);
    }

    public static int size() {
        return selections.size();
    }
}
