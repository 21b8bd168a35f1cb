/*
 * Plain record of one mode row. The constructor takes its fields in the same order as the columns
 * of the modes table, which ModeStorage.getAll relies on.
 */
package com.dorratix.gamebooster.model;

import java.util.List;

/**
 * A play mode: the system settings it stands for, as stored by ModeStorage.
 */
public class AppMode {

    public String name;
    public String description;
    /**
     * The only numeric setting, stored in an INTEGER column; the other settings are kept and shown
     * as text.
     */
    public int level;
    public String mobileData;
    public String bluetooth;
    public String brightness;
    public String rotation;
    public String backup;
    public String status;

    public AppMode(String name, String description, int level, String mobileData, String bluetooth,
                   String brightness, String rotation, String backup, String status) {
        this.name = name;
        this.description = description;
        this.level = level;
        this.mobileData = mobileData;
        this.bluetooth = bluetooth;
        this.brightness = brightness;
        this.rotation = rotation;
        this.backup = backup;
        this.status = status;
    }

    /**
     * The names, in list order, for a list to choose from.
     */
    public static String[] names(List<AppMode> modes) {
        // An empty list gives an empty array. The dialogs map a tapped index back to its mode with
        // modes.get.
        String[] names = new String[modes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = modes.get(i).name;
        }
        return names;
    }
}
