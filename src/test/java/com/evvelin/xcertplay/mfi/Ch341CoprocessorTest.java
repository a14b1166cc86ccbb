package com.evvelin.xcertplay.mfi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvelin.xcertplay.CarPlayEventHandler;
import com.evvelin.xcertplay.orchestration.CarPlayStatus;
import com.evvelin.xcertplay.orchestration.ConnectionStage;
import com.evvelin.xcertplay.orchestration.SessionConfig;
import com.evvelin.xcertplay.orchestration.SessionController;
import com.evvelin.xcertplay.orchestration.TransportKind;
import com.evvelin.xcertplay.transport.StandInCh341;
import com.evvelin.xcertplay.transport.TransportHandle;
import com.evvelin.xcertplay.transport.TransportOpened;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The MFi coprocessor behind the CH341 adapter is found, made the session's signer and signs a challenge. */
@RunWith(RobolectricTestRunner.class)
public class Ch341CoprocessorTest {
    @Test(timeout = 20000)
    public void openedAdapterGivesTheSignerOfTheSession() throws Exception {
        StandInMfiChip chip = new StandInMfiChip();
        StandInCh341 bridge = new StandInCh341(chip);
        TransportHandle handle = new TransportHandle(null, null, null, null) {
            @Override
            public void write(int timeoutMs, byte[] packet) {
                bridge.write(timeoutMs, packet);
            }

            @Override
            public byte[] read(int count, int timeoutMs, boolean statusOnly) {
                return bridge.read(count, timeoutMs, statusOnly);
            }
        };
        List<Object> statuses = Collections.synchronizedList(new ArrayList<>());
        SessionController controller = new SessionController(RuntimeEnvironment.getApplication(), new SessionConfig(TransportKind.WIRED, null),
                null, null, statuses::add, null, List.of(0x11, 0x10), Collections.emptySet());
        controller.stage = ConnectionStage.MFI;
        new CarPlayEventHandler(controller, 10).invoke(new TransportOpened(handle));
        assertEquals(CarPlayStatus.MfiReady.INSTANCE, statuses.get(0));
        CoprocessorSession signer = controller.controlChannel.session;
        assertEquals(0x10, signer.address);
        byte[] challenge = new byte[]{1, 2, 3, 4, 5, 6, 7, 8};
        Signature verifier = Signature.getInstance("SHA256withECDSAinP1363Format");
        verifier.initVerify(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(signer.certificate())));
        verifier.update(challenge);
        assertTrue(verifier.verify(signer.sign(challenge)));
        controller.close();
    }
}
