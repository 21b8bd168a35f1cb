/*
 * Drives MainActivity through Robolectric and checks what it shows and starts: the built-in modes
 * stored once, the access dialog moving from write settings to policy access, the exit
 * notification posted on back and cleared at the next launch, the drawer's links, and the add
 * button. Each test sets grants and preferences on the application context before launching,
 * because they are read while the activity starts. Results are read from shadows: started intents
 * from the activity, notification 999 from the NotificationManager, and the newest dialog from
 * ShadowDialog.
 */
package com.dorratix.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.dorratix.gamebooster.preferences.PreferenceHelper;
import com.dorratix.gamebooster.storage.ModeStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Launch, the permission prompt, the exit notification, the drawer's
 * Rate, Share and About, and the ad step.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Robolectric gives each test a fresh application, so preferences and storage written in one
     * test don't reach the next.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Sets the write-settings app-op for this uid and package, which these tests use as the
     * write-settings grant; false maps to MODE_ERRORED.
     */
    private void allowWriteSettings(boolean allowed) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), context.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /**
     * Both grants, so no access dialog stands over the screen.
     */
    private void grant() {
        allowWriteSettings(true);
        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
    }

    @Test
    public void firstLaunchStoresBuiltInModesOnceAndShowsEmptyText() {
        MainActivity activity = launch();
        assertNotNull(activity.getSupportActionBar());
        // With no saved apps, the empty text shows and the grid is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtStrOne).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerApp).getVisibility());
        // Indexes 0 and 2 pin the order in which the built-ins are stored.
        assertEquals("Long Play", new ModeStorage(context).getAll().get(0).name);
        assertEquals("Offline Play", new ModeStorage(context).getAll().get(2).name);

        // The second launch must not store the modes again: the count stays 3, not 6.
        launch();
        assertEquals(3, new ModeStorage(context).count());
    }

    @Test
    public void accessDialogAsksForWriteSettingsThenPolicyAndClosesOnceGranted() {
        // Policy access is left unset, and the test expects it to still be missing after write
        // settings is granted.
        allowWriteSettings(false);
        // The controller is kept so that the activity can be paused and resumed after each grant
        // changes.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.txt_OkDialogNotification_access).performClick();
        Intent write = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, write.getAction());
        // The data URI names this package, so the settings screen opens on this app's own toggle.
        assertEquals("package:com.dorratix.gamebooster", write.getDataString());
        assertFalse(dialog.isShowing());

        allowWriteSettings(true);
        // Pause then resume makes the activity look at the grants again; the same dialog object
        // shows once more, now asking for policy access.
        controller.pause().resume();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.txt_OkDialogNotification_access).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        controller.pause().resume();
        // With both grants in place, the resume leaves the dialog closed.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backPostsNotificationThatNextLaunchCancels() {
        grant();
        // The "notification" preference turns on the notification that is posted on exit.
        PreferenceHelper.putBoolean(context, "notification", true);
        MainActivity activity = launch();
        activity.onBackPressed();
        // Runs the looper work that the back press queued before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        Notification posted = shadowOf(notifications).getNotification(999);
        assertNotNull(posted);
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        launch();
        // Launching again cancels notification 999.
        assertNull(shadowOf(notifications).getNotification(999));
    }

    @Test
    public void backWithDrawerOpenOnlyClosesIt() {
        grant();
        PreferenceHelper.putBoolean(context, "notification", true);
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // false skips the animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);

        activity.onBackPressed();
        // The drawer slides shut as frames are drawn.
        for (int i = 0; i < 50 && drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Back only closed the drawer: the activity keeps running, so nothing is posted.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(notifications).getNotification(999));
    }

    @Test
    public void drawerRateShareAndAbout() {
        grant();
        MainActivity activity = launch();
        NavigationView nav = activity.findViewById(R.id.nav_view);

        // Flag 0 runs the item's selection as a tap would.
        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Only the suffix is checked, so the scheme and host of the store link are not pinned.
        assertTrue(rate.getDataString().endsWith("details?id=com.dorratix.gamebooster"));

        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The share text travels wrapped in a chooser; the inner intent sits in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.dorratix.gamebooster"));

        nav.getMenu().performIdentifierAction(R.id.nav_about, 0);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        about.findViewById(R.id.txtAuthor).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        about.findViewById(R.id.txtPrivacy).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("privacy"));
        about.findViewById(R.id.txtEmail).performClick();
        // The email intent is also wrapped in a chooser.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        about.findViewById(R.id.btnOK).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void addButtonPassesTheAdStepAtOnce() {
        MainActivity activity = launch();
        activity.findViewById(R.id.imgBtnAdd).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddApplicationActivity.class.getName(), add.getComponent().getClassName());
    }
}
