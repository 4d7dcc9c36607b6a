// Stand-in for the SDK 36 class that Robolectric 4.18.1's ShadowWallpaperManager names and the SDK 35 jar lacks; tests only.
package android.app.wallpaper;

/**
 * Has no members, unlike the platform class; only its name resolves.
 */
public final class WallpaperDescription {
}
