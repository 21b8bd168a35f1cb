/*
 * Carries the string resource that AppAdapter shows as the title of a card's mode list; DEFAULT
 * uses the choose-mode title.
 */
package com.dorratix.gamebooster.model;

import com.dorratix.gamebooster.R;

/**
 * How a card offers the modes: the title of its mode list.
 */
public class ModeConfig {

    public static final ModeConfig DEFAULT = new ModeConfig(R.string.title_choose_mode);

    public final int titleRes;

    public ModeConfig(int titleRes) {
        this.titleRes = titleRes;
    }
}
