/*
 * Robolectric tests for three overlay views shown on a fully set-up main activity: the settings
 * panel, the saved-image panel and the character name input. setUp swaps the global sound effect
 * manager for one that records each played index in sounds, so tests count click sounds by list
 * size. The AppConstent fields and PopupManager are static and outlive a test, which is why
 * tearDown puts them back. The helpers attach a view to the content root, click by id, read texts
 * and preferences, and consume the intents the activity starts.
 */
package com.sylavio.mylittlecharacter.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavio.mylittlecharacter.MainActivity;
import com.sylavio.mylittlecharacter.R;
import com.sylavio.mylittlecharacter.data.AppConstent;
import com.sylavio.mylittlecharacter.dialog.OneButtonDialog;
import com.sylavio.mylittlecharacter.dialog.PopupManager;
import com.sylavio.mylittlecharacter.util.SoundEffectManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OverlayViewsTest {

    private Activity activity;
    /**
     * Indices passed to play, one entry per click sound, in order.
     */
    private final List<Integer> sounds = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Consuming this launch intent leaves started() seeing only intents caused by the clicks
        // under test.
        shadowOf(activity).getNextStartedActivity(); // the launch's permission request
        AppConstent.soundEffectManager = new SoundEffectManager() {
            @Override
            public void play(int index) {
                sounds.add(index);
            }
        };
    }

    @After
    public void tearDown() {
        // Tests change these statics; restoring them gives every test the same starting values.
        AppConstent.soundEffectManager = null;
        AppConstent.isOnSoundEffect = true;
        AppConstent.isOnSoundBgm = false;
        AppConstent.mediaPlayer = null;
        AppConstent.APP_MAIN_COLOR = AppConstent.APP_MAIN_COLOR_BLUE;
        // Releases whatever popup state the saved-image view left behind.
        PopupManager.release();
    }

    private <T extends View> T show(T view) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        return view;
    }

    private String pref(String key) {
        // The views store their flags as strings in the MYWEBTOONCHARACTER preferences file; null
        // means never written.
        return activity.getSharedPreferences("MYWEBTOONCHARACTER", Activity.MODE_PRIVATE).getString(key, null);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Intent started() {
        // Pops the next started intent, or null when nothing was started since the last call.
        return shadowOf(activity).getNextStartedActivity();
    }

    private String opened() {
        Intent intent = started();
        // A null data string or package prints as "null", which the expected strings rely on.
        return intent.getAction() + " " + intent.getDataString() + " " + intent.getPackage();
    }

    /** flag / icon selected (= off) / stored value */
    private String state(boolean flag, View icon, String key) {
        return flag + "/" + icon.isSelected() + "/" + pref(key);
    }

    private ImageView imageOf(SaveImageView save, int width, int height) {
        ImageView image = save.findViewById(R.id.activity_contents_save_imageview);
        // The layout size is checked before the view is handed back, so each caller asserts the
        // size first.
        assertEquals(width + "x" + height, image.getLayoutParams().width + "x" + image.getLayoutParams().height);
        return image;
    }

    // ---- SettingsView

    @Test
    public void settingsTogglesMusicAndEffectsIntoPreferencesShowsVersionAndCloses() {
        // Registers media info for the bgm raw resource so ShadowMediaPlayer can create and start
        // it; the next test leaves this out to get a null player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + activity.getPackageName() + "/" + R.raw.app_bgm), new ShadowMediaPlayer.MediaInfo(1000, 0));
        SettingsView settings = show(new SettingsView(activity));
        View music = settings.findViewById(R.id.activity_contents_settings_bgm_imageview);
        View effect = settings.findViewById(R.id.activity_contents_settings_effect_imageview);
        // Music starts off: flag false, icon selected, nothing stored.
        assertEquals("false/true/null", state(AppConstent.isOnSoundBgm, music, "IS_SOUND_BGM"));
        assertFalse(effect.isSelected());
        assertEquals("Ver 1.0", text(settings, R.id.activity_contents_settings_version_imageview));

        music.performClick();
        // Captured before the second click, which clears the static field.
        MediaPlayer player = AppConstent.mediaPlayer;
        assertEquals("true/false/Y", state(AppConstent.isOnSoundBgm, music, "IS_SOUND_BGM"));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertTrue(player.isLooping());
        music.performClick();
        assertEquals("false/true/N", state(AppConstent.isOnSoundBgm, music, "IS_SOUND_BGM"));
        assertNull(AppConstent.mediaPlayer);
        // Turning music off releases the player, moving it to END, and clears
        // AppConstent.mediaPlayer.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        effect.performClick();
        assertEquals("false/true/N", state(AppConstent.isOnSoundEffect, effect, "IS_SOUND_EFFECT"));
        effect.performClick(); // switching effects on plays no click
        assertEquals("true/false/Y", state(AppConstent.isOnSoundEffect, effect, "IS_SOUND_EFFECT"));
        // Three sounds: music on, music off, effects off; all use index 0.
        assertEquals("[0, 0, 0]", sounds.toString());

        click(settings, R.id.activity_contents_settings_close_imageview);
        assertEquals(View.INVISIBLE, settings.getVisibility());
        // Closing hides the panel as INVISIBLE, not GONE, and plays a fourth sound.
        assertEquals(4, sounds.size());
    }

    @Test
    public void settingsWithoutSoundManagerShowsEffectsOffAndMusicWithoutPlayerStillStoresY() {
        // With no manager the effects icon shows as off.
        AppConstent.soundEffectManager = null;
        // The music icon follows isOnSoundBgm, so it starts unselected here.
        AppConstent.isOnSoundBgm = true;
        SettingsView settings = show(new SettingsView(activity));
        View music = settings.findViewById(R.id.activity_contents_settings_bgm_imageview);
        assertFalse(music.isSelected());
        assertTrue(settings.findViewById(R.id.activity_contents_settings_effect_imageview).isSelected());

        music.performClick(); // off
        music.performClick(); // on, but no media info: MediaPlayer.create gives null
        // The flag and the stored "Y" are set even though no player could be created.
        assertEquals("true/false/Y", state(AppConstent.isOnSoundBgm, music, "IS_SOUND_BGM"));
        assertNull(AppConstent.mediaPlayer);
    }

    // ---- SaveImageView

    @Test
    public void saveImageShowsSquareImageWithPopupSharesUriOpensTagLinksAndExits() {
        SaveImageView save = show(new SaveImageView(activity));
        // The tag text is set when the view is built.
        assertEquals("#MyLittleCharacter", text(save, R.id.save_view_tag_textView));

        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // A square bitmap is shown at screen-width by screen-width, the same Bitmap object is
        // displayed, and a one-button popup with the just-saved message opens.
        save.setSaveImage(picture);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertSame(picture, ((BitmapDrawable) imageOf(save, width, width).getDrawable()).getBitmap());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof OneButtonDialog && popup.isShowing());
        assertEquals(activity.getString(R.string.dialog_just_save_message),
                text(popup.getWindow().getDecorView(), R.id.dialog_one_button_textview_message));

        Uri saved = Uri.parse("content://media/external/images/media/7");
        // The share button needs this URI; without it share starts nothing, as the next test
        // shows.
        save.saveUri(saved);
        click(save, R.id.activity_contents_share_imageview);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps a SEND intent typed image/gif whose stream extra is the saved URI.
        assertEquals(Intent.ACTION_SEND + " image/gif", send.getAction() + " " + send.getType());
        assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));

        click(save, R.id.activity_contents_insta_imageview);
        // With neither app installed, the tag links open as plain VIEW intents with no package
        // set.
        assertEquals(Intent.ACTION_VIEW + " https://www.instagram.com/explore/tags/MyLittleCharacter/ null", opened());
        click(save, R.id.activity_contents_twitter_imageview);
        assertEquals(Intent.ACTION_VIEW + " twitter://search?query=%23MyLittleCharacter null", opened());

        click(save, R.id.activity_contents_save_image_exit_imageview);
        // Exit hides the view as INVISIBLE.
        assertEquals(View.INVISIBLE, save.getVisibility());
    }

    @Test
    public void saveImageRulesTallImageRecyclesOldNullIsIgnoredNoUriNoShareInstalledAppsPinned() {
        SaveImageView save = show(new SaveImageView(activity));
        Bitmap first = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        save.setSaveImage(first);
        Bitmap tall = Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888);
        // A taller-than-wide bitmap is laid out at full screen width by full screen height, and
        // the bitmap it replaces is recycled.
        save.setSaveImage(tall);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        ImageView image = imageOf(save, dm.widthPixels, dm.heightPixels);
        assertTrue(first.isRecycled());
        // Dismissing this popup lets the null call below show that it opens no new one.
        ShadowDialog.getLatestDialog().dismiss();

        // A null image is ignored: no popup, and the previous bitmap stays on screen.
        save.setSaveImage(null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertSame(tall, ((BitmapDrawable) image.getDrawable()).getBitmap());

        click(save, R.id.activity_contents_share_imageview);
        // No URI was given, so share starts no activity.
        assertNull(started());

        for (String pkg : new String[]{"com.instagram.android.lite", "com.twitter.android"}) { // a name containing the id counts
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        click(save, R.id.activity_contents_insta_imageview);
        // The intent is pinned to the base package id, not to the installed package name with its
        // suffix.
        assertEquals(Intent.ACTION_VIEW + " https://www.instagram.com/explore/tags/MyLittleCharacter/ com.instagram.android", opened());
        click(save, R.id.activity_contents_twitter_imageview);
        assertEquals(Intent.ACTION_VIEW + " twitter://search?query=%23MyLittleCharacter com.twitter.android", opened());
    }

    // ---- CharacterNameInput

    @Test
    public void characterNameOkSendsNameOrDefaultCancelAndReviseTaps() {
        final List<String> calls = new ArrayList<>();
        CharacterNameInput input = show(new CharacterNameInput(activity));
        // The id is passed back unchanged to onClickOK.
        input.setCharacterId("42");
        input.setCharacterNameViewListener(new CharacterNameInput.CharacterNameViewListener() {
            public void onClickOK(String characterId, String name) { calls.add("ok " + characterId + " " + name); }
            public void onClickCancel() { calls.add("cancel"); }
            public void onClickRevise() { calls.add("revise"); }
        });

        // OK with an empty name hides the view and reports the default name "My Character".
        click(input, R.id.dialog_two_button_positive_button);
        assertEquals(View.INVISIBLE, input.getVisibility());
        // OK and Cancel hide the view, so it is shown again before the next tap.
        input.setVisibility(View.VISIBLE);
        input.getCharacterNameTextview().setText("Bob");
        click(input, R.id.dialog_two_button_positive_button);
        assertEquals(View.INVISIBLE, input.getVisibility());
        input.setVisibility(View.VISIBLE);
        click(input, R.id.dialog_two_button_negative_button);
        assertEquals(View.INVISIBLE, input.getVisibility());

        click(input, R.id.activity_contents_character_name_revise_imageview);
        // Tapping the name text reports revise too, like the revise icon.
        input.getCharacterNameTextview().performClick();
        assertEquals("[ok 42 My Character, ok 42 Bob, cancel, revise, revise]", calls.toString());
        // Each of the five taps played one sound.
        assertEquals(5, sounds.size());
    }

    @Test
    public void characterNameTakesPinkButtonsAndOkWithoutListenerStillHides() {
        // This main colour switches both buttons to the pink backgrounds.
        AppConstent.APP_MAIN_COLOR = AppConstent.CONTENTS_MAKER_COLOR_FRAME;
        // With effects off, taps play no sound, although the manager is still set.
        AppConstent.isOnSoundEffect = false;
        CharacterNameInput input = show(new CharacterNameInput(activity));
        View ok = input.findViewById(R.id.dialog_two_button_positive_button);
        View cancel = input.findViewById(R.id.dialog_two_button_negative_button);
        // Constant states are compared because getDrawable returns a new Drawable each call while
        // sharing one state per resource.
        assertSame(activity.getDrawable(R.drawable.btn_radius_pink).getConstantState(), ok.getBackground().getConstantState());
        assertSame(activity.getDrawable(R.drawable.radius_cancel_pink).getConstantState(), cancel.getBackground().getConstantState());

        // OK still hides the view when no listener is set.
        ok.performClick();
        assertEquals(View.INVISIBLE, input.getVisibility());
        assertTrue(sounds.isEmpty());
    }
}
