package app.audio.host;

// PositionSetter — opens the saved-project list
public interface PositionSetter {

    /**
     * The value is the id of the current project, not a row index.
     */
    void openProjectList(int projectId);

}
