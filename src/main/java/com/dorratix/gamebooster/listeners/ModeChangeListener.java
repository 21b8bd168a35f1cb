/*
 * EventBus hands it the app whose card list was used and the mode that was picked.
 */
package com.dorratix.gamebooster.listeners;

import com.dorratix.gamebooster.model.AppInfo;
import com.dorratix.gamebooster.model.AppMode;

/**
 * Told when a mode is picked for one app.
 */
public interface ModeChangeListener {
    void onModeChanged(AppInfo app, AppMode mode);
}
