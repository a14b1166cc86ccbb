/*
 * Runs one encrypted, length-framed stream with the phone in both directions. readLoop reads raw
 * bytes from a socket, splits them into blocks and decrypts each one with readKey and the read
 * counter. It then cuts the plaintext into messages that each start with a 32-byte header, and
 * decodes those of a non-reply kind as OPACK dictionaries whose data field holds a plist header.
 * UiSyncState, locked during each message, updates the session and builds the replies.
 * sendMessages and writeEncrypted frame and encrypt the outgoing bytes with writeKey and the write
 * counter under writeLock, and close sets closed once and closes both sockets.
 */
package com.evvelin.xcertplay.airplay.ultra;

import com.evvelin.xcertplay.airplay.AirPlayMessages;
import com.evvelin.xcertplay.airplay.CommandHandler;
import com.evvelin.xcertplay.airplay.CipherHelper;
import com.evvelin.xcertplay.airplay.PlistCodec;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.CipherException;
import unnamed.Collections2;
import unnamed.EmptyIterable;
import unnamed.ContentEquality;
import unnamed.FailureResult;
import unnamed.Logger;
import unnamed.FrameFormatException;
import unnamed.AirPlayDataHandler;
import unnamed.Pair3;
import unnamed.LogFormat;

/**
 * The encrypted ui-sync stream with the phone: decrypts the incoming blocks, answers the
 * messages they carry and sends the receiver's own messages.
 */
public final class UiSyncConnection implements Closeable {
    /**
     * Closed by close when it is not null.
     */
    public ServerSocket serverSocket;
    public volatile Socket socket;
    /**
     * sendMessages copies this into a local once, so a close that sets it to null partway through
     * still leaves that call a stream to write to.
     */
    public volatile OutputStream output;
    /** The nonce counter of the incoming blocks. */
    public long readCounter;
    /** The nonce counter of the outgoing blocks. */
    public long writeCounter;
    /**
     * Used with a nonce built from readCounter for every incoming block; writeKey and writeCounter
     * do the same for outgoing blocks.
     */
    public final byte[] readKey;
    public final byte[] writeKey;
    public final InetAddress address;
    public final UiSyncState state;
    public final CommandHandler logger;
    /**
     * readLoop checks it before each read, close uses it so it runs only once, and writeEncrypted
     * stays silent about write errors once it is set.
     */
    public final AtomicBoolean closed;
    /**
     * Keeps writeCounter increments and the blocks of one message together, so two writers cannot
     * interleave blocks or reuse a nonce.
     */
    public final Object writeLock;
    public final CountDownLatch startLatch;

    public UiSyncConnection(byte[] readKey, byte[] writeKey, InetAddress address, UiSyncState state, CommandHandler logger) {
        this.readKey = readKey;
        this.writeKey = writeKey;
        this.address = address;
        this.state = state;
        this.logger = logger;
        closed = new AtomicBoolean(false);
        writeLock = new Object();
        startLatch = new CountDownLatch(1);
    }

    /** Reads a big-endian int at the given offset. */
    public static int readInt(int offset, byte[] bytes) {
        // Example: the bytes 00 00 01 00 give 256.
        int high = (bytes[offset] & 0xff) << 24 | (bytes[offset + 1] & 0xff) << 16 | (bytes[offset + 2] & 0xff) << 8;
        return bytes[offset + 3] & 0xff | high;
    }

