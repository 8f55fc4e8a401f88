/*
 * Shows the stored projects in a list and drives playback, recording, volume, deletion and opening
 * of a selected project. onCreate reads the launch extras, records in the static
 * permissionsGranted whether every playback permission is held, builds the list from
 * projectLoader.projects, and routes every button to one TableClickListener. ensurePermissions
 * starts PermissionsActivity with request code 100, and onActivityResult turns its result code
 * back into permissionsGranted. The selection fields, -1 when nothing is chosen, are read by
 * openProject and DeleteProjectTask. PlaybackManager is initialised in onStart and stopped in
 * onPause, and the button enable states follow play, record and stop in that order.
 */
package com.ralrelix.createmusic.frequencygenerator.multiwavelight.activTableProect;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import b.b.c.g;
import b.b.c.j;

import app.audio.SoundRecorder;
import app.audio.ToneGenerator;
import app.audio.host.PlaybackControl;
import app.audio.host.PlaybackInfo;
import app.audio.table.ProjectEntry;
import app.audio.table.ProjectListLoader;
import app.audio.table.TableClickListener;
import app.audio.table.TableItemClickListener;
import app.permission.PermissionDialog;
import app.tone.synth.PlaybackManager;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.activPermissions.PermissionsActivity;

import java.util.ArrayList;

