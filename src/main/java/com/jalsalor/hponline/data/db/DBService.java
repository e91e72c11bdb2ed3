/*
 * Supplies the app's SQLite database, which ships prebuilt as a raw resource. openDatabase copies
 * that resource into the databases directory when no copy exists, or when the version stored in
 * shared preferences is not 11, and then opens the copy read-write. The single-argument update and
 * query open their own connection on each call and close it. The forms that take a SQLiteDatabase
 * run on the caller's connection and leave closing it to the caller. Query rows come back as maps
 * from column name to string, and errors are logged or printed rather than rethrown.
 */
package com.jalsalor.hponline.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.util.HLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The helper base supplies only a name and a version. The shown methods open the file directly,
 * and onCreate and onUpgrade change no schema, so all tables come from the copied resource.
 */
public class DBService extends SQLiteOpenHelper {

    private static final String tag = DBService.class.getName();
    private Context context;

    public DBService(Context _context) {
        super(_context, "hpdatabase2.db", null, 11);
        this.context = _context;
    }

    /**
     * 打开数据库，不存在时从 raw 资源复制；失败时改用默认数据库路径。
     * @return 数据库，两种方式都失败时为 null
     */
    public SQLiteDatabase openDatabase() {
        SQLiteDatabase db = null;
        File dbFile = null;
        try {
            // The first attempt uses Constants.CACHEDIR plus the file name under the app's
            // databases path, and a file named hpdatabase.db there is deleted whenever it is
            // found.
            dbFile = context.getDatabasePath(Constants.CACHEDIR + "hpdatabase2.db");
            File dbOld = context.getDatabasePath(Constants.CACHEDIR + "hpdatabase.db");
            if (dbOld.exists()) {
                dbOld.delete();
            }
            // When the stored version is not 11, an existing copy is deleted so that the steps
            // below copy the raw resource again, and 11 is stored for the copy.
            if (UskyApplication.appidPreferences.getLong("dbVersion", 0) != 11) {
                if (dbFile.exists()) {
                    dbFile.delete();
                }
                UskyApplication.appidPreferences.edit().putLong("dbVersion", 11).commit();
            }
            if (!dbFile.exists()) {
                File dir = dbFile.getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                dbFile.createNewFile();
                // Copies the resource in 8192-byte chunks until read returns -1 at the end of the
                // stream.
                InputStream is = context.getResources().openRawResource(R.raw.hpdatabase);
                FileOutputStream fos = new FileOutputStream(dbFile.getPath());
                byte[] buffer = new byte[8192];
                int count = 0;
                while ((count = is.read(buffer)) >= 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
            }
            String path = dbFile.getPath();
            db = SQLiteDatabase.openDatabase(path, null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e0) {
            // Any failure above, including a failed open, falls back to the plain file name in the
            // default databases directory. This path skips the version check, so an existing file
            // there is reused unchanged.
            try {
            	dbFile = context.getDatabasePath("hpdatabase2.db");
                if (!dbFile.exists()) {
                    File dir = dbFile.getParentFile();
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    dbFile.createNewFile();
                    InputStream is = context.getResources().openRawResource(R.raw.hpdatabase);
                    FileOutputStream fos = new FileOutputStream(dbFile.getPath());
                    byte[] buffer = new byte[8192];
                    int count = 0;
                    while ((count = is.read(buffer)) >= 0) {
                        fos.write(buffer, 0, count);
                    }
                    fos.close();
                    is.close();
                }
                String path = dbFile.getPath();
                db = SQLiteDatabase.openDatabase(path, null,
                        SQLiteDatabase.OPEN_READWRITE);
            } catch (Exception e) {
                // Both errors are logged, the fallback's first, before null is returned.
                HLog.e(tag, e.toString());
                HLog.e(tag, e0.toString());
                db = null;
            }
        }
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Resolves a path and discards it; no tables are created here.
        try {
            File dbFile = context.getDatabasePath("hpdatabase2.db");
        } catch (Exception e) {
            HLog.e(tag, e.toString());
        }
    }

    /**
     * No migration runs here; a version change is handled by openDatabase deleting the file and
     * copying it again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1,
                          int paramInt2) {
    }

    /**
     * Opens a fresh connection on each call and closes it in finally. Failures are printed and
     * swallowed, so the caller cannot tell whether the statement ran.
     */
    public void update(String sql) {
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db, sql);
            } else {
                db.execSQL(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != db) {
                db.close();
            }
        }
    }

    // 在一个事务中执行全部 SQL 语句
    public void update(List<String> sql, SQLiteDatabase db) {
        // Runs on the caller's connection and does not close it. If any statement throws,
        // setTransactionSuccessful is skipped and endTransaction rolls all of them back: with
        // three statements where the second fails, none is kept. The elapsed milliseconds are
        // logged under the tag TIME either way.
        long time0 = System.currentTimeMillis();
        try {
            db.beginTransaction();
            for (String str : sql) {
                if (db instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db, str);
                } else {
                    db.execSQL(str);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        long time1 = System.currentTimeMillis();
        HLog.d("TIME", (time1 - time0) + "ms");
    }

    /**
     * Each row becomes one map in cursor order, with every column read by getString, so an SQL
     * NULL gives a null value. An empty result gives an empty list because isAfterLast is true at
     * once, and on an exception the rows gathered so far are returned. The connection opened here
     * and the cursor are both closed in finally.
     */
    public List<HashMap<String, String>> query(String sql) {
        List<HashMap<String, String>> result = new ArrayList(0);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = openDatabase();
            if (db instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase)db, sql, null);
            } else {
                cursor = db.rawQuery(sql, null);
            }
            cursor.moveToFirst();
            String[] colum = cursor.getColumnNames();
            while (!cursor.isAfterLast()) {
                HashMap<String, String> map = new HashMap();
                for (String col : colum) {
                    map.put(col, cursor.getString(cursor.getColumnIndex(col)));
                }
                result.add(map);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            return result;
        } finally {
            if (null != db) {
                db.close();
            }
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }


    /**
     * Same row mapping as query(String), but on the caller's connection, which stays open; only
     * the cursor is closed here.
     */
    public List<HashMap<String, String>> query(String sql, SQLiteDatabase db) {
        List<HashMap<String, String>> result = new ArrayList(0);
        Cursor cursor = null;
        try {
            if (db instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase)db, sql, null);
            } else {
                cursor = db.rawQuery(sql, null);
            }
            cursor.moveToFirst();
            String[] colum = cursor.getColumnNames();
            while (!cursor.isAfterLast()) {
                HashMap<String, String> map = new HashMap<>();
                for (String col : colum) {
                    map.put(col, cursor.getString(cursor.getColumnIndex(col)));
                }
                result.add(map);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            return result;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }
}
