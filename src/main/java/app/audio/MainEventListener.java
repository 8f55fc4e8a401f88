/*
 * a() ignores its argument; the single shared instance holds no state.
 */
package app.audio;

public final class MainEventListener implements c.b.b.a.a.v.c_2 {
    public static final MainEventListener instance = new MainEventListener();

    @Override
    public final void a(c.b.b.a.a.v.b_2 status) {
    }
}
