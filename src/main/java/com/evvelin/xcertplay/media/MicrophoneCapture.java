package com.evvelin.xcertplay.media;

import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.audiofx.AudioEffect;

import com.evvelin.xcertplay.BluetoothScoRouter;
import com.evvelin.xcertplay.airplay.AudioCodec;
import com.evvelin.xcertplay.airplay.CipherHelper;
import com.evvelin.xcertplay.airplay.MicrophoneConfig;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.List;

import unnamed.Unit;

/**
 * The microphone of one stream: records 16-bit mono PCM on the car's Bluetooth microphone or the phone-side source the
 * audio type asks for, cleans it with the platform echo canceler and noise suppressor, and sends each frame (Opus, or
 * big-endian LPCM) to the iPhone as an RTP packet sealed with the stream key, the same layout the downlink uses. The
 * listener, when there is one, sees every packet sent.
 */
public final class MicrophoneCapture {
    public final MicrophoneConfig config;
    public final MediaPipeline pipeline;
    public final boolean carMicrophone;
    public final Object stream;
    public final MicrophoneListener listener;
    public AudioRecord audioRecord;
    public AudioEffect echoCanceler;
    public AudioEffect noiseSuppressor;
    public FallbackConnection encoder;
    public Thread thread;
    public volatile boolean running;
    public DatagramSocket socket;
    public int sequence;
    public long timestamp;
    public long nonce;
    public final int ssrc = (int) System.nanoTime();

    public MicrophoneCapture(MicrophoneConfig config, MediaPipeline pipeline, boolean carMicrophone, Object stream, Object listener) {
        this.config = config;
        this.pipeline = pipeline;
        this.carMicrophone = carMicrophone;
        this.stream = stream;
        this.listener = (MicrophoneListener) listener;
    }