public class TableProectActivity extends j
        implements
        PlaybackControl,
        PermissionDialog.PermissionDialogListener,
        PlaybackInfo {

    public ProjectListAdapter projectAdapter;
    public ProjectListLoader projectLoader;
    public ListView projectList;
    public String stateProject;


    /**
     * This is kept so that openProject can write the chosen project into it and send it back.
     */
    public Intent launchIntent;

    /**
     * This set is checked both in onCreate and by ensurePermissions for PERMISSION_PLAYBACK.
     */
    public final String[] PLAYBACK_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS
    };

    /**
     * A value of -1 means no row is chosen. DeleteProjectTask resets both fields to -1 after
     * removing a row.
     */
    public int selectedIndex = -1;
    public int selectedProjectId = -1;
    public int projectId = 0;

    /***
     * Lifecycle hooks
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_table_project);

        launchIntent = getIntent();
        // A missing "id_project" gives 0. A missing "state_project" leaves stateProject null.
        projectId = launchIntent.getIntExtra("id_project", 0);
        stateProject = launchIntent.getStringExtra("state_project");


        // The loop stops at the first permission whose check returns PERMISSION_DENIED.
        boolean hasMissingPermission = false;
        for (String permission : PLAYBACK_PERMISSIONS) {
            if (b.f.c.a_2.a(this, permission) == PackageManager.PERMISSION_DENIED) {
                hasMissingPermission = true;
                break;
            }
        }
        permissionsGranted = !hasMissingPermission;

        ImageButton bExit = (ImageButton) findViewById(R.id.btnTable_exit);
        ImageButton bOpen = (ImageButton) findViewById(R.id.btnTable_open);
        ImageButton bDelete = (ImageButton) findViewById(R.id.btnTable_delete);
        ImageButton bPlay = (ImageButton) findViewById(R.id.btnTable_play);

        RelativeLayout slRemoveAds = (RelativeLayout) findViewById(R.id.llTable_NewVersion);
        RelativeLayout slUpGrage = (RelativeLayout) findViewById(R.id.llTable_RateApp);
        LinearLayout slShareApp = (LinearLayout) findViewById(R.id.llTable_ShareApp);

        bRecord = (ImageButton) findViewById(R.id.btnTable_record);
        bStopRecord = (ImageButton) findViewById(R.id.btnTable_StopRecord);


        bStop = (ImageButton) findViewById(R.id.btnTable_stop);
        infoView = findViewById(R.id.vTable_inforecord);

        projectLoader = new ProjectListLoader(this);
        soundFile = new SoundRecorder();

        projectAdapter = new ProjectListAdapter(TableProectActivity.this, projectLoader.projects);
        projectList = (ListView) findViewById(R.id.list_project);
        projectList.setAdapter(projectAdapter);
        projectList.setOnItemClickListener(new TableItemClickListener(this));
        // Delete is disabled only when the list is empty at creation. Nothing in this class
        // enables it again.
        if (projectLoader.getCount() == 0) {
            bDelete.setEnabled(false);
        }

        ToneGenerator.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volumeLevel = ToneGenerator.readVolume();
        SeekBar seekBar = (SeekBar) findViewById(R.id.seekbarVolume);
        // The bar covers 0 to 15. Both handlers raise any progress below 1 to 1, so dragging to 0
        // calls ToneGenerator.setVolume(1) while the bar still shows 0.
        seekBar.setMax(15);
        seekBar.setProgress(volumeLevel);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // When Progress value changed.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {

                volumeLevel = seekBar.getProgress();
                if (seekBar.getProgress() < 1)
                    volumeLevel = 1;
                ToneGenerator.setVolume(volumeLevel);
            }

            // Notification that the user has started a touch gesture.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Notification that the user has finished a touch gesture
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // This repeats the same clamp on release, so the final position is applied even if
                // no change event followed it.
                volumeLevel = seekBar.getProgress();
                if (seekBar.getProgress() < 1)
                    volumeLevel = 1;
                ToneGenerator.setVolume(volumeLevel);
            }
        });

        // A single listener instance serves all ten clickable views.
        TableClickListener btnClick = new TableClickListener(this);
        slRemoveAds.setOnClickListener(btnClick);
        slUpGrage.setOnClickListener(btnClick);
        slShareApp.setOnClickListener(btnClick);
        bExit.setOnClickListener(btnClick);
        bOpen.setOnClickListener(btnClick);
        bDelete.setOnClickListener(btnClick);
        bPlay.setOnClickListener(btnClick);
        bRecord.setOnClickListener(btnClick);
        bStopRecord.setOnClickListener(btnClick);
        bStop.setOnClickListener(btnClick);


        // Only play starts enabled. Stop and record are enabled by playProject.
        bPlay.setEnabled(true);
        bStop.setEnabled(false);
        bRecord.setEnabled(false);
        bStopRecord.setEnabled(false);
        // With the flag false, stopRecording shows no save dialog unless something sets the flag
        // first.
        saveDialogPending = false;
        showIdle();
    }

    /**
     * Permission helpers
     */
    public void ensurePermissions(int action) {
        final String[] permissions;
        // Only PERMISSION_PLAYBACK is handled. Any other action returns without changing
        // permissionsGranted.
        switch (action) {
            case PERMISSION_PLAYBACK:
                permissions = PLAYBACK_PERMISSIONS;
                break;
            default:
                return;
        }
        boolean hasMissingPermission = false;
        for (String permission : permissions) {
            if (b.f.c.a_2.a(this, permission) == PackageManager.PERMISSION_DENIED) {
                hasMissingPermission = true;
                break;
            }
        }
        // The flag is cleared before the permission screen starts and is only set again through
        // onActivityResult.
        if (hasMissingPermission) {
            permissionsGranted = false;
            Intent i = new Intent(this, PermissionsActivity.class);
            i.putExtra(PermissionsActivity.EXTRA_PERMISSIONS, permissions);
            // onActivityResult recognises the permission screen by this value, 100.
            int requestCode = 100;
            Bundle bundle = null;
            // the result comes back in onActivityResult()
            startActivityForResult(i, requestCode, bundle);
        }
        else{
            permissionsGranted = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // A result with code 100 and RESULT_FIRST_USER gives false. RESULT_CANCELED, from a grant
        // or from nothing missing, gives true, and so does any other request code.
        super.onActivityResult(requestCode, resultCode, data);

        // only a denial reported by the permission screen clears the flag
        permissionsGranted = requestCode != 100 || resultCode != RESULT_FIRST_USER;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Playback is set up again on every start, to match the stop in onPause.
        PlaybackManager.init(this);
        PlaybackManager.current.setSourceMode(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Recording and playback stop, and record and stop are disabled, but play stays enabled.
        // After returning, the user has to press play again.
        soundFile.stopRecording();
        bRecord.setEnabled(false);
        bStop.setEnabled(false);
        // The helper is closed here. DeleteProjectTask opens it again for its own work.
        projectLoader.dbHelper.close();
        PlaybackManager.stop();
    }
    /**
     * Action handling: playback
     */
    @Override
    public void showPlaying() {
        // The status methods colour infoView: blue while playing, red while preparing, green when idle.
        infoView.setBackgroundResource(R.color.colorBlue);
    }

    @Override
    public void showPreparing() {
        infoView.setBackgroundResource(R.color.colorRed);
    }

    @Override
    public void playProject() {
        // Starting playback enables stop and record. Stop-record stays off until recording begins.
        bStop.setEnabled(true);
        bRecord.setEnabled(true);
        bStopRecord.setEnabled(false);
        PlaybackManager.start();
    }

    // returns the selected project to the launching screen
    @Override
    public void openProject() {
        // selectedProjectId is written as it stands, so it is -1 if no row was chosen. The same
        // intent is set as the result and also restarted with REORDER_TO_FRONT before finishing.
        projectLoader.dbHelper.close();
        launchIntent.putExtra("id_project", selectedProjectId);
        launchIntent.putExtra("state_project", "exist_projects");
        setResult(RESULT_OK, launchIntent);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(launchIntent);
        finish();
    }

    @Override
    public void showIdle() {
        infoView.setBackgroundResource(R.color.colorGreen);
    }

    public final void showSaveDialog() {

        g.a_2 builder = new g.a_2(this);
        LayoutInflater inflater = getLayoutInflater();
        // The dialog layout is inflated against the dialog_saveSound view looked up in this
        // activity.
        View savedialog = inflater.inflate(R.layout.dialog_save_sound, (ViewGroup) findViewById(R.id.dialog_saveSound));

        builder.b(savedialog);
        Dialog dialog = builder.a();
        builder.a.f = true;

        TextView dialog_path = (TextView) savedialog.findViewById(R.id.dialog_pathdir);
        TextView dialog_namesound = (TextView) savedialog.findViewById(R.id.dialog_namesound);
        // The dialog shows the recorder's folder path and file name.
        dialog_path.setText(soundFile.folder.getPath());
        dialog_namesound.setText(soundFile.fileName);

        dialog.show();
        // The dialog is made cancelable only after it is shown.
        dialog.setCancelable(true);

    }

    /**
     * This recorder is stopped by both onPause and stopRecording.
     */
    public SoundRecorder soundFile;
    public View infoView;
    /**
     * When true at the time stopRecording runs, the save dialog is shown, and the flag is then
     * cleared either way.
     */
    public boolean saveDialogPending;
    public ImageButton bStop;
    public ImageButton bRecord;
    public ImageButton bStopRecord;

    public int volumeLevel;

    /**
     * Deletes the selected project from both tables, then, back on the UI thread, drops it from the
     * in-memory list the adapter shows.
     */
    @SuppressLint("StaticFieldLeak")
    public class DeleteProjectTask extends AsyncTask<Void, Void, Void> {
        /**
         * This holds the position captured in doInBackground, so onPostExecute removes that row
         * even though selectedIndex is reset there.
         */
        public int index;

        @Override
        public Void doInBackground(Void... voids) {
            // The selection is read once at the start, so both tables are deleted by the same id.
            int id = selectedProjectId;
            index = selectedIndex;
            projectLoader.dbHelper.open();
            // Rows in table_numer whose _id equals the selected id are deleted first.
            projectLoader.dbHelper.database.delete("table_numer", "_id = ?", new String[]{String.valueOf(id)});
            // Try-with-resources closes the cursor before the helper is closed. Column 0 of each
            // table_project row is compared with the id, and a matching row is deleted by _id.
            try (Cursor cursor = projectLoader.dbHelper.database.query("table_project", null, null, null, null, null, null)) {
                if (cursor.moveToFirst()) {
                    do {
                        // remove the project row with the selected id
                        if (id == cursor.getInt(0)) {
                            projectLoader.dbHelper.database.delete("table_project", "_id = ?", new String[]{String.valueOf(id)});
                        }
                    } while (cursor.moveToNext());
                }
            }
            projectLoader.dbHelper.close();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The adapter was built on this same list, so removing from it changes what the
            // adapter shows. The assignment below keeps the two pointing at one list.
            projectLoader.projects.remove(index);
            selectedIndex = -1;
            selectedProjectId = -1;
            projectAdapter.projects = projectLoader.projects;
            projectAdapter.notifyDataSetChanged();
            // After the reset, selectedIndex is -1, and both list calls are made with that value.
            projectList.setSelection(selectedIndex);
            projectList.setItemChecked(selectedIndex, true);
        }
    }

    public final void stopRecording() {
        // All three controls are disabled while the recorder stops and the optional dialog opens.
        // Only stop is enabled again afterwards.
        bStop.setEnabled(false);
        bRecord.setEnabled(false);
        bStopRecord.setEnabled(false);
        soundFile.stopRecording();

        if (saveDialogPending) {
            showSaveDialog();
        }
        saveDialogPending = false;

        // Only stop is re-enabled here. Record stays off until playProject runs again.
        bStop.setEnabled(true);
        showPlaying();
    }

    /**
     * Data adapter
     */
    public static class ProjectListAdapter extends BaseAdapter {
        public final LayoutInflater inflater;
        public ArrayList<ProjectEntry> projects;

        public ProjectListAdapter(Context context, ArrayList<ProjectEntry> projects) {
            inflater = LayoutInflater.from(context);
            this.projects = projects;
        }

        @Override
        public int getCount() {
            return projects.size();
        }

        @Override
        public Object getItem(int position) {
            // This returns the position itself, not the ProjectEntry.
            return position;
        }

        @Override
        public long getItemId(int position) {
            ProjectEntry entry = projects.get(position);
            // A null entry falls back to its position as the id.
            return entry != null ? entry.id : position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A recycled row is reused as it is, and only an absent one is inflated.
            if (v == null) {
                v = inflater.inflate(R.layout.content_table_project, parent, false);
            }
            // Each row shows a 1-based number, so position 0 is shown as "1", then "Project: ID-"
            // and the id, and the project's name in the date field.
            ProjectEntry project = projects.get(position);
            ((TextView) v.findViewById(R.id.numer_project)).setText(Long.toString(position + 1));
            ((TextView) v.findViewById(R.id.id_project)).setText("Project: ID-" + project.id);
            ((TextView) v.findViewById(R.id.date_project)).setText(project.name);

            return v;
        }
    }

    /**
     * The only action code that ensurePermissions handles.
     */
    public static final int PERMISSION_PLAYBACK = 1;
    /**
     * This static flag is shared by all instances. It is written in onCreate, ensurePermissions
     * and onActivityResult.
     */
    public static boolean permissionsGranted = false;

}
