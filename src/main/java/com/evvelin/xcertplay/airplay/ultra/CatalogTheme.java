package com.evvelin.xcertplay.airplay.ultra;

/** One theme of the downloaded catalog: where to fetch it and which SDK it needs. */
public final class CatalogTheme {
    public final String id;
    public final long version;
    public final String minSdk;
    public final String url;
    public final Long downloadSize;

    public CatalogTheme(String id, long version, String minSdk, String url, Long downloadSize) {
        this.id = id;
        this.version = version;
        this.minSdk = minSdk;
        this.url = url;
        this.downloadSize = downloadSize;
    }

    /** "id:version:minSdk", the form AirPlayMessages.parseDisplayInfo reads. */
    public String themeId() {
        return id + ":" + version + ":" + minSdk;
    }

    @Override
    public String toString() {
        return themeId();
    }
}
