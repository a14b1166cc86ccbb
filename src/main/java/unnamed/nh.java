package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.provider.FontRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Emoji font lookup.
 */
public final class nh {
    /** The identity converter between a value and its animation vector. */
    public static final q33 o = new q33(v -> v, v -> v);

    /**
     * The emoji font configuration of the system font provider, or null when the device has none.
     */
    public static bh0 j(Context context) {
        List<ResolveInfo> providers = context.getPackageManager().queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0);
        for (ResolveInfo info : providers) {
            ProviderInfo provider = info.providerInfo;
            if (provider == null || provider.applicationInfo == null
                    || (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                continue;
            }
            List<byte[]> certificates = new ArrayList<>();
            try {
                for (Signature signature : context.getPackageManager().getPackageInfo(provider.packageName, 64).signatures) {
                    certificates.add(signature.toByteArray());
                }
            } catch (Exception e) {
                continue;
            }
            FontRequest request = new FontRequest(provider.authority, provider.packageName, "emojicompat-emoji-font", Collections.singletonList(certificates));
            return new bh0(new cp0(context, request));
        }
        return null;
    }
}
