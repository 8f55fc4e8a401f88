/*
 * Edits a single tone: the launching Intent supplies the left and right frequencies, waveform
 * type, phase and amplitude, and every change is pushed to a new SimpleTone stored in
 * PlaybackManager.current. Frequencies change through a centred seek bar that offsets
 * currentFrequency, through the numeric dialog that answers in onValueSelected, and through
 * buttons routed to one NewToneClickListener that calls the public methods back. channelMode picks
 * which channel currentFrequency and currentFreqText mirror, and stereoMode decides whether a
 * write reaches one channel or both. onCreate must find all views before selectWaveform runs, and
 * onPause stops playback.
 */
package com.ralrelix.createmusic.frequencygenerator.multiwavelight.activNewTone;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import b.r.k;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;
import app.audio.ToneGenerator;
import app.audio.host.PlaybackInfo;
import app.tone.synth.PlaybackManager;
import app.tone.synth.SimpleTone;
import app.tone.NewToneClickListener;
import app.dialogs.SetValueDialog;

public class NewToneActivity extends AppCompatActivity implements SetValueDialog.ValueListener, PlaybackInfo, CompoundButton.OnCheckedChangeListener {

    /**
     * Per-channel frequencies in Hz, clamped to 1..22000 wherever they are written from user
     * input; equal values start the screen in mono, and noise types force both to 440.
     */
    public double leftFrequency, rightFrequency;
    public String toneType;
    public ImageView sineIcon, squareIcon, sawIcon, triangleIcon, noise1Icon, noise2Icon, noise3Icon;
    public int amplitudeValue, phaseValue;
    public Button plusStepLarge, plusStepMedium, plusStepSmall, minusStep, freqPlus, freqMinus;
    public TextView paramValueText, channelLabel, leftChannelTitle, rightChannelTitle, leftFreqText, rightFreqText, amplitudeLabel, phaseLabel, monoStereoText, currentFreqText;
    public SeekBar frequencySeekBar, amplitudeSeekBar;
    /**
     * Working copy of the selected channel's frequency, reloaded by showLeftChannel and
     * showRightChannel; it is the base the frequency seek bar offsets from and what
     * updateFrequencies writes back.
     */
    public double currentFrequency;
    /**
     * Preview value while the frequency bar is dragged; it reaches the tone and the text but no
     * channel field until the drag ends.
     */
    public double tempFrequency;
    /**
     * Set to 500 in onCreate, and the bar's max is twice this, so progress 500 means no offset.
     */
    public int seekCenter;    // wartość centralna paska zmiany ftrequency
    public int playState;  // 0- stop odb, 1 - przygotowany do odtw, 2 - trwa przygotowanie do odbioru
    public int channelMode;  // 1-L,  2-R
    /**
     * Only value 3 is treated as stereo by the frequency paths; 0, 1 and 2 all write both
     * channels, and 1 and 2 only record which channel was kept when the switch was turned off.
     */
    public int stereoMode;  //0=mono, 1= mono L, 2= mono R, 3= stereo  (powtórzenie mono R+L dla tabeli zmiennych)
    /**
     * Decides whether the shared amplitude seek bar edits amplitudeValue or phaseValue.
     */
    public int paramMode;  // P1=amplitude, 2=phase
    /**
     * Read from the "numer" extra (default 0); a negative value disables the edit button in
     * onCreate.
     */
    public int toneIndex;
    /**
     * Icon currently highlighted; selectWaveform greys it before moving the highlight, so it must
     * be non-null before the first call.
     */
    public ImageView selectedWaveView;
    public SwitchCompat stereoSwitch;
    /**
     * Volume step from the 0..15 volume bar, never below 1 when written by its listener.
     */
    public int volumeLevel;
    /**
     * Coloured indicator recoloured by the PlaybackInfo callbacks at the end of the class.
     */
    public View infoView;

    @Override
    public void onValueSelected(double numberValue) {
        // Zero or negative input keeps the previous currentFrequency, and positive input is
        // clamped to 1..22000. In mono both channels are written, as the step buttons do.
        if (numberValue > 0) {
            currentFrequency = numberValue;
            if (numberValue > 22000) currentFrequency = 22000;
            else if (numberValue < 1) currentFrequency = 1;
        }
        // Runs even when the input was rejected, so the selected channel (both channels in mono)
        // is rewritten from currentFrequency; for example 30000 becomes 22000, 0.5 becomes 1, and
        // -5 leaves the value as it was.
        updateFrequencies();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_tone);

