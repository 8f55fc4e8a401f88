// Stand-in for Google Mobile Ads' feature flag: a flag with its value.
package c.b.b.a.e.a;

public class cr<T> {
    public final T a;

    public cr(T value) {
        this.a = value;
    }
}
