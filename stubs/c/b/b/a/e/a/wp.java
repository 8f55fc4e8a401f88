// Stand-in for Google Mobile Ads' banner controller: i is the loaded ad, never set here.
package c.b.b.a.e.a;

public class wp {
    public eo i;
}
