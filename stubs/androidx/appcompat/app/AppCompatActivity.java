// Stand-in for AndroidX AppCompat's activity base (AppCompatActivity): the same base as b.b.c.j.
package androidx.appcompat.app;

/**
 * The body is empty here: there is no AppCompat delegate or action bar, unlike AndroidX.
 */
public class AppCompatActivity extends b.b.c.j {
}
