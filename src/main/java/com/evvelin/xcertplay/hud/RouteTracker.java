/*
 * Parses length-tagged frames of two message types into route-guidance state kept across calls.
 * Frames with ID 20993 carry route status (guidance flag, route name, timestamps, remaining
 * distance and the active maneuver id). Frames with ID 20994 add maneuver entries keyed by id.
 * After each frame, processFrame reports GUIDANCE when activeGuidance finds a fresh entry for the
 * active id, CLEAR when a route end wiped pending state, and NONE otherwise. toRouteInfo and
 * toRouteDetails turn the active entry into HudGuidance or AppleManeuver. All ages are measured
 * with ElapsedClock in that clock's units.
 */
package com.evvelin.xcertplay.hud;

import java.util.LinkedHashMap;

import unnamed.Charsets;
import unnamed.StringsKt;
import unnamed.Task;

public final class RouteTracker {
    /**
     * Once a 20993 frame announces tag 13 without a usable id, guidance is hidden after this long.
     */
    public final long graceMs;
    public final Task clock;
    public final boolean strict;
    /**
     * Guidance is hidden once the last accepted 20993 frame (frameTime) is this old.
     */
    public final long staleAfterMs;
    /**
     * Entries are keyed by the tag-1 id of 20994 frames. A repeated id replaces the older entry,
     * and reset clears them all.
     */
    public final LinkedHashMap<Integer, RouteEntry> entries = new LinkedHashMap<>();
    public int activeId = -1;
    public int remaining;
    public boolean pending;
    public Long firstTimestamp;
    public Long lastTimestamp;
    public Long durationMs;
    public String name = "";
    public Long pendingSince;
    public Long frameTime;
    public Long secondaryTime;
    public boolean wasClear;

    /**
     * Flag bit 2 shortens the stale window from 120000000000 to 30000000000, bit 4 shortens the
     * grace from 8000000000 to 3000000000, and bit 8 turns off strict empty-snapshot handling. For
     * example, flags 6 gives both short windows with strict on.
     */
    public RouteTracker(int flags) {
        this.clock = ElapsedClock.INSTANCE;
        this.staleAfterMs = (flags & 2) != 0 ? 30000000000L : 120000000000L;
        this.graceMs = (flags & 4) != 0 ? 3000000000L : 8000000000L;
        this.strict = (flags & 8) == 0;
    }

    /**
     * Big-endian: bytes 0x01, 0x2C give 300. The caller must keep offset + 1 inside the array.
     */
    public static int readUInt16(int offset, byte[] data) {
        return ((data[offset] & 255) << 8) | (data[offset + 1] & 255);
    }

    public static long readUInt32(int offset, byte[] data) {
        // The long masks stop sign extension, so the result stays between 0 and 4294967295.
        return ((data[offset] & 0xffL) << 24) | ((data[offset + 1] & 0xffL) << 16) | ((data[offset + 2] & 0xffL) << 8) | (data[offset + 3] & 0xffL);
    }

    /**
     * Reading stops at the first NUL or after len bytes, whichever comes first, and the text is
     * decoded as UTF-8 and trimmed.
     */
    public static String readCString(byte[] data, int offset, int len) {
        int end = offset;
        while (end < offset + len && data[end] != 0) {
            end++;
        }
        return StringsKt.trim(new String(data, offset, end - offset, Charsets.UTF_8)).toString();
    }

