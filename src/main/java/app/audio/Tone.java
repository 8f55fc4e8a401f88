/*
 * Holds one tone's settings for both channels.
 */
package app.audio;

import b.r.k;

public class Tone {
    public double frequencyLeft;
    public double frequencyRight;
    public int amplitude;
    public int phase;
    public String type;

    /**
     * Each frequency passes through k.u and is then clamped, so a result below 1.0 is stored as
     * 1.0 and one above 22000.0 as 22000.0.
     */
    public void setFrequencies(double leftFrequency, double rightFrequency) {
        double roundedLeft = k.u(leftFrequency);
        frequencyLeft = roundedLeft;
        if (roundedLeft > 22000.0) {
            frequencyLeft = 22000.0;
        }
        if (frequencyLeft < 1.0) {
            frequencyLeft = 1.0;
        }
        double roundedRight = k.u(rightFrequency);
        frequencyRight = roundedRight;
        if (roundedRight > 22000.0) {
            frequencyRight = 22000.0;
        }
        if (frequencyRight < 1.0) {
            frequencyRight = 1.0;
        }
    }
}
