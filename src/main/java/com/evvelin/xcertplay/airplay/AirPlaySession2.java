package com.evvelin.xcertplay.airplay;

import com.evvelin.xcertplay.ActionContinuation;
import com.evvelin.xcertplay.ServerTask;
import com.evvelin.xcertplay.airplay.ultra.DataStreamSession;
import com.evvelin.xcertplay.airplay.ultra.UiSyncConnection;
import com.evvelin.xcertplay.airplay.ultra.UiSyncState;
import com.evvelin.xcertplay.airplay.vehiclestate.Priority;
import com.evvelin.xcertplay.airplay.vehiclestate.ScreenWatchdog;
import com.evvelin.xcertplay.airplay.vehiclestate.VehicleStateConnection;
import com.evvelin.xcertplay.airplay.vehiclestate.VehicleStateSession;
import com.evvelin.xcertplay.mfi.MfiAccessory;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ActionTask;
import unnamed.CredentialStore;
import unnamed.KeyframeSource;
import unnamed.MultiStateHolder;
import unnamed.PairVerifySession;
import unnamed.ScreenState;
import unnamed.SegmentedCipherStream;
import unnamed.StateHolder;
import unnamed.SwitchedLambda;
import unnamed.UnaryFunction;
import unnamed.VideoDeliveryGate;
import unnamed.VideoDeliveryState;

/**
 * The receiver's side of one AirPlay control connection from the phone: /info, pair-setup and
 * pair-verify in the clear, then RTSP encrypted with the pair-verify keys. SETUP opens the event
 * channel and the streams (video, audio, the video settings channel, the iAP2 tunnel and the data
 * streams); their decrypted media go to AirPlayMedia. Requests to the phone go out as POST /command
 * on the event channel.
 */
public final class AirPlaySession2 implements Runnable, Closeable {
    public static final AtomicInteger generations = new AtomicInteger();

    public final Socket socket;
    public final InetAddress peer;
    /** Only this address may connect to the session's other ports. */
    public final InetAddress controlPeer;
    public final AirPlayConfig config;
    public final AirPlayIdentity identity;
    /** Paired phones: a HashMap of id to public key in primary, the PairingKeyStore in secondary. */
    public final MultiStateHolder pairings;
    public final SessionListener listener;
    public final AirPlayMedia media;
    public final int generation = generations.incrementAndGet();
    /** The main display's UUID as offered in /info. */
    public final String uuid;
    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final AtomicBoolean ended = new AtomicBoolean(false);
    public final AtomicBoolean stopped = new AtomicBoolean(false);
    public final CountDownLatch endedLatch = new CountDownLatch(1);
    public volatile String endReason;
    public final Object lock = new Object();
    public final Object outputLock = new Object();
    public volatile SessionState state;
    /** The phone, as it described itself in its first SETUP. */
    public volatile DeviceInfo controller = new DeviceInfo("", null, "", "", "", "");
    public StateHolder pairSetup;
    public PairVerifySession pairing;
    /** Decrypts what the phone sends on the control connection and encrypts our answers. */
    public volatile SegmentedCipherStream controlCipher;
    public volatile ControlChannel controlChannel;
    public final DataStreamSession dataStream = new DataStreamSession();
    public volatile VehicleStateSession vehicleState;
    public volatile ServerSocket eventServer;
    public volatile Socket eventSocket;
    public volatile SegmentedCipherStream eventCipher;
    public volatile TimingSession timing;
    /** Open streams by type. */
    public final ConcurrentHashMap streams = new ConcurrentHashMap();
    public volatile int streamCount;
    public final ArrayList threads = new ArrayList();
    /** Whether video may go to the car, sent to the phone as setVideoPlaybackAllowed. */
    public final VideoDeliveryGate videoGate;
    public final VideoDeliveryState videoDelivery;
    public Boolean sentVideoAllowed;
    public volatile boolean paused;
    public volatile Object pendingCommand;
    public volatile boolean framesReceived;
    public volatile boolean pictureShown;
    public volatile boolean recording;
    /** The now-playing artwork URL the phone last reported, in value. */
    public final ScreenState pairState = new ScreenState();
    /** Takes the iAP2 tunnel once the phone sets one up (startWirelessTunnelControl). */
    public volatile UnaryFunction tunnelHandler;
    /** The MFi chip that answers /auth-setup, as the attachment hands it on. */
    public volatile MfiAccessory mfi;
    public String dashboardContent;
    public int requestSequence;

