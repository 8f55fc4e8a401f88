// Stand-in for Google Play services' object wrapper (ObjectWrapper).
package c.b.b.a.c;

public class b_2<T> {
    public final T a;

    public b_2(T object) {
        this.a = object;
    }
}
