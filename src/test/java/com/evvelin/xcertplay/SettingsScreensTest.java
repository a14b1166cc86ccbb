package com.evvelin.xcertplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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
    }

    @Test
    public void launcherBubbleSwitchWritesTheKeyTheBubbleReads() {
        SettingsActivity screens = open("settings");
        screens.openCategory(SettingsPage.ADVANCED);
        Switch toggle = find(screens.keyedViews.get("Launcher bubble"), Switch.class, null);
        toggle.performClick();
        assertTrue(SettingsHelper.isBubbleEnabled(screens));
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
}
