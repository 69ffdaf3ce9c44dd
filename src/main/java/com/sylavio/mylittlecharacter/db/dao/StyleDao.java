/*
 * Maps StyleData objects to rows of the style table and back, using the column names and create
 * statement from IStyleSchema and the database handle held by DbContentProvider. Writes copy each
 * field into ContentValues. Reads run raw SQL, pass each cursor row through cursorToEntity and
 * close the cursor afterwards. Lookups and deletes match on the style id column, and reads list
 * the newest rows first by _id.
 */
package com.sylavio.mylittlecharacter.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sylavio.mylittlecharacter.db.DbContentProvider;
import com.sylavio.mylittlecharacter.db.data.StyleData;
import com.sylavio.mylittlecharacter.db.schema.IStyleSchema;

import java.util.ArrayList;
import java.util.List;

public class StyleDao extends DbContentProvider implements IStyleDao, IStyleSchema {

    private static String ARRAY_DELIMITER = ",";

    public StyleDao(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected StyleData cursorToEntity(Cursor cursor) {
        StyleData style = null;

        // A cursor without an _id column yields null, which selectAll skips and select returns.
        // The _id value is only checked here and is never copied into StyleData.
        if (cursor != null && cursor.getColumnIndex(COLUMN_ID) != -1) {
            style = new StyleData();

            style.setStyle_id(
                    cursor.getString(cursor.getColumnIndex(COLUMN_STYLE_ID))
            );

            style.setStyle_image_url(
                    cursor.getString(cursor.getColumnIndex(COLUMN_STYLE_IMAGE_URL))
            );

            style.setStyle_name(
                    cursor.getString(cursor.getColumnIndex(COLUMN_STYLE_NAME))
            );

            // The image id list is stored and returned as one string; nothing here splits it.
            style.setStyle_image_id_list(
                    cursor.getString(cursor.getColumnIndex(COLUMN_STYLE_IMAGE_ID_LIST))
            );
        }

        return style;
    }

    @Override
    public void createTable() {
        super.createTable(CREATE_TABLE_QUERY);
    }

    @Override
    public boolean update(StyleData style) {
        if (style == null) {
            return false;
        }

        ContentValues cv = new ContentValues();

        cv.put(IStyleSchema.COLUMN_STYLE_IMAGE_URL, style.getStyle_image_url());
        cv.put(IStyleSchema.COLUMN_STYLE_NAME, style.getStyle_name());
        cv.put(IStyleSchema.COLUMN_STYLE_IMAGE_ID_LIST, style.getStyle_image_id_list());

        // style_id is not written back, so it only selects rows. An id that matches no row returns
        // false, and every row that shares the id is updated.
        int affectedRowNumber = super.update(IStyleSchema.TABLE_NAME, cv, COLUMN_STYLE_ID + "=?", new String[]{style.getStyle_id()});

        return (affectedRowNumber > 0);
    }

    @Override
    public List<StyleData> selectAll() {
        List<StyleData> styleList = new ArrayList<StyleData>();

        StyleData style;

        // Descending _id puts the most recently inserted rows first, because AUTOINCREMENT ids
        // only grow.
        String queryString = "select * from " + TABLE_NAME + " order by " + COLUMN_ID + " desc;";
        Cursor c = super.rawQuery(queryString, null);

        // An empty table gives an empty list rather than null.
        if (c != null && c.getCount() > 0) {
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                style = cursorToEntity(c);
                if (style != null) {
                    styleList.add(style);
                }
            }
        }
        if (c != null) {
            c.close();
        }

        return styleList;
    }

    @Override
    public StyleData select(String styleId) {
        StyleData style = null;

        // The schema does not make style ids unique, so when several rows share one, the
        // descending order makes this return the newest.
        String queryString = "select * from " + TABLE_NAME + " where " + COLUMN_STYLE_ID + "=? order by " + COLUMN_ID + " desc;";
        // A null styleId becomes the text "null", so it matches only rows holding that literal
        // text, not SQL NULL.
        Cursor c = super.rawQuery(queryString, new String[]{String.valueOf(styleId)});

        if (c != null && c.getCount() >0) {
            c.moveToFirst();
            style = cursorToEntity(c);
        }
        if (c != null) {
            c.close();
        }

        return style;
    }

    @Override
    public boolean insert(StyleData style) {
        if (style == null) {
            return false;
        }

        ContentValues cv = new ContentValues();

        cv.put(IStyleSchema.COLUMN_STYLE_ID, style.getStyle_id());
        cv.put(IStyleSchema.COLUMN_STYLE_IMAGE_URL, style.getStyle_image_url());
        cv.put(IStyleSchema.COLUMN_STYLE_NAME, style.getStyle_name());
        cv.put(IStyleSchema.COLUMN_STYLE_IMAGE_ID_LIST, style.getStyle_image_id_list());

        long result = super.insert(TABLE_NAME, cv);

        // insert returns -1 on failure and row ids start at 1, so any positive result means a row
        // was added. A repeated style id is accepted as a new row.
        return (result > 0);
    }

    @Override
    public boolean delete(String styleId) {
        // True only when at least one row was removed. Every row that shares the style id is
        // deleted.
        return super.delete(TABLE_NAME, COLUMN_STYLE_ID + "=?", new String[]{String.valueOf(styleId)}) > 0;
    }

    /**
     * A null where clause deletes every row while keeping the table itself.
     */
    @Override
    public void deleteAll() {
        // TODO 전부 다 삭제 하는거
        super.delete(TABLE_NAME, null, null);
    }
}
