package com.evvelin.xcertplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.geely.lib.oneosapi.input.IInputListener;
import com.geely.lib.oneosapi.input.IInputManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GeelyWheelKeyTest {

    /** The head unit's input service: keeps the listener the app registers. */
    static final class InputService extends IInputManager.Stub {
        IInputListener listener;
        int[] codes;

        InputService() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public void registerListener(IInputListener listener, String packageName, int[] keyCodes) {
            this.listener = listener;
            this.codes = keyCodes;
        }

        @Override
        public void unregisterListener(IInputListener listener, String packageName) {
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }

    @Test
    public void wheelKeysOfTheInputServiceReachTheMediaKeyDispatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InputService service = new InputService();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.geely.inputservice", "com.geely.inputservice.InputService"), service);
        GeelyInputBinder.context = app;
        GeelyInputBinder.bindGeelyInputService();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new int[]{200085, 200087, 200088, 200231}, service.codes);

        service.listener.onShortClick(200087, 0);
        boolean dispatched = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DiPlay-MediaKeys")) {
            dispatched |= item.msg.startsWith("media key action=4 source=geely-wheel");
        }
        assertTrue(dispatched);
    }
}
