/*
 * Parses and checks space-separated text commands and turns a begin request into a Snapshot.
 * parseCommand checks an id, a size limit and the token layout and yields a CommandRequest or
 * null; resolveRange then takes a begin request, filling its five values either from its arguments
 * or from a TaskDispatcher, and checks the result with HudValidator. trimmedLastLine picks the
 * last non-blank line of a text.
 */
package com.evvelin.xcertplay.hud;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import unnamed.Collections2;
import unnamed.Charsets;
import unnamed.ContentEquality;
import unnamed.EmptyIterable;
import unnamed.StringsKt;
import unnamed.Logger;
import unnamed.RegexPattern;
import unnamed.TaskDispatcher;

public abstract class CommandParser {
    /**
     * Id form: 32 characters drawn from 0-9 and a-f; parseCommand rejects any other id before
     * looking at the command.
     */
    public static final RegexPattern idPattern = new RegexPattern("[0-9a-f]{32}");

    public static CommandRequest parseCommand(String str, String str2) {
        if (!idPattern.matches(str2)) {
            return null;
        }
        // The limit counts UTF-8 bytes, not characters, so text with multi-byte characters reaches
        // 512 sooner.
        byte[] bytes = str.getBytes(Charsets.UTF_8);
        bytes.getClass();
        if (bytes.length <= 512) {
            List commandTokens = StringsKt.split(str, new char[]{' '}, 0, 6);
            // The first token must equal the id passed as str2, e.g. "<id> ping" with that same
            // id.
            if (ContentEquality.areEqual(Collections2.firstOrNull(commandTokens), str2)) {
                // Exactly two tokens with a known op give a request with empty args, including a
                // bare begin that resolveRange later fills from its dispatcher; any other
                // two-token op falls through to null.
                if (commandTokens.size() != 2 || !Collections2.listOf(new String[]{"ping", "read", "begin", "stop", "minimum-stop", "close"}).contains(commandTokens.get(1))) {
                    if (commandTokens.size() == 7 && ContentEquality.areEqual(commandTokens.get(1), "begin")) {
                        // Skips the id and op; the five remaining tokens must all parse as Int,
                        // and one bad token returns null.
                        Iterable collectionIterable = Collections2.drop(2, commandTokens);
                        ArrayList arrayList = new ArrayList(Collections2.collectionSizeOrDefault(collectionIterable));
                        for (String str3 : (Iterable<String>) collectionIterable) {
                            Integer parsed = StringsKt.toIntOrNull(str3);
                            if (parsed != null) {
                                arrayList.add(parsed);
                            } else {
                                return null;
                            }
                        }
                        int intValue = ((Number) arrayList.get(0)).intValue();
                        int intValue2 = ((Number) arrayList.get(1)).intValue();
                        int intValue3 = ((Number) arrayList.get(2)).intValue();
                        int intValue4 = ((Number) arrayList.get(3)).intValue();
                        int intValue5 = ((Number) arrayList.get(4)).intValue();
                        Set allowed = HudValidator.allowed;
                        // Ranges: first two values 1..31, third and fourth 1..6, fifth 1..3; e.g.
                        // "<id> begin 5 10 2 3 1" yields begin [5, 10, 2, 3, 1], while a fifth
                        // value of 4 yields null.
                        if (1 <= intValue && intValue < 32 && 1 <= intValue2 && intValue2 < 32 && 1 <= intValue3 && intValue3 < 7 && 1 <= intValue4 && intValue4 < 7 && 1 <= intValue5 && intValue5 < 4) {
                            return new CommandRequest("begin", arrayList);
                        }
                        return null;
                    } else if (commandTokens.size() == 5 && ContentEquality.areEqual(commandTokens.get(1), "apply")) {
                        // Apply takes three integers, checked together by
                        // HudValidator.isValidApply instead of fixed ranges.
                        Iterable collectionIterable2 = Collections2.drop(2, commandTokens);
                        ArrayList arrayList2 = new ArrayList(Collections2.collectionSizeOrDefault(collectionIterable2));
                        for (String str4 : (Iterable<String>) collectionIterable2) {
                            Integer parsed2 = StringsKt.toIntOrNull(str4);
                            if (parsed2 != null) {
                                arrayList2.add(parsed2);
                            } else {
                                return null;
                            }
                        }
                        Set allowed2 = HudValidator.allowed;
                        if (HudValidator.isValidApply(((Number) arrayList2.get(0)).intValue(), ((Number) arrayList2.get(1)).intValue(), ((Number) arrayList2.get(2)).intValue())) {
                            return new CommandRequest("apply", arrayList2);
                        }
                        return null;
                    }
                } else {
                    return new CommandRequest((String) commandTokens.get(1), EmptyIterable.INSTANCE);
                }
            }
        }
        return null;
    }

    // Returns the last non-blank line of the text, trimmed.
    public static String trimmedLastLine(String str) {
        if (str == null) {
            return null;
        }
        // Walks lines backward from the end; e.g. "a\n  b  \n\n" gives "b", and text with only
        // blank lines gives null.
        List objectIterator = StringsKt.lines(str);
        ListIterator objectListIterator = objectIterator.listIterator(objectIterator.size());
        String nextValue = null;
        while (true) {
            if (!objectListIterator.hasPrevious()) {
                break;
            }
            Object previousValue = objectListIterator.previous();
            if (!StringsKt.isBlank((String) previousValue)) {
                nextValue = (String) previousValue;
                break;
            }
        }
        if (nextValue != null) {
            return StringsKt.trim(nextValue).toString();
        }
        return null;
    }

    public static Snapshot resolveRange(CommandRequest commandRequest, TaskDispatcher taskDispatcher) {
        Snapshot range;
        // Only begin requests are accepted; any other op fails through Logger.fail.
        if (!ContentEquality.areEqual(commandRequest.op, "begin")) {
            Logger.fail("Failed requirement.");
            return null;
        }
        List args = commandRequest.args;
        // Empty args, as from a bare begin command, take the Snapshot supplied by the dispatcher;
        // otherwise exactly five args map in order onto the Snapshot constructor.
        if (args.isEmpty()) {
            range = (Snapshot) taskDispatcher.invoke();
        } else {
            if (args.size() != 5) {
                Logger.fail("Failed requirement.");
                return null;
            }
            range = new Snapshot(((Number) args.get(0)).intValue(), ((Number) args.get(1)).intValue(), ((Number) args.get(2)).intValue(), ((Number) args.get(3)).intValue(), ((Number) args.get(4)).intValue());
        }
        // Both sources must pass HudValidator.isValidRange, so a dispatcher-supplied Snapshot is
        // checked just like parsed values.
        if (HudValidator.isValidRange(range)) {
            return range;
        }
        Logger.fail("Failed requirement.");
        return null;
    }
}
