/*
 * Fakes installed launcher apps on Robolectric's package manager and reads back the home grid.
 * install makes a cache file of the given length to serve as the package file, then registers a
 * PackageInfo and a launcher ResolveInfo that point at it. save installs several apps and writes
 * the "app_selected" list. grid and texts force a layout so the RecyclerView has cards to read.
 */
package com.dorratix.gamebooster;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorratix.gamebooster.preferences.PreferenceHelper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: launcher apps on Robolectric's device, and what the home grid shows.
 */
class SavedApps {

    /**
     * A launcher app whose package file holds size bytes.
     */
    static void install(String packageName, String label, long installTime, int size) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // publicSourceDir points at this file, and ScreensTest expects the size text to follow its
        // length: 3 * 1024 * 1024 bytes shows as 3.0 MB.
        File file = new File(context.getCacheDir(), packageName + ".apk");
        try (RandomAccessFile apk = new RandomAccessFile(file, "rw")) {
            // Only the length is set; the content is whatever setLength fills in, not a real
            // package.
            apk.setLength(size);
        }
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.publicSourceDir = file.getPath();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        info.firstInstallTime = installTime;
        shadowOf(context.getPackageManager()).installPackage(info);

        ResolveInfo resolve = new ResolveInfo();
        resolve.nonLocalizedLabel = label;
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = packageName;
        // The activity class name is made up; nothing here starts it.
        resolve.activityInfo.name = packageName + ".Main";
        resolve.activityInfo.applicationInfo = app;
        Intent launcher = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        // The ResolveInfo is keyed by this MAIN plus LAUNCHER intent, so a query for launcher apps
        // lists every app installed here.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(launcher, resolve);
    }

    /**
     * Installs each app and saves it as chosen, as AddApplicationActivity does.
     */
    static void save(String... packages) throws Exception {
        // For save("a", "b") this becomes "a;b;", with install times 1000 and 999; the trailing
        // semicolon matches the "com.game.one;" that ScreensTest reads back.
        String selected = "";
        for (int i = 0; i < packages.length; i++) {
            // 2048 bytes shows as 2.0 KB.
            install(packages[i], "App " + packages[i], 1000 - i, 2048);
            selected += packages[i] + ";";
        }
        PreferenceHelper.putString(RuntimeEnvironment.getApplication(), "app_selected", selected);
    }

    static RecyclerView grid(MainActivity activity) {
        // Lets adapter updates posted to the main looper land before the layout.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.recyclerApp);
        // A measure spec of 0 is UNSPECIFIED with size 0; the fixed 1000 by 2000 layout that
        // follows is what gives the cards their places.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        return grid;
    }

    /**
     * The text of one view on each card, in grid order.
     */
    static List<String> texts(MainActivity activity, int id) {
        RecyclerView grid = grid(activity);
        List<String> texts = new ArrayList<>();
        // getChildCount counts only attached cards, so cards that fall outside the 1000 by 2000
        // layout are left out.
        for (int i = 0; i < grid.getChildCount(); i++) {
            texts.add(((TextView) grid.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
