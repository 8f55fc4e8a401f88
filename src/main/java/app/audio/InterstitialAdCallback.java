/*
 * Both a() and b() clear InterstitialAdManager.interstitialAd, so the next loadAd call requests a
 * fresh one; c() does nothing.
 */
package app.audio;

public class InterstitialAdCallback extends c.b.b.a.a.j {

    // the load callback is accepted but not kept
    public InterstitialAdCallback(c.b.b.a.a.x.b_2 loadCallback) {
    }

    @Override
    public void a() {
        InterstitialAdManager.interstitialAd = null;
    }

    @Override
    public void b(c.b.b.a.a.a_2 adError) {
        InterstitialAdManager.interstitialAd = null;
    }

    @Override
    public void c() {
    }
}
