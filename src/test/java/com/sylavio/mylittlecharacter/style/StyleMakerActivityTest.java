/*
 * Robolectric tests for the general style maker, run with the "webtoonb" and "spacegirl" styles.
 * Each test starts the maker with the style id extra, taps thumbnails and colour swatches through
 * tap, and compares each child of the rendering FrameLayout with an asset PNG. It also compares
 * the layer's LightingColorFilter multiply colour with AppConstent's colour tables. Layers are
 * addressed by child index in the rendering layout, and top-bar buttons by child index in their
 * LinearLayout. The @Before hook drops Database's static instance so rows from one test are not
 * read by another; the last test goes through StyleListActivityTest so the saved result reaches
 * the list.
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
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylavio.mylittlecharacter.R;
import com.sylavio.mylittlecharacter.data.AppConstent;
import com.sylavio.mylittlecharacter.data.StyleJsonData;
import com.sylavio.mylittlecharacter.db.Database;
import com.sylavio.mylittlecharacter.db.data.StyleData;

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

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class StyleMakerActivityTest {

    @Before
    public void freshDatabase() {
        // Database keeps a static instance; nulling it by reflection makes the next getInstance
        // build a new one instead of reusing one made in an earlier test.
        ReflectionHelpers.setStaticField(Database.class, "sInstance", null);
    }

    /**
     * Runs everything queued on the main looper, such as layout passes and posted clicks, so
     * asserts see the settled state.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Started with the intent the style list builds. */
    private static ActivityController<StyleMakerActivity> start(String styleId) {
        // Builds the same intent shape that the list sends, with the style id under
        // INTENT_EXTRA_STYLE_ID, then runs setup and idles.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StyleMakerActivity.class);
        intent.putExtra("INTENT_EXTRA_STYLE_ID", styleId);
        ActivityController<StyleMakerActivity> controller = Robolectric.buildActivity(StyleMakerActivity.class, intent).setup();
        idle();
        return controller;
    }

    /**
     * Scrolls first so the target gets a bound view holder, then idles after both the scroll and
     * the click; without the scroll, far positions such as 57 would have no holder and the lookup
     * would return null.
     */
    private static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static RecyclerView grid(StyleMakerActivity maker) {
        return maker.findViewById(R.id.activity_style_maker_thumb_recyclerview);
    }

    private static RecyclerView colours(StyleMakerActivity maker) {
        return maker.findViewById(R.id.activity_style_maker_color_selector_recycleview);
    }

    /**
     * part is a child index in the rendering FrameLayout: for webtoonb 0 is skin and 1 is hair,
     * for spacegirl 0 is body, 1 is hair1 and 2 is hair2.
     */
    private static ImageView layer(StyleMakerActivity maker, int part) {
        return (ImageView) ((FrameLayout) maker.findViewById(R.id.activity_style_maker_rendering_layout)).getChildAt(part);
    }

    private static void selectTab(StyleMakerActivity maker, int index) {
        ((TabLayout) maker.findViewById(R.id.activity_style_maker_tablayout)).getTabAt(index).select();
        idle();
    }

    /** The top bar's buttons: back, sound, reset, save. */
    private static View topButton(StyleMakerActivity maker, int index) {
        // Index 0 is back, 1 is sound, 2 is reset and 3 is save, going by the order of children in
        // the top bar.
        return ((ViewGroup) maker.findViewById(R.id.activity_style_maker_top_button_linearlayout)).getChildAt(index);
    }

    /**
     * Clicks the positive or negative button of the most recent two-button dialog and idles so the
     * chosen action runs before the asserts.
     */
    private static void answerLatestDialog(boolean ok) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(ok ? R.id.dialog_two_button_positive_button : R.id.dialog_two_button_negative_button).performClick();
        idle();
    }

    /**
     * Decodes the expected asset and compares pixels with Bitmap.sameAs, so the layer must hold a
     * BitmapDrawable of the same size and content; the message names the asset when it fails.
     */
    private static void assertShows(String asset, ImageView layer) throws Exception {
        assertNotNull(asset + " missing", layer.getDrawable());
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
            Bitmap expected = BitmapFactory.decodeStream(in);
            assertTrue("layer is not " + asset, ((BitmapDrawable) layer.getDrawable()).getBitmap().sameAs(expected));
        }
    }

    /**
     * A layer counts as empty if it has no drawable or its BitmapDrawable holds no bitmap.
     */
    private static void assertEmpty(ImageView layer) {
        assertTrue(layer.getDrawable() == null || ((BitmapDrawable) layer.getDrawable()).getBitmap() == null);
    }

    /**
     * Reads the grid's RelativeLayout BELOW rule: the grid sits under the colour selector when the
     * part takes colours, and directly under the tab layout when it does not.
     */
    private static int gridBelow(StyleMakerActivity maker) {
        return ((RelativeLayout.LayoutParams) grid(maker).getLayoutParams()).getRules()[RelativeLayout.BELOW];
    }

    /**
     * The layer must carry a LightingColorFilter; its multiply colour is the tint being compared.
     */
    private static int multiply(ImageView layer) {
        return ((LightingColorFilter) layer.getColorFilter()).getColorMultiply();
    }

    @Test
    public void webtoonbTabsGridColoursAndSkinRule() throws Exception {
        StyleMakerActivity maker = start("webtoonb").get();

        // webtoonb has two tabs, skin and hair; the first skin starts in skin colour 0 with no
        // hair.
        assertEquals(2, ((TabLayout) maker.findViewById(R.id.activity_style_maker_tablayout)).getTabCount());
        assertShows("webtoonb/skin_01_01.png", layer(maker, 0));
        assertEquals(Color.parseColor(AppConstent.color_value_skin[0]), multiply(layer(maker, 0)));
        assertEmpty(layer(maker, 1));

        assertEquals(View.VISIBLE, colours(maker).getVisibility());
        assertEquals(R.id.activity_style_maker_color_selector_recycleview, gridBelow(maker));
        // In the skin tab, file numbers are position + 1: position 1 loads skin_02, and swatch 4
        // tints it with color_value_skin[4].
        tap(grid(maker), 1);
        assertShows("webtoonb/skin_02_01.png", layer(maker, 0));
        tap(colours(maker), 4);
        assertEquals(Color.parseColor(AppConstent.color_value_skin[4]), multiply(layer(maker, 0)));

        selectTab(maker, 1);
        assertEquals(View.VISIBLE, colours(maker).getVisibility());
        // The hair grid has 4 entries, a clearing entry at 0 plus three hairs, so position 3 is
        // hair_03 and position 0 empties the layer.
        assertEquals(4, grid(maker).getAdapter().getItemCount());
        tap(grid(maker), 3);
        assertShows("webtoonb/hair_03_01.png", layer(maker, 1));
        tap(colours(maker), 5);
        assertEquals(Color.parseColor(AppConstent.color_value_hair[5]), multiply(layer(maker, 1)));
        tap(grid(maker), 0);
        assertEmpty(layer(maker, 1));

        // Skins past position 56 take no hair.
        tap(grid(maker), 2);
        // hair_02 is picked first (hair-tab position 2) so the skin taps that follow can show
        // whether it survives.
        selectTab(maker, 0);
        // Position 56 loads skin_57 and keeps hair_02 on its layer.
        tap(grid(maker), 56);
        assertShows("webtoonb/hair_02_01.png", layer(maker, 1));
        // Position 57 loads skin_58, and the hair layer goes empty with it.
        tap(grid(maker), 57);
        assertShows("webtoonb/skin_58_01.png", layer(maker, 0));
        assertEmpty(layer(maker, 1));
    }

    @Test
    public void spacegirlHasNoBodyTabAndHair1DrivesHair2() throws Exception {
        // spacegirl also has two tabs, but its three layers (body, hair1, hair2) each start at
        // their _01 file; the colour selector is INVISIBLE and the grid sits directly under the
        // tabs.
        StyleMakerActivity maker = start("spacegirl").get();

        TabLayout tabs = maker.findViewById(R.id.activity_style_maker_tablayout);
        assertEquals(2, tabs.getTabCount());
        assertShows("spacegirl/body_01_01.png", layer(maker, 0));
        assertShows("spacegirl/hair1_01_01.png", layer(maker, 1));
        assertShows("spacegirl/hair2_01_01.png", layer(maker, 2));
        assertEquals(View.INVISIBLE, colours(maker).getVisibility());
        assertEquals(R.id.activity_style_maker_tablayout, gridBelow(maker));

        // Picking hair1 at position 2 (hair1_03) also switches hair2 to hair2_03; in the second
        // tab, position 0 changes only hair2, leaving hair1 at _03.
        tap(grid(maker), 2);
        assertShows("spacegirl/hair1_03_01.png", layer(maker, 1));
        assertShows("spacegirl/hair2_03_01.png", layer(maker, 2));

        selectTab(maker, 1);
        tap(grid(maker), 0);
        assertShows("spacegirl/hair2_01_01.png", layer(maker, 2));
        assertShows("spacegirl/hair1_03_01.png", layer(maker, 1));
    }

    @Test
    public void spacegirlHair1WithANoneEntryDrivesTheSameHair2() throws Exception {
        StyleMakerActivity maker = start("spacegirl").get();
        // hair1 given a "none" entry, as the maker's clear-hair2 branch expects of it.
        StyleJsonData.StyleParts hair1 = ReflectionHelpers.<StyleJsonData.StyleParts[]>getField(maker, "styleParts")[1];
        ReflectionHelpers.setField(hair1, "none", "Y");
        grid(maker).setAdapter(ReflectionHelpers.callConstructor(
                (Class<RecyclerView.Adapter>) Class.forName(StyleMakerActivity.class.getName() + "$StyleCategoryImageListAdapter"),
                ReflectionHelpers.ClassParameter.from(StyleMakerActivity.class, maker),
                ReflectionHelpers.ClassParameter.from(StyleJsonData.StyleParts.class, hair1),
                ReflectionHelpers.ClassParameter.from(int.class, 1), ReflectionHelpers.ClassParameter.from(int.class, 0)));
        idle();

        // With the none entry taking position 0, position 2 now loads hair1_02 instead of _03, and
        // hair2 follows with _02.
        tap(grid(maker), 2);
        assertShows("spacegirl/hair1_02_01.png", layer(maker, 1));
        assertShows("spacegirl/hair2_02_01.png", layer(maker, 2));
    }

    @Test
    public void noStyleIdClosesTheScreen() {
        // Without INTENT_EXTRA_STYLE_ID, the maker finishes during setup.
        StyleMakerActivity maker = Robolectric.buildActivity(StyleMakerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StyleMakerActivity.class)).setup().get();
        assertTrue(maker.isFinishing());
    }

    @Test
    public void resetOnlyAfterItsConfirm() throws Exception {
        StyleMakerActivity maker = start("webtoonb").get();
        // Sets skin_03 (skin position 2) and hair_01 (hair position 1, after the clearing entry);
        // declining the reset keeps both, confirming it brings back skin_01 and an empty hair
        // layer.
        tap(grid(maker), 2);
        selectTab(maker, 1);
        tap(grid(maker), 1);

        topButton(maker, 2).performClick();
        answerLatestDialog(false);
        assertShows("webtoonb/skin_03_01.png", layer(maker, 0));
        assertShows("webtoonb/hair_01_01.png", layer(maker, 1));

        topButton(maker, 2).performClick();
        answerLatestDialog(true);
        assertShows("webtoonb/skin_01_01.png", layer(maker, 0));
        assertEmpty(layer(maker, 1));
    }

    @Test
    public void soundToggleLoopsTheMusicPlaysEffectsAndStops() {
        Context app = RuntimeEnvironment.getApplication();
        // ShadowMediaPlayer must have media info for a data source before it can prepare it; this
        // registers the spacegirl background music's resource URI with a 1000 ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.spacegirl_bgm),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        final List<MediaPlayer> players = new ArrayList<>();
        // The create listener records every MediaPlayer made, so the test can count them: one
        // after the first toggle, a second after pause and resume, and no more once sound is off.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActivityController<StyleMakerActivity> controller = start("spacegirl");
        StyleMakerActivity maker = controller.get();
        View sound = topButton(maker, 1);

        // Turning sound on creates one looping, playing player for the style's music and switches
        // the button background to the sound-on drawable.
        sound.performClick();
        assertEquals(1, players.size());
        MediaPlayer music = players.get(0);
        assertEquals(R.raw.spacegirl_bgm, shadowOf(music).getSourceResId());
        assertTrue(music.isLooping());
        assertTrue(music.isPlaying());
        assertEquals(R.drawable.btn_style_sound_on, shadowOf(sound.getBackground()).getCreatedFromResId());

        tap(grid(maker), 1);
        // The click effect is checked on the SoundPool inside the private soundEffectManager
        // field, reached by reflection.
        assertTrue(shadowOf(ReflectionHelpers.<android.media.SoundPool>getField(
                ReflectionHelpers.getField(maker, "soundEffectManager"), "soundPool")).wasResourcePlayed(R.raw.effect_click));

        // Pausing puts the player in END; resuming creates a new player instead of restarting the
        // old one.
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
        controller.resume();
        assertEquals(2, players.size());
        assertTrue(players.get(1).isPlaying());

        // Toggling off ends the second player; a later pause and resume with sound off creates no
        // player, so the count stays 2.
        sound.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
        assertEquals(R.drawable.btn_style_sound_off, shadowOf(sound.getBackground()).getCreatedFromResId());
        controller.pause().resume();
        assertEquals(2, players.size());
    }

    @Test
    public void saveAfterTheRewardedVideoWritesFilesAndARowAndClosesTheList() throws Exception {
        // Opens the maker with the exact intent the list sends for row 1 (webtoonb), so the style
        // id comes from the list itself.
        StyleListActivity list = StyleListActivityTest.startList();
        StyleListActivityTest.row(list, 1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        StyleMakerActivity maker = Robolectric.buildActivity(StyleMakerActivity.class, started.intent).setup().get();
        idle();
        selectTab(maker, 1);
        tap(grid(maker), 2);

        // Top button 3 saves; after the confirm, the maker finishes with 4099 and exactly one row
        // is stored.
        topButton(maker, 3).performClick();
        answerLatestDialog(true);

        assertTrue(maker.isFinishing());
        assertEquals(4099, shadowOf(maker).getResultCode());
        List<StyleData> rows = Database.getInstance(maker).selectAllStyle();
        assertEquals(1, rows.size());
        StyleData saved = rows.get(0);
        // The stored id list joins one entry per part with '#'; the hair entry is
        // webtoonb/hair_02, from hair-tab position 2.
        assertEquals("null#webtoonb/hair_02#", saved.getStyle_image_id_list());
        // The Korean style name is expected because nothing in this class switches the locale.
        assertEquals("웹툰캐 스타일B", saved.getStyle_name());
        // Both images are named from style_image_url in getFilesDir: the full PNG must be
        // non-empty, and the _thumb PNG must decode 200 px wide.
        File png = new File(maker.getFilesDir(), saved.getStyle_image_url() + ".png");
        assertTrue(png.length() > 0);
        try (InputStream in = new FileInputStream(new File(maker.getFilesDir(), saved.getStyle_image_url() + "_thumb.png"))) {
            assertEquals(200, BitmapFactory.decodeStream(in).getWidth());
        }

        // Passing the maker's own result code and intent back to the list shows that a real save
        // closes the list.
        shadowOf(list).receiveResult(started.intent, shadowOf(maker).getResultCode(), shadowOf(maker).getResultIntent());
        assertTrue(list.isFinishing());
    }
}
