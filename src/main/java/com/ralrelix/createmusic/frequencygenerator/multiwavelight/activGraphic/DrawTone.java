/*
 * Draws the shared sample buffers as line segments on a grid. updateWaves turns each visible
 * slot's short samples in WaveBuffers.shortBuffers into a float[] of segment endpoints in
 * WaveBuffers.floatBuffers and adds their deviations into one summed shadow trace. onDraw paints
 * the background, centre line and ticks, then each wave in its GraphicData.visibleColors colour
 * and, if enabled, the shadow. Width, height, mXend and y0 are taken only in onDraw, so until the
 * view has been drawn they are 0 and updateWaves builds empty buffers. drawState marks progress: 0
 * nothing ready, 1 waves built, 2 shadow finished and ready to paint.
 */
package com.ralrelix.createmusic.frequencygenerator.multiwavelight.activGraphic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.audio.cache.GraphicData;
import app.audio.cache.WaveBuffers;
import app.audio.host.PlaybackInfo;

public class DrawTone extends View {
    public Paint tickPaint;
    public Paint wavePaint;
    public Paint shadowPaint;
    public int width;
    public int height;
    /**
     * Vertical centre line, set to half the height in onDraw; each sample is drawn as an offset
     * from it.
     */
    public float y0;
    /**
     * Horizontal pixels per sample, and also the tick spacing factor (mXScale * 100 pixels).
     */
    public int mXScale;
    /**
     * Divisor turning a sample into a pixel offset: a sample of 10000 with mYScale 200 is drawn 50
     * px from the centre.
     */
    public int mYScale;
    /**
     * Both updateWaves and onDraw call this without checking it, so setPlaybackInfo must run
     * before either.
     */
    public PlaybackInfo soundListener;
    public float[] tickLines;
    public float[] dotLines;
    /**
     * Four floats per pixel column, x0, y0, x1, y1, where y1 gathers the deviations of all visible
     * waves.
     */
    public float[] shadowPoints;
    /**
     * The shadow is drawn only when this is 1.
     */
    public int visibleSound;
    /**
     * Number of floats needed for one segment per pixel column: width * 4.
     */
    public int mXend;
    public int drawState;

    public DrawTone(Context context, AttributeSet attrs) {
        super(context, attrs);
        mXScale = 5;
        mYScale = 200;
        y0 = 0;
        visibleSound = 1;
    }

    public int getVisibleSound() {
        return visibleSound;
    }

    public void setVisibleSound(int visibleSound) {
        this.visibleSound = visibleSound;
    }

    /**
     * Maps index 0..7 to a divisor from 1600 down to 50, so a higher index gives taller waves
     * (index 7 is 32 times taller than index 0). Any other index leaves mYScale unchanged. Neither
     * this nor setGraph redraws; the new scale shows after the next updateWaves.
     */
    public void setAmpl(int num) {
        int ampl;
        switch (num) {
            case 0:
                ampl = 1600;
                break;
            case 1:
                ampl = 1000;
                break;
            case 2:
                ampl = 600;
                break;
            case 3:
                ampl = 400;
                break;
            case 4:
                ampl = 200;
                break;
            case 5:
                ampl = 150;
                break;
            case 6:
                ampl = 100;
                break;
            case 7:
                ampl = 50;
                break;
            default:
                return;
        }
        this.mYScale = ampl;
    }

    public void setGraph(int num) {
        this.mXScale = num;
    }

    public void setPlaybackInfo(PlaybackInfo playbackInfo) {
        this.soundListener = playbackInfo;
    }

    /**
     * Adds 100 zeros, which are 25 zero-length segments at the origin. They are painted only when
     * drawState is 2, which this method does not set.
     */
    public void addSilentWave() {
        float[] floatBuffer = new float[100];
        for (int i = 0; i < floatBuffer.length; i++) {
            floatBuffer[i] = 0.0f;
        }
        WaveBuffers.floatBuffers.add(floatBuffer);
        invalidate();
    }

