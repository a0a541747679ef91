// Stand-in for Google Mobile Ads (the reward listener of a rewarded ad).
package com.google.android.gms.ads;

/** Called when the user has watched a rewarded ad to the end. */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(Object rewardItem);
}
