/*
 * Builds a layered character picture from one style's asset images, lets the user tint skin and
 * hair parts, and saves the result as PNG files plus a database row once a rewarded video ad
 * grants its reward. onCreate sets up the ads, takes the style ID from the intent and builds the
 * views; requestStyleInfo then parses json/<styleID>.json with Gson into styleParts, which drives
 * initTab, setInitCharacter and one thumbnail adapter per part. The per-part arrays
 * (partOrderName, partOrderImageView, selectedStyleID, randomSelectedNum,
 * mStyleCategoryImageListAdapter) share the index of styleParts, and orderFromTab maps sorted tab
 * order to that index. Part images follow the name pattern <type_name>_<NN>_<frame>.png inside the
 * style's asset folder. Saving runs as a chain: OnClickStyleSave, then SaveStyleActivity,
 * loadRewardedVideoAd, onRewardedVideoAdLoaded, onRewarded and finally startSave.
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
import android.graphics.Point;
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
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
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
 * Implements RewardedVideoAdListener so that the ad callbacks at the end of the class arrive on
 * this activity; setAd registers it as the listener.
 */
public class StyleMakerActivity extends AppCompatActivity implements RewardedVideoAdListener {

    // Color selector types
    private static final int COLOR_TYPE_SKIN = AppConstent.SELECT_COLOR_TYPE_SKIN;
    private static final int COLOR_TYPE_HAIR = AppConstent.SELECT_COLOR_TYPE_HAIR;

    /**
     * Grid of variant thumbnails for the part on the current tab; its adapter is replaced on each
     * tab change, and its position is moved by reLocationColorSelectorLayout.
     */
    private RecyclerView mStyleCategoryImageListView;
    /**
     * Horizontal strip of color swatches, shown only for parts whose is_color_selector flag is
     * "Y"; it holds either the skin adapter or the hair adapter.
     */
    private RecyclerView mColorSelectorListView;
    /**
     * Stack holding one ImageView per part, added in styleParts index order so later parts draw
     * over earlier ones; initViews makes it a square of the screen width, and startSave renders it
     * into the saved image.
     */
    private FrameLayout renderingLayout;

    private TabLayout tabLayout;
    /**
     * Index into orderFromTab of the selected tab, raised by one for spacegirl, whose first sorted
     * part has no tab.
     */
    private int mCurrentTabPosition = 0;

    private final int CATEGORY_MAX_COLUMN = 6;

    private InterstitialAd interstitialAd;
    private AdView mAdView;

    private RewardedVideoAd mRewardedVideoAd;

    /**
     * One adapter per part, indexed like styleParts; requestStyleInfo builds them once, and
     * onTabSelected only swaps them into the grid.
     */
    private StyleCategoryImageListAdapter mStyleCategoryImageListAdapter[] = null;
    /**
     * Both color adapters are created in initViews, and the strip shows only one of them at a
     * time.
     */
    private ColorSelectorAdpater mSkinColorSelectorAdapter = null;
    private ColorSelectorAdpater mHairColorSelectorAdapter = null;

    /**
     * Parts parsed from the style JSON; its length sizes every per-part array in this class.
     */
    private StyleJsonData.StyleParts styleParts[] = null;
    /**
     * The same ImageView objects that setInitCharacter adds to renderingLayout, stored at the
     * index of their part.
     */
    private ImageView partOrderImageView[];
    /**
     * Part type names, which the code matches as plain strings to find skin, hair, hair1 and
     * hair2.
     */
    private String partOrderName[];
    /**
     * Base name of the variant the user picked for each part, or null for none or not yet picked;
     * startSave turns it into a "#"-separated list.
     */
    private String selectedStyleID[];
    private String selectedCategoryImageID[];

    /**
     * Part indices sorted by ascending order value; slot k is the part that tab k shows (slot k+1
     * for spacegirl).
     */
    private int orderFromTab[] = null;
    /**
     * Variant index per part chosen by setRandomCharacter, 0 until then; each category adapter
     * takes it as its initial selection.
     */
    private int randomSelectedNum[] = null;
    int animationMaxNum = 20;
    /**
     * Set in onCreate before any image is read, because getAssetsBitmap opens every file through
     * it.
     */
    AssetManager assetManager = null;
    /**
     * Column count passed to the thumbnail grid's GridLayoutManager.
     */
    private int CATEGORY_IMAGE_MAX_COL = 6;
    /**
     * Index into AppConstent.color_value_skin, and the next field indexes color_value_hair;
     * resetCharacter sets both back to 0.
     */
    private int selectedSkinColorIndex = 0;
    private int selectedHairColorIndex = 0;
    private ImageView currentSkinImageView = null;
    private ImageView currentHairImageView = null;
    /**
     * True while the current part shows the color strip; reLocationColorSelectorLayout uses it to
     * decide where the thumbnail grid sits.
     */
    private boolean isUsingColorSelector = false;
    private String savedCharacterID = null;

    /**
     * Overlay that consumes every touch while it is visible (see initViews).
     */
    private FrameLayout mProgressBarLayout;

    private SoundEffectManager soundEffectManager = null;
    private MediaPlayer mediaPlayer = null;
    /**
     * Starts false, so music and sound effects stay off until onSoundClick turns the flag on.
     */
    private boolean isOnSound = false;

    MediaScannerConnection mMediaScannerConnection;
    /**
     * Flips the flag and sets the button background to match. Turning it on releases any existing
     * player first, so two players never play at once, then starts looping music from the
     * beginning; turning it off stops and releases the player.
     */
    public void onSoundClick(View v) {
        if ( isOnSound ) {
            isOnSound = false;
        } else {
            isOnSound = true;
        }

        if ( isOnSound ) {
            v.setBackgroundResource(R.drawable.btn_style_sound_on);
            if ( mediaPlayer != null ) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.spacegirl_bgm);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        } else {
            v.setBackgroundResource(R.drawable.btn_style_sound_off);
            if ( mediaPlayer != null ) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_maker);
        setAd();

