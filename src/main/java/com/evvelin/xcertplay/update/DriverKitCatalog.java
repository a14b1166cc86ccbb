package com.evvelin.xcertplay.update;

/**
 * Looks up the driver kit published for this head unit in the release repository.
 */
public final class DriverKitCatalog {
    /**
     * The kit of the newest published drivers release, or null when there is none. The client
     * key ("device/app version") goes to the server as the user agent.
     */
    public static DriverKit find(String clientKey) throws Exception {
        DriverRelease release = FeedbackQueue.findDriverRelease(clientKey);
        return release == null ? null : new DriverKit(release.kitName, release.tagName, release);
    }
}
