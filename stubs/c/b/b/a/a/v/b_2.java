// Stand-in for Google Mobile Ads' initialization status (InitializationStatus).
package c.b.b.a.a.v;

public interface b_2 {
}
