package com.evvelin.xcertplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.glance.GlanceState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.concurrent.TimeUnit;

/** The placed widget shows "not connected", and follows the glance state once CarPlay is up. */
@RunWith(RobolectricTestRunner.class)
public class NavigationWidgetTest {
    static String text(ShadowAppWidgetManager widgets, int id, int view) {
        return ((TextView) widgets.getViewFor(id).findViewById(view)).getText().toString();
    }

    @Test
    public void widgetFollowsTheConnection() {
        Context context = RuntimeEnvironment.getApplication();
        NavigationWidget2.appContext = null; // each test has its own application
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidget(NavigationWidget.class, R.layout.widget_navigation);
        assertEquals(context.getString(R.string.app_name), text(widgets, id, R.id.widget_distance));
        assertEquals(context.getString(R.string.widget_not_connected), text(widgets, id, R.id.widget_road));
        try {
            GlanceState.INSTANCE.setActive(true);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            shadowOf(NavigationWidget2.handler.getLooper()).idle();
            assertEquals("CarPlay", text(widgets, id, R.id.widget_distance));
            assertEquals(context.getString(R.string.widget_no_route), text(widgets, id, R.id.widget_road));
        } finally {
            GlanceState.INSTANCE.setActive(false);
        }
    }
}