    public AirPlaySession2(Socket socket, AirPlayConfig config, AirPlayIdentity identity, MultiStateHolder pairings,
                           SessionListener listener, AirPlayMedia media) {
        this.socket = socket;
        this.peer = socket.getInetAddress();
        this.controlPeer = this.peer;
        this.config = config;
        this.identity = identity;
        this.pairings = pairings;
        this.listener = listener;
        this.media = media;
        String displayName = AirPlayMessages.getDisplayName(config);
        this.uuid = displayName.length() > 0 ? displayName : "b7e6c5a0-1111-4000-8000-000000000001";
        this.state = new SessionState(config.main, config.ultraTheme);
        final AirPlaySession2 session = this;
        this.videoGate = new VideoDeliveryGate() {
            @Override
            public SendStatus resolve() {
                if (sentVideoAllowed != null && sentVideoAllowed == allowed) {
                    return SendStatus.UNCHANGED;
                }
                if (eventSocket == null) {
                    return SendStatus.QUEUED;
                }
                boolean sent = Boolean.TRUE.equals(new CommandHandler(session, 3).invoke(allowed));
                if (sent) {
                    sentVideoAllowed = allowed;
                }
                return sent ? SendStatus.SENT : SendStatus.QUEUED;
            }
        };
        this.videoDelivery = new VideoDeliveryState() {
            @Override
            public VideoDelivery current() {
                synchronized (videoGate) {
                    videoGate.allowed = allowed;
                    return VideoDelivery.valueOf(videoGate.resolve().name());
                }
            }
        };
    }

