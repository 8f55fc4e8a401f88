/*
 * Main screen of a multi-tone generator: it lists the tones in ToneStore.tones, lets the user pick
 * one, and edits its left or right frequency, phase or amplitude with a centred seek bar. Each
 * committed change is pushed to PlaybackManager.current. The selection state lives in
 * selectedIndex and parametrMode; adjustParametr, the seek bar listeners, onValueSelected and the
 * reset methods all read and clear it. onStop saves the tone list to the "settings" preferences
 * and onCreate rebuilds it. onStart forces stereo output with engine type 2 and rebuilds
 * SelectionStore with one entry per tone. onCreate also copies a bundled notes database into
 * NoteStore.notes on first run and starts ads, while project open, insert and save go through
 * TableProectActivity and ProjectController.
 */
package com.ralrelix.createmusic.frequencygenerator.multiwavelight;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.audio.FrequencyItemClickListener;
import app.audio.InterstitialAdManager;
import app.audio.MainClickListener;
import app.audio.MainEventListener;
import app.audio.SelectionStore;
import app.audio.Settings;
import app.audio.Tone;
import app.audio.ToneGenerator;
import app.audio.ToneStore;
import app.audio.ToggleClickListener;
import app.audio.host.PlaybackInfo;
import app.audio.host.PositionSetter;
import app.notetable.Note;
import app.notetable.NoteDbHelper;
import app.notetable.NoteStore;
import app.notetable.NoteTableDialog;
import app.tone.synth.PlaybackManager;
import app.audio.table.ProjectController;
import app.dialogs.AboutAppDialog;
import app.dialogs.ExitProjectDialog;
import app.dialogs.SetChannelDialog;
import app.dialogs.SetModeDialog;
import app.dialogs.SetValueDialog;

import b.b.c.j;
import b.r.k;

import c.b.b.a.e.a.aq;
import c.b.b.a.e.a.eo;
import c.b.b.a.e.a.g10;
import c.b.b.a.e.a.kr;
import c.b.b.a.e.a.l10;
import c.b.b.a.e.a.ln;
import c.b.b.a.e.a.wp;
import c.b.b.a.e.a.xa0;
import c.b.b.a.e.a.xp;
import c.b.b.a.e.a.yp;
import c.b.b.a.e.a.zp;

import com.google.android.gms.ads.AdView;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.activTableProect.TableProectActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Acts as the host for the mode, channel, exit, value and note dialogs and for playback status
 * callbacks, so those components call back into the methods and public fields below.
 */
public class MainActivity extends j implements PlaybackInfo, PositionSetter, SetModeDialog.ModeDialogHost, SetChannelDialog.ChannelDialogHost, ExitProjectDialog.ExitProjectListener, SetValueDialog.ValueListener, NoteTableDialog.NoteListener {

    /**
     * Default for the "Launch" extra and for the returned id_project, and the project id passed
     * when inserting rather than saving.
     */
    public static final int ZERO_INDEX = 0;
    /**
     * Index into ToneStore.tones of the tone being edited; -1 means none, and every reset path
     * sets it back to -1.
     */
    public int selectedIndex = -1;
    /**
     * Which value the seek bar edits: 1 left frequency, 2 right frequency, 3 phase, 4 amplitude,
     * -1 none chosen; once a tone is selected, adjustParametr keeps it within 1..4.
     */
    public int parametrMode;
    /**
     * Value views of the selected row; the highlight code checks only tvFrequencyLeft for null
     * before touching all four, so they must be set together.
     */
    public TextView tvFrequencyLeft;
    public TextView tvFrequencyRight;
    public TextView tvPhaseValue;
    public ListView toneListView;
    public int phaseValue;
    public int amplitudeValue;
    /**
     * Project state string sent to TableProectActivity and saved in preferences; clearProject and
     * a first load with nothing saved set it to "new_projects".
     */
    public String stateProject;
    /**
     * Read from the "Launch" intent extra; resetSelection constructs the About dialog when it is 7
     * or more and then zeroes it, so this happens at most once per launch.
     */
    public int launchMode;
    public ToneListAdapter toneAdapter;
    /**
     * Slider with range 0..15 set in onCreate; volume holds the level last sent to ToneGenerator,
     * never below 1.
     */
    public SeekBar volumeSeekBar ;
    public int volume;
    public View infoView;
    public SeekBar sbParametr;
    public TextView tvParametr;
    /**
     * Neutral position of sbParametr (50 of 0..100). In frequency modes the offset from it is
     * added to currentFrequency, so the bar is put back here after each commit.
     */
    public int seekbarCenter;
    /**
     * Working value of the frequency being edited; adjustParametr loads it from the selected tone,
     * and it is clamped to 1..22000 when committed.
     */
    public double currentFrequency;
    public TextView tvAmplitudeValue;
    /**
     * Zero stands for no saved project; onActivityResult clears the tone list when the project
     * picker returns 0.
     */
    public int projectId = 0;
    public AdView adView;
    public SharedPreferences settings;
    public SetChannelDialog channelDialog;
    public SetModeDialog modeDialog;

