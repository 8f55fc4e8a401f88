/*
 * Holds the note-table database, named "table_not.db" at version 1, and closes a separately opened
 * database along with the helper.
 */
package app.notetable;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 *     Класс-обёртка для базы данных.
 */
public class NoteDbHelper extends SQLiteOpenHelper {

    public SQLiteDatabase database;
    public final Context context;

    public final String dbPath;
    
    public NoteDbHelper(final Context context)
    {
        super(context, "table_not.db", null, 1);
        this.context = context;
        this.dbPath = this.context.getFilesDir().getPath() + "table_not.db";
    }


	/**
	 * No schema is created here, so the tables must already exist in the file that is opened.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
    {      
	}

	@Override
	public void onUpgrade(SQLiteDatabase datebase, int oldVersion, int newVersion)
    {
	}
	/**
	 * The database field is closed first, and only when it has been set, before the helper's own
	 * connection is closed.
	 */
	@Override
    public synchronized void close() {
		if(database != null)
			database.close();
        super.close();
    }
}
