/*
 * Builds a layered character picture from PNG assets and saves it as an image plus a database
 * record. requestStyleInfo reads the JSON part list for the current style. initTab orders the tabs
 * by each part's order value, setInitCharacter stacks one ImageView per part into renderingLayout,
 * and the category and color adapters then swap bitmaps or color filters on those views. Parallel
 * arrays indexed by part position hold the selection state, together with the skin, hair and eye
 * color fields. initViews must run before requestStyleInfo, and initTab before setInitCharacter.
 * Saving runs directly, or from onRewarded after a rewarded video, and it encodes each part's
 * choice so the same record can be decoded again in revise mode.
 */
package com.sylavio.mylittlecharacter.style;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.gson.Gson;
import com.sylavio.mylittlecharacter.R;
import com.sylavio.mylittlecharacter.data.AppConstent;
import com.sylavio.mylittlecharacter.data.StyleCategoryItem;
import com.sylavio.mylittlecharacter.data.StyleJsonData;
import com.sylavio.mylittlecharacter.db.Database;
import com.sylavio.mylittlecharacter.db.data.StyleData;
import com.sylavio.mylittlecharacter.dialog.PopupManager;
import com.sylavio.mylittlecharacter.util.AdsManager;
import com.sylavio.mylittlecharacter.util.CommonUtil;
import com.sylavio.mylittlecharacter.util.CustomIndicator;
import com.sylavio.mylittlecharacter.util.SoundEffectManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Implements the rewarded-video listener, so the ad callbacks further down drive the ad-gated save
 * path: load the ad, show it when it has loaded, and save once the reward arrives.
 */
public class StyleMakerWebtoonAActivity extends AppCompatActivity implements RewardedVideoAdListener
{
    private RewardedVideoAd mRewardedVideoAd     = null;
    private InterstitialAd interstitialAd        = null;
    /**
     * Holds a tab position, not a part index. The tab listener maps it through orderFromTab before
     * it touches styleParts or the adapter array.
     */
    private int mCurrentTabPosition              = 0;
    private final int CATEGORY_MAX_COLUMN        = 6;
    private RecyclerView mStyleCategoryImageListView                = null;
    private RecyclerView mColorSelectorListView                     = null;

    private LinearLayout mOddEyeColorSelectorListLinearLayout       = null;
    private RecyclerView mLeftEyeColorSelectorListView              = null;
    private RecyclerView mRightEyeColorSelectorListView             = null;
    private FrameLayout mColorSelectorListFrameLayout               = null;
    private ImageView mOddEyeImageView = null;

    private AdView mAdView= null;
    MediaScannerConnection mMediaScannerConnection;
    /**
     * Holds one category adapter per part, indexed by part position in styleParts rather than by
     * tab position. Each adapter keeps its own highlighted item, so a selection survives switching
     * tabs.
     */
    private StyleCategoryImageListAdapter[] mStyleCategoryImageListAdapter = null;

    private ColorSelectorAdpater mSkinColorSelectorAdapter                  = null;
    private ColorSelectorAdpater mHairColorSelectorAdapter                  = null;
    private ColorSelectorAdpater mEyeColorSelectorAdapter                   = null;
    private OddEyeColorSelectorAdpater mLeftEyeColorSelectorAdapter         = null;
    private OddEyeColorSelectorAdpater mRightEyeColorSelectorAdapter        = null;

    private FrameLayout renderingLayout = null;
    /**
     * Holds one view per part in styleParts order. Because setInitCharacter adds these views to
     * renderingLayout in the same order, renderingLayout.getChildAt(i) is the same view as
     * partOrderImageView[i], and the category adapter depends on that.
     */
    private ImageView partOrderImageView[];
    /**
     * Stays null until requestStyleInfo has parsed the style JSON. Every array below is sized from
     * its length.
     */
    private StyleJsonData.StyleParts[] styleParts     = null;

    /**
     * Starts as the default, is replaced by the intent extra in onCreate, and is finally replaced
     * by the JSON style_id. It names both the JSON file and the asset folder that every bitmap is
     * loaded from.
     */
    private String   styleID            = "webtoona";
    private String   styleName          = "마이 웹툰캐";
    private String   isPurchase         = "N";
    private int stylePrice              = 0;
    private String[] partOrderName      = null;
    private String[] selectedStyleID    = null;
    /**
     * Holds the chosen item per part. For a mandatory part it is the 0-based file index, so 0
     * means file 01. For an optional part it is the adapter position, where 0 means none and n
     * means file n.
     */
    private int[]    selectedStyleIndex = null;
    /**
     * Holds the palette index per part. startSave writes it, and revise mode reads it back. For an
     * odd-eye record only the left and right eye fields carry the colors.
     */
    private int[]    selectedColorIndex = null;
    /**
     * Maps a tab position to a part index. initTab fills it with part indices sorted by each
     * part's order value.
     */
    private int[]    orderFromTab       = null;
    /**
     * Holds the 0-based item index picked by setRandomCharacter for each part. It also seeds each
     * category adapter's initial highlight, and it is all zeros before any random pick.
     */
    private int[]    randomSelectedNum  = null;
    /**
     * Keeps this default unless the JSON gives a positive style_duration.
     */
    private int      styleDuration      = 200;
    int animationMaxNum                 = 20;
    AssetManager assetManager            = null;
    private TabLayout tabLayout          = null;
    private FrameLayout mProgressBarLayout  = null;
    private String[] selectedCategoryImageID    = null;
    private int CATEGORY_IMAGE_MAX_COL = 6;

    private int selectedSkinColorIndex              = 0;
    private int selectedHairColorIndex              = 0;
    private int selectedEyeColorIndex               = 0;
    /**
     * A value of -1 for either side eye color means no separate color has been picked for it.
     * startSave writes the three-field odd-eye form only when both sides are 0 or more.
     */
    private int selectedLeftEyeColorIndex           = -1;
    private int selectedRightEyeColorIndex          = -1;
    private boolean isUsingOddEyeColor             = false;

    private AnimationDrawable   currentStyleAnimationDrawable = null;
    private ImageView currentSkinImageView          = null;
    private ImageView currentHairImageView          = null;
    /**
     * Is true while the visible tab belongs to a part that has a color selector. The category
     * click handler tints the new skin or hair bitmap only when this is set.
     */
    private boolean isUsingColorSelector            = false;

    private String savedCharacterID                 = null;
    /**
     * Flips after every setRandomCharacter call, so successive random characters alternate between
     * a dress-only outfit and a top, top2 and pants outfit.
     */
    private boolean isOneCloth                      = false;
    /**
     * Holds an eye file prefix such as eyes_03_01. The color handlers append an underscore, a
     * two-digit color number and .png to it. While it is null, taps on eye colors change nothing.
     */
    private String selectedEyeFileName              = null;
    /**
     * Eye styles above this number come in a single color. They are drawn from their _01 color
     * file, and the odd-eye toggle is hidden for them.
     */
    private int   EYE_COLOR_MAX_COUNT                      = 54;

    /**
     * Together with frontHairName, this decides whether the back hair slot shows
     * backhair_default.png. That default appears when front hair is chosen and no back hair is
     * chosen.
     */
    private String backHairName                     = null;
    private String frontHairName                    = null;
    private String smallHairName                    = null;

    private boolean isRevise                        = false;
    private boolean isReviseAddCharacter            = false;
    /**
     * Holds the stored record that is being edited. setInitCharacter decodes its image id list,
     * and startSave may delete it by its style id.
     */
    private StyleData reviseStyleData               = null;
    private String reviseID                         = null;
    private SoundEffectManager soundEffectManager   = null;

    private MediaPlayer mediaPlayer                 = null;

    private boolean isOnSound                       = false;
    private boolean isOnOddEye                      = false;

    private boolean isVideoAdsLoadSuccess           = true;

    /**
     * Is shared by every odd-eye compositing step. initViews turns on anti-aliasing, bitmap
     * filtering and dithering for it.
     */
    Paint paint                                     = new Paint();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Both the ad setup and the views must exist before requestStyleInfo, because that call
        // builds tabs and character views straight into the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_maker);
        setAd();

        Intent intent   = getIntent();
        if(intent != null)
        {
            // getStringExtra returns null when an extra is absent. A missing revise id therefore
            // leaves isRevise false, and the activity builds a fresh character.
            styleID 				= intent.getStringExtra("INTENT_EXTRA_STYLE_ID");
            reviseID                = intent.getStringExtra("INTENT_EXTRA_STYLE_REVISE_ID");
            if(reviseID != null)
            {
                isRevise            = true;
                // Loads the stored record here so setInitCharacter can restore each part's style
                // and color from its encoded id list.
                reviseStyleData     = Database.getInstance(getApplicationContext()).selectStyle(reviseID);
            }
        }

        // Must be set before requestStyleInfo, because getAssetsBitmap reads this field for every
        // tab icon and part bitmap.
        assetManager	= getApplication().getAssets();

        initViews();
        // Parses the style, builds the tabs and the character, and creates the adapters. It can
        // call finish if the JSON lacks data or parts.
        requestStyleInfo();

        soundEffectManager      = new SoundEffectManager();
        soundEffectManager.start(getApplicationContext());

