package com.evvelin.xcertplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.network.CarPlayVpnService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /** The host window with the settings overlay opened on a page. */
    static SettingsActivity open(String page) {
        CarPlayHostActivity host = Robolectric.buildActivity(CarPlayHostActivity.class).setup().get();
        host.openSettingsPage(page);
        return host.screenController.screenSession.activity;
    }

    /** The first view of the type (with the text, when given) in the tree. */
    static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void hostOpensTheOverlayAndEachPageDraws() {
        SettingsActivity screens = open("home");
        assertNotNull(find(screens.container, TextView.class, "Settings"));
        for (SettingsPage category : new SettingsPage[]{SettingsPage.OVERVIEW, SettingsPage.CONNECTION, SettingsPage.DISPLAY,
                SettingsPage.AUDIO, SettingsPage.ABOUT}) {
            screens.openCategory(category);
            assertNotNull(category.name(), find(screens.container, TextView.class, screens.categoryTitle(category)));
        }
        assertNotNull(find(screens.container, TextView.class, "Check for updates"));

        // While the host's session runs, home offers Disconnect, which ends it; then the connect rows are back.
        HostStartTest.grantSessionPermissions();
        CarPlayHostActivity host = screens.getCarPlayHost();
        shadowOf(host.getApplication()).declareComponentUnbindable(new ComponentName(host, CarPlayVpnService.class));
        screens.page = "home";
        screens.refreshUi();
        find(screens.container, TextView.class, "Connect with USB").performClick();
        host.routeIntent(shadowOf(host).getNextStartedActivity());
        assertNotNull(host.orchestrator);
        find(screens.container, TextView.class, "Disconnect").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.orchestrator);
        assertNull(find(screens.container, TextView.class, "Disconnect"));
        assertNotNull(find(screens.container, TextView.class, "Connect with USB"));
    }

    @Test
    public void launcherBubbleSwitchWritesTheKeyTheBubbleReads() {
        SettingsActivity screens = open("settings");
        screens.openCategory(SettingsPage.ADVANCED);
        Switch toggle = find(screens.keyedViews.get("Launcher bubble"), Switch.class, null);
        toggle.performClick();
        assertTrue(SettingsHelper.isBubbleEnabled(screens));
    }

    /** The launcher alias switch moves the favourites that open a source component; its condition runs as SQL. */
    @Test
    public void launcherItemConditionMatchesAFavourite() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("create table favorites (intent text)");
        db.execSQL("insert into favorites values ('#Intent;component=a/.Main;end')");
        String where = (String) new ValueFormatter(23).invoke("a/.Main");
        assertEquals(1, DatabaseUtils.longForQuery(db, "select count(*) from favorites where " + where, null));
    }

    @Test
    public void setupStepsGoNextAndBack() {
        SettingsActivity screens = open("setup");
        assertEquals(0, screens.setupStep);
        find(screens.container, TextView.class, "Next").performClick();
        assertEquals(1, screens.setupStep);
        find(screens.container, TextView.class, "Back").performClick();
        assertEquals(0, screens.setupStep);
        screens.navigateBack();
        assertEquals("home", screens.page);
    }

    /** A Fisker unit's first setup step offers the app permissions row too. */
    @Test
    public void fiskerSetupStepShowsThePermissionsRow() {
        Object gate = ReflectionHelpers.getField(FiskerCanReader.fallbackGate, "value");
        ReflectionHelpers.setField(FiskerCanReader.fallbackGate, "value", Boolean.TRUE);
        try {
            SettingsActivity screens = open("setup");
            assertEquals(1, screens.setupStep);
            assertNotNull(find(screens.container, TextView.class, "Review app permissions"));
        } finally {
            ReflectionHelpers.setField(FiskerCanReader.fallbackGate, "value", gate);
        }
    }

    @Test
    public void appLanguageRowOpensTheListAndAppliesTheChoice() {
        SettingsActivity screens = open("settings");
        screens.openCategory(SettingsPage.ABOUT);
        TextView row = (TextView) screens.keyedViews.get("App language");
        row.performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("de", LanguageList.currentCode(screens));
        assertEquals("Deutsch", row.getText().toString());
    }

    /** A Fisker unit: the Display page's wallpaper takes a PNG, the Vehicle page's car button icon and gesture rows, the startup row. */
    @Test(timeout = 20000)
    public void fiskerDisplayAndVehicleRowsDoWhatTheirLabelsSay() throws Exception {
        Object gate = ReflectionHelpers.getField(FiskerCanReader.fallbackGate, "value");
        ReflectionHelpers.setField(FiskerCanReader.fallbackGate, "value", Boolean.TRUE);
        try {
            SettingsActivity screens = open("settings");
            CarPlayHostActivity host = screens.getCarPlayHost();
            // The image the picker gives back: a PNG from the gallery.
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            Uri image = Uri.parse("content://gallery/picked.png");
            shadowOf(screens.getContentResolver()).registerInputStreamSupplier(image, () -> new ByteArrayInputStream(png.toByteArray()));
            Intent picked = new Intent().setData(image);
            screens.openCategory(SettingsPage.DISPLAY);
            screens.container.findViewWithTag("home-wallpaper-dark-thumbnail").performClick();
            shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
            shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
            while (HomeBackgroundStore.customWallpaper(screens, WallpaperVariant.DARK) == null) Thread.sleep(20);

            // "Custom image" for the car button: the picked image goes to the crop screen, whose result updates the icon.
            screens.openCategory(SettingsPage.VEHICLE);
            screens.keyedViews.get("Car button icon").performClick();
            shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(2);
            shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
            Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
            assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
            shadowOf(host).receiveResult(crop, Activity.RESULT_OK, null);
            assertEquals("Custom AirPlay icon updated", host.lastStatus);
            // The gesture row goes from the default 3 fingers to 4, which the window's gesture now takes.
            TextView gesture = (TextView) screens.keyedViews.get("Quick menu gesture");
            gesture.performClick();
            assertEquals("4 fingers", gesture.getText().toString());
            assertNotNull(find(screens.container, TextView.class, "Quick menu gesture"));
            assertEquals(4, host.audioVolume);
            assertEquals(4, screens.getSharedPreferences("diplay", 0).getInt("settings_gesture_fingers", 3));

            screens.getSharedPreferences("xcertplay_airplay", 0).edit().putBoolean("auto_start_on_boot", true).commit();
            screens.openCategory(SettingsPage.CONNECTION);
            assertTrue(find(screens.keyedViews.get("Open after the car starts"), Switch.class, null).isChecked());
        } finally {
            ReflectionHelpers.setField(FiskerCanReader.fallbackGate, "value", gate);
        }
    }
}
