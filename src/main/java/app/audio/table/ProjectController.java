/*
 * Runs project database work on a background thread. start records an action name, a list position
 * and a project id, then launches a ProjectTask; its doInBackground reads or writes the tables,
 * and its onPostExecute reports back on the main thread. "openProject" loads stored tones into
 * ToneStore, "playProject" loads them into FrequencyList instead, and "insertThisProject" writes
 * the ToneStore tones to the database. A project is a table_numer row, and each of its tones is a
 * table_project row whose _id column holds the project's id. The database is opened only in the
 * constructor and each task run closes it, so call start once per controller.
 */
package app.audio.table;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.Toast;

import app.audio.Tone;
import app.audio.ToneStore;
import app.audio.host.PlaybackControl;
import app.audio.host.PositionSetter;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class ProjectController {
    /**
     * Null unless the context implements PlaybackControl, which the play and open actions call in
     * onPostExecute.
     */
    public final PlaybackControl listener;
    /**
     * Null unless the context implements PositionSetter, which the save action calls after saving.
     */
    public final PositionSetter callback;
    public final ProjectDatabase dbHelper;
    public final Context context;
    /**
     * Expected to be "openProject", "playProject" or "insertThisProject"; any other value makes
     * both switches do nothing, and onPostExecute only closes the database.
     */
    public String action;
    /**
     * Row index into the table_numer query result, not a project id; only the open and play
     * actions use it.
     */
    public int position;
    /**
     * 0 marks a project with no table_numer row yet; the open and save actions may overwrite it,
     * and onPostExecute passes the final value on.
     */
    public int projectId;

    /**
     * The inner task reads the controller's fields directly, so start sets them before execute.
     */
    @SuppressLint("StaticFieldLeak")
    public class ProjectTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            // A null action throws NullPointerException here, because a switch on a String calls
            // hashCode on it.
            switch (action){
                case "openProject":{
                    // Cleared first so that the loaded project replaces the tones in ToneStore
                    // rather than adding to them.
                    ToneStore.tones.clear();

                    Cursor cursor = dbHelper.database.query("table_numer", null, null, null, null, null, null);
                    try {
                        // If position is past the last row, projectId keeps the value that was
                        // passed to start.
                        if (cursor.moveToPosition(position)) projectId = cursor.getInt(0);
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    // Every table_project row is scanned and filtered in Java by column 0 (_id).
                    // Columns 1 to 5 follow the order in which onCreate declares them:
                    // frequencyLeft, frequencyRight, type, phase, amplituda.
                    Cursor cursor2 = dbHelper.database.query("table_project", null, null, null, null, null, null);
                    try {
                        // ставим позицию курсора на первую строку выборки
                        // если в выборке нет строк, вернется false
                        if (cursor2.moveToFirst()) {
                            do {
                                // получаем значения по номерам столбцов
                                if (projectId == cursor2.getInt(0)){
                                    double frequencyLeft = cursor2.getDouble(1);
                                    double frequencyRight = cursor2.getDouble(2);
                                    String type = cursor2.getString(3);
                                    int phase = cursor2.getInt(4);
                                    int amplituda = cursor2.getInt(5);

                                    Tone tone = ToneStore.addTone();
                                    tone.setFrequencies(frequencyLeft, frequencyRight);
                                    tone.type = type;
                                    tone.phase = phase;
                                    tone.amplitude = amplituda;
                                }
                            } while (cursor2.moveToNext());
                        }
                    } finally {
                        // закрываем курсор
                        if (cursor2 != null) {
                            cursor2.close();
                        }
                    }
                    // Closes the helper while still on the background thread, and onPostExecute
                    // closes it again.
                    dbHelper.close();
                    break;
                }
                case "playProject":{
                    FrequencyList.frequencies.clear();

                    // Stays 0 when position has no row; only rows whose _id is 0 are then loaded.
                    int playId = 0;
                    Cursor cursor = dbHelper.database.query("table_numer", null, null, null, null, null, null);
                    try {
                        playId = cursor.moveToPosition(position) ? cursor.getInt(0) : 0;
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    Cursor cursor2 = dbHelper.database.query("table_project", null, null, null, null, null, null);
                    try {
                        if (cursor2.moveToFirst()) {
                            do {
                                if (playId == cursor2.getInt(0)){
                                    double frequencyLeft = cursor2.getDouble(1);
                                    double frequencyRight = cursor2.getDouble(2);
                                    String type = cursor2.getString(3);
                                    int phase = cursor2.getInt(4);
                                    int amplituda = cursor2.getInt(5);

                                    // Unlike openProject, the tones go into FrequencyList and
                                    // ToneStore is left alone, so playing a stored project does
                                    // not change the current tones.
                                    Tone tone = new Tone();
                                    FrequencyList.frequencies.add(tone);
                                    tone.setFrequencies(frequencyLeft, frequencyRight);
                                    tone.type = type;
                                    tone.phase = phase;
                                    tone.amplitude = amplituda;
                                }
                            } while (cursor2.moveToNext());
                        }
                    } finally {
                        // закрываем курсор
                        if (cursor2 != null) {
                            cursor2.close();
                        }
                    }
                    dbHelper.close();
                    break;
                }
                case "insertThisProject":{
                    // The save time, formatted in the default locale's short date and time style,
                    // is the only value written to table_numer.
                    Date currentDate = Calendar.getInstance().getTime();
                    DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
                    String date = dateFormat.format(currentDate);
                    ContentValues cv = new ContentValues();
                    cv.put("date", date);

                    // A projectId of 0 means a new project: insert a table_numer row, then read
                    // back its id.
                    if (projectId == 0) {
                        dbHelper.database.insert("table_numer", null, cv);

                        Cursor cursor = dbHelper.database.query("table_numer", null, null, null, null, null, null);
                        // projectId is taken from the last row the query returns, and it stays 0
                        // if the table is empty.
                        if (cursor.moveToLast()) projectId = cursor.getInt(0);
                        cursor.close();

                        // Writes every ToneStore tone under the new projectId, and this also
                        // closes the helper.
                        saveFrequencies();
                    } else {
                        // An existing project keeps its id; only its date is refreshed, and then
                        // its tone rows are replaced.
                        dbHelper.database.update("table_numer", cv, "_id = ?", new String[]{String.valueOf(projectId)});

                        //Delete All from this project
                        Cursor cursor = dbHelper.database.query("table_project", null, null, null, null, null, null);
                        try {
                            if (cursor.moveToFirst()) {
                                do {
                                    if (projectId == cursor.getInt(0)) {
                                        // The first match deletes every row that has this _id, so
                                        // any later match in the same cursor deletes nothing more.
                                        dbHelper.database.delete("table_project", "_id = ?", new String[]{String.valueOf(projectId)});
                                    }
                                } while (cursor.moveToNext());
                            }
                        } finally {
                            // закрываем курсор
                            if (cursor != null) {
                                cursor.close();
                            }
                        }

                        // Inserts the current ToneStore tones again under the same id, after the
                        // old rows are gone.
                        saveFrequencies();
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after doInBackground. The close here also covers an action
            // that no background branch handled.
            dbHelper.close();

            switch (action) {
                case "playProject":
                    listener.playProject();
                    break;
                case "openProject":
                    listener.openProject();
                    break;
                case "insertThisProject":
                    Toast.makeText(context, "The project has been saved", Toast.LENGTH_SHORT).show();
                    // Passes on the saved id; for a new project this is the id read back after the
                    // insert.
                    callback.openProjectList(projectId);
                    break;
            }
        }
    }

    /**
     * Opens the database at once, so the controller holds a writable handle from construction
     * until a task run closes it.
     */
    public ProjectController(Context context) {
        this.context = context;
        this.listener = context instanceof PlaybackControl ? (PlaybackControl) context : null;
        this.callback = context instanceof PositionSetter ? (PositionSetter) context : null;
        dbHelper = new ProjectDatabase(context);
        dbHelper.open();
    }

    /**
     * Pass id 0 for a project that has not been saved yet. For "playProject", the id is ignored
     * and position selects the table_numer row; for "openProject", the id is used only when
     * position matches no row.
     */
    public void start(String action, int position, int id) {
        this.action = action;
        this.position = position;
        projectId = id;
        // A new task is built on each call, because an AsyncTask instance can be executed only
        // once.
        new ProjectTask().execute();
    }

    /**
     * Reuses one ContentValues object and puts every key again on each pass, so no value from the
     * previous tone is left behind. Nothing is inserted when ToneStore is empty, but the helper is
     * closed in either case.
     */
    public final void saveFrequencies() {
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < ToneStore.getCount(); i++) {
            double frequencyLeft = ToneStore.getFrequencyLeft(i);
            double frequencyRight = ToneStore.getFrequencyRight(i);
            String text = ToneStore.getType(i);
            int phase = ToneStore.getPhase(i);
            int amplitude = ToneStore.getAmplitude(i);

            // The project id goes into _id, which table_project does not make unique, so one
            // project can own many rows.
            contentValues.put("_id", projectId);
            contentValues.put("frequencyLeft", frequencyLeft);
            contentValues.put("frequencyRight", frequencyRight);
            contentValues.put("type", text);
            contentValues.put("phase", phase);
            contentValues.put("amplituda", amplitude);

            dbHelper.database.insert("table_project", null, contentValues);
        }
        dbHelper.close();
    }
}
