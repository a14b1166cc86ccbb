/*
 * Answers the two steps of a pair-verify handshake and, through a second constructor, starts a
 * playlist load with steering query parameters. handlePairVerifyM1 creates a key pair, derives a
 * shared secret and a payload key, and replies with its public key and an encrypted signed device
 * ID. It keeps those values in fields that handlePairVerifyM3 reads back, so M1 must run first on
 * the same instance. M3 decrypts the peer's reply, checks its signature against a stored key and
 * derives control keys; errorResponse builds the failure replies of both steps.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.evvelin.xcertplay.airplay.AirPlayIdentity;
import com.evvelin.xcertplay.airplay.AirPlayMessages;
import com.evvelin.xcertplay.airplay.CipherHelper;
import com.evvelin.xcertplay.airplay.ControlKeys;
import com.evvelin.xcertplay.airplay.Tlv8Item;
import com.evvelin.xcertplay.airplay.X25519KeyPair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class PairVerifySession {
    // The fields are untyped because the pair-verify handshake and the playlist request share them.
    public final Object identity;
    public final Object credentialStore;
    public Object flowBuffer;
    public boolean sessionEstablished;
    public Object clientPublicKey;
    public Object clientId;
    public Object controlKeys;
    public Object sharedSecret;
    public Object eccPrivateKey;
    public Object payloadEncKey;

    public PairVerifySession(AirPlayIdentity airPlayIdentity, CredentialStore credentialStore) {
        this.identity = airPlayIdentity;
        this.credentialStore = credentialStore;
        this.flowBuffer = new ByteArrayOutputStream();
    }

    public PairVerifySession(ValueHolder dataSourceFactory) {
        this.identity = dataSourceFactory;
        // In this mode identity holds the data source factory, credentialStore a load callback,
        // and eccPrivateKey a handler on the platform looper.
        this.credentialStore = new LoadCallback(this, false);
        Looper looper = PlatformUtil.getLooper();
        this.eccPrivateKey = new HandlerWrapper(new Handler(looper, null));
    }

    public static LoadEventInfo createLoadEventInfo(ParsingLoadable loadable, long elapsedRealtimeMs, long loadDurationMs) {
        // Duration and byte count come from the loadable's data source, and the URI and headers
        // are the last ones that source saw.
        LoadEventInfoBuilder builder = new LoadEventInfoBuilder(loadable.loadTaskId, loadable.dataSpec, elapsedRealtimeMs);
        StatsDataSource dataSource = loadable.dataSource;
        builder.uri = dataSource.lastUri;
        builder.responseHeaders = dataSource.lastResponseHeaders;
        builder.loadDurationMs = loadDurationMs;
        builder.bytesLoaded = dataSource.bytesRead;
        return new LoadEventInfo(builder);
    }

    public byte[] errorResponse(int code) {
        // Also sets sessionEstablished; the reply holds tag 6 with the given code as a single byte
        // and tag 7 with the value 2.
        this.sessionEstablished = true;
        return AirPlayMessages.encodeChunks(Collections2.listOf(new Tlv8Item[]{new Tlv8Item(6, new byte[]{(byte) code}), new Tlv8Item(7, new byte[]{2})}));
    }

    public void startLoad() {
        // sessionEstablished is checked first; in this mode the base URI comes from sharedSecret
        // and the steering state from payloadEncKey.
        Logger.check(this.sessionEstablished);
        Uri baseUri = (Uri) this.sharedSecret;
        Uri.Builder builder = baseUri.buildUpon();
        Object[] keysAndValues = new Object[4];
        keysAndValues[0] = "_HLS_pathway";
        SteeringState steeringState = (SteeringState) this.payloadEncKey;
        PathwaySelection selection = (PathwaySelection) steeringState.current;
        Logger.check(selection.hasPathway);
        String pathway = (String) (keysAndValues[1] = selection.pathwayId);
        keysAndValues[2] = "_HLS_throughput";
        String throughput = (String) (keysAndValues[3] = String.valueOf(selection.bandwidthMeter.getBitrateEstimate()));
        CommonUtils.checkEntryNotNull("_HLS_pathway", pathway);
        CommonUtils.checkEntryNotNull("_HLS_throughput", throughput);
        // keysAndValues alternates key and value, giving two entries.
        ArrayBackedMap queryParameters = ArrayBackedMap.create(2, keysAndValues, null);
        // The TreeMap sorts entries by key, so _HLS_pathway is appended before _HLS_throughput
        // whatever order the source map keeps.
        for (Map.Entry entry : new TreeMap<Object, Object>(queryParameters).entrySet()) {
            builder.appendQueryParameter((String) entry.getKey(), (String) entry.getValue());
        }
        Map headers = Collections.EMPTY_MAP;
        Uri uri = builder.build();
        DataSpec dataSpec = new DataSpec(uri, 1, null, headers, 0L, -1L, 0);
        ParsingLoadable loadable = new ParsingLoadable(((ValueHolder) this.identity).createDataSource(), dataSpec, 8, new ResponseParser(2));
        Loader loader = (Loader) this.flowBuffer;
        loader.startLoading(loadable, (LoadCallback) this.credentialStore, 0);
    }

    public byte[] handlePairVerifyM1(HashMap tlv) throws IOException, CryptoException {
        AirPlayIdentity identity = (AirPlayIdentity) this.identity;
        byte[] peerPublicKey = (byte[]) tlv.get(3);
        // Without tag 3 there is no peer key, and the reply is error code 2 before any key is
        // generated.
        if (peerPublicKey == null) {
            return errorResponse(2);
        }
        X25519KeyPair keyPair = CipherHelper.generateKeyPair();
        byte[] ownPublicKey = keyPair.publicKey;
        // eccPrivateKey keeps our public key and clientPublicKey the peer's; handlePairVerifyM3
        // needs both to check the mirrored signature.
        this.eccPrivateKey = ownPublicKey;
        this.clientPublicKey = peerPublicKey;
        byte[] sharedSecret = CipherHelper.deriveSharedSecret(keyPair.privateKey, peerPublicKey);
        this.sharedSecret = sharedSecret;
        Charset charset = Charsets.US_ASCII;
        byte[] bytes = "Pair-Verify-Encrypt-Salt".getBytes(charset);
        byte[] bytes2 = "Pair-Verify-Encrypt-Info".getBytes(charset);
        // HKDF over the shared secret with these salt and info strings gives the key that encrypts
        // this reply and decrypts the M3 payload.
        byte[] payloadKey = CipherHelper.hkdf(sharedSecret, bytes, bytes2);
        this.payloadEncKey = payloadKey;
        byte[] bytes3 = identity.deviceId.getBytes(Charsets.UTF_8);
        // The signature covers our key, then the device ID, then the peer key. handlePairVerifyM3
        // checks the peer's signature over the mirrored order, so both orders must stay as they
        // are.
        byte[] signature = CipherHelper.sign(identity.privateKey, AirPlayMessages.concatBytes(ownPublicKey, bytes3, peerPublicKey));
        Tlv8Item[] tlv8ItemArr = new Tlv8Item[2];
        tlv8ItemArr[0] = new Tlv8Item(1, bytes3);
        tlv8ItemArr[1] = new Tlv8Item(10, signature);
        byte[] innerPayload = AirPlayMessages.encodeChunks(Collections2.listOf(tlv8ItemArr));
        // The inner TLV of device ID and signature is encrypted with the payload key, a nonce
        // built from PV-Msg02 and an empty byte array as last argument.
        byte[] encryptedPayload = CipherHelper.INSTANCE.encrypt(payloadKey, CipherHelper.nonce("PV-Msg02"), innerPayload, new byte[0]);
        // The reply carries tag 6 set to 2, our public key under tag 3 and the ciphertext under
        // tag 5.
        return AirPlayMessages.encodeChunks(Collections2.listOf(new Tlv8Item[]{new Tlv8Item(6, new byte[]{2}), new Tlv8Item(3, ownPublicKey), new Tlv8Item(5, encryptedPayload)}));
    }

    public byte[] handlePairVerifyM3(HashMap tlv) throws CryptoException {
        byte[] encryptedData = (byte[]) tlv.get(5);
        byte[] payloadKey = (byte[]) this.payloadEncKey;
        byte[] sharedSecret = (byte[]) this.sharedSecret;
        byte[] ownPublicKey = (byte[]) this.eccPrivateKey;
        byte[] peerPublicKey = (byte[]) this.clientPublicKey;
        // Every value from M1 plus the tag 5 ciphertext must be present; if M1 never ran or
        // stopped early, the reply is error 4.
        if (payloadKey != null && sharedSecret != null && ownPublicKey != null && peerPublicKey != null && encryptedData != null) {
            HashMap tlvMap = AirPlayMessages.parseTlvMap(CipherHelper.INSTANCE.decrypt(payloadKey, CipherHelper.nonce("PV-Msg03"), encryptedData, new byte[0]));
            byte[] deviceIdBytes = (byte[]) tlvMap.get(1);
            byte[] signature = (byte[]) tlvMap.get(10);
            if (deviceIdBytes != null && signature != null) {
                CredentialStore credentialStore = (CredentialStore) this.credentialStore;
                Charset utf8 = Charsets.UTF_8;
                String str = new String(deviceIdBytes, utf8);
                // The decrypted device ID, read as UTF-8, selects the peer's stored public key; an
                // unknown ID yields error 4.
                byte[] storedKey = (byte[]) credentialStore.publicKeys.get(str);
                byte[] ed25519PublicKeyBy;
                if (storedKey != null) {
                    // verify receives a copy, not the array held in publicKeys.
                    ed25519PublicKeyBy = Arrays.copyOf(storedKey, storedKey.length);
                } else {
                    ed25519PublicKeyBy = null;
                }
                if (ed25519PublicKeyBy == null) {
                    return errorResponse(4);
                }
                if (!CipherHelper.verify(ed25519PublicKeyBy, AirPlayMessages.concatBytes(peerPublicKey, deviceIdBytes, ownPublicKey), signature)) {
                    return errorResponse(4);
                }
                Charset charset = Charsets.US_ASCII;
                byte[] bytes = "Control-Salt".getBytes(charset);
                byte[] bytes2 = "Control-Write-Encryption-Key".getBytes(charset);
                // Both control keys use the same salt and differ only in the info string, so the
                // one shared secret gives separate write and read keys.
                byte[] writeKey = CipherHelper.hkdf(sharedSecret, bytes, bytes2);
                byte[] bytes3 = "Control-Salt".getBytes(charset);
                byte[] bytes4 = "Control-Read-Encryption-Key".getBytes(charset);
                byte[] readKey = CipherHelper.hkdf(sharedSecret, bytes3, bytes4);
                // controlKeys and clientId are set only after a valid signature; the success reply
                // is tag 6 with the value 4.
                this.controlKeys = new ControlKeys(writeKey, readKey);
                this.clientId = new String(deviceIdBytes, utf8);
                return AirPlayMessages.encodeChunks(Collections2.singletonList(new Tlv8Item(6, new byte[]{4})));
            }
            // Decryption gave a TLV, but the device ID or the signature tag is missing.
            return errorResponse(4);
        }
        return errorResponse(4);
    }
}
