package app.notetable;

import android.view.View;
import android.widget.AdapterView;

import app.tone.synth.AudioBuffer;
import app.tone.synth.PlaybackManager;
import app.tone.synth.ToneRunnable;

/**
 *    Слушатель нажатия на строку таблицы частот
 */

public final class NoteSelectListener implements AdapterView.OnItemClickListener
{   public final NoteTableDialog dialogElement;

    public NoteSelectListener(NoteTableDialog dialogElement)
    {   this.dialogElement = dialogElement;
    }
    @Override
    public final void onItemClick(final AdapterView parent, final View view, final int position, final long id)
    {   NoteTableDialog table=dialogElement;
        // получаем частоту выбранного тона в массиве нот
        double frequency = table.frequency=NoteStore.notes.get(position).frequency;
        // проигрываем выбранное значение
        if (PlaybackManager.notePlayer == null) {
            // The shared player is created on the first tap and reused afterwards.
            PlaybackManager.notePlayer = new AudioBuffer();
        }
        AudioBuffer player = PlaybackManager.notePlayer;
        // The same value is also kept in the dialog, so ADD uses the last tapped note.
        player.frequency = frequency;
        // остановка текущего потока воспроизведения
        // Interrupt and pause come before join, so the old thread is asked to stop before this
        // thread waits on it.
        if (player.thread != null) {
            player.thread.interrupt();
        }
        if (player.track != null) {
            try {
                // pause throws IllegalStateException on an uninitialized track; that case is
                // ignored.
                player.track.pause();
            } catch (IllegalStateException e) {}
        }
        // The track is flushed and released only after the thread has ended, so it is not released
        // while that thread may still use it.
        if (player.thread != null) {
            try {
                player.thread.join();
            } catch (InterruptedException e) {}
        }
        if (player.track != null) {
            player.track.flush();
            player.track.release();
            player.track = null;
        }
        player.thread = new Thread(new ToneRunnable(player));
        player.thread.start();
    }
}
