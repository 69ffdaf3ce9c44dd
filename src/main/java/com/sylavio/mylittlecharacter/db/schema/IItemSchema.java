/*
 * Defines the item table's name, its column names and the statement that creates it.
 */
package com.sylavio.mylittlecharacter.db.schema;

public interface IItemSchema {

    static final String TABLE_NAME = "ITEM_ADS_VIDEO_TABLE";
    static final String COLUMN_ID = "_id";
    static final String COLUMN_ITEM_CATEGORY = "category";
    static final String COLUMN_ITEM_INDEX = "item_index";
    static final String COLUMN_ITEM_IS_NEW = "is_new";


    static final String[] TABLE_COLUMNS = {
            TABLE_NAME, COLUMN_ID, COLUMN_ITEM_CATEGORY, COLUMN_ITEM_INDEX, COLUMN_ITEM_IS_NEW
    };

    /**
     * IF NOT EXISTS lets createTable run on every start without error. The AUTOINCREMENT _id gives
     * the insertion order that the DAO sorts on.
     */
    static final String CREATE_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + COLUMN_ITEM_CATEGORY + " TEXT, "
            + COLUMN_ITEM_IS_NEW + " TEXT, "
            + COLUMN_ITEM_INDEX + " TEXT);";
}