    /**
     * Sends the selected tone's amplitude to the active engine; selectedIndex must be 0 or more,
     * which the seek bar handler checks before calling.
     */
    public void applyAmplitude() {
        PlaybackManager.current.updateTrackAmplitude(selectedIndex, amplitudeValue);
    }

    /**
     * Passes parametrMode along with the value so the engine gets the mode (1 or 2) together with
     * the new frequency.
     */
    public void applyFrequency() {
        PlaybackManager.current.updateTrackPitch(selectedIndex, parametrMode, currentFrequency);
    }

    public void applyPhase() {
        PlaybackManager.current.updateTrackPhase(selectedIndex);
    }

    /**
     * Ends editing: drops the selection and mode, redraws the list and status text, and removes
     * the white highlight.
     */
    public void resetSelection() {
        if (channelDialog != null) channelDialog.r0(false, false);
        selectedIndex = -1;
        parametrMode = -1;
        refreshToneList();
        clearHighlight();
        tvParametr.setText(getStatusText());
        // Example: started with Launch = 7, the first reset constructs an AboutAppDialog and sets
        // launchMode to 0, so later resets skip it.
        if (launchMode >= 7) {
            new AboutAppDialog(this);
            launchMode = 0;
        }
    }

    /**
     * Like resetSelection but closes modeDialog, and leaves the status text and About dialog
     * alone.
     */
    public void resetSelectionQuiet() {
        if (modeDialog != null) modeDialog.r0(false, false);
        selectedIndex = -1;
        parametrMode = -1;
        refreshToneList();
        clearHighlight();
    }

    /**
     * Starts a fresh project: stops playback, empties ToneStore.tones and marks the state
     * "new_projects". Because projectId is reset first, the status text already shows id 0.
     */
    public final void clearProject() {
        PlaybackManager.stop();
        projectId = 0;
        tvParametr.setText(getStatusText());
        stateProject = "new_projects";
        ToneStore.tones.clear();
        selectedIndex = -1;
        refreshToneList();
        clearHighlight();
    }

    /**
     * Switches the engine only when the type differs, rebuilding PlaybackManager at volume 0, then
     * fits streamType to the new engine; the status text is refreshed even when nothing changed.
     */
    public void setPlaybackMode(int mode) {
        if (PlaybackManager.engineType != mode) {
            PlaybackManager.engineType = mode;
            PlaybackManager.init(this);
            PlaybackManager.current.setVolume(0);
            // Engine 0 turns stereo (3) into left (1) and keeps a single channel as it is; engine
            // 2 always forces stereo.
            if (PlaybackManager.engineType == 0) {
                if (Settings.streamType == 3) {
                    Settings.streamType = 1;
                }
            } else if (PlaybackManager.engineType == 2) {
                Settings.streamType = 3;
            } else if (PlaybackManager.engineType != 1 || Settings.streamType == 3) {
                Settings.streamType = 1;
            }
        }
        tvParametr.setText(getStatusText());
    }

    /**
     * Maps a dialog choice to an engine type. Choice 0 selects engine 0; 1 and 2 both select
     * engine 2 for stereo and engine 1 for a single channel. Other values keep the current engine.
     * Example: playbackType 1 with streamType 3 gives engine 2.
     */
    public void setChannelMode(int playbackType, int streamType) {
        Settings.streamType = streamType;
        switch (playbackType) {
            case 0:
                PlaybackManager.engineType = playbackType;
                break;
            case 1:
            case 2:
                if (streamType == 3) {
                    PlaybackManager.engineType = 2;
                } else {
                    PlaybackManager.engineType = 1;
                }
                break;
        }
        // When getState reports 2, the engine is stopped, rebuilt and restarted through
        // updatePlaybackState so the new channel setup takes effect at once; otherwise it is only
        // rebuilt.
        int state = PlaybackManager.getState();
        if (state == 2) {
            PlaybackManager.stop();
            PlaybackManager.init(this);
            updatePlaybackState();
        } else {
            PlaybackManager.init(this);
        }
    }

