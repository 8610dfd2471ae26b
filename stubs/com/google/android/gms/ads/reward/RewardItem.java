// Stand-in for the ad service's RewardItem (not served here): an empty reward.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
