/*
 * Formats counts below 1024 as whole bytes and larger counts with one decimal in KB, MB or GB.
 */
package com.dorratix.gamebooster.model;

import java.util.Locale;

/**
 * Turns a byte count into a readable size.
 */
public class FileSizeFormatter {

    private static final String[] UNITS = {"KB", "MB", "GB"};

    public static String format(int bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        double size = bytes / 1024.0;
        int unit = 0;
        // 2048 gives 2.0 KB; 5,242,880 is divided twice to give 5.0 MB.
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, UNITS[unit]);
    }
}
