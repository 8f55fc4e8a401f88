/*
 * Keeps at most one loaded result in interstitialAd and one request object, built once in the
 * static initializer and reused by every loadAd call.
 */
package app.audio;

import android.content.Context;

public class InterstitialAdManager {
    public static c.b.b.a.a.x.a_2 interstitialAd;
    public static final c.b.b.a.a.e adRequest;

    static {
        c.b.b.a.a.e.a_2 builder = new c.b.b.a.a.e.a_2();
        adRequest = new c.b.b.a.a.e(builder);
    }

    public static void loadAd(Context context) {
        // While a result is held no request is made; the failure callback clears the field so a
        // later call tries again.
        if (interstitialAd == null) {
            c.b.b.a.a.x.a_2.a(context, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new c.b.b.a.a.x.b_2() {
                @Override
                public void b(Object ad) {
                    interstitialAd = (c.b.b.a.a.x.a_2) ad;
                    interstitialAd.b(new InterstitialAdCallback(this));
                }

                @Override
                public void a(c.b.b.a.a.k error) {
                    interstitialAd = null;
                }
            });
        }
    }
}
