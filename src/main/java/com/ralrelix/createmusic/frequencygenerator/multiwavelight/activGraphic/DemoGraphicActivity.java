/*
 * Runs a full-screen demo screen that plots four fixed low/high preset tone pairs on a
 * DemoDrawTone view. onCreate sizes the shared GraphicData lists for four slots and wires the seek
 * bars, channel checkboxes, buttons, a horizontal list of pairs and a coefficient spinner to that
 * view. The activity acts as the view's PlaybackInfo and DrawHost, so the view reports its state
 * through showPlaying, showPreparing and showIdle, which set mode. WaveBuffers and GraphicData are
 * static and shared with the other graphic screen, so onPause empties the buffers and onResume
 * fills shortBuffers again with one sine table per preset.
 */
package com.ralrelix.createmusic.frequencygenerator.multiwavelight.activGraphic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import b.b.c.j;

import app.audio.cache.DemoCheckedListener;
import app.audio.cache.DemoClickListener;
import app.audio.cache.DemoItemClickListener;
import app.audio.cache.DemoTouchListener;
import app.audio.cache.GraphicData;
import app.audio.cache.WaveBuffers;
import app.audio.host.DrawHost;
import app.audio.host.PlaybackInfo;
import app.dialogs.DemoVersionDialog;
import app.tone.synth.WaveTables;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.android.widget.HorizontalListView;

import java.util.ArrayList;

/**
 * Demo screen for four fixed preset tone pairs. mode is 0 when idle or stopped and 2 after
 * showPreparing.
 */
public class DemoGraphicActivity extends j implements PlaybackInfo, DrawHost, DemoVersionDialog.DemoVersionListener {
    /**
     * Written into drawTone.countStepScreen when the screen is created.
     */
    public static final int initialState = 0;

    public int mode;
    /**
     * Seeded from the view's own value in onCreate, then replaced by the spinner's mapping and
     * pushed back through setKoefBeginDraw.
     */
    public int beginDrawKoef;
    public int tickCount = 0;
    public TextView countView;
    public int timerLimit;
    public TextView timerView;
    /**
     * Mirrors the text of timerView; both start as "0".
     */
    public CharSequence timerText;
    /**
     * Backed by GraphicData.onStates, so its row count follows that shared list.
     */
    public NumberAdapter numberAdapter;
    public DemoDrawTone drawTone;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds the content, so this order
        // cannot change.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_demographic);

        // The paints are handed to the view from outside, before any listener can ask it to draw.
        drawTone = findViewById(R.id.rlDemoGraphic_DrawTone);
        drawTone.countStepScreen = initialState;
        drawTone.gridPaint = new Paint();
        drawTone.wavePaint = new Paint();
        drawTone.visiblePaint = new Paint();

        drawTone.setPlaybackInfo(this);
        drawTone.setDrawForest(this);

        GraphicData.initPalette();
        // Four entries, one per preset pair. onResume fills shortBuffers for the same four pairs,
        // and NumberAdapter indexes the preset arrays by the same positions.
        GraphicData.buildLists(4);
        GraphicData.rebuildVisible();

        drawTone.addEmptyWave();

        SeekBar sbGraph = findViewById(R.id.sbDemoGraphic_SeekBar);
        // Progress 0..7 is passed on as 1..8 in onStopTrackingTouch, so the starting progress 4
        // gives setGraph(5); the new value applies only when the finger is lifted, not while
        // dragging.
        sbGraph.setMax(7);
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
        SeekBar sbAmpl = findViewById(R.id.sbDemoGraphic_SeekBarAmplitude);
        // Unlike the graph bar, progress is passed to setAmpl unchanged as an index 0..7.
        sbAmpl.setMax(7);
        sbAmpl.setProgress(4);
        sbAmpl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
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
        CheckBox chbDemoLeft = findViewById(R.id.chbDemoGraphic_Left);
        CheckBox chbDemoRight = findViewById(R.id.chbDemoGraphic_Right);
        // Checked states are set before the listener is attached, so these initial values do not
        // fire it; one listener instance serves both boxes and is given both of them.
        chbDemoLeft.setChecked(GraphicData.leftEnabled == 1);
        chbDemoRight.setChecked(GraphicData.rightEnabled == 1);
        DemoCheckedListener demoCheckedListener = new DemoCheckedListener(chbDemoLeft, chbDemoRight);
        chbDemoLeft.setOnCheckedChangeListener(demoCheckedListener);
        chbDemoRight.setOnCheckedChangeListener(demoCheckedListener);

