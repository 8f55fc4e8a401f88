// Stand-in for Google Mobile Ads' mediation setup; there is nothing to set up.
package c.b.b.a.e.a;

import android.content.Context;

public class g10 {
    public static g10 a;

    public void a(Context context, String appId) {
    }
}
