// Stands in for the launcher's partial widget update. Robolectric 4.18.1's widget shadow has none,
// so this shadow takes its place (robolectric.properties: shadows=): it applies the views' actions
// to the widget's current view, as a launcher does, and keeps the rest of what the widget shows.
package com.velterex.icsomething.device;

import android.appwidget.AppWidgetManager;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@Implements(AppWidgetManager.class)
public class WidgetUpdateStandIn extends ShadowAppWidgetManager {
    /**
     * Android also keeps these actions in the widget's cached views; this changes only the current
     * view.
     */
    @Implementation
    protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
        views.reapply(RuntimeEnvironment.getApplication(), getViewFor(appWidgetId));
    }
}
