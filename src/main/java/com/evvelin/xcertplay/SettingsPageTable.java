package com.evvelin.xcertplay;

import java.util.Map;
import java.util.Set;

import unnamed.ByteArrays;
import unnamed.ContentKey;
import unnamed.ListUtil;
import unnamed.MapUtil;
import unnamed.OverviewContent;

/**
 * Maps each settings page to the sections it shows. Each section is listed under exactly one page.
 * OVERVIEW and ABOUT both map to OverviewContent.INSTANCE instead of a section set.
 */
public abstract class SettingsPageTable {
   public static final Map<SettingsPage, Set<SettingsSection>> pageSections = MapUtil.toMap(new ContentKey[]{new ContentKey(SettingsPage.OVERVIEW, OverviewContent.INSTANCE), new ContentKey(SettingsPage.ABOUT, OverviewContent.INSTANCE), new ContentKey(SettingsPage.CONNECTION, ByteArrays.setOf(new SettingsSection[]{SettingsSection.CONNECTION_SETUP, SettingsSection.AUTOMATIC_CONNECTION, SettingsSection.USB_CONNECTION, SettingsSection.BYD_ADB})), new ContentKey(SettingsPage.PERMISSIONS, ListUtil.singletonSet(SettingsSection.PERMISSIONS_AND_HELP)), new ContentKey(SettingsPage.DISPLAY, ListUtil.singletonSet(SettingsSection.DISPLAY_AND_PERFORMANCE)), new ContentKey(SettingsPage.AUDIO, ListUtil.singletonSet(SettingsSection.AUDIO_ROUTING)), new ContentKey(SettingsPage.NAVIGATION, ByteArrays.setOf(new SettingsSection[]{SettingsSection.LOCATION, SettingsSection.BYD_NAVIGATION})), new ContentKey(SettingsPage.VEHICLE, ByteArrays.setOf(new SettingsSection[]{SettingsSection.CARPLAY_CONTROLS, SettingsSection.WHEEL_KEYS, SettingsSection.CAR_BUTTON})), new ContentKey(SettingsPage.ULTRA, ListUtil.singletonSet(SettingsSection.CARPLAY_ULTRA)), new ContentKey(SettingsPage.DIAGNOSTICS, ListUtil.singletonSet(SettingsSection.DIAGNOSTICS)), new ContentKey(SettingsPage.ADVANCED, ByteArrays.setOf(new SettingsSection[]{SettingsSection.CLUSTER_MAP, SettingsSection.LAUNCHER_BUBBLE, SettingsSection.EXPERIMENTAL_DISPLAY, SettingsSection.ADVANCED_MEDIA, SettingsSection.NAVIGATION_WHEEL, SettingsSection.AMBIENT_LIGHTING, SettingsSection.RESET}))});
}
