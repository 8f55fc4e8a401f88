// Stand-in for Google Mobile Ads' full-screen content callback (FullScreenContentCallback).
package c.b.b.a.a;

public abstract class j {
    /** The ad was dismissed. */
    public void a() {
    }

    /** The ad failed to show. */
    public void b(a_2 error) {
    }

    /** The ad was shown. */
    public void c() {
    }
}
