// Stand-in for Google Mobile Ads' runnable that hands the initialization status to a listener.
package c.b.b.a.e.a;

import c.b.b.a.a.v.c_2;

public class xp implements Runnable {
    public final aq a;
    public final c_2 b;

    public xp(aq owner, c_2 listener) {
        this.a = owner;
        this.b = listener;
    }

    @Override
    public void run() {
        this.b.a(this.a.c());
    }
}
