/*
 * Caches one shared AdRequest and a singleton instance that holds a Context in a static field.
 * getSmartAds builds the request on its first call and returns that same object on later calls;
 * its context parameter is not read. If the builder throws, the method returns null, and the next
 * call tries again.
 */
package com.sylavio.mylittlecharacter.util;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdsManager {
    private static Context context;
    private static AdsManager instance;
    private static AdRequest adBannerRequest;
    private static InterstitialAd adFull;

    public AdsManager(Context context)
    {
        AdsManager.context = context;
    }

    /**
     * Only the first call creates the instance; later calls ignore their context. Calling the
     * public constructor directly still replaces the static context.
     */
    public static AdsManager getInstance(Context context)
    {
        if(null == instance){
            instance = new AdsManager(context);
        }

        return instance;
    }



    public static AdRequest getSmartAds(Context context){
        try{
            if (null == adBannerRequest) {
                adBannerRequest = new AdRequest.Builder()
                        .addTestDevice("YOUR_TEST_DEVICE_ID")  // add test devices


                        .build();
            }

        }
        catch (Exception e){
        }

        return adBannerRequest;
    }

}
