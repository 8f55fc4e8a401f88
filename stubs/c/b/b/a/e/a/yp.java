// Stand-in for Google Mobile Ads' initialization status of a session without the SDK.
package c.b.b.a.e.a;

import c.b.b.a.a.v.b_2;

public class yp implements b_2 {
    public final aq a;

    public yp(aq owner) {
        this.a = owner;
    }
}
