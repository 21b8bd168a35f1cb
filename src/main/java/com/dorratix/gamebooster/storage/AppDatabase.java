/*
 * SQLiteOpenHelper for gamebooster.db, version 1, which creates both tables on first open. The
 * apps methods map AppInfo to rows through values(), keyed by package. ModeStorage reaches the
 * modes table through its own instance of this helper.
 */
package com.dorratix.gamebooster.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorratix.gamebooster.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps on the home screen, one row per package, and the modes table that ModeStorage keeps.
 */
public class AppDatabase extends SQLiteOpenHelper {

    private static final String APPS = "apps";

    public AppDatabase(Context context) {
        super(context, "gamebooster.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: getAll reads by index 0 to 3, and ModeStorage.getAll reads by
        // index 0 to 8.
        db.execSQL("CREATE TABLE " + APPS + " (package TEXT PRIMARY KEY, label TEXT, size TEXT, install_time TEXT)");
        db.execSQL("CREATE TABLE " + ModeStorage.MODES + " (name TEXT, description TEXT, level INTEGER, mobile_data TEXT,"
                + " bluetooth TEXT, brightness TEXT, rotation TEXT, backup TEXT, status TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Leaves a package that is already stored as it is, so a mode written to it stays.
     */
    public void add(AppInfo app) {
        getWritableDatabase().insertWithOnConflict(APPS, null, values(app), SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void update(AppInfo app, String packageName) {
        // packageName picks the row while values() rewrites every column, the key included, so a
        // row can be moved to the package held in app.
        getWritableDatabase().update(APPS, values(app), "package = ?", new String[]{packageName});
    }

    public void remove(String packageName) {
        getWritableDatabase().delete(APPS, "package = ?", new String[]{packageName});
    }

    /**
     * In the order added.
     */
    public List<AppInfo> getAll() {
        List<AppInfo> apps = new ArrayList<>();
        // Null columns means all columns, in table order, which the index reads below rely on;
        // ordering by rowid gives insertion order.
        Cursor cursor = getReadableDatabase().query(APPS, null, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            AppInfo app = new AppInfo();
            app.setPackageName(cursor.getString(0));
            app.setLabel(cursor.getString(1));
            app.setSize(cursor.getString(2));
            app.setInstallTime(cursor.getString(3));
            apps.add(app);
        }
        cursor.close();
        return apps;
    }

    private ContentValues values(AppInfo app) {
        // Null fields are stored as SQL NULL and read back as null.
        ContentValues values = new ContentValues();
        values.put("package", app.getPackageName());
        values.put("label", app.getLabel());
        values.put("size", app.getSize());
        values.put("install_time", app.getInstallTime());
        return values;
    }
}
