/*
 * MultiStateHolder is one class whose meaning depends on an integer tag and two untyped slots,
 * primary and secondary, that each method casts to the types it expects. A method therefore only
 * works on an instance built by the constructor that filled the matching pair. The groups of
 * behaviour are: an address-keyed pool of network entries with eviction, wake-lock control,
 * text-boundary searches, WebVTT subtitle decoding with CSS style blocks, and pooled per-callback
 * records. It also covers view range queries, selecting and reordering stored lockdown records,
 * USB buffer queueing that learns an accepted size, a 32-byte frame writer, ECDH key agreement, a
 * rate estimate and a latch-guarded result.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowInsetsAnimation;

import com.evvelin.xcertplay.CarPlayEventHandler;
import com.evvelin.xcertplay.CarPlayIdentity;
import com.evvelin.xcertplay.ConfirmedConnectionStore;
import com.evvelin.xcertplay.ConnectionCloser;
import com.evvelin.xcertplay.airplay.AirPlayContact;
import com.evvelin.xcertplay.airplay.AirPlaySession2;
import com.evvelin.xcertplay.airplay.mfi4.Mfi4Crypto;
import com.evvelin.xcertplay.fisker.FiskerCarPlay;
import com.evvelin.xcertplay.hud.ClockSource;
import com.evvelin.xcertplay.network.NetworkEntry;
import com.evvelin.xcertplay.transport.HexUtil;
import com.evvelin.xcertplay.transport.LockdownRecord;
import com.evvelin.xcertplay.transport.LockdownRecordStore;
import com.evvelin.xcertplay.transport.UsbReadQueueResult;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.math.BigInteger;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The three interfaces are served by the same two slots, so an interface method only makes sense
 * on an instance whose slots were filled for it.
 */
public final class MultiStateHolder implements BoundaryLocator, FrameDecoder, ResourceHolder {
    /**
     * Set once by every constructor; toString reads it, turning tag 8 into the bounds format, and
     * the int constructor switches on it to prebuild slots.
     */
    public final int type;
    /**
     * Untyped first slot; each method casts it on use, so an instance built for another purpose
     * fails with ClassCastException at the first cast.
     */
    public Object primary;
    /**
     * Untyped second slot, cast on use like primary; several methods replace its value while
     * running, for example flushBuffer, updateWakeLock and readUsbBuffer.
     */
    public Object secondary;

    /**
     * Prebuilds the slot pair for a fixed set of tags: tag 17 leaves both slots null, tag 26 sets
     * only primary, and any unlisted tag gets the thread-pool and string-builder pair.
     */
    public MultiStateHolder(int i) {
        this.type = i;
        switch (i) {
            case 3:
                // Callback record state: putCallback, removeCallback, clearFlag and removeMapping
                // cast primary to CallbackMap, and removeMapping casts secondary to ObjectList.
                this.primary = new CallbackMap(0);
                this.secondary = new ObjectList();
                return;
            case 6:
                this.primary = new ReferenceArray(new Reference[16]);
                this.secondary = new ReferenceQueue<>();
                return;
            case 7:
                // Parser pair used by decodeInto: the byte parser reads the whole input, and the
                // style parser supplies its own input and builder for STYLE blocks.
                this.primary = new ByteParser();
                this.secondary = new CueStyleParser();
                return;
            case 12:
                this.primary = new Integer[2];
                this.secondary = new AirPlayContact[2];
                return;
            case 16:
                {
                    FiskerCarPlay instance = FiskerCarPlay.INSTANCE;
                    this.primary = instance;
                    this.secondary = new HashSet<>();
                    return;
                }
            case 17:
                return;
            case 18:
                {
                    ClockSource clock = new ClockSource(11);
                    this.primary = clock;
                    this.secondary = new LinkedHashMap<>();
                    return;
                }
            case 19:
                {
                    ClockSource clock = new ClockSource(14);
                    this.primary = clock;
                    // A LinkedHashSet is what addEntry, evictEntry and removeEntry cast secondary
                    // to; its insertion order decides which idle entry eviction picks first.
                    this.secondary = new LinkedHashSet<>();
                    return;
                }
            case 20:
                // MIN_VALUE means no result has been stored yet, and awaitResult reports it as
                // "requested"; the latch with count 1 bounds how long awaitResult waits.
                this.primary = new AtomicInteger(Integer.MIN_VALUE);
                this.secondary = new CountDownLatch(1);
                return;
            case 23:
                {
                    // Frame-writer state: primary collects finished frames, and secondary is the
                    // frame being filled, seeded with the same lead byte that flushBuffer gives
                    // every new frame.
                    this.primary = new ArrayList<>();
                    Collection frame = new ArrayList<>(32);
                    this.secondary = frame;
                    // With this seed, the first frame starts with the same byte as every frame
                    // flushBuffer opens later.
                    frame.add((byte) -86);
                    return;
                }
            case 26:
                // estimateSpeed reads its samples from this queue; secondary stays null.
                this.primary = new ArrayQueue();
                return;
            default:
                this.primary = new ThreadPoolHolder(8);
                this.secondary = new StringBuilderPool(16);
                return;
        }
    }

    /**
     * Offers the buffer to tryQueue and returns true only when it is accepted. Every rejection
     * returns false, but a state error is reported first when the rejecting call left position or
     * limit outside the window [position, position + length) that the caller set.
     */
    public static boolean isBufferUnchanged(ByteBuffer byteBuffer, int position, int length, UnaryFunction tryQueue) {
        if (((Boolean) tryQueue.invoke(byteBuffer)).booleanValue()) {
            return true;
        }
        // A rejected attempt is expected to leave the window exactly as set, so readUsbBuffer can
        // narrow the limit again and retry.
        if (byteBuffer.position() == position && byteBuffer.limit() == position + length) {
            return false;
        }
        Logger.stateError("Rejected USB queue changed its buffer state");
        return false;
    }

    // Link-local, site-local, loopback and unique-local IPv6 peers are keyed by the full address plus
    // scope id; other IPv6 peers by their first 8 bytes.
    public static List toAddressKey(InetAddress peerInetAddress) {
        // getAddress gives 4 bytes for IPv4 and 16 for IPv6, and the key is built from this raw
        // form.
        byte[] bArr = peerInetAddress.getAddress();
        bArr.getClass();
        List key = Collections2.asList(bArr);
        // IPv4 peers are keyed by all four address bytes, with no scope suffix.
        if (!(peerInetAddress instanceof Inet6Address)) {
            return key;
        }
        Inet6Address inet6Address = (Inet6Address) peerInetAddress;
        // Masking the first byte with 0xfe and comparing with 252 catches both first bytes 0xfc
        // and 0xfd; for example 0xfd & 0xfe = 0xfc = 252.
        if (!inet6Address.isLinkLocalAddress() && !inet6Address.isSiteLocalAddress() && !inet6Address.isLoopbackAddress()
                && (((Number) key.get(0)).byteValue() & 0xfe) != 252) {
            // A global IPv6 peer keeps only its first 8 bytes, the /64 prefix, so every host in
            // one /64 shares a key and a per-key limit in addEntry.
            return Collections2.take(key, 8);
        }
        // The scope id is appended as decimal UTF-8 text, so one local address seen on two
        // interfaces gives two keys; scope id 3 appends the single byte of character '3'.
        byte[] bytes = String.valueOf(inet6Address.getScopeId()).getBytes(Charsets.UTF_8);
        bytes.getClass();
        return Collections2.plus(key, Collections2.asList(bytes));
    }

