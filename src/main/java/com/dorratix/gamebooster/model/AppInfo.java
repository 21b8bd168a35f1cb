/*
 * Mutable bean for one row of AppDatabase's apps table, plus a selection flag held only in memory.
 */
package com.dorratix.gamebooster.model;

/**
 * An app on the home screen. The size text holds the applied mode's name once one is applied.
 */
public class AppInfo {

    /**
     * The row key: update and remove find the stored row by it.
     */
    private String packageName;
    private String label;
    private String size;
    /**
     * Decimal string of epoch milliseconds.
     */
    private String installTime;
    /**
     * Never written to the database, so apps read back from it always start unselected; card taps
     * in edit mode flip it.
     */
    private boolean selected;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getInstallTime() {
        return installTime;
    }

    public void setInstallTime(String installTime) {
        this.installTime = installTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
