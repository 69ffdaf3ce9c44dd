// Stand-in for the mobile ads service, which is not served here: the app only declares this type.
package com.google.android.gms.ads;

public class InterstitialAd {
}
