// Stand-in for the ad SDK's NativeAd: a loaded native ad with no content of its own.
package com.google.android.gms.ads.nativead;

public final class NativeAd {
    public NativeAd() {}

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
