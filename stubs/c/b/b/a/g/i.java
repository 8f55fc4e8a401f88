// Stand-in for Play services Tasks' task state; only what e and f read.
package c.b.b.a.g;

public class i<TResult> {
    /** Lock. */
    public final Object a = new Object();
    /** Complete. */
    public boolean c;
    /** Canceled. */
    public boolean d;
    /** Failure. */
    public Exception f;

    /** Successful: complete, not canceled and without failure. */
    public boolean b() {
        synchronized (this.a) {
            return this.c && !this.d && this.f == null;
        }
    }
}
