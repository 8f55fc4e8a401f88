/*
 * Shared static store: NoteTableDialog's adapter and NoteSelectListener both read rows from the
 * same notes list.
 */
package app.notetable;

import java.util.ArrayList;

/**
 *    Класс со статическими таблицами частот.
 */
public class NoteStore {
    public static final NoteStore instance =new NoteStore();

    public NoteDbHelper dbHelper;
    public static final ArrayList<Note> notes = new ArrayList<>();
}
