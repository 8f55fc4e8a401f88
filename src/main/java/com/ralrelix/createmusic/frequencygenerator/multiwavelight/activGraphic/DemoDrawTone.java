package com.ralrelix.createmusic.frequencygenerator.multiwavelight.activGraphic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.audio.cache.GraphicData;
import app.audio.cache.RefreshTask;
import app.audio.cache.WaveBuffers;
import app.audio.host.DrawHost;
import app.audio.host.PlaybackInfo;

import java.util.Timer;

/**
 * Draws one coloured line per visible buffer, plus an optional summed line, starting at offset
 * samples.
 */
public class DemoDrawTone extends View
{
    /**
     * None of these paints is created here; they must be assigned before the first onDraw.
     */
    public Paint wavePaint,gridPaint,visiblePaint;

    public PlaybackInfo soundInfo;

    /**
     * It is 0 while buffers are being rebuilt; onDraw draws the wave lines only when it is 2.
     */
    public int countStepScreen;      // состояние построения: 1 - графики построены, 2 - готовы к отрисовке
    
    public int viewWidth;
	public int viewHeight;

    /**
     * Four floats per horizontal pixel, one line segment each: start x, start y, end x, end y.
     */
    public int bufferSize;
    public float[] gridLines;
    public float[] tickLines;
    public float[] linesBuffer;
    public float middlePos=0;
	public int step=5;             // экранная скорость рисования
	public int koefBegin=1000;     //коэф отекущего положения рисования и начальной отрисовки - задает скорость движения картинки
    public int ampl=200;           // коэф зум - предельная амплитуда осциллограммы
    /**
     * Start position in samples, moved by koefBegin per step; it never goes below zero through
     * setNextView.
     */
    public int offset=0;
    public int visibleSound =1;    // рисовать ли суммарную линию
    public DrawHost draw;
   
    public DemoDrawTone(final Context context, final AttributeSet attrs) { super(context,attrs); }
    
    public int getKoefBeginDraw() { return koefBegin; }
        
    public int getVisibleSound() { return visibleSound; }

    public void setAmpl(final int msgValue)
    {
        // Unlisted values leave ampl unchanged; a higher level gives a smaller divisor and so a
        // taller trace.
        switch (msgValue)
        {   case 7:     this.ampl = 50;   break;
            case 6:     this.ampl = 100;  break;
            case 5:     this.ampl = 150;  break;
            case 4:     this.ampl = 200;  break;
            case 3:     this.ampl = 400;  break;
            case 2:     this.ampl = 600;  break;
            case 1:     this.ampl = 1000; break;
            case 0:     this.ampl = 1600; break;
        }
    }

    public void setDrawForest(final DrawHost draw)
    {   this.draw=draw;
    }

    /**
     * Pixels per sample, which also sets the grid spacing to step*100 px.
     */
    public void setGraph(final int zm)  {  this.step = zm;}

    public void setPlaybackInfo(final PlaybackInfo soundInfo) { this.soundInfo = soundInfo; }

    public void setKoefBeginDraw(final int koef) { this.koefBegin = koef; }

    // 1 - сдвиг назад, 2 - сдвиг вперед, иначе в начало
    public void setNextView(final int fl)
    {   soundInfo.showPlaying();
        // The host hears of every shift, including a return to the start; forward steps have no
        // upper limit.
        if(fl == 2) this.offset=this.offset+this.koefBegin;
        else if(fl == 1)
        {   this.offset=this.offset-this.koefBegin;
            // A backward step clamps at zero.
            if(this.offset <0) this.offset =0;}
        else this.offset =0;
        this.updateWaveform();
    }

    public void setVisibleSound(final int fl) { this.visibleSound =fl; }

