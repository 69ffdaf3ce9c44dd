/*
 * Robolectric tests of the launch screen. Each test builds MainActivity through setup() and then
 * checks the screen's state. The checks cover the square title frame, the running intro animation,
 * the locale-dependent title image and static locale code, the activity started by the
 * make-character button, and the storage permission request with its denial path.
 */
package com.sylavio.mylittlecharacter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sylavio.mylittlecharacter.data.AppConstent;
import com.sylavio.mylittlecharacter.style.ContentsMakerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsTitleAndIntroThenMakeCharacterOpensContentsMaker() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screen);
        FrameLayout title = activity.findViewById(R.id.activity_main_title_framelayout);
        // The title frame is square, with both layout width and layout height equal to the screen
        // width in pixels.
        assertEquals(screen.x, title.getLayoutParams().width);
        assertEquals(screen.x, title.getLayoutParams().height);

        AnimationDrawable intro = (AnimationDrawable) activity.findViewById(R.id.activity_main_intro_imageview).getBackground();
        // The intro background is an AnimationDrawable with 13 frames, and it is already running
        // once setup() returns.
        assertEquals(13, intro.getNumberOfFrames());
        assertTrue(intro.isRunning());
        // Index 12 is the last of the 13 frames, and it must have a real image with a positive
        // intrinsic width.
        assertTrue(intro.getFrame(12).getIntrinsicWidth() > 0);

        assertNotNull(((ImageView) activity.findViewById(R.id.activity_main_imageview_title)).getDrawable());
        // LOCALE_CODE is a static field, so the test reads it after the activity is built; under
        // the default qualifiers it is "EN" and the title ImageView has a drawable.
        assertEquals("EN", AppConstent.LOCALE_CODE);

        activity.makeCharacter(new View(activity));
        // The make-character button starts its activity for a result, so the test reads that
        // activity from the for-result queue rather than the plain started-activity queue.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ContentsMakerActivity.class.getName(), started.intent.getComponent().getClassName());
        // The test expects request code 8192 for this start.
        assertEquals(8192, started.requestCode);
    }

    @Test
    @Config(qualifiers = "ko")
    public void koreanLocaleKeepsKoreanCodeAndNoEnglishTitle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // With the "ko" qualifier the same static field reads "KR" and the title ImageView has no
        // drawable.
        assertEquals("KR", AppConstent.LOCALE_CODE);
        assertNull(((ImageView) activity.findViewById(R.id.activity_main_imageview_title)).getDrawable());
    }

    @Test
    public void storagePermissionIsRequestedAndADenialCloses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The screen asks for permissions during setup, and the last request carries request code
        // 1 with WRITE_EXTERNAL_STORAGE as its first permission.
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // The grant results mix one granted entry with one denied entry, and this result is enough
        // to finish the activity.
        activity.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }
}
