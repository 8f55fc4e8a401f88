// Stand-in for Google Mobile Ads' ad request (AdRequest) and its builder.
package c.b.b.a.a;

public class e {
    /**
     * The builder is ignored here, whereas AdRequest takes its settings from it.
     */
    public e(a_2 builder) {
    }

    public static class a_2 {
    }
}
