/*
 * Handles the buttons of the project table screen by switching on the clicked view's id and acting
 * on fields of the activity it was built with. The row picked through TableItemClickListener
 * (selectedIndex, selectedProjectId) drives delete, open and play. saveDialogPending marks a
 * recording as running: the record button sets it, and play or a failed start clears it. Exit
 * reports back through launchIntent whether the current project changed state. The two store links
 * try a store app first and fall back to a web page.
 */
package app.audio.table;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.audio.SoundRecorder;
import app.permission.PermissionDialog;
import app.tone.synth.PlaybackManager;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.activTableProect.TableProectActivity;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Определяем клики для активити TableProectActivity
 */
public final class TableClickListener implements View.OnClickListener
{
    /**
     * The screen whose fields every handler reads and writes; it is set once in the constructor.
     */
    public final TableProectActivity activity;

    @Override
    public final void onClick(View v)
    {
        TableProectActivity activity = this.activity;
        boolean started;
        Intent intent;

        // Each case ends in return, so one click runs at most one action; ids not listed do
        // nothing.
        switch(v.getId())
        {
            case R.id.btnTable_StopRecord:
                // Stopping happens only while a recording is marked as running; otherwise the
                // click is ignored.
                if(activity.saveDialogPending) {
                    activity.stopRecording();
                }

                return;

            case R.id.btnTable_delete:
                // Acts only when a row has been picked and the loader still has rows. Recording
                // and playback are stopped first, so nothing keeps using the project while it is
                // removed.
                if(activity.selectedIndex >= 0 && activity.projectLoader.getCount() > 0) {
                    activity.stopRecording();
                    PlaybackManager.stop();
                    // Deleting the open project resets projectId to 0. The exit button later
                    // reports that as new_projects when the screen came in with exist_projects.
                    if(activity.selectedProjectId == activity.projectId) {
                        activity.projectId = 0;
                    }

                    // DeleteProjectTask is an inner class, so it is created on the activity
                    // instance.
                    activity.new DeleteProjectTask().execute();
                }

                return;

            case R.id.btnTable_exit:
                // Two state changes are returned with RESULT_OK. A project that got an id (say 12)
                // while the screen was in new_projects goes back as exist_projects with id 12. A
                // project deleted while in exist_projects goes back as new_projects with id 0. Any
                // other case returns RESULT_CANCELED with the extras left as they were.
                if(activity.projectId > 0 && activity.stateProject.equals("new_projects")) {
                    activity.launchIntent.putExtra("id_project", activity.projectId);
                    activity.launchIntent.putExtra("state_project", "exist_projects");
                    activity.setResult(Activity.RESULT_OK, activity.launchIntent);
                } else if(activity.projectId == 0 && activity.stateProject.equals("exist_projects")) {
                    activity.launchIntent.putExtra("id_project", 0);
                    activity.launchIntent.putExtra("state_project", "new_projects");
                    activity.setResult(Activity.RESULT_OK, activity.launchIntent);
                } else {
                    activity.setResult(Activity.RESULT_CANCELED, activity.launchIntent);
                }

                // A running instance of the target activity is brought forward instead of being
                // created again.
                activity.launchIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // The same intent is both the result and the screen that is launched, so the
                // target gets the extras even when it was not waiting for a result.
                activity.startActivity(activity.launchIntent);
                activity.finish();
                return;

            case R.id.btnTable_open:
                if(activity.selectedIndex >= 0 && activity.projectLoader.getCount() > 0) {
                    // ProjectController does the loading under the command openProject, given the
                    // row position and its row id.
                    new ProjectController(activity).start("openProject", activity.selectedIndex, activity.selectedProjectId);
                }

                return;
            case R.id.btnTable_play:
                // Without a picked row, or with an empty list, the click is ignored.
                if(activity.selectedIndex < 0 || activity.projectLoader.getCount() <= 0)
                    return;
                PlaybackManager.stop();
                // A running recording is ended and the save dialog shown before playback starts.
                // The flag is cleared first, so the stop-record button no longer acts on it.
                if(activity.saveDialogPending) {
                    activity.saveDialogPending = false;
                    activity.soundFile.stopRecording();
                    activity.showSaveDialog();
                }
                new ProjectController(activity).start("playProject", activity.selectedIndex, activity.selectedProjectId);
                return;

            case R.id.btnTable_record:
                // On a device without a microphone the record button is disabled and a short error
                // toast is shown.
                if(!activity.getPackageManager().hasSystemFeature("android.hardware.microphone")) {
                    activity.bRecord.setEnabled(false);
                    Toast.makeText(activity, "microphone error", Toast.LENGTH_SHORT).show();
                    return;
                }

                // без разрешений показываем диалог, результат получит активити
                if(!TableProectActivity.permissionsGranted) {
                    // The listener is assigned after the constructor has already shown the dialog.
                    // This still works because the button handlers read listener only when a
                    // button is pressed.
                    new PermissionDialog(activity).listener = activity;
                    return;
                }

                // A second tap during a recording does nothing. The button is disabled and the
                // flag set before the recorder starts.
                if(!activity.saveDialogPending) {
                    activity.bRecord.setEnabled(false);
                    activity.saveDialogPending = true;
                    SoundRecorder soundRecorder = activity.soundFile;
                    int id = activity.selectedProjectId;

                    Date now = Calendar.getInstance().getTime();
                    // The SHORT style makes the file name depend on the device locale; '/' (as in
                    // 12/16/26) becomes '-', or it would name folders that don't exist.
                    String time = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(now).replace('/', '-');
                    // With selectedProjectId 7 the name is id-7( followed by the formatted time
                    // and ).mp3. outputPath joins that name to the recorder's folder with a slash.
                    soundRecorder.fileName = "id-" + id + "(" + time + ").mp3";
                    soundRecorder.outputPath = soundRecorder.folder + "/" + soundRecorder.fileName;

                    try {
                        // MediaRecorder needs this order: source, format, encoder, file, prepare,
                        // start. On a failure the recorder is freed and the screen stays out of the
                        // recording state.
                        soundRecorder.recorder = new MediaRecorder();
                        soundRecorder.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        soundRecorder.recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                        soundRecorder.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                        soundRecorder.recorder.setOutputFile(soundRecorder.outputPath);
                        soundRecorder.recorder.prepare();
                        soundRecorder.recorder.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        soundRecorder.stopRecording();
                        activity.saveDialogPending = false;
                        activity.bRecord.setEnabled(true);
                        Toast.makeText(activity, "record error", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The info view turns yellow, and both stop buttons become usable, only after
                    // start succeeds.
                    activity.infoView.setBackgroundResource(R.color.colorYellow);
                    activity.bStop.setEnabled(true);
                    activity.bStopRecord.setEnabled(true);
                }
                return;

            case R.id.btnTable_stop:
                activity.stopRecording();
                PlaybackManager.stop();
                return;

            case R.id.llTable_NewVersion:
                intent = new Intent();
                // The market scheme is tried first. If no app handles it,
                // ActivityNotFoundException clears started, and the same intent is tried again
                // with a web address.
                Uri newVersionUri = Uri.parse("market://details?id=com.example.stereotone");
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(newVersionUri);
                started = true;
                try {
                    activity.startActivity(intent);
                }
                catch (ActivityNotFoundException e) {
                    started = false;
                }

                if(!started) {
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.stereotone"));
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // нечем открыть ссылку
                    }
                }

                return;

            case R.id.llTable_RateApp:
                intent = new Intent();
                // This makes the same two attempts as the new-version link, aimed at a different
                // store listing.
                Uri rateUri = Uri.parse("market://details?id=com.example.tonegenerator");
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(rateUri);
                started = true;
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    started = false;
                }

                if(!started) {
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.tonegenerator"));
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // нечем открыть ссылку
                    }
                }

                return;

            case R.id.llTable_ShareApp:
                intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "sound generator");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.tonegenerator");

                try {
                    // The chooser lets the user pick an app to share with. A missing handler ends
                    // the click; on success the code falls through to the empty default.
                    activity.startActivity(Intent.createChooser(intent, "Share this app with your friends"));
                } catch (ActivityNotFoundException e) {
                    return;
                }

            default:
        }
    }

    public TableClickListener(TableProectActivity activity) {
        this.activity = activity;
    }
}
