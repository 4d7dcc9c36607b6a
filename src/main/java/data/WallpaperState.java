/*
 * One shared instance holds the selected wallpaper index, starting at 0; BaseActivity reads it to
 * pick which main image to apply.
 */
package data;

public class WallpaperState {
    private static final WallpaperState instance = new WallpaperState();
    private int selectedIndex = 0;

    public static WallpaperState getInstance() {
        return instance;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }
}
