// Stand-in for the ad SDK's LoadAdError: loads here never fail, so none is made.
package com.google.android.gms.ads;

public final class LoadAdError {
    private LoadAdError() {}
}
