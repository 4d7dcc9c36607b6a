/*
 * Base screen that loads the unlock preferences and wallpaper image ids on every create.
 * Subclasses can then play the system click sound or set the device wallpaper to the selected
 * wallpaper's main image.
 */
package org.garvivo.android.pesonewwallpaper.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

import data.WallpaperState;
import data.WallpaperUnlocks;

public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any WallpaperUnlocks query, since it fills both the prefs field and the
        // imageResources table.
        WallpaperUnlocks.getInstance().setContext(getApplicationContext());
    }

    protected void playClickSound() {
        ((AudioManager)getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK);
    }

    protected void applyWallpaper() {
        int num = WallpaperState.getInstance().getSelectedIndex();
        try {
            WallpaperManager.getInstance(this).setResource(WallpaperUnlocks.imageResources[num][0]);
        } catch (IOException e) {
            // A failed set is only logged, so the screen stays open and the selection is kept.
            Log.e("BaseActivity", "setResource failed", e);
        }
    }
}