    /**
     * Steps parametrMode by parameter_Value and loads the chosen value of the selected tone into
     * its view and the seek bar. Example: mode -1, a sine tone, streamType 3 and step +1 first
     * become 1, then 2, so the right frequency is loaded.
     */
    public final void adjustParametr(int parameter_Value) {
        int tone_index = selectedIndex;
        if (tone_index >= 0) {
            String type =  ToneStore.getType(tone_index);
            // With no mode chosen yet, a start mode is picked before the step is added: 4 for the
            // three noise types, 2 when only the right channel plays, otherwise 1.
            if (parametrMode < 1) {
                if (type.equals("noise") || type.equals("noise2") || type.equals("noise3")) {
                    parametrMode = 4;
                } else {
                    if (Settings.streamType == 2) {
                        parametrMode = 2;
                    } else {
                        parametrMode = 1;
                    }
                }
            }
            parametrMode = parametrMode + parameter_Value;
            // Wraps within 1..4: mode 4 plus 1 gives 5, which becomes 1, and mode 1 minus 1 gives
            // 0, which becomes 4.
            if (parametrMode < 1) parametrMode = 4;
            if (parametrMode > 4) parametrMode = 1;
            // Noise tones show no frequency or phase, so their mode is forced to 4 whatever the
            // step gave.
            if (type.equals("noise") || type.equals("noise2") || type.equals("noise3")) {
                tvFrequencyLeft.setText("-----");
                tvFrequencyRight.setText("-----");
                tvPhaseValue.setText("-----");
                parametrMode = 4;
            }
            switch (parametrMode) {
                case 1:
                    // In right-only output the left frequency is neither loaded nor shown, so
                    // currentFrequency keeps its previous value.
                    if (Settings.streamType == 2) {
                        tvFrequencyLeft.setText("-----");
                    } else {
                        currentFrequency = ToneStore.getFrequencyLeft(tone_index);
                        // The bar is centred because frequency edits are relative: its offset from
                        // seekbarCenter is added to currentFrequency.
                        sbParametr.setProgress(seekbarCenter);
                        tvFrequencyLeft.setText(k.v(currentFrequency));
                    }
                    break;
                case 2:
                    if (Settings.streamType == 1) {
                        tvFrequencyRight.setText("-----");
                    } else {
                        currentFrequency = ToneStore.getFrequencyRight(tone_index);
                        sbParametr.setProgress(seekbarCenter);
                        tvFrequencyRight.setText( k.v(currentFrequency));
                    }
                    break;
                case 3:
                    // Phase and amplitude edits are absolute: the bar position is the value
                    // itself.
                    phaseValue = ToneStore.getPhase(tone_index);
                    sbParametr.setProgress(phaseValue);

                    break;
                case 4:
                    amplitudeValue = ToneStore.getAmplitude(tone_index);
                    sbParametr.setProgress(amplitudeValue);
                    break;
            }
        }
        // Marks the view of the edited value with a white background and clears the other three;
        // this is skipped while the list is empty or the value views are not set.
        if (ToneStore.getCount() > 0) {
            if (tvFrequencyLeft != null) {
                switch (parametrMode) {
                    case 1:
                        tvFrequencyLeft.setBackgroundColor(Color.WHITE);
                        tvFrequencyRight.setBackgroundColor(Color.TRANSPARENT);
                        tvPhaseValue.setBackgroundColor(Color.TRANSPARENT);
                        tvAmplitudeValue.setBackgroundColor(Color.TRANSPARENT);
                        break;
                    case 2:
                        tvFrequencyLeft.setBackgroundColor(Color.TRANSPARENT);
                        tvFrequencyRight.setBackgroundColor(Color.WHITE);
                        tvPhaseValue.setBackgroundColor(Color.TRANSPARENT);
                        tvAmplitudeValue.setBackgroundColor(Color.TRANSPARENT);
                        break;
                    case 3:
                        tvFrequencyLeft.setBackgroundColor(Color.TRANSPARENT);
                        tvFrequencyRight.setBackgroundColor(Color.TRANSPARENT);
                        tvPhaseValue.setBackgroundColor(Color.WHITE);
                        tvAmplitudeValue.setBackgroundColor(Color.TRANSPARENT);
                        break;
                    case 4:
                        tvFrequencyLeft.setBackgroundColor(Color.TRANSPARENT);
                        tvFrequencyRight.setBackgroundColor(Color.TRANSPARENT);
                        tvPhaseValue.setBackgroundColor(Color.TRANSPARENT);
                        tvAmplitudeValue.setBackgroundColor(Color.WHITE);
                        break;
                }
            }
        }
    }

    /**
     * Builds the two-line status text. Engine 0 is labelled HARD - MONO and every other engine
     * GENTLE - STEREO; then come the channel (3 stereo, 2 right, anything else left) and the
     * project id. Example: engine 2, stream 3, id 5 gives the GENTLE line, then "stereo # id
     * project : 5".
     */
    public  CharSequence getStatusText() {
        String state = PlaybackManager.engineType == 0
                ? "sound playback mode: HARD - MONO"
                : "sound playback mode: GENTLE - STEREO";
        String mode = Settings.streamType == 3 ? "stereo"
                : Settings.streamType == 2 ? "right channel"
                : "left channel";
        return state + "\n" + mode + " # " + "id project : " + projectId;
    }

