// Stand-in for Google Mobile Ads' main-thread handler.
package c.b.b.a.e.a;

import android.os.Handler;
import android.os.Looper;

public class xa0 {
    public static final Handler a = new Handler(Looper.getMainLooper());
}
