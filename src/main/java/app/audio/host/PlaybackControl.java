/*
 * Declares two calls a host offers for opening and then playing a project.
 */
package app.audio.host;

public interface PlaybackControl {
    void openProject();

    void playProject();
}