        Intent myIntent = getIntent();
        toneIndex = myIntent.getIntExtra("numer", 0);
        leftFrequency = myIntent.getDoubleExtra("frequencyLeft", 440);
        rightFrequency = myIntent.getDoubleExtra("frequencyRight", 440);
        // The "type" extra has no default, and toneType.equals is called on it below, so the
        // launcher must supply it.
        toneType = myIntent.getStringExtra("type");
        phaseValue = myIntent.getIntExtra("phase", 0);
        amplitudeValue = myIntent.getIntExtra("amplituda", 100);

        plusStepLarge = findViewById(R.id.btnNewTone_valueplus);
        plusStepMedium = findViewById(R.id.btnNewTone_valueplus01);
        plusStepSmall = findViewById(R.id.btnNewTone_valueplus001);
        minusStep = findViewById(R.id.btnNewTone_valueminus);
        ImageButton btnGoMain = findViewById(R.id.btnNewTone_go_main);
        ImageButton btnEdit = findViewById(R.id.btnNewTone_change);
        ImageButton btnAsNew = findViewById(R.id.btnNewTone_asNew);
        ImageButton btnPlay = findViewById(R.id.btnNewTone_play);
        ImageButton btnStop = findViewById(R.id.btnNewTone_stop);
        channelLabel = findViewById(R.id.tvNewTone_L_R);
        sineIcon = findViewById(R.id.btnNewTone_sine);
        squareIcon = findViewById(R.id.btnNewTone_square);
        sawIcon = findViewById(R.id.btnNewTone_sawplus);
        triangleIcon = findViewById(R.id.btnNewTone_triangle);
        noise1Icon = findViewById(R.id.btnNewTone_noise1);
        noise2Icon = findViewById(R.id.btnNewTone_noise2);
        noise3Icon = findViewById(R.id.btnNewTone_noise3);
        selectedWaveView = sineIcon; //default selected
        freqPlus = findViewById(R.id.btnNewTone_plus);
        freqMinus = findViewById(R.id.btnNewTone_minus);
        infoView = findViewById(R.id.vNewTone_info);

        paramValueText = findViewById(R.id.tvNewTone_ValueParametr);
        paramValueText.setText(String.valueOf(amplitudeValue));
        amplitudeLabel = findViewById(R.id.tvNewTone_setAmplitude);
        phaseLabel = findViewById(R.id.tvNewTone_setPhase);

        leftChannelTitle = findViewById(R.id.tvNewTone_TitleLeftChannel);
        rightChannelTitle = findViewById(R.id.tvNewTone_TitleRightChannel);
        leftFreqText = findViewById(R.id.tvNewTone_ValueFrLeft);
        rightFreqText = findViewById(R.id.tvNewTone_ValueFrRight);
        amplitudeSeekBar = findViewById(R.id.sbNewTone_amplituda);
        frequencySeekBar = findViewById(R.id.seekbarNewTone);
        stereoSwitch = findViewById(R.id.swNewTone_SetStateSound);
        monoStereoText = findViewById(R.id.tvNewTone_MonoStereo);
////////////////       onloading configurations /////////////////////////
        paramMode = 1;
        // Start in amplitude mode, stopped, editing the left channel.
        playState = 0;  // 0- stop odb, 1 - przygotowany do odtworzenia, 2 - trwa przygotowanie do odbioru
        channelMode = 1;

        // The switch is set here before its listener is attached near the end of onCreate, so
        // onCheckedChanged does not run; the block below repeats the mode choice and also sets the
        // channel controls' visibility.
        if (leftFrequency == rightFrequency) {
            stereoSwitch.setChecked(false);
            stereoMode = 0;
            monoStereoText.setText(getString(R.string.mono));
        }
        else {
            stereoSwitch.setChecked(true);
            stereoMode = 3;
            monoStereoText.setText(getString(R.string.stereo));
        }

        if (stereoSwitch.isChecked()) {
            stereoMode = 3;
            monoStereoText.setText(getString(R.string.stereo));
            leftChannelTitle.setVisibility(View.VISIBLE);
            rightChannelTitle.setVisibility(View.VISIBLE);
            channelLabel.setVisibility(View.VISIBLE);
        }
        else {
            stereoMode = 0;
            monoStereoText.setText(getString(R.string.mono));
            leftChannelTitle.setVisibility(View.INVISIBLE);
            rightChannelTitle.setVisibility(View.INVISIBLE);
            channelLabel.setVisibility(View.INVISIBLE);
        }