    /**
     * Needs an instance from the ForegroundTracker/StateHolder constructor: secondary's primary is
     * the SerialExecutor that runs the DispatchTask, which receives this holder, the job and the
     * priority.
     */
    public final void enqueueTask(Job job, ThreadPoolHolder priority) {
        job.getClass();
        StateHolder holder = (StateHolder) this.secondary;
        DispatchTask dispatchTask = new DispatchTask(this, job, priority, 11);
        ((SerialExecutor) holder.primary).execute(dispatchTask);
    }

    /**
     * Same executor as enqueueTask, but the job is wrapped in a ScheduledJob built from the
     * ForegroundTracker in primary, a false flag and the given int.
     */
    public final void dispatchTask(Job job, int i) {
        job.getClass();
        StateHolder holder = (StateHolder) this.secondary;
        ScheduledJob scheduledJob = new ScheduledJob((ForegroundTracker) this.primary, job, false, i);
        ((SerialExecutor) holder.primary).execute(scheduledJob);
    }

    /**
     * Registers a connection for peerAddress under its toAddressKey key, enforcing at most 8
     * entries per key and 32 overall. When a limit is reached it must evict first, and it returns
     * null when evictEntry finds nothing to drop. Being synchronized, it also covers the
     * evictEntry calls made from inside it.
     */
    public final synchronized NetworkEntry addEntry(InetAddress peerAddress, ConnectionCloser closer) {
        List key = toAddressKey(peerAddress);
        LinkedHashSet entries = (LinkedHashSet) this.secondary;
        int count;
        if (entries.isEmpty()) {
            count = 0;
        } else {
            Iterator iterator = entries.iterator();
            count = 0;
            while (iterator.hasNext()) {
                // Counts the existing entries with this key; the negative test only fires on int
                // overflow, which the helper reports.
                if (((NetworkEntry) iterator.next()).key.equals(key) && ++count < 0) {
                    Collections2.throwCountOverflow();
                    throw null;
                }
            }
        }
        // For example, with 8 entries already under this key, the next call tries to evict one of
        // that key's own idle entries; if none qualifies, nothing is added.
        if (count >= 8 && !evictEntry(key, peerAddress, true)) {
            return null;
        }
        // The global limit is checked after the per-key one, and evictEntry may then pick an entry
        // of any key.
        if (((LinkedHashSet) this.secondary).size() >= 32 && !evictEntry(key, peerAddress, false)) {
            return null;
        }
        // createdAt comes from the clock Task in primary, the same clock evictEntry reads when it
        // applies its 2000 minimum age.
        NetworkEntry networkEntry = new NetworkEntry(key, peerAddress,
                ((Number) ((Task) this.primary).invoke()).longValue(), closer);
        ((LinkedHashSet) this.secondary).add(networkEntry);
        return networkEntry;
    }

