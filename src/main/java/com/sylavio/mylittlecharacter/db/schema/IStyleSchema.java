/*
 * Names the style table and its columns and builds the statement that creates it. The create
 * statement is used both by the helper in Database and by StyleDao.
 */
package com.sylavio.mylittlecharacter.db.schema;

public interface IStyleSchema {

    final static String TABLE_NAME = "STYLE_TABLE";

    final static String COLUMN_ID = "_id";
    final static String COLUMN_STYLE_ID = "style_id";
    final static String COLUMN_STYLE_IMAGE_URL = "style_image_url";
    final static String COLUMN_STYLE_NAME = "style_name";
    final static String COLUMN_STYLE_IMAGE_ID_LIST = "style_image_id_list";

    final static String TABLE_COLUMNS[] = {
        TABLE_NAME,
        COLUMN_ID,
        COLUMN_STYLE_ID,
        COLUMN_STYLE_IMAGE_URL,
        COLUMN_STYLE_NAME,
        COLUMN_STYLE_IMAGE_ID_LIST
    };

    /**
     * _id is the only constrained column. style_id has no unique constraint, so inserting the same
     * style id twice adds two separate rows, each with its own _id.
     */
    final static String CREATE_TABLE_QUERY
            = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME + " ( "
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + COLUMN_STYLE_ID + " TEXT, "
                + COLUMN_STYLE_IMAGE_URL + " TEXT, "
                + COLUMN_STYLE_NAME + " TEXT, "
                + COLUMN_STYLE_IMAGE_ID_LIST + " TEXT"
            + ");";
}
