/*
 * Robolectric tests for the webtoon A maker, reached the way the app reaches it: from
 * ContentsMakerActivity's add entry (grid position 0) or from the remake icon on a saved row.
 * Tests build a character by selecting tabs and tapping the thumbnail grid and colour lists. They
 * compare layers of the rendering FrameLayout with assets under webtoona/, and layer tints with
 * AppConstent's colour tables. Saves go through two-button dialogs checked by their message text,
 * then are verified through Database rows, the PNG files in getFilesDir and result code 4099.
 * Database and PopupManager keep static state between tests, so @Before clears both.
 */
package com.sylavio.mylittlecharacter.style;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavio.mylittlecharacter.R;
import com.sylavio.mylittlecharacter.data.AppConstent;
import com.sylavio.mylittlecharacter.db.Database;
import com.sylavio.mylittlecharacter.db.data.StyleData;
import com.sylavio.mylittlecharacter.dialog.PopupManager;
import com.sylavio.mylittlecharacter.util.CommonUtil;
import com.sylavio.mylittlecharacter.util.CustomIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class StyleMakerWebtoonAActivityTest {
    // Layers follow the part order of webtoona.json; tabs follow each part's "order".
    private static final int BACKHAIR = 0, SKIN = 1, TOP = 3, EYES = 6, SMALLHAIR = 7, FRONTHAIR = 8;
    /**
     * Tab indices are TabLayout positions and differ from layer indices: skin is tab 0 but layer
     * 1, top is tab 5 but layer 3.
     */
    private static final int TAB_SKIN = 0, TAB_EYES = 1, TAB_FRONTHAIR = 2, TAB_TOP = 5;

    /**
     * The application context serves the database, the assets and the files folder for every
     * activity in a test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshDatabase() {
        // Database keeps one process-wide instance bound to the first test's files.
        Database.close();
        ReflectionHelpers.setStaticField(Database.class, "sInstance", null);
        // A popup left showing by an earlier test belongs to a window that is gone.
        ReflectionHelpers.setStaticField(PopupManager.class, "mOneButtonDialog", null);
    }

    @Test
    public void addEntryOpensTheMakerWhereTapsBuildTheCharacter() {
        StyleMakerWebtoonAActivity maker = openFromAddEntry(contentsMaker());

        TabLayout tabs = maker.findViewById(R.id.activity_style_maker_tablayout);
        // Nine parts give nine tabs and nine layers.
        assertEquals(9, tabs.getTabCount());
        assertEquals(9, rendering(maker).getChildCount());
        // First character: skin 01 in skin colour 0, every optional part empty.
        assertTrue(image(layer(maker, SKIN)).sameAs(asset("skin_01_01.png")));
        assertEquals(skin(0), tint(layer(maker, SKIN)));
        for (int part : new int[]{BACKHAIR, TOP, EYES, FRONTHAIR}) {
            assertNull(image(layer(maker, part)));
        }
        // The skin grid has 3 entries with no clearing entry (position 2 is skin_03), and its
        // colour list has one swatch per skin colour.
        assertEquals(3, grid(maker).getAdapter().getItemCount());
        assertEquals(AppConstent.color_value_skin.length, colours(maker).getAdapter().getItemCount());

        tap(grid(maker), 2);
        tap(colours(maker), 4);
        assertTrue(image(layer(maker, SKIN)).sameAs(asset("skin_03_01.png")));
        assertEquals(skin(4), tint(layer(maker, SKIN)));

        // A front hair brings the default back hair in the hair colour; the hair list tints both.
        tabs.getTabAt(TAB_FRONTHAIR).select();
        // The front-hair grid has a clearing entry at 0 plus three styles, so position 2 is
        // fronthair_02; its colour list has one swatch per hair colour.
        assertEquals(4, grid(maker).getAdapter().getItemCount());
        assertEquals(AppConstent.color_value_hair.length, colours(maker).getAdapter().getItemCount());
        tap(grid(maker), 2);
        assertTrue(image(layer(maker, FRONTHAIR)).sameAs(asset("fronthair_02_01.png")));
        assertTrue(image(layer(maker, BACKHAIR)).sameAs(asset("backhair_default.png")));
        // Before any hair colour is picked, the default back hair is tinted hair colour 0; after
        // swatch 5, both hair layers carry hair(5).
        assertEquals(hair(0), tint(layer(maker, BACKHAIR)));
        tap(colours(maker), 5);
        assertEquals(hair(5), tint(layer(maker, FRONTHAIR)));
        assertEquals(hair(5), tint(layer(maker, BACKHAIR)));

        tabs.getTabAt(TAB_EYES).select();
        tap(grid(maker), 1);
        tap(colours(maker), 3);
        // The eye file's last number is the colour index + 1: style 1 with colour 3 gives
        // eyes_01_01_04, and the odd-eye toggle is shown.
        assertTrue(image(layer(maker, EYES)).sameAs(asset("eyes_01_01_04.png")));
        assertEquals(View.VISIBLE, maker.findViewById(R.id.activity_style_maker_odd_eye_imageview).getVisibility());

        tabs.getTabAt(TAB_TOP).select();
        // The top tab hides the colour list (INVISIBLE); position 3 loads top_03.
        assertEquals(View.INVISIBLE, colours(maker).getVisibility());
        tap(grid(maker), 3);
        assertTrue(image(layer(maker, TOP)).sameAs(asset("top_03_01.png")));

        // The "none" entry clears the front hair and the default back hair with it.
        tabs.getTabAt(TAB_FRONTHAIR).select();
        // Position 0 is the clearing entry.
        tap(grid(maker), 0);
        assertNull(image(layer(maker, FRONTHAIR)));
        assertNull(image(layer(maker, BACKHAIR)));
    }

    @Test
    public void firstSaveIsDirectTheNextGoesThroughTheVideoAndTheContentsMakerListsThem() throws Exception {
        ContentsMakerActivity contents = contentsMaker();
        StyleMakerWebtoonAActivity maker = openFromAddEntry(contents);
        buildSample(maker);
        // side is the rendering layout's width before saving; the saved PNG is (int)(side * 0.6)
        // wide and side high, so a 1000 px side gives 600 x 1000.
        int side = rendering(maker).getWidth();

        topButton(maker, 3).performClick();
        // This is the first save, so the save confirm comes straight away with no video prompt.
        answer(R.string.dialog_style_save_character, true);

        List<StyleData> rows = Database.getInstance(context).selectAllStyle();
        assertEquals(1, rows.size());
        StyleData row = rows.get(0);
        // After "TRUE", each part in layer order stores "style-colour:". For buildSample: back
        // hair 0-5, skin 2-4, top 3-0, eyes 1-3, small hair 0-5 and front hair 2-5, with untouched
        // parts at 0-0.
        assertEquals("TRUE0-5:2-4:0-0:3-0:0-0:0-0:1-3:0-5:2-5:", row.getStyle_image_id_list());
        // The style id is "style_" plus ten digits, and both image files are named after it.
        assertTrue(row.getStyle_id().matches("style_\\d{10}"));
        Bitmap png = BitmapFactory.decodeStream(context.openFileInput(row.getStyle_id() + ".png"));
        Bitmap thumb = BitmapFactory.decodeStream(context.openFileInput(row.getStyle_id() + "_thumb.png"));
        // The full PNG keeps 60% of the square render's width and its full height; the thumbnail
        // is a 200 x 200 square.
        assertEquals((int) (side * 0.6f), png.getWidth());
        assertEquals(side, png.getHeight());
        assertEquals(200, thumb.getWidth());
        assertEquals(200, thumb.getHeight());
        assertEquals(4099, shadowOf(maker).getResultCode());
        assertTrue(maker.isFinishing());

        // Feeding 4099 back reloads the contents maker's list: position 0 is the add entry and
        // position 1 is the new character, shown with the saved thumbnail.
        shadowOf(contents).receiveResult(new Intent(contents, StyleMakerWebtoonAActivity.class), 4099, new Intent());
        RecyclerView characters = contents.findViewById(R.id.activity_contents_maker_thumb_recyclerview);
        layout(characters);
        assertEquals(2, characters.getAdapter().getItemCount());
        ImageView shown = characters.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.recyclerview_character_thumbnail_imageview);
        assertTrue(image(shown).sameAs(thumb));

        // The next save asks for the rewarded video; the save runs once the video rewards.
        StyleMakerWebtoonAActivity second = openFromAddEntry(contents);
        // The second save from the same contents maker shows the video prompt instead of the save
        // confirm.
        topButton(second, 3).performClick();
        answer(R.string.dialog_style_show_adsvideo, true);
        // Right after the prompt is confirmed, the indicator is showing and no row is written;
        // both change only once the main looper is idled.
        assertTrue(CustomIndicator.isShowing());
        assertEquals(1, Database.getInstance(context).selectAllStyle().size());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CustomIndicator.isShowing());
        assertEquals(2, Database.getInstance(context).selectAllStyle().size());
        assertEquals(4099, shadowOf(second).getResultCode());
        // A written save clears the video flag, so isShowVideoAds is false again.
        assertFalse(CommonUtil.isShowVideoAds(context));
    }

    @Test
    public void remakeDecodesTheOddEyeListAndReplaceDeletesTheOldRow() {
        // saved inserts the row directly and remake opens it through the contents maker. In the
        // eyes slot, "2-5-9" is style 2, left colour 5 and right colour 9, which gives the halves
        // of eyes_02_01_06 and eyes_02_01_10.
        StyleMakerWebtoonAActivity maker = remake(saved("style_0101000000",
                "TRUE2-4:2-3:0-0:1-0:0-0:0-0:2-5-9:0-0:3-4:"));

        // The back-hair slot "2-4" loads backhair_02 in hair(4), not the default back hair; front
        // hair "3-4" uses the same hair(4).
        assertTrue(image(layer(maker, BACKHAIR)).sameAs(asset("backhair_02_01.png")));
        assertEquals(hair(4), tint(layer(maker, BACKHAIR)));
        assertTrue(image(layer(maker, SKIN)).sameAs(asset("skin_03_01.png")));
        assertEquals(skin(3), tint(layer(maker, SKIN)));
        assertTrue(image(layer(maker, TOP)).sameAs(asset("top_01_01.png")));
        assertTrue(image(layer(maker, FRONTHAIR)).sameAs(asset("fronthair_03_01.png")));
        assertEquals(hair(4), tint(layer(maker, FRONTHAIR)));
        assertOddEyes(image(layer(maker, EYES)), "eyes_02_01_06.png", "eyes_02_01_10.png");

        topButton(maker, 3).performClick();
        // A remake first asks whether to replace; the positive answer replaces, so the single
        // remaining row has a new id and the same list.
        answer(R.string.dialog_style_revise_select_desc, true);
        answer(R.string.dialog_style_save_character, true);

        List<StyleData> rows = Database.getInstance(context).selectAllStyle();
        assertEquals(1, rows.size());
        assertFalse(rows.get(0).getStyle_id().equals("style_0101000000"));
        assertEquals("TRUE2-4:2-3:0-0:1-0:0-0:0-0:2-5-9:0-0:3-4:", rows.get(0).getStyle_image_id_list());
        assertEquals(4099, shadowOf(maker).getResultCode());
    }

    @Test
    public void replaceKeepsTheOldRowAndSaysSoWhenTheImageCannotBeWritten() {
        // The remade row has only a skin entry, "1-2", and no image files of its own, since saved
        // names none.
        StyleMakerWebtoonAActivity maker = remake(saved("style_0101000000", "TRUE0-0:1-2:0-0:0-0:0-0:0-0:0-0:0-0:0-0:"));
        // A plain file where the files folder should be makes every image write fail.
        java.io.File files = context.getFilesDir();
        // Files are removed first because File.delete fails on a folder that is not empty.
        for (java.io.File f : files.listFiles()) f.delete();
        assertTrue(files.delete());
        try {
            assertTrue(files.createNewFile());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }

        // With replace chosen and the image write failing, the old row stays under its old id, the
        // save-fail message shows in a one-button dialog, and the maker stays open.
        topButton(maker, 3).performClick();
        answer(R.string.dialog_style_revise_select_desc, true);
        answer(R.string.dialog_style_save_character, true);

        List<StyleData> rows = Database.getInstance(context).selectAllStyle();
        assertEquals(1, rows.size());
        assertEquals("style_0101000000", rows.get(0).getStyle_id());
        assertEquals(maker.getString(R.string.dialog_style_save_fail),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_one_button_textview_message)).getText().toString());
        assertFalse(maker.isFinishing());
    }

    @Test
    public void remakeKeepBothLeavesTheOldRowAndAddsTheNewOne() {
        // Skin "1-2" loads skin_02 in skin(2), and eyes "3-7" load eyes_03_01_08 (colour 7 + 1).
        StyleMakerWebtoonAActivity maker = remake(saved("style_0101000000", "TRUE0-0:1-2:0-0:0-0:2-0:0-0:3-7:0-0:0-0:"));
        assertTrue(image(layer(maker, SKIN)).sameAs(asset("skin_02_01.png")));
        assertEquals(skin(2), tint(layer(maker, SKIN)));
        assertTrue(image(layer(maker, EYES)).sameAs(asset("eyes_03_01_08.png")));

        topButton(maker, 3).performClick();
        // The negative answer keeps both rows; selectAllStyle lists the new row at 0 and the old
        // id at 1.
        answer(R.string.dialog_style_revise_select_desc, false);
        answer(R.string.dialog_style_save_character, true);

        List<StyleData> rows = Database.getInstance(context).selectAllStyle();
        assertEquals(2, rows.size());
        assertEquals("style_0101000000", rows.get(1).getStyle_id());
        assertEquals("TRUE0-0:1-2:0-0:0-0:2-0:0-0:3-7:0-0:0-0:", rows.get(0).getStyle_image_id_list());
    }

    @Test
    public void tabsFollowThePartOrderAndEachOpensThatPartsGrid() {
        StyleMakerWebtoonAActivity maker = openFromAddEntry(contentsMaker());
        TabLayout tabs = maker.findViewById(R.id.activity_style_maker_tablayout);
        // byOrder lists part names in tab order, which comes from each part's "order" and not from
        // the layer order.
        String[] byOrder = {"skin", "eyes", "fronthair", "backhair", "smallhair", "top", "top2", "pants", "dress"};
        for (int position = 0; position < byOrder.length; position++) {
            ImageView icon = tabs.getTabAt(position).getCustomView().findViewById(R.id.view_tab_styletype_imageview);
            assertTrue(byOrder[position], image(icon).sameAs(asset(byOrder[position] + "_tab.png")));

            tabs.getTabAt(position).select();
            // Skin has no clearing entry, so its first style sits at position 0; every other tab's
            // first style sits at 1.
            int first = position == TAB_SKIN ? 0 : 1;
            // layout is needed after each tab switch so the new adapter's holders are bound before
            // the lookup.
            ImageView thumb = layout(grid(maker)).findViewHolderForAdapterPosition(first).itemView
                    .findViewById(R.id.recyclerview_style_category_item_thumbnail_imageview);
            assertTrue(byOrder[position], image(thumb).sameAs(asset(byOrder[position] + "_01_01_thumb.png")));
        }
    }

    @Test
    public void oddEyeModeTakesEachHalfFromItsOwnColourAndSavesBoth() {
        StyleMakerWebtoonAActivity maker = openFromAddEntry(contentsMaker());
        TabLayout tabs = maker.findViewById(R.id.activity_style_maker_tablayout);
        tabs.getTabAt(TAB_EYES).select();
        // Eyes style 2 with single colour 2 gives eyes_02_01_03.
        tap(grid(maker), 2);
        tap(colours(maker), 2);

        View oddEye = maker.findViewById(R.id.activity_style_maker_odd_eye_imageview);
        // Odd-eye mode hides the single colour list and shows the left and right colour lists.
        oddEye.performClick();
        assertEquals(View.INVISIBLE, colours(maker).getVisibility());
        assertEquals(View.VISIBLE, maker.findViewById(R.id.activity_style_maker_odd_eye_color_selector_linearlayout).getVisibility());

        // The first side picked keeps the other side at the single eye colour.
        tap(maker.<RecyclerView>findViewById(R.id.activity_style_maker_left_eye_color_selector_recycleview), 4);
        // Left colour 4 gives the left half of eyes_02_01_05; the right half keeps single colour
        // 2, from eyes_02_01_03.
        assertOddEyes(image(layer(maker, EYES)), "eyes_02_01_05.png", "eyes_02_01_03.png");
        tap(maker.<RecyclerView>findViewById(R.id.activity_style_maker_right_eye_color_selector_recycleview), 9);
        assertOddEyes(image(layer(maker, EYES)), "eyes_02_01_05.png", "eyes_02_01_10.png");

        // Another eye style keeps both colours.
        tap(grid(maker), 1);
        // Switching to eye style 1 keeps left 4 and right 9, giving the halves of eyes_01_01_05
        // and eyes_01_01_10.
        assertOddEyes(image(layer(maker, EYES)), "eyes_01_01_05.png", "eyes_01_01_10.png");

        topButton(maker, 3).performClick();
        answer(R.string.dialog_style_save_character, true);
        // The eyes slot is saved as "1-4-9": style 1, left colour 4, right colour 9.
        assertEquals("TRUE0-0:0-0:0-0:0-0:0-0:0-0:1-4-9:0-0:0-0:",
                Database.getInstance(context).selectAllStyle().get(0).getStyle_image_id_list());
    }

    @Test
    public void aSingleEyeColourAfterOddEyesSavesThatColour() {
        StyleMakerWebtoonAActivity maker = openFromAddEntry(contentsMaker());
        maker.<TabLayout>findViewById(R.id.activity_style_maker_tablayout).getTabAt(TAB_EYES).select();
        tap(grid(maker), 2);
        View oddEye = maker.findViewById(R.id.activity_style_maker_odd_eye_imageview);
        oddEye.performClick();
        tap(maker.<RecyclerView>findViewById(R.id.activity_style_maker_left_eye_color_selector_recycleview), 4);
        // Turning odd-eye mode off and picking single colour 6 gives eyes_02_01_07 for the whole
        // image, and the slot is saved as "2-6" with no second colour.
        oddEye.performClick();
        tap(colours(maker), 6);
        assertTrue(image(layer(maker, EYES)).sameAs(asset("eyes_02_01_07.png")));

        topButton(maker, 3).performClick();
        answer(R.string.dialog_style_save_character, true);
        assertEquals("TRUE0-0:0-0:0-0:0-0:0-0:0-0:2-6:0-0:0-0:",
                Database.getInstance(context).selectAllStyle().get(0).getStyle_image_id_list());
    }

    @Test
    public void resetAsksFirstAndASaveAfterItReopensAsShown() {
        StyleMakerWebtoonAActivity maker = openFromAddEntry(contentsMaker());
        buildSample(maker);

        // A declined reset leaves skin_03; a confirmed reset restores skin_01 in skin(0) and
        // empties the optional layers.
        topButton(maker, 2).performClick();
        answer(R.string.dialog_style_reset_character, false);
        assertTrue(image(layer(maker, SKIN)).sameAs(asset("skin_03_01.png")));

        topButton(maker, 2).performClick();
        answer(R.string.dialog_style_reset_character, true);
        assertTrue(image(layer(maker, SKIN)).sameAs(asset("skin_01_01.png")));
        assertEquals(skin(0), tint(layer(maker, SKIN)));
        for (int part : new int[]{BACKHAIR, TOP, EYES, SMALLHAIR, FRONTHAIR}) {
            assertNull(image(layer(maker, part)));
        }
        // An eye colour alone brings no eyes back.
        maker.<TabLayout>findViewById(R.id.activity_style_maker_tablayout).getTabAt(TAB_EYES).select();
        // An eye colour tapped with no eye style chosen leaves the eye layer empty.
        tap(colours(maker), 2);
        assertNull(image(layer(maker, EYES)));

        // A front hair picked after the reset is in hair colour 0 and is saved so.
        maker.<TabLayout>findViewById(R.id.activity_style_maker_tablayout).getTabAt(TAB_FRONTHAIR).select();
        // Front hair position 1 is fronthair_01; it is saved in the last slot as "1-0", hair
        // colour 0.
        tap(grid(maker), 1);
        assertEquals(hair(0), tint(layer(maker, FRONTHAIR)));
        topButton(maker, 3).performClick();
        answer(R.string.dialog_style_save_character, true);
        StyleData row = Database.getInstance(context).selectAllStyle().get(0);
        assertEquals("TRUE0-0:0-0:0-0:0-0:0-0:0-0:0-0:0-0:1-0:", row.getStyle_image_id_list());

        // Reopening the saved row shows the same skin and tints, so the reset values survive a
        // save and reload.
        StyleMakerWebtoonAActivity reopened = remake(row);
        assertTrue(image(layer(reopened, SKIN)).sameAs(asset("skin_01_01.png")));
        assertEquals(skin(0), tint(layer(reopened, SKIN)));
        assertEquals(hair(0), tint(layer(reopened, FRONTHAIR)));
    }

    @Test
    public void soundTogglePlaysTheMusicAndTheTapSounds() {
        // Registers a 60000 ms media entry for the background music URI so ShadowMediaPlayer can
        // prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + context.getPackageName() + "/" + R.raw.spacegirl_bgm), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<StyleMakerWebtoonAActivity> controller = Robolectric.buildActivity(
                StyleMakerWebtoonAActivity.class, openFromAddEntryIntent(contentsMaker())).setup();
        StyleMakerWebtoonAActivity maker = controller.get();
        View sound = topButton(maker, 1);
        // The private mediaPlayer field stays null until sound is turned on.
        assertNull(music(maker));

        sound.performClick();
        assertTrue(music(maker).isPlaying());
        assertTrue(music(maker).isLooping());
        assertEquals(R.drawable.btn_style_sound_on, shadowOf(sound.getBackground()).getCreatedFromResId());
        tap(grid(maker), 1);
        assertTrue(shadowOf(soundPool(maker)).wasResourcePlayed(R.raw.effect_click));

        // Leaving releases the player; coming back starts it again.
        controller.pause();
        // Pausing drops the player to null; resuming creates a new playing one because sound is
        // still on.
        assertNull(music(maker));
        controller.resume();
        assertTrue(music(maker).isPlaying());

        MediaPlayer playing = music(maker);
        // Toggling off nulls the field and ends the player held just before, and the button shows
        // the sound-off drawable.
        sound.performClick();
        assertNull(music(maker));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        assertEquals(R.drawable.btn_style_sound_off, shadowOf(sound.getBackground()).getCreatedFromResId());
    }

    @Test
    public void theVideoFlagFlipsOnlyWhenASaveIsWritten() {
        // The flag starts off in a fresh test; setChangeShowVideoAdsFlag turns it on, so this
        // maker's first save already asks for the video.
        assertFalse(CommonUtil.isShowVideoAds(context));
        CommonUtil.setChangeShowVideoAdsFlag(context);
        assertTrue(CommonUtil.isShowVideoAds(context));

        // Cancelling the video prompt saves nothing, so the next save asks for the video again.
        StyleMakerWebtoonAActivity maker = openFromAddEntry(contentsMaker());
        topButton(maker, 3).performClick();
        answer(R.string.dialog_style_show_adsvideo, false);
        // After the declined prompt, the looper is idled so any posted work runs before the next
        // save tap.
        shadowOf(Looper.getMainLooper()).idle();
        topButton(maker, 3).performClick();
        answer(R.string.dialog_style_show_adsvideo, true);

        // A video that fails to load stops the indicator and saves nothing.
        maker.onRewardedVideoAdFailedToLoad(3);
        assertFalse(CustomIndicator.isShowing());
        assertEquals(maker.getString(R.string.dialog_style_load_ads_fail),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_one_button_textview_message)).getText().toString());
        assertEquals(0, Database.getInstance(context).selectAllStyle().size());
        assertTrue(CommonUtil.isShowVideoAds(context));
    }

    // Skin 03 in colour 4, front hair 02 in hair colour 5, eyes 01 in colour 3, top 03.
    private void buildSample(StyleMakerWebtoonAActivity maker) {
        // The taps start in the skin tab, the tab selected when the maker opens; each colour tap
        // follows the grid tap for the same part.
        TabLayout tabs = maker.findViewById(R.id.activity_style_maker_tablayout);
        tap(grid(maker), 2);
        tap(colours(maker), 4);
        tabs.getTabAt(TAB_FRONTHAIR).select();
        tap(grid(maker), 2);
        tap(colours(maker), 5);
        tabs.getTabAt(TAB_EYES).select();
        tap(grid(maker), 1);
        tap(colours(maker), 3);
        tabs.getTabAt(TAB_TOP).select();
        tap(grid(maker), 3);
    }

    private ContentsMakerActivity contentsMaker() {
        // setup takes the contents maker through create, start and resume.
        return Robolectric.buildActivity(ContentsMakerActivity.class).setup().get();
    }

    private Intent openFromAddEntryIntent(ContentsMakerActivity contents) {
        // Taps the add entry at position 0 and checks that it starts the webtoon A maker with
        // request code 8192; the intent is returned so a test can build the maker with its own
        // controller.
        tap(contents.<RecyclerView>findViewById(R.id.activity_contents_maker_thumb_recyclerview), 0);
        ShadowActivity.IntentForResult started = shadowOf(contents).getNextStartedActivityForResult();
        assertEquals(8192, started.requestCode);
        assertEquals(StyleMakerWebtoonAActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    private StyleMakerWebtoonAActivity openFromAddEntry(ContentsMakerActivity contents) {
        return Robolectric.buildActivity(StyleMakerWebtoonAActivity.class, openFromAddEntryIntent(contents)).setup().get();
    }

    private StyleData saved(String id, String list) {
        // The style name is "webtoona", and the image url equals the id, so the row's file names
        // follow the id; no files are written for it.
        StyleData row = new StyleData();
        row.setStyle_id(id);
        row.setStyle_name("webtoona");
        row.setStyle_image_url(id);
        row.setStyle_image_id_list(list);
        Database.getInstance(context).insertStyle(row);
        return row;
    }

    // The contents maker's remake icon on the saved row, then its confirm.
    private StyleMakerWebtoonAActivity remake(StyleData row) {
        // Uses a new contents maker, lays out its list and clicks the revise icon on position 1,
        // which is right after the add entry; this relies on the given row being the only saved
        // row. It then confirms the dialog and checks that the started intent carries the row id
        // under INTENT_EXTRA_STYLE_REVISE_ID.
        ContentsMakerActivity contents = contentsMaker();
        RecyclerView characters = layout(contents.findViewById(R.id.activity_contents_maker_thumb_recyclerview));
        characters.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.recyclerview_character_revise_thumbnail_imageview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_button_positive_button).performClick();
        Intent intent = shadowOf(contents).getNextStartedActivityForResult().intent;
        assertEquals(row.getStyle_id(), intent.getStringExtra("INTENT_EXTRA_STYLE_REVISE_ID"));
        return Robolectric.buildActivity(StyleMakerWebtoonAActivity.class, intent).setup().get();
    }

    private void answer(int message, boolean ok) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Checking the message text first makes a test fail if a different dialog is the latest
        // one; unlike the other answer helper, this one does not idle after the click.
        assertEquals(context.getString(message),
                ((TextView) dialog.findViewById(R.id.dialog_two_button_textview_message)).getText().toString());
        dialog.findViewById(ok ? R.id.dialog_two_button_positive_button : R.id.dialog_two_button_negative_button).performClick();
    }

    /**
     * Idles, then measures at the list's current size and lays it out in place, so RecyclerView
     * binds holders for its current adapter and scroll offset; it returns the list for chaining.
     */
    private static <T extends RecyclerView> T layout(T list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list;
    }

    private static void tap(RecyclerView list, int position) {
        // The first layout lets scrollToPosition act on a laid-out list; the second binds the
        // holder at the scrolled-to position.
        layout(list).scrollToPosition(position);
        layout(list).findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertOddEyes(Bitmap eyes, String left, String right) {
        // half rounds down, so for a 301 px width half is 150 and the last column is not compared.
        int half = eyes.getWidth() / 2;
        // The left half is checked against the left half of the left asset, and the right half
        // against the right half of the right asset.
        assertTrue(Bitmap.createBitmap(eyes, 0, 0, half, eyes.getHeight())
                .sameAs(Bitmap.createBitmap(asset(left), 0, 0, half, eyes.getHeight())));
        assertTrue(Bitmap.createBitmap(eyes, half, 0, half, eyes.getHeight())
                .sameAs(Bitmap.createBitmap(asset(right), half, 0, half, eyes.getHeight())));
    }

    private Bitmap asset(String name) {
        try {
            // Names are relative to the webtoona asset folder; an IOException becomes an
            // AssertionError carrying the name.
            return BitmapFactory.decodeStream(context.getAssets().open("webtoona/" + name));
        } catch (java.io.IOException e) {
            throw new AssertionError(name, e);
        }
    }

    private static FrameLayout rendering(StyleMakerWebtoonAActivity maker) {
        return maker.findViewById(R.id.activity_style_maker_rendering_layout);
    }

    private static ImageView layer(StyleMakerWebtoonAActivity maker, int part) {
        return (ImageView) rendering(maker).getChildAt(part);
    }

    private static RecyclerView grid(StyleMakerWebtoonAActivity maker) {
        return maker.findViewById(R.id.activity_style_maker_thumb_recyclerview);
    }

    private static RecyclerView colours(StyleMakerWebtoonAActivity maker) {
        return maker.findViewById(R.id.activity_style_maker_color_selector_recycleview);
    }

    private static View topButton(StyleMakerWebtoonAActivity maker, int index) {
        return ((ViewGroup) maker.findViewById(R.id.activity_style_maker_top_button_linearlayout)).getChildAt(index);
    }

    private static Bitmap image(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Gives null when there is no drawable; any drawable other than a BitmapDrawable fails the
        // cast.
        return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
    }

    private static int tint(ImageView view) {
        // The layer must carry a LightingColorFilter; the multiply colour is its tint.
        return ((LightingColorFilter) view.getColorFilter()).getColorMultiply();
    }

    /**
     * Turns a colour-table entry into an int so it can be compared with a filter's multiply
     * colour.
     */
    private static int skin(int index) {
        return Color.parseColor(AppConstent.color_value_skin[index]);
    }

    private static int hair(int index) {
        return Color.parseColor(AppConstent.color_value_hair[index]);
    }

    private static MediaPlayer music(StyleMakerWebtoonAActivity maker) {
        // Reads the private mediaPlayer field, which is null while sound is off or the maker is
        // paused.
        return ReflectionHelpers.getField(maker, "mediaPlayer");
    }

    private static android.media.SoundPool soundPool(StyleMakerWebtoonAActivity maker) {
        // The SoundPool sits inside the private soundEffectManager field; both are reached by
        // reflection.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(maker, "soundEffectManager"), "soundPool");
    }
}