    /**
     * Reads the phone's stream until it ends or the connection is closed. Each block is a
     * little-endian length, the encrypted data and a 16-byte tag; the decrypted data holds
     * messages with a 32-byte header that starts with the size and the message kind.
     */
    public final void readLoop(Socket socket) throws IOException, FrameFormatException, CipherException {
        InputStream inputStream = socket.getInputStream();
        OutputStream outputStream = socket.getOutputStream();
        byte[] readBuffer = new byte[16384];
        // encrypted keeps the bytes of an incomplete block between reads; decrypted keeps
        // plaintext that does not yet form a whole message.
        byte[] encrypted = new byte[0];
        byte[] decrypted = new byte[0];
        while (!closed.get()) {
            int read = inputStream.read(readBuffer);
            // A negative count means the phone closed its side, which ends the loop normally.
            if (read < 0) {
                break;
            }
            // Puts the leftover bytes of the last read in front of the new ones, so a block split
            // across reads can be completed.
            byte[] pending = Collections2.plus(encrypted, Arrays.copyOf(readBuffer, read));
            int offset = 0;
            while (pending.length - offset >= 2) {
                // The little-endian length counts only the encrypted data, so 18 adds the 2 prefix
                // bytes and the 16-byte tag; a prefix of 10 00 gives 16 + 18 = 34 bytes.
                int blockSize = (pending[offset] & 0xff | (pending[offset + 1] & 0xff) << 8) + 18;
                // An incomplete block waits for the next read.
                if (pending.length - offset < blockSize) {
                    break;
                }
                int dataStart = offset + 2;
                // The two prefix bytes are passed as associated data, just as writeEncrypted
                // passes its own prefix when it encrypts.
                byte[] lengthPrefix = Collections2.copyOfRange(pending, offset, dataStart);
                CipherHelper cipher = CipherHelper.INSTANCE;
                byte[] key = this.readKey;
                long counter = this.readCounter;
                // Each block takes the next counter value, so both sides must process blocks in
                // the same order for the nonces to match.
                this.readCounter = counter + 1L;
                byte[] nonce = CipherHelper.nonce(counter);
                offset += blockSize;
                // The range runs from after the prefix to the block end, so it holds both the
                // ciphertext and the tag.
                decrypted = Collections2.plus(decrypted, cipher.decrypt(key, nonce, Collections2.copyOfRange(pending, dataStart, offset), lengthPrefix));
            }
            // Keeps only the bytes after the last complete block.
            encrypted = Collections2.copyOfRange(pending, offset, pending.length);
            int position;
            int size;
            for (position = 0; decrypted.length - position >= 32; position += size) {
                size = readInt(position, decrypted);
                // The size includes the 32-byte header and may be at most 4 MiB; any other value
                // stops reading for good by returning from readLoop.
                if (size < 32 || size > 4194304) {
                    Logger.fail(LogFormat.concat("bad package size ", size));
                    return;
                }
                // A message not yet fully decrypted stays in decrypted until more blocks arrive.
                if (decrypted.length - position < size) {
                    break;
                }
                int kind = readInt(position + 4, decrypted);
                // 1919970425 is "rply", 1937337955 is "sync"
                if (kind != 1919970425) {
                    if (kind == 1937337955) {
                        // A sync is answered at once on the socket being read, not through the
                        // output field, with a reply frame carrying the 8 header bytes at offsets
                        // 20 to 28 and no payload; its payload is still decoded below.
                        writeEncrypted(outputStream,
                                AirPlayMessages.buildFrame(ByteBuffer.wrap(Collections2.copyOfRange(decrypted, position + 20, position + 28))
                                .getLong(), new byte[0], 1919970425, 0));
                    }
                    UiSyncState state = this.state;
                    // The payload is everything after the 32-byte header.
                    byte[] payload = Collections2.copyOfRange(decrypted, position + 32, position + size);
                    List replies;
                    // Each rejection below sets replies to an empty list and leaves the block, so
                    // sendMessages is reached on every path.
                    decode: {
                        // The state lock covers decoding, the state changes and buildMessage, but
                        // not the writes.
                        synchronized (state) {
                            state.logger.log("uiSync: received ".concat(AirPlayMessages.describeBytes(payload)));
                            AirPlayDataHandler reader = new AirPlayDataHandler(payload);
                            Object decoded;
                            try {
                                decoded = reader.readValue();
                            } catch (Throwable ex) {
                                decoded = new FailureResult(ex);
                            }
                            if (decoded instanceof FailureResult) {
                                decoded = null;
                            }
                            OpackValue value = (OpackValue) decoded;
                            // Trailing bytes after the decoded value make the message count as not
                            // OPACK.
                            if (value == null || reader.position != payload.length) {
                                value = null;
                            }
                            DictValue dict = (value instanceof DictValue) ? (DictValue) value : null;
                            if (dict == null) {
                                state.logIgnored("not OPACK");
                                replies = EmptyIterable.INSTANCE;
                                break decode;
                            }

                            StringValue dataKey = new StringValue("data");
                            Pair3 dataEntry = null;
                            for (Object entry : dict.entries) {
                                if (ContentEquality.areEqual(((Pair3) entry).first, dataKey)) {
                                    dataEntry = (Pair3) entry;
                                    break;
                                }
                            }
                            byte[] headerBytes = null;
                            if (dataEntry != null) {
                                OpackValue dataValue = (OpackValue) dataEntry.second;
                                if (dataValue instanceof DataValue) {
                                    headerBytes = ((DataValue) dataValue).bytes;
                                }
                            }
                            if (headerBytes == null) {
                                state.logIgnored("no data");
                                replies = EmptyIterable.INSTANCE;
                                break decode;
                            }

                            Object header;
                            try {
                                Serializable decodedHeader = PlistCodec.decode(headerBytes);
                                header = (decodedHeader instanceof Map) ? (Map) decodedHeader : null;
                            } catch (Throwable ex) {
                                header = new FailureResult(ex);
                            }
                            if (header instanceof FailureResult) {
                                header = null;
                            }
                            // A plist that fails to decode or is not a dictionary ends up as null
                            // here.
                            Map map = (Map) header;
                            if (map == null) {
                                state.logIgnored("header is not a plist");
                                replies = EmptyIterable.INSTANCE;
                                break decode;
                            }

                            // Every dictionary field except data is kept in its received order.
                            ArrayList otherFields = new ArrayList();
                            for (Object entry : dict.entries) {
                                if (!ContentEquality.areEqual(((Pair3) entry).first, dataKey)) {
                                    otherFields.add(entry);
                                }
                            }
                            // Stored before the session checks, so even a message later ignored
                            // for its ssn changes what buildMessage echoes back.
                            state.extraFields = otherFields;

                            ArrayList messages = new ArrayList();
                            Long type = UiSyncState.getLong("type", map);
                            // A missing type is handled like a non-zero one, and type 0 is a
                            // RESET.
                            if (type == null || type != 0L) {
                                Long ssn = UiSyncState.getLong("ssn", map);
                                // RESET raises sessionNumber, so messages of an earlier session,
                                // or ones without ssn, get no answer.
                                if (ssn == null || ssn != state.sessionNumber) {
                                    state.logIgnored("session ssn=" + ssn + ", ours is " + state.sessionNumber);
                                    replies = EmptyIterable.INSTANCE;
                                    break decode;
                                }
                                if (type != null && type == 1L && state.resetAwaited) {
                                    // RESET_COMPLETE: answer it and send the initial commands
                                    state.resetAwaited = false;
                                    state.established = true;
                                    Long version = UiSyncState.getLong("version", map);
                                    // A missing version counts as 1 and higher versions are capped
                                    // at 2: 1 gives 1, 5 gives 2.
                                    state.protocolVersion = Math.min(version != null ? version : 1L, 2L);
                                    Long psn = UiSyncState.getLong("psn", map);
                                    state.peerSequenceNumber = psn != null ? psn : 0L;
                                    List extras = Collections2.listOf(new Pair3("version", state.protocolVersion));
                                    // The id is echoed only once version 2 has been agreed on.
                                    if (state.protocolVersion >= 2L) {
                                        Object clientId = state.clientId;
                                        if (clientId != null) {
                                            extras = Collections2.plus(extras, new Pair3("id", clientId));
                                        }
                                    }
                                    // buildMessage raises sequenceNumber each time, so after the
                                    // RESET answer used psn 1 these three messages carry psn 2, 3
                                    // and 4.
                                    messages.add(state.buildMessage(1L, null, extras));
                                    messages.add(state.buildMessage(2L, AirPlayMessages.startupCommand(), EmptyIterable.INSTANCE));
                                    messages.add(state.buildMessage(2L, AirPlayMessages.startupFollowUpCommand(), EmptyIterable.INSTANCE));
                                } else if (type != null && type == 2L && state.established) {
                                    // COMMAND: acknowledge it unless asked not to
                                    Long psn = UiSyncState.getLong("psn", map);
                                    // A command without psn keeps the previous peer number.
                                    state.peerSequenceNumber = psn != null ? psn : state.peerSequenceNumber;
                                    // Runs before the acknowledgement is built and records any UI
                                    // change in state.uiChanges.
                                    boolean answerWithToken = state.handleMessage(map);
                                    // Only a value equal to Boolean.TRUE suppresses the
                                    // acknowledgement; any other value or none still gets one.
                                    if (!ContentEquality.areEqual(map.get("noAck"), Boolean.TRUE)) {
                                        messages.add(state.buildMessage(3L, null, EmptyIterable.INSTANCE));
                                    }
                                    // The token goes out as a separate command after the
                                    // acknowledgement.
                                    if (answerWithToken) {
                                        Map tokenData = Collections2.mapOf(new Pair3[]{new Pair3("tokenID", 4711L)});
                                        Map reply = Collections2.mapOf(new Pair3[]{new Pair3("type", 7L), new Pair3("data", tokenData)});
                                        messages.add(state.buildMessage(2L, reply, EmptyIterable.INSTANCE));
                                    }
                                } else if (type != null && type == 3L) {
                                    // An acknowledgement only updates the peer number; messages
                                    // stays empty, so nothing is sent.
                                    Long psn = UiSyncState.getLong("psn", map);
                                    state.peerSequenceNumber = psn != null ? psn : state.peerSequenceNumber;
                                } else if (type != null && type == 1L) {
                                    state.logIgnored("RESET_COMPLETE without a RESET");
                                    replies = EmptyIterable.INSTANCE;
                                    break decode;
                                } else if (type != null && type == 2L) {
                                    state.logIgnored("COMMAND before RESET_COMPLETE, not acknowledged");
                                    replies = EmptyIterable.INSTANCE;
                                    break decode;
                                } else {
                                    state.logIgnored("unknown message " + ValueFormatter.opcodeName(type));
                                    replies = EmptyIterable.INSTANCE;
                                    break decode;
                                }
                            } else {
                                // RESET: start a new session
                                if (state.resetAwaited && state.sequenceNumber == 2L) {
                                    state.logIgnored("a repeated RESET while RESET_COMPLETE is awaited");
                                    replies = EmptyIterable.INSTANCE;
                                    break decode;
                                }
                                // A RESET starts a new session: outgoing numbering restarts at 1
                                // and commands are refused until RESET_COMPLETE arrives.
                                state.sessionNumber += 1L;
                                state.sequenceNumber = 1L;
                                state.peerSequenceNumber = 0L;
                                state.established = false;
                                state.resetAwaited = true;
                                Object id = map.get("id");
                                // Only a String, Number, byte array or Boolean id is kept;
                                // anything else clears the stored id.
                                if (id == null || !(id instanceof String) && !(id instanceof Number)
                                        && !(id instanceof byte[]) && !(id instanceof Boolean)) {
                                    id = null;
                                }
                                state.clientId = id;
                                // The RESET answer offers version 2, and RESET_COMPLETE then
                                // settles on the lower of that and the phone's version.
                                List extras = Collections2.listOf(new Pair3("version", 2L));
                                Object clientId = state.clientId;
                                if (clientId != null) {
                                    extras = Collections2.plus(extras, new Pair3("id", clientId));
                                }
                                messages.add(state.buildMessage(0L, null, extras));
                            }
                            for (Object message : messages) {
                                state.logger.log("uiSync: sent " + AirPlayMessages.describeBytes((byte[]) message));
                            }
                            replies = messages;
                        }
                    }
                    // Runs after the state lock is released, so a slow write does not hold the
                    // state.
                    sendMessages(replies);
                }
            }
            // Keeps the part of the plaintext after the last complete message for the next read.
            decrypted = Collections2.copyOfRange(decrypted, position, decrypted.length);
        }
    }

