// Stand-in for Google Mobile Ads' load error (LoadAdError).
package c.b.b.a.a;

public class k extends a_2 {
    /**
     * LoadAdError also carries response info, which is absent here.
     */
    public k(int code, String message) {
        super(code, message);
    }
}
