// Stand-in for the mobile ads service, which is not served here: the reward handed to the listener.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
