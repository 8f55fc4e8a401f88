/*
 * Runs a full-screen screen that plots the tones held in ToneStore on a DrawTone view. onCreate
 * sizes the shared GraphicData lists to ToneStore.getCount(), hands the view its paints and this
 * activity as PlaybackInfo, and wires the scale seek bars, channel checkboxes, buttons and a
 * horizontal list of tones. onResume sets up and starts PlaybackManager, and onPause clears the
 * shared WaveBuffers lists. The view's updateWaves and onDraw report back through showPreparing
 * and showIdle, which set mode.
 */
package com.ralrelix.createmusic.frequencygenerator.multiwavelight.activGraphic;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import b.b.c.j;

import app.audio.ToneStore;
import app.audio.cache.GraphicCheckedListener;
import app.audio.cache.GraphicClickListener;
import app.audio.cache.GraphicData;
import app.audio.cache.GraphicItemClickListener;
import app.audio.cache.WaveBuffers;
import app.audio.host.PlaybackInfo;
import app.tone.synth.PlaybackManager;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.android.widget.HorizontalListView;

import java.util.ArrayList;

/**
 * Graphic screen for the tones in ToneStore. mode is 0 when idle or stopped and 2 after
 * showPreparing.
 */
public class GraphicActivity extends j implements PlaybackInfo {
    /**
     * Starting value for both mode and the view's drawState.
     */
    public static final int initialState = 0;