        // Noise ignores frequency and phase, so they are reset before the tone is built and the
        // tone starts at 440 Hz.
        if (toneType.equals("noise") || toneType.equals("noise2") || toneType.equals("noise3")) {
            leftFrequency = 440;
            rightFrequency = 440;
            phaseValue = 0;
        }

        leftFreqText.setText(k.v(leftFrequency));
        rightFreqText.setText(k.v(rightFrequency));
        // This must run after all views are found. It calls showLeftChannel, which sets
        // currentFreqText and currentFrequency, and both are used later by the seek bar and
        // onValueSelected. For noise it then puts dashes in both frequency texts.
        selectWaveform(toneType); //also sets channel L!

        // Whatever PlaybackManager.current held before is replaced; the activity implements
        // PlaybackInfo and is handed to the new tone here.
        PlaybackManager.current = new SimpleTone();
        PlaybackManager.current.attach(this);
        PlaybackManager.current.setFrequencies(leftFrequency, rightFrequency);
        PlaybackManager.current.setWaveName(toneType);

        // amplitudeValue is 0..100 and is passed on as the tone's volume.
        PlaybackManager.setVolume(amplitudeValue);

        // The bar runs 0..1000, and each step is 1 Hz away from currentFrequency, so one drag
        // covers at most ±500 Hz before the bar is recentred.
        seekCenter = 500; // połowa zakresu seekbara 1000
        frequencySeekBar.setMax(seekCenter * 2);
        frequencySeekBar.setProgress(seekCenter);

        frequencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
//                zmiana częstotlliwości bez stopowania tonu SIMPLE
                tempFrequency = (currentFrequency + progress - seekCenter);
                if (tempFrequency < 1) tempFrequency = 1;
                else if (tempFrequency > 22000) tempFrequency = 22000;
                if (stereoMode == 3) {              //gdy stereo
                    if (channelMode == 1) PlaybackManager.current.setFrequencies(tempFrequency, rightFrequency);
                    else if (channelMode == 2) PlaybackManager.current.setFrequencies(leftFrequency, tempFrequency);
                } else PlaybackManager.current.setFrequencies(tempFrequency, tempFrequency); //gdy mono
                currentFreqText.setText(k.v(tempFrequency));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // currentFrequency is committed before the bar is recentred below, because
                // setProgress(seekCenter) fires onProgressChanged again and must then compute the
                // new value, not the old one.
                currentFrequency = currentFrequency + seekBar.getProgress() - seekCenter;
                if (currentFrequency < 1) currentFrequency = 1;
                else if (currentFrequency > 22000) currentFrequency = 22000;
                if (stereoMode == 3) {
                    if (channelMode == 1) {
                        leftFrequency = currentFrequency;
                    } else if (channelMode == 2) {
                        rightFrequency = currentFrequency;
                    }
                } else {
                    leftFrequency = currentFrequency;
                    rightFrequency = currentFrequency;
                }
                PlaybackManager.current.setFrequencies(leftFrequency, rightFrequency);
                leftFreqText.setText(k.v(leftFrequency));
                rightFreqText.setText(k.v(rightFrequency));
                // Recentring lets the next drag start from the committed frequency with zero
                // offset.
                seekBar.setProgress(seekCenter);
            }
        });

        // The static audioManager must be set before readVolume and setVolume are used.
        ToneGenerator.audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        volumeLevel = ToneGenerator.readVolume();

        final SeekBar volumeSeek = findViewById(R.id.seekbarVolume);
        volumeSeek.setMax(15); //0-15 wartości głośności
        volumeSeek.setProgress(volumeLevel);
        volumeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This and onStopTrackingTouch do the same thing, so volume follows the slider
                // live; progress 0 is raised to 1.
                volumeLevel = volumeSeek.getProgress();
                if (volumeSeek.getProgress() < 1) {
                    volumeLevel = 1;
                }
                ToneGenerator.setVolume(volumeLevel);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                volumeLevel = volumeSeek.getProgress();
                if (volumeSeek.getProgress() < 1) {
                    volumeLevel = 1;
                }
                ToneGenerator.setVolume(volumeLevel);
            }
        });

