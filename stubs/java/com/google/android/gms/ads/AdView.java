// Stand-in for the ad SDK's banner AdView: a plain grey "Ad" box once loadAd has loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        StandIn.post(() -> StandIn.paint(this));
    }
}
