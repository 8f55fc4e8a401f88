// Stand-in for Google Mobile Ads' loaded banner ad interface.
package c.b.b.a.e.a;

import android.os.RemoteException;

public interface eo {
    /** Pause. */
    void c() throws RemoteException;

    /** Destroy. */
    void d() throws RemoteException;

    /** Resume. */
    void e() throws RemoteException;
}
