// Stand-in for Google Mobile Ads' flag registry; c3 (SDK initialization available) is off, as
// there is no SDK.
package c.b.b.a.e.a;

import android.content.Context;

public class kr {
    public static final cr<Boolean> c3 = new cr<>(Boolean.FALSE);

    public static void a(Context context) {
    }
}
