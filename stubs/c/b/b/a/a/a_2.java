// Stand-in for Google Mobile Ads' ad error (AdError).
package c.b.b.a.a;

public class a_2 {
    /**
     * This has a code and a message only; AdError also has a domain.
     */
    public final int a;
    public final String b;

    public a_2(int code, String message) {
        this.a = code;
        this.b = message;
    }
}
