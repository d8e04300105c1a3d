// Stands in for the companion weather app (com.velterex.icsomething), which is not available here:
// puts it on the Robolectric device for tests and for programs that run the widget.
package com.velterex.icsomething;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/** Installs the companion app on the Robolectric device. */
public final class CompanionApp {
    /** The companion's package name, which is also its provider authority. */
    public static final String PACKAGE = "com.velterex.icsomething";
    /** The companion's shared preferences file, read by the widget. */
    public static final String PREFS = "pro_world_preference";

    private CompanionApp() {
    }

    /**
     * Installs the companion on the Robolectric device: the package with launcher activity
     * {@code com.velterex.icsomething.MainActivity} and activity {@code .HomeActivity}, the
     * provider at authority {@code com.velterex.icsomething}, and the {@link CallWidgetUpdate}
     * receiver. With a seed file the companion's databases are created anew and filled from it;
     * with null any existing ones are deleted, so the provider's query returns null
     * ("DB_NOT_EXIST"). No preferences are written.
     *
     * @param appContext the test application's context
     * @param sqlPathOrNull path of a seed SQL file (format in sample_weather.sql), or null
     * @throws UncheckedIOException when the seed file cannot be read or a statement fails
     */
    public static void install(Context appContext, String sqlPathOrNull) {
        Context app = appContext.getApplicationContext() != null
                ? appContext.getApplicationContext() : appContext;
        installPackage(app);

        try {
            if (sqlPathOrNull == null) {
                CompanionDb.deleteAll(app);
            } else {
                CompanionDb.create(app, sqlPathOrNull);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        Robolectric.setupContentProvider(CompanionProvider.class, CompanionProvider.AUTHORITY);

        registerReceiverOnce(app);
    }

    /** Registers {@link CallWidgetUpdate}, unless an earlier install in this test already did. */
    private static void registerReceiverOnce(Context app) {
        if (app instanceof Application) {
            for (ShadowApplication.Wrapper w : shadowOf((Application) app).getRegisteredReceivers()) {
                if (w.getBroadcastReceiver() instanceof CallWidgetUpdate) {
                    return;
                }
            }
        }
        IntentFilter filter = new IntentFilter(CallWidgetUpdate.ACTION_EXE_UPDATE);
        // The widget builds its broadcast from the launch intent, which keeps that intent's
        // LAUNCHER category; a device's filter matching would need it listed (Robolectric 4.18.1
        // matches the action only).
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        filter.addCategory(Intent.CATEGORY_INFO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        app.registerReceiver(new CallWidgetUpdate(), filter, Context.RECEIVER_EXPORTED);
    }

    private static void installPackage(Context app) {
        File dataDir = app.getDir("companion_" + PACKAGE, Context.MODE_PRIVATE);

        PackageInfo pi = new PackageInfo();
        pi.packageName = PACKAGE;
        pi.versionName = "1.0";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = PACKAGE;
        pi.applicationInfo.dataDir = dataDir.getAbsolutePath();
        pi.applicationInfo.flags |= ApplicationInfo.FLAG_INSTALLED;
        pi.applicationInfo.enabled = true;

        ShadowPackageManager spm = shadowOf(app.getPackageManager());
        spm.installPackage(pi);

        ComponentName main = new ComponentName(PACKAGE, PACKAGE + ".MainActivity");
        ComponentName home = new ComponentName(PACKAGE, PACKAGE + ".HomeActivity");
        spm.addActivityIfNotPresent(main);
        spm.addActivityIfNotPresent(home);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(main, launcher);
    }
}
