/*
 * Routes the main-screen buttons by view id, reading and changing the activity's public fields and
 * the static ToneStore and SelectionStore lists. The two lists stay index-aligned: each branch
 * here that adds, removes or clears tones does the same to the selections. A parameter edit writes
 * the tone through a ToneStore setter, then calls the matching activity apply method and updates
 * the row's text view and, for phase and amplitude, the seek bar. Several branches stop playback
 * before rebuilding the project or opening a dialog.
 */
package app.audio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import b.i.b.c0;
import b.r.k;

import app.dialogs.AboutAppDialog;
import app.dialogs.ExitProjectDialog;
import app.dialogs.SetChannelDialog;
import app.dialogs.SetModeDialog;
import app.dialogs.SetValueDialog;
import app.notetable.NoteTableDialog;
import app.tone.synth.PlaybackManager;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.MainActivity;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.activGraphic.DemoGraphicActivity;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.activGraphic.GraphicActivity;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.activNewTone.NewToneActivity;

import java.util.Random;

public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        // Ids without a case fall through the switch with no effect.
        switch (view.getId()) {
            case R.id.btnMain_play:
                // With an empty tone list the play button does nothing.
                if (ToneStore.getCount() > 0) {
                    activity.updatePlaybackState();
                }
                break;
            case R.id.btnMain_stop:
                PlaybackManager.stop();
                break;
            case R.id.btnMain_addtone:
                // A negative selectedIndex means no row is picked, so NewToneActivity gets "numer"
                // -1 with default values: 440.0 on both channels, sine, phase 0 and amplitude 100.
                // Only this path calls InterstitialAdManager.loadAd before starting the activity.
                if (activity.selectedIndex < 0) {
                    InterstitialAdManager.loadAd(activity);
                    Intent intent = new Intent(activity, NewToneActivity.class);
                    intent.putExtra("numer", -1);
                    intent.putExtra("frequencyLeft", 440.0);
                    intent.putExtra("frequencyRight", 440.0);
                    intent.putExtra("type", "sine");
                    intent.putExtra("phase", 0);
                    intent.putExtra("amplituda", 100);
                    activity.startActivity(intent);
                } else {
                    // With a row picked, the extras carry its index and the values stored for it
                    // in ToneStore.
                    Intent intent = new Intent(activity, NewToneActivity.class);
                    intent.putExtra("numer", activity.selectedIndex);
                    intent.putExtra("frequencyLeft", ToneStore.getFrequencyLeft(activity.selectedIndex));
                    intent.putExtra("frequencyRight", ToneStore.getFrequencyRight(activity.selectedIndex));
                    intent.putExtra("type", ToneStore.getType(activity.selectedIndex));
                    intent.putExtra("phase", ToneStore.getPhase(activity.selectedIndex));
                    intent.putExtra("amplituda", ToneStore.getAmplitude(activity.selectedIndex));
                    activity.startActivity(intent);
                }
                break;
            case R.id.btnMain_plus:
                // The range check keeps the ToneStore getters and setters below from indexing past
                // the list, which ArrayList would reject with an exception.
                if (activity.selectedIndex < ToneStore.getCount() && activity.selectedIndex >= 0) {
                    String type = ToneStore.getType(activity.selectedIndex);
                    // For the three noise types only amplitude (parametrMode 4) can be stepped;
                    // other types also allow left frequency (1), right frequency (2) and phase
                    // (3). Any other mode, such as the -1 set after removing a tone, leaves the
                    // button without effect.
                    if (!(type.equals("noise") || type.equals("noise2") || type.equals("noise3"))) {
                        switch (activity.parametrMode) {
                            case 1:
                                // Left-frequency steps are skipped when Settings.streamType is 2,
                                // and right-frequency steps when it is 1.
                                if (Settings.streamType != 2) {
                                    // Steps by 1 and caps at 22000.0, e.g. 21999.5 becomes 22000.5
                                    // and is cut to 22000.0; ToneStore.setFrequencyLeft then
                                    // passes the value through k.u and clamps it again before
                                    // storing.
                                    activity.currentFrequency += 1;
                                    if (activity.currentFrequency > 22000.0) {
                                        activity.currentFrequency = 22000.0;
                                    }
                                    ToneStore.setFrequencyLeft(activity.selectedIndex, activity.currentFrequency);
                                    activity.applyFrequency();
                                    activity.tvFrequencyLeft.setText(k.v(activity.currentFrequency));
                                    break;
                                }
                                break;
                            case 2:
                                if (Settings.streamType != 1) {
                                    // Same step and cap as the left channel, stored into the right
                                    // frequency and shown in tvFrequencyRight.
                                    activity.currentFrequency += 1;
                                    if (activity.currentFrequency > 22000.0) {
                                        activity.currentFrequency = 22000.0;
                                    }
                                    ToneStore.setFrequencyRight(activity.selectedIndex, activity.currentFrequency);
                                    activity.applyFrequency();
                                    activity.tvFrequencyRight.setText(k.v(activity.currentFrequency));
                                    break;
                                }
                                break;
                            case 3:
                                // Phase steps by 1 up to 99, the same ceiling ToneStore.setPhase
                                // enforces; the seek bar is moved to the new value before it is
                                // stored.
                                activity.phaseValue++;
                                if (activity.phaseValue > 99) {
                                    activity.phaseValue = 99;
                                }
                                activity.sbParametr.setProgress(activity.phaseValue);
                                ToneStore.setPhase(activity.selectedIndex, activity.phaseValue);
                                activity.applyPhase();
                                activity.tvPhaseValue.setText(String.valueOf(activity.phaseValue));
                                break;
                            case 4:
                                // Amplitude steps by 1 up to 100, matching the ceiling in
                                // ToneStore.setAmplitude.
                                activity.amplitudeValue++;
                                if (activity.amplitudeValue > 100) {
                                    activity.amplitudeValue = 100;
                                }
                                activity.sbParametr.setProgress(activity.amplitudeValue);
                                ToneStore.setAmplitude(activity.selectedIndex, activity.amplitudeValue);
                                activity.applyAmplitude();
                                activity.tvAmplitudeValue.setText(String.valueOf(activity.amplitudeValue));
                                break;
                            default:
                                break;
                        }
                    } else if (activity.parametrMode == 4) {
                        // Only noise tones reach here, and only amplitude is adjusted, with the
                        // same cap of 100.
                        activity.amplitudeValue++;
                        if (activity.amplitudeValue > 100) {
                            activity.amplitudeValue = 100;
                        }
                        ToneStore.setAmplitude(activity.selectedIndex, activity.amplitudeValue);
                        activity.sbParametr.setProgress(activity.amplitudeValue);
                        activity.applyAmplitude();
                        activity.tvAmplitudeValue.setText(String.valueOf(activity.amplitudeValue));
                    }
                }
                break;
            case R.id.btnMain_minus:
                if (activity.selectedIndex < ToneStore.getCount() && activity.selectedIndex >= 0) {
                    String type = ToneStore.getType(activity.selectedIndex);
                    if (!(type.equals("noise") || type.equals("noise2") || type.equals("noise3"))) {
                        switch (activity.parametrMode) {
                            case 1:
                                if (Settings.streamType != 2) {
                                    // Steps down by 1 with a floor of 1.0, e.g. 1.5 becomes 0.5
                                    // and is raised to 1.0, the same floor the ToneStore setter
                                    // applies.
                                    activity.currentFrequency--;
                                    if (activity.currentFrequency < 1.0) {
                                        activity.currentFrequency = 1.0;
                                    }
                                    ToneStore.setFrequencyLeft(activity.selectedIndex, activity.currentFrequency);
                                    activity.tvFrequencyLeft.setText(k.v(activity.currentFrequency));
                                    activity.applyFrequency();
                                    break;
                                }
                                break;
                            case 2:
                                if (Settings.streamType != 1) {
                                    activity.currentFrequency--;
                                    if (activity.currentFrequency < 1.0) {
                                        activity.currentFrequency = 1.0;
                                    }
                                    ToneStore.setFrequencyRight(activity.selectedIndex, activity.currentFrequency);
                                    activity.tvFrequencyRight.setText(k.v(activity.currentFrequency));
                                    activity.applyFrequency();
                                    break;
                                }
                                break;
                            case 3:
                                // Phase cannot go below 0, matching the floor in
                                // ToneStore.setPhase.
                                activity.phaseValue--;
                                if (activity.phaseValue < 0) {
                                    activity.phaseValue = 0;
                                }
                                ToneStore.setPhase(activity.selectedIndex, activity.phaseValue);
                                activity.tvPhaseValue.setText(String.valueOf(activity.phaseValue));
                                activity.sbParametr.setProgress(activity.phaseValue);
                                activity.applyPhase();
                                break;
                            case 4:
                                // Amplitude cannot go below 0, matching the floor in
                                // ToneStore.setAmplitude.
                                activity.amplitudeValue--;
                                if (activity.amplitudeValue < 0) {
                                    activity.amplitudeValue = 0;
                                }
                                ToneStore.setAmplitude(activity.selectedIndex, activity.amplitudeValue);
                                activity.tvAmplitudeValue.setText(String.valueOf(activity.amplitudeValue));
                                activity.sbParametr.setProgress(activity.amplitudeValue);
                                activity.applyAmplitude();
                                break;
                            default:
                                break;
                        }
                    } else if (activity.parametrMode == 4) {
                        // Noise tones step amplitude down only, with the same floor of 0.
                        activity.amplitudeValue--;
                        if (activity.amplitudeValue < 0) {
                            activity.amplitudeValue = 0;
                        }
                        ToneStore.setAmplitude(activity.selectedIndex, activity.amplitudeValue);
                        activity.sbParametr.setProgress(activity.amplitudeValue);
                        activity.tvAmplitudeValue.setText(String.valueOf(activity.amplitudeValue));
                        activity.applyAmplitude();
                    }
                }
                break;
            case R.id.btnMain_clear:
                // Playback stops before both lists are emptied, and selectedIndex goes to -1 so
                // the range checks in the other branches fail until a row is tapped in the redrawn
                // list.
                PlaybackManager.stop();
                SelectionStore.selections.clear();
                ToneStore.tones.clear();
                activity.selectedIndex = -1;
                activity.refreshToneList();
                break;
            case R.id.btnMain_setParametrL:
                // The side buttons call adjustParametr with -1 and 1, while a row tap calls it
                // with 0.
                activity.adjustParametr(-1);
                break;
            case R.id.btnMain_setParametrR:
                activity.adjustParametr(1);
                break;
            case R.id.btnMain_RemoveTone:
                if (activity.selectedIndex < ToneStore.getCount() && activity.selectedIndex >= 0) {
                    // The tone and its selection entry are removed at the same position so later
                    // tones keep their own selections. removedIndex is an int, so
                    // ArrayList.remove(int) drops the entry at that position rather than the first
                    // entry equal to that value.
                    ToneStore.tones.remove(activity.selectedIndex);
                    int removedIndex = activity.selectedIndex;
                    SelectionStore.selections.remove(removedIndex);
                    // When PlaybackManager reports state 2, updatePlaybackState is called after
                    // both lists have shrunk.
                    if (PlaybackManager.getState() == 2) {
                        activity.updatePlaybackState();
                    }
                    // rewrites every entry from the removed position on with its own value
                    int source = removedIndex - 1;
                    // For removedIndex 2, j = 2 reads source 2 and j = 3 reads source 3; positions
                    // below removedIndex are not touched.
                    for (int j = 0; j < SelectionStore.size(); j++) {
                        if (j >= removedIndex) {
                            source++;
                            SelectionStore.selections.set(j, SelectionStore.getSelection(source));
                        }
                    }
                    // Selection and parametrMode are both reset to -1, so plus, minus, remove and
                    // edit do nothing until a row is tapped again, and the seek bar returns to
                    // seekbarCenter.
                    activity.selectedIndex = -1;
                    activity.parametrMode = -1;
                    activity.refreshToneList();
                    activity.clearHighlight();
                    activity.sbParametr.setProgress(activity.seekbarCenter);
                }
                break;
            case R.id.btnMain_Note:
                // At most 10 tones are allowed; at the limit a toast is shown instead. Below it,
                // playback stops and a NoteTableDialog is built with the activity as its listener.
                if (ToneStore.getCount() < 10) {
                    PlaybackManager.stop();
                    NoteTableDialog tableDialog = new NoteTableDialog(activity);
                    tableDialog.listener = activity;
                    break;
                }
                Toast.makeText(activity, "Full project.\nMaximum of 10 frequencies", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btnMain_PlusTone:
                // New tones get frequencies from the current count, e.g. with 3 tones left is
                // 3*4+440 = 452 and right is 3*8+410 = 434, then pass through setFrequencies.
                // Type, phase and amplitude are set on the fields directly, bypassing the
                // ToneStore clamps.
                if (ToneStore.getCount() < 10) {
                    int toneCount = ToneStore.getCount();
                    Tone newTone = ToneStore.addTone();
                    newTone.setFrequencies(toneCount * 4 + 440.0, toneCount * 8 + 410.0);
                    newTone.type = "sine";
                    newTone.phase = 0;
                    newTone.amplitude = 100;
                    // Each new tone gets a selection of 1, the value ToggleClickListener shows
                    // with the green background, and the lists stay the same length.
                    SelectionStore.selections.add(1);
                    if (PlaybackManager.getState() == 2) {
                        activity.updatePlaybackState();
                    }
                    activity.sbParametr.setProgress(activity.seekbarCenter);
                    activity.selectedIndex = -1;
                    activity.refreshToneList();
                    activity.clearHighlight();
                    break;
                }
                Toast.makeText(activity, "Full project.\nMaximum of 10 frequencies", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btnMain_Edittone:
                // Without a selected row nothing happens; playback is stopped before the mode
                // check, so modes other than 1 and 2 stop playback without opening SetValueDialog.
                if (activity.selectedIndex < 0) {
                    break;
                }
                PlaybackManager.stop();
                double frequency;
                if (activity.parametrMode == 1) {
                    frequency = ToneStore.getFrequencyLeft(activity.selectedIndex);
                } else if (activity.parametrMode == 2) {
                    frequency = ToneStore.getFrequencyRight(activity.selectedIndex);
                } else {
                    break;
                }
                // The dialog gets the channel value chosen by parametrMode and the tone's index,
                // with the activity as listener.
                SetValueDialog setValueDialog = new SetValueDialog(activity, frequency, activity.selectedIndex);
                setValueDialog.listener = activity;
                break;
            case R.id.btnMain_random:
                PlaybackManager.stop();
                // Builds a new project: projectId 0 and stateProject "new_projects", with both
                // lists emptied before tones are added.
                activity.projectId = 0;
                activity.stateProject = "new_projects";
                ToneStore.tones.clear();
                SelectionStore.selections.clear();
                activity.tvParametr.setText(activity.getStatusText());
                Random ran = new Random();
                // cnt is 2 to 5 tones and the starting value 250 to 749. Each tone first moves the
                // running value by -25 to 24, so a start of 500 with draws of +10 and -5 gives 510
                // then 505.
                int cnt = ran.nextInt(4) + 2;
                double freqmain = ran.nextInt(500) + 250;
                double freqR;
                for (int i = 0; i < cnt; i++) {
                    freqmain += ran.nextInt(50) - 25;
                    // With streamType 3 the right channel gets its own offset of -25 to 24 from
                    // the left; otherwise both channels match.
                    if (Settings.streamType == 3) {
                        freqR = freqmain + (ran.nextInt(50) - 25);
                    } else {
                        freqR = freqmain;
                    }
                    Tone tone = ToneStore.addTone();
                    tone.setFrequencies(freqmain, freqR);
                    tone.type = "sine";
                    tone.phase = 0;
                    tone.amplitude = 100;
                }
                // One selection of 1 is added per tone after the loop, then playback starts with
                // no row selected.
                for (int i = 0; i < ToneStore.getCount(); i++) {
                    SelectionStore.selections.add(1);
                }
                PlaybackManager.start();
                activity.selectedIndex = -1;
                activity.parametrMode = -1;
                activity.refreshToneList();
                activity.clearHighlight();
                break;
            case R.id.btnMain_project:
                // Playback stops and ExitProjectDialog receives the current stateProject, with the
                // activity as listener.
                PlaybackManager.stop();
                ExitProjectDialog dialog = new ExitProjectDialog(activity, activity.stateProject);
                dialog.listener = activity;
                break;
            case R.id.btnMain_about:
                new AboutAppDialog(activity);
                break;
            case R.id.btnMain_SetModePlay:
                PlaybackManager.stop();
                // The dialog receives the current engineType as "param1" through the bundle given
                // to l0, and is stored on the activity and its host field before being shown.
                int mode = PlaybackManager.engineType;
                SetModeDialog modeDialog = new SetModeDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("param1", mode);
                modeDialog.l0(bundle);
                activity.modeDialog = modeDialog;
                modeDialog.host = activity;
                // shows the dialog through a fragment transaction
                c0 fragmentManager = activity.t();
                modeDialog.i0 = false;
                modeDialog.j0 = true;
                b.i.b.a_2 transaction = new b.i.b.a_2(fragmentManager);
                transaction.e(0, modeDialog, "modePlayBack", 1);
                transaction.d(false);
                break;
            case R.id.btnMain_SetChannel:
                // Unlike the mode button, playback keeps running; the dialog gets engineType as
                // "param1" and streamType as "param2".
                int engine = PlaybackManager.engineType;
                int stream = Settings.streamType;
                SetChannelDialog channelDialog = new SetChannelDialog();
                Bundle bundleCh = new Bundle();
                bundleCh.putInt("param1", engine);
                bundleCh.putInt("param2", stream);
                channelDialog.l0(bundleCh);
                activity.channelDialog = channelDialog;
                channelDialog.host = activity;
                // shows the dialog through a fragment transaction
                c0 fragmentManagerCh = activity.t();
                channelDialog.i0 = false;
                channelDialog.j0 = true;
                b.i.b.a_2 transactionCh = new b.i.b.a_2(fragmentManagerCh);
                transactionCh.e(0, channelDialog, "setChannel", 1);
                transactionCh.d(false);
                break;
            case R.id.btnMain_Graphic:
                // The graph screen needs at least one tone and calls loadAd before starting; the
                // demo screen below opens without any check.
                if (ToneStore.getCount() > 0) {
                    InterstitialAdManager.loadAd(activity);
                    activity.startActivity(new Intent(activity, GraphicActivity.class));
                } else {
                    Toast.makeText(activity, "Empty project. Add tone.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnMain_DemoGraphic:
                activity.startActivity(new Intent(activity, DemoGraphicActivity.class));
                break;
        }
    }
}