	// перерисовка - нажатие на + или -
	public void updateWaveform()
	{
        int currentSample,indexBuffer, endBuff, sizeBuff, endFull;
        float[] visibleBuffer;
        float xVisible,xLines,yVisibleCurrent;
	    // Reset first, so onDraw skips the wave lines during a rebuild or after an early return.
	    this.countStepScreen=0;
		//индикация очистки
		if(WaveBuffers.shortBuffers.size()==0)
		{ soundInfo.showIdle();
		  return;
		}
		soundInfo.showPlaying();
        
		//построение графика			
        GraphicData.rebuildVisible();
		// floatBuffers is refilled in visibleSlots order, and onDraw pairs each entry with the
		// colour at the same index in visibleColors.
		WaveBuffers.floatBuffers.clear();	
		int amountVisiblePoint=GraphicData.visibleSlots.size();
		if(amountVisiblePoint==0)
		{   addEmptyWave();
			return;
		}
        int celOffset;
     	// One sum line is shared by all buffers; bufferSize comes from the last onDraw and is zero
     	// before the first layout.
     	this.linesBuffer=new float[this.bufferSize];
		// цикл по количеству цветных графиков
     	for(int numberBuffer=0; numberBuffer<amountVisiblePoint; numberBuffer++)
     	{
        // определение индекса буфера и его длины
     	 indexBuffer=GraphicData.visibleSlots.get(numberBuffer);
         endBuff=WaveBuffers.getBufferLength(indexBuffer);

		 // ограничение смещения длиной буфера, если курсор вышел за его правую границу
         celOffset=this.offset/ endBuff;
		 // Example: offset 2500 with buffer length 1000 gives celOffset 2000 and start sample 500,
		 // while an offset of exactly 2000 starts at sample 0.
		 celOffset*=endBuff;
		 currentSample =this.offset;
		 if(currentSample>= endBuff) if(currentSample >celOffset) currentSample -=celOffset; else currentSample =0;
			
		// получение сэмплов для отрисовки в текущий массив
     	WaveBuffers.currentSamples=WaveBuffers.shortBuffers.get(indexBuffer);
     	sizeBuff = WaveBuffers.getBufferLength(indexBuffer);

	    // создание структуры массива для графиков
	     visibleBuffer=new float[this.bufferSize];         

	     endFull=0;                                        // индекс заполнения массива
         xVisible =0;
         xLines =0;
		    // преобразование амплитуды в соответствие с экранными размерами -начальное значение семпла
		 yVisibleCurrent =(float)WaveBuffers.currentSamples[ currentSample]/this.ampl+this.middlePos;
		 currentSample=currentSample+1;
		// Wrapping to sample 0 makes a short buffer repeat across the whole width.
		if(currentSample >= sizeBuff ) currentSample=0;

	for(int indexViewingBuffer=0; 
		 indexViewingBuffer<this.viewWidth; ++indexViewingBuffer)
	{  	// начало отрезка графика
        // linesBuffer takes the same x values, with y at the centre line for each start point.
        visibleBuffer[endFull]=xVisible;
		this.linesBuffer[endFull]=xLines;
		++endFull;
		visibleBuffer[endFull]=yVisibleCurrent;
		this.linesBuffer[endFull]=this.middlePos;
        // переход к следующей точке canvas
		xVisible +=this.step;
		 ++endFull;
		// конец отрезка графика
		visibleBuffer[endFull]=xVisible;
		this.linesBuffer[endFull]=xLines;
		xLines +=this.step;
		 // Only the end-point y, at index 4k+3, accumulates across buffers as a deviation from
		 // centre.
		 ++endFull;
		// суммирование отклонений всех графиков
		this.linesBuffer[endFull]=(yVisibleCurrent-this.middlePos)+linesBuffer[endFull];
		// Example: sample 8000 with ampl 200 lands 40 px below middlePos, since canvas y grows
		// downward.
		yVisibleCurrent=(float)WaveBuffers.currentSamples[currentSample]/this.ampl+this.middlePos;
		visibleBuffer[endFull]=yVisibleCurrent;
		 ++endFull;
	    ////////////////////////////  проверка закольцованности
		if(++currentSample >= sizeBuff ) currentSample=0;
	}
		WaveBuffers.floatBuffers.add(visibleBuffer);	    	  
	    this.countStepScreen=1;  
	   }
	   if (countStepScreen == 1 )
	   {	
		// Adds the centre back to each summed end y at indices 3, 7, 11 and so on, and clamps it
		// to 0..viewHeight; start points stay on the centre line.
		for (int indexPoint=0, PointNumber=3; indexPoint<this.viewWidth; ++indexPoint, PointNumber+=4) { this.linesBuffer[PointNumber] += this.middlePos;
				if(0> this.linesBuffer[PointNumber]) this.linesBuffer[PointNumber]=0;
				else if(this.viewHeight < this.linesBuffer[PointNumber]) this.linesBuffer[PointNumber]=this.viewHeight;}
		 this.countStepScreen=2;
	   }
		 this.invalidate();
	}

	// пустой график
    public void addEmptyWave()
    {
        final float[] singleBuffer0VisibleBuffer;
    	// 100 zeros form 25 zero-length segments at the origin.
    	singleBuffer0VisibleBuffer = new float[100];
     	for (int i=0; i<100; i++) singleBuffer0VisibleBuffer[i] = 0;
        WaveBuffers.floatBuffers.add(singleBuffer0VisibleBuffer);
        this.invalidate();    
    }
	
