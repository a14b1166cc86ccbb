package com.evvelin.xcertplay;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.airplay.AirPlayKnobState;
import com.evvelin.xcertplay.airplay.AirPlaySession2;
import com.evvelin.xcertplay.orchestration.SessionController;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BooleanHolder;
import unnamed.KeyMappingListener;
import unnamed.Pair3;
import unnamed.Task;
import unnamed.UnaryFunction;

/**
 * The accessibility service that receives the steering wheel keys. A key bound to a wheel role
 * (WheelMapPrefs) is handled by WheelKeyTask: media play/pause and Siri go to the CarPlay session,
 * and in joystick mode the keys move the CarPlay focus. While a role is being bound, the next key
 * press becomes its binding.
 */
public final class WheelKeyService extends AccessibilityService {
    public static volatile WheelKeyService instance;
    /** The companion object; loading it runs nothing. */
    public static WheelKeyService Companion;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final BooleanHolder joystick = new BooleanHolder();
    public final JoystickTimeout joystickAutoOff = new JoystickTimeout(this);
    public final KeyThrottle siriThrottle = new KeyThrottle();
    public final AtomicBoolean retryPending = new AtomicBoolean();
    public final AtomicBoolean reconnectEnabled = new AtomicBoolean(true);
    public final Runnable retryTask = new WheelKeyTask2(this, 0);
    public volatile SessionController session;
    public WheelKey mappingKey;
    public KeyMappingListener mappingListener;
    public KeyConflictListener conflictListener;
    public boolean capturing;
    public WheelKey captureKey;
    public Task onStep;
    public UnaryFunction onAction;
    public Runnable onCancel;
    public PendingDoublePress pendingDoublePress;
    public TextView overlay;
    public boolean overlayAdded;
    public int consumedKeyCode = -1;

    public final Task sessionProvider = () -> activeTarget();
    public final Task sessionSupplier = () -> session;
    public final Task siriTrigger = () -> {
        SessionController controller = activeTarget();
        return controller != null ? controller.requestSiri() : Boolean.FALSE;
    };
    public final Task siriDoubleKeySender = siriTrigger;
    /** Presses a media button (3 play/pause, 4 next, 5 previous) of the session. */
    public final UnaryFunction mediaSender = action -> {
        SessionController controller = activeTarget();
        return controller != null && controller.sendCommand((Integer) action);
    };
    public final NavigationSender navigator = event -> sendKnob(new AirPlayKnobState(event.wheelDelta, event.flags));
    public final Runnable overlayHider = () -> removeOverlay();
    public final Runnable captureTimeout = () -> {
        if (capturing) {
            Runnable cancel = onCancel;
            endCapture();
            ConnectionGate.logWheelKey("Wheel key capture timed out");
            if (cancel != null) {
                cancel.run();
            }
        }
    };

