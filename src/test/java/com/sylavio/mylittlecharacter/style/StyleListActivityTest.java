/*
 * Robolectric tests for the style list screen. Each test starts the activity through startList and
 * reads rows from the RecyclerView's view holders. Selection is moved with key events sent through
 * dpad, and the tests check which maker each row click starts and how a result sent back decides
 * whether the list finishes. After each test, the static locale is set back to Korean so an
 * English run cannot change what a later test sees.
 */
package com.sylavio.mylittlecharacter.style;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavio.mylittlecharacter.R;
import com.sylavio.mylittlecharacter.data.AppConstent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class StyleListActivityTest {

    @After
    public void restoreLocale() {
        // LOCALE_CODE is a static field, so it outlives each test in the same process; resetting
        // it keeps the Korean-name test independent of test order.
        AppConstent.LOCALE_CODE = AppConstent.LOCALE_CODE_KR;
    }

    /**
     * Runs setup (create, start, resume), then idles the main looper so posted work such as the
     * first RecyclerView layout finishes before callers look for view holders; it is
     * package-private so StyleMakerActivityTest can open the maker from a real list.
     */
    static StyleListActivity startList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StyleListActivity.class);
        StyleListActivity list = Robolectric.buildActivity(StyleListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position with no bound holder, so this
     * only works for rows laid out on the configured w360dp-h760dp screen; the list has three
     * rows, and all three are bound here.
     */
    static View row(StyleListActivity list, int position) {
        RecyclerView rows = list.findViewById(R.id.activity_store_recyclerview);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(StyleListActivity list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.recyclerview_store_new_item_character_name_textview)).getText().toString();
    }

    /**
     * Sends only an ACTION_DOWN event and idles so any posted selection change lands before the
     * asserts; the returned flag says whether the activity consumed the key, which is how the
     * tests see the selection stop at either end.
     */
    private static boolean dpad(StyleListActivity list, int keyCode) {
        boolean handled = list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    @Test
    public void listShowsStylesMovesByDpadOpensTheMakersAndASaveClosesIt() {
        AppConstent.LOCALE_CODE = AppConstent.LOCALE_CODE_EN;
        StyleListActivity list = startList();

        RecyclerView rows = list.findViewById(R.id.activity_store_recyclerview);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("My Webtoon Character", name(list, 0));
        assertEquals("Webtoon Style B", name(list, 1));
        assertEquals("Space Girl", name(list, 2));
        assertNotNull(((ImageView) row(list, 2).findViewById(R.id.recyclerview_store_new_item_thumbnail_imageview)).getDrawable());

        // Row 0 is selected before any key is sent; the list then takes focus so the key events
        // reach it.
        assertTrue(row(list, 0).isSelected());
        assertTrue(rows.requestFocus());
        // Two downs from row 0 reach row 2 and clear row 0's selected state; one up from there
        // moves back to row 1.
        assertTrue(dpad(list, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(dpad(list, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(row(list, 2).isSelected());
        assertFalse(row(list, 0).isSelected());
        assertTrue(dpad(list, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(row(list, 1).isSelected());

        // Row 0 opens the webtoon A maker, while row 2 opens the general maker; both carry the
        // style id extra and request code 8192.
        row(list, 0).performClick();
        ShadowActivity.IntentForResult webtoonA = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(StyleMakerWebtoonAActivity.class.getName(), webtoonA.intent.getComponent().getClassName());
        assertEquals("webtoona", webtoonA.intent.getStringExtra("INTENT_EXTRA_STYLE_ID"));
        assertEquals(8192, webtoonA.requestCode);

        row(list, 2).performClick();
        ShadowActivity.IntentForResult maker = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(StyleMakerActivity.class.getName(), maker.intent.getComponent().getClassName());
        assertEquals("spacegirl", maker.intent.getStringExtra("INTENT_EXTRA_STYLE_ID"));
        assertEquals(8192, maker.requestCode);

        // Result code 4099 makes the list finish; the cancelled result in the last test leaves it
        // open.
        shadowOf(list).receiveResult(maker.intent, 4099, new Intent());
        assertTrue(list.isFinishing());
    }

    @Test
    public void koreanLocaleShowsTheKoreanNames() {
        // No locale is set here, so this relies on the Korean code that the @After hook restores.
        StyleListActivity list = startList();

        assertEquals("마이 웹툰캐", name(list, 0));
        assertEquals("스페이스걸", name(list, 2));
    }

    @Test
    public void selectionStopsAtTheEndsACancelledMakerKeepsTheListAndBackClosesIt() {
        StyleListActivity list = startList();
        list.findViewById(R.id.activity_store_recyclerview).requestFocus();

        // At row 0 an up key is not consumed and the selection stays put; after two downs reach
        // row 2, a third down is refused too.
        assertFalse(dpad(list, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(row(list, 0).isSelected());
        dpad(list, KeyEvent.KEYCODE_DPAD_DOWN);
        dpad(list, KeyEvent.KEYCODE_DPAD_DOWN);
        assertFalse(dpad(list, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(row(list, 2).isSelected());

        row(list, 1).performClick();
        ShadowActivity.IntentForResult maker = shadowOf(list).getNextStartedActivityForResult();
        // RESULT_CANCELED with no data must leave the list running.
        shadowOf(list).receiveResult(maker.intent, Activity.RESULT_CANCELED, null);
        assertFalse(list.isFinishing());

        // The back control is found by position: the first child of the first child of the
        // RecyclerView's parent, so reordering that layout breaks this lookup.
        ViewGroup screen = (ViewGroup) list.findViewById(R.id.activity_store_recyclerview).getParent();
        ((ViewGroup) screen.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(list.isFinishing());
    }
}
