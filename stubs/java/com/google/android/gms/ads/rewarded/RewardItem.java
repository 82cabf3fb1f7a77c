// Stand-in for the ad SDK's RewardItem: the reward granted for watching a rewarded ad.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
    RewardItem() {}
}