    /**
     * Starts TableProectActivity with the current id and state under request code 1; the result is
     * handled in onActivityResult.
     */
    @Override
    public void openProjectList(int idProject) {
        InterstitialAdManager.loadAd(this);
        Intent intent =new Intent(this, TableProectActivity.class);
        intent.putExtra("id_project", idProject);
        intent.putExtra("state_project", stateProject);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, so the title is removed first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // The extra defaults to 0, so a normal start never reaches the About dialog branch in
        // resetSelection.
        launchMode= getIntent().getIntExtra("Launch", ZERO_INDEX);
        ImageButton btnClear = (ImageButton) findViewById(R.id.btnMain_clear);
        ImageButton btnStop = (ImageButton) findViewById(R.id.btnMain_stop);
        ImageButton btnRandom = (ImageButton) findViewById(R.id.btnMain_random);
        ImageButton btnPlay = (ImageButton) findViewById(R.id.btnMain_play);
        ImageButton btnGraphic = (ImageButton) findViewById(R.id.btnMain_Graphic);
        ImageButton btnDemoGraphic = (ImageButton) findViewById(R.id.btnMain_DemoGraphic);
        ImageButton btnSetModePlay = (ImageButton) findViewById(R.id.btnMain_SetModePlay);
        ImageButton btnSetChannel = (ImageButton) findViewById(R.id.btnMain_SetChannel);
        ImageButton btnAbout = (ImageButton) findViewById(R.id.btnMain_about);
        ImageButton btnRemoveTone = (ImageButton) findViewById(R.id.btnMain_RemoveTone);
        ImageButton btnProject = (ImageButton) findViewById(R.id.btnMain_project);
        ImageButton btnAddTone = (ImageButton) findViewById(R.id.btnMain_addtone);
        ImageButton btnPlusTone = (ImageButton) findViewById(R.id.btnMain_PlusTone);
        ImageButton btnEditTone = (ImageButton) findViewById(R.id.btnMain_Edittone);
        ImageButton btnNote = (ImageButton) findViewById(R.id.btnMain_Note);
        tvParametr = (TextView) findViewById(R.id.tvMain_Parametr);
        Button btnPlus = (Button) findViewById(R.id.btnMain_plus);
        Button btnMinus = (Button) findViewById(R.id.btnMain_minus);
        Button btnSetParametrR = (Button) findViewById(R.id.btnMain_setParametrR);
        Button btnSetParametrL = (Button) findViewById(R.id.btnMain_setParametrL);
        parametrMode = -1;
        seekbarCenter = 50;

        infoView = findViewById(R.id.vMain_info);

        // Playback starts as stereo with engine type 2 at volume 0; onStart repeats this on every
        // start.
        Settings.streamType = 3;
        PlaybackManager.engineType = 2;
        PlaybackManager.init(MainActivity.this);
        PlaybackManager.current.setVolume(0);
        // The adapter holds the same list object as ToneStore.tones, so tones loaded below show up
        // after notifyDataSetChanged without a new adapter.
        toneAdapter = new ToneListAdapter(this, ToneStore.tones);
        toneListView = (ListView) findViewById(R.id.lvMain_listsound);
        toneListView.setAdapter(toneAdapter);
        toneListView.setOnItemClickListener(new FrequencyItemClickListener(this));
        toneListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // A finger-driven scroll ends editing: the highlight is cleared and the selection
                // reset to -1; other scroll states leave the selection as it is.
                if(i == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    clearHighlight();
                    selectedIndex = -1;
                    refreshToneList();
                }
            }
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });

        ToneGenerator.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        volume = ToneGenerator.readVolume();
        volumeSeekBar = (SeekBar) findViewById(R.id.seekbarVolume);
        // The slider runs 0..15; any position under 1 is sent as 1, so moving it to the left end
        // does not send 0.
        volumeSeekBar.setMax(15);
        volumeSeekBar.setProgress(volume);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                volume = seekBar.getProgress();
                if(seekBar.getProgress() < 1){
                    volume = 1;
                }
                ToneGenerator.setVolume(volume);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Release applies the same clamp, so the final value matches the last change.
                volume = seekBar.getProgress();
                if(seekBar.getProgress() < 1){
                    volume = 1;
                }
                ToneGenerator.setVolume(volume);
            }
        });

        sbParametr = (SeekBar) findViewById(R.id.sbMain_Parametr);
        // Range 0..100 centred at 50, so one drag moves a frequency by at most 50 either way.
        sbParametr.setMax(100);
        sbParametr.setProgress(seekbarCenter);
        sbParametr.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // While dragging only the label changes and nothing is stored. Example:
                // currentFrequency 440 with the bar at 70 shows "460.0".
                if (ToneStore.getCount() > 0) {
                    if (selectedIndex >= 0) {
                        switch (parametrMode) {
                            case 1:
                                // When the edited channel is not played the handler returns and
                                // leaves the label unchanged.
                                if (Settings.streamType == 2) return;
                                tvFrequencyLeft.setText(String.valueOf(currentFrequency + i - seekbarCenter));
                                break;
                            case 2:
                                if (Settings.streamType == 1) return;
                                tvFrequencyRight.setText(String.valueOf(currentFrequency + i - seekbarCenter));
                                break;
                            case 3:
                                tvPhaseValue.setText(String.valueOf(seekBar.getProgress()));
                                break;
                            case 4:
                                tvAmplitudeValue.setText(String.valueOf(seekBar.getProgress()));
                                break;
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the value is committed to ToneStore and then to the engine; without
                // any tone or selection the bar just snaps back to 50 below.
                if (ToneStore.getCount() > 0) {
                    if (selectedIndex >= 0) {
                        switch (parametrMode) {
                            case 1:
                                if (Settings.streamType == 2) return;
                                // Example: 440 with the bar released at 70 becomes 460, and the
                                // bar returns to 50. A result below 1 or above 22000 is clamped to
                                // that bound.
                                currentFrequency = currentFrequency + seekBar.getProgress() - seekbarCenter;
                                seekBar.setProgress(seekbarCenter);
                                if (currentFrequency < 1) {
                                    currentFrequency = 1;
                                }
                                if (currentFrequency > 22000) {
                                    currentFrequency = 22000;
                                }
                                ToneStore.setFrequencyLeft(selectedIndex, currentFrequency);
                                applyFrequency();
                                tvFrequencyLeft.setText(k.v(currentFrequency));
                                break;
                            case 2:
                                if (Settings.streamType == 1) return;
                                currentFrequency = currentFrequency + seekBar.getProgress() - seekbarCenter;
                                seekBar.setProgress(seekbarCenter);
                                if (currentFrequency < 1) {
                                    currentFrequency = 1;
                                }
                                if (currentFrequency > 22000) {
                                    currentFrequency = 22000;
                                }
                                ToneStore.setFrequencyRight(selectedIndex, currentFrequency);
                                applyFrequency();
                                tvFrequencyRight.setText(k.v(currentFrequency));
                                break;
                            case 3:
                                phaseValue = seekBar.getProgress();
                                // The bar reaches 100, but phase is capped at 99.
                                if (phaseValue > 99) phaseValue = 99;
                                if (phaseValue < 0) phaseValue = 0;
                                ToneStore.setPhase(selectedIndex, phaseValue);
                                tvPhaseValue.setText(String.valueOf(phaseValue));
                                applyPhase();
                                break;
                            case 4:
                                amplitudeValue = seekBar.getProgress();
                                if (amplitudeValue < 0) amplitudeValue = 0;
                                if (amplitudeValue > 100) amplitudeValue = 100;
                                ToneStore.setAmplitude(selectedIndex, amplitudeValue);
                                tvAmplitudeValue.setText(String.valueOf(amplitudeValue));
                                applyAmplitude();
                                break;
                        }
                        // Returning here keeps the bar where it was released in phase and
                        // amplitude modes, so it keeps showing the stored value.
                        return;
                    }
                }
                seekBar.setProgress(50);
            }
        });
        // All buttons share one MainClickListener instance built with this activity.
        MainClickListener mainClickListener = new MainClickListener(this);
        btnClear.setOnClickListener(mainClickListener);
        btnPlay.setOnClickListener(mainClickListener);
        btnStop.setOnClickListener(mainClickListener);
        btnRandom.setOnClickListener(mainClickListener);
        btnGraphic.setOnClickListener(mainClickListener);
        btnDemoGraphic.setOnClickListener(mainClickListener);
        btnSetModePlay.setOnClickListener(mainClickListener);
        btnSetChannel.setOnClickListener(mainClickListener);
        btnProject.setOnClickListener(mainClickListener);
        btnAbout.setOnClickListener(mainClickListener);
        btnAddTone.setOnClickListener(mainClickListener);
        btnRemoveTone.setOnClickListener(mainClickListener);
        btnPlusTone.setOnClickListener(mainClickListener);
        btnEditTone.setOnClickListener(mainClickListener);
        btnNote.setOnClickListener(mainClickListener);
        btnPlus.setOnClickListener(mainClickListener);
        btnMinus.setOnClickListener(mainClickListener);
        btnSetParametrR.setOnClickListener(mainClickListener);
        btnSetParametrL.setOnClickListener(mainClickListener);

        // Restores the tone list saved by onStop. The key sizeArray gives the count, and tone i is
        // read from keys ending in i, with 440, "sine", phase 0 and amplitude 100 as defaults.
        settings = getSharedPreferences("settings", MODE_PRIVATE);
        int arraySize = settings.getInt("sizeArray", 0);
        stateProject = settings.getString("stateProject", "new_projects");
        projectId = settings.getInt("idProject", 0);
        if (arraySize != 0) {
            // Cleared first because the tone list is static, so tones still held from an earlier
            // instance are not added twice.
            ToneStore.tones.clear();
            for (int i = 0; i < arraySize; i++) {
                String frequencyLeftHash = "frequencyLeft" + i;
                String frequencyRightHash  =  "frequencyRight" + i;
               String typeHash = "type" + i;
                String phaseHash = "phase" + i;
               String amplitudaHash = "amplituda" + i;
                // Frequencies are stored as floats, so they come back with float precision only.
                double frequencyLeft = settings.getFloat(frequencyLeftHash,  440.0f);
                double  frequencyRight = settings.getFloat(frequencyRightHash, 440.0f);
                String type = settings.getString(typeHash, "sine");
                int phase = settings.getInt(phaseHash, 0);
                int amplituda = settings.getInt(amplitudaHash, 100);
                Tone tone = ToneStore.addTone();
                tone.setFrequencies(frequencyLeft, frequencyRight);
                tone.type = type;
                tone.phase = phase;
                tone.amplitude = amplituda;
            }
        } else {
            // With nothing saved, a single sine tone of 440 left and 420 right at full amplitude
            // is added.
            Tone tone = ToneStore.addTone();
            tone.setFrequencies(440.0, 420.0);
            tone.type = "sine";
            tone.phase = 0;
            tone.amplitude = 100;
        }
        // The status indicator starts green, the idle colour.
        showIdle();

        // Copy the bundled notes database on first run, then load the notes table
        NoteStore noteStore = NoteStore.instance;
        NoteDbHelper dbHelper = new NoteDbHelper(this);
        noteStore.dbHelper = dbHelper;
        try {
            // The bundled table_not.db asset is copied in 1 KB chunks only when no file exists at
            // dbPath; a read returning 0 or less ends the copy.
            if (!new File(dbHelper.dbPath).exists()) {
                dbHelper.getReadableDatabase();
                InputStream input = dbHelper.context.getAssets().open("table_not.db");
                OutputStream output = new FileOutputStream(dbHelper.dbPath);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = input.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
                output.flush();
                output.close();
                input.close();
            }
        } catch (IOException e) {
            // ignored: the existing database file is opened below
        }
        NoteDbHelper openHelper = noteStore.dbHelper;
        // Opened read-only; every row of table_notes becomes a Note from columns 0, 1 and 2 (id,
        // name, frequency), and the list is cleared first so notes are not duplicated.
        openHelper.database = SQLiteDatabase.openDatabase(openHelper.dbPath, null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = noteStore.dbHelper.database.query("table_notes", null, null, null, null, null, null);
        NoteStore.notes.clear();
        if (cursor.moveToFirst()) {
            do {
                long noteId = cursor.getLong(0);
                String noteName = cursor.getString(1);
                double noteFrequency = cursor.getDouble(2);
                NoteStore.notes.add(new Note(noteId, noteName, noteFrequency));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The helper is closed once the notes are in memory; later lookups use NoteStore.notes.
        noteStore.dbHelper.close();

        // Initialize the Mobile Ads SDK
        MainEventListener initListener = MainEventListener.instance;
        aq adsManager = aq.a();
        // Three branches under one lock. If the first flag is set the listener is only queued;
        // else if the second is set the listener is called at once; else the first flag is set and
        // the listener queued before setup, so a concurrent or later call takes the first branch.
        synchronized (adsManager.c_4) {
            if (adsManager.e) {
                adsManager.b_4.add(initListener);
            } else if (adsManager.f) {
                initListener.a(adsManager.c());
            } else {
                adsManager.e = true;
                adsManager.b_4.add(initListener);
                try {
                    if (g10.a == null) {
                        g10.a = new g10();
                    }
                    g10.a.a(this, null);
                    adsManager.d(this);
                    adsManager.d.c1(new zp(adsManager));
                    adsManager.d.n0(new l10());
                    adsManager.d.b();
                    adsManager.d.i0(null, new c.b.b.a.c.b_2<>(null));
                    kr.a(this);
                    if (!ln.a.d.a(kr.c3) && !adsManager.b().endsWith("0")) {
                        k.u3("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        adsManager.h = new yp(adsManager);
                        xa0.a.post(new xp(adsManager, initListener));
                    }
                } catch (RemoteException e) {
                    k.Q3("MobileAdsSettingManager initialization failed", e);
                }
            }
        }

        // Builds a request from a fresh builder and passes it to the banner view adView_main.
        c.b.b.a.a.e.a_2 requestBuilder = new c.b.b.a.a.e.a_2();
        c.b.b.a.a.e adRequest = new c.b.b.a.a.e(requestBuilder);
        adView =  findViewById(R.id.adView_main);
        adView.a(adRequest);
    }

    @Override
    public void onDestroy() {
        // The banner's ad object is forwarded the destroy only when present; a RemoteException is
        // logged so super.onDestroy still runs.
        if (adView != null) {
            wp adController = adView.c_4;
            try {
                eo ad = adController.i;
                if (ad != null) {
                    ad.d();
                }
            } catch (RemoteException e) {
                k.X3("#007 Could not call remote method.", e);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Playback stops whenever the activity is paused; the banner is handled next, and
        // super.onPause runs last.
        PlaybackManager.stop();
        if (adView != null) {
            wp adController = adView.c_4;
            try {
                eo ad = adController.i;
                if (ad != null) {
                    ad.c();
                }
            } catch (RemoteException e) {
                k.X3("#007 Could not call remote method.", e);
            }
        }
       super.onPause();
    }

    @Override
    public void onResume() {
        // super.onResume runs first, then the banner's ad object, if any, is called.
        super.onResume();
        if (adView != null) {
            wp adController = adView.c_4;
            try {
                eo ad = adController.i;
                if (ad != null) {
                    ad.e();
                }
            } catch (RemoteException e) {
                k.X3("#007 Could not call remote method.", e);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The ad container is shown only when the mobile or Wi-Fi network reports CONNECTED;
        // otherwise GONE hides it so it takes no space.
        RelativeLayout rl = (RelativeLayout)findViewById(R.id.rladView_main);

        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean internet = mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED;
        if (!internet) {
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            internet = wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED;
        }
        if (!internet) {
            rl.setVisibility(View.GONE);
        } else {
            rl.setVisibility(View.VISIBLE);
        }

        // Every start resets to stereo, engine 2 and volume 0, so channel and engine choices last
        // only until the activity stops.
        Settings.streamType = 3;
        PlaybackManager.engineType = 2;
        PlaybackManager.init(MainActivity.this);
        PlaybackManager.current.setVolume(0);
        // SelectionStore gets one entry of 1 per tone; getView and updatePlaybackState read it by
        // tone index, so its size must match the tone list before drawing.
        SelectionStore.selections.clear();
        int selectSize = ToneStore.getCount();
        for(int i =  0; i < selectSize; i++) {
            SelectionStore.selections.add(1);
        }
        volume = ToneGenerator.readVolume();
        // The slider is re-synced with the volume read from ToneGenerator.
        volumeSeekBar.setProgress(volume);
        parametrMode = -1;
        selectedIndex = -1;
        refreshToneList();
        clearHighlight();
        tvParametr.setText(getStatusText());
        if(InterstitialAdManager.interstitialAd != null) {
             InterstitialAdManager.interstitialAd.d(this);
        }
    }

    @Override
    public void onStop() {
        // Replaces the whole "settings" file with the current tones, project id, state and count;
        // editor.clear() removes any key not written again here, and apply writes in the
        // background.
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        for (int i  = 0; i < ToneStore.getCount(); i++ ) {
            String frequencyLeftHash =  "frequencyLeft" + i;
            String frequencyRightHash = "frequencyRight" + i;
            String typeHash = "type" + i;
           String phaseHash = "phase" + i;
            String amplitudaHash = "amplituda" + i;
            // Narrowed to float to match the getFloat calls in onCreate.
            editor.putFloat(frequencyLeftHash, (float) ToneStore.getFrequencyLeft(i));
            editor.putFloat(frequencyRightHash, (float) ToneStore.getFrequencyRight(i));
            editor.putString(typeHash,  ToneStore.getType(i));
            editor.putInt(phaseHash,  ToneStore.getPhase(i));
            editor.putInt(amplitudaHash,  ToneStore.getAmplitude(i));
        }
        editor.putInt("idProject", projectId );
        editor.putString("stateProject", stateProject);
        editor.putInt("sizeArray",  ToneStore.getCount());
        editor.apply();
        super.onStop();
    }

    /**
     * Scrolls to and checks selectedIndex, then asks the adapter to redraw; reset paths call it
     * with -1.
     */
    public final void refreshToneList() {
        toneListView.setSelection(selectedIndex);
        toneListView.setItemChecked(selectedIndex, true);
        toneAdapter.notifyDataSetChanged();
    }

    /**
     * An empty project is refused with a toast; otherwise ProjectController is started with
     * "insertThisProject" and the given id.
     */
    public final void insertProject(int idProject) {
        if (ToneStore.getCount() > 0) {
            new ProjectController(MainActivity.this).start("insertThisProject", 0, idProject);

        } else {
            Toast.makeText(this, "Empty project. Add tone.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Menu codes: 1 opens the project list, 2 inserts with id 0, 3 saves under projectId, 4
     * clears; other codes do nothing.
     */
    public void handleMenuAction(int action){
        switch (action) {
            case 1:// Open
                openProjectList(projectId);
                break;
            case 2: //Insert
                insertProject(ZERO_INDEX);
                break;
            case 3: //Save
                insertProject(projectId);
                break;
            case 4:  //Show New table project
                clearProject();
                break;
        }
    }
    /**
     * Draws one row per Tone in the shared list; recycled row views are reused, so each visible
     * field is set again on every call.
     */
    public class ToneListAdapter extends  BaseAdapter {
        public final MainActivity activity = MainActivity.this;
        public final LayoutInflater inflater;
        public final ArrayList<Tone> tones;

        public ToneListAdapter(Context context, ArrayList<Tone> tones) {
            this.inflater = LayoutInflater.from(context);
            this.tones = tones;
        }

        @Override
        public int getCount() {
            return tones.size();
        }
        /**
         * Returns the position itself rather than the Tone.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = inflater.inflate(R.layout.content_table_sound, viewGroup, false);
            }
            Tone sound = tones.get(i);
            TextView textViewNumber = (TextView) view.findViewById(R.id.content_numer);
            // A new ToggleClickListener is attached on each bind so a recycled row toggles its
            // current index.
            textViewNumber.setOnClickListener(new ToggleClickListener(this, i));
            // Grey-green when the tone's SelectionStore entry is 1, grey-red for any other value.
            if (SelectionStore.getSelection(i) == 1) {
                textViewNumber.setBackgroundResource(R.color.colorGreyGreen);
            } else {
                textViewNumber.setBackgroundResource(R.color.colorGreyRed);
            }
            textViewNumber.setText(String.valueOf(i + 1));

            TextView tvFrequencyLeft = (TextView)view.findViewById(R.id.content_frLeft);
            // The left frequency shows dashes for noise tones and in right-only output (2); the
            // right one does for noise tones and in left-only output (1).
            if(sound.type.equals("noise")|| sound.type.equals("noise2")|| sound.type.equals("noise3") || Settings.streamType == 2) {
                tvFrequencyLeft.setText("-----");
            } else {
                tvFrequencyLeft.setText( k.v(sound.frequencyLeft));
            }

            TextView tvFrequencyRight = (TextView)view.findViewById(R.id.content_frRight);
            if(sound.type.equals("noise")|| sound.type.equals("noise2")|| sound.type.equals("noise3") ||  Settings.streamType == 1) {
                tvFrequencyRight.setText("-----");
            } else {
                tvFrequencyRight.setText( k.v(sound.frequencyRight));
            }

            TextView tvPhase = (TextView)view.findViewById(R.id.content_Phase);
            if(sound.type.equals("noise")|| sound.type.equals("noise2")|| sound.type.equals("noise3")) {
                tvPhase.setText("-----");
            } else {
                tvPhase.setText(String.valueOf(sound.phase));
            }

            TextView tvAmplitude = (TextView)view.findViewById(R.id.content_Amplitude);
            tvAmplitude.setText(String.valueOf(sound.amplitude));

            String type = sound.type;
            ImageView ivType = (ImageView) view.findViewById(R.id.content_type);
            // Picks the icon by type string; "saw" uses the sawplus drawable.
            switch (type) {
                case "sine":
                    ivType.setImageResource(R.drawable.sine);
                    break;
                case "triangle":
                    ivType.setImageResource(R.drawable.triangle);
                    break;
                case "saw":
                    ivType.setImageResource(R.drawable.sawplus);
                    break;
                case "square":
                    ivType.setImageResource(R.drawable.square);
                    break;
                case "noise":
                    ivType.setImageResource(R.drawable.noise);
                    break;
                case "noise2":
                    ivType.setImageResource(R.drawable.noise2);
                    break;
                case "noise3":
                    ivType.setImageResource(R.drawable.noise3);
                    break;
            }
            return view;
        }
    }

    /**
     * Always stops first, then starts again only if at least one SelectionStore entry is 1; with
     * none selected, playback stays stopped.
     */
    public final void updatePlaybackState() {
        PlaybackManager.stop();
        boolean doStart = false;
        for (int i = 0; i < SelectionStore.size(); i++) {
            if (SelectionStore.getSelection(i) == 1) {
                doStart = true;
                break;
            }
        }
        if (doStart) PlaybackManager.start();
    }


// clear Selected Element
   public final void clearHighlight() {
       if (ToneStore.getCount() > 0) {
           if (tvFrequencyLeft != null) {
               tvFrequencyLeft.setBackgroundColor(Color.TRANSPARENT);
               tvFrequencyRight.setBackgroundColor(Color.TRANSPARENT);
               tvPhaseValue.setBackgroundColor(Color.TRANSPARENT);
               tvAmplitudeValue.setBackgroundColor(Color.TRANSPARENT);
           }
       }
   }

    /**
     * Takes a typed frequency: 0 or less is ignored. Modes 1 and 2 store it as the left or right
     * frequency and end editing. Any other mode returns and leaves the selection as it is.
     */
    @Override
    public void onValueSelected(double value) {
        if (value > 0) {
            switch (parametrMode) {
                case 1: //frequency left
                    ToneStore.setFrequencyLeft(selectedIndex, value);
                    break;
                case 2://  frequency right
                    ToneStore.setFrequencyRight(selectedIndex, value);
                    break;
                default:
                    return;
            }
            selectedIndex = -1;
            refreshToneList();
            parametrMode = -1;
            clearHighlight();
        }
    }

    /**
     * Status colours for the playback host: blue while playing, red while preparing, green when
     * idle.
     */
    @Override
    public void showPlaying() {
        infoView.setBackgroundResource(R.color.colorBlue);
    }

    @Override
    public void showPreparing() {
        infoView.setBackgroundResource(R.color.colorRed);
    }

    @Override
    public void showIdle() {
        infoView.setBackgroundResource(R.color.colorGreen);
    }

    /**
     * Ignores requestCode and reacts to any RESULT_OK: the returned id and state replace the
     * current ones, and an id of 0 empties the tone list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK) {
            projectId = data.getIntExtra("id_project", ZERO_INDEX);
            stateProject = data.getStringExtra("state_project");
            if (projectId == 0) clearProject();
            tvParametr.setText(getStatusText());
        }
    }
}
