package android.app.wallpaper;

/**
 * Test-only placeholder: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in
 * its method signatures, so WallpaperManager cannot load under sdk=35 without it.
 */
public final class WallpaperDescription {
}
