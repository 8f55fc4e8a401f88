// Stand-in for Play services Tasks' completion listener interface.
package c.b.b.a.g;

public interface g<TResult> {
    void a(i<TResult> task);
}
