// Stand-in for a Google Mobile Ads event reporter; only what c.b.b.a.g.f needs.
package c.b.b.a.e.a;

public class he2 {
    public Reporter c_4;

    public interface Reporter {
        void c(int event, long value, Exception error);
    }
}