    /**
     * Holds the wake lock only while both flags are true. The lock is created lazily on the first
     * active call, and only if WAKE_LOCK is granted and a PowerManager exists. It is not reference
     * counted, so a single release undoes any number of acquires.
     */
    public final synchronized void updateWakeLock(boolean isActive, boolean isPlaying) {
        if (isActive && (PowerManager.WakeLock) this.secondary == null) {
            if (((Context) this.primary).checkSelfPermission("android.permission.WAKE_LOCK") != 0) {
                TimeIndex.warn("WakeLockManager", "WAKE_LOCK permission not granted, can't acquire wake lock for playback");
                return;
            }
            PowerManager powerManager = (PowerManager) ((Context) this.primary).getSystemService("power");
            if (powerManager == null) {
                TimeIndex.warn("WakeLockManager", "PowerManager is null, therefore not creating the WakeLock.");
                return;
            }
            // Level 1 is PowerManager.PARTIAL_WAKE_LOCK, which keeps the CPU running without
            // keeping the screen on.
            PowerManager.WakeLock newWakeLock = powerManager.newWakeLock(1, "ExoPlayer:WakeLockManager");
            this.secondary = newWakeLock;
            newWakeLock.setReferenceCounted(false);
        }
        PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) this.secondary;
        // Still null when no active call has happened yet, or when creation failed for lack of
        // permission or a PowerManager; the call then does nothing.
        if (wakeLock == null) {
            return;
        }
        if (isActive && isPlaying) {
            wakeLock.acquire();
        } else {
            wakeLock.release();
        }
    }

    @Override
    public final int findNextNonWhitespace(int i) {
        do {
            i = ((TextBoundaryIterator) this.secondary).preceding(i);
            if (i == -1) {
                return -1;
            }
        } while (Character.isWhitespace(((CharSequence) this.primary).charAt(i)));
        return i;
    }

    @Override
    public final int findPrevNonWhitespace(int i) {
        do {
            i = ((TextBoundaryIterator) this.secondary).following(i);
            if (i == -1) {
                return -1;
            }
        } while (Character.isWhitespace(((CharSequence) this.primary).charAt(i - 1)));
        return i;
    }

    @Override
    public final Object copyState(Object previousValues) {
        MultiStateHolderCopy existing = previousValues instanceof MultiStateHolderCopy ? (MultiStateHolderCopy) previousValues : null;
        MultiStateHolderCopy source = (MultiStateHolderCopy) this.primary;
        int width = source.width;
        int length = source.preComp.length;
        if (existing != null && existing.width >= width) {
            CurvePoint[] existingPreComp = existing.preComp;
            if (existingPreComp != null && existingPreComp.length >= length) {
                CurvePoint[] existingPreCompNeg = existing.preCompNeg;
                if (existingPreCompNeg != null && existingPreCompNeg.length >= length) {
                    int countdown = existing.countdown;
                    // Decremented only while positive, so a reused copy's countdown stops at 0.
                    if (countdown > 0) {
                        countdown--;
                        existing.countdown = countdown;
                    }
                    return existing;
                }
            }
        }
        MultiStateHolderCopy copy = new MultiStateHolderCopy();
        // The fresh copy takes the source countdown and width unchanged; only the points are
        // mapped.
        copy.countdown = source.countdown;
        CurvePoint twice = ((MultiStateHolderCopy) this.primary).twice;
        if (twice != null) {
            copy.twice = twice.map(((MapperHolder) this.secondary).mapper);
        }
        CurvePoint[] points = ((MultiStateHolderCopy) this.primary).preComp;
        int pointCount = points.length;
        CurvePoint[] mappedPoints = new CurvePoint[pointCount];
        int i = 0;
        for (int i1 = 0; i1 < points.length; i1++) {
            MapperHolder holder = (MapperHolder) this.secondary;
            mappedPoints[i1] = points[i1].map(holder.mapper);
        }
        copy.preComp = mappedPoints;
        copy.width = width;
        // Negations are taken from the mapped points, so preCompNeg[i] is the negative of
        // preComp[i] in mapped form.
        CurvePoint[] negatedPoints = new CurvePoint[pointCount];
        for (; i < pointCount; i++) {
            negatedPoints[i] = mappedPoints[i].negate();
        }
        copy.preCompNeg = negatedPoints;
        return copy;
    }

    @Override
    public final void decodeInto(byte[] data, int offset, int length, DecodeMode outputOptions, FrameConsumer output) {
        ByteParser parser = (ByteParser) this.primary;
        // The limit is offset + length, so reading stops at the end of the given range rather than
        // at the end of the array.
        parser.reset(offset + length, data);
        parser.setPosition(offset);
        ArrayList definedStyles = new ArrayList<>();
        try {
            VttHeader.validate(parser);
        } catch (DataFormatException2 e) {
            // A header rejected by VttHeader.validate surfaces as IllegalArgumentException that
            // wraps the format error.
            throw new IllegalArgumentException(e);
        }
        // Skip the rest of the header block.
        while (!TextUtils.isEmpty(parser.readLine(StandardCharsets.UTF_8))) {}
        ArrayList cues = new ArrayList<>();
        while (true) {
            // Block types: 0 end of input, 1 note, 2 style, 3 cue.
            int blockStart = 0;
            int blockType = -1;
            // Only the block's first line is read to classify it; every branch sets blockType, so
            // one pass suffices, and the parser is then rewound so the handler sees that line
            // again.
            while (blockType == -1) {
                blockStart = parser.position;
                String line = parser.readLine(StandardCharsets.UTF_8);
                if (line == null) {
                    blockType = 0;
                    continue;
                }
                if ("STYLE".equals(line)) {
                    blockType = 2;
                    continue;
                }
                if (line.startsWith("NOTE")) {
                    blockType = 1;
                    continue;
                }
                // Any other line, including an empty one, is treated as the start of a cue block.
                blockType = 3;
            }
            parser.setPosition(blockStart);
            if (blockType == 0) {
                // Reached only at end of input; all cues collected so far are emitted together.
                SubtitleOutput.output(new CueList(cues), outputOptions, output);
                return;
            }
            if (blockType == 1) {
                while (!TextUtils.isEmpty(parser.readLine(StandardCharsets.UTF_8))) {}
                continue;
            }
            if (blockType == 2) {
                // Style rules are accepted only before any cue has been parsed; a STYLE block
                // after a cue is reported as an argument error and decoding returns.
                if (cues.isEmpty()) {
                    // Consumes the STYLE line itself, so styleStart points at the first rule line.
                    parser.readLine(StandardCharsets.UTF_8);
                    CueStyleParser cssParser = (CueStyleParser) this.secondary;
                    ByteParser styleInput = cssParser.styleInput;
                    StringBuilder stringBuilder = cssParser.stringBuilder;
                    stringBuilder.setLength(0);
                    int styleStart = parser.position;
                    while (!TextUtils.isEmpty(parser.readLine(StandardCharsets.UTF_8))) {}
                    byte[] parserData = parser.data;
                    // styleInput is reset over the same data, covering from styleStart up to the
                    // end of the blank line that closed the block, so the CSS scan cannot run into
                    // the cues that follow.
                    styleInput.reset(parser.position, parserData);
                    styleInput.setPosition(styleStart);
                    ArrayList styles = new ArrayList<>();
                    // Each pass parses one "::cue selector { declarations }" rule; the first
                    // malformed rule ends the scan of this block.
                    while (true) {
                        CueStyleParser.skipWhitespace(styleInput);
                        String selector;
                        // A rule must begin with the five bytes "::cue"; anything else ends
                        // parsing of this STYLE block.
                        if (styleInput.bytesLeft() >= 5 && "::cue".equals(styleInput.readString(5, StandardCharsets.UTF_8))) {
                            int tokenStart = styleInput.position;
                            String token = CueStyleParser.nextToken(styleInput, stringBuilder);
                            if (token != null) {
                                // "::cue {" gives an empty selector, and the position is rewound
                                // so the brace is read again by the check that follows.
                                if ("{".equals(token)) {
                                    styleInput.setPosition(tokenStart);
                                    selector = "";
                                } else {
                                    // "::cue(" scans for the next ')' and takes the trimmed text
                                    // before it; for "::cue(c.yellow)" the loop stops just past
                                    // ')', end is stepped back onto it, and "c.yellow" is read.
                                    if ("(".equals(token)) {
                                        int end = styleInput.position;
                                        int limit = styleInput.limit;
                                        byte[] styleData;
                                        int next;
                                        for (int closed = 0; end < limit && closed == 0; closed = (char) styleData[end] == ')' ? 1 : 0, end = next) {
                                            styleData = styleInput.data;
                                            next = end + 1;
                                        }
                                        end--;
                                        selector = styleInput.readString(end - styleInput.position, StandardCharsets.UTF_8).trim();
                                    } else {
                                        selector = null;
                                    }
                                    // The closing parenthesis must be the next token, or the rule
                                    // is dropped.
                                    if (!")".equals(CueStyleParser.nextToken(styleInput, stringBuilder))) {
                                        selector = null;
                                    }
                                }
                            } else {
                                selector = null;
                            }
                        } else {
                            selector = null;
                        }
                        // A rule needs both a selector and an opening brace; without them the
                        // block stops here.
                        if (selector == null || !"{".equals(CueStyleParser.nextToken(styleInput, stringBuilder))) {
                            break;
                        }
                        // The value -1 marks a styling field the rule did not set, and only the
                        // declarations parsed below change it.
                        CueStyle style = new CueStyle();
                        style.targetId = "";
                        style.targetTag = "";
                        style.targetClasses = Collections.EMPTY_SET;
                        style.targetAttribute = "";
                        style.fontFamily = null;
                        style.hasFontColor = false;
                        style.hasBackgroundColor = false;
                        style.lineThrough = -1;
                        style.underline = -1;
                        style.bold = -1;
                        style.italic = -1;
                        style.fontSizeUnit = -1;
                        style.rubyPosition = -1;
                        style.combineUpright = false;
                        if (!selector.isEmpty()) {
                            // 91 is '[': when the attribute pattern matches the bracketed tail,
                            // its first group becomes targetAttribute, and the tail is cut from
                            // the selector either way.
                            int attributeStart = selector.indexOf(91);
                            if (attributeStart != -1) {
                                Matcher matcher = CueStyleParser.SELECTOR_ATTRIBUTE_PATTERN.matcher(selector.substring(attributeStart));
                                if (matcher.matches()) {
                                    String attribute = matcher.group(1);
                                    attribute.getClass();
                                    style.targetAttribute = attribute;
                                }
                                selector = selector.substring(0, attributeStart);
                            }
                            // The split limit -1 keeps empty parts. The first part holds the tag
                            // and an optional "#id" (35 is '#'), and the rest are classes; for
                            // example "c#one.loud.red" gives tag "c", id "one" and classes {loud,
                            // red}.
                            String[] parts = selector.split("\\.", -1);
                            String tagAndId = parts[0];
                            int idStart = tagAndId.indexOf(35);
                            if (idStart != -1) {
                                style.targetTag = tagAndId.substring(0, idStart);
                                idStart++;
                                style.targetId = tagAndId.substring(idStart);
                            } else {
                                style.targetTag = tagAndId;
                            }
                            if (parts.length > 1) {
                                int partCount = parts.length;
                                Logger.require(partCount <= parts.length);
                                String[] classes = Arrays.copyOfRange(parts, 1, partCount);
                                style.targetClasses = new HashSet<>(Arrays.asList(classes));
                            }
                        }
                        int blockEnded = 0;
                        String token = null;
                        // Reads one "property: value" declaration per pass until a '}' token or
                        // the end of input.
                        while (blockEnded == 0) {
                            int tokenStart = styleInput.position;
                            token = CueStyleParser.nextToken(styleInput, stringBuilder);
                            if (token != null && !"}".equals(token)) {
                                blockEnded = 0;
                            } else {
                                blockEnded = 1;
                            }
                            if (blockEnded == 0) {
                                // The peeked token was not '}', so the position is rewound and the
                                // property name is read from its start.
                                styleInput.setPosition(tokenStart);
                                CueStyleParser.skipWhitespace(styleInput);
                                String property = CueStyleParser.readIdentifier(styleInput, stringBuilder);
                                // Only a non-empty name followed by ':' goes on to value parsing.
                                if (!property.isEmpty() && ":".equals(CueStyleParser.nextToken(styleInput, stringBuilder))) {
                                    CueStyleParser.skipWhitespace(styleInput);
                                    StringBuilder valueBuilder = new StringBuilder();
                                    int valueEnded = 0;
                                    // Value tokens are concatenated until ';' or '}', and that
                                    // terminator is pushed back; running out of tokens leaves the
                                    // value null, so the declaration is ignored.
                                    while (true) {
                                        String value;
                                        if (valueEnded == 0) {
                                            int valueStart = styleInput.position;
                                            String part = CueStyleParser.nextToken(styleInput, stringBuilder);
                                            if (part != null) {
                                                if (!"}".equals(part) && !";".equals(part)) {
                                                    valueBuilder.append(part);
                                                    continue;
                                                }
                                                styleInput.setPosition(valueStart);
                                                valueEnded = 1;
                                                continue;
                                            }
                                            value = null;
                                        } else {
                                            value = valueBuilder.toString();
                                        }
                                        if (value != null && !value.isEmpty()) {
                                            // After the value, ';' is consumed and '}' is pushed
                                            // back for the declaration loop; any other token drops
                                            // the declaration.
                                            int terminatorStart = styleInput.position;
                                            String terminator = CueStyleParser.nextToken(styleInput, stringBuilder);
                                            if (!";".equals(terminator)) {
                                                if (!"}".equals(terminator)) {
                                                    break;
                                                }
                                                styleInput.setPosition(terminatorStart);
                                            }
                                            if ("color".equals(property)) {
                                                style.fontColor = ColorParser.parseCssColor(value, true);
                                                style.hasFontColor = true;
                                                break;
                                            }
                                            if ("background-color".equals(property)) {
                                                style.backgroundColor = ColorParser.parseCssColor(value, true);
                                                style.hasBackgroundColor = true;
                                                break;
                                            }
                                            if ("ruby-position".equals(property)) {
                                                // "over" sets 1 and "under" sets 2; any other value
                                                // leaves -1.
                                                if ("over".equals(value)) {
                                                    style.rubyPosition = 1;
                                                    break;
                                                }
                                                if ("under".equals(value)) {
                                                    style.rubyPosition = 2;
                                                }
                                                break;
                                            }
                                            if ("text-combine-upright".equals(property)) {
                                                // True for "all" or any value beginning "digits";
                                                // any other value sets it false.
                                                style.combineUpright = "all".equals(value) || value.startsWith("digits");
                                                break;
                                            }
                                            if ("text-decoration".equals(property)) {
                                                if ("underline".equals(value)) {
                                                    style.underline = 1;
                                                }
                                                break;
                                            }
                                            if ("font-family".equals(property)) {
                                                style.fontFamily = StringsKt.toLowerCase(value);
                                                break;
                                            }
                                            if ("font-weight".equals(property)) {
                                                if ("bold".equals(value)) {
                                                    style.bold = 1;
                                                }
                                                break;
                                            }
                                            if ("font-style".equals(property)) {
                                                if ("italic".equals(value)) {
                                                    style.italic = 1;
                                                }
                                                break;
                                            }
                                            // The pattern runs on the lower-cased value; group 1
                                            // is parsed as a float and group 2 chooses the unit,
                                            // so captures "1.5" and "em" give fontSize 1.5 and
                                            // fontSizeUnit 2.
                                            if ("font-size".equals(property)) {
                                                Matcher matcher = CueStyleParser.FONT_SIZE_PATTERN.matcher(StringsKt.toLowerCase(value));
                                                if (!matcher.matches()) {
                                                    TimeIndex.warn("WebvttCssParser", "Invalid font-size: '" + value + "'.");
                                                    break;
                                                }
                                                String unit = matcher.group(2);
                                                unit.getClass();
                                                switch (unit) {
                                                    case "%":
                                                        style.fontSizeUnit = 3;
                                                        break;
                                                    case "em":
                                                        style.fontSizeUnit = 2;
                                                        break;
                                                    case "px":
                                                        style.fontSizeUnit = 1;
                                                        break;
                                                    default:
                                                        Unreachable.noWhenBranchMatched();
                                                        return;
                                                }
                                                String size = matcher.group(1);
                                                size.getClass();
                                                style.fontSize = Float.parseFloat(size);
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        // A rule is kept only when its declarations ended with '}'; if input runs
                        // out first, the rule is dropped.
                        if ("}".equals(token)) {
                            styles.add(style);
                        }
                    }
                    // definedStyles grows across all STYLE blocks and is handed to every cue
                    // parsed after them.
                    definedStyles.addAll(styles);
                    continue;
                }
                Logger.argumentError("A style block was found after the first cue.");
                return;
            }
            if (blockType == 3) {
                // The header line is either the block's first line or the line after it; in the
                // second case the trimmed first line becomes the cue identifier. When neither
                // matches, no cue is added for the lines read.
                Pattern cueHeaderPattern = CueBlockParser.CUE_HEADER_PATTERN;
                Charset charset = StandardCharsets.UTF_8;
                String firstLine = parser.readLine(charset);
                CueEntry cue;
                if (firstLine == null) {
                    cue = null;
                } else {
                    Pattern headerPattern = CueBlockParser.CUE_HEADER_PATTERN;
                    Matcher matcher = headerPattern.matcher(firstLine);
                    if (matcher.matches()) {
                        cue = CueBlockParser.parseCue(null, matcher, parser, definedStyles);
                    } else {
                        cue = null;
                        String secondLine = parser.readLine(charset);
                        if (secondLine != null) {
                            Matcher matcher1 = headerPattern.matcher(secondLine);
                            if (matcher1.matches()) {
                                cue = CueBlockParser.parseCue(firstLine.trim(), matcher1, parser, definedStyles);
                            }
                        }
                    }
                }
                if (cue != null) {
                    cues.add(cue);
                }
            }
        }
    }

    @Override
    public final int findNextNonSpaceBounded(int i) {
        CharSequence charSequence = (CharSequence) this.primary;
        do {
            i = ((TextBoundaryIterator) this.secondary).following(i);
            if (i == -1 || i == charSequence.length()) {
                return -1;
            }
        } while (Character.isWhitespace(charSequence.charAt(i)));
        return i;
    }

    @Override
    public final int findPrevNonSpaceBounded(int i) {
        do {
            i = ((TextBoundaryIterator) this.secondary).preceding(i);
            if (i == -1 || i == 0) {
                return -1;
            }
        } while (Character.isWhitespace(((CharSequence) this.primary).charAt(i - 1)));
        return i;
    }

    /**
     * Stores outRect as the record's postInfo and sets flag 8, the POST flag that removeCallback
     * checks; a pooled Record is obtained and mapped when the view has none yet.
     */
    public final void putCallback(Callback2 inView, Completion outRect) {
        CallbackMap arrayMap = (CallbackMap) this.primary;
        Record layoutRecord = (Record) arrayMap.get(inView);
        if (layoutRecord == null) {
            layoutRecord = Record.obtain();
            arrayMap.put(inView, layoutRecord);
        }
        layoutRecord.postInfo = outRect;
        layoutRecord.flags |= 8;
    }

    /**
     * Waits up to 5000 ms for the latch and ignores whether it opened, so a timeout and an unset
     * result are told apart only by primary still holding MIN_VALUE.
     */
    public final String awaitResult() throws InterruptedException {
        ((CountDownLatch) this.secondary).await(5000L, TimeUnit.MILLISECONDS);
        AtomicInteger result = (AtomicInteger) this.primary;
        if (result.get() == Integer.MIN_VALUE) {
            return "requested";
        }
        return "result " + result.get();
    }

    // Per-second rate between the first and last sample; null until they span at least a second.
    public final synchronized Long estimateSpeed() {
        ArrayQueue samples = (ArrayQueue) this.primary;
        if (samples.size < 2) {
            return null;
        }
        Pair3 contentKey = (Pair3) samples.first();
        long longValue = ((Number) contentKey.first).longValue();
        long longValue2 = ((Number) contentKey.second).longValue();
        Pair3 contentKey2 = (Pair3) ((ArrayQueue) this.primary).last();
        long longValue3 = ((Number) contentKey2.first).longValue();
        long longValue4 = ((Number) contentKey2.second).longValue();
        long elapsed = longValue3 - longValue;
        if (elapsed < 1000L) {
            return null;
        }
        long rate = (longValue4 - longValue2) * 1000L / elapsed;
        return rate < 0L ? 0L : rate;
    }

    /**
     * Chooses which stored lockdown record to use and logs the choice. With no device key it takes
     * the first valid id in stored order, which selectRecordId keeps as the most recently used.
     * With a key it looks up only that key's own id. Either way the result is a CarPlayIdentity of
     * requested id, matched id and record.
     */
    public final CarPlayIdentity pairWithRecord(byte[] deviceKey) {
        LockdownRecordStore lockdownRecordStore = (LockdownRecordStore) this.primary;
        List records = lockdownRecordStore.recordIds();
        // A non-null activeId is logged as the id that held the single record of older builds.
        String migratedId = lockdownRecordStore.activeId;
        if (migratedId != null) {
            ((CarPlayEventHandler) this.secondary)
                    .invoke("wired lockdown: moved the single record of older builds to iPhone ".concat(migratedId));
        }
        String noRecordId = null;
        if (deviceKey == null) {
            Pair3 mostRecent;
            search: {
                // Locking the store keeps migrateLegacy and the id-list reads consistent with
                // selectRecordId and with other code that locks the same store.
                synchronized (lockdownRecordStore) {
                    lockdownRecordStore.migrateLegacy();
                    Iterator iterator = lockdownRecordStore.loadRecordIds().iterator();
                    String recordId;
                    LockdownRecord record;
                    do {
                        if (!iterator.hasNext()) {
                            mostRecent = null;
                            break search;
                        }
                        recordId = (String) iterator.next();
                        record = lockdownRecordStore.loadRecord(new WorkSpecDatabaseTask(recordId, 28));
                        // A record counts only if it loads and the key id of its own device key
                        // equals the id it is stored under; missing or mismatched records are
                        // skipped.
                        if (record == null || !HexUtil.keyId(record.deviceKey()).equals(recordId)) {
                            record = null;
                        }
                    } while (record == null);
                    mostRecent = new Pair3(recordId, record);
                }
            }
            CarPlayEventHandler eventHandler = (CarPlayEventHandler) this.secondary;
            String message;
            if (mostRecent != null) {
                Object recordId = mostRecent.first;
                int size = records.size();
                message = "wired lockdown: iPhone key unknown; trying the most recently used record (iPhone " + recordId + ", "
                        + size + " kept)";
            } else {
                message = "wired lockdown: iPhone key unknown and no record kept; pairing (Trust on the iPhone)";
            }
            eventHandler.invoke(message);
            // No requested id is passed because no key was given; the matched id and record are
            // null when no valid record exists.
            return new CarPlayIdentity(null, mostRecent != null ? (String) mostRecent.first : null,
                    mostRecent != null ? (LockdownRecord) mostRecent.second : null);
        }
        HexUtil keyNamer = LockdownRecordStore.keyNamer;
        String recordId = HexUtil.keyId(deviceKey);
        LockdownRecord record;
        synchronized (lockdownRecordStore) {
            lockdownRecordStore.migrateLegacy();
            // Only ids present in the stored list are loaded; an unlisted id gives no record, and
            // the log message reports that pairing is needed.
            if (!lockdownRecordStore.loadRecordIds().contains(recordId)) {
                record = null;
            } else {
                record = lockdownRecordStore.loadRecord(new WorkSpecDatabaseTask(recordId, 28));
                if (record == null || !HexUtil.keyId(record.deviceKey()).equals(recordId)) {
                    record = null;
                }
            }
        }
        ((CarPlayEventHandler) this.secondary)
                .invoke(record != null ? "wired lockdown: using iPhone " + recordId + "'s own record (" + records.size() + " of 8 kept)"
                : "wired lockdown: no record for iPhone " + recordId + " (" + records.size()
                + " of 8 kept); pairing (Trust on the iPhone)");
        // noRecordId is always null, so the matched id is null whenever no valid record was found.
        String matchedId = record != null ? recordId : noRecordId;
        return new CarPlayIdentity(recordId, matchedId, record);
    }

    /**
     * Flushes first when the frame cannot hold all the bytes plus the one zero flushBuffer appends
     * within 32. A 29-byte frame takes 2 more bytes (29 + 2 + 1 = 32), while a 30-byte frame is
     * flushed first.
     */
    public final void appendBytes(byte[] bArr) {
        if (((ArrayList) this.secondary).size() + bArr.length + 1 > 32) {
            flushBuffer();
        }
        Collections2.addAll((ArrayList) this.secondary, Collections2.asList(bArr));
    }

    // Evicts the earliest idle entry of the key holding the most entries; otherwise an in-use entry
    // of the same address.
    public final boolean evictEntry(List key, InetAddress address, boolean sameKeyOnly) {
        long now = ((Number) ((Task) this.primary).invoke()).longValue();
        Iterable entries = (LinkedHashSet) this.secondary;
        ArrayList candidates = new ArrayList<>();
        for (Object obj : entries) {
            NetworkEntry networkEntry = (NetworkEntry) obj;
            // For example, key A with 3 entries and key B with 5, both with idle candidates,
            // evicts B's earliest idle candidate.
            if (sameKeyOnly && !networkEntry.key.equals(key) || (Boolean) networkEntry.inUse.invoke()
                    || now - networkEntry.createdAt < 2000L) {
                continue;
            }
            candidates.add(obj);
        }
        LinkedHashMap byKey = new LinkedHashMap<>();
        for (Object obj : candidates) {
            List entryKey = ((NetworkEntry) obj).key;
            Object group = byKey.get(entryKey);
            if (group == null) {
                group = new ArrayList<>();
                byKey.put(entryKey, group);
            }
            ((List) group).add(obj);
        }
        Iterator iterator = byKey.entrySet().iterator();
        Object largest;
        if (!iterator.hasNext()) {
            largest = null;
        } else {
            largest = iterator.next();
            if (iterator.hasNext()) {
                List largestKey = (List) ((Map.Entry) largest).getKey();
                LinkedHashSet all = (LinkedHashSet) this.secondary;
                int largestCount;
                if (all.isEmpty()) {
                    largestCount = 0;
                } else {
                    Iterator iterator1 = all.iterator();
                    largestCount = 0;
                    while (iterator1.hasNext()) {
                        // Counts every entry of the key in the whole set, not just the candidates,
                        // so group size here means total load.
                        if (((NetworkEntry) iterator1.next()).key.equals(largestKey) && ++largestCount < 0) {
                            Collections2.throwCountOverflow();
                            throw null;
                        }
                    }
                }
                do {
                    Object next = iterator.next();
                    List nextKey = (List) ((Map.Entry) next).getKey();
                    LinkedHashSet all2 = (LinkedHashSet) this.secondary;
                    int nextCount;
                    if (all2.isEmpty()) {
                        nextCount = 0;
                    } else {
                        Iterator iterator1 = all2.iterator();
                        nextCount = 0;
                        while (iterator1.hasNext()) {
                            if (((NetworkEntry) iterator1.next()).key.equals(nextKey) && ++nextCount < 0) {
                                Collections2.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                    // The comparison is strict, so on a tie the key seen first in insertion order
                    // is kept.
                    if (largestCount < nextCount) {
                        largest = next;
                        largestCount = nextCount;
                    }
                } while (iterator.hasNext());
            }
        }
        Map.Entry entry = (Map.Entry) largest;
        List group;
        NetworkEntry victim;
        // Fallback when no idle candidate exists: the first in-use entry with exactly this
        // address, not just this key.
        if (entry == null || (group = (List) entry.getValue()) == null
                || (victim = (NetworkEntry) Collections2.firstOrNull(group)) == null) {
            Object match = null;
            Iterator iterator1 = ((LinkedHashSet) this.secondary).iterator();
            while (iterator1.hasNext()) {
                Object next = iterator1.next();
                NetworkEntry candidate = (NetworkEntry) next;
                if (candidate.address.equals(address) && (Boolean) candidate.inUse.invoke()) {
                    match = next;
                    break;
                }
            }
            victim = (NetworkEntry) match;
            if (victim == null) {
                return false;
            }
        }
        ((LinkedHashSet) this.secondary).remove(victim);
        ConnectionCloser closer = victim.closer;
        // Close failures are swallowed, so the entry stays removed and the call still reports
        // success.
        try {
            closer.close();
        } catch (Throwable ignored) {}
        return true;
    }

    /**
     * Walks children from startInclusive toward endExclusive in either direction. It returns the
     * first child that satisfies the fullyInside flags, and otherwise the last child that
     * satisfied partiallyInside. A zero flag set skips that test.
     */
    public final View findViewInRange(int startInclusive, int endExclusive, int fullyInside, int partiallyInside) {
        UnaryQuery query = (UnaryQuery) this.secondary;
        ViewQuery viewQuery = (ViewQuery) this.primary;
        int parentStart = viewQuery.parentStart();
        int parentEnd = viewQuery.parentEnd();
        int step = endExclusive > startInclusive ? 1 : -1;
        View view = null;
        for (; startInclusive != endExclusive; startInclusive += step) {
            View child = viewQuery.childAt(startInclusive);
            int childStart = viewQuery.childStart(child);
            int childEnd = viewQuery.childEnd(child);
            // The query is refilled for every child because it is a shared mutable object held in
            // secondary.
            query.parentStart = parentStart;
            query.parentEnd = parentEnd;
            query.childStart = childStart;
            query.childEnd = childEnd;
            if (fullyInside != 0) {
                query.flags = fullyInside;
                if (query.matches()) {
                    return child;
                }
            }
            if (partiallyInside != 0) {
                query.flags = partiallyInside;
                if (query.matches()) {
                    // Keeps overwriting, so the last partial match in walk order wins, unless a
                    // full match returns earlier.
                    view = child;
                }
            }
        }
        return view;
    }

    // Pads the current frame to 32 bytes, moves it to the output and starts a new frame with 0xAA.
    public final void flushBuffer() {
        // A 20-byte frame gets one zero and then 11 more, ending at 32; the first zero is added
        // even when no padding is needed.
        ArrayList frame = (ArrayList) this.secondary;
        Byte zero = (byte) 0;
        frame.add(zero);
        while (((ArrayList) this.secondary).size() < 32) {
            ((ArrayList) this.secondary).add(zero);
        }
        Collections2.addAll((ArrayList) this.primary, (ArrayList) this.secondary);
        // Replaces the open frame with a fresh list, so the old list, already copied into primary,
        // is no longer written.
        this.secondary = Collections2.mutableListOf(new Byte[]{(byte) -86});
    }

    /**
     * The same four-coordinate query as findViewInRange, but for one view and with a fixed flag
     * set.
     */
    public final boolean isViewFullyVisible(View view) {
        UnaryQuery query = (UnaryQuery) this.secondary;
        ViewQuery viewQuery = (ViewQuery) this.primary;
        int parentStart = viewQuery.parentStart();
        int parentEnd = viewQuery.parentEnd();
        int childStart = viewQuery.childStart(view);
        int childEnd = viewQuery.childEnd(view);
        query.parentStart = parentStart;
        query.parentEnd = parentEnd;
        query.childStart = childStart;
        query.childEnd = childEnd;
        query.flags = 24579;
        return query.matches();
    }

    // Moves the record's id to the front of the stored id order.
    public final String selectRecordId(LockdownRecord record) {
        HexUtil keyNamer = LockdownRecordStore.keyNamer;
        String recordId = HexUtil.keyId(record.deviceKey());
        LockdownRecordStore lockdownRecordStore = (LockdownRecordStore) this.primary;
        synchronized (lockdownRecordStore) {
            lockdownRecordStore.migrateLegacy();
            List ids = lockdownRecordStore.loadRecordIds();
            // Nothing is written when the id is absent or already first.
            if (!ids.contains(recordId) || ContentEquality.areEqual(Collections2.firstOrNull(ids), recordId)) {
                return recordId;
            }
            ConfirmedConnectionStore confirmedConnectionStore = lockdownRecordStore.store;
            // For stored "a,b,c" and id b, the ids are rewritten as "b,a,c", with the other ids
            // kept in their old order.
            Map edits = Collections.singletonMap("lockdown_record_ids",
                    Collections2.joinToString(Collections2.plus(Collections2.listOf(recordId), Collections2.minus(ids, recordId)), ",", null, null, null, 62));
            edits.getClass();
            confirmedConnectionStore.applyEdits(edits);
        }
        return recordId;
    }

    /**
     * flag must be 4 (PRE) or 8 (POST). The bit is cleared and the matching info is returned, or
     * null when the record lacks that bit. Once neither 4 nor 8 remains, the record is unmapped,
     * cleared and returned to the pool.
     */
    public final Completion removeCallback(Callback2 inView, int flag) {
        CallbackMap arrayMap = (CallbackMap) this.primary;
        int index = arrayMap.indexOfKey(inView);
        if (index >= 0) {
            Record layoutRecord = (Record) arrayMap.valueAt(index);
            if (layoutRecord != null) {
                int flags = layoutRecord.flags;
                if ((flags & flag) != 0) {
                    int remainingFlags = layoutRecord.flags = flags & ~flag;
                    Completion callback;
                    if (flag == 4) {
                        callback = layoutRecord.preInfo;
                    } else {
                        if (flag != 8) {
                            Logger.argumentError("Must provide flag PRE or POST");
                            return null;
                        }
                        callback = layoutRecord.postInfo;
                    }
                    // 0xc covers both the PRE and POST bits, so a record that still holds the
                    // other one stays mapped.
                    if ((remainingFlags & 0xc) == 0) {
                        arrayMap.removeAt(index);
                        layoutRecord.flags = 0;
                        layoutRecord.preInfo = null;
                        layoutRecord.postInfo = null;
                        Record.pool.release(layoutRecord);
                    }
                    return callback;
                }
            }
        }
        return null;
    }

    /**
     * Needs a direct, writable buffer. The first attempt queues min(remaining, learned size, max
     * size) bytes. On rejection, and only when remaining exceeds 16384 and that attempt exceeded
     * 2048, it retries with halving sizes down to 2048. On success the limit stays narrowed to
     * what was queued.
     */
    public final UsbReadQueueResult readUsbBuffer(ByteBuffer buffer, Task clock, UnaryFunction tryQueue) {
        buffer.getClass();
        if (buffer.isDirect() && !buffer.isReadOnly()) {
            clock.invoke();
            int position = buffer.position();
            int limit = buffer.limit();
            int remaining = buffer.remaining();
            Integer learnedSize = (Integer) this.secondary;
            // secondary holds the size accepted on an earlier retry, so later calls start there
            // instead of at the full remaining length.
            int cap = learnedSize != null ? learnedSize.intValue() : remaining;
            Integer maxSize = (Integer) this.primary;
            int min = Math.min(remaining, Math.min(cap, maxSize != null ? maxSize.intValue() : remaining));
            ((Buffer) buffer).limit(position + min);
            if (isBufferUnchanged(buffer, position, min, tryQueue)) {
                return new UsbReadQueueResult(true, min, (Integer) null);
            }
            // On rejection, retry with halving sizes down to 2048 and remember the first size accepted.
            int size = 16384;
            // For remaining 65536 with no learned or max size, sizes 16384, 8192, 4096 and 2048
            // are tried after the full attempt; if 8192 is accepted, it is stored for the next
            // call.
            if (remaining > 16384 && min > 2048) {
                if (min <= 16384) {
                    // When the first attempt was 16384 or smaller, retries start at half of it;
                    // for 10000 they try 5000 and then 2500, and report 2500 as last tried.
                    size = Math.max(2048, min / 2);
                }
                int lastTried = min;
                int next;
                for (; size >= 2048; size = next) {
                    clock.invoke();
                    ((Buffer) buffer).limit(position + size);
                    if (isBufferUnchanged(buffer, position, size, tryQueue)) {
                        this.secondary = size;
                        return new UsbReadQueueResult(true, min, size);
                    }
                    next = size / 2;
                    lastTried = size;
                }
                ((Buffer) buffer).limit(limit);
                return new UsbReadQueueResult(false, min, lastTried);
            }
            ((Buffer) buffer).limit(limit);
            return new UsbReadQueueResult(false, min, (Integer) null);
        }
        Logger.argumentError("USB read requires a writable direct buffer");
        return null;
    }

    @Override
    public final String toString() {
        // Only tag 8 has a custom form, built from the two insets of the bounds constructor.
        switch (type) {
            case 8:
                return "Bounds{lower=" + (Insets2) primary + " upper=" + (Insets2) secondary + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Does nothing without a record id. When deviceId equals recordId, the refused record is
     * removed and pairing restarts. Otherwise, going by the log texts the most recently used
     * fallback record was refused, and it is kept.
     */
    public final void handleRefusedRecord(CarPlayIdentity carPlayIdentity, String reason) {
        CarPlayEventHandler carPlayEventHandler = (CarPlayEventHandler) this.secondary;
        LockdownRecordStore lockdownRecordStore = (LockdownRecordStore) this.primary;
        String recordId = (String) carPlayIdentity.recordId;
        if (recordId == null) {
            return;
        }
        if (ContentEquality.areEqual((String) carPlayIdentity.deviceId, recordId)) {
            lockdownRecordStore.removeRecord(recordId);
            carPlayEventHandler.invoke("wired lockdown: iPhone " + recordId + " refused its record (" + reason
                    + "); forgot it, pairing again (Trust on the iPhone)");
            return;
        }
        carPlayEventHandler.invoke(LogFormat.concat("wired lockdown: the most recently used record (iPhone ", recordId, ") was refused (", reason,
                "); kept it, pairing again (Trust on the iPhone)"));
    }

    /**
     * Synchronized like addEntry, and it removes without closing, unlike evictEntry.
     */
    public final synchronized void removeEntry(NetworkEntry networkEntry) {
        ((LinkedHashSet) this.secondary).remove(networkEntry);
    }

    /**
     * Clears only bit 1; the record stays mapped even if no flags remain.
     */
    public final void clearFlag(Callback2 inView) {
        Record layoutRecord = (Record) ((CallbackMap) this.primary).get(inView);
        if (layoutRecord == null) {
            return;
        }
        layoutRecord.flags &= -2;
    }

    /**
     * Searches the ordered list from its end and marks only the last matching slot deleted,
     * setting garbage. It then unmaps the view's record, clears it and returns it to the pool.
     */
    public final void removeMapping(Callback2 inView) {
        ObjectList orderedCallbacks = (ObjectList) this.secondary;
        int i = orderedCallbacks.size() - 1;
        while (i >= 0) {
            if (inView != orderedCallbacks.keyAt(i)) {
                i--;
                continue;
            }
            Object[] values = orderedCallbacks.values;
            Object value = values[i];
            Object deleted = Sentinels.DELETED;
            if (value != deleted) {
                values[i] = deleted;
                orderedCallbacks.garbage = true;
            }
            break;
        }
        Record record = (Record) ((CallbackMap) this.primary).remove(inView);
        if (record != null) {
            record.flags = 0;
            record.preInfo = null;
            record.postInfo = null;
            Record.pool.release(record);
        }
    }

    // ECDH agreement of the stored private scalar with the peer's public point; returns the 32-byte x coordinate.
    public final byte[] computeSharedSecret(byte[] peerKey) {
        CurvePoint peerPoint = Mfi4Crypto.decodePoint(peerKey);
        BigInteger scalar = (BigInteger) this.primary;
        CurveDomain domain = Mfi4Crypto.DOMAIN;
        PrivateKeyParams privateKey = new PrivateKeyParams(domain);
        BigInteger one = BigConstants.ONE;
        // The stored scalar must lie in [1, n - 1] for the domain order n.
        if (scalar.compareTo(one) >= 0 && scalar.compareTo(domain.order) < 0) {
            privateKey.scalar = scalar;
            domain.curve.fieldSize();
            ((CipherFactory) CipherRegistry.FACTORY.get()).getClass();
            // The peer point is validated against the domain curve before any multiplication.
            CurvePoint publicPoint = CurveDomain.validatePoint(domain.curve, peerPoint);
            if (domain.equals(domain)) {
                CurveImpl curve = domain.curve;
                if (curve.isSameCurve(publicPoint.curve)) {
                    int offset = 0;
                    // The point is re-decoded from its uncompressed encoding on the domain curve
                    // itself, and infinity is refused.
                    CurvePoint cleanedPoint = curve.decodePoint(publicPoint.encoded(false));
                    if (!cleanedPoint.isInfinity()) {
                        BigInteger d = privateKey.scalar;
                        if (!privateKey.destroyed && d != null) {
                            BigInteger cofactor = domain.cofactor;
                            // For a cofactor h other than 1, multiplying d by h⁻¹ mod n and the
                            // point by h gives the same product d·P while clearing any
                            // small-subgroup part of the peer point.
                            if (!cofactor.equals(one)) {
                                BigInteger cofactorInverse;
                                // The inverse is computed once and cached on the domain under its
                                // lock, so concurrent callers share one value.
                                synchronized (domain) {
                                    cofactorInverse = domain.cofactorInverse;
                                    if (cofactorInverse == null) {
                                        cofactorInverse = ModMath.inverse(domain.order, domain.cofactor);
                                        domain.cofactorInverse = cofactorInverse;
                                    }
                                }
                                d = cofactorInverse.multiply(d).mod(domain.order);
                                cleanedPoint = PointOps.scale(cleanedPoint, cofactor);
                            }
                            BigInteger order = domain.order;
                            CurvePoint agreement = new OrderMultiplier(order).multiply(cleanedPoint, d).normalize();
                            if (!agreement.isInfinity()) {
                                agreement.requireNormalized();
                                BigInteger x = agreement.x.toBigInteger();
                                BigInteger zero = ModMath.ZERO;
                                byte[] byteArray = x.toByteArray();
                                if (byteArray.length == 32) {
                                    return byteArray;
                                }
                                // toByteArray may add a leading sign byte of zero: 33 bytes with a
                                // leading 0 become the low 32, and a 31-byte value is left-padded
                                // with one zero.
                                if (byteArray[0] == 0 && byteArray.length != 1) {
                                    offset = 1;
                                }
                                int count = byteArray.length - offset;
                                if (count <= 32) {
                                    byte[] padded = new byte[32];
                                    System.arraycopy(byteArray, offset, padded, 32 - count, count);
                                    return padded;
                                }
                                Logger.argumentError("standard length exceeded for value");
                                return null;
                            }
                            Logger.stateError("Infinity is not a valid agreement value for ECDH");
                            return null;
                        }
                        Logger.stateError("key destroyed");
                        return null;
                    }
                    Logger.stateError("Infinity is not a valid public key for ECDH");
                    return null;
                }
                Logger.argumentError("Point must be on the same curve");
                return null;
            }
            Logger.stateError("ECDH public key has wrong domain parameters");
            return null;
        }
        Logger.argumentError("Scalar is not in the interval [1, n - 1]");
        return null;
    }

    /**
     * Flushes unless the frame has room for four more bytes. It then writes byte 116 and passes
     * each value byte through appendBytes as a two-byte pair, so a long value can span frames. A
     * 3-byte value writes the marker plus 4 pairs, 9 bytes; an empty value writes one pair with a
     * different first byte.
     */
    public final void writeTlv(byte b, byte[] bArr) {
        if (((ArrayList) this.secondary).size() + 4 > 32) {
            flushBuffer();
        }
        ((ArrayList) this.secondary).add(Byte.valueOf((byte) 116));
        if (bArr.length == 0) {
            appendBytes(new byte[]{-127, b});
            return;
        }
        appendBytes(new byte[]{-128, b});
        int length = bArr.length;
        for (int i = 0; i < length; i++) {
            appendBytes(new byte[]{-128, bArr[i]});
        }
    }

    /**
     * General form: the tag and both slots are taken as given, with no checks.
     */
    public MultiStateHolder(int i, Object obj, Object obj2) {
        this.type = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    /**
     * Tag 13 with an empty HashMap in secondary.
     */
    public MultiStateHolder(SessionHost sessionHost) {
        this.type = 13;
        this.primary = sessionHost;
        this.secondary = new HashMap<>();
    }

    // Keeps the private scalar and the matching public key in compressed encoding.
    public MultiStateHolder(BigInteger privateScalar) {
        this.type = 14;
        this.primary = privateScalar;
        // The public point is the scalar times the domain generator, the same domain
        // computeSharedSecret uses.
        CurvePoint generator = Mfi4Crypto.DOMAIN.generator;
        CurveImpl curve = generator.curve;
        PointMultiplier multiplier = curve.multiplier;
        // The multiplier is created lazily and cached on the curve, so later instances reuse it.
        if (multiplier == null) {
            multiplier = curve.createMultiplier();
            curve.multiplier = multiplier;
        }
        // Compressed encoding is requested by the true flag to encoded.
        this.secondary = multiplier.multiply(generator, privateScalar).normalize().encoded(true);
    }

    /**
     * Tag 10; the pair that enqueueTask and dispatchTask require.
     */
    public MultiStateHolder(ForegroundTracker a, StateHolder b) {
        this.type = 10;
        a.getClass();
        b.getClass();
        this.primary = a;
        this.secondary = b;
    }

    /**
     * Tag 2; findViewInRange and isViewFullyVisible reuse this one query object, setting flags on
     * every call.
     */
    public MultiStateHolder(ViewQuery viewQuery) {
        this.type = 2;
        this.primary = viewQuery;
        UnaryQuery unaryQuery = new UnaryQuery();
        unaryQuery.flags = 0;
        this.secondary = unaryQuery;
    }

    /**
     * Leaves secondary null.
     */
    public MultiStateHolder(int i, Object obj) {
        this.type = i;
        this.primary = obj;
    }

    /**
     * Tag 8; toString prints these lower and upper insets.
     */
    public MultiStateHolder(WindowInsetsAnimation.Bounds bounds) {
        this.type = 8;
        this.primary = Insets2.of(bounds.getLowerBound());
        this.secondary = Insets2.of(bounds.getUpperBound());
    }

    /**
     * Tag 22; the session must be non-null, and the list is kept as given.
     */
    public MultiStateHolder(AirPlaySession2 session, List list) {
        this.type = 22;
        session.getClass();
        this.primary = session;
        this.secondary = list;
    }
}
