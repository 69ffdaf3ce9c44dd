/*
 * Robolectric tests for the style rows behind the Database singleton and for ItemDao on a separate
 * in-memory SQLite database. The style test depends on its call order: it clears the table,
 * inserts, reads, updates and deletes rows, then closes and reopens the singleton's connection.
 * This shows that a closed instance answers null or false instead of throwing, and that rows
 * survive a reopen. tearDown closes the shared connection after every test, including one that
 * fails partway.
 */
package com.sylavio.mylittlecharacter.db;

import android.database.sqlite.SQLiteDatabase;

import com.sylavio.mylittlecharacter.db.dao.ItemDao;
import com.sylavio.mylittlecharacter.db.data.ItemData;
import com.sylavio.mylittlecharacter.db.data.StyleData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @After
    public void tearDown() {
        Database.close();
    }

    private static StyleData style(String id, String name) {
        StyleData style = new StyleData();
        style.setStyle_id(id);
        style.setStyle_image_url(id + ".png");
        style.setStyle_name(name);
        // This list string is stored as given and read back unchanged.
        style.setStyle_image_id_list("TRUE,webtoona");
        return style;
    }

    private static List<String> names(List<StyleData> styles) {
        List<String> names = new ArrayList<>();
        // Joining the id with the name keeps the rows distinguishable even when two rows share an
        // id, so the order assertions can tell them apart.
        for (StyleData style : styles) names.add(style.getStyle_id() + ":" + style.getStyle_name());
        return names;
    }

    @Test
    public void styleRowsInsertListNewestFirstSelectUpdateDeleteAndCloseBlocksAccess() {
        Database db = Database.getInstance(RuntimeEnvironment.getApplication());
        db.deleteAllStyle();
        assertTrue(db.insertStyle(style("a", "first")));
        assertTrue(db.insertStyle(style("b", "second")));
        // A second insert with id "a" adds a new row instead of replacing the first, so the id is
        // not unique and the table then holds three rows.
        assertTrue(db.insertStyle(style("a", "third")));
        assertFalse(db.insertStyle(null));

        // The rows are listed newest first: a:third, b:second, a:first.
        assertEquals("[a:third, b:second, a:first]", names(db.selectAllStyle()).toString());
        StyleData a = db.selectStyle("a");
        // When an id is duplicated, selectStyle returns the newest row, here "third".
        assertEquals("third", a.getStyle_name());
        assertEquals("a.png", a.getStyle_image_url());
        assertEquals("TRUE,webtoona", a.getStyle_image_id_list());
        // An id with no row gives null rather than an exception.
        assertNull(db.selectStyle("missing"));

        db.updateStyle(style("b", "renamed"));
        assertEquals("renamed", db.selectStyle("b").getStyle_name());

        // Deleting by id removes every row with that id, so both "a" rows go and only b remains.
        db.deleteStyle("a");
        assertEquals("[b:renamed]", names(db.selectAllStyle()).toString());

        Database.close();
        // After close the same Database object is still usable: selects return null and the insert
        // returns false.
        assertNull(db.selectAllStyle());
        assertNull(db.selectStyle("b"));
        assertFalse(db.insertStyle(style("c", "closed")));

        // open reconnects the existing instance, and the renamed b row is still there.
        Database.open(RuntimeEnvironment.getApplication());
        assertEquals("[b:renamed]", names(db.selectAllStyle()).toString());
        db.deleteAllStyle();
        assertTrue(db.selectAllStyle().isEmpty());
    }

    private static ItemData item(String category, String index, String isNew) {
        ItemData item = new ItemData();
        item.setItem_category(category);
        item.setItem_index(index);
        item.setIs_new(isNew);
        return item;
    }

    @Test
    public void itemRowsSelectByCategoryNewestFirstAndUpdateOnlyMatchingCategoryAndIndex() {
        // SQLiteDatabase.create(null) opens an in-memory database with no cursor factory, so this
        // test never touches the singleton's file, and createTable must run before any insert.
        ItemDao dao = new ItemDao(SQLiteDatabase.create(null));
        dao.createTable();
        assertTrue(dao.insert(item("sticker", "3", "Y")));
        assertTrue(dao.insert(item("frame", "3", "Y")));
        assertTrue(dao.insert(item("sticker", "5", "Y")));
        assertFalse(dao.insert(null));

        // Rows are filtered by category and returned newest first, so index "5" comes before index
        // "3".
        List<ItemData> stickers = dao.select("sticker");
        assertEquals(2, stickers.size());
        assertEquals("5", stickers.get(0).getItem_index());
        assertEquals("3", stickers.get(1).getItem_index());

        assertTrue(dao.update(item("sticker", "3", "N")));
        // An update matches on both category and index; "sticker" with "9" matches no row, so it
        // returns false.
        assertFalse(dao.update(item("sticker", "9", "N")));
        assertEquals("N", dao.select("sticker").get(1).getIs_new());
        // The frame row shares index "3" with the updated sticker but keeps "Y", which shows the
        // category takes part in the match.
        assertEquals("Y", dao.select("frame").get(0).getIs_new());
        assertEquals(3, dao.selectAll().size());

        dao.deleteAll();
        assertTrue(dao.selectAll().isEmpty());
    }
}
