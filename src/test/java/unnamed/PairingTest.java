package unnamed;

import static com.evvelin.xcertplay.airplay.AirPlayMessages.*;
import static com.evvelin.xcertplay.airplay.CipherHelper.*;
import static org.junit.Assert.*;

import com.evvelin.xcertplay.airplay.*;
import java.util.*;
import javax.crypto.Cipher;
import javax.crypto.spec.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PairingTest {
    /** Pair-verify with a known phone (ChaCha20-Poly1305 from the JDK): both sides agree the control keys. */
    @Test
    public void pairVerifyAgreesControlKeys() throws Exception {
        AirPlayIdentity car = AirPlayIdentity.generate("02:11:22:33:44:55"), phone = AirPlayIdentity.generate("phone");
        CredentialStore store = new CredentialStore();
        store.publicKeys.put("phone", phone.publicKey);
        PairVerifySession session = new PairVerifySession(car, store);
        X25519KeyPair eph = generateKeyPair();
        HashMap m2 = parseTlv8(session.handlePairVerifyM1(new HashMap(Map.of(6, new byte[]{1}, 3, eph.publicKey))));
        byte[] carKey = (byte[]) m2.get(3), shared = deriveSharedSecret(eph.privateKey, carKey);
        byte[] key = hkdf(shared, b("Pair-Verify-Encrypt-Salt"), b("Pair-Verify-Encrypt-Info"));
        HashMap m2in = parseTlv8(chacha(Cipher.DECRYPT_MODE, key, "PV-Msg02", (byte[]) m2.get(5)));
        assertTrue(verify(car.publicKey, concatBytes(carKey, b(car.deviceId), eph.publicKey), (byte[]) m2in.get(10)));

        byte[] m3 = encodeTlv(List.of(new Tlv8Item(1, b("phone")),
                new Tlv8Item(10, sign(phone.privateKey, concatBytes(eph.publicKey, b("phone"), carKey)))));
        m3 = chacha(Cipher.ENCRYPT_MODE, key, "PV-Msg03", m3);
        HashMap m4 = parseTlv8(session.handlePairVerifyM3(new HashMap(Map.of(6, new byte[]{3}, 5, m3))));
        assertArrayEquals(new byte[]{4}, (byte[]) m4.get(6));
        assertNull(m4.get(7));
        assertEquals("phone", session.clientId);
        assertArrayEquals(hkdf(shared, b("Control-Salt"), b("Control-Read-Encryption-Key")), ((ControlKeys) session.controlKeys).readKey);
    }

    static byte[] b(String s) {
        return s.getBytes();
    }

    static byte[] chacha(int mode, byte[] key, String label, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("ChaCha20-Poly1305");
        cipher.init(mode, new SecretKeySpec(key, "ChaCha20"), new IvParameterSpec(b("\0\0\0\0" + label)));
        return cipher.doFinal(data);
    }
}
