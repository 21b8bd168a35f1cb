package com.dorratix.gamebooster.ads;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that show ads. AdManager loads and shows them.
 */
public abstract class MyBaseActivityWithAds extends AppCompatActivity {
}
