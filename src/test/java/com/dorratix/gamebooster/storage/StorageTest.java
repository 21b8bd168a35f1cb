/*
 * Checks AppDatabase and ModeStorage against Robolectric's application context. The first test
 * shows that add leaves an existing row alone, update overwrites by package name, getAll keeps
 * insertion order, and remove deletes by package name. The second shows that modes written by one
 * ModeStorage are read back by a new one.
 */
package com.dorratix.gamebooster.storage;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dorratix.gamebooster.model.AppInfo;
import com.dorratix.gamebooster.model.AppMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * AppDatabase's rows and the modes that ModeStorage keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static AppInfo app(String packageName, String size) {
        AppInfo app = new AppInfo();
        app.setPackageName(packageName);
        app.setLabel(packageName);
        app.setSize(size);
        app.setInstallTime("1");
        return app;
    }

    @Test
    public void addKeepsAStoredRowUpdateWritesItAndRemoveDropsIt() {
        AppDatabase db = new AppDatabase(context);
        db.add(app("b", "1 B"));
        db.add(app("a", "2 B"));
        // The second argument names the row to replace; "Power Play" in the size field is just a
        // value that is easy to spot.
        db.update(app("b", "Power Play"), "b");
        // Adding "b" again must not replace the updated row, nor add a third one.
        db.add(app("b", "1 B"));

        List<AppInfo> apps = db.getAll();
        assertEquals(2, apps.size());
        // "b" comes first because it was stored first, not by name.
        assertEquals("b", apps.get(0).getPackageName());
        assertEquals("Power Play", apps.get(0).getSize());
        assertEquals("2 B", apps.get(1).getSize());

        db.remove("b");
        assertEquals(1, db.getAll().size());
        assertEquals("a", db.getAll().get(0).getPackageName());
    }

    @Test
    public void modesAreReadBackByANewInstance() {
        new ModeStorage(context).add(new AppMode("One", "first", 2, "mobidata_on", "bluetooth_off", "50%",
                "rotation_on", "backup_off", "Off"));
        new ModeStorage(context).add(new AppMode("Two", "second", 6, "mobidata_off", "bluetooth_on", "100%",
                "rotation_off", "backup_on", "On"));

        // Count 2 shows that ModeStorage adds no built-in modes of its own, and that a new
        // instance reads what earlier ones stored.
        ModeStorage storage = new ModeStorage(context);
        assertEquals(2, storage.count());
        AppMode two = storage.getAll().get(1);
        assertEquals("Two", two.name);
        assertEquals(6, two.level);
        assertEquals("100%", two.brightness);
        assertEquals("On", two.status);
    }
}