    /** Serves the control connection until it ends, then closes the session. */
    @Override
    public void run() {
        log("AirPlay control connection from " + peer, true);
        try {
            socket.setTcpNoDelay(true);
            InputStream in = socket.getInputStream();
            byte[] buffer = new byte[16384];
            byte[] encrypted = new byte[0];
            byte[] plain = new byte[0];
            while (!closed.get()) {
                int read = in.read(buffer);
                if (read < 0) {
                    endReason = "peer EOF";
                    break;
                }
                byte[] chunk = java.util.Arrays.copyOf(buffer, read);
                SegmentedCipherStream cipher = controlCipher;
                if (cipher != null) {
                    Chunk decrypted = cipher.decryptChunks(AirPlayMessages.concatBytes(encrypted, chunk));
                    encrypted = decrypted.remainder;
                    chunk = decrypted.decrypted;
                }
                ParsedFrame frame = RtspCodec.parseRequests(AirPlayMessages.concatBytes(plain, chunk));
                plain = frame.remaining;
                for (Object item : frame.requests) {
                    Request request = (Request) item;
                    Response response;
                    try {
                        response = handle(request);
                    } catch (Exception e) {
                        log("AirPlay " + request.method + " " + request.path + " failed: " + e, true);
                        response = new Response(500, Collections.emptyMap(), new byte[0], 4);
                    }
                    writeControl(RtspCodec.encodeResponse(request, response));
                    PairVerifySession verify = pairing;
                    // Everything after the pair-verify answer is encrypted with its keys; the
                    // phone writes with the Control-Write key and reads with the Control-Read key.
                    if (controlCipher == null && verify != null && verify.controlKeys != null) {
                        ControlKeys keys = (ControlKeys) verify.controlKeys;
                        controlCipher = new SegmentedCipherStream(keys.writeKey, keys.readKey);
                        log("AirPlay control connection encrypted with " + verify.clientId, true);
                    }
                    if (ended.get()) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            if (!closed.get()) {
                endReason = e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage();
                listener.onWarning(endReason);
            }
        } finally {
            close();
        }
    }

    public void writeControl(byte[] bytes) throws IOException {
        synchronized (outputLock) {
            SegmentedCipherStream cipher = controlCipher;
            OutputStream out = socket.getOutputStream();
            try {
                out.write(cipher != null ? cipher.encryptChunks(bytes) : bytes);
            } catch (unnamed.CipherException e) {
                throw new IOException(e);
            }
            out.flush();
        }
    }

    public Response handle(Request request) throws Exception {
        String path = request.path;
        int query = path.indexOf('?');
        String route = query < 0 ? path : path.substring(0, query);
        log(AirPlayMessages.describeControlRequest(request.body.length, request.method, request.path), false);
        if (controlCipher == null && (request.method.equals("SETUP") || request.method.equals("RECORD")
                || request.method.equals("POST") && route.endsWith("/command"))) {
            return new Response(470, Collections.emptyMap(), new byte[0], 4);
        }
        switch (request.method) {
            case "GET":
                if (route.endsWith("/info")) {
                    return plist(AirPlayMessages.buildDeviceInfo(config));
                }
                break;
            case "POST":
                if (route.endsWith("/pair-setup")) {
                    if (pairSetup == null) {
                        pairSetup = new StateHolder(identity, pairings, new CommandHandler(this, 0));
                    }
                    return bytes(pairSetup.handlePairMessage(request.body));
                }
                if (route.endsWith("/pair-verify")) {
                    return bytes(pairVerify(request.body));
                }
                if (route.endsWith("/auth-setup") && mfi != null) {
                    // The chip's certificate and its signature over the phone's challenge, each after its 4-byte length.
                    byte[] certificate = mfi.certificate();
                    byte[] signature = mfi.sign(request.body);
                    return bytes(java.nio.ByteBuffer.allocate(8 + certificate.length + signature.length).putInt(certificate.length)
                            .put(certificate).putInt(signature.length).put(signature).array());
                }
                if (route.endsWith("/command")) {
                    Object body = request.body.length == 0 ? null : PlistCodec.decode(request.body);
                    command(body instanceof Map ? (Map) body : Collections.emptyMap());
                    return ok();
                }
                if (route.endsWith("/feedback") || route.endsWith("/audioMode")) {
                    return ok();
                }
                break;
            case "SETUP": {
                Object body = request.body.length == 0 ? null : PlistCodec.decode(request.body);
                return plist(setup(body instanceof Map ? (Map) body : Collections.emptyMap()));
            }
            case "RECORD":
                recording = true;
                listener.onOpen(this);
                return ok();
            case "GET_PARAMETER":
            case "SET_PARAMETER":
            case "FLUSH":
            case "OPTIONS":
                return ok();
            case "TEARDOWN": {
                Object body = request.body.length == 0 ? null : PlistCodec.decode(request.body);
                Object list = body instanceof Map ? ((Map) body).get("streams") : null;
                if (list instanceof List && !((List) list).isEmpty()) {
                    for (Object stream : (List) list) {
                        Object type = stream instanceof Map ? ((Map) stream).get("type") : null;
                        if (type instanceof Number) {
                            closeStream(((Number) type).intValue());
                        }
                    }
                    listener.onClose(this);
                    return ok();
                }
                endReason = "teardown";
                ended.set(true);
                return ok();
            }
            default:
                break;
        }
        return new Response(404, Collections.emptyMap(), new byte[0], 4);
    }

    public static Response ok() {
        return new Response(200, Collections.emptyMap(), new byte[0], 4);
    }

    public static Response bytes(byte[] body) {
        return new Response(200, Collections.singletonMap("Content-Type", "application/octet-stream"), body, 4);
    }

    public static Response plist(Map body) throws IOException {
        return new Response(200, Collections.singletonMap("Content-Type", "application/x-apple-binary-plist"),
                PlistCodec.encode(body), 4);
    }

    /** M1 starts a new pair-verify, M3 finishes it; the state is in TLV item 6. */
    public byte[] pairVerify(byte[] body) throws Exception {
        HashMap tlv = AirPlayMessages.parseTlv8(body);
        byte[] stateBytes = (byte[]) tlv.get(6);
        int step = stateBytes == null || stateBytes.length == 0 ? 0 : stateBytes[0] & 0xff;
        if (step == 1) {
            CredentialStore store = new CredentialStore();
            if (pairings != null && pairings.primary instanceof Map) {
                store.publicKeys.putAll((Map) pairings.primary);
            }
            pairing = new PairVerifySession(identity, store);
            return pairing.handlePairVerifyM1(tlv);
        }
        if (step == 3 && pairing != null) {
            return pairing.handlePairVerifyM3(tlv);
        }
        return AirPlayMessages.encodeChunks(Collections.singletonList(new Tlv8Item(7, new byte[]{2})));
    }

    /**
     * The first SETUP describes the phone and opens the event channel and the timing port; later
     * ones carry the streams to open.
     */
    public Map setup(Map body) throws Exception {
        Object streamList = body.get("streams");
        LinkedHashMap reply = new LinkedHashMap();
        if (!(streamList instanceof List)) {
            DeviceInfo info = DeviceInfo.fromSetup(body);
            controller = info;
            listener.onRequest(this, info);
            if (eventServer == null) {
                ServerSocket server = new ServerSocket(0);
                eventServer = server;
                start(new Thread(() -> new ActionContinuation(21, this, server).invoke(), "airplay-events-" + generation));
            }
            if (vehicleState == null && config.shouldShowVehicleState()) {
                startVehicleState();
            }
            reply.put("eventPort", eventServer.getLocalPort());
            Object timingPort = body.get("timingPort");
            if (timingPort instanceof Number && timing == null) {
                reply.put("timingPort", startTiming(((Number) timingPort).intValue()));
            }
            return reply;
        }
        ArrayList answers = new ArrayList();
        for (Object item : (List) streamList) {
            if (item instanceof Map) {
                Map answer = setupStream((Map) item);
                if (answer != null) {
                    answers.add(answer);
                }
            }
        }
        streamCount = streams.size();
        reply.put("streams", answers);
        listener.onClose(this);
        return reply;
    }

    /** The vehicle-state plugin /info offered: its session and the two loops that push the car's values to the phone. */
    public void startVehicleState() {
        VehicleStateSession vehicle = new VehicleStateSession(config.ultraTheme != null ? config.ultraTheme.vehicleModel : null,
                new VehicleStateTask(19), new CommandHandler(this, 4));
        vehicleState = vehicle;
        vehicle.receiveThread = start(new Thread(new ActionTask(28, vehicle), "airplay-vehiclestate-poll"));
        vehicle.sendThread = start(new Thread(new ServerTask(29, vehicle, vehicle.handler), "airplay-vehiclestate-readings"));
    }

    /** The first video frame: vehicle-state messages held for the screen now wait at most 15 s more for the picture. */
    public void onFirstFrame() {
        VehicleStateSession vehicle = vehicleState;
        if (vehicle == null) {
            return;
        }
        synchronized (vehicle) {
            vehicle.firstFrameSeen = true;
            vehicle.firstFrameTime = ((Number) vehicle.clock.get()).longValue();
        }
        vehicle.pool.invoke(15000L, new ScreenWatchdog(vehicle, 1));
    }

    public int startTiming(int remotePort) throws IOException {
        TimingSession session = new TimingSession();
        session.socket = new DatagramSocket(0);
        session.remoteAddress = new InetSocketAddress(peer, remotePort);
        session.running.set(true);
        session.senderThread = new Thread(new TimingTask(session, 0), "airplay-timing-send");
        session.receiverThread = new Thread(new TimingTask(session, 1), "airplay-timing-receive");
        session.senderThread.setDaemon(true);
        session.receiverThread.setDaemon(true);
        session.senderThread.start();
        session.receiverThread.start();
        timing = session;
        return session.socket.getLocalPort();
    }

    /** A stream's key from the pair-verify secret: "Output" for what the phone sends, "Input" for ours. */
    public byte[] streamKey(Map stream, String direction) {
        byte[] shared = pairing != null ? (byte[]) pairing.sharedSecret : null;
        Object shk = stream.get("shk");
        if (shared == null) {
            return shk instanceof byte[] ? (byte[]) shk : new byte[32];
        }
        Object id = stream.get("streamConnectionID");
        String connectionId = id instanceof Number ? Long.toUnsignedString(((Number) id).longValue()) : "";
        return VehicleStateSession.deriveStreamKey(connectionId, "DataStream-" + direction + "-Encryption-Key", shared);
    }

    public Map setupStream(Map stream) throws IOException {
        Object typeValue = stream.get("type");
        if (!(typeValue instanceof Number)) {
            return null;
        }
        int type = ((Number) typeValue).intValue();
        closeStream(type);
        LinkedHashMap answer = new LinkedHashMap();
        answer.put("type", type);
        ServerSocket server = new ServerSocket(0);
        int dataPort = server.getLocalPort();
        String name = DeviceInfo.text(stream, "name");
        switch (type) {
            case 110:
            case 111: {
                VideoStreamReader reader = new VideoStreamReader(streamKey(stream, "Output"), peer, logger());
                reader.serverSocket = server;
                reader.sink = media.videoSink(type, this, reader);
                media.readers.put(new StreamKey(this, type), reader);
                media.pipeline.setVideoStreamActive(type, true);
                // The pipeline asks the phone for a keyframe through the stream's keyframe source.
                media.pipeline.pendingRequests.put(type, (KeyframeSource) () -> sendRequest(map("forceKeyFrame", new LinkedHashMap())));
                reader.thread = start(new Thread(new ServerTask(25, reader, server), "airplay-video-" + type));
                streams.put(type, reader);
                break;
            }
            case 100:
            case 101:
            case 102:
            case 103: {
                byte[] key = stream.get("shk") instanceof byte[] ? (byte[]) stream.get("shk") : streamKey(stream, "Output");
                AudioFormat2 format = audioFormat(stream, type);
                AudioStream audio = new AudioStream(this, type, key, format, server);
                streams.put(type, audio);
                answer.put("controlPort", audio.control.socket.getLocalPort());
                dataPort = audio.dataPort();
                media.pipeline.startAudio(audio.streamType, format);
                audio.start();
                break;
            }
            case 120: {
                ControlChannel channel = new ControlChannel(streamKey(stream, "Output"), streamKey(stream, "Input"), peer,
                        new CommandHandler(this, 1));
                channel.serverSocket = server;
                controlChannel = channel;
                start(new Thread(new ServerTask(26, channel, server), "airplay-settings"));
                streams.put(type, channel);
                break;
            }
            case 130: {
                IapTunnel tunnel = new IapTunnel(this, peer, server, streamKey(stream, "Output"), streamKey(stream, "Input"));
                start(new Thread(new ServerTask(23, tunnel, server), "airplay-iap-tunnel"));
                streams.put(type, tunnel);
                UnaryFunction handler = tunnelHandler;
                if (handler != null) {
                    handler.invoke(tunnel);
                }
                break;
            }
            default: {
                VehicleStateSession vehicle = vehicleState;
                if (vehicle != null && name.equals("vehicleStateProtocol")) {
                    // The phone's streams of the plugin /info offered: the first one is the high-priority lane.
                    Priority lane = vehicle.streamsByLane.containsKey(Priority.HIGH) ? Priority.NORMAL : Priority.HIGH;
                    VehicleStateConnection connection = new VehicleStateConnection(VehicleStateSession.laneName(lane), streamKey(stream, "Output"),
                            streamKey(stream, "Input"), peer, new CommandHandler(this, 5), new SwitchedLambda(29, vehicle, lane));
                    connection.serverSocket = server;
                    synchronized (vehicle) {
                        vehicle.streamsByLane.put(lane, connection);
                    }
                    connection.workerThread = start(new Thread(new ServerTask(28, connection, server), "airplay-vehiclestate-" + lane));
                    break;
                }
                if (!name.equals("uiSync")) {
                    AirPlayMessages.closeQuietly(server);
                    log("AirPlay SETUP of an unknown stream type " + type + " " + name, true);
                    return null;
                }
                CommandHandler uiLog = new CommandHandler(this, 2);
                UiSyncConnection uiSync = new UiSyncConnection(streamKey(stream, "Output"), streamKey(stream, "Input"), peer,
                        new UiSyncState(uiLog), uiLog);
                uiSync.serverSocket = server;
                synchronized (dataStream) {
                    dataStream.uiSync = uiSync;
                }
                start(new Thread(new ServerTask(27, uiSync, server), "airplay-uisync"));
                streams.put(type, uiSync);
                break;
            }
        }
        answer.put("dataPort", dataPort);
        return answer;
    }

    public AudioFormat2 audioFormat(Map stream, int type) {
        Object rate = stream.get("sr");
        Object channels = stream.get("ch");
        Object codec = stream.get("ct");
        Object audioType = stream.get("audioType");
        int sampleRate = rate instanceof Number ? ((Number) rate).intValue() : 48000;
        int codecValue = codec instanceof Number ? ((Number) codec).intValue() : 8;
        AudioCodec audioCodec = codecValue == 2 ? AudioCodec.LPCM : codecValue == 64 ? AudioCodec.OPUS : AudioCodec.AAC_LC;
        int channelCount = channels instanceof Number ? ((Number) channels).intValue() : 2;
        int clockRate = sampleRate;
        Object formatBits = stream.get("audioFormat");
        if (formatBits instanceof Number) {
            // One bit of the formats /info offered: LPCM 8 to 48 kHz (bits 2 to 17, odd bits stereo), AAC-LC 44.1 or
            // 48 kHz stereo (22, 23), Opus mono 16, 24 or 48 kHz (28 to 30, RTP clock 48 kHz).
            long flags = ((Number) formatBits).longValue();
            int bit = Long.numberOfTrailingZeros(flags);
            audioCodec = bit >= 28 ? AudioCodec.OPUS : bit >= 22 ? AudioCodec.AAC_LC : AudioCodec.LPCM;
            sampleRate = bit >= 28 ? AirPlayMessages.sampleRateForFeatures(flags) : bit >= 22 ? (bit == 22 ? 44100 : 48000)
                    : new int[]{8000, 16000, 24000, 32000, 44100, 44100, 48000, 48000}[Math.min(7, Math.max(0, bit - 2) / 2)];
            channelCount = bit >= 28 || bit < 22 && (bit & 1) == 0 ? 1 : 2;
            clockRate = bit >= 28 ? 48000 : sampleRate;
        }
        return new AudioFormat2(audioCodec, sampleRate, channelCount, type,
                audioType instanceof String ? (String) audioType : type == 103 ? "media" : "default", clockRate);
    }

    /** A command from the phone. */
    public void command(Map body) {
        String type = DeviceInfo.text(body, "type");
        Object paramsValue = body.get("params");
        Map params = paramsValue instanceof Map ? (Map) paramsValue : Collections.emptyMap();
        byte[] corners = AirPlayMessages.findCornerMask(0, params);
        if (corners != null) {
            Object opacity = params.get("cornerMaskOpacity");
            listener.onData(this, corners, opacity instanceof Number ? ((Number) opacity).intValue() : 255);
        }
        switch (type) {
            case "requestCarUI":
                listener.onStop(this);
                break;
            case "requestVideoPlayer":
                listener.onStart(this);
                break;
            case "updateNowPlaying": {
                Object art = params.get("artworkURL");
                if (art instanceof String) {
                    pairState.value = art;
                }
                Object id = params.get("playbackID");
                listener.onTimestamp(this, id instanceof Number ? ((Number) id).longValue() : 0L, params);
                break;
            }
            case "duckAudio":
            case "unduckAudio":
                // A navigation prompt starts or ends: the pipeline lowers the music meanwhile.
                media.pipeline.setNavigationPrompt(type.equals("duckAudio"));
                break;
            default:
                break;
        }
        listener.onMessage(this, type, params);
    }

    public Thread start(Thread thread) {
        thread.setDaemon(true);
        synchronized (threads) {
            threads.add(thread);
        }
        thread.start();
        return thread;
    }

    /** Logs through the session's submit, for the stream readers. */
    public ActionDispatcher logger() {
        return new ActionDispatcher(1, this, AirPlaySession2.class, "submit", "submit(Ljava/lang/String;Z)V", 0, 0);
    }

    public void log(String message, boolean important) {
        if (important || listener.isReady()) {
            listener.onError(message);
        }
    }

    public void log(String message) {
        log(message, true);
    }

    public void submit(String message, boolean important) {
        log(message, important);
    }

    // ----- the event channel (accepted by ActionContinuation kind 21) -----

    public void refreshEventState() {
        synchronized (videoGate) {
            videoGate.resolve();
        }
    }

    public void onEventChannelReady() {
        listener.onClose(this);
    }

    /** Reads the phone's answers to our requests until the channel ends. */
    public void readEvents(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            byte[] buffer = new byte[16384];
            byte[] pending = new byte[0];
            while (!closed.get()) {
                int read = in.read(buffer);
                if (read < 0) {
                    break;
                }
                Chunk chunk = eventCipher.decryptChunks(AirPlayMessages.concatBytes(pending, java.util.Arrays.copyOf(buffer, read)));
                pending = chunk.remainder;
                if (chunk.decrypted.length > 0) {
                    log("airplay event answer " + new String(chunk.decrypted, StandardCharsets.UTF_8).split("\r\n", 2)[0], false);
                }
            }
        } catch (Exception e) {
            if (!closed.get()) {
                log("airplay event channel ended: " + e.getMessage(), true);
            }
        }
    }

    // ----- requests to the phone -----

    /** Sends {type, params} as POST /command on the event channel; false when it cannot go out. */
    public boolean sendRequest(Map message) {
        Socket events = eventSocket;
        SegmentedCipherStream cipher = eventCipher;
        if (events == null || cipher == null || closed.get()) {
            return false;
        }
        try {
            byte[] body = PlistCodec.encode(message);
            String head;
            synchronized (outputLock) {
                requestSequence++;
                head = "POST /command RTSP/1.0\r\nCSeq: " + requestSequence + "\r\nContent-Type: application/x-apple-binary-plist\r\n"
                        + "Content-Length: " + body.length + "\r\n\r\n";
            }
            byte[] request = AirPlayMessages.concatBytes(head.getBytes(StandardCharsets.UTF_8), body);
            synchronized (cipher) {
                OutputStream out = events.getOutputStream();
                out.write(cipher.encryptChunks(request));
                out.flush();
            }
            return true;
        } catch (Exception e) {
            log("AirPlay request " + message.get("type") + " not sent: " + e.getMessage(), true);
            return false;
        }
    }

    public boolean sendMessage(Map message) {
        return sendRequest(message);
    }

    public boolean sendMessage(Map message, boolean logIt) {
        boolean sent = sendRequest(message);
        if (logIt) {
            log("AirPlay " + message.get("type") + " sent=" + sent, false);
        }
        return sent;
    }

    /** A HID report of the device with this UUID, as hidDeviceInfo offered it. */
    public boolean sendReport(int hidDevice, byte[] report) {
        return sendRequest(map("hidSendReport", map2("uuid", Integer.toString(hidDevice, 16), "hidReport", report)));
    }

    public boolean requestSiri() {
        return sendRequest(map("requestSiri", map2("siriAction", 1, "siriButton", 1)));
    }

    /** Asks for another video format, "widthxheight@fps"; shape asks for a new key frame too. */
    public boolean configureStream(String widthHeightFps, boolean shape) {
        String[] size = widthHeightFps.split("[x@]");
        if (size.length < 2) {
            return false;
        }
        LinkedHashMap params = map2("widthPixels", Integer.parseInt(size[0].trim()), "heightPixels", Integer.parseInt(size[1].trim()));
        if (size.length > 2) {
            params.put("maxFPS", Integer.parseInt(size[2].trim()));
        }
        params.put("forceKeyFrame", shape);
        return sendRequest(map("changeVideoFormat", params));
    }

    /** Shows content (an initial URL) on the cluster display; unchanged content goes out only with force. */
    public boolean sendDashboardContent(String content, boolean force) {
        if (!force && content.equals(dashboardContent)) {
            return true;
        }
        boolean sent = sendRequest(map("requestUI", map2("url", content, "displayUUID", displayUuid(111))));
        if (sent) {
            dashboardContent = content;
        }
        return sent;
    }

    public String displayUuid(int displayType) {
        return displayType == 110 ? uuid : config.ultraTheme != null ? config.ultraTheme.digest : uuid + "-cluster";
    }

    /** Sends every message of the list in order. */
    public void handleList(List messages) {
        for (Object message : messages) {
            if (message instanceof Map) {
                sendRequest((Map) message);
            }
        }
    }

    public static LinkedHashMap map(String type, Map params) {
        LinkedHashMap message = new LinkedHashMap();
        message.put("type", type);
        message.put("params", params);
        return message;
    }

    public static LinkedHashMap map2(String key, Object value, String key2, Object value2) {
        LinkedHashMap map = new LinkedHashMap();
        map.put(key, value);
        map.put(key2, value2);
        return map;
    }

    // ----- state for the host -----

    /** Changes whenever the event connection does, so a request posted for an older one is dropped. */
    public Object connectionKey() {
        return eventSocket;
    }

    public SessionState currentState() {
        return state;
    }

    public boolean hasScreen() {
        return streams.containsKey(110);
    }

    public boolean isAudioOnly() {
        return !streams.containsKey(110) && !streams.containsKey(111);
    }

    public boolean isActive() {
        return recording && !closed.get();
    }

    public boolean isStreaming() {
        return isActive() && framesReceived;
    }

    public void confirmPicture() {
        pictureShown = true;
        log("AirPlay picture confirmed on screen", false);
    }

    public void onPictureShown() {
        pictureShown = true;
    }

    // ----- ending -----

    public void closeStream(int type) {
        Object stream = streams.remove(type);
        if (stream instanceof Closeable) {
            AirPlayMessages.closeQuietly((Closeable) stream);
        }
        if (type == 110 || type == 111) {
            media.readers.remove(new StreamKey(this, type));
            media.pipeline.setVideoStreamActive(type, false);
        }
        if (stream instanceof UiSyncConnection) {
            synchronized (dataStream) {
                dataStream.uiSync = null;
            }
        }
        if (stream instanceof ControlChannel && controlChannel == stream) {
            controlChannel = null;
        }
        streamCount = streams.size();
    }

    /** Closes every stream and gives their number. */
    public int closeStreams() {
        int count = 0;
        for (Object type : new ArrayList(streams.keySet())) {
            closeStream((Integer) type);
            count++;
        }
        return count;
    }

    public void cancelTimers() {
        TimingSession timer = timing;
        timing = null;
        if (timer != null) {
            timer.close();
        }
    }

    @Override
    public void close() {
        if (!closed.compareAndSet(false, true)) {
            return;
        }
        ended.set(true);
        stopped.set(true);
        if (endReason == null) {
            endReason = "closed";
        }
        closeStreams();
        cancelTimers();
        AirPlayMessages.closeQuietly(eventSocket);
        AirPlayMessages.closeQuietly(eventServer);
        AirPlayMessages.closeQuietly(socket);
        VehicleStateSession vehicle = vehicleState;
        if (vehicle != null) {
            vehicle.close();
        }
        log("AirPlay session ended: " + endReason, true);
        endedLatch.countDown();
        listener.onFlush(this);
        listener.onRelease(this);
    }

    /**
     * One audio stream: RTP packets encrypted with the stream key, over UDP (100 to 102) or as
     * length-prefixed packets over TCP (103), decrypted and handed to the media pipeline.
     */
    public static final class AudioStream implements Closeable {
        public final AirPlaySession2 session;
        public final int type;
        public final byte[] key;
        public final AudioFormat2 format;
        public final StreamType streamType;
        public final ServerSocket server;
        public final DatagramSocket data;
        public final UdpSession control;
        private volatile Socket accepted;

        public AudioStream(AirPlaySession2 session, int type, byte[] key, AudioFormat2 format, ServerSocket server) throws IOException {
            this.session = session;
            this.type = type;
            this.key = key;
            this.format = format;
            this.streamType = new StreamType(format.payloadType, format.audioType);
            this.server = server;
            this.data = type == 103 ? null : new DatagramSocket(0);
            this.control = new UdpSession(new DatagramSocket(0));
        }

        public void start() {
            session.start(new Thread(new ServerTask(22, control, control.socket), "airplay-audio-control-" + type));
            session.start(new Thread(this::receive, "airplay-audio-" + type));
        }

        public int dataPort() {
            return data != null ? data.getLocalPort() : server.getLocalPort();
        }

        public void receive() {
            try {
                if (data != null) {
                    byte[] buffer = new byte[2048];
                    while (!control.closed.get()) {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        data.receive(packet);
                        if (session.controlPeer.equals(packet.getAddress())) {
                            deliver(java.util.Arrays.copyOf(buffer, packet.getLength()));
                        }
                    }
                    return;
                }
                Socket sender = acceptSender();
                if (sender == null) {
                    return;
                }
                accepted = sender;
                try {
                    java.io.DataInputStream in = new java.io.DataInputStream(sender.getInputStream());
                    while (!control.closed.get()) {
                        int length = in.readUnsignedShort();
                        if (length < 2) {
                            break;
                        }
                        byte[] packet = new byte[length - 2];
                        in.readFully(packet);
                        deliver(packet);
                    }
                } finally {
                    AirPlayMessages.closeQuietly(sender);
                }
            } catch (IOException e) {
                if (!control.closed.get()) {
                    session.log("audio stream " + type + " ended: " + e.getMessage(), true);
                }
            }
        }

        public Socket acceptSender() throws IOException {
            while (!control.closed.get()) {
                Socket accepted = server.accept();
                if (session.controlPeer.equals(accepted.getInetAddress())) {
                    return accepted;
                }
                AirPlayMessages.closeQuietly(accepted);
                session.log("Audio: rejected sender outside the control session", true);
            }
            return null;
        }

        public void deliver(byte[] packet) {
            AudioFrame frame = AirPlayMessages.decryptAudioPacket(key, packet);
            if (frame != null) {
                session.media.pipeline.onAudioPacket(streamType, format, frame.payload, (int) frame.timestamp);
            }
        }

        @Override
        public void close() {
            control.close();
            if (data != null) {
                data.close();
            }
            AirPlayMessages.closeQuietly(server);
            AirPlayMessages.closeQuietly(accepted);
            session.media.pipeline.stopAudio(streamType);
        }
    }
}
