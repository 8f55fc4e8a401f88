// Stand-in for Google Mobile Ads' mediation adapter creator; there are no adapters.
package c.b.b.a.e.a;

public class l10 {
}
