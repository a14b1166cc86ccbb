package unnamed;

import android.net.NetworkRequest;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.LinkedHashSet;

/**
 * Converts the work table's columns: enums are stored by ordinal, the network request and the
 * content-uri triggers as an object stream of a count and the entries.
 */
public final class yf1 {
    private yf1() {
    }

    public static int C(wc3 state) {
        return state.ordinal();
    }

    public static wc3 z(int value) {
        return wc3.values()[value];
    }

    public static BackoffMode w(int value) {
        return BackoffMode.values()[value];
    }

    public static lt1 y(int value) {
        return lt1.values()[value];
    }

    public static RequiredNetworkType x(int value) {
        return RequiredNetworkType.values()[value];
    }

    /** Capabilities, then transports, each a count and the ints; empty means no request. */
    public static RequiredNetwork D(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return RequiredNetwork.DEFAULT;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            for (int i = in.readInt(); i > 0; i--) {
                builder.addCapability(in.readInt());
            }
            for (int i = in.readInt(); i > 0; i--) {
                builder.addTransportType(in.readInt());
            }
            return new RequiredNetwork(builder.build());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Pairs of the uri and whether its descendants trigger too. */
    public static LinkedHashSet b(byte[] bytes) {
        LinkedHashSet triggers = new LinkedHashSet();
        if (bytes == null || bytes.length == 0) {
            return triggers;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            for (int i = in.readInt(); i > 0; i--) {
                triggers.add(new Pair3(Uri.parse(in.readUTF()), in.readBoolean()));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return triggers;
    }
}
