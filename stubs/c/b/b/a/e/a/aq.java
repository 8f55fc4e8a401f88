// Stand-in for Google Mobile Ads' shared SDK state (MobileAds): no SDK behind it, so nothing is
// ever initialized or loaded.
package c.b.b.a.e.a;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;

import c.b.b.a.a.v.b_2;
import c.b.b.a.a.v.c_2;

public class aq {
    private static aq instance;

    public final Object c_4 = new Object();
    /** Initialization started. */
    public boolean e;
    /** Initialization finished. */
    public boolean f;
    /** Listeners waiting for the end of initialization. */
    public final ArrayList<c_2> b_4 = new ArrayList<>();
    /** The settings manager, made by d(Context). */
    public SettingsManager d;
    /** The status handed out when initialization is unavailable. */
    public b_2 h;

    public static synchronized aq a() {
        if (instance == null) {
            instance = new aq();
        }
        return instance;
    }

    /** Version text. */
    public String b() {
        // A fixed text, unlike Google Mobile Ads, which reports its SDK version string.
        return "stand-in";
    }

    /** Initialization status. */
    public b_2 c() {
        return this.h != null ? this.h : new yp(this);
    }

    public void d(Context context) {
        if (this.d == null) {
            this.d = new SettingsManager();
        }
    }

    /** The settings manager; it keeps what it is given and has nothing to start. */
    public static class SettingsManager {
        public zp listener;
        public l10 adapters;

        public void c1(zp listener) throws RemoteException {
            this.listener = listener;
        }

        public void n0(l10 adapters) throws RemoteException {
            this.adapters = adapters;
        }

        /** Initialize: there is no SDK to start. */
        public void b() throws RemoteException {
        }

        public void i0(String unitId, c.b.b.a.c.b_2<?> context) throws RemoteException {
        }
    }
}