    @Override
    public void onDraw(final Canvas canvas)
    {
		super.onDraw(canvas);
		// размеры рабочего окна
    	this.viewWidth=this.getWidth();
    	this.viewHeight=this.getHeight();
    	// Four floats per pixel, matching what updateWaveform writes.
    	this.bufferSize=(4*this.viewWidth);
    	// определение центра по вертикали
		this.middlePos = (float)this.viewHeight/2.0f;
        // рабочий фон
  		this.gridPaint.setColor(Color.WHITE);
        this.gridPaint.setStyle(Paint.Style.FILL);
        canvas.drawPaint(this.gridPaint); 	
        // эти два параметра - цвет и толщина линии
		this.gridPaint.setColor(Color.BLACK);
		this.gridPaint.setStyle(Paint.Style.FILL);
       // линия центра
		canvas.drawLine(0,this.middlePos, this.viewWidth,this.middlePos, this.gridPaint);	
		// количество делений сетки по ширине (+1, чтобы было до края экрана)
		final int countStepWidth=this.viewWidth/(this.step*100);
		this.gridLines = new float [8*(countStepWidth+1)];
		this.tickLines = new float [4*(countStepWidth+1)];
		float kolLines=0;
		    // идет отрисовка делений и вертикальных линий сетки
		for (int width=0,indexGrid=0,indexTick=0; width<(countStepWidth+1); ++width)
		{   this.gridLines[indexGrid]=kolLines;
			++indexGrid;
	        this.gridLines[indexGrid]=this.viewHeight;
	        ++indexGrid;
	        this.gridLines[indexGrid]=kolLines;
	        ++indexGrid;
	        this.gridLines[indexGrid]=this.viewHeight-25;
	        ++indexGrid;
	        this.gridLines[indexGrid]=kolLines;
	        ++indexGrid;
	        this.gridLines[indexGrid]=0;
	        ++indexGrid;
	        this.gridLines[indexGrid]=kolLines;
	        ++indexGrid;
	        this.gridLines[indexGrid]=+25;
	        ++indexGrid;

	        this.tickLines[indexTick]=kolLines;
     		++indexTick;
	        this.tickLines[indexTick]=0;
	        ++indexTick;
	        
	        this.tickLines[indexTick]=kolLines;
	        ++indexTick;
	        this.tickLines[indexTick]=this.viewHeight;
	        ++indexTick;
	        kolLines += step*100;

		 }
		 this.gridPaint.setStrokeWidth(4);
         canvas.drawLines(this.gridLines, this.gridPaint);
	/////////////////////////	         Вертикальные линии сетки через каждые 100 сэмплов           ////////////////////////////////////////////////////
		 this.gridPaint.setARGB(60,140,140,140);
		 this.gridPaint.setStyle(Paint.Style.STROKE);
		 this.gridPaint.setStrokeWidth(2);
		canvas.drawLines(this.tickLines, this.gridPaint);
        // отрисовка построенных графиков
		if(this.countStepScreen == 2)
		{
		// Wave lines and the sum line appear only after a complete updateWaveform.
		for(int indexViewden=0; indexViewden<WaveBuffers.floatBuffers.size(); ++indexViewden)
		{	// подготовка цвета рисования
			// visibleColors needs at least as many colours as floatBuffers has entries.
			this.wavePaint.setColor(GraphicData.visibleColors.get(indexViewden));
    		this.wavePaint.setStyle(Paint.Style.STROKE);
			this.wavePaint.setAntiAlias( true );
            this.wavePaint.setStrokeWidth(4);
			canvas.drawLines(WaveBuffers.floatBuffers.get(indexViewden), this.wavePaint);
    	}
		
		///////////////////////////////////				отрисовка суммарной линии				///////////////////////////////

		if(this.visibleSound==1)
			{
		     this.visiblePaint.setARGB(100,140,140,140);
			 this.visiblePaint.setStyle(Paint.Style.STROKE);
			 this.visiblePaint.setStrokeWidth(4);
			 canvas.drawLines(this.linesBuffer,this.visiblePaint);
			}
		}
		/////////////////////////////

		this.gridPaint.setColor(Color.BLACK);
		this.gridPaint.setStyle(Paint.Style.FILL);   
		this.gridPaint.setTextSize(30);
		this.gridPaint.setStrokeWidth(2);

    	// Placed two samples to the right of the first grid line after x = 0, which is at
    	// step*100.
    	canvas.drawText("+ 100",(float)this.step*102,this.viewHeight-10, this.gridPaint);
		// showIdle runs on every draw.
		soundInfo.showIdle();	
		// draw must be a DemoGraphicActivity, or this cast throws; if draw is null, the next field
		// access fails instead.
		DemoGraphicActivity activity = (DemoGraphicActivity) this.draw;
		int currentOffset = this.offset;
		// текущее смещение в сэмплах
		activity.countView.setText(String.valueOf(currentOffset));
		String currentTimeString;
		// время от начала при 44100 сэмплах в секунду
		if (currentOffset == 0) currentTimeString = "0";
		else
		{   int seconds = Math.abs(currentOffset / 44100);
		    int minutes = Math.abs(seconds / 60);
		    currentTimeString = minutes + " min: " + Math.abs(seconds - minutes * 60) + " sec: ";
		}
		activity.timerText = currentTimeString;
		activity.timerView.setText(currentTimeString);
		// при выполнении условий запускается таймер обновления
		if(activity.mode == 0 && activity.tickCount == 1)
		 {new Timer().schedule(new RefreshTask(activity),activity.timerLimit); }
	 }
}
