/*
 * Keeps one process-wide instance that owns a SQLite helper for the style table and forwards style
 * reads and writes to a StyleDao. open(Context) creates the instance once and then, whenever no
 * helper is held, builds the helper, opens a writable database and creates the table. close()
 * releases the helper and drops the DAO so that a later open() rebuilds both. Every data method
 * checks the DAO first, so calls made while closed return null or false, or do nothing, without
 * touching the database.
 */
package com.sylavio.mylittlecharacter.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import com.sylavio.mylittlecharacter.db.dao.StyleDao;
import com.sylavio.mylittlecharacter.db.data.StyleData;
import com.sylavio.mylittlecharacter.db.schema.IStyleSchema;

import java.util.List;

public class Database {

    private Context mContext;
    private DatabaseHelper mDatabaseHelper;

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "ht_database.db";

    /**
     * Shared by getInstance, open and close. It is created once and kept after close(), which only
     * clears its helper and DAO.
     */
    private static Database sInstance = null;

    private StyleDao mStyleDao = null;

    private class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            // The version passed here decides when onUpgrade runs: raising DATABASE_VERSION above
            // the installed version triggers it on the next database access.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(IStyleSchema.CREATE_TABLE_QUERY);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 500);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // DROP TABLE IF EXIST
            db.execSQL("DROP TABLE IF EXISTS " + IStyleSchema.TABLE_NAME);
            // Recreates the table right after dropping it, so an upgrade discards every stored
            // style row.
            onCreate(db);
        }
    }

    private Database(Context ctx) {
        mContext = ctx;
    }

    private void open() {
        mDatabaseHelper = new DatabaseHelper(mContext);

        // getWritableDatabase opens or creates the database file, running onCreate or onUpgrade
        // first when they are needed.
        mStyleDao = new StyleDao(mDatabaseHelper.getWritableDatabase());
        // The create statement uses IF NOT EXISTS, so running it on every open leaves an existing
        // table and its rows untouched.
        mStyleDao.createTable();
    }

    /**
     * Opens only when no instance exists yet. An instance left closed by close() is returned as it
     * is, and its data methods then return null or false.
     */
    public static Database getInstance(Context context) {
        if (sInstance == null) {
            open(context);
        }

        return sInstance;
    }

    public static void open(Context context) {
        if (sInstance == null) {
            synchronized (Database.class) {
                // Checked again inside the lock so that two threads entering together create only
                // one instance.
                if (sInstance == null) {
                    sInstance = new Database(context);
                }
            }
        }

        // Reopens after close(), which keeps the instance but clears its helper.
        if (sInstance.mDatabaseHelper == null) {
            sInstance.open();
        }
    }

    public static void close() {
        if (sInstance != null) {
            if (sInstance.mDatabaseHelper != null) {
                sInstance.mDatabaseHelper.close();
                sInstance.mDatabaseHelper = null;

                // Clearing the DAO is what makes the data methods below fall back to null, false
                // or no action.
                sInstance.mStyleDao = null;
            }
        }
    }

    /**
     * Returns null, not an empty list, while closed, so callers must handle both results.
     */
    public List<StyleData> selectAllStyle() {
        if (mStyleDao != null) {
            return mStyleDao.selectAll();
        }

        return null;
    }

    public StyleData selectStyle(final String styleId) {
        if (mStyleDao != null) {
            return mStyleDao.select(styleId);
        }

        return null;
    }

    public void deleteAllStyle() {
        if (mStyleDao != null) {
            mStyleDao.deleteAll();
        }
    }

    public void deleteStyle(final String styleId) {
        if (mStyleDao != null) {
            mStyleDao.delete(styleId);
        }
    }

    /**
     * Returns false both while closed and when the insert itself fails.
     */
    public boolean insertStyle(final StyleData style) {
        if (mStyleDao != null) {
            return mStyleDao.insert(style);
        }

        return false;
    }

    public void updateStyle(final StyleData styleData) {
        if (mStyleDao != null) {
            mStyleDao.update(styleData);
        }
    }

    public boolean isExistDefaultData() {
        return true;
    }
}
