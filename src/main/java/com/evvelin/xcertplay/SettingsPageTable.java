/*
 * Declares, for each settings page, the set of sections that page shows, as one static map built
 * when the class loads. OVERVIEW and ABOUT map to empty sets, and ADVANCED has the most sections
 * (seven).
 */
package com.evvelin.xcertplay;

import java.util.Map;
import java.util.Set;

import unnamed.Collections2;
import unnamed.Pair3;
import unnamed.EmptySetValue;

public abstract class SettingsPageTable {
   /**
    * Looking up SettingsPage.NAVIGATION, for example, gives LOCATION and BYD_NAVIGATION, and
    * VEHICLE gives CARPLAY_CONTROLS, WHEEL_KEYS and CAR_BUTTON.
    */
   public static final Map<SettingsPage, Set<SettingsSection>> pageSections = Collections2.toMap(new Pair3[]{new Pair3(SettingsPage.OVERVIEW, EmptySetValue.INSTANCE), new Pair3(SettingsPage.ABOUT, EmptySetValue.INSTANCE), new Pair3(SettingsPage.CONNECTION, Collections2.setOf(new SettingsSection[]{SettingsSection.CONNECTION_SETUP, SettingsSection.AUTOMATIC_CONNECTION, SettingsSection.USB_CONNECTION, SettingsSection.BYD_ADB})), new Pair3(SettingsPage.PERMISSIONS, Collections2.singletonSet(SettingsSection.PERMISSIONS_AND_HELP)), new Pair3(SettingsPage.DISPLAY, Collections2.singletonSet(SettingsSection.DISPLAY_AND_PERFORMANCE)), new Pair3(SettingsPage.AUDIO, Collections2.singletonSet(SettingsSection.AUDIO_ROUTING)), new Pair3(SettingsPage.NAVIGATION, Collections2.setOf(new SettingsSection[]{SettingsSection.LOCATION, SettingsSection.BYD_NAVIGATION})), new Pair3(SettingsPage.VEHICLE, Collections2.setOf(new SettingsSection[]{SettingsSection.CARPLAY_CONTROLS, SettingsSection.WHEEL_KEYS, SettingsSection.CAR_BUTTON})), new Pair3(SettingsPage.ULTRA, Collections2.singletonSet(SettingsSection.CARPLAY_ULTRA)), new Pair3(SettingsPage.DIAGNOSTICS, Collections2.singletonSet(SettingsSection.DIAGNOSTICS)), new Pair3(SettingsPage.ADVANCED, Collections2.setOf(new SettingsSection[]{SettingsSection.CLUSTER_MAP, SettingsSection.LAUNCHER_BUBBLE, SettingsSection.EXPERIMENTAL_DISPLAY, SettingsSection.ADVANCED_MEDIA, SettingsSection.NAVIGATION_WHEEL, SettingsSection.AMBIENT_LIGHTING, SettingsSection.RESET}))});
}
