/*
 * Handles one wheel key event for the service and decides whether it is consumed. Order matters: a
 * pending key-mapping request takes the event first, then a play/pause press is forwarded as
 * media, then Siri presses are throttled, and last the joystick emulation turns keys into
 * navigation events. The task reads and changes shared state on the service, such as the mapping
 * key, the joystick flag, the Siri throttle and the auto-off timer. It returns
 * KeyEventResult.CONSUME when handled and null when the key is left alone.
 */
package com.evvelin.xcertplay;

import android.os.Handler;
import android.view.KeyEvent;

import com.coastplay.R;
import com.evvelin.xcertplay.airplay.NavigationEvent;
import com.evvelin.xcertplay.fisker.Toaster;

import unnamed.BooleanHolder;
import unnamed.KeyMappingListener;
import unnamed.Task;
import unnamed.Unreachable;

public final class WheelKeyTask implements Task {
    public final WheelKeyService service;
    public final WheelKey key;
    public final boolean repeat;
    public final KeyEvent event;
    public final ProtocolVersion source;

    /**
     * repeat marks an auto-repeat event; source is what gets saved as the binding when a key is
     * being mapped.
     */
    public WheelKeyTask(WheelKeyService wheelKeyService, WheelKey keyMapPhase, boolean repeat, KeyEvent event, ProtocolVersion carWheelButton) {
        this.service = wheelKeyService;
        this.key = keyMapPhase;
        this.repeat = repeat;
        this.event = event;
        this.source = carWheelButton;
    }