    @Override
    public final void close() {
        // Only the first call gets past this, so the sockets are closed once.
        if (closed.compareAndSet(false, true)) {
            // Later sendMessages calls then log and drop their messages.
            output = null;
            try {
                Socket current = this.socket;
                if (current != null) {
                    current.close();
                }
            } catch (Throwable ignored) {}
            try {
                ServerSocket server = serverSocket;
                if (server != null) {
                    server.close();
                }
            } catch (Throwable ignored) {}
        }
    }

    /** Sends the given messages over the stream the phone has connected, if any. */
    public final void sendMessages(List messages) {
        // An empty list returns without writing or logging.
        if (!messages.isEmpty()) {
            OutputStream out = output;
            if (out == null) {
                logger.log("uiSync: " + messages.size() + " message(s) not sent, the phone has not connected the stream");
                return;
            }
            Iterator iterator = messages.iterator();
            while (iterator.hasNext()) {
                // Each message gets its own frame and is encrypted on its own.
                writeEncrypted(out, AirPlayMessages.buildFrame(0L, (byte[]) iterator.next(), 1634957678, 1668116068));
            }
        }
    }

    /** Writes the bytes as encrypted blocks of at most 16384 bytes each. */
    public final void writeEncrypted(OutputStream stream, byte[] bytes) {
        synchronized (writeLock) {
            int offset = 0;
            try {
                int end;
                for (; offset < bytes.length; offset = end) {
                    // Example: 40000 bytes go out as blocks of 16384, 16384 and 7232 bytes, each
                    // with its own nonce.
                    int length = Math.min(16384, bytes.length - offset);
                    // A little-endian prefix, the same format readLoop reads.
                    byte[] lengthPrefix = {(byte) (length & 0xff), (byte) (length >> 8)};
                    CipherHelper cipher = CipherHelper.INSTANCE;
                    byte[] key = this.writeKey;
                    byte[] nonce = CipherHelper.nonce(writeCounter++);
                    end = length + offset;
                    stream.write(Collections2.plus(lengthPrefix, cipher.encrypt(key, nonce, Collections2.copyOfRange(bytes, offset, end), lengthPrefix)));
                }
                // Flushes once, after all blocks of the frame have been written.
                stream.flush();
            } catch (Exception ex) {
                // Write errors never reach the caller; they are logged only while the connection
                // is open.
                if (!closed.get()) {
                    logger.log("uiSync: write failed: " + ex.getMessage());
                }
            }
        }
    }
}
