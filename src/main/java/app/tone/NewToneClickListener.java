/*
 * Handles the controls of the tone editor screen by switching on the clicked view's id and
 * changing fields of NewToneActivity. Waveform, parameter and frequency buttons change the working
 * values. Play hands those values to PlaybackManager's current generator. The add and change
 * buttons copy the values into a Tone held by ToneStore. Only the add, change and go-main buttons
 * reach finish at the end; every other case returns and leaves the screen open.
 */
package app.tone;

import android.view.View;
import android.widget.TextView;

import b.r.k;

import app.audio.ToneStore;
import app.audio.Tone;
import app.tone.synth.PlaybackManager;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.activNewTone.NewToneActivity;

/**
 * Определяем клики для активити NewToneActivity
 */
public final class NewToneClickListener implements View.OnClickListener
{
    public final NewToneActivity activity;

    @Override
    public final void onClick(View v)
    {
        NewToneActivity activity = this.activity;
        switch(v.getId())
        {
            case R.id.btnNewTone_asNew:
                // A new tone is added only while the store holds fewer than 10. At 10 the click
                // still closes the screen, but nothing is saved.
                if(ToneStore.getCount() < 10)
                {
                    // validateValues runs before the copy, so the tone gets the values as they
                    // stand after that call.
                    activity.validateValues();
                    Tone tone = ToneStore.addTone();
                    tone.setFrequencies(activity.leftFrequency, activity.rightFrequency);
                    tone.type = activity.toneType;
                    tone.phase = activity.phaseValue;
                    tone.amplitude = activity.amplitudeValue;
                }
                break;
            case R.id.btnNewTone_change:
                // Overwrites the tone at toneIndex in place with the current values; the store's
                // count stays the same.
                activity.validateValues();
                Tone changed = ToneStore.tones.get(activity.toneIndex);
                changed.setFrequencies(activity.leftFrequency, activity.rightFrequency);
                changed.type = activity.toneType;
                changed.phase = activity.phaseValue;
                changed.amplitude = activity.amplitudeValue;
                break;
            case R.id.btnNewTone_go_main:
                break;
            // The default sits among the cases but matches only ids that are not listed, and it
            // returns without closing the screen.
            default:
                return;
            case R.id.btnNewTone_noise1:
                // toneType is set before applyToneType, which takes no argument, and
                // selectWaveform gets the same name. Every waveform button repeats these three
                // steps.
                activity.toneType = "noise";
                activity.applyToneType();
                activity.selectWaveform(activity.toneType);
                return;
            case R.id.btnNewTone_noise2:
                activity.toneType = "noise2";
                activity.applyToneType();
                activity.selectWaveform(activity.toneType);
                return;
            case R.id.btnNewTone_noise3:
                activity.toneType = "noise3";
                activity.applyToneType();
                activity.selectWaveform(activity.toneType);
                return;
            case R.id.btnNewTone_play:
                // playState is set to 1 and PlaybackManager.stop is called before the generator
                // gets its new frequencies, wave name and volume. showPreparing and rebuild come
                // last, once every setting is in place.
                activity.playState = 1;
                PlaybackManager.stop();
                PlaybackManager.current.setFrequencies(activity.leftFrequency, activity.rightFrequency);
                PlaybackManager.current.setWaveName(activity.toneType);
                PlaybackManager.setVolume(activity.amplitudeValue);
                PlaybackManager.current.host.showPreparing();
                PlaybackManager.current.rebuild();
                return;
            case R.id.btnNewTone_plus:
                // paramMode picks what plus and minus change. Mode 1 is amplitude, capped at 100;
                // mode 2 is phase, capped at 99; any other mode ignores the click. With amplitude
                // at 100, plus gives 101, which is set back to 100.
                int mode = activity.paramMode;
                if(mode != 1) {
                    if(mode != 2) {
                        return;
                    }

                    ++activity.phaseValue;
                    if(activity.phaseValue > 99) {
                        activity.phaseValue = 99;
                    }

                    activity.paramValueText.setText(String.valueOf(activity.phaseValue));
                    // Phase and amplitude share amplitudeSeekBar and paramValueText, which show
                    // whichever value the mode selects.
                    activity.amplitudeSeekBar.setProgress(activity.phaseValue);
                } else {

                    ++activity.amplitudeValue;
                    if(activity.amplitudeValue > 100) {
                        activity.amplitudeValue = 100;
                    }

                    activity.paramValueText.setText(String.valueOf(activity.amplitudeValue));
                    activity.amplitudeSeekBar.setProgress(activity.amplitudeValue);
                }
                return;
            case R.id.btnNewTone_minus:
                // Both modes stop at 0: phase 0 minus one gives -1, which is set back to 0.
                switch(activity.paramMode) {
                    case 1:
                        --activity.amplitudeValue;
                        if(activity.amplitudeValue < 0) {
                            activity.amplitudeValue = 0;
                        }

                        activity.paramValueText.setText(String.valueOf(activity.amplitudeValue));
                        activity.amplitudeSeekBar.setProgress(activity.amplitudeValue);
                        return;
                    case 2:
                        --activity.phaseValue;
                        if(activity.phaseValue < 0) {
                            activity.phaseValue = 0;
                        }

                        activity.paramValueText.setText(String.valueOf(activity.phaseValue));
                        activity.amplitudeSeekBar.setProgress(activity.phaseValue);
                    // Mode 2 falls through into default, which only returns.
                    default:
                        return;
                }
            case R.id.btnNewTone_sawplus:
                activity.toneType = "saw";
                activity.applyToneType();
                activity.selectWaveform(activity.toneType);
                return;
            case R.id.btnNewTone_sine:
                activity.toneType = "sine";
                activity.applyToneType();
                activity.selectWaveform(activity.toneType);
                return;
            case R.id.btnNewTone_square:
                activity.toneType = "square";
                activity.applyToneType();
                activity.selectWaveform(activity.toneType);
                return;
            case R.id.btnNewTone_stop:
                activity.stopPlayback();
                return;
            case R.id.btnNewTone_triangle:
                activity.toneType = "triangle";
                activity.applyToneType();
                activity.selectWaveform(activity.toneType);
                return;
            case R.id.btnNewTone_valueminus:
                // The frequency steps on currentFrequency are -1, +1, +0.01 and +0.1, and
                // updateFrequencies is called after each change.
                activity.currentFrequency -= 1.0;
                activity.updateFrequencies();
                return;
            case R.id.btnNewTone_valueplus:
                activity.currentFrequency += 1.0;
                activity.updateFrequencies();
                return;
            case R.id.btnNewTone_valueplus001:
                activity.currentFrequency += 0.01;
                activity.updateFrequencies();
                return;
            case R.id.btnNewTone_valueplus01:
                activity.currentFrequency += 0.1;
                activity.updateFrequencies();
                return;
            case R.id.tvNewTone_L_R:
                // копируем частоту одного канала в другой
                TextView freqText;
                // channelMode 1 copies left into right; any other mode copies right into left.
                // currentFrequency takes the copied value, the overwritten channel's text is
                // refreshed, and the generator gets both frequencies. With left at 440 in mode 1,
                // both channels become 440.
                if(activity.channelMode == 1) {
                    activity.rightFrequency = activity.leftFrequency;
                    activity.currentFrequency = activity.leftFrequency;
                    freqText = activity.rightFreqText;
                } else {
                    activity.leftFrequency = activity.rightFrequency;
                    activity.currentFrequency = activity.rightFrequency;
                    freqText = activity.leftFreqText;
                }

                freqText.setText(k.v(activity.currentFrequency));
                PlaybackManager.current.setFrequencies(activity.leftFrequency, activity.rightFrequency);
                return;
            case R.id.tvNewTone_ValueFrLeft:
                // Tapping a frequency value shows that channel and starts the frequency task with
                // the channel's current value.
                activity.showLeftChannel();
                activity.startFrequencyTask(activity.leftFrequency);
                return;
            case R.id.tvNewTone_ValueFrRight:
                activity.showRightChannel();
                activity.startFrequencyTask(activity.rightFrequency);
                return;
            case R.id.tvNewTone_TitleLeftChannel:
                // Tapping a channel title only makes its frequency text focusable and shows the
                // channel; no task is started.
                activity.leftFreqText.setFocusable(true);
                activity.showLeftChannel();
                return;
            case R.id.tvNewTone_TitleRightChannel:
                activity.rightFreqText.setFocusable(true);
                activity.showRightChannel();
                return;
            case R.id.tvNewTone_setAmplitude:
                activity.selectParamMode(1);
                return;
            case R.id.tvNewTone_setPhase:
                activity.selectParamMode(2);
                return;
        }

        // Reached only from the add, change and go-main cases, through break.
        activity.finish();
    }

    public NewToneClickListener(NewToneActivity activity) {
        this.activity = activity;
    }
}
