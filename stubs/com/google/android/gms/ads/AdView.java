// Stand-in for Google Mobile Ads' banner view (AdView): an empty view; no network, nothing is
// ever filled or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import c.b.b.a.e.a.wp;

public class AdView extends View {
    public final wp c_4 = new wp();

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Load: there are no ads, so nothing is filled and c_4.i stays null. */
    public void a(c.b.b.a.a.e request) {
    }
}
