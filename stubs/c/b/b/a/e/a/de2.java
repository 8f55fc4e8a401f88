// Stand-in for a Google Mobile Ads task listener; only what c.b.b.a.g.e and f need.
package c.b.b.a.e.a;

public class de2 {
    public he2 a;
}