    public int mode;
    public SoundAdapter soundAdapter;
    public DrawTone drawTone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_graphic);

        mode = initialState;

        drawTone = findViewById(R.id.rlGraphic_DrawTone);
        // drawState 0 keeps onDraw from painting waves before updateWaves runs. onDraw uses these
        // three paints without creating them, so they must be set before the first draw.
        drawTone.drawState = initialState;
        drawTone.tickPaint = new Paint();
        drawTone.wavePaint = new Paint();
        drawTone.shadowPaint = new Paint();

        // Needed before any update or draw, since DrawTone calls soundListener without checking
        // it.
        drawTone.setPlaybackInfo(this);

        GraphicData.initPalette();
        // One slot per stored tone; SoundAdapter reads ToneStore by the same positions.
        GraphicData.buildLists(ToneStore.getCount());
        GraphicData.rebuildVisible();

        // Gives floatBuffers one entry; it is not painted while drawState stays 0.
        drawTone.addSilentWave();

        SeekBar sbGraph = findViewById(R.id.sbGraphic_SeekBar);
        sbGraph.setMax(7);
        // Progress 4 becomes setGraph(5), the view's starting mXScale; the range is 1..8, applied
        // when the finger is lifted.
        sbGraph.setProgress(4);
        sbGraph.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                drawTone.setGraph(seekBar.getProgress() + 1);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        SeekBar amplitudeSeekBar = findViewById(R.id.sbGraphic_SeekBarAmplitude);
        amplitudeSeekBar.setMax(7);
        // Progress 4 maps to setAmpl(4), which is 200, the view's starting mYScale.
        amplitudeSeekBar.setProgress(4);
        amplitudeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                drawTone.setAmpl(seekBar.getProgress());
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        CheckBox chbLeft = findViewById(R.id.chbGraphic_Left);
        CheckBox chbRight = findViewById(R.id.chbGraphic_Right);
        // The checked states are set before the listener is attached, so these initial values do
        // not fire it.
        chbLeft.setChecked(GraphicData.leftEnabled == 1);
        chbRight.setChecked(GraphicData.rightEnabled == 1);
        GraphicCheckedListener checkedListener = new GraphicCheckedListener(chbLeft, chbRight);
        chbLeft.setOnCheckedChangeListener(checkedListener);
        chbRight.setOnCheckedChangeListener(checkedListener);

        ImageButton btnClose = findViewById(R.id.btnGraphic_Close);
        ImageButton btnUpdate = findViewById(R.id.btnGraphic_Update);
        TextView tvGetDemo = findViewById(R.id.tvGraphic_GetDemo);
        ImageButton btnViewSound = findViewById(R.id.ivGraphic_setViewSound);
        // Starts selected, just as DrawTone starts with visibleSound 1 (shadow shown).
        btnViewSound.setSelected(true);

        // One click listener serves the close, update and view-sound buttons and the demo text
        // view.
        GraphicClickListener graphicClickListener = new GraphicClickListener(this, btnViewSound);
        btnClose.setOnClickListener(graphicClickListener);
        btnUpdate.setOnClickListener(graphicClickListener);
        btnViewSound.setOnClickListener(graphicClickListener);
        tvGetDemo.setOnClickListener(graphicClickListener);

        // The adapter keeps the shared onStates list itself, so its rows follow changes made to
        // that list.
        soundAdapter = new SoundAdapter(this, GraphicData.onStates);

        HorizontalListView twNumberSound = findViewById(R.id.lvGraphic_NumberSound);
        twNumberSound.setAdapter(soundAdapter);
        twNumberSound.setOnItemClickListener(new GraphicItemClickListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // After a pause, updateWaves finds no short buffers and shows the idle state until
        // onResume fills them again.
        WaveBuffers.shortBuffers.clear();
        WaveBuffers.floatBuffers.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to the screen sets the engine type, re-initialises
        // the manager, sets source mode 2 on its current instance and starts it, in that order.
        PlaybackManager.engineType = 0;
        PlaybackManager.init(this);
        PlaybackManager.current.setSourceMode(2);
        PlaybackManager.start();
    }

    @Override
    public void showPlaying() {
        // showPlaying and showIdle both return to initialState.
        mode = initialState;
    }

    @Override
    public void showPreparing() {
        // Set by updateWaves before it rebuilds the waves; the next onDraw moves it back through
        // showIdle.
        mode = 2;
    }

    @Override
    public void showIdle() {
        mode = initialState;
    }

    /**
     * Fills rows from ToneStore by position, in the same layout as the demo list. Noise types
     * ("noise", "noise2", "noise3") show "-----" in place of a frequency. Any other type shows its
     * frequency cut to an int, so 440.7 shows as "440".
     */
    public static class SoundAdapter extends BaseAdapter {
        public final LayoutInflater inflater;
        public final ArrayList<Integer> selected;

        public SoundAdapter(Context context, ArrayList<Integer> selected) {
            this.inflater = LayoutInflater.from(context);
            this.selected = selected;
        }

        @Override
        public int getCount() {
            return this.selected.size();
        }

        @Override
        public Object getItem(int num) {
            return num;
        }

        @Override
        public long getItemId(int num) {
            return num;
        }

        @Override
        public View getView(int num, View view, ViewGroup parent) {
            // A recycled row is reused and only a missing one is inflated; every field is
            // rewritten below.
            if (view == null) {
                view = this.inflater.inflate(R.layout.content_table_demographic, parent, false);
            }
            TextView numberTextView = view.findViewById(R.id.tvContentDemoGr_numer);
            numberTextView.setText(String.valueOf(num + 1));
            // The number is highlighted when the shared on-state for this position is non-zero.
            numberTextView.setSelected(selected.get(num) != 0);

            TextView leftText = view.findViewById(R.id.tvContentDemoGr_LeftFr);
            leftText.setText(ToneStore.getType(num).equals("noise") ||
                    ToneStore.getType(num).equals("noise2") ||
                    ToneStore.getType(num).equals("noise3") ? "-----" :
                    Integer.toString((int) ToneStore.getFrequencyLeft(num)));
            // Colours are taken by the same position, so leftColors and rightColors need at least
            // getCount() entries.
            view.findViewById(R.id.vContentDemoGr_ColorLeft).setBackgroundColor(GraphicData.leftColors.get(num));

            TextView rightText = view.findViewById(R.id.tvContentDemoGr_RightFr);
            rightText.setText(ToneStore.getType(num).equals("noise") ||
                    ToneStore.getType(num).equals("noise2") ||
                    ToneStore.getType(num).equals("noise3") ? "-----" :
                    Integer.toString((int) ToneStore.getFrequencyRight(num)));
            view.findViewById(R.id.vContentDemoGr_ColorRight).setBackgroundColor(GraphicData.rightColors.get(num));
            return view;
        }
    }

}
