/*
 * Callback that takes a Task and, if owner.sessions still holds sessionKey, remaps that entry
 * through a SessionRemapper wrapping a MicrophoneSessionUpdate built from micConfig. The update
 * may set a BooleanHolder. When it is set afterwards, a line reporting a microphone start without
 * downlink audio is logged.
 */
package com.evvelin.xcertplay.airplay;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.MicrophoneSessionUpdate;
import unnamed.Task;
import unnamed.BooleanHolder;
import unnamed.UnaryFunction;
import unnamed.c53;

public final class MicrophoneStartHandler implements UnaryFunction {
    public final AirPlayMedia owner;
    public final StreamKey sessionKey;
    public final AirPlaySession2 logger;
    public final MicrophoneConfig micConfig;
    public final int audioTypeId;
    public final String audioType;


    public MicrophoneStartHandler(AirPlayMedia owner, StreamKey sessionKey, AirPlaySession2 logger, int audioTypeId, String audioType, MicrophoneConfig micConfig) {
        super();
        this.owner = owner;
        this.sessionKey = sessionKey;
        this.logger = logger;
        this.audioTypeId = audioTypeId;
        this.audioType = audioType;
        this.micConfig = micConfig;
    }

    @Override
    public Object invoke(Object p0) {
        Task task = (Task) p0;
        BooleanHolder anyDownlink0=new BooleanHolder();
        MicrophoneConfig mic0=this.micConfig;
        ConcurrentHashMap session=this.owner.sessions;
        MicrophoneSessionUpdate update= new MicrophoneSessionUpdate(mic0, anyDownlink0, task, 5);
        SessionRemapper remapper=new SessionRemapper(0,update);
        // When the key is absent, computeIfPresent never calls the remapper, so the update does
        // not run.
        session.computeIfPresent(this.sessionKey, remapper);
        if (anyDownlink0.value) {
            // afterMs=500 is fixed text in the message, not a measured time.
            String log="Audio: microphone started without downlink audio type=" + this.audioTypeId + " audioType=" + this.audioType + " afterMs=500";
            this.logger.log(log,true);
        }
        return c53.a;
    }
}