    public final boolean start() {
        int rate = this.config.sampleRate;
        String source = (String) AmbientMediaUtils.classifyVoiceSource(this.config.audioType).second;
        // VOICE_COMMUNICATION 7, VOICE_RECOGNITION 6, MIC 1.
        int audioSource = source.equals("VOICE_COMMUNICATION") ? 7 : source.equals("VOICE_RECOGNITION") ? 6 : 1;
        BluetoothScoRouter router = this.pipeline.scoRouter;
        BindResult bound = null;
        if (this.carMicrophone && router != null) {
            bound = router.connectDevice(this.stream);
            if (bound.device == null) {
                log("Microphone: car microphone not routed (" + bound.failure + ")");
            }
        }
        int minimum = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (minimum <= 0) {
            log("Microphone: no input at " + rate + " Hz");
            return false;
        }
        AudioRecord record = new AudioRecord(audioSource, rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minimum * 4);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            releaseRecord(record);
            log("Microphone: recorder not initialized");
            return false;
        }
        this.audioRecord = record;
        if (bound != null && bound.device != null) {
            AudioDeviceInfo device = router.findDevice(bound.device);
            if (device != null) {
                record.setPreferredDevice(device);
            }
        }
        if (source.equals("VOICE_COMMUNICATION")) {
            this.echoCanceler = (AudioEffect) new AudioEffectFactory(record.getAudioSessionId(), 1).invoke();
            this.noiseSuppressor = (AudioEffect) new AudioEffectFactory(record.getAudioSessionId(), 2).invoke();
        }
        if (this.config.codec == AudioCodec.OPUS) {
            ProbeConnection probe = new ProbeConnection(rate);
            FallbackConnection made = probe.isReady() ? probe.encoder : new FallbackConnection(rate);
            if (!made.initialize()) {
                log("Microphone: no Opus encoder");
                close();
                return false;
            }
            this.encoder = made;
        }
        try {
            this.socket = new DatagramSocket();
        } catch (java.io.IOException e) {
            log("Microphone: no socket " + e);
            close();
            return false;
        }
        record.startRecording();
        this.running = true;
        this.thread = new Thread(this::capture, "coastplay-microphone");
        this.thread.start();
        log("Microphone: started " + AmbientMediaUtils.describeSource(this.config) + (bound != null && bound.device != null ? " car" : ""));
        return true;
    }

    public final void capture() {
        AudioRecord record = this.audioRecord;
        int samples = Math.max(this.config.sampleRate * Math.max(this.config.frameMillis, 10) / 1000, 1);
        byte[] pcm = new byte[samples * 2];
        while (this.running) {
            int read = 0;
            while (read < pcm.length && this.running) {
                int n = record.read(pcm, read, pcm.length - read);
                if (n < 0) {
                    log("Microphone: read failed " + n);
                    return;
                }
                read += n;
            }
            FallbackConnection current = this.encoder;
            if (current != null) {
                List<byte[]> encoded = current.encode(pcm);
                for (byte[] packet : encoded) {
                    send(packet, samples);
                }
            } else {
                // LPCM goes out big-endian.
                byte[] frame = new byte[pcm.length];
                for (int i = 0; i < pcm.length; i += 2) {
                    frame[i] = pcm[i + 1];
                    frame[i + 1] = pcm[i];
                }
                send(frame, samples);
            }
        }
    }

    /** RTP header, then the payload sealed with the key (header bytes 4..11 as aad), then the nonce's last 8 bytes. */
    public final void send(byte[] payload, int samples) {
        byte[] header = new byte[12];
        header[0] = (byte) 0x80;
        header[1] = (byte) (this.config.payloadType & 0x7f);
        header[2] = (byte) (this.sequence >> 8);
        header[3] = (byte) this.sequence;
        long ts = this.timestamp;
        for (int i = 0; i < 4; i++) {
            header[4 + i] = (byte) (ts >> (24 - 8 * i));
            header[8 + i] = (byte) (this.ssrc >> (24 - 8 * i));
        }
        this.sequence = (this.sequence + 1) & 0xffff;
        int clock = this.config.codec == AudioCodec.OPUS ? this.config.opusClockRate : this.config.sampleRate;
        this.timestamp = ts + (long) samples * clock / Math.max(this.config.sampleRate, 1) & 0xffffffffL;
        byte[] packet;
        try {
            byte[] nonce = new byte[12];
            long counter = this.nonce++;
            for (int i = 0; i < 8; i++) {
                nonce[4 + i] = (byte) (counter >> (8 * i));
            }
            byte[] sealed = CipherHelper.cipher.encrypt(this.config.key, nonce, payload, java.util.Arrays.copyOfRange(header, 4, 12));
            packet = new byte[12 + sealed.length + 8];
            System.arraycopy(header, 0, packet, 0, 12);
            System.arraycopy(sealed, 0, packet, 12, sealed.length);
            System.arraycopy(nonce, 4, packet, 12 + sealed.length, 8);
            this.socket.send(new DatagramPacket(packet, packet.length, this.config.host, this.config.port));
        } catch (Exception e) {
            log("Microphone: send failed " + e);
            return;
        }
        if (this.listener != null) {
            this.listener.onFrame(packet);
        }
    }

    public final void close() {
        this.running = false;
        Thread current = this.thread;
        if (current != null) {
            VideoDecoder.joinQuietly(current);
        }
        if (this.audioRecord != null) {
            releaseRecord(this.audioRecord);
            this.audioRecord = null;
        }
        for (AudioEffect effect : new AudioEffect[]{this.echoCanceler, this.noiseSuppressor}) {
            if (effect != null) {
                effect.release();
            }
        }
        if (this.encoder != null) {
            this.encoder.close();
        }
        if (this.socket != null) {
            this.socket.close();
        }
    }

    public final void log(String message) {
        try {
            this.pipeline.eventLog.invoke(message);
        } catch (Throwable ignored) {
        }
    }

    public static Object releaseRecord(AudioRecord record) {
        try {
            record.stop();
        } catch (RuntimeException ignored) {
            // Never started.
        }
        record.release();
        return Unit.INSTANCE;
    }
}
