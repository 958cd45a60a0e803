// Stand-in for Google Mobile Ads' RewardedVideoAdListener (the SDK is not served here): the
// callbacks of a rewarded video ad that the app handles.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewarded(RewardItem reward);

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