        ImageButton btnExit = findViewById(R.id.btnDemoGraphic_exit);
        ImageButton btnUpdate = findViewById(R.id.btnDemoGraphic_Update);
        Button bBeginDraw = findViewById(R.id.btnDemoGraphic_setBegin);
        Button bZoomLeft = findViewById(R.id.btnDemoGraphic_setLeft);
        Button bZoomRight = findViewById(R.id.btnDemoGraphic_setRight);
        Button btnDemoAmpl = findViewById(R.id.btnDemoGraphic_setForest);
        ImageButton btnDemoVersion = findViewById(R.id.ibDemoGraphic_DemoVersion);

        ImageButton btnViewSound = findViewById(R.id.ivDemoGraphic_setViewSound);
        // Starts selected and is handed to the click listener together with the activity.
        btnViewSound.setSelected(true);
        timerLimit = 150;
        timerView = findViewById(R.id.tvDemoGraphic_getTimer);
        timerText = "0";
        timerView.setText("0");

        // One click listener serves the exit, update, zoom, begin, view-sound and demo-version
        // buttons.
        DemoClickListener demoClickListener = new DemoClickListener(this, btnViewSound);
        DemoTouchListener demoTouchListener = new DemoTouchListener(this);
        btnExit.setOnClickListener(demoClickListener);
        btnUpdate.setOnClickListener(demoClickListener);
        bBeginDraw.setOnClickListener(demoClickListener);
        bZoomLeft.setOnClickListener(demoClickListener);
        bZoomRight.setOnClickListener(demoClickListener);
        btnViewSound.setOnClickListener(demoClickListener);

        btnDemoVersion.setOnClickListener(demoClickListener);

        // This button takes raw touch events instead of clicks, so its listener sees presses and
        // releases separately.
        btnDemoAmpl.setOnTouchListener(demoTouchListener);

        countView = findViewById(R.id.tvDemoGraphic_Count);
        countView.setText(String.valueOf(0));

        // Item clicks go to DemoItemClickListener with this activity; row positions match the four
        // slots built above.
        numberAdapter = new NumberAdapter(this, GraphicData.onStates);
        HorizontalListView twNumberSound = findViewById(R.id.lvDemoGraphic_NumberSound);
        twNumberSound.setAdapter(numberAdapter);
        twNumberSound.setOnItemClickListener(new DemoItemClickListener(this));