    @Override
    public final Object invoke() {
        KeyEventResult result = null;
        // A non-null mappingKey means the service is waiting for a button to assign to that key,
        // and every event on this path is consumed.
        WheelKey mapPhase = service.mappingKey;
        if (mapPhase != null) {
            // 当前正在映射轮子按键
            if (mapPhase == WheelKey.MEDIA_PLAY_PAUSE) {
                boolean warn = false;
                KeyEvent event = this.event;
                // While choosing the media play/pause button, any key code in this list is refused
                // with a log line and a toast, and mapping stays active for the next press.
                switch (event.getKeyCode()) {
                    case 3:
                    case 4:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 66:
                    case 79:
                    case 82:
                    case 84:
                    case 85:
                    case 86:
                    case 87:
                    case 88:
                    case 89:
                    case 90:
                    case 91:
                    case 96:
                    case 97:
                    case 109:
                    case 126:
                    case 127:
                    case 160:
                    case 164:
                    case 166:
                    case 167:
                    case 170:
                    case 172:
                    case 176:
                    case 178:
                    case 187:
                    case 219:
                    case 223:
                    case 224:
                    case 231:
                    case 280:
                    case 281:
                    case 282:
                    case 283:
                    case 304:
                    case 312:
                    case 327:
                    case 328:
                    case 331:
                    case 353:
                        warn = true;
                        break;
                }

                if (warn) {
                    ConnectionGate.logWheelKey("Wheel media key not assigned: navigation key " + event.getKeyCode() + " is reserved");
                    String msg = this.service.getString(R.string.wheel_media_navigation_reserved);
                    Toaster.callback = new ToastCallback(3);
                    Toaster.show(this.service, msg, false);
                    result = KeyEventResult.CONSUME;
                }
            }

            // 否则进入其他映射逻辑
            if (result == null) {
                WheelKeyService service = this.service;
                ProtocolVersion button = this.source;

                // Listeners are read before setMappingActive(false); mapping ends here whether the
                // binding is saved or refused.
                KeyMappingListener onUpdate = service.mappingListener;
                KeyConflictListener onConflict = service.conflictListener;
                service.setMappingActive(false);

                // 检查该按钮是否已分配给其他按键
                WheelKey existing = WheelMapPrefs.findAlternateKey(service, mapPhase, button);
                // A button already bound to another key is refused and only the conflict listener
                // is told; otherwise the binding is saved before the update listener runs.
                if (existing != null) {
                    ConnectionGate.logWheelKey(mapPhase + " key " + button + " refused: it is the " + existing + " key");
                    if (onConflict != null) {
                        onConflict.onConflict(existing);
                    }
                } else {
                    WheelMapPrefs.saveBinding(service, mapPhase, button);
                    ConnectionGate.logWheelKey(mapPhase + " key is now " + button);

                    if (onUpdate != null) {
                        onUpdate.onKeyMapped(mapPhase, button);
                    }
                }

                // Consumed either way, so the press used for mapping never reaches the normal
                // handling below.
                result = KeyEventResult.CONSUME;
            }
        }

        // 其他媒体播放暂停逻辑
        if (result == null) {
            WheelKey key = this.key;
            boolean repeat = this.repeat;

            // Only a first press, not a repeat, with a non-null session is forwarded; the logged
            // value is whatever mediaSender returns for 3.
            if (key == WheelKey.MEDIA_PLAY_PAUSE && !repeat && this.service.sessionProvider.invoke() != null) {
                ConnectionGate.logWheelKey("Remapped wheel media play/pause sent=" + this.service.mediaSender.invoke(3));
                result = KeyEventResult.CONSUME;
            }
        } else {
            // A consumed mapping event returns here; a forwarded media key falls through to the
            // final return.
            return result;
        }

        if (result == null) {
            WheelKey key = this.key;
            boolean repeat = this.repeat;
            KeyEvent event = this.event;
            long time = event.getEventTime();

            // Siri 按键，400 毫秒内的重复按下不再发送
            if (key == WheelKey.SIRI && !repeat && this.service.sessionProvider.invoke() != null) {
                KeyThrottle throttle = this.service.siriThrottle;
                Long prev = throttle.lastEventTime;
                // The time is stored even when the press is suppressed, so presses at 1000, 1300
                // and 1800 ms send at 1000, skip 1300 because 300 is under 400, and send at 1800
                // because 500 is not.
                throttle.lastEventTime = time;

                if (prev == null || time - prev >= 400L) {
                    ConnectionGate.logWheelKey("Siri key sent=" + this.service.siriTrigger.invoke());
                }

                // Consumed even when throttled, so a suppressed Siri press does not fall through
                // to the joystick handling.
                return KeyEventResult.CONSUME;
            }

            // 摇杆模拟逻辑
            if (WheelMapPrefs.isJoystickEnabled(service)) {
                BooleanHolder joystick = service.joystick;
                boolean connected = service.sessionProvider.invoke() != null;
                KeyAction action;
                // A null key or a repeat passes; with no session the joystick flag is reset, so
                // the joystick starts off the next time.
                if (key != null && !repeat) {
                    if (!connected) {
                        joystick.value = false;
                        action = KeyAction.PASS;
                    } else {
                        boolean active = joystick.value;
                        // The joystick key toggles the flag; other keys act only while it is on,
                        // and PREVIOUS with ZOOM_IN, and NEXT with ZOOM_OUT, share directions.
                        if (key == WheelKey.JOYSTICK) {
                            joystick.value = !active;
                            if (!active) {
                                action = KeyAction.ON;
                            } else {
                                action = KeyAction.OFF;
                            }
                        } else if (!active) {
                            action = KeyAction.PASS;
                        } else {
                            switch (key) {
                                case PREVIOUS:
                                case ZOOM_IN:
                                    action = KeyAction.PREVIOUS;
                                    break;
                                case NEXT:
                                case ZOOM_OUT:
                                    action = KeyAction.NEXT;
                                    break;
                                case SELECT:
                                    action = KeyAction.SELECT;
                                    break;
                                case MODE:
                                    action = KeyAction.BACK;
                                    break;
                                case JOYSTICK:
                                case SIRI:
                                case MEDIA_PLAY_PAUSE:
                                    action = KeyAction.PASS;
                                    break;
                                default:
                                    Unreachable.noWhenBranchMatched();
                                    return null;
                            }
                        }
                    }
                } else {
                    action = KeyAction.PASS;
                }
                // Actions are branched on through the SwitchKeyMaps table, not their ordinals
                // directly; case 1 returns null, leaving the key unconsumed, and every other case
                // returns CONSUME.
                int[] actionMap = SwitchKeyMaps.$SwitchMap$com$evvelin$xcertplay$SwitchAction;
                switch (actionMap[action.ordinal()]) {
                    case 1:
                        return null;
                    case 2:
                        if (service.overlay.isShown()) {
                            // A pending overlayHider callback is removed while the overlay is
                            // shown, so it does not run after the joystick appears.
                            service.handler.removeCallbacks(service.overlayHider);
                        }
                        service.setJoystickMode(true);
                        service.showJoystick();
                        break;
                    case 3:
                        service.hideJoystick();
                        service.setJoystickMode(false);
                        break;
                    default: {
                        NavigationSender navigator = service.navigator;
                        NavigationEvent navigationEvent;
                        // Cases 4 and 5 send steps of -1 and 1 with the same second value; 6 and
                        // every other case send a zero step with their own value.
                        switch (actionMap[action.ordinal()]) {
                            case 4:
                                navigationEvent = new NavigationEvent(-1, 31);
                                break;
                            case 5:
                                navigationEvent = new NavigationEvent(1, 31);
                                break;
                            case 6:
                                navigationEvent = new NavigationEvent(0, 62);
                                break;
                            default:
                                navigationEvent = new NavigationEvent(0, 59);
                                break;
                        }
                        navigator.dispatch(navigationEvent);
                        // 摇杆自动关闭：15 秒无操作后关闭
                        if (service.getSharedPreferences("diplay_wheel_map_zoom", 0)
                                .getBoolean("joystick_auto_off", true)) {
                            Handler handler = service.handler;
                            JoystickTimeout autoOff = service.joystickAutoOff;
                            // Removing before posting keeps only one pending timeout, so each
                            // navigation press restarts the 15 second window instead of adding
                            // another.
                            handler.removeCallbacks(autoOff);
                            handler.postDelayed(autoOff, 15000L);
                        }
                        break;
                    }
                }
                return KeyEventResult.CONSUME;
            }
            // With joystick emulation off, a key not handled above is returned as null.
            return null;
        }

        return result;
    }


}
