/*
 * Splash screen that counts distinct launch days in shared preferences. On each start it compares
 * the saved date string with today's formatted date. If they differ, it bumps the counter and
 * passes it to MainActivity as the "Launch" extra. The counter returns to zero once it reaches
 * five, and onDestroy writes the counter and date back.
 */
package com.ralrelix.createmusic.frequencygenerator.multiwavelight;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;

import b.b.c.j;

import app.audio.SplashAnimationListener;

import java.text.DateFormat;
import java.util.Calendar;

public class StartActivity  extends j
{	public static SharedPreferences settings_useApp;
	public Intent launchIntent;
    public static int count_Start;
    public static String currentDate;

	  @Override
    public void onCreate(final Bundle savedInstanceState)
    {   super.onCreate(savedInstanceState);
    	
    	// окно без заголовка и во весь экран
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
    	setContentView(R.layout.activity_start);
    	settings_useApp = getSharedPreferences("settingsUse", MODE_PRIVATE);
    	count_Start = settings_useApp.getInt("countRun", 0);
    	// The fallback text never matches a formatted date, so the very first start counts as a
    	// new day.
    	currentDate = settings_useApp.getString("currentDate", "currentDate");
        app.audio.ToneGenerator.useDate = currentDate;

        String mDate = DateFormat.getDateInstance().format(Calendar.getInstance().getTime());
        boolean dateChanged = false;
        // The comparison is between two strings formatted for the locale, so a change of locale
        // format also counts as a new day.
        if(app.audio.ToneGenerator.useDate.equals(mDate))
            dateChanged=false;
        else
        {   app.audio.ToneGenerator.useDate=mDate;
            dateChanged=true;
        }
        if(dateChanged)
        {
            ++count_Start;
            currentDate=app.audio.ToneGenerator.useDate;
        }

        // передаем счетчик запусков в главную активность
        launchIntent = new Intent(this , MainActivity.class);   
        // The extra carries the count before the reset. For example, a stored 4 on a new day is
        // sent as 5, while 0 is kept for saving.
        launchIntent.putExtra("Launch", count_Start);
        if (count_Start >=5) count_Start=0;

        // анимация на экране старта
        AlphaAnimation blinkAnim = new AlphaAnimation(1.0F, 1.0F);
        blinkAnim.setAnimationListener(new SplashAnimationListener(this));
        blinkAnim.setDuration(2500L);
        findViewById(R.id.tv_start).startAnimation(blinkAnim);
    }
 

  	@Override
  public void onDestroy()
  {
  SharedPreferences.Editor ed = settings_useApp.edit();
  // The editor clears every key before saving, so the counter and date are the only values kept.
  ed.clear();
  ed.putInt("countRun", count_Start);
  ed.putString("currentDate", currentDate);
  ed.apply();
  super.onDestroy();
  }
}