    public final HudState processFrame(int messageId, byte[] data) {
        // Records are laid out as 2-byte length (including header), 2-byte tag, value
        int off = 0;
        // Validation pass: each record needs a full 4-byte header and a length between 4 and the
        // bytes left. A frame that breaks this returns NONE before any state changes, for example
        // a 10-byte frame whose first record claims 12 bytes.
        while (off < data.length) {
            if (off + 4 <= data.length) {
                int len = readUInt16(off, data);
                if (len >= 4 && len <= data.length - off) {
                    off += len;
                    continue;
                }
            }
            return HudState.NONE;
        }
        if (off != data.length) {
            return HudState.NONE;
        }
        if (messageId == 20993) {
            // In strict mode, a zero first byte in the last tag-1 record marks an empty snapshot.
            // The frame is ignored except that it starts the 5000000000 timer once, and any
            // non-empty frame cancels that timer.
            if (strict) {
                int off2 = 0;
                boolean zEmptySnapshot = false;
                while (off2 < data.length) {
                    int len2 = readUInt16(off2, data);
                    int t = readUInt16(off2 + 2, data);
                    int vl = len2 - 4;
                    int vo = off2 + 4;
                    if (t == 1 && vl >= 1) {
                        zEmptySnapshot = data[vo] == 0;
                    }
                    off2 += len2;
                }
                if (zEmptySnapshot) {
                    if (!wasClear && secondaryTime == null) {
                        secondaryTime = (Long) clock.invoke();
                    }
                    return HudState.NONE;
                }
                secondaryTime = null;
                wasClear = false;
            }
            // frameTime is stamped for every 20993 frame that gets this far, including frames that
            // later return NONE.
            frameTime = (Long) clock.invoke();
            Integer guide = null;
            boolean zActive = false;
            Integer version = null;
            Integer newRemaining = null;
            int off3 = 0;
            while (off3 < data.length) {
                int len3 = readUInt16(off3, data);
                int t2 = readUInt16(off3 + 2, data);
                int vl2 = len3 - 4;
                int vo2 = off3 + 4;
                if (t2 == 1 && vl2 >= 1) {
                    guide = data[vo2] & 255;
                } else if (t2 == 3) {
                    name = readCString(data, vo2, vl2);
                } else if (t2 == 5 && vl2 >= 8) {
                    // The 64-bit value is built from two big-endian halves. firstTimestamp treats
                    // 0 or a negative result (top bit set) as absent, while lastTimestamp keeps 0.
                    long r = (readUInt32(vo2, data) << 32) | readUInt32(off3 + 8, data);
                    firstTimestamp = (r > 0) ? r : null;
                } else if (t2 == 6 && vl2 >= 8) {
                    long r2 = (readUInt32(vo2, data) << 32) | readUInt32(off3 + 8, data);
                    lastTimestamp = (r2 >= 0) ? r2 : null;
                } else if (t2 == 7 && vl2 >= 4) {
                    durationMs = readUInt32(vo2, data);
                } else if (t2 == 10 && vl2 >= 4) {
                    long r3 = readUInt32(vo2, data);
                    // Values above Integer.MAX_VALUE are clamped; for example, 0xFFFFFFFF becomes
                    // 2147483647.
                    int clamped = (int) ((r3 > 2147483647L) ? 2147483647L : r3);
                    newRemaining = clamped;
                } else if (t2 == 13) {
                    zActive = true;
                    if (vl2 >= 2) {
                        version = readUInt16(vo2, data);
                    }
                }
                off3 += len3;
            }

            // A guidance byte of 0 or 2 ends the route. reset then reports CLEAR only if something
            // was pending.
            if ((guide == null || guide != 0) && (guide == null || guide != 2)) {
                // Tag 13 without a 2-byte id defers this frame. Its remaining distance and id are
                // not applied, and the grace timer starts once.
                if (zActive && version == null) {
                    if (pendingSince == null) {
                        pendingSince = (Long) clock.invoke();
                    }
                    return HudState.NONE;
                }
                if (version != null) {
                    pendingSince = null;
                }
                if (guide != null) {
                    pending = true;
                }
                if (version != null) {
                    activeId = version;
                    pending = true;
                }
                if (newRemaining != null) {
                    int val = newRemaining;
                    if (val < 0) {
                        val = 0;
                    }
                    remaining = val;
                }
                // GUIDANCE needs a fresh entry for the active id. If entry 20994 for that id has
                // not arrived yet, the result stays NONE.
                if (toRouteInfo() != null) {
                    return HudState.GUIDANCE;
                }
                return HudState.NONE;
            }
            if (reset()) {
                return HudState.CLEAR;
            }
            return HudState.NONE;
        }
        if (messageId != 20994) {
            return HudState.NONE;
        }
        // A maneuver entry needs an id (tag 1, 2 bytes) and a type (tag 3, 1 byte). Its text and
        // side default to "" and 0.
        Integer entryId = null;
        String text = "";
        Integer entryType = null;
        int entrySide = 0;
        int off4 = 0;
        while (off4 < data.length) {
            int len4 = readUInt16(off4, data);
            int t3 = readUInt16(off4 + 2, data);
            int vl3 = len4 - 4;
            int vo3 = off4 + 4;
            if (t3 == 1 && vl3 >= 2) {
                entryId = readUInt16(vo3, data);
            } else if (t3 == 3 && vl3 >= 1) {
                entryType = data[vo3] & 255;
            } else if (t3 == 4) {
                text = readCString(data, vo3, vl3);
            } else if (t3 == 8 && vl3 >= 1) {
                entrySide = data[vo3] & 255;
            }
            off4 += len4;
        }

        if (entryId != null && entryType != null) {
            RouteEntry entry = new RouteEntry(entryType, entrySide, text);
            entries.put(entryId, entry);
        }
        if (toRouteInfo() != null) {
            return HudState.GUIDANCE;
        }
        return HudState.NONE;
    }

