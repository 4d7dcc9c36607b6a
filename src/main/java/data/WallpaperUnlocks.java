package data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

/**
 * Unlock and NEW flags as the rest of the app writes them to the preferences file
 * "wallpaper_unlocks": unlocked_N and new_N for wallpaper index N.
 */
public class WallpaperUnlocks {
    private static final int COUNT = 237;
    /** Per wallpaper: column 0 the main image, column 1 the grid image. */
    public static final int imageResources[][] = new int[COUNT][2];
    private static final WallpaperUnlocks instance = new WallpaperUnlocks();
    private SharedPreferences prefs;

    public static WallpaperUnlocks getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        prefs = context.getSharedPreferences("wallpaper_unlocks", Context.MODE_PRIVATE);
        Resources res = context.getResources();
        String packageName = context.getPackageName();
        for (int i = 0; i < COUNT; i++) {
            // Names count from 1 and pad to three digits: index 0 gives img_wallpaper_001, index
            // 236 gives 237.
            String number = String.format("%03d", i + 1);
            // getIdentifier gives 0 when no drawable has that name.
            imageResources[i][0] = res.getIdentifier("img_wallpaper_" + number, "drawable", packageName);
            imageResources[i][1] = res.getIdentifier("img_wallpaper_grid_" + number, "drawable", packageName);
        }
    }

    /** Wallpaper 0 is selected at the start, so it is always unlocked. */
    public boolean isUnlocked(int index) {
        // prefs is null until setContext runs, so every lookup needs it first.
        return index == 0 || prefs.getBoolean("unlocked_" + index, false);
    }

    public boolean isNew(int index) {
        // A stray new flag on a locked wallpaper is ignored.
        return isUnlocked(index) && prefs.getBoolean("new_" + index, false);
    }

    public void setNew(int index, boolean isNew) {
        prefs.edit().putBoolean("new_" + index, isNew).apply();
    }

    /** Whole percent of the wallpapers that are unlocked. */
    public int getCompleteRate() {
        int unlocked = 0;
        for (int i = 0; i < COUNT; i++) {
            if (isUnlocked(i)) {
                unlocked++;
            }
        }
        // Rounds down: 3 unlocked gives 300 / 237 = 1.
        return unlocked * 100 / COUNT;
    }
}
