package app.util;

/**
 * Small arithmetic helpers shared by the wave generators.
 */
public class MathUtil {

    /**
     * Fraction of the cycle at sample t: (t / (rate / freq)) % mod. At 441 Hz and 44100 Hz a cycle
     * is 100 samples, so t = 150 gives 0.5.
     */
    public static double cyclePhase(double rate, double freq, double t, double t2, double mod) {
        return (t / (rate / freq)) % mod;
    }

    /**
     * The falling parts of the triangle: top at x = start, dropping by slope per unit of x.
     */
    public static double interpolate(double x, double start, double slope, double top) {
        return top - (x - start) * slope;
    }

    public static double scale(double a, double b, double c, double d) {
        return c * d;
    }

    /**
     * The three noise layers plus the fine step.
     */
    public static int combine(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    public static double mix(int sign, double value, int sign2, double value2) {
        return sign * value;
    }

    public static StringBuilder prefix(String text) {
        return new StringBuilder(text);
    }
}
