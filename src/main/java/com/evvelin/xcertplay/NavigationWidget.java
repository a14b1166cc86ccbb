/*
 * Refreshes home-screen widgets: each update initializes NavigationWidget2, then pushes one
 * RemoteViews built from the current GlanceState snapshot to every requested widget id.
 */
package com.evvelin.xcertplay;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.evvelin.xcertplay.glance.GlanceState;

public final class NavigationWidget extends AppWidgetProvider {
   @Override
   public final void onUpdate(Context context, AppWidgetManager manager, int[] widgetIds) {
      // The getClass calls throw NullPointerException on a null argument before any work is done.
      context.getClass();
      manager.getClass();
      widgetIds.getClass();
      NavigationWidget2.INSTANCE.init(context);
      manager.updateAppWidget(widgetIds, NavigationWidget2.buildRemoteViews(context, GlanceState.INSTANCE.currentSnapshot()));
   }
}