////        zmiana parametru: amplituda lub faza
        amplitudeSeekBar.setMax(100); // głębokość amplitudy
        // This one bar serves both amplitude and phase (see selectParamMode); it starts on
        // amplitude.
        amplitudeSeekBar.setProgress(amplitudeValue);
        /**
         * Simple listener to the seek bar
         */
        amplitudeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The raw progress is shown in both modes, but only amplitude is applied during
                // the drag; phase is stored only on release.
                paramValueText.setText(String.valueOf(amplitudeSeekBar.getProgress()));
                if (paramMode == 1) {
                    amplitudeValue = amplitudeSeekBar.getProgress();
                    if (amplitudeValue < 0) amplitudeValue = 0;
                    if (amplitudeValue > 100) amplitudeValue = 100;
                    paramValueText.setText(String.valueOf(amplitudeValue));
                    PlaybackManager.setVolume(amplitudeValue);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                switch (paramMode) {
                    case 1:
                        amplitudeValue = amplitudeSeekBar.getProgress();
                        if (amplitudeValue < 0) amplitudeValue = 0;
                        if (amplitudeValue > 100) amplitudeValue = 100;
                        paramValueText.setText(String.valueOf(amplitudeValue));
                        PlaybackManager.setVolume(amplitudeValue);
                        break;
                    case 2:
                        // Progress 100 is turned into 99, giving phase the range 0..99 that
                        // validateValues also enforces; phase is not sent to PlaybackManager here.
                        phaseValue = amplitudeSeekBar.getProgress();
                        if (phaseValue == 100) phaseValue = 99;
                        if (phaseValue < 0) phaseValue = 0;
                        paramValueText.setText(String.valueOf(phaseValue));
                        break;
                }
            }
        });

        // One listener instance serves every button, and it gets the activity so it can call the
        // public methods and fields back.
        NewToneClickListener buttonListener = new NewToneClickListener(this);
        plusStepLarge.setOnClickListener(buttonListener);
        plusStepMedium.setOnClickListener(buttonListener);
        plusStepSmall.setOnClickListener(buttonListener);
        minusStep.setOnClickListener(buttonListener);
        amplitudeLabel.setOnClickListener(buttonListener);
        phaseLabel.setOnClickListener(buttonListener);
        leftFreqText.setOnClickListener(buttonListener);
        rightFreqText.setOnClickListener(buttonListener);
        leftChannelTitle.setOnClickListener(buttonListener);
        rightChannelTitle.setOnClickListener(buttonListener);
        // The switch is wired to this activity's onCheckedChanged only now, after its initial
        // state was set without side effects.
        stereoSwitch.setOnCheckedChangeListener(this);
        freqPlus.setOnClickListener(buttonListener);
        freqMinus.setOnClickListener(buttonListener);

        btnAsNew.setOnClickListener(buttonListener);            // save as new tone
        btnGoMain.setOnClickListener(buttonListener);            // go main
        btnPlay.setOnClickListener(buttonListener);            // start
        btnStop.setOnClickListener(buttonListener);
        channelLabel.setOnClickListener(buttonListener);

        sineIcon.setOnClickListener(buttonListener);
        squareIcon.setOnClickListener(buttonListener);
        sawIcon.setOnClickListener(buttonListener);
        triangleIcon.setOnClickListener(buttonListener);
        noise1Icon.setOnClickListener(buttonListener);
        noise2Icon.setOnClickListener(buttonListener);
        noise3Icon.setOnClickListener(buttonListener);
        // A negative toneIndex disables the button that saves over an existing tone.
        if (toneIndex < 0) btnEdit.setEnabled(false);
        else btnEdit.setOnClickListener(buttonListener); ////Save as OLD TONE
    }

    /**
     * Maps a type string to its icon and moves the highlight, then re-shows the selected channel.
     * That reloads currentFrequency from the stored channel frequency and recentres the bar. Noise
     * types then disable every frequency control; other types enable them again. An unknown string
     * leaves the highlight unchanged and is handled as non-noise.
     */
    public final void selectWaveform(String waveform) {
        ImageView waveIcon;
        boolean isNoise = false;
        switch (waveform) {
            case "sine":
                waveIcon = sineIcon;
                break;
            case "square":
                waveIcon = squareIcon;
                break;
            case "saw":
                waveIcon = sawIcon;
                break;
            case "triangle":
                waveIcon = triangleIcon;
                break;
            case "noise":
                waveIcon = noise1Icon;
                isNoise = true;
                break;
            case "noise2":
                waveIcon = noise2Icon;
                isNoise = true;
                break;
            case "noise3":
                waveIcon = noise3Icon;
                isNoise = true;
                break;
            default:
                // unknown type: selection stays unchanged
                waveIcon = null;
                break;
        }
        // The old icon goes back to the darker grey before the new one gets the light grey, so
        // exactly one icon stays highlighted.
        if (waveIcon != null) {
            selectedWaveView.setBackgroundResource(R.color.colorGrey400);
            selectedWaveView = waveIcon;
            waveIcon.setBackgroundResource(R.color.colorGrey200);
        }

        // This runs before the noise branch, so for noise the dashes below overwrite the frequency
        // text just written.
        if (channelMode == 2) showRightChannel();
        else showLeftChannel();
        if (isNoise) {
            frequencySeekBar.setEnabled(false);
            plusStepLarge.setEnabled(false);
            plusStepMedium.setEnabled(false);
            plusStepSmall.setEnabled(false);
            minusStep.setEnabled(false);
            freqPlus.setEnabled(false);
            freqMinus.setEnabled(false);
            channelLabel.setEnabled(false);
            stereoSwitch.setEnabled(false);
            leftChannelTitle.setEnabled(false);
            rightChannelTitle.setEnabled(false);
            leftFreqText.setText("-----");
            leftFreqText.setEnabled(false);
            rightFreqText.setText("-----");
            rightFreqText.setEnabled(false);
        } else {
            frequencySeekBar.setEnabled(true);
            plusStepLarge.setEnabled(true);
            plusStepMedium.setEnabled(true);
            plusStepSmall.setEnabled(true);
            minusStep.setEnabled(true);
            freqPlus.setEnabled(true);
            freqMinus.setEnabled(true);
            channelLabel.setEnabled(true);
            stereoSwitch.setEnabled(true);
            leftChannelTitle.setEnabled(true);
            rightChannelTitle.setEnabled(true);
            leftFreqText.setEnabled(true);
            leftFreqText.setText(k.v(leftFrequency));
            rightFreqText.setEnabled(true);
            rightFreqText.setText(k.v(rightFrequency));
            // Refreshes the parameter text for whichever value the shared bar is editing.
            switch (paramMode) {
                case 1:
                    paramValueText.setText(String.valueOf(amplitudeValue));
                    break;
                case 2:
                    paramValueText.setText(String.valueOf(phaseValue));
                    break;
            }
        }
    }

    /**
     * channelMode and currentFrequency are set before the bar is recentred, so if recentring fires
     * onProgressChanged it already works on the right channel's frequency.
     */
    public final void showRightChannel() {
        channelMode = 2;
        rightFreqText.setText(k.v(rightFrequency));
        currentFreqText = rightFreqText;
        currentFrequency = rightFrequency;
        leftChannelTitle.setBackgroundResource(R.drawable.sh_dark_btn);
        rightChannelTitle.setBackgroundResource(R.drawable.sh_light_btn);
        frequencySeekBar.setProgress(seekCenter);
    }

    /**
     * setProgress fires the bar's onProgressChanged, which in amplitude mode sends amplitudeValue
     * again and in phase mode only updates the text; values other than 1 and 2 change nothing.
     */
    public final void selectParamMode(int mode) {
        switch (mode) {
            case 1:
                paramMode = 1;
                amplitudeLabel.setBackgroundResource(R.drawable.shape_btn_amph_1);
                phaseLabel.setBackgroundResource(R.drawable.shape_btn_amph_2);
                amplitudeSeekBar.setProgress(amplitudeValue);
                break;
            case 2:
                paramMode = 2;
                amplitudeLabel.setBackgroundResource(R.drawable.shape_btn_amph_2);
                phaseLabel.setBackgroundResource(R.drawable.shape_btn_amph_1);
                amplitudeSeekBar.setProgress(phaseValue);
                break;
        }
    }

    public final void showLeftChannel() {
        channelMode = 1;
        leftFreqText.setText(k.v(leftFrequency));
        currentFreqText = leftFreqText;
        currentFrequency = leftFrequency;
        leftChannelTitle.setBackgroundResource(R.drawable.sh_light_btn);
        rightChannelTitle.setBackgroundResource(R.drawable.sh_dark_btn);
        frequencySeekBar.setProgress(seekCenter);
    }

    /**
     * Clamps currentFrequency and writes it into the selected channel, and into the other channel
     * too unless stereoMode is 3. Example: stereo, channel 2, value 30000 gives right 22000 and
     * leaves left unchanged. playState is left at 1, so the next startFrequencyTask calls
     * stopPlayback first.
     */
    public final void updateFrequencies() {
        if (currentFrequency > 22000) currentFrequency = 22000;
        if (currentFrequency < 1) currentFrequency = 1;
        playState = 2;
        if (channelMode == 1) {
            leftFrequency = currentFrequency;
            if (stereoMode != 3) rightFrequency = currentFrequency;
        } else {
            rightFrequency = currentFrequency;
            if (stereoMode != 3) leftFrequency = currentFrequency;
        }
        leftFreqText.setText(k.v(leftFrequency));
        rightFreqText.setText(k.v(rightFrequency));
        playState = 1;
        PlaybackManager.current.setFrequencies(leftFrequency, rightFrequency);
    }

    /**
     * Stops playback if it is running, then opens the value dialog with freqValue; setting
     * listener to this sends the entered number back through onValueSelected.
     */
    public final void startFrequencyTask(double freqValue) {
        if (playState == 1) stopPlayback();
        playState = 0;
        SetValueDialog inputDialog = new SetValueDialog(this, freqValue, -1);
        inputDialog.listener = this;
    }

    /**
     * Stops the engine and shows the idle colour on the info view, while showIdle below only
     * recolours the view.
     */
    public final void stopPlayback() {
        PlaybackManager.stop();
        playState = 0;
        showIdle();     }

    /**
     * Callers must set toneType first; only the wave name is sent, not frequencies.
     */
    public final void applyToneType() {
        PlaybackManager.current.setWaveName(toneType);
    }

    /**
     * Frequencies and amplitude are clamped into range, but an out-of-range phase is reset to 0
     * rather than clamped, so 150 becomes 0, not 99.
     */
    public final void validateValues() {
        if (leftFrequency < 1) leftFrequency = 1;
        else if (leftFrequency > 22000) leftFrequency = 22000;

        if (rightFrequency < 1) rightFrequency = 1;
        else if (rightFrequency > 22000) rightFrequency = 22000;

        if (phaseValue < 0 || phaseValue > 99) phaseValue = 0;

        if (amplitudeValue < 0) amplitudeValue = 0;
        else if (amplitudeValue > 100) amplitudeValue = 100;

        if (toneType.equals("noise") || toneType.equals("noise2") || toneType.equals("noise3")) {
            leftFrequency = 440;
            rightFrequency = 440;
            phaseValue = 0;
        }
    }

    /**
     * Turning stereo off copies the channel being edited onto the other one, and stereoMode
     * records which was kept. Example: left 440, right 880, editing right gives both 880 and
     * stereoMode 2. Any other channelMode is forced to the left channel. The result is then sent
     * to the tone and the channel is re-shown.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            stereoMode = 3;
            monoStereoText.setText(getString(R.string.stereo));
            leftChannelTitle.setVisibility(View.VISIBLE);
            rightChannelTitle.setVisibility(View.VISIBLE);
            channelLabel.setVisibility(View.VISIBLE);
        }
        else {
            monoStereoText.setText(getString(R.string.mono));
            leftChannelTitle.setVisibility(View.INVISIBLE);
            rightChannelTitle.setVisibility(View.INVISIBLE);
            channelLabel.setVisibility(View.INVISIBLE);
            if (channelMode == 2) {
                stereoMode = 2;
                leftFrequency = rightFrequency;
                leftFreqText.setText(k.v(leftFrequency));
            } else {
                channelMode = 1;
                stereoMode = 1;
                rightFrequency = leftFrequency;
                rightFreqText.setText(k.v(rightFrequency));
            }
        }
        PlaybackManager.current.setFrequencies(leftFrequency, rightFrequency);
        if (channelMode == 2) {
            showRightChannel();
        } else {
            showLeftChannel();
        }
    }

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

    @Override
    public void onPause() {
        // Leaving the foreground stops the tone, so it does not keep sounding after the screen is
        // hidden.
        super.onPause();
        stopPlayback();
    }
}
