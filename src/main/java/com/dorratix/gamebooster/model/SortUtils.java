/*
 * Reorders the list it is given, not a copy. Any other mode, null included, leaves the list
 * untouched.
 */
package com.dorratix.gamebooster.model;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts the home screen's apps in place: "name" by label, "install" by install time.
 */
public class SortUtils {

    public static void sort(String mode, List<AppInfo> apps) {
        if ("name".equals(mode)) {
            Collections.sort(apps, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo a, AppInfo b) {
                    // Labels must be non-null. "app b" and "App B" compare equal and keep their
                    // order, because the sort is stable.
                    return a.getLabel().compareToIgnoreCase(b.getLabel());
                }
            });
        } else if ("install".equals(mode)) {
            Collections.sort(apps, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo a, AppInfo b) {
                    // Install times must parse as longs. Comparing the numbers rather than the
                    // strings keeps "900" before "1000".
                    return Long.compare(Long.parseLong(a.getInstallTime()), Long.parseLong(b.getInstallTime()));
                }
            });
        }
    }
}
