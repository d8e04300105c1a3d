// Stands in for the companion weather app (com.velterex.icsomething), which is not available here:
// the receiver the widget asks to refresh one city's weather.
package com.velterex.icsomething;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Receives {@link #ACTION_EXE_UPDATE} with String extra {@code idx} (a wea_rec wid). The real app
 * downloads fresh weather; this stand-in only marks the record updated: it sets wea_current.lstTime
 * to now for rec_id=idx through the provider, which notifies observers of the change.
 */
public class CallWidgetUpdate extends BroadcastReceiver {
    public static final String ACTION_EXE_UPDATE =
            "com.velterex.icsomething.widget.black.ACTION_WIDGET_EXE_UPDATE";

    private static final Uri WEA_CURRENT =
            Uri.parse("content://" + CompanionProvider.AUTHORITY + "/rec_db/wea_current?notify=true");

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_EXE_UPDATE.equals(intent.getAction())) {
            return;
        }
        // Robolectric hands an explicit broadcast to every registered receiver whose filter
        // matches, whatever class the intent names; take only those addressed to this class.
        ComponentName target = intent.getComponent();
        if (target != null && !getClass().getName().equals(target.getClassName())) {
            return;
        }
        String idx = intent.getStringExtra("idx");
        if (idx == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("lstTime", System.currentTimeMillis());
        context.getContentResolver().update(WEA_CURRENT, cv, "rec_id=?", new String[] {idx});
    }
}