    @Override
    public final void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
        overlay = new TextView(this);
        overlay.setText(getString(R.string.wheel_joystick));
        overlay.setTextColor(0xFFFFFFFF);
        overlay.setBackgroundColor(0xAA000000);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        overlay.setPadding(padding, padding / 2, padding, padding / 2);
        refreshState();
        GeelyInputBinder.context = getApplicationContext();
        requestConnection(false);
        ConnectionGate.logWheelKey("Wheel key service connected");
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        if (instance == this) {
            instance = null;
        }
        handler.removeCallbacksAndMessages(null);
        removeOverlay();
        return super.onUnbind(intent);
    }

    @Override
    public final void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public final void onInterrupt() {
    }

    /**
     * Key downs are handled; a key up is consumed when its down was. Keys without a role pass on
     * unless a role is being bound.
     */
    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            boolean consumed = event.getKeyCode() == consumedKeyCode;
            if (consumed) {
                consumedKeyCode = -1;
            }
            return consumed;
        }
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        InputDevice device = event.getDevice();
        ProtocolVersion button = new ProtocolVersion(event.getKeyCode(), event.getScanCode(), device != null ? device.getName() : "");
        if (capturing && captureKey != null && mappingKey == null) {
            startCapture(captureKey);
        }
        WheelKey key = null;
        for (WheelKey candidate : WheelKey.values()) {
            if (button.equals(WheelMapPrefs.getBinding(this, candidate))) {
                key = candidate;
                break;
            }
        }
        if (key == null && mappingKey == null) {
            return false;
        }
        WheelKeyLog.addEntry(event.getEventTime(), "key " + event.getKeyCode() + (key != null ? " = " + key : ""));
        Object result = new WheelKeyTask(this, key, event.getRepeatCount() > 0, event, button).invoke();
        if (result == KeyEventResult.CONSUME) {
            consumedKeyCode = event.getKeyCode();
            return true;
        }
        return false;
    }

    /** The next key press becomes the binding of key; the outcome goes to the capture callbacks. */
    public final void startCapture(WheelKey key) {
        mappingKey = key;
        mappingListener = (mapped, button) -> {
            Task step = onStep;
            endCapture();
            if (step != null) {
                step.invoke();
            }
        };
        conflictListener = existing -> {
            UnaryFunction action = onAction;
            endCapture();
            if (action != null) {
                action.invoke(existing);
            }
        };
    }

    public final void endCapture() {
        handler.removeCallbacks(captureTimeout);
        setCapturing(false);
        setMappingActive(false);
        onStep = null;
        onAction = null;
        onCancel = null;
        captureKey = null;
    }

    public final void setCapturing(boolean capturing) {
        this.capturing = capturing;
    }

    public final void setMappingActive(boolean active) {
        if (!active) {
            mappingKey = null;
            mappingListener = null;
            conflictListener = null;
        }
    }

    // Joystick mode.

    public final void setJoystickMode(boolean on) {
        joystick.value = on;
        if (!on) {
            handler.removeCallbacks(joystickAutoOff);
        }
    }

    public final void showJoystick() {
        handler.removeCallbacks(overlayHider);
        if (overlay == null || overlayAdded) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        try {
            getSystemService(WindowManager.class).addView(overlay, params);
            overlayAdded = true;
        } catch (RuntimeException e) {
            ConnectionGate.logWheelKey("Joystick overlay unavailable: " + e.getClass().getSimpleName());
        }
    }

    public final void hideJoystick() {
        handler.removeCallbacks(overlayHider);
        handler.postDelayed(overlayHider, 1000L);
    }

    public final void removeOverlay() {
        if (overlayAdded) {
            overlayAdded = false;
            try {
                getSystemService(WindowManager.class).removeView(overlay);
            } catch (RuntimeException ignored) {
            }
        }
    }

    /** Sends a knob event (focus move, select or back) to the CarPlay session. */
    public final void sendKnob(AirPlayKnobState knob) {
        SessionController controller = activeTarget();
        AirPlaySession2 airPlaySession = controller != null ? controller.activeSession : null;
        if (airPlaySession != null) {
            new PendingActionRunnable(controller, airPlaySession, airPlaySession.currentState(), knob, true).run();
        }
    }

    /** The audio stream the wheel volume keys adjust: music while it plays. */
    public final Pair3 activeStream() {
        AudioManager audio = getSystemService(AudioManager.class);
        if (audio != null && audio.isMusicActive()) {
            return new Pair3("music", Integer.valueOf(AudioManager.STREAM_MUSIC));
        }
        return new Pair3(null, null);
    }

    // The CarPlay session the keys go to.

    public final void refreshState() {
        CarPlayBackgroundSession.Snapshot snapshot = CarPlayBackgroundSession.INSTANCE.snapshot();
        session = snapshot != null ? snapshot.controller : null;
    }

    public final SessionController activeTarget() {
        SessionController controller = session;
        return controller != null && controller.isRunning() ? controller : null;
    }

    /** Looks for the session again; without one a retry is scheduled after 2 s, with one the head unit's input service is bound. */
    public final void requestConnection(boolean force) {
        refreshState();
        if (activeTarget() == null && (force || reconnectEnabled.get())) {
            retryPending.set(true);
            handler.removeCallbacks(retryTask);
            handler.postDelayed(retryTask, 2000L);
        } else if (activeTarget() != null) {
            reconnect(false);
        }
    }

    public final void cancelRetry() {
        retryPending.set(false);
        handler.removeCallbacks(retryTask);
    }

    /** Binds the head unit's own wheel input service again (Geely OneOS). */
    public final void reconnect(boolean force) {
        if (force || !GeelyInputBinder.bound) {
            GeelyInputBinder.context = getApplicationContext();
            GeelyInputBinder.bindGeelyInputService();
        }
    }

    /** Logs whether the wheel keys can work: a role is enabled and a session takes them. */
    public final void verifyReady(boolean log) {
        refreshState();
        boolean ready = WheelMapPrefs.isAnyEnabled(this) && activeTarget() != null;
        if (log) {
            ConnectionGate.logWheelKey("Wheel keys ready=" + ready);
        }
    }
}
