/*
 * The two host screens: a menu page and the CarPlay page.
 */
package com.evvelin.xcertplay;

public enum HostPage {
    MENU,
    CARPLAY;
}
