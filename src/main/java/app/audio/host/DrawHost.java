package app.audio.host;

// DrawHost — владелец DemoDrawTone (маркерный интерфейс).
public interface DrawHost
{
}
