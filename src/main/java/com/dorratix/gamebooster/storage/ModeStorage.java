/*
 * Reads and writes AppMode rows in the modes table that AppDatabase creates. Each field maps to
 * one column, and getAll rebuilds the modes by column index in the table's order.
 */
package com.dorratix.gamebooster.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.dorratix.gamebooster.model.AppMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored play modes, in a table of AppDatabase.
 */
public class ModeStorage {

    /**
     * Package-private so AppDatabase can create the table under the same name.
     */
    static final String MODES = "modes";

    private final AppDatabase db;

    public ModeStorage(Context context) {
        // Each instance opens its own helper on the shared database file.
        db = new AppDatabase(context);
    }

    public long count() {
        // Counts every row; this is 0 on a fresh database.
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), MODES);
    }

    public void add(AppMode mode) {
        ContentValues values = new ContentValues();
        values.put("name", mode.name);
        values.put("description", mode.description);
        values.put("level", mode.level);
        values.put("mobile_data", mode.mobileData);
        values.put("bluetooth", mode.bluetooth);
        values.put("brightness", mode.brightness);
        values.put("rotation", mode.rotation);
        values.put("backup", mode.backup);
        values.put("status", mode.status);
        // There is no key or uniqueness rule, so adding the same mode twice stores two rows.
        db.getWritableDatabase().insert(MODES, null, values);
    }

    /**
     * In the order added.
     */
    public List<AppMode> getAll() {
        List<AppMode> modes = new ArrayList<>();
        Cursor c = db.getReadableDatabase().query(MODES, null, null, null, null, null, "rowid");
        while (c.moveToNext()) {
            // The indexes follow the column order of the CREATE TABLE statement.
            modes.add(new AppMode(c.getString(0), c.getString(1), c.getInt(2), c.getString(3), c.getString(4),
                    c.getString(5), c.getString(6), c.getString(7), c.getString(8)));
        }
        c.close();
        return modes;
    }
}
