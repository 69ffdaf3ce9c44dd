/*
 * Robolectric tests for the app's dialogs. The popups are shown through PopupManager's static
 * methods, ImageButtonDialog is built directly, and the loading dialog goes through
 * CustomIndicator's shared static state. The tests check default texts, button backgrounds chosen
 * by the static AppConstent.APP_MAIN_COLOR, and the rule that a button dismisses its dialog before
 * its listener runs. tearDown resets all three pieces of static state, since each would otherwise
 * carry over into the next test.
 */
package com.sylavio.mylittlecharacter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavio.mylittlecharacter.MainActivity;
import com.sylavio.mylittlecharacter.R;
import com.sylavio.mylittlecharacter.data.AppConstent;
import com.sylavio.mylittlecharacter.util.CustomIndicator;
import com.sylavio.mylittlecharacter.util.CustomLoadingDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @After
    public void tearDown() {
        // The colour is set back to blue because the image-dialog test switches it to the pink
        // bubble colour, and later dialogs read this static field.
        AppConstent.APP_MAIN_COLOR = AppConstent.APP_MAIN_COLOR_BLUE;
        PopupManager.release();
        CustomIndicator.showStop();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void assertBackground(View view, int drawableId) {
        // getDrawable returns a new Drawable object on each call, so the check compares the shared
        // ConstantState to show that both backgrounds come from the same resource.
        assertSame(view.getContext().getDrawable(drawableId).getConstantState(),
                view.getBackground().getConstantState());
    }

    @Test
    public void popupManagerShowsOneAndTwoButtonPopupsAndEachButtonDismissesThenCallsItsListener() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Given an empty title and a null listener, the popup falls back to the title "Notice" and
        // the button text "OK" and shows the message as given.
        PopupManager.showOneButtonPopup(activity, "", "Saved", null);
        Dialog one = ShadowDialog.getLatestDialog();
        assertTrue(one instanceof OneButtonDialog && one.isShowing());
        assertEquals("Notice", text(one, R.id.dialog_one_button_textview_title));
        assertEquals("Saved", text(one, R.id.dialog_one_button_textview_message));
        assertEquals("OK", text(one, R.id.dialog_one_button_positive_button));
        // Even with a null listener, the button still closes the popup.
        one.findViewById(R.id.dialog_one_button_positive_button).performClick();
        assertFalse(one.isShowing());

        List<String> calls = new ArrayList<>();
        // A one-slot array lets the listener lambda reach the dialog, which only exists after
        // showTwoButtonPopup returns, because a lambda can only capture effectively final locals.
        Dialog[] shown = new Dialog[1];
        // The positive text "Yes" is used as given, while the empty negative text falls back to
        // "Cancel".
        PopupManager.showTwoButtonPopup(activity, "Quit", "Really?", "Yes", "",
                v -> calls.add("yes, showing " + shown[0].isShowing()), v -> calls.add("no"));
        shown[0] = ShadowDialog.getLatestDialog();
        assertTrue(shown[0] instanceof TwoButtonDialog);
        assertEquals("Quit", text(shown[0], R.id.dialog_two_button_textview_title));
        assertEquals("Really?", text(shown[0], R.id.dialog_two_button_textview_message));
        assertEquals("Yes", text(shown[0], R.id.dialog_two_button_positive_button));
        assertEquals("Cancel", text(shown[0], R.id.dialog_two_button_negative_button));
        shown[0].findViewById(R.id.dialog_two_button_positive_button).performClick();
        assertFalse(shown[0].isShowing());
        // The listener records isShowing at the moment it runs, so "showing false" proves the
        // dialog is dismissed before the listener is called; the negative listener never runs.
        assertEquals("[yes, showing false]", calls.toString());
    }

    @Test
    public void aNewTwoButtonPopupReplacesTheShownOneAndANullListenerJustCloses() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Null texts and null listeners are all accepted.
        PopupManager.showTwoButtonPopup(activity, "A", "first", null, null, null, null);
        Dialog first = ShadowDialog.getLatestDialog();
        PopupManager.showTwoButtonPopup(activity, "B", "second", null, null, null, null);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        // A second call builds a new dialog and closes the first, so only one two-button popup is
        // shown at a time.
        assertFalse(first.isShowing());
        // Without a listener, the negative button still dismisses the dialog.
        second.findViewById(R.id.dialog_two_button_negative_button).performClick();
        assertFalse(second.isShowing());
    }

    @Test
    public void imageButtonDialogShowsImageAndMessageAndTakesThePinkButtonsForOtherColours() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        ImageButtonDialog[] shown = new ImageButtonDialog[1];
        // The constructor takes the positive listener first and the negative listener second; the
        // same one-slot array trick lets the listener read the dialog's own state.
        ImageButtonDialog dialog = shown[0] = new ImageButtonDialog(activity, v -> calls.add("showing " + shown[0].isShowing()), null);
        Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        dialog.setmImageView(image);
        dialog.setMessage("Watch?");
        dialog.setPositiveButtonText("Watch");
        dialog.show();

        // assertSame shows that the ImageView holds the very Bitmap object passed to
        // setmImageView.
        assertSame(image, ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.dialog_two_button_ads_imageview)).getDrawable()).getBitmap());
        assertEquals("Watch?", text(dialog, R.id.dialog_two_button_textview_message));
        assertEquals("Watch", text(dialog, R.id.dialog_two_button_positive_button));
        // With the default blue main colour the buttons use btn_radius and btn_radius_cancel.
        assertBackground(dialog.findViewById(R.id.dialog_two_button_positive_button), R.drawable.btn_radius);
        assertBackground(dialog.findViewById(R.id.dialog_two_button_negative_button), R.drawable.btn_radius_cancel);
        dialog.findViewById(R.id.dialog_two_button_positive_button).performClick();
        // As with the popups, the positive button dismisses the dialog before its listener runs.
        assertEquals("[showing false]", calls.toString());

        // The colour is set before the dialog is constructed and shown; with
        // CONTENTS_MAKER_COLOR_BUBBLE both buttons take the pink drawables.
        AppConstent.APP_MAIN_COLOR = AppConstent.CONTENTS_MAKER_COLOR_BUBBLE;
        ImageButtonDialog pink = new ImageButtonDialog(activity, null, null);
        pink.show();
        assertBackground(pink.findViewById(R.id.dialog_two_button_positive_button), R.drawable.btn_radius_pink);
        assertBackground(pink.findViewById(R.id.dialog_two_button_negative_button), R.drawable.radius_cancel_pink);
        pink.findViewById(R.id.dialog_two_button_negative_button).performClick();
        assertFalse(pink.isShowing());
    }

    @Test
    public void loadingIndicatorSpinsIsSharedWhileShownAndStopsOnShowStopOrBack() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // showStart returns the dialog it shows, whose spinner is a running 4-frame
        // AnimationDrawable.
        CustomLoadingDialog loading = CustomIndicator.showStart(activity);
        assertTrue(loading.isShowing());
        assertTrue(CustomIndicator.isShowing());
        AnimationDrawable spinner = (AnimationDrawable) ((ImageView) loading.findViewById(R.id.iv_progress)).getDrawable();
        assertEquals(4, spinner.getNumberOfFrames());
        assertTrue(spinner.isRunning());
        // A second showStart while a loader is already shown returns the same instance, even with
        // the extra boolean argument.
        assertSame(loading, CustomIndicator.showStart(activity, true));

        // showStop both dismisses the dialog and clears the shared showing state.
        CustomIndicator.showStop();
        assertFalse(loading.isShowing());
        assertFalse(CustomIndicator.isShowing());

        CustomLoadingDialog again = CustomIndicator.showStart(activity);
        // After a stop, the next start builds a new dialog instead of reusing the old one.
        assertNotSame(loading, again);
        // A back key-down is consumed, since dispatchKeyEvent returns true, and it closes the
        // loader and clears the shared state just as showStop does.
        assertTrue(again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(again.isShowing());
        assertFalse(CustomIndicator.isShowing());
    }
}
