package android.app.wallpaper;

/**
 * An API 36 class that Robolectric 4.18.1's WallpaperManager shadow names in its method signatures.
 * SDK 35 lacks it, so WallpaperManager can't load in tests without this empty placeholder.
 */
public final class WallpaperDescription {
}
