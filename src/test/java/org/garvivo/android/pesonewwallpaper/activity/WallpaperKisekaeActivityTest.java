/*
 * Robolectric tests for the wallpaper picker screen, each starting from selection 0 and seeded
 * unlock flags, then driving the activity with clicks and lifecycle calls. Helpers find a grid
 * image by its numbered view id, its parent cell, that cell's background color and the resource a
 * drawable was loaded from. Assertions compare these against WallpaperUnlocks.imageResources or
 * known drawables.
 */
package org.garvivo.android.pesonewwallpaper.activity;

import static data.WallpaperUnlocks.imageResources;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.garvivo.android.pesonewwallpaper.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import data.WallpaperState;

@RunWith(RobolectricTestRunner.class)
public class WallpaperKisekaeActivityTest {
    private SharedPreferences prefs;
    private ActivityController<WallpaperKisekaeActivity> controller;
    private WallpaperKisekaeActivity activity;

    @Before
    public void setUp() {
        // Resets the singleton, which outlives each test, so a pick made in an earlier test does
        // not carry over.
        WallpaperState.getInstance().setSelectedIndex(0);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("wallpaper_unlocks", 0);
        // 1 is new, 2 is not; 3 is locked, 4 is locked with a stray new flag.
        prefs.edit().putBoolean("unlocked_1", true).putBoolean("new_1", true).putBoolean("unlocked_2", true)
                .putBoolean("new_4", true).commit();
        // Built after the commit so the activity's onCreate reads the seeded flags.
        controller = Robolectric.buildActivity(WallpaperKisekaeActivity.class).setup();
        activity = controller.get();
    }

    private ImageView item(int index) {
        // View ids are one-based and zero-padded: index 2 maps to ImageItem003.
        String name = String.format("ImageItem%03d", index + 1);
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private FrameLayout cell(int index) {
        // The cell is the FrameLayout around the image; a second child, when present, is the NEW
        // badge.
        return (FrameLayout)item(index).getParent();
    }

    private int color(int index) {
        return ((ColorDrawable)cell(index).getBackground()).getColor();
    }

    private static int resId(View view) {
        return shadowOf(((ImageView)view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void openShowsUnlockedLockedBadgesRateAndSelection() {
        assertEquals(imageResources[2][1], resId(item(2)));
        assertEquals(R.drawable.img_clock_key, resId(item(3)));
        // Only wallpaper 1 is both unlocked and flagged new, so only its cell has a badge; the
        // flag on 4 is ignored because isNew requires an unlock.
        assertEquals(2, cell(1).getChildCount());
        assertEquals(1, cell(2).getChildCount());
        assertEquals(1, cell(4).getChildCount());
        // Unlocked are 0 (always), 1 and 2, so 3 * 100 / 237 truncates to 1 percent.
        assertEquals(activity.getString(R.string.wallpaper_complete_ratio, 3 * 100 / 237),
                ((TextView)activity.findViewById(R.id.TextCompleteRate)).getText().toString());
        assertEquals(imageResources[0][0], resId(activity.findViewById(R.id.ImageMain)));
        // A red background marks the selected cell.
        assertEquals(Color.RED, color(0));
    }

    @Test
    public void pickingUnlockedMovesSelectionAndClearsNew() {
        item(1).performClick();
        assertEquals(Color.RED, color(1));
        assertEquals(Color.TRANSPARENT, color(0));
        assertEquals(imageResources[1][0], resId(activity.findViewById(R.id.ImageMain)));
        // A default of true makes this fail unless false was actually written.
        assertFalse(prefs.getBoolean("new_1", true));
        assertEquals(View.GONE, cell(1).getChildAt(1).getVisibility());
    }

    @Test
    public void tappingLockedOpensDialogOnly() {
        item(3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Selection stays at 0, because tapping a locked item only opens the dialog.
        assertEquals(0, WallpaperState.getInstance().getSelectedIndex());
        dialog.findViewById(R.id.ButtonClose).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void setWallpaperAppliesSelectedMainImage() {
        item(2).performClick();
        activity.findViewById(R.id.ImageSetWallpaper).performClick();
        // Selecting 2 first shows the applied resource follows the selection, not the default.
        assertTrue(WallpaperManager.getInstance(activity).hasResourceWallpaper(imageResources[2][0]));
    }

    @Test
    public void backPauseAndDestroyCloseTheScreen() {
        activity.findViewById(R.id.LayoutBack).performClick();
        assertTrue(activity.isFinishing());
        // A fresh activity, because the first one is finishing, so pausing can be checked on its
        // own.
        controller = Robolectric.buildActivity(WallpaperKisekaeActivity.class).setup();
        activity = controller.get();
        controller.pause();
        assertTrue(activity.isFinishing());
        controller.stop().destroy();
        // After destroy, the grid images no longer hold drawables.
        assertNull(item(0).getDrawable());
    }
}