    /**
     * The checks run in order: pending with an id, then frameTime within staleAfterMs, then
     * pendingSince within graceMs, then secondaryTime within 5000000000. Failing any one of them
     * hides guidance without clearing state.
     */
    public final RouteEntry activeGuidance() {
        if (!pending || activeId < 0) {
            return null;
        }
        Long changeAt = frameTime;
        if (changeAt == null) {
            return null;
        }
        long changeAt2 = changeAt;
        if (((Number) clock.invoke()).longValue() - changeAt2 >= staleAfterMs) {
            return null;
        }
        Long pendingSince2 = pendingSince;
        if (pendingSince2 != null && ((Number) clock.invoke()).longValue() - pendingSince2 >= graceMs) {
            return null;
        }
        Long secondaryTime2 = secondaryTime;
        if (secondaryTime2 != null && ((Number) clock.invoke()).longValue() - secondaryTime2 >= 5000000000L) {
            return null;
        }
        Integer num = activeId;
        return entries.get(num);
    }

    /**
     * Returns the previous pending flag so that processFrame can tell a real route end from a
     * redundant one.
     */
    public final boolean reset() {
        boolean was = pending;
        pending = false;
        activeId = -1;
        remaining = 0;
        name = "";
        firstTimestamp = null;
        lastTimestamp = null;
        durationMs = null;
        pendingSince = null;
        frameTime = null;
        secondaryTime = null;
        wasClear = false;
        entries.clear();
        return was;
    }

    /**
     * Maneuver types 28 to 37 map to t + 7 when side is 1 and to t - 3 otherwise, so type 30 gives
     * 37 or 27. Types 38 to 46 map to 13, and other types go through the table, with unknown types
     * giving 0.
     */
    public final HudGuidance toRouteInfo() {
        RouteEntry route = activeGuidance();
        if (route == null) {
            return null;
        }
        int t = route.type;
        int side = route.side;
        boolean sign = side == 1;
        boolean isArrow = 28 <= t && t < 47;

        // Map the maneuver type to an icon code
        int mappedIcon;
        if (isArrow) {
            int offset = t - 27;
            if (offset <= 10) {
                mappedIcon = sign ? t + 7 : t - 3;
            } else {
                mappedIcon = 13;
            }
        } else {
            switch (t) {
                case 1:
                case 20:
                    mappedIcon = 1;
                    break;
                case 2:
                case 21:
                    mappedIcon = 2;
                    break;
                case 3:
                case 5:
                case 8:
                case 9:
                case 11:
                case 51:
                    mappedIcon = 11;
                    break;
                case 4:
                case 18:
                case 19:
                case 26:
                    if (sign) {
                        mappedIcon = 10;
                    } else {
                        mappedIcon = 9;
                    }
                    break;
                case 6:
                    mappedIcon = 13;
                    break;
                case 7:
                    mappedIcon = 24;
                    break;
                case 10:
                case 12:
                case 24:
                case 25:
                case 27:
                    mappedIcon = 48;
                    break;
                case 13:
                case 22:
                case 49:
                case 52:
                    mappedIcon = 3;
                    break;
                case 14:
                case 23:
                case 50:
                case 53:
                    mappedIcon = 4;
                    break;
                case 47:
                    mappedIcon = 7;
                    break;
                case 48:
                    mappedIcon = 8;
                    break;
                default:
                    mappedIcon = 0;
                    break;
            }
        }

        int action;
        int rem = remaining;
        // Icons not listed give action 99. For example, type 4 with side 1 gives icon 10 and
        // action 8, while type 30 gives icon 37 or 27 and action 99.
        switch (mappedIcon) {
            case 0:
                action = 0;
                break;
            case 1:
            case 7:
                action = 1;
                break;
            case 2:
            case 8:
                action = 2;
                break;
            case 3:
                action = 3;
                break;
            case 4:
                action = 5;
                break;
            case 9:
                action = 7;
                break;
            case 10:
                action = 8;
                break;
            case 11:
                action = 11;
                break;
            default:
                action = 99;
                break;
        }

        String text = route.text;
        // When the entry has no text, the route name from tag 3 is used instead.
        String label = text.length() == 0 ? name : text;
        return new HudGuidance(rem, action, mappedIcon, label, firstTimestamp);
    }

    /**
     * Unlike toRouteInfo, the raw type and side are passed on unmapped, together with both
     * timestamps and the duration.
     */
    public final AppleManeuver toRouteDetails() {
        RouteEntry route = activeGuidance();
        if (route == null) {
            return null;
        }
        String text = route.text;
        String label = text.length() == 0 ? name : text;
        int rem = remaining;
        int type = route.type;
        int side = route.side;
        return new AppleManeuver(rem, type, side, label, lastTimestamp, durationMs, firstTimestamp);
    }
}
