/*
 * Converts between pixels and dp using the display density. It also keeps a video-ads flag in the
 * private "VIDEO_ADS" preferences under "video_num", which toggles between "N" and "Y".
 */
package com.sylavio.mylittlecharacter.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

public class CommonUtil {
    public static float pixelTodp(Context context, float px)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: at density 2.0, 100 px becomes 50 dp.
        return px / dm.density;
    }

    public static float dpTopixel(Context context, float dp)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dp * dm.density;
    }

    /**
     * A missing value falls back to "N", so this is false until the flag is first toggled. Any
     * stored value other than "N" counts as true.
     */
    public static boolean isShowVideoAds(Context context)
    {
        boolean enable = true;

        SharedPreferences sharedPref = context.getSharedPreferences("VIDEO_ADS", Context.MODE_PRIVATE);
        if(sharedPref != null)
        {
            String video = sharedPref.getString("video_num", "N");

            if(video.equals("N"))
            {
                enable = false;
            }
            else
            {
                enable = true;
            }
        }
        return enable;
    }

    public static void setChangeShowVideoAdsFlag(Context context)
    {
        SharedPreferences sharedPref = context.getSharedPreferences("VIDEO_ADS", Context.MODE_PRIVATE);
        if(sharedPref != null)
        {
            // Toggling from a missing value reads "N" and writes "Y".
            String video = sharedPref.getString("video_num", "N");
            String changeValue ="";

            if(video.equals("N"))
            {
                changeValue = "Y";
            }
            else
            {
                changeValue = "N";
            }
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("video_num", changeValue);
            // commit writes synchronously, so a following isShowVideoAds call already sees the new
            // value.
            editor.commit();
        }
    }

}
