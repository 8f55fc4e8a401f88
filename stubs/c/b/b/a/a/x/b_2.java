// Stand-in for Google Mobile Ads' interstitial load callback (InterstitialAdLoadCallback).
package c.b.b.a.a.x;

import c.b.b.a.a.k;

public abstract class b_2 {
    /** Loaded. */
    public abstract void b(Object ad);

    /** Failed. */
    public abstract void a(k error);
}
