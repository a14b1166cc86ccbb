package com.evvelin.xcertplay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsOverlayTest {
    @Test
    public void probe() {
        CarPlayHostActivity host = Robolectric.buildActivity(CarPlayHostActivity.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        host.openSettingsPage("settings");
        SettingsActivity s = host.screenController.screenSession.activity;
        for (SettingsPage c : SettingsPage.values()) {
            System.out.println("==== " + c);
            try { s.openCategory(c); shadowOf(Looper.getMainLooper()).idle();
            ShowWindow.print(host.screenController.contentLayer, ""); } catch (Throwable t) { t.printStackTrace(System.out); }
        }
        for (String p : new String[]{"connection", "setup", "backup", "home"}) {
            System.out.println("==== " + p);
            try { s.openPage(p, false); shadowOf(Looper.getMainLooper()).idle();
            ShowWindow.print(host.screenController.contentLayer, ""); } catch (Throwable t) { t.printStackTrace(System.out); }
        }
    }
}
