/*
 * Robolectric tests that drive MainActivity's home grid through real clicks and check the cards'
 * texts, the stored rows and the preferences. Every test starts from the same two apps, saved
 * before the activity is built. The helpers read state afresh each time, so the results reflect
 * what the activity wrote rather than cached objects.
 */
package com.dorratix.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.dorratix.gamebooster.model.AppInfo;
import com.dorratix.gamebooster.preferences.PreferenceHelper;
import com.dorratix.gamebooster.storage.AppDatabase;
import com.dorratix.gamebooster.ui.PopupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The more menu, sort, selection mode, delete, apply and the per-app mode, on two
 * saved apps: "a" installed last and "b" first.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeGridTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Saved before the build, so the first load already finds both apps.
        SavedApps.save("a", "b");
        // setup() runs create, start and resume, so the grid is filled before any test step.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private View card(int position) {
        // With only a few cards on screen, the child index is taken as the adapter position.
        return SavedApps.grid(activity).getChildAt(position);
    }

    private boolean inSelectionMode() {
        // The apply bar's visibility is the test's signal for selection mode.
        return activity.findViewById(R.id.llApplyView).getVisibility() == View.VISIBLE;
    }

    private List<AppInfo> stored() {
        // Uses a new helper on each call, so the results come from the database, not from the
        // cards.
        return new AppDatabase(activity).getAll();
    }

    /**
     * Opens the more menu and picks one of its lines.
     */
    private void more(int line) {
        activity.findViewById(R.id.imgMore).performClick();
        // Robolectric records started activities instead of launching them, so the menu is built
        // by hand from that intent.
        Intent popup = shadowOf(activity).getNextStartedActivity();
        assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
        PopupActivity menu = Robolectric.buildActivity(PopupActivity.class, popup).setup().get();
        // The tap posts through EventBus to the registered home screen.
        menu.findViewById(line).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void moreEndsSelectionModeAndSelectStartsIt() {
        // A long press enters selection mode; the more button leaves it and hides the checkboxes;
        // Select brings it back.
        card(0).performLongClick();
        assertTrue(inSelectionMode());
        activity.findViewById(R.id.imgMore).performClick();
        assertFalse(inSelectionMode());
        assertEquals(View.GONE, card(0).findViewById(R.id.chkSelected).getVisibility());

        more(R.id.txtSelect);
        assertTrue(inSelectionMode());
    }

    @Test
    public void sortByInstallTimeIsSavedAndCancelOnlyCloses() {
        // Starts in label order. "b" was installed first, so install order flips the two cards.
        assertEquals(Arrays.asList("App a", "App b"), SavedApps.texts(activity, R.id.txtLabel));
        more(R.id.txtSort);
        Dialog sort = ShadowDialog.getLatestDialog();
        assertTrue(sort.isShowing());
        sort.findViewById(R.id.rdTimeInstallation).performClick();
        sort.findViewById(R.id.txtOkSort).performClick();
        assertFalse(sort.isShowing());
        assertEquals(Arrays.asList("App b", "App a"), SavedApps.texts(activity, R.id.txtLabel));
        assertEquals("install", PreferenceHelper.getString(activity, "load_text_sort", "name"));

        more(R.id.txtSort);
        sort = ShadowDialog.getLatestDialog();
        sort.findViewById(R.id.rdName).performClick();
        // Cancel closes the dialog without sorting or saving, even with another option picked.
        sort.findViewById(R.id.txtCancel).performClick();
        assertFalse(sort.isShowing());
        assertEquals(Arrays.asList("App b", "App a"), SavedApps.texts(activity, R.id.txtLabel));
        assertEquals("install", PreferenceHelper.getString(activity, "load_text_sort", "name"));
    }

    @Test
    public void selectionModeShowsBarAndTapTogglesSelection() {
        card(0).performLongClick();
        assertTrue(inSelectionMode());
        assertEquals(View.GONE, activity.findViewById(R.id.imgBtnAdd).getVisibility());
        CheckBox first = (CheckBox) card(0).findViewById(R.id.chkSelected);
        assertTrue(first.isChecked());

        // In selection mode taps toggle the check, and two taps bring it back to checked.
        card(0).performClick();
        assertFalse(((CheckBox) card(0).findViewById(R.id.chkSelected)).isChecked());
        card(0).performClick();
        assertTrue(((CheckBox) card(0).findViewById(R.id.chkSelected)).isChecked());
    }

    @Test
    public void deleteKeepsTheDeselectedAppAndShowsEmptyTextWhenNoneIsLeft() {
        card(0).performLongClick();
        // Selection mode starts with every card checked, so this tap unchecks "b" and only "a" is
        // deleted.
        card(1).performClick();
        activity.findViewById(R.id.llDelete).performClick();
        assertEquals(Collections.singletonList("App b"), SavedApps.texts(activity, R.id.txtLabel));
        assertEquals(1, stored().size());
        assertEquals("b", stored().get(0).getPackageName());
        // Delete also removes the package from "app_selected", leaving only "b;".
        assertEquals("b;", PreferenceHelper.getString(activity, "app_selected", ""));
        assertFalse(inSelectionMode());

        card(0).performLongClick();
        // Deleting the last card swaps the grid for the empty text.
        activity.findViewById(R.id.llDelete).performClick();
        assertTrue(stored().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtStrOne).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerApp).getVisibility());
    }

    @Test
    public void deleteKeepsTheModesOfAppsWhoseNamesStandInADeletedOne() throws Exception {
        // The pause and resume make the grid reload what was just saved.
        SavedApps.save("a", "ab", "b");
        controller.pause().resume();
        // A card's mode pick shows the apps in stored order: a, b, ab.
        card(0).findViewById(R.id.txtMode).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // The long press checks every card, and the two taps leave only the third checked, so only
        // that one is deleted.
        card(2).performLongClick();
        card(0).performClick();
        card(1).performClick();
        activity.findViewById(R.id.llDelete).performClick();
        // Both "a" and "b" occur inside "ab", yet their entries and the mode given to "a" survive
        // its removal.
        assertEquals("a;b;", PreferenceHelper.getString(activity, "app_selected", ""));
        assertEquals(Arrays.asList("Offline Play", "2.0 KB"), SavedApps.texts(activity, R.id.txtSize));

        // "ab" added again and given a mode; deleting "b" leaves it as it is.
        PreferenceHelper.putString(activity, "app_selected", "a;b;ab;");
        controller.pause().resume();
        card(1).findViewById(R.id.txtMode).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // This time "b" is deleted, and "ab;" must stay whole even though it ends in "b;".
        card(1).performLongClick();
        card(0).performClick();
        card(2).performClick();
        activity.findViewById(R.id.llDelete).performClick();
        assertEquals("a;ab;", PreferenceHelper.getString(activity, "app_selected", ""));
        assertEquals(Arrays.asList("Offline Play", "Power Play"), SavedApps.texts(activity, R.id.txtSize));
    }

    @Test
    public void applyWritesTheModeToSelectedAppsAndKeepsItAcrossResume() {
        card(0).performLongClick();
        card(1).performClick();
        activity.findViewById(R.id.llApply).performClick();
        // The apply dialog appears only after the main looper runs its pending work, and idling
        // again lets the pick finish.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(inSelectionMode());
        // Only "a" was still checked, so only its size line shows the mode name.
        assertEquals(Arrays.asList("Power Play", "2.0 KB"), SavedApps.texts(activity, R.id.txtSize));

        // Reloading from the database keeps the mode name, as the stored rows confirm.
        controller.pause().resume();
        assertEquals(Arrays.asList("Power Play", "2.0 KB"), SavedApps.texts(activity, R.id.txtSize));
        assertEquals("Power Play", stored().get(0).getSize());
        assertEquals("2.0 KB", stored().get(1).getSize());
    }

    @Test
    public void cardModePickWritesThatAppOnly() {
        card(1).findViewById(R.id.txtMode).performClick();
        // A card's own mode list changes only that app, both on screen and in its stored row.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(Arrays.asList("2.0 KB", "Offline Play"), SavedApps.texts(activity, R.id.txtSize));
        assertEquals("2.0 KB", stored().get(0).getSize());
        assertEquals("Offline Play", stored().get(1).getSize());
    }
}