    public void updateWaves() {
        // Reset first, so onDraw skips the waves while they are being rebuilt or when there is
        // nothing to build.
        drawState = 0;
        if (WaveBuffers.shortBuffers.size() == 0) {
            // When there are no short buffers, floatBuffers is left as it was and the host is told
            // it is idle.
            soundListener.showIdle();
            return;
        }
        soundListener.showPreparing();
        GraphicData.rebuildVisible();
        // Rebuilt from empty so that wave i lines up with colour i of visibleColors in onDraw.
        WaveBuffers.floatBuffers.clear();
        int selectedSize = GraphicData.visibleSlots.size();
        int selected;
        if (selectedSize == 0) {
            addSilentWave();
        } else {
            // One shadow array is shared by all visible waves of this update, so each column adds
            // up every wave's deviation.
            shadowPoints = new float[mXend]; // тень
            for (int i = 0; i < selectedSize; i++) {
                selected = GraphicData.visibleSlots.get(i);
                // The visible slot number indexes shortBuffers; getBufferLength gives the point
                // where reading wraps back to sample 0.
                WaveBuffers.currentSamples = WaveBuffers.shortBuffers.get(selected);
                int inputLength = WaveBuffers.getBufferLength(selected);
                float[] floatBuffer = new float[mXend];

                int fX = 0;
                float fXWave = 0;
                float fXShadow = 0;
                // Screen y grows downward, so positive samples are drawn below the centre: a
                // sample of 4000 with mYScale 200 and y0 200 gives fY 220.
                float fY = (float) WaveBuffers.currentSamples[0] / mYScale + y0;
                // one segment per pixel: from the current sample to the next one;
                // the shadow sums the deviations of all visible waves per column
                for (int j = 0, n = 1; j < width; j++) {
                    floatBuffer[fX] = fXWave;
                    shadowPoints[fX] = fXShadow;
                    floatBuffer[fX + 1] = fY;
                    shadowPoints[fX + 1] = y0;
                    fXWave += mXScale;
                    floatBuffer[fX + 2] = fXWave;
                    shadowPoints[fX + 2] = fXShadow;
                    fXShadow += mXScale;
                    // Deviation from the centre is added to whatever earlier waves put here; waves
                    // of +20 and -5 give 15.
                    shadowPoints[fX + 3] = shadowPoints[fX + 3] + (fY - y0);
                    fY = (float) WaveBuffers.currentSamples[n] / mYScale + y0;
                    floatBuffer[fX + 3] = fY;
                    fX += 4;

                    n++;
                    if (n >= inputLength) {
                        n = 0;
                    }
                }
                WaveBuffers.floatBuffers.add(floatBuffer);
                drawState = 1;
            }
            if (drawState != 0) {
                // move the shadow ends to the centre line and keep them inside the view
                for (int i = 3, j = 0; j < width; i += 4, j++) {
                    // Turns the summed deviation into a screen y and clamps it to 0..height: with
                    // a sum of 250, y0 200 and height 400, the value 450 becomes 400.
                    shadowPoints[i] = shadowPoints[i] + y0;
                    if (shadowPoints[i] < 0) {
                        shadowPoints[i] = 0;
                    } else if (shadowPoints[i] > height) {
                        shadowPoints[i] = height;
                    }
                }
                drawState = 2;
            }
            // Asks for a redraw, in which onDraw paints the finished buffers.
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The sizes are recorded here and used by the next updateWaves, so a size change needs a
        // new updateWaves before the waves fit again.
        this.width = getWidth();
        this.height = getHeight();
        mXend = width * 4;
        y0 = height / 2f;
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStyle(Paint.Style.FILL);
        canvas.drawPaint(tickPaint);
        tickPaint.setColor(Color.BLACK);
        tickPaint.setStyle(Paint.Style.FILL);
        canvas.drawLine(0f, y0, width, y0, tickPaint);
        // Ticks are mXScale * 100 px apart, which is 100 samples. For width 1080 and mXScale 5,
        // 1080 / 500 + 1 = 3 ticks, at 0, 500 and 1000.
        int length = width / (mXScale * 100) + 1;
        // Eight floats per tick position give two 25 px marks, one at the bottom and one at the
        // top, and four floats give one full-height line.
        tickLines = new float[length * 8];
        dotLines = new float[length * 4];
        float x1 = 0f;
        float stroke = height;

        int j = 0;
        int k = 0;
        // ticks at the bottom and top edges and a dotted vertical line for every step
        for (int n = 0; n < length; n++) {
            tickLines[j++] = x1;
            tickLines[j++] = stroke;
            tickLines[j++] = x1;
            tickLines[j++] = stroke - 25;
            tickLines[j++] = x1;
            tickLines[j++] = 0;
            tickLines[j++] = x1;
            tickLines[j++] = 25;
            dotLines[k++] = x1;
            dotLines[k++] = 0;
            dotLines[k++] = x1;
            dotLines[k++] = height;
            x1 += (float) (mXScale * 100);
        }
        tickPaint.setStrokeWidth(4);
        canvas.drawLines(tickLines, tickPaint);


        // Translucent grey, so the vertical lines stay behind the waves.
        tickPaint.setARGB(60, 140, 140, 140);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(2);
        canvas.drawLines(dotLines, tickPaint);

        if (drawState == 2) {
            for (int i = 0; i < WaveBuffers.floatBuffers.size(); i++) {
                // Colour i goes with buffer i, so visibleColors needs at least as many entries as
                // floatBuffers.
                int color = GraphicData.visibleColors.get(i);
                wavePaint.setColor(color);
                wavePaint.setStyle(Paint.Style.STROKE);
                wavePaint.setAntiAlias(true);
                wavePaint.setStrokeWidth(4);
                float[] floatBuffer = WaveBuffers.floatBuffers.get(i);
                canvas.drawLines(floatBuffer, wavePaint);
            }
            if (visibleSound == 1) {
                shadowPaint.setARGB(100, 140, 140, 140);
                shadowPaint.setStyle(Paint.Style.STROKE);
                shadowPaint.setStrokeWidth(4);
                canvas.drawLines(shadowPoints, shadowPaint);
            }
        }

        tickPaint.setColor(Color.BLACK);
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setTextSize(30);
        tickPaint.setStrokeWidth(2);
        // Placed just right of the second tick at mXScale * 100; that tick marks 100 samples from
        // the left edge.
        canvas.drawText("+100", mXScale * 102, height - 20, tickPaint);
        // Called on every draw, so mode goes back to idle after each frame and the preparing state
        // set by updateWaves ends here.
        soundListener.showIdle();
    }
}
