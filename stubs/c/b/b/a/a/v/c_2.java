// Stand-in for Google Mobile Ads' initialization listener (OnInitializationCompleteListener).
package c.b.b.a.a.v;

public interface c_2 {
    void a(b_2 status);
}
