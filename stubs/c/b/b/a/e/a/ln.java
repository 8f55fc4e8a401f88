// Stand-in for Google Mobile Ads' flag access: a.d.a(flag) returns the flag's value.
package c.b.b.a.e.a;

public class ln {
    public static final ln a = new ln();

    public final Flags d = new Flags();

    public static class Flags {
        public <T> T a(cr<T> flag) {
            return flag.a;
        }
    }
}
