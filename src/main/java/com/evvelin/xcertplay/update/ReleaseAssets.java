/*
 * Picks the APK and its SHA256SUMS.txt checksum file from a GitHub release JSON object.
 * selectAssets walks the "assets" array and skips any entry whose URL fails isTrustedHostUrl. It
 * returns an UpdateRelease only when both files were found.
 */
package com.evvelin.xcertplay.update;

import java.net.URI;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.RegexPattern;
import unnamed.StringsKt;

public abstract class ReleaseAssets {
    public static final RegexPattern APK_NAME_PATTERN = new RegexPattern("[A-Za-z0-9][A-Za-z0-9._-]*\\.apk");
    public static final RegexPattern ZIP_NAME_PATTERN = new RegexPattern("coastplay-wifi-kit-[A-Za-z0-9._-]+\\.zip");

    public static final boolean isTrustedHostUrl(String value, String host) {
        // A run pointed at another API server (-Dxcertplay.github.api) takes that server's URLs.
        String api = FeedbackQueue.apiUrl();
        // With the default API URL this shortcut never applies, and only the URI checks below
        // decide.
        if (!api.equals("https://api.github.com") && value.startsWith(api + "/")) return true;
        URI uri = null;
        try {
            // A string that cannot be parsed as a URI is rejected.
            uri = new URI(value);
        } catch (Throwable t) {
            uri = null;
        }
        if (uri == null) return false;
        // Only plain https URLs on the expected host, without user info or explicit port
        return StringsKt.equalsIgnoreCase(uri.getScheme(), "https")
                && StringsKt.equalsIgnoreCase(uri.getHost(), host)
                && uri.getRawUserInfo() == null
                && uri.getPort() == -1;
    }

    public static final UpdateRelease selectAssets(JSONObject root, boolean useApi) {
        JSONArray assets = root.optJSONArray("assets");
        if (assets == null) return null;

        // API mode reads each asset's "url" and expects api.github.com; otherwise it reads
        // "browser_download_url" and expects github.com.
        String host = useApi ? "api.github.com" : "github.com";
        String apkName = "";
        String apkUrl = "";
        String checksumUrl = "";

        int len = assets.length();
        for (int i = 0; i < len; i++) {
            JSONObject asset = assets.optJSONObject(i);
            if (asset == null) continue;

            String name = asset.optString("name");
            String url = asset.optString(useApi ? "url" : "browser_download_url");

            if (!isTrustedHostUrl(url, host)) continue;

            // When several names match, the last one in the array wins.
            if (APK_NAME_PATTERN.matches(name)) {
                apkName = name;
                apkUrl = url;
            }
            // The name must equal SHA256SUMS.txt, ignoring case.
            if (name.equalsIgnoreCase("SHA256SUMS.txt")) {
                checksumUrl = url;
            }
        }

        // Empty strings mean not found, so a release missing either file gives null. With
        // org.json, an absent tag_name becomes an empty string.
        if (apkUrl.length() != 0 && checksumUrl.length() != 0) {
            String tag = root.optString("tag_name");
            return new UpdateRelease(tag, apkName, apkUrl, checksumUrl);
        }
        return null;
    }
}
