package unnamed;

import com.evvelin.xcertplay.airplay.MicrophoneConfig;
import com.evvelin.xcertplay.media.MediaPipeline;
import com.evvelin.xcertplay.media.MicrophoneCapture;

/**
 * Kind 1 makes the microphone of a stream the first time the stream asks for one: the capture is
 * built for the config, on the car's or the phone's own microphone, and reports to the listener.
 */
public final class MicrophoneFactory implements UnaryFunction {
    public final MicrophoneConfig config;
    public final MediaPipeline pipeline;
    public final boolean carMicrophone;
    public final Object stream;
    public final Object listener;
    public final int kind;

    public MicrophoneFactory(MicrophoneConfig config, MediaPipeline pipeline, boolean carMicrophone, Object stream, Object listener, int kind) {
        this.config = config;
        this.pipeline = pipeline;
        this.carMicrophone = carMicrophone;
        this.stream = stream;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object key) {
        return new MicrophoneCapture(this.config, this.pipeline, this.carMicrophone, this.stream, this.listener);
    }
}
