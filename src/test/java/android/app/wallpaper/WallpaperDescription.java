package android.app.wallpaper;

/**
 * Robolectric 4.18.1's shadow of WallpaperManager names this class of Android 16 in a method it
 * never calls on SDK 35; on SDK 35 the class is missing, so the shadow can't load without it.
 */
public final class WallpaperDescription {
}
