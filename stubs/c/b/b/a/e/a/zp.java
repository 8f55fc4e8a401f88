// Stand-in for Google Mobile Ads' initialization callback handed to the settings manager.
package c.b.b.a.e.a;

public class zp {
    public final aq a;

    public zp(aq owner) {
        this.a = owner;
    }
}
