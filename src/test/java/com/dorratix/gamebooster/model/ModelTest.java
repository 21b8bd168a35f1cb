/*
 * Tests SortUtils and FileSizeFormatter on plain AppInfo objects, with no Android runtime. Install
 * times are strings, so the install sort is checked against cases where text order and number
 * order differ.
 */
package com.dorratix.gamebooster.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The sort rules and the size text that the home grid shows.
 */
public class ModelTest {

    private static AppInfo app(String label, String installTime) {
        AppInfo app = new AppInfo();
        app.setLabel(label);
        app.setInstallTime(installTime);
        return app;
    }

    private static List<String> labels(List<AppInfo> apps) {
        List<String> labels = new ArrayList<>();
        for (AppInfo app : apps) {
            labels.add(app.getLabel());
        }
        return labels;
    }

    @Test
    public void sortsByNameIgnoringCaseByInstallTimeAsNumbersAndKeepsOrderOtherwise() {
        // Install times 900, 1000 and 95 sort as "1000" < "900" < "95" when compared as text.
        List<AppInfo> apps = new ArrayList<>(Arrays.asList(app("beta", "900"), app("Gamma", "1000"), app("Alpha", "95")));
        SortUtils.sort("recent", apps);
        // "recent" leaves the order as it was given.
        assertEquals(Arrays.asList("beta", "Gamma", "Alpha"), labels(apps));
        SortUtils.sort("name", apps);
        // Ignores case: "beta" comes before "Gamma", although by code point "G" comes first.
        assertEquals(Arrays.asList("Alpha", "beta", "Gamma"), labels(apps));
        SortUtils.sort("install", apps);
        // Compared as numbers, 95 < 900 < 1000 in ascending order; compared as text, the order
        // would be Gamma, beta, Alpha.
        assertEquals(Arrays.asList("Alpha", "beta", "Gamma"), labels(apps));
        // Alpha moves to 2000, so it must now sort last.
        apps.get(0).setInstallTime("2000");
        SortUtils.sort("install", apps);
        assertEquals(Arrays.asList("beta", "Gamma", "Alpha"), labels(apps));
    }

    @Test
    public void formatsEachUnitStep() {
        // 1023 stays in bytes; 1024 is the first value shown in KB, with one decimal; 3 * 512 *
        // 1024 = 1572864 is 1.5 MB; 1024^3 = 2^30 still fits in an int.
        assertEquals("1023 B", FileSizeFormatter.format(1023));
        assertEquals("1.0 KB", FileSizeFormatter.format(1024));
        assertEquals("1.5 MB", FileSizeFormatter.format(3 * 512 * 1024));
        assertEquals("1.0 GB", FileSizeFormatter.format(1024 * 1024 * 1024));
    }
}
