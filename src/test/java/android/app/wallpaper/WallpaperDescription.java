package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's WallpaperManager shadow names this class, which SDK 35 does not
 * have; without it a call into WallpaperManager fails with NoClassDefFoundError.
 */
public final class WallpaperDescription {
}
