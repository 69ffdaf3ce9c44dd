/*
 * Base for DAOs: it wraps one SQLiteDatabase handed in at construction and forwards queries,
 * inserts, updates, deletes, raw SQL and table creation to it unchanged. Subclasses supply
 * cursorToEntity to turn a cursor row into their own type. Callers of the query methods receive
 * the Cursor and must close it.
 */
package com.sylavio.mylittlecharacter.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class DbContentProvider {

    /**
     * The generic return type lets each subclass narrow the result to its own entity, as StyleDao
     * does with StyleData.
     */
    protected abstract <T> T cursorToEntity(final Cursor cursor);

    public SQLiteDatabase mSQLiteDatabase;
    public DbContentProvider(SQLiteDatabase database) {
        mSQLiteDatabase = database;
    }

    public Cursor query(final String table, final String[] columns, final String selection
            , final String[] selectionArgs, final String orderBy) {
        // Passes null for groupBy and having, so rows are neither grouped nor filtered after
        // grouping.
        return mSQLiteDatabase.query(table, columns, selection, selectionArgs, null, null, orderBy);
    }

    public Cursor query(final String table, final String[] columns, final String selection
            , final String[] selectionArgs, final String orderBy, final String limit) {
        return mSQLiteDatabase.query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
    }

    public Cursor query(final String table, final String[] columns, final String selection
            , final String[] selectionArgs, final String groupBy, final String having, final String orderBy, final String limit) {
        return mSQLiteDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public long insert(final String table, final ContentValues values) {
        // Returns the new row id, or -1 when the insert fails. With a null column hack, an empty
        // values set inserts nothing.
        return mSQLiteDatabase.insert(table, null, values);
    }

    public int update(final String table, final ContentValues values, final String whereClause, final String[] whereArgs) {
        // Returns how many rows matched and were changed. A null whereClause updates every row.
        return mSQLiteDatabase.update(table, values, whereClause, whereArgs);
    }

    /**
     * Returns the number of rows deleted.
     */
    public int delete(final String table, final String whereClause, final String[] whereArgs) {
        return mSQLiteDatabase.delete(table, whereClause, whereArgs);
    }

    public Cursor rawQuery(final String sql, final String[] selectionArgs) {
        return mSQLiteDatabase.rawQuery(sql, selectionArgs);
    }

    /**
     * Runs any single SQL statement that returns no result, not only CREATE TABLE.
     */
    public void createTable(final String sql) {
        mSQLiteDatabase.execSQL(sql);
    }
}
