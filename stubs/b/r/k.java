// Stand-in for an outside utility class: frequency rounding and logging.
package b.r;

import android.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class k {
    private static final String TAG = "App";

    /** Rounds half up to two decimals: 440.567 gives 440.57. NaN and infinities stay as they are. */
    public static double u(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** The rounded value as the frequency fields show it, for example "440.57" or "440.0". */
    public static String v(double value) {
        return String.valueOf(u(value));
    }

    public static void u3(String message) {
        Log.i(TAG, message);
    }

    public static void Q3(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void X3(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