        // When the intent is present, the extra's value replaces the default style ID before any
        // asset path is built from it.
        Intent intent = getIntent();
        if (intent != null) {
            styleID = intent.getStringExtra("INTENT_EXTRA_STYLE_ID");
        }

        // Must come before requestStyleInfo, because the tab icons and part images are all loaded
        // through getAssetsBitmap.
        assetManager = getApplication().getAssets();
        initViews();

        // On unusable JSON, finish() only marks the activity to close; onCreate still runs the
        // lines below.
        requestStyleInfo();

        // This reads isUsingColorSelector, which initTab sets inside requestStyleInfo, so it must
        // come after that call.
        reLocationColorSelectorLayout(isUsingColorSelector);

        // Starts looping music when the flag is on; onResume, which follows onCreate, releases and
        // recreates the player in the same way.
        if ( isOnSound ) {
            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.spacegirl_bgm);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }

        // Effects are played by index: 0 for item and swatch taps, 1 for tab changes.
        soundEffectManager = new SoundEffectManager();
        soundEffectManager.start(getApplicationContext());
    }

    //리워드 동영상 광고를 로드하는 메소드 입니다.
    private void loadRewardedVideoAd() {
        // The loaded ad is shown in onRewardedVideoAdLoaded, and its reward leads to startSave; a
        // failed load shows a popup instead.
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000" /*광고 단위 ID*/,
                AdsManager.getSmartAds(getApplicationContext()));
    }

    /**
     * Loads the banner right away, but only gets the rewarded ad instance and registers the
     * listener here; the video itself loads only when the user confirms a save.
     */
    private void setAd() {
        mAdView = (AdView)findViewById(R.id.activity_style_maker_adview);
        AdRequest request = AdsManager.getSmartAds(getApplicationContext());
        mAdView.loadAd(request);

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onPause() {
        if ( mediaPlayer != null ) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        if ( mediaPlayer != null ) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if ( isOnSound ) {
            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.spacegirl_bgm);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if ( mediaPlayer != null ) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    public void OnClickStyleReset(View v) {
    }

    /**
     * Shows a confirmation popup whose OK listener runs resetCharacter; the cancel listener does
     * nothing.
     */
    public void OnClickStyleRandom(View v) {
        PopupManager.showTwoButtonPopup(this, getString(R.string.dialog_title), getString(R.string.dialog_style_reset_character),
                getString(R.string.dialog_ok), getString(R.string.dialog_cancel), new ResetStyleActivity(), new ExitStyleCancelActivity());
    }

    /**
     * Cancel listener with an empty body, used by every two-button popup in this class.
     */
    private class ExitStyleCancelActivity implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

    /**
     * OK listener of the quit popup shown by onBackPressed.
     */
    private class ExitStyleActivity implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * OK listener of the save popup; it starts the ad chain that reaches startSave only when
     * onRewarded fires.
     */
    private class SaveStyleActivity implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            loadRewardedVideoAd();

        }
    }

    /**
     * OK listener of the reset confirmation popup.
     */
    private class ResetStyleActivity implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            resetCharacter();
        }
    }

    public Bitmap getAssetsBitmap(String styleID, String file) {
        Bitmap bm = null;
        String subPath = styleID + "/" + file;
        try (InputStream is = assetManager.open(subPath)) {
            bm = BitmapFactory.decodeStream(is);
        } catch (IOException e) {

        } catch(OutOfMemoryError err) {
            System.gc();
        }

        return bm;
    }

    /**
     * Clears renderingLayout and sizes the per-part arrays to styleParts, then adds one ImageView
     * per part in index order, so child j of renderingLayout is part j, which
     * StyleCategoryImageListAdapter relies on through getChildAt. Parts whose none flag is "N"
     * start on variant 01, frame 01; every other part starts empty.
     */
    public void setInitCharacter() {

        renderingLayout.removeAllViews();

        partOrderName = new String[styleParts.length];
        partOrderImageView = new ImageView[styleParts.length];
        selectedStyleID = new String[styleParts.length];

        for ( int i = 0 ; i < selectedStyleID.length ; i++ ) {
            selectedStyleID[i] = null;
        }

        for ( int j = 0 ; j < styleParts.length ; j++ ) {
            String file = "";
            ImageView imageView = new ImageView(getApplicationContext());
            partOrderName[j] = styleParts[j].getType_name();
            if ( styleParts[j].getNone().equals("N") ) {
                // Example: type skin gives the file skin_01_01.png.
                String variant = String.format("%1$02d", 1);
                String frame = String.format("%1$02d", 1);
                file = styleParts[j].getType_name() + "_"+ variant + "_" + frame + ".png";
                imageView.setImageBitmap(getAssetsBitmap(styleID, file));
                // Skin and the three hair types get a tint from the current color index.
                // LightingColorFilter with an add of 0 multiplies each channel by the color, so
                // white pixels take the color exactly. When a style has several of these hair
                // types, currentHairImageView ends up as the last one in index order.
                if ( styleParts[j].getType_name().equals("skin") ) {
                    currentSkinImageView = imageView;
                    imageView.setColorFilter(new LightingColorFilter(Color.parseColor(AppConstent.color_value_skin[selectedSkinColorIndex]), 0));
                } else if ( styleParts[j].getType_name().equals("fronthair") || styleParts[j].getType_name().equals("smallhair") || styleParts[j].getType_name().equals("backhair")) {
                    currentHairImageView = imageView;
                    imageView.setColorFilter(new LightingColorFilter(Color.parseColor(AppConstent.color_value_hair[selectedHairColorIndex]), 0));
                }
            }
            // Added even when the view stays empty, so child indices in renderingLayout stay
            // aligned with part indices.
            renderingLayout.addView(imageView);
            partOrderImageView[j] = imageView;
        }
    }

    /**
     * Gives every part with a positive count a random variant, stores it in randomSelectedNum and
     * shows frame 01. It clears selectedStyleID first, so none of these picks are recorded as user
     * choices by a later save. Needs partOrderImageView and randomSelectedNum to be sized by
     * setInitCharacter and initTab.
     */
    public void setRandomCharacter(boolean isAnimation) {

        for ( int i = 0 ; i < selectedStyleID.length ; i++ ) {
            selectedStyleID[i] = null;
        }

        // Seeded with the current time, so two calls within the same millisecond pick the same
        // variants.
        Random random = new Random(System.currentTimeMillis());
        try {
            // Set to false once the webtoonb skin variant is at or past its unlock count; after
            // that, hair parts later in index order are left empty.
            boolean isCanUseHair = true;
            for ( int j = 0 ; j < styleParts.length ; j++ ) {
                ImageView iv = partOrderImageView[j];
                String file = "";

                int randomValue = random.nextInt();

                if ( styleParts[j].getCount() > 0 ) {
                     // Java's % keeps the sign of nextInt, so the result falls in
                     // -(count-1)..count-1, and negating it folds it into 0..count-1. Example:
                     // count 5 and nextInt -13 give -3, then 3, which loads <type>_04_01.png.
                     randomValue = randomValue % styleParts[j].getCount();
                    if ( randomValue < 0 ) randomValue = -randomValue;
                    randomSelectedNum[j] = randomValue;

                    String imageName = styleParts[j].getType_name() + "_"+ String.format("%1$02d", randomSelectedNum[j]+1);
                    String frame = String.format("%1$02d", 1);
                    file = imageName + "_" + frame + ".png";
                    iv.setImageBitmap(getAssetsBitmap(styleID, file));

                    if (styleID.equals("webtoonb") && styleParts[j].getType_name().equals("skin")) {
                        if (randomSelectedNum[j] >= styleParts[j].getUnlock_count()) isCanUseHair = false;
                        currentSkinImageView = iv;
                    } else if (styleID.equals("webtoonb") && styleParts[j].getType_name().equals("hair")) {
                        if (isCanUseHair == false) iv.setImageBitmap(null);
                        else currentHairImageView = iv;
                    }

                    // For spacegirl, every part named hair2 receives the hair2 image with the same
                    // number that hair1 just got.
                    if (styleID.equals("spacegirl") && styleParts[j].getType_name().equals("hair1")) {
                        imageName = "hair2" + "_" + String.format("%1$02d", randomSelectedNum[j] + 1);
                        frame = String.format("%1$02d", 1);
                        file = imageName + "_" + frame + ".png";
                        Bitmap hair2Bm = getAssetsBitmap(styleID, file);
                        for (int hairIndex = 0; hairIndex < partOrderName.length; hairIndex++) {
                            if (partOrderName[hairIndex].equals("hair2")) {
                                partOrderImageView[hairIndex].setImageBitmap(hair2Bm);
                            }
                        }
                    }
                }
            }
        } catch(OutOfMemoryError err) {

        }

    }

    /**
     * Renders renderingLayout at its laid-out size, writes the image and a 200x200 thumbnail to
     * private storage, stores the chosen part images as a StyleData row, and closes the activity
     * with ACTIVITY_RESULT_SAVE. Any exception or OutOfMemoryError ends the method without a
     * message, leaving the activity open and no result set.
     */
    public void startSave() {
        try {
            // The base name holds month, day, hour, minute and second with no year; it also serves
            // as the row's style ID and image reference, so two saves within the same second share
            // one name.
            String fileName = "style_" + new SimpleDateFormat("MMddHHmmss").format(new Date());

            int width = renderingLayout.getWidth();
            int height = renderingLayout.getHeight();

            // createBitmap throws when the width or height is 0, as happens before layout; the
            // catch-all at the end absorbs that case.
            Bitmap graphicBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(graphicBitmap);

            // With no background set, the canvas is filled with opaque white so that transparent
            // areas of the parts save as white.
            Drawable d = renderingLayout.getBackground();
            if (d != null)
                d.draw(c);
            else
                c.drawColor(0xffffffff);

            renderingLayout.draw(c);

            //Save Image
            FileOutputStream fos;
            // MODE_PRIVATE writes into the app's private files directory. The full image and the
            // 200x200 thumbnail share the base name, and the thumbnail adds "_thumb".
            fos = openFileOutput(fileName + ".png", MODE_PRIVATE);
            // PNG is lossless, so the quality value 100 does not affect the output.
            graphicBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();

            //Save thunbnail
            String styleImageIDList = "";

            // The thumbnail is scaled to a fixed 200x200; renderingLayout is square (see
            // initViews), so the picture keeps its proportions.
            Bitmap thunbnail = Bitmap.createScaledBitmap(graphicBitmap, 200, 200, true);
            FileOutputStream fos2 = openFileOutput(fileName + "_thumb.png", MODE_PRIVATE);
            thunbnail.compress(Bitmap.CompressFormat.PNG, 100, fos2);
            fos2.close();

            // Adds one entry per part in styleParts index order, each ending in "#":
            // "<styleID>/<name>#" for a picked part and "null#" otherwise. Example: three parts
            // with only part 1 picked as skin_03 give "null#webtoonb/skin_03#null#".
            for (int i = 0; i < selectedStyleID.length; i++) {
                if ( selectedStyleID[i] != null ) {
                    styleImageIDList += styleID + "/" + selectedStyleID[i] + "#";
                } else {
                    styleImageIDList += "null#";
                }
            }
            for ( int i = 0 ; i < selectedStyleID.length ; i++ ) {
                selectedStyleID[i] = null;
            }

            StyleData styleData = new StyleData();
            styleData.setStyle_id(fileName);
            styleData.setStyle_name(styleName);
            styleData.setStyle_image_url(fileName);
            styleData.setStyle_image_id_list(styleImageIDList);

            // insertStyle reports success as a boolean; when it returns false, only a popup is
            // shown.
            boolean isSavedStyleData = Database.getInstance(getApplicationContext()).insertStyle(styleData);

            if (!isSavedStyleData) {
                PopupManager.showOneButtonPopup(this, getString(R.string.dialog_title), getString(R.string.dialog_ok), "OK");
            }

            Intent i = new Intent();

            // The caller tells a finished save apart by ACTIVITY_RESULT_SAVE. The activity finishes
            // even when the database insert failed.
            setResult(AppConstent.ACTIVITY_RESULT_SAVE, i);

            finish();
        } catch (IOException e) {
        } catch(NullPointerException err) {
        } catch(OutOfMemoryError err) {
            System.gc();
        } catch(Exception e) {
        }
    }

    /**
     * Asks whether to watch an ad before saving; OK runs SaveStyleActivity, so nothing is written
     * until the reward callback arrives.
     */
    public void OnClickStyleSave(View v) {
        PopupManager.showTwoButtonPopup(this, getString(R.string.dialog_title), getString(R.string.dialog_style_show_adsvideo),
                getString(R.string.dialog_style_show_ads_button), getString(R.string.dialog_cancel), new SaveStyleActivity(), new ExitStyleCancelActivity());

    }

    /**
     * Returns every part to its setInitCharacter image (variant 01, frame 01 for parts whose none
     * flag is "N", empty otherwise) and clears selectedStyleID. Only the color index fields go
     * back to 0; the tint filters already set on the views stay as they are.
     */
    public void resetCharacter() {
        selectedSkinColorIndex = 0;
        selectedHairColorIndex = 0;
        for ( int j = 0 ; j < styleParts.length ; j++ ) {
            ImageView iv = partOrderImageView[j];
            if (styleParts[j].getNone().equals("N")) {
                String file = "";
                String variant = String.format("%1$02d", 1);
                String frame = String.format("%1$02d", 1);
                file = styleParts[j].getType_name() + "_" + variant + "_" + frame + ".png";
                iv.setImageBitmap(getAssetsBitmap(styleID, file));
                selectedStyleID[j] = null;
            } else {
                iv.setImageBitmap(null);
                selectedStyleID[j] = null;
            }
        }
    }

    /**
     * Sets up both RecyclerViews and the two color adapters, then sizes the tab placeholder view
     * and renderingLayout to a square of the screen width. For example, a screen 1080 px wide
     * gives 1080x1080 for both, so the reserved space and the drawing area match.
     */
    private void initViews() {
        mStyleCategoryImageListView = (RecyclerView)findViewById(R.id.activity_style_maker_thumb_recyclerview);
        mStyleCategoryImageListView.setLayoutManager(new GridLayoutManager(this, CATEGORY_IMAGE_MAX_COL));
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        mStyleCategoryImageListView.setItemAnimator(animator);

        mColorSelectorListView = (RecyclerView)findViewById(R.id.activity_style_maker_color_selector_recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mColorSelectorListView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator colorSelectorItemAnimator = new DefaultItemAnimator();
        mColorSelectorListView.setItemAnimator(colorSelectorItemAnimator);
        mSkinColorSelectorAdapter = new ColorSelectorAdpater(this, COLOR_TYPE_SKIN);
        mHairColorSelectorAdapter = new ColorSelectorAdpater(this, COLOR_TYPE_HAIR);

        renderingLayout = (FrameLayout)findViewById(R.id.activity_style_maker_rendering_layout);

        View replace_view = (View)findViewById(R.id.activity_style_maker_tab_position_view);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        ViewGroup.LayoutParams params = replace_view.getLayoutParams();
        params.width = size.x;
        params.height = size.x;
        replace_view.setLayoutParams(params);

        params = renderingLayout.getLayoutParams();
        params.width = size.x;
        params.height = size.x;
        renderingLayout.setLayoutParams(params);

        // The overlay returns true for every touch, so while it is visible it blocks input to the
        // views beneath it.
        mProgressBarLayout = (FrameLayout)findViewById(R.id.activity_style_layout_progressbar);
        mProgressBarLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Swatch list for one color type. Each position indexes AppConstent.color_value_skin or
     * color_value_hair, and tapping a swatch stores its index in the activity's color field and
     * retints the matching part views. itemImageView and selectedImageView hold only the views of
     * the most recently bound row.
     */
    class ColorSelectorAdpater extends RecyclerView.Adapter {
        private ImageView itemImageView;
        private ImageView selectedImageView;
        private int lastPosition = -1;
        /**
         * Position of the highlighted swatch; it starts at 0, matching the default color indices
         * of 0.
         */
        private int selectedItem = 0;
        private int oldSelectedItem = -1;
        private Context context = null;
        private int viewCount = 0;
        private int colorType = COLOR_TYPE_SKIN;

        public ColorSelectorAdpater(Context context, int colorType) {
            this.context = context;
            this.colorType = colorType;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_style_color_item, parent, false);
            viewCount++;
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            holder.itemView.setSelected(selectedItem == position);

            itemImageView = (ImageView)holder.itemView.findViewById(R.id.recyclerview_style_color_item_thumbnail_imageview);
            selectedImageView = (ImageView)holder.itemView.findViewById(R.id.recyclerview_style_color_item_thumbnail_selected_imageview);

            // The position indexes the same table that getItemCount sizes the list from, so it
            // stays in range; Color.parseColor accepts #RRGGBB or #AARRGGBB strings.
            if ( colorType == COLOR_TYPE_SKIN) {
                itemImageView.setBackgroundColor(Color.parseColor(AppConstent.color_value_skin[position]));
            } else if ( colorType == COLOR_TYPE_HAIR) {
                itemImageView.setBackgroundColor(Color.parseColor(AppConstent.color_value_hair[position]));
            }

            if ( selectedItem == position ) {
                selectedImageView.setVisibility(View.VISIBLE);
            } else {
                selectedImageView.setVisibility(View.INVISIBLE);
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                // Notifies the current row, moves selectedItem to this row's adapter position,
                // then notifies the new row, so both the old and the new highlight redraw.
                @Override
                public void onClick(View v) {
                    if ( isOnSound ) {
                        soundEffectManager.play(0);
                    }

                    notifyItemChanged(selectedItem);
                    oldSelectedItem = selectedItem;
                    notifyItemChanged(selectedItem);
                    if ( colorType == COLOR_TYPE_SKIN) {
                        selectedItem = mColorSelectorListView.getChildAdapterPosition(holder.itemView);
                        selectedSkinColorIndex = selectedItem;

                        // The skin tint is applied to every part whose name is exactly "skin".
                        for ( int i = 0 ; i < partOrderName.length ; i++ ) {
                            if (partOrderName[i].equals("skin")) {
                                partOrderImageView[i].setColorFilter(new LightingColorFilter(Color.parseColor(AppConstent.color_value_skin[selectedItem]), 0));
                            }
                        }
                    } else if ( colorType == COLOR_TYPE_HAIR) {
                        selectedItem = mColorSelectorListView.getChildAdapterPosition(holder.itemView);
                        selectedHairColorIndex = selectedItem;

                        // Only parts whose name is exactly "hair" are retinted here.
                        for ( int i = 0 ; i < partOrderName.length ; i++ ) {
                            if (partOrderName[i].equals("hair")) {
                                partOrderImageView[i].setColorFilter(new LightingColorFilter(Color.parseColor(AppConstent.color_value_hair[selectedItem]), 0));
                            }
                        }

                    }
                    notifyItemChanged(selectedItem);
                }
            });
        }

        @Override
        public int getItemCount() {

            // Any other type falls back to the size of the skin table.
            if ( colorType == COLOR_TYPE_SKIN) {
                return AppConstent.color_value_skin.length;
            } else if ( colorType == COLOR_TYPE_HAIR) {
                return AppConstent.color_value_hair.length;
            }

            return AppConstent.color_value_skin.length;
        }
    }

    /**
     * Finishes at once, without the confirmation popup that onBackPressed shows.
     */
    public void onBackButtonClick(View v) {
        finish();
    }

    /**
     * Sorts the parts into orderFromTab by their order value, adds a tab with icon
     * <type_name>_tab.png for each part whose show_tab is "Y", and sets the color strip for the
     * first shown part. It must run after styleParts is set and before the category adapters are
     * built, because they read randomSelectedNum.
     */
    private void initTab() {
        tabLayout = (TabLayout)findViewById(R.id.activity_style_maker_tablayout);

        randomSelectedNum = new int[styleParts.length];

        // init order
        orderFromTab = new int[styleParts.length];
        for ( int i = 0 ; i < orderFromTab.length ; i++ ) {
            orderFromTab[i] = i;
        }

        int minOrder = 0;
        int swapedOrder = 0;
        // order
        for ( int i = 0 ; i < orderFromTab.length - 1 ; i++ ) {
            minOrder = styleParts[orderFromTab[i]].getOrder();
            swapedOrder = 0;
            for (int j = i+1 ; j < orderFromTab.length ; j++) {
                if ( minOrder > styleParts[orderFromTab[j]].getOrder() ) {
                    minOrder = styleParts[orderFromTab[j]].getOrder();
                    swapedOrder = j;
                }
            }
            if ( swapedOrder > 0 ) {
                int tmp = orderFromTab[i];
                orderFromTab[i] = orderFromTab[swapedOrder];
                orderFromTab[swapedOrder] = tmp;
            }
        }

        // init tab
        for ( int i = 0 ; i < styleParts.length ; i++ ) {
            // Only parts with show_tab "Y" get a tab, so tab position and sorted position match
            // only while each earlier sorted part has a tab; onTabSelected assumes this, with its
            // one-step offset for spacegirl.
            if ( !styleParts[orderFromTab[i]].getShow_tab().equals("Y") ) continue;

            String tab_icon = styleParts[orderFromTab[i]].getType_name() + "_tab.png";
            Bitmap tab_icon_image = getAssetsBitmap(styleID, tab_icon);
            View tabView = getLayoutInflater().inflate(R.layout.view_tab_style_type, null, false);
            ImageView tab_imageview = (ImageView)tabView.findViewById(R.id.view_tab_styletype_imageview);
            tab_imageview.setImageBitmap(tab_icon_image);

            TabLayout.Tab newTab = tabLayout.newTab();
            newTab.setCustomView(tabView);
            tabLayout.addTab(newTab);
        }
        // spacegirl skips its first sorted part, matching the offset in onTabSelected and the
        // adapter chosen in requestStyleInfo.
        int firstTabOrder = orderFromTab[0];
        if ( styleID.equals("spacegirl") ) {
            firstTabOrder = orderFromTab[1];
        }
        // A color-selector part named anything other than skin or hair leaves the strip unchanged
        // and the flag at its current value.
        if ( styleParts[firstTabOrder].getIs_color_selector().equals("Y") ) {
            if ( styleParts[firstTabOrder].getType_name().equals("skin")) {
                mColorSelectorListView.setVisibility(View.VISIBLE);
                mColorSelectorListView.setAdapter(mSkinColorSelectorAdapter);
                isUsingColorSelector = true;
            } else if ( styleParts[firstTabOrder].getType_name().equals("hair")) {
                mColorSelectorListView.setVisibility(View.VISIBLE);
                mColorSelectorListView.setAdapter(mHairColorSelectorAdapter);
                isUsingColorSelector = true;
            }
        } else {
            mColorSelectorListView.setVisibility(View.INVISIBLE);
            isUsingColorSelector = false;
        }

        tabLayout.setSelectedTabIndicatorHeight(5);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#252228"));
        // The listener is added after the tabs exist, so the automatic selection of the first tab
        // does not call it; requestStyleInfo sets the initial grid adapter instead.
        tabLayout.addOnTabSelectedListener(mOnTabSelectedListener);
    }

    /**
     * Maps the tab to its part through orderFromTab, then shows the matching color strip or hides
     * it, moves the grid below the strip or below the tabs, and swaps in that part's thumbnail
     * adapter.
     */
    private TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {

            if ( isOnSound ) {
                soundEffectManager.play(1);
            }

            mCurrentTabPosition = tab.getPosition();

            // the first part of this style has no tab
            if ( styleID.equals("spacegirl") ) mCurrentTabPosition++;

            // Example: spacegirl with orderFromTab [4,0,2]; tab 0 becomes slot 1, so the selected
            // tab shows part 0.
            int position = orderFromTab[mCurrentTabPosition];

            String isColorSelector = styleParts[position].getIs_color_selector();
            // A missing flag is handled the same way as any value other than "Y".
            if ( isColorSelector != null && isColorSelector.equals("Y") ) {
                mColorSelectorListView.setVisibility(View.VISIBLE);
                if ( styleParts[position].getType_name().equals("skin")) {
                    mColorSelectorListView.setAdapter(mSkinColorSelectorAdapter);
                } else if ( styleParts[position].getType_name().equals("hair")) {
                    mColorSelectorListView.setAdapter(mHairColorSelectorAdapter);
                }
                isUsingColorSelector = true;
            } else {
                mColorSelectorListView.setVisibility(View.INVISIBLE);
                isUsingColorSelector = false;
            }
            reLocationColorSelectorLayout(isUsingColorSelector);
            if ( mStyleCategoryImageListAdapter[position] != null ) {
                mStyleCategoryImageListView.setAdapter(mStyleCategoryImageListAdapter[position]);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

        /**
         * Replaces the default back action with a quit confirmation; only OK finishes the
         * activity.
         */
        @Override
        public void onBackPressed() {
            PopupManager.showTwoButtonPopup(this, getString(R.string.dialog_title),
                    getString(R.string.dialog_style_quit_message), getString(R.string.dialog_ok),
                    getString(R.string.dialog_cancel), new ExitStyleActivity(),
                    new ExitStyleCancelActivity());
        }

    /**
     * Default style, replaced first by the intent extra in onCreate and then by style_id from the
     * JSON; it names the asset folder for every image.
     */
    private String styleID = "webtoonb";
    /**
     * Replaced by style_name from the JSON and stored in the saved StyleData.
     */
    private String styleName = "웹툰캐 스타일B";
    private String isPurchase = "N";
    private int stylePrice = 0;
    /**
     * Reads json/<styleID>.json from assets with Gson and calls finish() when the file, its data
     * object or its part list is missing or empty. Otherwise it takes the ID, name, price and
     * parts, then runs initTab, setInitCharacter and the adapter setup, in that order. Because
     * style_id from the JSON replaces styleID, later asset folders follow the file's value.
     */
    private void requestStyleInfo() {

        StyleJsonData styleJsonData = null;
        // Any read or parse error closes the activity, as a file without data or parts does.
        try (InputStream is = getApplication().getAssets().open("json/" + styleID + ".json");
             InputStreamReader isr = new InputStreamReader(is)) {
            Gson gson = new Gson();
            styleJsonData = gson.fromJson(isr, StyleJsonData.class);
        } catch (Exception e) {
        }
        if ( styleJsonData == null ) {
            finish();
            return;
        }

        StyleJsonData.Data data = styleJsonData.getData();
        if ( data == null ) {
            finish();
            return;
        }
        styleID = data.getStyle_id();
        styleName = data.getStyle_name();
        stylePrice = data.getStyle_price();
        styleParts = data.getList();

        if ( styleParts == null || styleParts.length < 1 ) {
            finish();
            return;
        }
        initTab();

        setInitCharacter();

        // The null check builds the adapters only once per activity. Each one starts selected at
        // randomSelectedNum[i], which is still 0 here because setRandomCharacter has not run.
        if ( mStyleCategoryImageListAdapter == null ) {
            mStyleCategoryImageListAdapter = new StyleCategoryImageListAdapter[styleParts.length];

            for (int i = 0; i < styleParts.length; i++) {
                mStyleCategoryImageListAdapter[i] = new StyleCategoryImageListAdapter(styleParts[i], i, randomSelectedNum[i]);
            }

            // The grid shows the same part that the first tab maps to: the second sorted part for
            // spacegirl, the first otherwise.
            if ( styleID.equals("spacegirl") ) {
                mStyleCategoryImageListView.setAdapter(mStyleCategoryImageListAdapter[orderFromTab[1]]);
            } else {
                mStyleCategoryImageListView.setAdapter(mStyleCategoryImageListAdapter[orderFromTab[0]]);
            }
        }

        // Reached only after the JSON and every init step succeeded; each early return above
        // leaves these views as they are.
        mStyleCategoryImageListView.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        renderingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Thumbnail grid for one part. It holds the variant list (starting with a null entry when the
     * part allows none), the highlighted list position, and renderingViewIndex, the part's index
     * in both renderingLayout and the per-part arrays. Tapping an item loads that variant into the
     * part's view and records it in selectedStyleID.
     */
    private class StyleCategoryImageListAdapter extends RecyclerView.Adapter<StyleCategoryImageListAdapter.StyleCategoryImageListViewHolder> {
        private StyleJsonData.StyleParts styleDataList;
        private int renderingViewIndex;
        private int selectedItem = 0;
        AnimationDrawable mAnimation = null;
        List<StyleCategoryItem> styleCategoryItemList;

        /**
         * Variant i gets the entry <type>_<i+1> with thumbnail <type>_<i+1>_01_thumb; the last
         * argument is true only for the variant whose i equals the initial selection.
         */
        StyleCategoryImageListAdapter(StyleJsonData.StyleParts dataLists, int renderingViewIndex, int randomSelectedNum) {
            styleDataList = dataLists;
            this.renderingViewIndex = renderingViewIndex;
            this.selectedItem = randomSelectedNum;

            styleCategoryItemList = new ArrayList<StyleCategoryItem>();

            // The null entry stands for "no image"; both onBindViewHolder and the click handler
            // treat position 0 as that option when none is "Y".
            if ( styleDataList.getNone().equals("Y") ) {
                styleCategoryItemList.add(null);
            }

            for (int i = 0; i < dataLists.getCount(); i++) {

                // Example: type skin and i 0 give the name skin_01 and the thumbnail
                // skin_01_01_thumb.
                String imageName = dataLists.getType_name() + "_"+ String.format("%1$02d", i+1);
                String secondFrameImageName = imageName + "_02.png";

                styleCategoryItemList.add(new StyleCategoryItem(imageName, imageName+"_01"+"_thumb", false, (i == selectedItem?true:false)));
            }
        }

        /**
         * D-pad up and down move the highlight by one list position and scroll to it, without
         * changing the image in renderingLayout. Each adapter set on the grid installs its own key
         * listener, replacing the one before it.
         */
        @Override
        public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            recyclerView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if ( event.getAction() == KeyEvent.ACTION_DOWN ) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                return tryMoveSelection(layoutManager, 1);
                            case KeyEvent.KEYCODE_DPAD_UP:
                                return tryMoveSelection(layoutManager, -1);
                        }
                    }
                    return false;
                }
            });
        }

        public class StyleCategoryImageListViewHolder extends RecyclerView.ViewHolder {
            private ImageView thumbnailIView;
            public StyleCategoryImageListViewHolder(final View itemView) {
                super(itemView);
                thumbnailIView = (ImageView)itemView.findViewById(R.id.recyclerview_style_category_item_thumbnail_imageview);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ( isOnSound ) {
                            soundEffectManager.play(0);
                        }

                        // Adapter position of the tapped row; it is -1 when the row has none, and
                        // the range check below filters that out.
                        selectedItem = mStyleCategoryImageListView.getChildAdapterPosition(itemView);
                        styleDataList.getUnlock_count();
                        styleDataList.getNone().equals("N");

                        if (styleCategoryItemList != null && styleCategoryItemList.size() > selectedItem && selectedItem > -1) {
                            // Position 0 of a part that allows none clears the part's view and its
                            // recorded choice; for spacegirl hair1, every hair2 part is cleared as
                            // well.
                            if (selectedItem == 0 && styleDataList.getNone().equals("Y")) {
                                ((ImageView)renderingLayout.getChildAt(renderingViewIndex)).setImageBitmap(null);

                                selectedStyleID[renderingViewIndex] = null;

                                if (styleID.equals("spacegirl") && styleDataList.getType_name().equals("hair1")) {
                                        for (int hairIndex = 0; hairIndex < partOrderName.length; hairIndex++) {
                                            if (partOrderName[hairIndex].equals("hair2")) {
                                                partOrderImageView[hairIndex].setImageBitmap(null);

                                                selectedStyleID[hairIndex] = null;
                                            }
                                        }
                                }
                            } else {
                                try {

                                    // Finds the view by child index, which relies on
                                    // setInitCharacter having added the parts in styleParts order.
                                    ImageView partImageView = (ImageView) renderingLayout.getChildAt(renderingViewIndex);
                                    String imageName = styleCategoryItemList.get(selectedItem).getImageFileName();
                                    String frame = String.format("%1$02d", 1);
                                    String file = imageName + "_" + frame + ".png";
                                    partImageView.setImageBitmap(getAssetsBitmap(styleID, file));
                                    if (styleDataList.getType_name().equals("skin")) currentSkinImageView = partImageView;
                                    if (styleDataList.getType_name().equals("hair")) currentHairImageView = partImageView;

                                    // Records the base name without frame or extension, such as
                                    // skin_03; startSave adds the styleID prefix.
                                    selectedStyleID[renderingViewIndex] = styleCategoryItemList.get(selectedItem).getImageFileName();

                                    // For webtoonb skin, a list position above 56 empties every
                                    // part named "hair".
                                    if ( styleID.equals("webtoonb") && styleDataList.getType_name().equals("skin") ) {
                                        if ( selectedItem > 56 ) {
                                            for (int j = 0; j < partOrderName.length; j++) {
                                                if (partOrderName[j].equals("hair")) {
                                                    partOrderImageView[j].setImageBitmap(null);
                                                }
                                            }
                                        }
                                    }

                                    // hair2 takes the picked hair1 variant: list position
                                    // selectedItem, plus one when no "none" entry comes first.
                                    if ( styleID.equals("spacegirl") && styleDataList.getType_name().equals("hair1") ) {
                                        // Example: with a none entry, position 3 is hair1_03 and
                                        // gives hair2_03; without one, position 2 is hair1_03 and
                                        // also gives hair2_03.
                                        imageName = "hair2" + "_" + String.format("%1$02d", styleDataList.getNone().equals("Y") ? selectedItem : selectedItem+1);
                                        frame = String.format("%1$02d", 1);
                                        file = imageName + "_" + frame + ".png";
                                        Bitmap hair2Bm = getAssetsBitmap(styleID, file);
                                        for (int j = 0; j < partOrderName.length; j++) {
                                            if (partOrderName[j].equals("hair2")) {
                                                partOrderImageView[j].setImageBitmap(hair2Bm);
                                            }
                                        }
                                    }
                                } catch (OutOfMemoryError err) {
                                    System.gc();
                                } catch (Exception e) {

                                }
                            }
                        }
                        // Rebinds every row so the highlight moves; this also runs when the tap
                        // fell outside the list range.
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public StyleCategoryImageListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recyclerview_style_category_item, null);
            return new StyleCategoryImageListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(StyleCategoryImageListViewHolder holder, final int position) {
            holder.itemView.setSelected(selectedItem == position);

            if ( holder.itemView.isSelected()) {
                ((ImageView)holder.itemView.findViewById(R.id.recyclerview_style_category_item_thumbnail_selected_imageview)).setVisibility(View.VISIBLE);
            } else {
                ((ImageView)holder.itemView.findViewById(R.id.recyclerview_style_category_item_thumbnail_selected_imageview)).setVisibility(View.INVISIBLE);
            }

            if ( styleCategoryItemList != null && styleCategoryItemList.size() > position ) {
                if ( styleDataList.getNone().equals("Y") && position == 0 ) {
                    holder.thumbnailIView.setImageResource(R.drawable.btn_style_delete);
                    ((ImageView)holder.itemView.findViewById(R.id.recyclerview_style_category_item_thumbnail_lock_imageview)).setVisibility(View.INVISIBLE);
                    ((ImageView)holder.itemView.findViewById(R.id.recyclerview_style_category_item_thumbnail_repeat_imageview)).setVisibility(View.INVISIBLE);
                    return;
                }

                StyleCategoryItem category = styleCategoryItemList.get(position);
                String imageFileName = category.getImageFileName();
                if ( !TextUtils.isEmpty(category.getImageThumbName()) ) {
                    Bitmap bm = getAssetsBitmap(styleID, imageFileName+"_01"+"_thumb.png");
                    if ( bm != null ) holder.thumbnailIView.setImageBitmap(bm);

                    // The repeat overlay follows the flag stored in the item at construction.
                    if ( category.getIsRepeat() ) {
                        ((ImageView)holder.itemView.findViewById(R.id.recyclerview_style_category_item_thumbnail_repeat_imageview)).setVisibility(View.VISIBLE);
                    } else {
                        ((ImageView)holder.itemView.findViewById(R.id.recyclerview_style_category_item_thumbnail_repeat_imageview)).setVisibility(View.INVISIBLE);
                    }

                    styleDataList.getUnlock_count();
                    styleDataList.getNone().equals("N");
                    ((ImageView)holder.itemView.findViewById(R.id.recyclerview_style_category_item_thumbnail_lock_imageview)).setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return styleCategoryItemList == null ? 0 : styleCategoryItemList.size();
        }

        /**
         * Scrolls to the current selection without moving it, and returns true only when that
         * position is inside the list.
         */
        private boolean tryMoveSelection(RecyclerView.LayoutManager lm) {
            final int tryFocusItem = selectedItem + 0;

            // If within valid bounds, scroll to the current selection
            if (tryFocusItem >= 0 && tryFocusItem < getItemCount()) {
                lm.scrollToPosition(selectedItem);
                return true;
            }

            return false;
        }

        /**
         * Moves the highlight by direction (+1 or -1 from the D-pad), notifying the old and the
         * new row so both redraw; at either end it returns false so the key event continues.
         * Example: 10 items, selectedItem 9 and direction 1 give 10, which is out of range, so
         * nothing changes.
         */
        private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
            final int tryFocusItem = selectedItem + direction;

            // If still within valid bounds, move the selection, notify to redraw, and scroll
            if (tryFocusItem >= 0 && tryFocusItem < getItemCount()) {
                notifyItemChanged(selectedItem);
                selectedItem = tryFocusItem;
                notifyItemChanged(selectedItem);
                lm.scrollToPosition(selectedItem);
                return true;
            }

            return false;
        }
    }

    /**
     * Puts the thumbnail grid below the color strip when the strip is in use, otherwise below the
     * tab bar. The new RelativeLayout params replace any rules set in XML, so the grid's parent
     * has to be a RelativeLayout.
     */
    public void reLocationColorSelectorLayout(boolean isUse) {
        if ( isUse ) {
            RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            listParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            listParams.addRule(RelativeLayout.BELOW, mColorSelectorListView.getId());
            mStyleCategoryImageListView.setLayoutParams(listParams);
        } else {
            RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            listParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            listParams.addRule(RelativeLayout.BELOW, R.id.activity_style_maker_tablayout);
            mStyleCategoryImageListView.setLayoutParams(listParams);
        }
    }

    /**
     * The only caller of startSave in this class, so saving happens when the reward is granted,
     * not when the video closes.
     */
    @Override
    public void onRewarded(RewardItem reward) {
        Log.d("StyleMaker", "onRewarded");
        startSave();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        PopupManager.showOneButtonPopup(this, getString(R.string.dialog_title), getString(R.string.dialog_style_load_ads_fail), getString(R.string.dialog_ok));
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        mRewardedVideoAd.show();
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