        if(isOnSound)
        {
            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.spacegirl_bgm);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
    }

    /**
     * Only starts loading. onRewardedVideoAdLoaded shows the ad, onRewarded then calls startSave,
     * and onRewardedVideoAdFailedToLoad reports a failure.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getString(R.string.reward_ad_unit_id),
                AdsManager.getSmartAds(getApplicationContext()));
    }

    /**
     * Starts the banner load and registers this activity as listener on the rewarded-video
     * instance that mRewardedVideoAd then holds for the later calls.
     */
    private void setAd()
    {
        mAdView		= (AdView) findViewById(R.id.activity_style_maker_adview);
        mAdView.loadAd(AdsManager.getSmartAds(getApplicationContext()));

        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
    }

    @Override
    protected void onPause() {
        // Releases the background music player so nothing keeps playing while the activity is
        // hidden. onResume recreates it when sound is on.
        mRewardedVideoAd.pause(this);
        if(mediaPlayer != null)
        {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        mRewardedVideoAd.resume(this);
        // Any player left over is stopped and released before a new one is created, so two looping
        // tracks never overlap after a resume.
        if(mediaPlayer != null)
        {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if(isOnSound)
        {
            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.spacegirl_bgm);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Forwards destroy to the rewarded-video instance and releases the player, mirroring
        // onPause.
        mRewardedVideoAd.destroy(this);
        if(mediaPlayer != null)
        {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Shows a confirm dialog. Its OK button runs ResetStyleActivity, which calls resetCharacter,
     * and cancel does nothing.
     */
    public void OnClickStyleRandom(View view) {

        PopupManager.showTwoButtonPopup(this, getString(R.string.dialog_title),
                getString(R.string.dialog_style_reset_character),
                getString(R.string.dialog_ok), getString(R.string.dialog_cancel),
                new ResetStyleActivity(), new ExitStyleCancelActivity());
    }

    /**
     * Dialog 취소 버튼 클릭시 이벤트
     */
    private class ExitStyleCancelActivity implements View.OnClickListener
    {
        /**
         * Does nothing itself. It serves as the cancel handler for every two-button popup in this
         * activity.
         */
        @Override
        public void onClick(View v)
        {

        }
    }

    /**
     * Dialog 초기화 버튼 클릭시 이벤트
     */
    private class ResetStyleActivity implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            resetCharacter();
        }
    }

    /**
     * Opens the asset at dirName/fileName and decodes it. For example, ("webtoona",
     * "skin_01_01.png") opens webtoona/skin_01_01.png. It returns null when the file is missing,
     * when decoding fails or when memory runs out, so callers either test for null or let
     * setImageBitmap(null) clear the view.
     */
    public Bitmap getAssetsBitmap(String dirName, String fileName)
    {
        Bitmap bitmap = null;                                  			// 텍스처에 입혀줄 이미지
        String fileNameString = dirName +"/" + fileName; 	// 파일이름
        InputStream is = null;

        try
        {
            // 에셋 폴더의 텍스처를 불러와야 함. 그냥은 불가능
            //로컬 폴더의 경우 간단히 실제 파일명만 지정해주면 되지만
            //에셋폴더의 경우 반드시 폴더까지 명시해 주어야 한다.
            //돌려주는 값도 Bitmap이 아니라 InputSteam
            is = assetManager.open(fileNameString);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch(IOException e)
        {

        }
        catch(OutOfMemoryError e)
        {
            // Requests a garbage collection and falls through with a null bitmap, so an
            // out-of-memory decode looks like a missing file to the caller.
            System.gc();
        }

        return bitmap;
    }

    /**
     * Flips odd-eye mode and swaps the single eye list for the left and right lists. The eye
     * bitmap itself is left unchanged until the next eye color or eye style tap.
     */
    public void onOddEyeClick(View view)
    {
        if(isOnOddEye)
        {
            isOnOddEye = false;
        }
        else
        {
            isOnOddEye = true;
        }

        if(isOnOddEye)
            view.setBackgroundResource(R.drawable.btn_style_odd_eye_on);
        else
            view.setBackgroundResource(R.drawable.btn_style_odd_eye_off);

        if(!isOnOddEye)
        {
            mColorSelectorListView.setVisibility(View.VISIBLE);
            // Reattaches the eye adapter because the shared list may hold the skin or hair adapter
            // at this point.
            mColorSelectorListView.setAdapter(mEyeColorSelectorAdapter);
            mOddEyeColorSelectorListLinearLayout.setVisibility(View.INVISIBLE);
        }
        else
        {
            mColorSelectorListView.setVisibility(View.INVISIBLE);
            mOddEyeColorSelectorListLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles background music. When sound is turned on, any existing player is released before a
     * fresh looping one starts. When sound is turned off, the player is released and the field is
     * set to null.
     */
    public void onSoundClick(View view)
    {
        if(isOnSound)
        {
            isOnSound = false;
        }
        else
        {
            isOnSound = true;
        }

        if(isOnSound)
        {
            view.setBackgroundResource(R.drawable.btn_style_sound_on);

            if(mediaPlayer != null)
            {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.spacegirl_bgm);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
        else
        {
            view.setBackgroundResource(R.drawable.btn_style_sound_off);
            if(mediaPlayer != null)
            {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Creates one ImageView per part, in styleParts order, and adds each to renderingLayout, which
     * makes child index equal part index. It needs selectedStyleID to be allocated first, which
     * initTab does. One branch starts a new character, and the other restores one from
     * reviseStyleData.
     */
    public void setInitCharacter()
    {
        renderingLayout.removeAllViews();

        // These arrays are reallocated on every call, so any earlier selection is discarded before
        // either branch refills them.
        partOrderName           = new String[styleParts.length];
        partOrderImageView      = new ImageView[styleParts.length];
        selectedStyleIndex      = new int[styleParts.length];
        selectedColorIndex      = new int[styleParts.length];
        if(!isRevise)
        {
            for(int index=0; index<styleParts.length; index++)
            {
                selectedStyleID[index]      = null;
                selectedStyleIndex[index]   = 0;
                selectedColorIndex[index]   = 0;
            }

            for(int index=0; index<styleParts.length; index++)
            {
                ImageView foregroundImageView = new ImageView(getApplicationContext());
                partOrderName[index] = styleParts[index].getType_name();
                // A part with none set to N is mandatory and starts on item 01. For example, type
                // skin loads skin_01_01.png. An optional part gets an empty view.
                if(styleParts[index].getNone().equals("N"))
                {
                    String fileName 		= styleParts[index].getType_name() + "_" + "01" + "_" + "01" + ".png";
                    Bitmap bitmap			= getAssetsBitmap(styleID, fileName);
                    selectedStyleIndex[index] = 0;

                    foregroundImageView.setImageBitmap(bitmap);
                    if(styleParts[index].getType_name().equals("skin"))
                    {
                        currentSkinImageView = foregroundImageView;
                        // A LightingColorFilter with add 0 multiplies each channel by the chosen
                        // color. White areas take the color exactly, and darker lines stay dark.
                        foregroundImageView.setColorFilter (
                                new LightingColorFilter(
                                        Color.parseColor(AppConstent.color_value_skin[selectedSkinColorIndex]),
                                        0));

                        selectedColorIndex[index] = selectedSkinColorIndex;
                    }
                }

                // The view is added even when it has no bitmap, so the view indices stay aligned
                // with styleParts.
                renderingLayout.addView(foregroundImageView);
                partOrderImageView[index] = foregroundImageView;
            }
        }
        else
        {
            if(reviseStyleData != null)
            {
                String valueList = reviseStyleData.getStyle_image_id_list();
                // The encoded list starts with the 4-character TRUE marker that startSave writes,
                // so substring(4) removes it and the rest splits on colons into one entry per
                // part.
                if(valueList != null && valueList.length() > 4)
                {
                    String reviseValueSplit = valueList.substring(4, valueList.length());
                    String[] characterInfoList = reviseValueSplit.split(":");

                    for(int index=0; index<characterInfoList.length; index++)
                    {
                        // Each entry is style-color, or style-left-right for odd eyes. For
                        // example, TRUE1-0:3-2:5-1-4: gives part 0 style 1 color 0, part 1 style 3
                        // color 2, and part 2 style 5 with left color 1 and right color 4, which
                        // also turns odd-eye mode on.
                        String[] characterInfoArray = characterInfoList[index].split("-");
                        for(int subIndex=0; subIndex<characterInfoArray.length; subIndex++)
                        {
                            if(characterInfoArray.length > 2)
                            {
                                selectedStyleIndex[index] = Integer.parseInt(characterInfoArray[0]);
                                selectedLeftEyeColorIndex = Integer.parseInt(characterInfoArray[1]);
                                selectedRightEyeColorIndex = Integer.parseInt(characterInfoArray[2]);
                                isOnOddEye = true;
                                mOddEyeImageView.setBackgroundResource(R.drawable.btn_style_odd_eye_on);
                            }
                            else
                            {
                                selectedStyleIndex[index] = Integer.parseInt(characterInfoArray[0]);
                                selectedColorIndex[index] = Integer.parseInt(characterInfoArray[1]);
                            }
                        }
                    }
                }
            }

            for(int index=0; index<styleParts.length; index++)
            {
                ImageView foregroundImageView = new ImageView(getApplicationContext());
                partOrderName[index] = styleParts[index].getType_name();
                if(styleParts[index].getNone().equals("N"))
                {
                    // The stored index of a mandatory part is 0-based, so it gets +1 in the file
                    // name. A stored 2 loads type_03_01.png, which matches the adapter, where
                    // position 2 is the third file.
                    String fileName 		= styleParts[index].getType_name() + "_" + String.format("%1$02d", (selectedStyleIndex[index] + 1)) + "_" + "01" + ".png";
                    Bitmap bitmap			= getAssetsBitmap(styleID, fileName);
                    foregroundImageView.setImageBitmap(bitmap);
                    if(styleParts[index].getType_name().equals("skin"))
                    {
                        currentSkinImageView = foregroundImageView;
                        selectedSkinColorIndex = selectedColorIndex[index];
                        foregroundImageView.setColorFilter (
                                new LightingColorFilter(
                                        Color.parseColor(AppConstent.color_value_skin[selectedSkinColorIndex]),
                                        0));
                    }
                }
                else
                {

                    // For an optional part, 0 means the none entry, so the view stays empty. Any
                    // other value n is the file number itself, because the adapter puts the none
                    // entry at position 0.
                    if(selectedStyleIndex[index] > 0)
                    {
                        String fileName = styleParts[index].getType_name() + "_" + String.format("%1$02d", (selectedStyleIndex[index])) + "_" + "01" + ".png";
                        String selectedFileName = styleParts[index].getType_name() + "_" + String.format("%1$02d", (selectedStyleIndex[index]));
                        if(styleParts[index].getType_name().equals("eyes"))
                        {
                            selectedEyeColorIndex = selectedColorIndex[index];
                            selectedEyeFileName = selectedFileName + "_" + String.format("%1$02d", (1));
                            // Eye styles past EYE_COLOR_MAX_COUNT have only one color, so the
                            // style loads its _01_01 file and ignores the stored color.
                            if(selectedStyleIndex[index] > EYE_COLOR_MAX_COUNT)
                            {
                                fileName = selectedFileName + "_" + String.format("%1$02d", (1)) + "_" + String.format("%1$02d", (1)) + ".png";
                                Bitmap bitmap = getAssetsBitmap(styleID, fileName);
                                foregroundImageView.setImageBitmap(bitmap);
                            }
                            else
                            {
                                // Loads the same eye style in the left color and in the right
                                // color. It keeps the left half of the first image and the right
                                // half of the second, and draws both halves onto a height by
                                // height canvas. Two 400 by 400 images give 200 by 400 halves,
                                // drawn at x 0 and x 200.
                                if (isOnOddEye) {
                                    String rightFileName = selectedFileName + "_" + String.format("%1$02d", (1)) + "_" + String.format("%1$02d", (selectedRightEyeColorIndex + 1)) + ".png";
                                    String leftFileName = selectedFileName + "_" + String.format("%1$02d", (1)) + "_" + String.format("%1$02d", (selectedLeftEyeColorIndex + 1)) + ".png";
                                    Log.d("devtag", rightFileName);
                                    Log.d("devtag", leftFileName);

                                    Bitmap leftBitmap = getAssetsBitmap(styleID, leftFileName);
                                    Bitmap rightBitmap = getAssetsBitmap(styleID, rightFileName);

                                    Bitmap halfedLeftBitmap = Bitmap.createBitmap(leftBitmap, 0, 0, (leftBitmap.getWidth() / 2), leftBitmap.getHeight());
                                    Bitmap halfedRightBitmap = Bitmap.createBitmap(rightBitmap, (rightBitmap.getWidth() / 2), 0, (rightBitmap.getWidth() / 2), rightBitmap.getHeight());

                                    // The full-size sources are recycled once the halves have been
                                    // cut from them, so only the halves and the result stay in
                                    // memory.
                                    leftBitmap.recycle();
                                    rightBitmap.recycle();

                                    Bitmap finalBitmap = Bitmap.createBitmap(halfedLeftBitmap.getHeight(), halfedLeftBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(finalBitmap);
                                    canvas.drawBitmap(halfedLeftBitmap, new Rect(0, 0, halfedLeftBitmap.getWidth(), halfedLeftBitmap.getHeight()), new Rect(0, 0, halfedLeftBitmap.getWidth() + 0, halfedLeftBitmap.getHeight()), paint);
                                    canvas.drawBitmap(halfedRightBitmap, new Rect(0, 0, halfedRightBitmap.getWidth(), halfedRightBitmap.getHeight()), new Rect(halfedLeftBitmap.getWidth() + 0, 0, halfedRightBitmap.getWidth() + halfedLeftBitmap.getWidth() + 0, halfedRightBitmap.getHeight()), paint);

                                    // The halves are recycled after both have been drawn into
                                    // finalBitmap, which the view keeps.
                                    halfedLeftBitmap.recycle();
                                    halfedRightBitmap.recycle();

                                    foregroundImageView.setImageBitmap(finalBitmap);
                                } else {
                                    // The color index is 0-based and the files start at 01. Style
                                    // 3 with color index 4 therefore loads eyes_03_01_05.png.
                                    fileName = selectedFileName + "_" + String.format("%1$02d", (1)) + "_" + String.format("%1$02d", (selectedEyeColorIndex + 1)) + ".png";
                                    selectedEyeFileName = selectedFileName + "_" + String.format("%1$02d", (1));
                                    foregroundImageView.setImageBitmap(getAssetsBitmap(styleID, fileName));
                                }
                            }
                        }
                        else
                        {
                            fileName = styleParts[index].getType_name() + "_" + String.format("%1$02d", (selectedStyleIndex[index])) + "_" + "01" + ".png";
                            Bitmap bitmap			= getAssetsBitmap(styleID, fileName);
                            foregroundImageView.setImageBitmap(bitmap);

                            // Each hair part records its base name, becomes the current hair view,
                            // and takes the stored hair color. With several hair parts, the last
                            // one in styleParts order ends up as currentHairImageView.
                            if(styleParts[index].getType_name().equals("fronthair")
                                    || styleParts[index].getType_name().equals("smallhair")
                                    || styleParts[index].getType_name().equals("backhair"))
                            {
                                if(styleParts[index].getType_name().equals("fronthair"))
                                {
                                    frontHairName       = selectedFileName;
                                }
                                else if(styleParts[index].getType_name().equals("backhair"))
                                {
                                    backHairName       = selectedFileName;
                                }
                                else if(styleParts[index].getType_name().equals("smallhair"))
                                {
                                    smallHairName       = selectedFileName;
                                }

                                currentHairImageView = foregroundImageView;
                                selectedHairColorIndex = selectedColorIndex[index];

                                // Tints only when an image loaded, so a missing hair file leaves
                                // an untinted empty view.
                                if(bitmap != null) {
                                    foregroundImageView.setColorFilter(
                                            new LightingColorFilter(
                                                    Color.parseColor(AppConstent.color_value_hair[selectedHairColorIndex]),
                                                    0));
                                }
                            }
                        }
                    }
                }

                renderingLayout.addView(foregroundImageView);
                partOrderImageView[index] = foregroundImageView;
            }

            // When front hair is chosen without back hair, the back hair slot shows
            // backhair_default.png in the current hair color. The click handler follows the same
            // rule, so a restored character looks the same as when it was saved.
            if(frontHairName != null && backHairName == null)
            {
                for(int index=0; index<partOrderName.length; index++)
                {
                    if(partOrderName[index].equals("backhair") && styleParts[index].getType_name().equals("backhair"))
                    {
                        backHairName        = null;
                        if(frontHairName != null)
                        {
                            Bitmap bitmap = getAssetsBitmap(styleID, "backhair_default.png");
                            partOrderImageView[index].setImageBitmap(bitmap);
                            partOrderImageView[index].setColorFilter(
                                    new LightingColorFilter(
                                            Color.parseColor(AppConstent.color_value_hair[selectedHairColorIndex]),
                                            0));
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns every part to its starting look while keeping the existing views. Mandatory parts go
     * back to item 01 with color 0, and optional parts are cleared. The skin and hair color
     * indices return to 0 before the loop tints with them.
     */
    public void resetCharacter()
    {
        selectedHairColorIndex  = 0;
        selectedSkinColorIndex  = 0;

        backHairName							= null;
        frontHairName							= null;
        selectedEyeFileName                     = null;

        for(int index=0; index<styleParts.length; index++)
        {
            ImageView foregroundImageView = partOrderImageView[index];
            if(styleParts[index].getNone().equals("N"))
            {
                // Builds the same first-item file name that setInitCharacter uses for a new
                // character. For example, fronthair becomes fronthair_01_01.png.
                String fileName 		= styleParts[index].getType_name() + "_" + "01" + "_" + "01" + ".png";
                Bitmap bitmap			= getAssetsBitmap(styleID, fileName);

                foregroundImageView.setImageBitmap(bitmap);
                selectedStyleID[index] 		= null;
                selectedStyleIndex[index] 	= 0;
                selectedColorIndex[index]   = 0;
                if(styleParts[index].getType_name().equals("skin"))
                {
                    currentSkinImageView = foregroundImageView;
                    foregroundImageView.setColorFilter(
                            new LightingColorFilter(
                                    Color.parseColor(AppConstent.color_value_skin[selectedSkinColorIndex]),
                                    0));
                }
                else if(styleParts[index].getType_name().equals("fronthair")
                        || styleParts[index].getType_name().equals("smallhair")
                        || styleParts[index].getType_name().equals("backhair"))
                {
                    currentHairImageView = foregroundImageView;
                    foregroundImageView.setColorFilter(
                            new LightingColorFilter(
                                    Color.parseColor(AppConstent.color_value_hair[selectedHairColorIndex]),
                                    0));
                }
            }
            else
            {
                // An optional part is emptied, and its selection returns to 0, which means none in
                // the adapter's position numbering.
                foregroundImageView.setImageBitmap(null);
                selectedStyleID[index]      = null;
                selectedStyleIndex[index]   = 0;
                selectedColorIndex[index]   = 0;
            }
        }
    }

    /**
     * Picks a random item for every part that has items, plus random skin, hair and eye colors,
     * and loads the matching files. The Random is seeded from the clock, so calls made in
     * different milliseconds give different results.
     */
    public void setRandomCharacter(boolean randomFlag)
    {
        for(int index=0; index<selectedStyleID.length; index++)
        {
            selectedStyleID[index] = null;
        }

        Random random 			= new Random(System.currentTimeMillis());

        // nextInt can be negative, so its sign is flipped before the modulo. For example, -7 with
        // 5 hair colors becomes 7 % 5 = 2.
        int hair_color_index	= random.nextInt();
        if(hair_color_index < 0)
        {
            hair_color_index = -hair_color_index;
        }

        selectedHairColorIndex	= hair_color_index % AppConstent.color_value_hair.length;

        try
        {
            for(int index=0; index<styleParts.length; index++)
            {
                ImageView foregroundImageView = partOrderImageView[index];

                int random_index 		= random.nextInt();
                int count 				= styleParts[index].getCount();

                if(count > 0)
                {
                    // The modulo keeps the sign of random_index, so for example -13 % 5 = -3 and
                    // the result becomes 3. The stored index is 0-based, and the file number is
                    // that index + 1.
                    int result	= random_index % count;
                    if (result < 0)
                    {
                        result = -result;
                    }

                    randomSelectedNum[index]            = result;
                    String fileName 					= styleParts[index].getType_name() + "_" + String.format("%1$02d", randomSelectedNum[index] + 1);
                    String selectedFileName 			= styleParts[index].getType_name() + "_" + String.format("%1$02d", randomSelectedNum[index] + 1);
                    // Gives a non-eye part's file, for example top_04_01.png for index 3.
                    fileName 							= fileName + "_" + String.format("%1$02d", 1) + ".png";
                    if(styleParts[index].getType_name().equals("eyes"))
                    {
                        int eye_color_index       = random.nextInt();
                        if(eye_color_index < 0)
                        {
                            eye_color_index = -eye_color_index;
                        }

                        selectedEyeColorIndex	= eye_color_index % AppConstent.color_value_eyes.length;

                        // A 0-based index of 54 or more means file number 55 or above, which is a
                        // single-color eye style, so the color is forced to 0 and the _01 color
                        // file is loaded.
                        if(randomSelectedNum[index] >= EYE_COLOR_MAX_COUNT)
                        {
                            selectedEyeColorIndex	= 0;
                        }

                        fileName = styleParts[index].getType_name() + "_" + String.format("%1$02d", randomSelectedNum[index] + 1);
                        selectedFileName = styleParts[index].getType_name() + "_" + String.format("%1$02d", randomSelectedNum[index] + 1);
                        fileName = fileName + "_" + String.format("%1$02d", 1) + "_" + String.format("%1$02d", (selectedEyeColorIndex + 1)) + ".png";

                        // Records the eye prefix, such as eyes_05_01, so later taps in the eye
                        // color lists can append a color number to the style picked here.
                        selectedEyeFileName = styleParts[index].getType_name() + "_" + String.format("%1$02d", randomSelectedNum[index] + 1) + "_" + String.format("%1$02d", 1);
                    }

                    Bitmap bitmap				        = getAssetsBitmap(styleID, fileName);

                    foregroundImageView.setImageBitmap(bitmap);

                    // When isOneCloth is set, top, top2 and pants are blanked to leave the dress.
                    // Otherwise only the dress is blanked. The flag flips at the end, so the next
                    // call shows the other outfit type.
                    if(isOneCloth)
                    {
                        if(styleParts[index].getType_name().equals("top"))
                        {
                            foregroundImageView.setImageBitmap(null);
                        }

                        if(styleParts[index].getType_name().equals("top2"))
                        {
                            foregroundImageView.setImageBitmap(null);
                        }

                        if(styleParts[index].getType_name().equals("pants"))
                        {
                            foregroundImageView.setImageBitmap(null);
                        }
                    }
                    else
                    {
                        if(styleParts[index].getType_name().equals("dress"))
                        {
                            foregroundImageView.setImageBitmap(null);
                        }
                    }

                    if(styleParts[index].getType_name().equals("skin"))
                    {
                        // Skin draws its own random color only when a skin part is reached, while
                        // the hair color was drawn once before the loop and applies to every hair
                        // part.
                        int skin_color_index       = random.nextInt();
                        if(skin_color_index < 0)
                        {
                            skin_color_index = -skin_color_index;
                        }

                        selectedSkinColorIndex = skin_color_index % AppConstent.color_value_skin.length;

                        currentSkinImageView = foregroundImageView;
                        foregroundImageView.setColorFilter(
                                new LightingColorFilter(
                                        Color.parseColor(AppConstent.color_value_skin[selectedSkinColorIndex]),
                                        0));
                    }
                    else if(styleParts[index].getType_name().equals("fronthair")
                            || styleParts[index].getType_name().equals("smallhair")
                            || styleParts[index].getType_name().equals("backhair"))
                    {
                        if(styleParts[index].getType_name().equals("fronthair"))
                        {
                            frontHairName       = selectedFileName;
                        }
                        else if(styleParts[index].getType_name().equals("backhair"))
                        {
                            backHairName       = selectedFileName;
                        }
                        else if(styleParts[index].getType_name().equals("smallhair"))
                        {
                            smallHairName       = selectedFileName;
                        }

                        currentHairImageView = foregroundImageView;
                        foregroundImageView.setColorFilter(
                                new LightingColorFilter(
                                        Color.parseColor(AppConstent.color_value_hair[selectedHairColorIndex]),
                                        0));
                    }
                }
            }

            // Placed inside the try, so an out-of-memory error leaves the outfit mode unchanged.
            // Parts processed before the error keep their new images, and the rest keep their old
            // ones.
            if(isOneCloth)
                isOneCloth		= false;
            else
                isOneCloth		= true;
        }
        catch(OutOfMemoryError error)
        {

        }
    }

    /**
     * Crops the horizontal middle 60 percent at full height and recycles the source. A 1080 by
     * 1080 source gives correctionValue 648 and copies x 216 to 864 into a 648 by 1080 bitmap.
     * Callers must not touch srcBitmap afterwards.
     */
    public Bitmap setResizeSaveBitmap(Bitmap srcBitmap)
    {
        Bitmap finalBitmap = null;
        Paint paint=new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(false);
        paint.setDither(true);

        int correctionValue = (int)((float)srcBitmap.getWidth() * 0.6f);
        finalBitmap = Bitmap.createBitmap(correctionValue, srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        canvas.drawBitmap(srcBitmap, new Rect(((srcBitmap.getWidth() - correctionValue)/ 2), 0, correctionValue + ((srcBitmap.getWidth() - correctionValue)/ 2), srcBitmap.getHeight()), new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), paint);
        srcBitmap.recycle();

        return  finalBitmap;
    }

    /**
     * Draws renderingLayout into a bitmap and writes two PNGs to app-private storage: a 200 by 200
     * thumbnail and the center-cropped image. It then encodes the selections, stores a StyleData
     * record and finishes with a save result. The layout must already have a size, because
     * createBitmap rejects zero width or height.
     */
    public void startSave()
    {
        try
        {
            // The name is built from month, day, hours, minutes and seconds. It serves as the
            // record id and image name and as the prefix of both file names.
            String fileName     = "style_" + new SimpleDateFormat("MMddHHmmss").format(new Date());
            String valueList    = "TRUE";

            Bitmap saveBitmap = Bitmap.createBitmap(renderingLayout.getWidth(), renderingLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(saveBitmap);
            Drawable backDrawable = renderingLayout.getBackground();

            // Fills the canvas with the layout background, or with white, so the saved PNG has no
            // transparent areas around the character.
            if(backDrawable != null)
                backDrawable.draw(canvas);
            else
                canvas.drawColor(Color.WHITE);

            renderingLayout.draw(canvas);

            String fileThumbName        = fileName + "_thumb.png";
            String imageFileName        = fileName + ".png";

            // The thumbnail is scaled before setResizeSaveBitmap runs, because that call recycles
            // saveBitmap.
            Bitmap bitmapShare          = Bitmap.createScaledBitmap(saveBitmap, 200 , 200, true);
            FileOutputStream fosGalleryThumb = openFileOutput(fileThumbName, Context.MODE_PRIVATE);
            bitmapShare.compress(Bitmap.CompressFormat.PNG, 100, fosGalleryThumb);
            fosGalleryThumb.close();

            Bitmap resizedBitmap = setResizeSaveBitmap(saveBitmap);
            FileOutputStream fosGallery = openFileOutput(imageFileName, Context.MODE_PRIVATE);
            resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fosGallery);
            fosGallery.close();

            // Appends one entry per part after the TRUE prefix: style-color, or style-left-right
            // for an eyes part that has both side colors. For example, three parts give
            // TRUE0-2:3-0:5-1-4:, which setInitCharacter decodes back.
            for(int index=0; index<selectedColorIndex.length; index++)
            {
                if(partOrderName[index].equals("eyes"))
                {
                    // Checks the side color indices rather than isOnOddEye. A single-color eye tap
                    // resets them to -1, so after that tap only the two-field form is written.
                    if(selectedLeftEyeColorIndex > -1 && selectedRightEyeColorIndex > -1)
                    {
                        valueList   = valueList + String.valueOf(selectedStyleIndex[index]) + "-" + String.valueOf(selectedLeftEyeColorIndex) + "-" + String.valueOf(selectedRightEyeColorIndex);
                        Log.d("devtag", "enter");
                    }
                    else
                    {
                        valueList   = valueList + String.valueOf(selectedStyleIndex[index]) + "-" + String.valueOf(selectedColorIndex[index]);
                    }
                }
                else
                {
                    valueList   = valueList + String.valueOf(selectedStyleIndex[index]) + "-" + String.valueOf(selectedColorIndex[index]);
                }
                valueList   = valueList + ":";
            }

            StyleData styleData = new StyleData();
            styleData.setStyle_id(fileName);
            styleData.setStyle_name(styleName);
            styleData.setStyle_image_url(fileName);
            styleData.setStyle_image_id_list(valueList);

            Log.d("devtag", selectedLeftEyeColorIndex+":"+selectedRightEyeColorIndex);
            Log.d("devtag", valueList);
            // In revise mode, the old record is deleted once both files are written, just before
            // the new one is inserted. The new record gets a fresh id, not the old one.
            if(isRevise && isReviseAddCharacter == false)
            {
                if(reviseStyleData != null)
                {
                    Database.getInstance(getApplicationContext()).deleteStyle(reviseStyleData.getStyle_id());
                }
            }
            CommonUtil.setChangeShowVideoAdsFlag(getApplicationContext());
            // A failed insert shows a popup, but the method still sets the result and finishes.
            if(!Database.getInstance(getApplicationContext()).insertStyle(styleData))
            {
                PopupManager.showOneButtonPopup(this, getString(R.string.dialog_title),
                        getString(R.string.dialog_ok), "OK");
            }

            Intent intent = new Intent();
            // The result code tells the calling activity that a new record was written, with an
            // empty intent.
            setResult(AppConstent.ACTIVITY_RESULT_SAVE, intent);
            finish();
        }
        catch (IOException e)
        {
            // Reached when opening, writing or closing either file fails. The database steps come
            // after the file writes, so they have not run yet, and the activity stays open.
            PopupManager.showOneButtonPopup(this, getString(R.string.dialog_title),
                    getString(R.string.dialog_style_save_fail), getString(R.string.dialog_ok));
        }
    }

    /**
     * In revise mode it first asks whether to overwrite the record or keep it and add a new one.
     * Both answers then reach the same choice between the video-ad path and the direct save path,
     * depending on isShowVideoAds.
     */
    public void OnClickStyleSave(View view)
    {
        if(isRevise)
        {
            PopupManager.showTwoButtonPopup(this, getString(R.string.dialog_title),
                    getString(R.string.dialog_style_revise_select_desc),
                    getString(R.string.dialog_style_revise_ok), getString(R.string.dialog_style_revise_cancel),
                    new ModifyOKStyleActivity(), new ModifyCancelStyleActivity());
        }
        else
        {
            if(CommonUtil.isShowVideoAds(getApplicationContext())) {
                PopupManager.showTwoButtonPopup(this, getString(R.string.dialog_title),
                        getString(R.string.dialog_style_show_adsvideo),
                        getString(R.string.dialog_style_show_ads_button), getString(R.string.dialog_cancel),
                        new SaveStyleActivity(), new ExitStyleCancelActivity());
            }
            else
            {
                PopupManager.showTwoButtonPopup(this, getString(R.string.app_name),
                        getString(R.string.dialog_style_save_character),
                        getString(R.string.dialog_ok), getString(R.string.dialog_cancel),
                        new SaveStyleNoAdsActivity(), new ExitStyleCancelActivity());
            }
            }
    }

    /**
     * Clears isRevise, so startSave leaves the edited record in place and adds a new one alongside
     * it.
     */
    private class ModifyCancelStyleActivity implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            isRevise    = false;

            if(CommonUtil.isShowVideoAds(getApplicationContext())) {
                PopupManager.showTwoButtonPopup(StyleMakerWebtoonAActivity.this, getString(R.string.dialog_title),
                        getString(R.string.dialog_style_show_adsvideo),
                        getString(R.string.dialog_style_show_ads_button), getString(R.string.dialog_cancel),
                        new SaveStyleActivity(), new ExitStyleCancelActivity());
            }
            else
            {
                PopupManager.showTwoButtonPopup(StyleMakerWebtoonAActivity.this, getString(R.string.app_name),
                        getString(R.string.dialog_style_save_character),
                        getString(R.string.dialog_ok), getString(R.string.dialog_cancel),
                        new SaveStyleNoAdsActivity(), new ExitStyleCancelActivity());
            }
        }
    }

    /**
     * Keeps isRevise set, so startSave deletes the edited record before inserting the new one.
     */
    private class ModifyOKStyleActivity implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            isRevise    = true;

            if(CommonUtil.isShowVideoAds(getApplicationContext())) {
                PopupManager.showTwoButtonPopup(StyleMakerWebtoonAActivity.this, getString(R.string.dialog_title),
                        getString(R.string.dialog_style_show_adsvideo),
                        getString(R.string.dialog_style_show_ads_button), getString(R.string.dialog_cancel),
                        new SaveStyleActivity(), new ExitStyleCancelActivity());
            }
            else
            {
                PopupManager.showTwoButtonPopup(StyleMakerWebtoonAActivity.this, getString(R.string.app_name),
                        getString(R.string.dialog_style_save_character),
                        getString(R.string.dialog_ok), getString(R.string.dialog_cancel),
                        new SaveStyleNoAdsActivity(), new ExitStyleCancelActivity());
            }
        }
    }

    /**
     * Saves immediately when no video ad is required.
     */
    private class SaveStyleNoAdsActivity implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            startSave();
        }
    }

    /**
     * Starts loading the rewarded video and shows the busy indicator. The save happens later in
     * onRewarded. onRewardedVideoAdLoaded and onRewardedVideoAdFailedToLoad both stop the
     * indicator.
     */
    private class SaveStyleActivity implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            StyleMakerWebtoonAActivity.this.loadRewardedVideoAd();
            CustomIndicator.showStart(StyleMakerWebtoonAActivity.this);
        }
    }

    private void initViews()
    {
        // Configures the shared paint used for odd-eye compositing, with bitmap filtering on so
        // the scaled halves are smoothed.
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        mStyleCategoryImageListView = (RecyclerView) findViewById(R.id.activity_style_maker_thumb_recyclerview);
        // The category grid shows CATEGORY_IMAGE_MAX_COL thumbnails per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, CATEGORY_IMAGE_MAX_COL);
        mStyleCategoryImageListView.setLayoutManager(gridLayoutManager);
        mStyleCategoryImageListView.setItemAnimator(new DefaultItemAnimator());

        mColorSelectorListView = (RecyclerView) findViewById(R.id.activity_style_maker_color_selector_recycleview);
        mOddEyeColorSelectorListLinearLayout = (LinearLayout) findViewById(R.id.activity_style_maker_odd_eye_color_selector_linearlayout);

        mLeftEyeColorSelectorListView = (RecyclerView) findViewById(R.id.activity_style_maker_left_eye_color_selector_recycleview);
        mRightEyeColorSelectorListView = (RecyclerView) findViewById(R.id.activity_style_maker_right_eye_color_selector_recycleview);
        mColorSelectorListFrameLayout = (FrameLayout) findViewById(R.id.activity_style_maker_color_selector_framelayout);
        mOddEyeImageView = (ImageView) findViewById(R.id.activity_style_maker_odd_eye_imageview);

        // Each horizontal list needs its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(StyleMakerWebtoonAActivity.this);
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mColorSelectorListView.setLayoutManager(horizontalLayoutManager);
        mColorSelectorListView.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager horizontalLayoutManager1 = new LinearLayoutManager(StyleMakerWebtoonAActivity.this);
        horizontalLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLeftEyeColorSelectorListView.setLayoutManager(horizontalLayoutManager1);
        mLeftEyeColorSelectorListView.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager horizontalLayoutManager2 = new LinearLayoutManager(StyleMakerWebtoonAActivity.this);
        horizontalLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRightEyeColorSelectorListView.setLayoutManager(horizontalLayoutManager2);
        mRightEyeColorSelectorListView.setItemAnimator(new DefaultItemAnimator());

        // 색상 타입: 24576 피부, 24577 머리, 24578 눈, 24579 왼쪽 눈, 24580 오른쪽 눈
        mSkinColorSelectorAdapter = new ColorSelectorAdpater(this, AppConstent.SELECT_COLOR_TYPE_SKIN);
        mHairColorSelectorAdapter = new ColorSelectorAdpater(this, AppConstent.SELECT_COLOR_TYPE_HAIR);
        mEyeColorSelectorAdapter = new ColorSelectorAdpater(this, AppConstent.SELECT_COLOR_TYPE_EYE);
        mLeftEyeColorSelectorAdapter = new OddEyeColorSelectorAdpater(this, AppConstent.SELECT_COLOR_TYPE_EYE_LEFT);
        mRightEyeColorSelectorAdapter = new OddEyeColorSelectorAdpater(this, AppConstent.SELECT_COLOR_TYPE_EYE_RIGHT);

        // Only the two side lists get their adapters now. The shared list has its adapter swapped
        // in whenever the tab or odd-eye mode changes.
        mLeftEyeColorSelectorListView.setAdapter(mLeftEyeColorSelectorAdapter);
        mRightEyeColorSelectorListView.setAdapter(mRightEyeColorSelectorAdapter);

        renderingLayout = (FrameLayout) findViewById(R.id.activity_style_maker_rendering_layout);

        View tabLayoutBound = (View) findViewById(R.id.activity_style_maker_tab_position_view);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Makes the tab position view and renderingLayout squares of the screen width. On a 1080
        // px wide screen both become 1080 by 1080, and that size is what startSave later draws
        // from.
        ViewGroup.LayoutParams param = tabLayoutBound.getLayoutParams();
        param.width = size.x;
        param.height = size.x;
        tabLayoutBound.setLayoutParams(param);

        ViewGroup.LayoutParams rparam = renderingLayout.getLayoutParams();
        rparam.width = size.x;
        rparam.height = size.x;
        renderingLayout.setLayoutParams(rparam);

        mProgressBarLayout = (FrameLayout) findViewById(R.id.activity_style_layout_progressbar);
        // Returning true consumes every touch, so while this overlay is visible, taps never reach
        // the views underneath.
        mProgressBarLayout.setOnTouchListener
                (
                        new View.OnTouchListener()
                        {
                            @Override
                            public boolean onTouch(View v, MotionEvent event)
                            {
                                return true;
                            }
                        }
                );
    }

    /**
     * Allocates the per-part arrays that setInitCharacter and the adapters need, and sorts the
     * part indices by order value into tab order. It then adds one tab per part with the part's
     * icon and sets up the color list for the first tab.
     */
    private void initTab()
    {
        tabLayout = (TabLayout) findViewById(R.id.activity_style_maker_tablayout);

        selectedStyleID     = new String[styleParts.length];
        randomSelectedNum   = new int[styleParts.length];
        orderFromTab        = new int[styleParts.length];
        for(int index=0; index<orderFromTab.length; index++)
        {
            orderFromTab[index] = index;
        }

        // A selection sort on orderFromTab. For orders [3,1,2], step 0 swaps in part 1, giving
        // [1,0,2], and step 1 swaps in part 2, giving [1,2,0]. The comparison is strict, so equal
        // orders keep their styleParts order.
        for(int index=0; index<orderFromTab.length-1; index++)
        {

            int targetOrder = styleParts[orderFromTab[index]].getOrder();
            int targetIndex = 0;
            for(int subIndex=index+1; subIndex<orderFromTab.length; subIndex++)
            {
                int compareTargetOrder = styleParts[orderFromTab[subIndex]].getOrder();
                if(targetOrder > compareTargetOrder)
                {
                    targetOrder = styleParts[orderFromTab[subIndex]].getOrder();
                    targetIndex = subIndex;
                }
            }

            // targetIndex can only become a value above index, which is at least 1, so 0 safely
            // means that no smaller order was found and no swap is needed.
            if(targetIndex > 0)
            {
                int temp                = orderFromTab[index];
                orderFromTab[index]     = orderFromTab[targetIndex];
                orderFromTab[targetIndex]   = temp;
            }
        }

        for(int index=0; index<orderFromTab.length; index++)
        {
            // Each tab icon is the asset <type>_tab.png in the style folder.
            String fileName = styleParts[orderFromTab[index]].getType_name() + "_tab.png";
            Bitmap bitmap = getAssetsBitmap(styleID, fileName);

            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.view_tab_style_type, null, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.view_tab_styletype_imageview);
            imageView.setImageBitmap(bitmap);

            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(view);

            tabLayout.addTab(tab);
        }

        int order = orderFromTab[0];
        // Only a skin or hair first tab sets up the shared list here. A first color part of any
        // other type leaves the list visibility and isUsingColorSelector as they were.
        if(styleParts[order].getIs_color_selector().equals("Y"))
        {
            if(styleParts[order].getType_name().equals("skin"))
            {
                mColorSelectorListView.setVisibility(View.VISIBLE);
                mColorSelectorListView.setAdapter(mSkinColorSelectorAdapter);

                isUsingColorSelector    = true;
            }
            else if(styleParts[order].getType_name().equals("fronthair")
                    || styleParts[order].getType_name().equals("smallhair")
                    || styleParts[order].getType_name().equals("backhair"))
            {
                mColorSelectorListView.setVisibility(View.VISIBLE);
                mColorSelectorListView.setAdapter(mHairColorSelectorAdapter);

                isUsingColorSelector    = true;
            }
        }
        else
        {
            mColorSelectorListView.setVisibility(View.INVISIBLE);
            isUsingColorSelector = false;
        }

        tabLayout.setSelectedTabIndicatorHeight(5);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#252228"));
        tabLayout.addOnTabSelectedListener(mOnTabSelectedListener);
    }

    /**
     * Maps the tab to its part and shows the matching color controls. It moves the category grid
     * and attaches that part's adapter.
     */
    private TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener()
    {
        @Override
        public void onTabSelected(TabLayout.Tab tab)
        {
            if(isOnSound)
            {
                soundEffectManager.play(1);
            }
            mCurrentTabPosition = tab.getPosition();

            int order = orderFromTab[mCurrentTabPosition];
            String isColorSelector = styleParts[order].getIs_color_selector();
            if(isColorSelector != null && isColorSelector.equals("Y"))
            {
                // Passing true places the category grid below the color selector frame. The else
                // branch places it directly below the tabs.
                reLocationColorSelectorLayout(true);
                if(styleParts[order].getType_name().equals("skin"))
                {
                    mColorSelectorListView.setVisibility(View.VISIBLE);
                    mOddEyeColorSelectorListLinearLayout.setVisibility(View.INVISIBLE);
                    mColorSelectorListView.setAdapter(mSkinColorSelectorAdapter);

                    mOddEyeImageView.setVisibility(View.INVISIBLE);
                }
                else if(styleParts[order].getType_name().equals("fronthair")
                        || styleParts[order].getType_name().equals("smallhair")
                        || styleParts[order].getType_name().equals("backhair"))
                {
                    mColorSelectorListView.setVisibility(View.VISIBLE);
                    mOddEyeColorSelectorListLinearLayout.setVisibility(View.INVISIBLE);
                    mColorSelectorListView.setAdapter(mHairColorSelectorAdapter);

                    mOddEyeImageView.setVisibility(View.INVISIBLE);
                }
                else if(styleParts[order].getType_name().equals("eyes"))
                {
                    // The eyes tab shows the odd-eye toggle, and isOnOddEye decides whether the
                    // single list or the left and right pair is visible.
                    mOddEyeImageView.setVisibility(View.VISIBLE);
                    if(isOnOddEye == false)
                    {
                        mColorSelectorListView.setVisibility(View.VISIBLE);
                        mColorSelectorListView.setAdapter(mEyeColorSelectorAdapter);

                        mOddEyeColorSelectorListLinearLayout.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        mColorSelectorListView.setVisibility(View.INVISIBLE);
                        mOddEyeColorSelectorListLinearLayout.setVisibility(View.VISIBLE);
                    }
                }

                isUsingColorSelector    = true;
            }
            else
            {
                reLocationColorSelectorLayout(false);
                mColorSelectorListView.setVisibility(View.INVISIBLE);
                mOddEyeColorSelectorListLinearLayout.setVisibility(View.INVISIBLE);
                mOddEyeImageView.setVisibility(View.INVISIBLE);
                isUsingColorSelector = false;
            }

            // Adapters are created only after setInitCharacter, so this null check covers a tab
            // event that arrives before the adapter array is filled.
            if(mStyleCategoryImageListAdapter[order] != null)
            {
                mStyleCategoryImageListView.setAdapter(mStyleCategoryImageListAdapter[order]);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab)
        {
            // Not used, do nothing
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab)
        {
            // Not used, do nothing
        }
    };

    public void onBackButtonClick(View view)
    {
        finish();
    }

    /**
     * Reads json/<styleID>.json from assets with Gson. If parsing fails it returns without
     * finishing, leaving the hidden views hidden. A missing data object or an empty part list
     * finishes the activity instead.
     */
    private void requestStyleInfo()
    {
        StyleJsonData styleJsonData = null;
        try
        {
            InputStream is  = getApplication().getAssets().open("json/" + styleID + ".json");
            InputStreamReader reader = new InputStreamReader(is);

            Gson gson = new Gson();
            styleJsonData = gson.fromJson(reader, StyleJsonData.class);
            reader.close();
        } catch (Exception e) {

        }

        if(styleJsonData == null)
        {
            return;
        }

        StyleJsonData.Data styleJsonObj   = styleJsonData.getData();
        if (styleJsonObj == null)
        {
            finish();
            return;
        }

        // Replaces styleID with the JSON's own id, which becomes the asset folder for every later
        // bitmap load.
        styleID             = styleJsonObj.getStyle_id();
        styleName           = styleJsonObj.getStyle_name();
        if(styleJsonObj.getStyle_duration() > 0)
            styleDuration   = styleJsonObj.getStyle_duration();
        stylePrice          = styleJsonObj.getStyle_price();
        styleParts          = styleJsonObj.getList();

        if (styleParts == null || styleParts.length < 1)
        {
            finish();
            return;
        }

        // The order matters. initTab allocates selectedStyleID and randomSelectedNum,
        // setInitCharacter uses selectedStyleID, and the adapters read randomSelectedNum, which is
        // all zeros at this point.
        initTab();
        setInitCharacter();
        if(mStyleCategoryImageListAdapter == null)
        {
            // Creates one adapter per part, where the part index doubles as its view index in
            // renderingLayout. The first adapter attached belongs to the first tab, not to part 0.
            mStyleCategoryImageListAdapter = new StyleCategoryImageListAdapter[styleParts.length];
            for(int index=0; index<styleParts.length; index++)
            {
                mStyleCategoryImageListAdapter[index] = new StyleCategoryImageListAdapter(styleParts[index], index, randomSelectedNum[index]);
            }

            mStyleCategoryImageListView.setAdapter(mStyleCategoryImageListAdapter[orderFromTab[0]]);
        }

        // These views become visible only after a successful load, so a failed parse leaves the
        // editor hidden.
        mStyleCategoryImageListView.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        renderingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the category grid's RelativeLayout params each time. The grid is always centered
     * horizontally, either under the color selector frame or directly under the tab layout.
     */
    public void reLocationColorSelectorLayout(boolean isVisibleColorSelector)
    {
        if(isVisibleColorSelector)
        {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.BELOW, mColorSelectorListFrameLayout.getId());
            mStyleCategoryImageListView.setLayoutParams(lp);
        }
        else
        {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.BELOW, tabLayout.getId());
            mStyleCategoryImageListView.setLayoutParams(lp);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Asks before leaving, because nothing is saved when the activity finishes this way.
        PopupManager.showTwoButtonPopup(this, getString(R.string.dialog_title),
                getString(R.string.dialog_style_quit_message),
                getString(R.string.dialog_ok), getString(R.string.dialog_cancel),
                new ExitStyleActivity(), new ExitStyleCancelActivity());
    }

    @Override
    public void onRewarded(RewardItem rewardItem)
    {
        Log.d("devtag", "onRewarded");
        // Saves as soon as the reward is granted, which is the only route from the video-ad path
        // to startSave.
        startSave();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode)
    {
        // Clears the success flag, stops the indicator and shows a failure popup. The character
        // stays as it is and nothing is saved.
        isVideoAdsLoadSuccess = false;
        CustomIndicator.showStop();
        PopupManager.showOneButtonPopup(this, getString(R.string.dialog_title),
                getString(R.string.dialog_style_load_ads_fail), getString(R.string.dialog_ok));
    }

    @Override
    public void onRewardedVideoAdLoaded()
    {
        CustomIndicator.showStop();
        // Shows the ad as soon as it loads, so the reward, and with it the save, follows the user
        // watching it.
        mRewardedVideoAd.show();
    }

    @Override
    public void onRewardedVideoAdOpened()
    {
        Log.d("devtag", "onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted()
    {
        Log.d("devtag", "onRewardedVideoStarted");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

    @Override
    public void onRewardedVideoAdClosed()
    {

    }

    @Override
    public void onRewardedVideoAdLeftApplication()
    {

    }

    @Override
    public void onRewardedVideoCompleted()
    {

    }

    private class ExitStyleActivity implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            finish();
        }
    }

    /**
     * Lists the items of one part as thumbnails and applies a tap to that part's view.
     * renderingViewIndex is the part index, which is also the view's child index in
     * renderingLayout. For an optional part, position 0 holds a null none entry.
     */
    private class StyleCategoryImageListAdapter extends RecyclerView.Adapter<StyleCategoryImageListAdapter.StyleCategoryImageListViewHolder>
    {
        /**
         * Holds an adapter position. The constructor receives a 0-based file index, so for
         * optional parts the initial highlight lands one place earlier, on the none entry when the
         * index is 0.
         */
        private int 						selectedItem = 0;
        AnimationDrawable                   mAnimation 	= null;
        List<StyleCategoryItem>             styleCategoryItemList = null;
        private StyleJsonData.StyleParts	styleDataList = null;
        private int                         renderingViewIndex = 0;

        StyleCategoryImageListAdapter(StyleJsonData.StyleParts styleDataList, int renderingViewIndex, int selectedItem)
        {
            this.styleDataList                            = styleDataList;
            this.renderingViewIndex                       = renderingViewIndex;
            this.selectedItem                             = selectedItem;

            styleCategoryItemList                   = new ArrayList<StyleCategoryItem>();
            if(this.styleDataList.getNone().equals("Y"))
            {
                // Adds a null placeholder so that position 0 becomes the none item, drawn as a
                // delete icon. This shifts every real file of an optional part to position = file
                // number.
                styleCategoryItemList.add(null);
            }
            for(int index=0; index<styleDataList.getCount(); index++)
            {
                // For example, type hair with count 3 gives items hair_01, hair_02 and hair_03,
                // each with thumb name <item>_01.
                String imagefilePath = styleDataList.getType_name() + "_" + String.format("%1$02d", (index+1));
                String imageFileName = imagefilePath;
                String filePath = imagefilePath + "_" + "02" + ".png";
                boolean isSelected = (index == selectedItem);

                styleCategoryItemList.add(new StyleCategoryItem(imageFileName, imageFileName + "_01", false, isSelected));
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView)
        {
            super.onAttachedToRecyclerView(recyclerView);
            // D-pad down and up move the highlight by one item. The key is consumed only when the
            // move stays in range.
            recyclerView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            return tryMoveSelection(layoutManager, 1);
                        }
                        else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
                        {
                            return tryMoveSelection(layoutManager, -1);
                        }
                    }
                    return false;
                }
            });
        }

        // 새 뷰 홀더 생성
        @Override
        public StyleCategoryImageListViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // 뷰 객체 정보
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_style_category_item, null);
            StyleCategoryImageListViewHolder viewHolder = new StyleCategoryImageListViewHolder(view);

            return viewHolder;
        }

        // View 내용변경전에 동작
        @Override
        public void onBindViewHolder(final StyleCategoryImageListViewHolder holder, int position)
        {
            // The highlight follows selectedItem. A tap changes selectedItem and then rebinds
            // every row through notifyDataSetChanged.
            holder.itemView.setSelected(selectedItem == position);
            if(holder.itemView.isSelected())
            {
                holder.selectedIView.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.selectedIView.setVisibility(View.INVISIBLE);
            }

            if(styleCategoryItemList != null && styleCategoryItemList.size() > position)
            {
                if(styleDataList.getNone().equals("Y") && position == 0)
                {
                    holder.thumbnailIView.setImageResource(R.drawable.btn_style_delete);
                }
                else
                {
                    StyleCategoryItem styleCategoryItem = styleCategoryItemList.get(position);

                    String fileName = styleCategoryItem.getImageFileName();

                    // The thumbnail file is <item>_01_thumb.png, for example hair_02_01_thumb.png.
                    // If it fails to load, the recycled view keeps whatever image it showed
                    // before.
                    if(!TextUtils.isEmpty(styleCategoryItem.getImageThumbName()))
                    {
                        Bitmap bitmap = getAssetsBitmap(styleID, fileName + "_01_thumb" + ".png");
                        if (bitmap != null)
                            holder.thumbnailIView.setImageBitmap(bitmap);

                        styleCategoryItem.getIsRepeat();
                        styleDataList.getUnlock_count();
                        styleDataList.getNone().equals("N");
                    }
                }
            }
        }

        @Override
        public int getItemCount()
        {
            // The count includes the none placeholder for optional parts.
            return styleCategoryItemList == null ? 0 : styleCategoryItemList.size();
        }

        private boolean tryMoveSelection(RecyclerView.LayoutManager lm)
        {
            if(selectedItem >= 0 && selectedItem < getItemCount())
            {
                lm.scrollToPosition(selectedItem);
                return true;
            }
            return false;
        }

        /**
         * Rebinds the old and new positions so both highlights update, then scrolls the new item
         * into view.
         */
        private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction)
        {
            int tryFocusItem = selectedItem + direction;

            // 옮기려는 위치가 개수 범위 안에 있는 지 확인
            if(tryFocusItem >= 0 && tryFocusItem < getItemCount())
            {
                notifyItemChanged(selectedItem);
                selectedItem = tryFocusItem;
                notifyItemChanged(selectedItem);
                lm.scrollToPosition(selectedItem);
                return true;
            }
            return false;
        }

        public class StyleCategoryImageListViewHolder extends RecyclerView.ViewHolder
        {
            private ImageView thumbnailIView = null;
            private ImageView selectedIView  = null;

            public StyleCategoryImageListViewHolder(final View itemView)
            {
                super(itemView);
                this.thumbnailIView = (ImageView) itemView.findViewById(R.id.recyclerview_style_category_item_thumbnail_imageview);
                this.selectedIView  = (ImageView) itemView.findViewById(R.id.recyclerview_style_category_item_thumbnail_selected_imageview);

                itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if(isOnSound)
                        {
                            soundEffectManager.play(0);
                        }
                        // getChildAdapterPosition returns -1 for a view that is not attached,
                        // which the check against -1 below rejects.
                        selectedItem = mStyleCategoryImageListView.getChildAdapterPosition(itemView);

                        styleDataList.getUnlock_count();
                        styleDataList.getNone().equals("N");

                        if(styleCategoryItemList != null && styleCategoryItemList.size() > selectedItem)
                        {
                            if(selectedItem > -1)
                            {
                                // Tapping none clears the part's view and resets its selection.
                                // Eyes also drop the prefix and both side colors, while front and
                                // back hair adjust the back hair default.
                                if(selectedItem == 0 && styleDataList.getNone().equals("Y"))
                                {
                                    ImageView renderingView = (ImageView) renderingLayout.getChildAt(renderingViewIndex);

                                    renderingView.setImageBitmap(null);
                                    selectedStyleID[renderingViewIndex] = null;
                                    selectedStyleIndex[renderingViewIndex] = selectedItem;
                                    selectedColorIndex[renderingViewIndex] = 0;

                                    if(styleDataList.getType_name().equals("eyes"))
                                    {
                                        selectedEyeFileName = null;
                                        selectedRightEyeColorIndex = -1;
                                        selectedLeftEyeColorIndex = -1;
                                    }
                                    else if(styleDataList.getType_name().equals("fronthair"))
                                    {
                                        // Removing front hair while no back hair is chosen clears
                                        // the back hair slot, which may still show
                                        // backhair_default.png.
                                        frontHairName       = null;
                                        if(backHairName == null)
                                        {
                                            for(int index=0; index<partOrderName.length; index++)
                                            {
                                                if(partOrderName[index].equals("backhair"))
                                                {
                                                    partOrderImageView[index].setImageBitmap(null);
                                                }
                                            }
                                        }
                                    }
                                    else if(styleDataList.getType_name().equals("smallhair"))
                                    {
                                        smallHairName       = null;
                                    }
                                    else if(styleDataList.getType_name().equals("backhair"))
                                    {
                                        // Removing back hair while front hair remains puts
                                        // backhair_default.png in its place.
                                        backHairName       = null;
                                        if(frontHairName != null)
                                        {
                                            renderingView.setImageBitmap(getAssetsBitmap(styleID, "backhair_default.png"));
                                        }
                                    }
                                }
                                else
                                {
                                    try
                                    {
                                        // Uses the child index to reach this part's view, which
                                        // works because setInitCharacter added the views in part
                                        // order.
                                        ImageView renderingView           = (ImageView) renderingLayout.getChildAt(renderingViewIndex);
                                        // Stores the adapter position. setInitCharacter reads it
                                        // as a file number for optional parts and adds 1 for
                                        // mandatory ones, which matches the none offset.
                                        selectedStyleIndex[renderingViewIndex] = selectedItem;
                                        String fileName                 = null;

                                        if(styleDataList.getTab_name().equals("eyes"))
                                        {
                                            // A style above EYE_COLOR_MAX_COUNT has a single
                                            // color. It loads the _01_01 file, hides the odd-eye
                                            // toggle and moves the grid under the tabs.
                                            if(selectedItem > EYE_COLOR_MAX_COUNT)
                                            {
                                                mOddEyeImageView.setVisibility(View.INVISIBLE);
                                                reLocationColorSelectorLayout(false);
                                                fileName 		= styleCategoryItemList.get(selectedItem).getImageFileName() + "_" + String.format("%1$02d", (1)) + "_" + String.format("%1$02d", (1)) + ".png";
                                                selectedEyeFileName = styleCategoryItemList.get(selectedItem).getImageFileName() + "_" + String.format("%1$02d", (1));
                                                Bitmap bitmap		= getAssetsBitmap(styleID, fileName);
                                                renderingView.setImageBitmap(bitmap);
                                            }
                                            else
                                            {
                                                mOddEyeImageView.setVisibility(View.VISIBLE);
                                                reLocationColorSelectorLayout(true);
                                                // In odd-eye mode, once at least one side color has
                                                // been picked, the new style is composited from its
                                                // left-color and right-color files in the same way
                                                // as in setInitCharacter.
                                                if(isOnOddEye && (selectedLeftEyeColorIndex != -1 || selectedRightEyeColorIndex != -1))
                                                {
                                                    selectedEyeFileName = styleCategoryItemList.get(selectedItem).getImageFileName() + "_" + String.format("%1$02d", (1));
                                                    String rightFileName = styleCategoryItemList.get(selectedItem).getImageFileName() + "_" + String.format("%1$02d", (1)) + "_" + String.format("%1$02d", (selectedRightEyeColorIndex + 1)) + ".png";
                                                    String leftFileName = styleCategoryItemList.get(selectedItem).getImageFileName() + "_" + String.format("%1$02d", (1)) + "_" + String.format("%1$02d", (selectedLeftEyeColorIndex + 1)) + ".png";

                                                    Bitmap leftBitmap = getAssetsBitmap(styleID, leftFileName);
                                                    Bitmap rightBitmap = getAssetsBitmap(styleID, rightFileName);

                                                    Bitmap halfedLeftBitmap = Bitmap.createBitmap(leftBitmap, 0, 0, (leftBitmap.getWidth() / 2), leftBitmap.getHeight());
                                                    Bitmap halfedRightBitmap = Bitmap.createBitmap(rightBitmap, (rightBitmap.getWidth() / 2), 0, (rightBitmap.getWidth() / 2), rightBitmap.getHeight());

                                                    leftBitmap.recycle();
                                                    rightBitmap.recycle();

                                                    Bitmap finalBitmap = Bitmap.createBitmap(halfedLeftBitmap.getHeight(), halfedLeftBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                                                    Canvas canvas = new Canvas(finalBitmap);
                                                    canvas.drawBitmap(halfedLeftBitmap, new Rect(0, 0, halfedLeftBitmap.getWidth(), halfedLeftBitmap.getHeight()), new Rect(0, 0, halfedLeftBitmap.getWidth() + 0, halfedLeftBitmap.getHeight()), paint);
                                                    canvas.drawBitmap(halfedRightBitmap, new Rect(0, 0, halfedRightBitmap.getWidth(), halfedRightBitmap.getHeight()), new Rect(halfedLeftBitmap.getWidth() + 0, 0, halfedRightBitmap.getWidth() + halfedLeftBitmap.getWidth() + 0, halfedRightBitmap.getHeight()), paint);

                                                    halfedLeftBitmap.recycle();
                                                    halfedRightBitmap.recycle();

                                                    renderingView.setImageBitmap(finalBitmap);
                                                }
                                                else
                                                {
                                                    fileName = styleCategoryItemList.get(selectedItem).getImageFileName() + "_" + String.format("%1$02d", (1)) + "_" + String.format("%1$02d", (selectedEyeColorIndex + 1)) + ".png";
                                                    selectedEyeFileName = styleCategoryItemList.get(selectedItem).getImageFileName() + "_" + String.format("%1$02d", (1));
                                                    Bitmap bitmap = getAssetsBitmap(styleID, fileName);
                                                    renderingView.setImageBitmap(bitmap);

                                                    // Resetting both side colors to -1 makes startSave
                                                    // write the two-field style-color entry for this
                                                    // eye.
                                                    selectedLeftEyeColorIndex   = -1;
                                                    selectedRightEyeColorIndex  = -1;
                                                }
                                            }
                                        }
                                        else
                                        {
                                            // Non-eye parts load <item>_01.png, for example
                                            // top_02_01.png.
                                            fileName 		= styleCategoryItemList.get(selectedItem).getImageFileName() + "_" + String.format("%1$02d", (1)) + ".png";
                                            Bitmap bitmap = getAssetsBitmap(styleID, fileName);
                                            renderingView.setImageBitmap(bitmap);
                                        }

                                        if(styleDataList.getType_name().equals("skin"))
                                        {
                                            currentSkinImageView = renderingView;
                                        }

                                        if(styleDataList.getType_name().equals("fronthair")
                                                || styleDataList.getType_name().equals("smallhair")
                                                || styleDataList.getType_name().equals("backhair"))
                                        {
                                            currentHairImageView = renderingView;

                                            if(styleDataList.getType_name().equals("fronthair"))
                                            {
                                                frontHairName       = fileName;
                                            }
                                            else if(styleDataList.getType_name().equals("backhair"))
                                            {
                                                backHairName       = fileName;
                                            }
                                            else if(styleDataList.getType_name().equals("smallhair"))
                                            {
                                                smallHairName       = fileName;
                                            }
                                        }

                                        // Tints only while a color tab is showing. A grid tap
                                        // comes from the visible tab's part, so this is the part
                                        // whose color list is on screen.
                                        if(isUsingColorSelector)
                                        {
                                            if(styleDataList.getType_name().equals("skin"))
                                            {
                                                renderingView.setColorFilter(
                                                        new LightingColorFilter(
                                                                Color.parseColor(AppConstent.color_value_skin[selectedSkinColorIndex]),
                                                                0));
                                            }
                                            else if(styleDataList.getType_name().equals("fronthair")
                                                    || styleDataList.getType_name().equals("smallhair")
                                                    || styleDataList.getType_name().equals("backhair"))
                                            {
                                                renderingView.setColorFilter(
                                                        new LightingColorFilter(
                                                                Color.parseColor(AppConstent.color_value_hair[selectedHairColorIndex]),
                                                                0));
                                            }
                                        }

                                        fileName 										= styleCategoryItemList.get(selectedItem).getImageFileName();
                                        // Records the base item name, for example hair_03.
                                        selectedStyleID[renderingViewIndex] 						= fileName;

                                        // Choosing front hair while no back hair is chosen fills
                                        // the back hair slot with the tinted default, matching the
                                        // rule in setInitCharacter.
                                        if(styleDataList.getType_name().equals("fronthair"))
                                        {
                                            if(backHairName == null)
                                            {
                                                for(int index=0; index<partOrderName.length; index++)
                                                {
                                                    if(partOrderName[index].equals("backhair"))
                                                    {
                                                        Bitmap defaultBackHairBitmap = getAssetsBitmap(styleID, "backhair_default.png");
                                                        partOrderImageView[index].setImageBitmap(defaultBackHairBitmap);
                                                        partOrderImageView[index].setColorFilter(
                                                                new LightingColorFilter(
                                                                        Color.parseColor(AppConstent.color_value_hair[selectedHairColorIndex]),
                                                                        0));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    catch(OutOfMemoryError error)
                                    {

                                    }
                                }
                            }
                        }

                        // Rebinds all rows so the old highlight clears and the new one shows,
                        // including the delete icon row.
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Shows the skin, hair or eye palette, chosen by colorType, in the shared horizontal list. A
     * tap recolors every matching part and records the color index.
     */
    private class ColorSelectorAdpater extends RecyclerView.Adapter<ColorSelectorAdpater.ColorListViewHolder>
    {
        private int selectedItem = 0;
        private int colorType = AppConstent.SELECT_COLOR_TYPE_SKIN;
        private Context context;

        public ColorSelectorAdpater(Context context, int colorType)
        {
            this.context = context;
            this.colorType = colorType;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView)
        {
            super.onAttachedToRecyclerView(recyclerView);
            recyclerView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            return tryMoveSelection(layoutManager, 1);
                        }
                        else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
                        {
                            return tryMoveSelection(layoutManager, -1);
                        }
                    }
                    return false;
                }
            });
        }

        @Override
        public ColorListViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // 뷰 객체 정보
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_style_color_item, null);
            ColorListViewHolder viewHolder = new ColorListViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ColorListViewHolder holder, final int position)
        {
            holder.itemView.setSelected(selectedItem == position);
            if(colorType == AppConstent.SELECT_COLOR_TYPE_SKIN)
            {
                // The position indexes straight into the palette array, and each entry is parsed
                // by Color.parseColor as a color string.
                holder.itemImageView.setBackgroundColor(Color.parseColor(AppConstent.color_value_skin[position]));
            }
            else if(colorType == AppConstent.SELECT_COLOR_TYPE_HAIR)
            {
                holder.itemImageView.setBackgroundColor(Color.parseColor(AppConstent.color_value_hair[position]));
            }
            else if(colorType == AppConstent.SELECT_COLOR_TYPE_EYE)
            {
                holder.itemImageView.setBackgroundColor(Color.parseColor(AppConstent.color_value_eyes[position]));
            }

            if(selectedItem == position)
            {
                holder.selectedImageView.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.selectedImageView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount()
        {
            // An unrecognized colorType gives an empty list.
            int itemCount = 0;
            if (colorType == AppConstent.SELECT_COLOR_TYPE_EYE)
            {
                itemCount = AppConstent.color_value_eyes.length;
            }
            else if(colorType == AppConstent.SELECT_COLOR_TYPE_SKIN)
            {
                itemCount = AppConstent.color_value_skin.length;
            }
            else if (colorType == AppConstent.SELECT_COLOR_TYPE_HAIR)
            {
                itemCount = AppConstent.color_value_hair.length;
            }
            return itemCount;
        }

        private boolean tryMoveSelection(RecyclerView.LayoutManager lm)
        {
            if(selectedItem >= 0 && selectedItem < getItemCount())
            {
                lm.scrollToPosition(selectedItem);
                return true;
            }
            return false;
        }

        private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction)
        {
            int tryFocusItem = selectedItem + direction;

            // 옮기려는 위치가 개수 범위 안에 있는 지 확인
            if(tryFocusItem >= 0 && tryFocusItem < getItemCount())
            {
                notifyItemChanged(selectedItem);
                selectedItem = tryFocusItem;
                notifyItemChanged(selectedItem);
                lm.scrollToPosition(selectedItem);
                return true;
            }
            return false;
        }

        public class ColorListViewHolder extends RecyclerView.ViewHolder
        {
            private ImageView itemImageView;
            private ImageView selectedImageView;

            private int oldSelectedItem = -1;

            public ColorListViewHolder(View view)
            {
                super(view);
                itemImageView = (ImageView) view.findViewById(R.id.recyclerview_style_color_item_thumbnail_imageview);
                selectedImageView = (ImageView) view.findViewById(R.id.recyclerview_style_color_item_thumbnail_selected_imageview);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        if(isOnSound)
                        {
                            soundEffectManager.play(0);
                        }
                        // Rebinds the old row, then updates the selection and rebinds the new row,
                        // so exactly one swatch shows its highlight.
                        notifyItemChanged(selectedItem);
                        oldSelectedItem = selectedItem;
                        selectedItem = mColorSelectorListView.getChildAdapterPosition(view);
                        notifyItemChanged(selectedItem);

                        if(colorType == AppConstent.SELECT_COLOR_TYPE_SKIN)
                        {
                            // Skin color is applied as a multiply filter on every skin part and
                            // stored per part for startSave.
                            selectedSkinColorIndex = selectedItem;
                            for(int index=0; index<partOrderName.length; index++)
                            {
                                if(partOrderName[index].equals("skin"))
                                {
                                    partOrderImageView[index].setColorFilter(
                                            new LightingColorFilter(
                                                    Color.parseColor(AppConstent.color_value_skin[selectedItem]),
                                                    0));
                                    selectedColorIndex[index]   = selectedItem;
                                }
                            }
                        }
                        else if(colorType == AppConstent.SELECT_COLOR_TYPE_HAIR)
                        {
                            // Every front, small and back hair view gets the same color, and each
                            // stores it in selectedColorIndex.
                            selectedHairColorIndex = selectedItem;
                            for(int index=0; index<partOrderName.length; index++)
                            {
                                if(partOrderName[index].equals("fronthair"))
                                {
                                    partOrderImageView[index].setColorFilter(
                                            new LightingColorFilter(
                                                    Color.parseColor(AppConstent.color_value_hair[selectedItem]),
                                                    0));
                                    selectedColorIndex[index]   = selectedItem;
                                }

                                if(partOrderName[index].equals("smallhair"))
                                {
                                    partOrderImageView[index].setColorFilter(
                                            new LightingColorFilter(
                                                    Color.parseColor(AppConstent.color_value_hair[selectedItem]),
                                                    0));
                                    selectedColorIndex[index]   = selectedItem;
                                }

                                if(partOrderName[index].equals("backhair"))
                                {
                                    partOrderImageView[index].setColorFilter(
                                            new LightingColorFilter(
                                                    Color.parseColor(AppConstent.color_value_hair[selectedItem]),
                                                    0));
                                    selectedColorIndex[index]   = selectedItem;
                                }
                            }
                        }
                        else if(colorType == AppConstent.SELECT_COLOR_TYPE_EYE)
                        {
                            for(int index=0; index<partOrderName.length; index++)
                            {
                                // Eye colors are separate files rather than filters. Nothing
                                // happens until an eye style has set the prefix. A tap on index 4
                                // with prefix eyes_03_01 loads eyes_03_01_05.png.
                                if(selectedEyeFileName != null)
                                {
                                    if (partOrderName[index].equals("eyes"))
                                    {
                                        selectedEyeColorIndex = selectedItem;
                                        String fileName = selectedEyeFileName + "_" + String.format("%1$02d", (selectedEyeColorIndex + 1)) + ".png";
                                        Bitmap bitmap = getAssetsBitmap(styleID, fileName);

                                        partOrderImageView[index].setImageBitmap(bitmap);
                                        selectedColorIndex[index] = selectedItem;
                                        // Clears both side colors, so the eye is saved in the
                                        // single-color form after this tap.
                                        selectedLeftEyeColorIndex   = -1;
                                        selectedRightEyeColorIndex  = -1;
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Handles one side of the eye in odd-eye mode. Both instances draw the eye palette, and a tap
     * recomposites the eye from a left-color image and a right-color image.
     */
    private class OddEyeColorSelectorAdpater extends RecyclerView.Adapter<OddEyeColorSelectorAdpater.OddEyeColorListViewHolder>
    {
        private int selectedItem = 0;
        private int colorType = AppConstent.SELECT_COLOR_TYPE_EYE_LEFT;
        private Context context;

        public OddEyeColorSelectorAdpater(Context context, int colorType)
        {
            this.context = context;
            this.colorType = colorType;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView)
        {
            super.onAttachedToRecyclerView(recyclerView);
            recyclerView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            return tryMoveSelection(layoutManager, 1);
                        }
                        else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
                        {
                            return tryMoveSelection(layoutManager, -1);
                        }
                    }
                    return false;
                }
            });
        }

        @Override
        public OddEyeColorListViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // 뷰 객체 정보
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_style_color_item, null);
            OddEyeColorListViewHolder viewHolder = new OddEyeColorListViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(OddEyeColorListViewHolder holder, final int position)
        {
            holder.itemView.setSelected(selectedItem == position);

            holder.itemImageView.setBackgroundColor(Color.parseColor(AppConstent.color_value_eyes[position]));

            if(selectedItem == position)
            {
                holder.selectedImageView.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.selectedImageView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount()
        {
            return AppConstent.color_value_eyes.length;
        }

        private boolean tryMoveSelection(RecyclerView.LayoutManager lm)
        {
            if(selectedItem >= 0 && selectedItem < getItemCount())
            {
                lm.scrollToPosition(selectedItem);
                return true;
            }
            return false;
        }

        private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction)
        {
            int tryFocusItem = selectedItem + direction;

            // 옮기려는 위치가 개수 범위 안에 있는 지 확인
            if(tryFocusItem >= 0 && tryFocusItem < getItemCount())
            {
                notifyItemChanged(selectedItem);
                selectedItem = tryFocusItem;
                notifyItemChanged(selectedItem);
                lm.scrollToPosition(selectedItem);
                return true;
            }
            return false;
        }

        public class OddEyeColorListViewHolder extends RecyclerView.ViewHolder
        {
            private ImageView itemImageView;
            private ImageView selectedImageView;

            private int oldSelectedItem = -1;

            public OddEyeColorListViewHolder(View view)
            {
                super(view);
                itemImageView = (ImageView) view.findViewById(R.id.recyclerview_style_color_item_thumbnail_imageview);
                selectedImageView = (ImageView) view.findViewById(R.id.recyclerview_style_color_item_thumbnail_selected_imageview);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        if(isOnSound)
                        {
                            soundEffectManager.play(0);
                        }
                        notifyItemChanged(selectedItem);
                        oldSelectedItem = selectedItem;

                        // Each instance reads the position from its own list, because the two side
                        // lists share this class.
                        if(colorType == AppConstent.SELECT_COLOR_TYPE_EYE_LEFT)
                            selectedItem = mLeftEyeColorSelectorListView.getChildAdapterPosition(view);
                        else
                            selectedItem = mRightEyeColorSelectorListView.getChildAdapterPosition(view);

                        notifyItemChanged(selectedItem);

                        for(int index=0; index<partOrderName.length; index++)
                        {
                            if(selectedEyeFileName != null)
                            {
                                if (partOrderName[index].equals("eyes"))
                                {
                                    Bitmap leftBitmap, rightBitmap;
                                    // Sets the tapped side. A side that has not been picked yet
                                    // takes the current single eye color, so the other half keeps
                                    // its look. For example, with eye color 2, tapping left 5
                                    // loads the _06 file for the left half and the _03 file for
                                    // the right.
                                    if(colorType == AppConstent.SELECT_COLOR_TYPE_EYE_LEFT)
                                    {
                                        selectedLeftEyeColorIndex = selectedItem;
                                        String fileName = selectedEyeFileName + "_" + String.format("%1$02d", (selectedLeftEyeColorIndex + 1)) + ".png";
                                        leftBitmap = getAssetsBitmap(styleID, fileName);

                                        if(selectedRightEyeColorIndex == -1)
                                        {
                                            selectedRightEyeColorIndex = selectedEyeColorIndex;
                                        }

                                        fileName = selectedEyeFileName + "_" + String.format("%1$02d", (selectedRightEyeColorIndex + 1)) + ".png";
                                        rightBitmap = getAssetsBitmap(styleID, fileName);
                                    }
                                    else
                                    {
                                        selectedRightEyeColorIndex = selectedItem;
                                        String fileName = selectedEyeFileName + "_" + String.format("%1$02d", (selectedRightEyeColorIndex + 1)) + ".png";
                                        rightBitmap = getAssetsBitmap(styleID, fileName);

                                        if(selectedLeftEyeColorIndex == -1)
                                        {
                                            selectedLeftEyeColorIndex = selectedEyeColorIndex;
                                        }

                                        fileName = selectedEyeFileName + "_" + String.format("%1$02d", (selectedLeftEyeColorIndex + 1)) + ".png";
                                        leftBitmap = getAssetsBitmap(styleID, fileName);
                                    }

                                    // Keeps the left half of the left-color image and the right
                                    // half of the right-color image, then draws them side by side
                                    // on a height by height canvas.
                                    Bitmap halfedLeftBitmap = Bitmap.createBitmap(leftBitmap, 0, 0, (leftBitmap.getWidth() / 2), leftBitmap.getHeight());
                                    Bitmap halfedRightBitmap = Bitmap.createBitmap(rightBitmap, (rightBitmap.getWidth() / 2), 0, (rightBitmap.getWidth() / 2), rightBitmap.getHeight());

                                    leftBitmap.recycle();
                                    rightBitmap.recycle();

                                    Bitmap finalBitmap = Bitmap.createBitmap(halfedLeftBitmap.getHeight(), halfedLeftBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(finalBitmap);
                                    canvas.drawBitmap(halfedLeftBitmap, new Rect(0, 0, halfedLeftBitmap.getWidth(), halfedLeftBitmap.getHeight()), new Rect(0, 0, halfedLeftBitmap.getWidth() + 0, halfedLeftBitmap.getHeight()), paint);
                                    canvas.drawBitmap(halfedRightBitmap, new Rect(0, 0, halfedRightBitmap.getWidth(), halfedRightBitmap.getHeight()), new Rect(halfedLeftBitmap.getWidth() + 0, 0, halfedRightBitmap.getWidth() + halfedLeftBitmap.getWidth() + 0, halfedRightBitmap.getHeight()), paint);

                                    // finalBitmap is separate from both halves, so recycling the
                                    // halves afterwards leaves the view's image intact.
                                    partOrderImageView[index].setImageBitmap(finalBitmap);

                                    halfedLeftBitmap.recycle();
                                    halfedRightBitmap.recycle();
                                }
                            }
                        }
                    }
                });
            }
        }
    }
}
