package app.audio.host;

// PositionSetter — установка позиции звучания
public interface PositionSetter {

    /**
     * The position is given as a tone index, not as a sample offset.
     */
    void setPosition(int toneIndex);

}
