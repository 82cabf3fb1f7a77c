// Stand-in helper for the ad SDK stand-ins: main-looper delivery and the plain "Ad" placeholder.
package com.google.android.gms.ads;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class StandIn {
    private StandIn() {}

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static <T extends TextView> T paint(T v) {
        v.setText("Ad");
        v.setGravity(Gravity.CENTER);
        v.setMinHeight(Math.round(50 * v.getResources().getDisplayMetrics().density));
        v.setBackgroundColor(Color.LTGRAY);
        v.setTextColor(Color.BLACK);
        return v;
    }
}
