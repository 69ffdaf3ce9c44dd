/*
 * Stores ItemData rows in one SQLite table through the database helpers of DbContentProvider.
 * Names come from IItemSchema. Each row read from a cursor goes through cursorToEntity. Both
 * select methods return rows newest first. Call createTable before the other methods, since they
 * assume the table exists.
 */
package com.sylavio.mylittlecharacter.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sylavio.mylittlecharacter.db.DbContentProvider;
import com.sylavio.mylittlecharacter.db.data.ItemData;
import com.sylavio.mylittlecharacter.db.schema.IItemSchema;

import java.util.ArrayList;
import java.util.List;

public class ItemDao extends DbContentProvider implements IItemDao, IItemSchema {
	private static String ARRAY_DELIMITER = ",";

	public ItemDao(SQLiteDatabase db) {
        super(db);
	}

	/**
	 * Returns null when the cursor lacks an _id column, and callers skip such rows. Only category,
	 * index and is_new are copied; the _id value is not kept in the entity.
	 */
	@Override
	protected ItemData cursorToEntity(Cursor cursor) {
        ItemData entity = null;
        int index;
		if (cursor != null) {
            index = cursor.getColumnIndex(COLUMN_ID);
            if(index == -1)
                return null;
            entity = new ItemData();
			entity.setItem_category(cursor.getString(cursor.getColumnIndex(COLUMN_ITEM_CATEGORY)));
			entity.setItem_index(cursor.getString(cursor.getColumnIndex(COLUMN_ITEM_INDEX)));
			entity.setIs_new(cursor.getString(cursor.getColumnIndex(COLUMN_ITEM_IS_NEW)));
		}
		return entity;
	}

	public void createTable() {
        super.createTable(CREATE_TABLE_QUERY);
	}

	@Override
	public boolean update(ItemData item) {
        if (item == null) {
			return false;
		}

		ContentValues values = new ContentValues();
		values.put(COLUMN_ITEM_CATEGORY, item.getItem_category());
		values.put(COLUMN_ITEM_INDEX, item.getItem_index());
		values.put(COLUMN_ITEM_IS_NEW, item.getIs_new());

		// Rows are matched on the category and index pair, so every duplicate row with that pair
		// is rewritten. A null index is bound as the text "null". The result is true when at least
		// one row changed.
		int affected = super.update(TABLE_NAME, values, COLUMN_ITEM_CATEGORY + "=? and "
							+ COLUMN_ITEM_INDEX +"=?", new String[] { item.getItem_category(),String.valueOf(item.getItem_index()) });

		boolean updated = affected > 0;
		return updated;
	}

	@Override
	public List<ItemData> select(String category) {
        // Sorting on the autoincrement _id in descending order lists the most recently inserted
        // rows first.
        final String query = "select * from " + TABLE_NAME + " where " + COLUMN_ITEM_CATEGORY + "=? order by " + COLUMN_ID + " desc;";
		List<ItemData> e = new ArrayList<ItemData>();

		// category is bound as a parameter; null is matched as the text "null"
		Cursor cursor = super.rawQuery(query, new String[] { String.valueOf(category) });
		// A null or empty cursor leaves the list empty rather than null.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ItemData entity = cursorToEntity(cursor);
                if (entity != null)
				    e.add(entity);
				cursor.moveToNext();
			}
		}
		// The cursor is closed on every path after reading, including when it held no rows.
		if (cursor != null)
			cursor.close();
		return e;
	}

	@Override
	public List<ItemData> selectAll() {
        final String query = "select * from " + TABLE_NAME + " order by " + COLUMN_ID + " desc;";
		List<ItemData> e = new ArrayList<ItemData>();

		// No selection arguments are needed, because the query has no placeholders.
		Cursor cursor = super.rawQuery(query, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ItemData entity = cursorToEntity(cursor);
                if (entity != null)
				    e.add(entity);
				cursor.moveToNext();
			}
		}
		if (cursor != null)
			cursor.close();
		return e;
	}

	@Override
	public boolean insert(ItemData item) {
        if (item == null) {
            return false;
        }
		ContentValues values = new ContentValues();
		values.put(COLUMN_ITEM_CATEGORY, item.getItem_category());
		values.put(COLUMN_ITEM_INDEX, item.getItem_index());
		values.put(COLUMN_ITEM_IS_NEW, item.getIs_new());

		long id = super.insert(TABLE_NAME, values);

		// An id of zero or less counts as a failed insert.
		boolean inserted = id > 0;
		return inserted;
	}

	@Override
	public void deleteAll() {
        // With no where clause and no arguments, every row in the table is removed.
        super.delete(TABLE_NAME, null, null);
	}

}
