// Stand-in for Google Mobile Ads' interstitial ad (InterstitialAd): no network, a load always
// reports no fill, so no instance is ever handed out.
package c.b.b.a.a.x;

import android.app.Activity;
import android.content.Context;

import c.b.b.a.a.e;
import c.b.b.a.a.j;
import c.b.b.a.a.k;

public abstract class a_2 {
    public static final int NO_FILL = 3;

    public static void a(Context context, String unitId, e request, b_2 callback) {
        // Fails at once with no fill, unlike Google Mobile Ads, which loads asynchronously.
        callback.a(new k(NO_FILL, "No fill."));
    }

    /** Sets the content callback. */
    public abstract void b(j callback);

    /** Shows the ad. */
    public abstract void d(Activity activity);
}
