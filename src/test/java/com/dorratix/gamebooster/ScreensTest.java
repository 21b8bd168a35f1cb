/*
 * Follows the home screen's + button and drawer items into the screens they open, and checks what
 * those screens show and save. JUnit makes a new instance for each test, so every test gets a
 * freshly set-up MainActivity. open() picks a drawer item, asserts that the started intent names
 * the expected screen, and builds that screen from the same intent. The add test goes round the
 * full loop: pick an app, save, hand the result back, then check the grid and AppDatabase.
 */
package com.dorratix.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorratix.gamebooster.preferences.PreferenceHelper;
import com.dorratix.gamebooster.storage.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The screens that the + button and the drawer open.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Picks a drawer item and starts the screen it opens.
     */
    private <T extends Activity> T open(int item, Class<T> screen) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // getNextStartedActivity removes the intent it returns, so each item's intent is read only
        // once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built from the started intent, so the screen gets the same extras it would get on a
        // device.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void addedAppShowsInTheGridWithLabelAndSize() throws Exception {
        SavedApps.install("com.game.one", "Game One", 1, 3 * 1024 * 1024);
        SavedApps.install("com.game.two", "Game Two", 2, 1024);
        activity.findViewById(R.id.imgBtnAdd).performClick();
        // The + button starts the screen for a result; the recorded intent is what receiveResult
        // later matches.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        AddApplicationActivity add = Robolectric.buildActivity(AddApplicationActivity.class, intent).setup().get();

        ListView list = add.findViewById(R.id.lvApps);
        int one = -1;
        // Rows are found by label because the list order is the screen's own; getView with a null
        // convertView inflates a fresh row, which is a TextView.
        for (int i = 0; i < list.getCount(); i++) {
            String label = ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
            if (label.equals("Game One")) {
                one = i;
            }
        }
        // The row's index serves as both its position and its id.
        list.performItemClick(list.getChildAt(one), one, one);
        add.findViewById(R.id.btnSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // A single pick is saved as "package;".
        assertEquals("com.game.one;", PreferenceHelper.getString(add, "app_selected", ""));

        // Delivers RESULT_OK to MainActivity as the answer to the request recorded above, which
        // makes the grid reload.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(Collections.singletonList("Game One"), SavedApps.texts(activity, R.id.txtLabel));
        // 3 * 1024 * 1024 bytes gives "3.0 MB", not the 1024-byte Game Two, which was not picked.
        assertEquals(Collections.singletonList("3.0 MB"), SavedApps.texts(activity, R.id.txtSize));
        assertEquals("com.game.one", new AppDatabase(activity).getAll().get(0).getPackageName());
    }

    @Test
    public void modeScreenListsTheBuiltInModes() {
        ModeActivity modes = open(R.id.nav_mode, ModeActivity.class);
        ListView list = modes.findViewById(R.id.lvModes);
        // Three built-in modes, with "Power Play" at index 1, between the two that
        // MainActivityTest checks.
        assertEquals(3, list.getCount());
        TextView name = (TextView) list.getAdapter().getView(1, null, list).findViewById(android.R.id.text1);
        assertEquals("Power Play", name.getText().toString());
    }

    @Test
    public void settingsSwitchTurnsOnTheExitNotification() {
        SettingsActivity settings = open(R.id.nav_settings, SettingsActivity.class);
        // The click flips the switch and stores the "notification" preference as true.
        settings.findViewById(R.id.swNotification).performClick();
        assertTrue(PreferenceHelper.getBoolean(settings, "notification", false));

        // The main activity was launched before the switch changed, so the notification shows that
        // the preference is read at back time, not only at launch.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(999));
    }
}
