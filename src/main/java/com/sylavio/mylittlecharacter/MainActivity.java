/*
 * Sets up the launch screen: it starts Mobile Ads, asks for storage permissions on API 23 and
 * later, then builds the view. initView picks a title image by language and sizes the title frame
 * to a square the width of the screen. It then loops a 13-frame intro animation loaded from assets
 * through getAssetsBitmap, which needs assetManager to be set first. If a requested permission is
 * denied, the activity finishes; once all are granted, initView runs again. makeCharacter opens
 * the character maker screen.
 */
package com.sylavio.mylittlecharacter;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.MobileAds;
import com.sylavio.mylittlecharacter.data.AppConstent;
import com.sylavio.mylittlecharacter.style.ContentsMakerActivity;

import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends AppCompatActivity {

    private ImageView mainActivityAnimation = null;
    private AssetManager assetManager = null;
    private FrameLayout mainTitleImageFrameLayout = null;
    /**
     * Number of intro frames; initView loads files numbered 1 through this value.
     */
    private final int MAIN_INTRO_ANIMATION_NUM = 13;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //애드몹
        MobileAds.initialize(getApplicationContext(), getString(R.string.admob_app_id));

        // Runtime permission checks exist only from API 23, so older versions skip straight to
        // initView.
        if (Build.VERSION.SDK_INT>=23){
            checkVerify();
        }
        // Runs even while the permission dialog is still open, so onRequestPermissionsResult may
        // call initView a second time.
        initView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            // Request code 1 matches checkVerify; an empty result array falls through and does
            // nothing.
            case 1:
                if (grantResults.length > 0){
                    for (int grantResult : grantResults) {
                        // A single denial ends the activity, so the screen is never left running
                        // without both permissions.
                        if (grantResult == PackageManager.PERMISSION_DENIED) {
                            finish();
                            return;
                        }
                    }
                    initView();
                }
                break;
            default:
                break;
        }
    }

    @TargetApi(23)
    public void checkVerify(){
        boolean exStorageWrite = PackageManager.PERMISSION_GRANTED == checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean exStorageRead = PackageManager.PERMISSION_GRANTED == checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean setWallpaper = PackageManager.PERMISSION_GRANTED == checkSelfPermission(android.Manifest.permission.SET_WALLPAPER);
        // If any of the three checks fails, only the two storage permissions are requested, under
        // request code 1.
        if (!exStorageWrite || !exStorageRead || !setWallpaper) {
            shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            requestPermissions(new String[]{
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ,android.Manifest.permission.READ_EXTERNAL_STORAGE
            }, 1);
        }
    }

    public void initView(){
        // Any language other than Korean gets the English title bitmap; the chosen code goes into
        // AppConstent.LOCALE_CODE either way.
        if (!getResources().getConfiguration().locale.getLanguage().equals("ko")) {
            Bitmap backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.main_activity_title_en);
            ImageView mainTitleImageView = (ImageView) findViewById(R.id.activity_main_imageview_title);
            mainTitleImageView.setImageBitmap(backgroundBitmap);
            AppConstent.LOCALE_CODE = AppConstent.LOCALE_CODE_EN;
        } else {
            AppConstent.LOCALE_CODE = AppConstent.LOCALE_CODE_KR;
        }
        // Must be set before the frame loop below, because getAssetsBitmap reads it.
        assetManager = getApplication().getAssets();
        mainActivityAnimation = (ImageView) findViewById(R.id.activity_main_intro_imageview);
        mainTitleImageFrameLayout = (FrameLayout) findViewById(R.id.activity_main_title_framelayout);
        //layout size setting
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        //title image
        ViewGroup.LayoutParams lp = mainTitleImageFrameLayout.getLayoutParams();
        // Width and height both take the screen width, which makes a square: a 1080-pixel-wide
        // display gives a 1080 x 1080 title frame.
        lp.width = point.x;
        lp.height = point.x;
        mainTitleImageFrameLayout.setLayoutParams(lp);

        AnimationDrawable characterAnimation = new AnimationDrawable();
        for (int i = 0; i < MAIN_INTRO_ANIMATION_NUM; i++){
            // The format %1d adds no padding, so i = 0 loads
            // main_animation/main_activity_anim_1.png and i = 12 loads main_activity_anim_13.png.
            // A file that fails to load gives a null bitmap, which is still added as a frame.
            Bitmap bg = getAssetsBitmap("main_animation","main_activity_anim_" + String.format("%1d",(i+1)) + ".png");
            BitmapDrawable bd = new  BitmapDrawable(getResources(), bg);
            // Each frame shows for 1000 ms, so one pass through the 13 frames takes 13 seconds.
            characterAnimation.addFrame(bd, 1000);
        }
        mainActivityAnimation.setBackground(characterAnimation);
           // Not one-shot, so the animation restarts at frame 1 after the last frame.
           characterAnimation.setOneShot(false);
        characterAnimation.start();
    }

    /**
     * Opens path/fileName from the app assets and decodes it. Returns null if the file cannot be
     * opened or if decoding runs out of memory.
     */
    public Bitmap getAssetsBitmap(String path,String fileName){
        Bitmap backgroundBitmap = null;
        String subUrl = path + "/" + fileName;
        try {
            InputStream is = assetManager.open(subUrl);
            backgroundBitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            //파일을 찾을수 없는 경우
        } catch (OutOfMemoryError e){
            // On out-of-memory it requests a garbage collection and returns null instead of
            // crashing.
            System.gc();
        }
        return backgroundBitmap;
    }

    public void makeCharacter(View v){
        // Starts the maker screen for a result under request code 8192.
        int CONTENTS_MAKER_REQUEST = 8192;
        Intent intent = new Intent(MainActivity.this, ContentsMakerActivity.class);
        startActivityForResult(intent, CONTENTS_MAKER_REQUEST);
    }
}
