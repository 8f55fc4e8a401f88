/*
 * Reads every table_numer row once, in the constructor, into projects as ProjectEntry items, then
 * closes the database. The list is never refreshed, so a new loader is needed to see later saves.
 * Rows keep the order of the same unordered query that ProjectController uses to turn a position
 * into an id.
 */
package app.audio.table;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class ProjectListLoader {
    public final ArrayList<ProjectEntry> projects = new ArrayList<>();
    public final ProjectDatabase dbHelper;

    public ProjectListLoader(Context context) {
        dbHelper = new ProjectDatabase(context);
        dbHelper.open();
        Cursor cursor = dbHelper.database.query("table_numer", null, null, null, null, null, null);
        try {
            // ставим позицию курсора на первую строку выборки
            // если в выборке нет строк, вернется false
            if (cursor.moveToFirst()) {
                do {
                    // получаем значения по номерам столбцов
                    long id = cursor.getLong(0);
                    // Column 1 is the date column written each time the project is saved.
                    String title = cursor.getString(1);
                    projects.add(new ProjectEntry(id, title));
                } while (cursor.moveToNext());
            }
        } finally {
            // закрываем курсор
            if (cursor != null) {
                cursor.close();
            }
        }
        dbHelper.close();
    }

    public int getCount() {
        return projects.size();
    }
}