        // Read before the spinner is set up; setSelection(2) picks a position that the switch
        // below maps to 1000 through its default branch.
        beginDrawKoef = drawTone.getKoefBeginDraw();
        Spinner spKoef = findViewById(R.id.spDemoGraphic_setKoef);
        ArrayAdapter<CharSequence> spAdapter = ArrayAdapter.createFromResource(this, R.array.arrKoef, android.R.layout.simple_spinner_item);
        spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spKoef.setAdapter(spAdapter);
        spKoef.setSelection(2);
        spKoef.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int numItem, long l) {
                // Position to coefficient: 0→100, 1→500, 3→5000, 4→10000, 5→50000, and any other
                // position, 2 included, →1000. The value is stored in the field and then passed to
                // the view.
                switch (numItem) {
                    case 0:
                        DemoGraphicActivity.this.beginDrawKoef = 100;
                        break;
                    case 1:
                        DemoGraphicActivity.this.beginDrawKoef = 500;
                        break;
                    case 3:
                        DemoGraphicActivity.this.beginDrawKoef = 5000;
                        break;
                    case 4:
                        DemoGraphicActivity.this.beginDrawKoef = 10000;
                        break;
                    case 5:
                        DemoGraphicActivity.this.beginDrawKoef = 50000;
                        break;
                    default:
                        DemoGraphicActivity.this.beginDrawKoef = 1000;
                        break;
                }
                DemoGraphicActivity.this.drawTone.setKoefBeginDraw(DemoGraphicActivity.this.beginDrawKoef);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        DemoVersionDialog demoVersionDialog = new DemoVersionDialog(this);
        // The dialog reports back to this activity, which implements DemoVersionListener.
        demoVersionDialog.listener = this;
    }

    @Override
    public void onPause() {
        super.onPause();
        // shortBuffers and floatBuffers are shared static lists. Both are emptied on pause, and
        // onResume rebuilds shortBuffers.
        WaveBuffers.shortBuffers.clear();
        WaveBuffers.floatBuffers.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared first so that a repeated resume does not append a second set of eight buffers.
        WaveBuffers.shortBuffers.clear();
        showPreparing();
        // Buffers are added in pairs, so index 2i holds low preset i and 2i+1 holds high preset i;
        // for example, pair 2 ends up at indices 4 and 5.
        for (int i = 0; i < 4; i++) {
            WaveBuffers.shortBuffers.add(WaveTables.generateSineWave(WaveTables.lowPresets[i]));
            WaveBuffers.shortBuffers.add(WaveTables.generateSineWave(WaveTables.highPresets[i]));
        }
        // showPreparing and showPlaying run in this order, so onResume always ends with mode 0.
        showPlaying();
    }

    @Override
    public void showPlaying() {
        // tickCount is left alone: setNextView calls this on every step, and a held forest
        // button must keep its 1 so that the next redraw schedules the next step.
        mode = 0;
    }

    @Override
    public void showPreparing() {
        mode = 2;
    }

    @Override
    public void showIdle() {
        // Idle and playing both map to mode 0; only showPreparing sets a different value.
        mode = 0;
    }

    /**
     * Builds one row per entry of selections. Each row shows the low and high preset frequencies
     * and their colours at that position, and its number is highlighted when the selection entry
     * is non-zero. The position also indexes lowPresets, highPresets, leftColors and rightColors,
     * so each of these needs at least getCount() entries.
     */
    public static class NumberAdapter extends BaseAdapter {
        public final LayoutInflater inflater;
        public final ArrayList<Integer> selections;

        public NumberAdapter(Context context, ArrayList<Integer> selections) {
            this.inflater = LayoutInflater.from(context);
            this.selections = selections;
        }

        @Override
        public int getCount() {
            return this.selections.size();
        }

        @Override
        public Object getItem(int num) {
            // Item and id are both just the position; rows carry no separate data object.
            return num;
        }

        @Override
        public long getItemId(int num) {
            return num;
        }

        @Override
        public View getView(int num, View view, ViewGroup parent) {
            // A recycled view is reused and only a missing one is inflated; every field is
            // rewritten below, so a reused row keeps no old values.
            if (view == null) {
                view = this.inflater.inflate(R.layout.content_table_demographic, parent, false);
            }
            TextView leftText = view.findViewById(R.id.tvContentDemoGr_LeftFr);
            leftText.setText(String.valueOf(WaveTables.lowPresets[num]));
            view.findViewById(R.id.vContentDemoGr_ColorLeft).setBackgroundColor(GraphicData.leftColors.get(num));

            TextView numberTextView = view.findViewById(R.id.tvContentDemoGr_numer);
            // Rows are numbered from 1, so position 0 shows "1".
            numberTextView.setText(String.valueOf(num + 1));
            numberTextView.setSelected(selections.get(num) != 0);

            TextView rightText = view.findViewById(R.id.tvContentDemoGr_RightFr);
            rightText.setText(String.valueOf(WaveTables.highPresets[num]));
            view.findViewById(R.id.vContentDemoGr_ColorRight).setBackgroundColor(GraphicData.rightColors.get(num));
            return view;
        }
    }

}
