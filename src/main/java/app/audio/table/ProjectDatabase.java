/*
 * Creates and opens the SQLite file with two tables: table_numer holds one row per project, with
 * an autoincrement _id and a date text, and table_project holds one row per tone, linked to its
 * project by a non-unique _id column. open must be called before the database field is used.
 */
package app.audio.table;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ProjectDatabase extends SQLiteOpenHelper {

    public SQLiteDatabase database;
    public ProjectDatabase(Context context){
        super(context, "table_sound_projects.db", null, 1);
    }

    public void open(){
        database = getWritableDatabase(); // открываем для записи и чтения
    }
    @Override
    public synchronized void close() {
        if (database != null)
            database.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) { // Создание таблиц
        db.execSQL("CREATE TABLE table_numer ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "date TEXT"
                + "); ");

        db.execSQL("CREATE TABLE table_project ("
                + "_id INTEGER, "
                + "frequencyLeft DOUBLE, "
                + "frequencyRight DOUBLE, "
                + "type TEXT, "
                + "phase INTEGER, "
                + "amplituda INTEGER"
                + "); ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables and builds them again, which discards all saved
        // projects.
        db.execSQL("DROP TABLE IF EXISTS table_numer");
        db.execSQL("DROP TABLE IF EXISTS table_project");
        onCreate(db);
    }
}
