// Stands in for the device's wallpaper service. Robolectric 4.18.1's own wallpaper shadow can't be
// loaded on SDK 35 (it names android.app.wallpaper.WallpaperDescription, an SDK 36 class), so this
// shadow takes its place (robolectric.properties: shadows=): the device's wallpaper is one plain
// colour the size of the screen.
package com.velterex.icsomething.device;

import android.app.WallpaperManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperManager.class)
public class WallpaperStandIn {
    /** A dark slate blue, so that the black widget stands out on it. */
    public static final int WALLPAPER_COLOR = Color.rgb(46, 64, 87);

    /**
     * Unlike Android, which returns the device's current wallpaper, this gives a new one-colour,
     * screen-size bitmap on every call.
     */
    @Implementation
    public Drawable getDrawable() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        Bitmap wallpaper = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(WALLPAPER_COLOR);
        return new BitmapDrawable(Resources.getSystem(), wallpaper);
    }
}
