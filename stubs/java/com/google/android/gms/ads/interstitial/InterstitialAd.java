// Stand-in for the ad SDK's InterstitialAd: loads succeed; show() puts up a plain "Ad" dialog that a tap closes.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.TextView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandIn;

public final class InterstitialAd {
    private final String adUnitId;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Unlike the real SDK, nothing is fetched and loading never fails, so the failure callback
        // is never called.
        StandIn.post(() -> callback.onAdLoaded(new InterstitialAd(adUnitId)));
    }

    public void show(Activity activity) {
        if (activity.isFinishing()) {
            Log.i("InterstitialAd", adUnitId + ": activity finishing, not shown");
            return;
        }
        Dialog dialog = new Dialog(activity);
        TextView view = StandIn.paint(new TextView(activity));
        view.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.show();
    }
}
