package app.audio.host;

// обратные вызовы состояния воспроизведения для DemoDrawTone
public interface PlaybackInfo {
 /**
  * Not called by DemoDrawTone, which uses only showPlaying and showIdle.
  */
 void showPreparing();                  //  возможность сбросить состояние воспроизведения
 void showPlaying();                  //  возможность стоп
 /**
  * DemoDrawTone calls this on every onDraw and when no wave buffers exist.
  */
 void showIdle();               //  первоначальное состояние
}
