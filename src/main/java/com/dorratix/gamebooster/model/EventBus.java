/*
 * Process-wide singleton that forwards two kinds of posts synchronously, on the caller's thread,
 * to the single object that was registered.
 */
package com.dorratix.gamebooster.model;

import com.dorratix.gamebooster.adapter.AppAdapter;
import com.dorratix.gamebooster.listeners.ModeChangeListener;

/**
 * Carries the cards' mode picks and the more menu's choice to the home screen that registered
 * last.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    /**
     * register replaces it. A post is dropped silently when nothing is registered or when the
     * subscriber lacks that post's interface.
     */
    private Object subscriber;

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        this.subscriber = subscriber;
    }

    public void postModeChanged(AppInfo app, AppMode mode) {
        // The instanceof test lets any object register, whichever interfaces it implements.
        if (subscriber instanceof ModeChangeListener) {
            ((ModeChangeListener) subscriber).onModeChanged(app, mode);
        }
    }

    /**
     * true for Select, false for Sort.
     */
    public void postSelectionModeChanged(boolean value) {
        if (subscriber instanceof AppAdapter.Listener) {
            ((AppAdapter.Listener) subscriber).onSelectionModeChanged(value);
        }
    }
}
