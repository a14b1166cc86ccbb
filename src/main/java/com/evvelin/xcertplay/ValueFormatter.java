/*
 * Bundles many small one-argument functions in one class, with caseId choosing the one that invoke
 * runs. Cases 0 to 12 take a regex match and return a redacted replacement; they keep structural
 * parts such as prefixes, domains or first and last address groups and mask or hide the rest.
 * Other cases query the device through a Context, parse an input trace line into an InputRecord,
 * schedule a pending launch, log messages, build an expression string, read a device label, dim a
 * view, or accept a value and return Unit. The default turns a letter code into regional indicator
 * symbols.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.fisker.FiskerCanTx;
import com.evvelin.xcertplay.fisker.FiskerNetworkHelper;
import com.evvelin.xcertplay.fisker.FiskerShell;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import android.view.View;
import unnamed.Collections2;
import unnamed.ContentEquality;
import unnamed.RegexPattern;
import unnamed.IndexedRunnable;
import unnamed.Lazy;
import unnamed.MatchResultHolder;
import unnamed.UnaryFunction;
import unnamed.SequencesKt;
import unnamed.StringsKt;
import unnamed.Task;
import unnamed.LogFormat;
import unnamed.Unit;

public final class ValueFormatter implements UnaryFunction {
    /**
     * Fixed at construction. Values 0 to 28 each select a branch, and any other value reaches the
     * regional-indicator default.
     */
    public final int caseId;

    public ValueFormatter(int caseId) {
        this.caseId = caseId;
    }

    @Override
    public final Object invoke(Object obj) {
        // Stays null in the lookup branches when nothing is found, so the caller gets a null
        // result.
        Object result = null;
        switch (this.caseId) {
            case 0:
                obj.getClass();
                // Keeps only capture group 1 and replaces the rest of the match with a fixed
                // marker; cases 5 and 12 behave identically.
                return ((MatchResultHolder) obj).groupValues().get(1) + "[hidden]";
            case 1: {
                obj.getClass();
                MatchResultHolder match = (MatchResultHolder) obj;
                Object prefix = match.groupValues().get(1);
                RegexPattern pattern = LogFormatter.pattern;
                String rawValue = (String) match.groupValues().get(2);
                rawValue.getClass();
                // Group 2 counts as quoted only when it starts with a double or single quote, is
                // at least two characters long and ends with the same quote. A lone quote
                // character is therefore left as unquoted text.
                Character first;
                Character quote = null;
                if (rawValue.length() == 0) {
                    first = null;
                } else {
                    first = Character.valueOf(rawValue.charAt(0));
                }
                if (first != null) {
                    char charValue = first.charValue();
                    if ((charValue == '\"' || charValue == '\'') && rawValue.length() >= 2 && StringsKt.last(rawValue) == charValue) {
                        quote = first;
                    }
                }
                String unquoted = quote != null ? rawValue.substring(1, rawValue.length() - 1) : rawValue;
                // Masks only non-empty text that does not start with < or [, and only when it has
                // no dot or also contains a space. So 'abc' is masked, 'v1.2' is kept and 'a b.c'
                // is masked. The original quotes are put back around the masked word.
                if (unquoted.length() != 0 && !StringsKt.startsWith(unquoted, "<", false) && !StringsKt.startsWith(unquoted, "[", false) && (!StringsKt.contains(unquoted, '.') || StringsKt.contains(unquoted, ' '))) {
                    rawValue = LogFormatter.maskWord(unquoted);
                    if (quote != null) {
                        rawValue = quote + rawValue + quote;
                    }
                }
                return prefix + rawValue;
            }
            case 2: {
                obj.getClass();
                MatchResultHolder match = (MatchResultHolder) obj;
                RegexPattern pattern = LogFormatter.pattern;
                // The whole match, not a capture group, goes through maskAll.
                return LogFormatter.maskAll(match.value(), true);
            }
            case 3: {
                obj.getClass();
                MatchResultHolder match = (MatchResultHolder) obj;
                RegexPattern pattern = LogFormatter.pattern;
                return LogFormatter.mask(match.value(), true);
            }
            case 4: {
                obj.getClass();
                MatchResultHolder match = (MatchResultHolder) obj;
                RegexPattern pattern = LogFormatter.pattern;
                // Same as case 3 except for the false flag passed to mask.
                return LogFormatter.mask(match.value(), false);
            }
            case 5:
                obj.getClass();
                return ((MatchResultHolder) obj).groupValues().get(1) + "[hidden]";
            case 6: {
                obj.getClass();
                MatchResultHolder match = (MatchResultHolder) obj;
                Object prefix = match.groupValues().get(1);
                RegexPattern pattern = LogFormatter.pattern;
                // Only group 2 is masked; group 1 is kept as a prefix.
                String masked = LogFormatter.mask((String) match.groupValues().get(2), true);
                return prefix + masked;
            }
            case 7: {
                obj.getClass();
                MatchResultHolder match = (MatchResultHolder) obj;
                RegexPattern pattern = LogFormatter.pattern;
                // The part before the @ is masked word by word and the domain in group 2 is kept,
                // so only the local part changes.
                String user = LogFormatter.maskWord((String) match.groupValues().get(1));
                Object domain = match.groupValues().get(2);
                return new StringBuilder(user).append("@").append(domain).toString();
            }
            case 8: {
                obj.getClass();
                String address = ((MatchResultHolder) obj).value();
                List parts = StringsKt.split(address, new char[]{'.'}, 0, 6);
                // Leave the text as is when any part is not a valid octet.
                if (!parts.isEmpty()) {
                    for (Object part : parts) {
                        if (Integer.parseInt((String) part) > 255) {
                            return address;
                        }
                    }
                }
                // When every part is valid, only the first and last parts survive: p1.p2.p3.p4
                // becomes p1.*.*.p4.
                return Collections2.first(parts) + ".*.*." + Collections2.last(parts);
            }
            case 9: {
                obj.getClass();
                String address = ((MatchResultHolder) obj).value();
                String zone = "";
                // A zone suffix after % is carried over unchanged and is removed before splitting.
                String afterPercent = StringsKt.substringAfter(address, '%', "");
                if (afterPercent.length() != 0) {
                    zone = "%".concat(afterPercent);
                }
                Iterable iterable = StringsKt.split(StringsKt.substringBefore(address, '%', address), new char[]{':'}, 0, 6);
                ArrayList arrayList = new ArrayList();
                for (Object part : iterable) {
                    // Empty groups from :: compression are dropped. Fewer than three real groups
                    // leave the text unchanged, while fe80::a:b, for example, becomes fe80:*:b.
                    if (((String) part).length() > 0) {
                        arrayList.add(part);
                    }
                }
                if (arrayList.size() >= 3) {
                    address = Collections2.first(arrayList) + ":*:" + Collections2.last(arrayList) + zone;
                }
                return address;
            }
            case 10: {
                obj.getClass();
                MatchResultHolder match = (MatchResultHolder) obj;
                Object prefix = match.groupValues().get(1);
                String host = (String) match.groupValues().get(2);
                String label = StringsKt.substringBefore(host, '.', host);
                // A host whose first label has three characters or fewer stays as it is. A longer
                // label is rebuilt by LogFormat.concat from a star, the label's first three
                // characters and the rest of the host after the label.
                String masked = label.length() > 3 ? LogFormat.concat("*", StringsKt.take(3, label), StringsKt.removePrefix(host, label)) : host;
                return prefix + masked;
            }
            case 11: {
                obj.getClass();
                MatchResultHolder match = (MatchResultHolder) obj;
                Object prefix = match.groupValues().get(1);
                CharSequence value = (CharSequence) match.groupValues().get(2);
                if (value.length() == 0) {
                    // An empty group 2 is replaced with a plus sign, so prefix p, an empty group
                    // and digits 12 give p+12*.
                    value = "+";
                }
                Object digits = match.groupValues().get(3);
                return "" + prefix + value + digits + "*";
            }
            case 12:
                obj.getClass();
                return ((MatchResultHolder) obj).groupValues().get(1) + "[hidden]";
            case 13: {
                obj.getClass();
                Set set = BackgroundConnect.knownPackages;
                // Reads the resumed activity and returns group 1 of activityPattern, or null when
                // either lookup finds nothing; case 15 is identical.
                String resumedActivity = FiskerNetworkHelper.getResumedActivity((Context) obj);
                if (resumedActivity != null) {
                    MatchResultHolder match = RegexPattern.find(BackgroundConnect.activityPattern, resumedActivity);
                    if (match != null) {
                        result = (String) match.groupValues().get(1);
                    }
                }
                return result;
            }
            case 14: {
                String value = (String) obj;
                CarPlayBackgroundSession backgroundSession = CarPlayBackgroundSession.INSTANCE;
                Task pendingLaunch = CarPlayBackgroundSession.hostLink;
                // The pending launch is cleared before posting, so it is scheduled only once. It
                // then runs through IndexedRunnable code 5 on the main handler 3000 ms later; the
                // string argument is not used.
                if (pendingLaunch != null) {
                    CarPlayBackgroundSession.hostLink = null;
                    Lazy handlerLazy = BackgroundConnect.mainHandler;
                    BackgroundConnect.getMainHandler().postDelayed(new IndexedRunnable(5, pendingLaunch), 3000L);
                }
                return Unit.INSTANCE;
            }
            case 15: {
                obj.getClass();
                Set set = BackgroundConnect.knownPackages;
                String resumedActivity = FiskerNetworkHelper.getResumedActivity((Context) obj);
                if (resumedActivity != null) {
                    MatchResultHolder match = RegexPattern.find(BackgroundConnect.activityPattern, resumedActivity);
                    if (match != null) {
                        result = (String) match.groupValues().get(1);
                    }
                }
                return result;
            }
            case 16: {
                obj.getClass();
                ExecutorService executor = FiskerNetworkHelper.executor;
                // The input dump runs only while the CAN reader reports a connection, after the
                // shell is initialised with the application context; otherwise null is returned.
                if (FiskerCanReader.INSTANCE.isConnected()) {
                    Context applicationContext = ((Context) obj).getApplicationContext();
                    applicationContext.getClass();
                    FiskerShell.init(applicationContext);
                    result = FiskerShell.runShell(5000L, "dumpsys input | grep -E 'Input Dispatcher State|RecentQueue|MotionEvent\\(|KeyEvent\\('");
                }
                return result;
            }
            case 17:
                obj.getClass();
                // Returns the overlay permission state as a boxed Boolean.
                return Boolean.valueOf(Settings.canDrawOverlays((Context) obj));
            case 18: {
                String line = (String) obj;
                line.getClass();
                MatchResultHolder kindMatch = RegexPattern.find(TraceLogParser.kindPattern, line);
                if (kindMatch != null) {
                    String kind = (String) kindMatch.groupValues().get(1);
                    if (kind != null) {
                        MatchResultHolder actionMatch = RegexPattern.find(TraceLogParser.actionPattern, line);
                        String action = actionMatch != null ? (String) actionMatch.groupValues().get(1) : null;
                        // A KeyEvent line counts only when its action is DOWN, and any other kind
                        // counts only when its action is in motionActions. A KeyEvent with action
                        // UP therefore yields null.
                        if (kind.equals("KeyEvent") ? ContentEquality.areEqual(action, "DOWN") : Collections2.contains((Iterable) TraceLogParser.motionActions, action)) {
                            // Only the first age match is used, and it must parse as a base-10
                            // long. Any failing step returns null, while a missing source just
                            // leaves source null.
                            MatchResultHolder ageMatch = (MatchResultHolder) SequencesKt.firstOrNull(RegexPattern.findAll(TraceLogParser.agePattern, line));
                            if (ageMatch != null) {
                                String age = (String) ageMatch.groupValues().get(1);
                                if (age != null) {
                                    Long ageMillis = StringsKt.toLongOrNull(10, age);
                                    if (ageMillis != null) {
                                        long longValue = ageMillis.longValue();
                                        String source = null;
                                        MatchResultHolder sourceMatch = RegexPattern.find(TraceLogParser.sourcePattern, line);
                                        if (sourceMatch != null) {
                                            source = (String) sourceMatch.groupValues().get(1);
                                        }
                                        result = new InputRecord(longValue, kind, source);
                                    }
                                }
                            }
                        }
                    }
                }
                return result;
            }
            // These branches only check that the argument is a non-null Boolean, throwing
            // otherwise, and then return Unit. Cases 20 and 28 do the same, and cases 21 and 24 do
            // the same for a String.
            case 19:
                ((Boolean) obj).getClass();
                return Unit.INSTANCE;
            case 20:
                ((Boolean) obj).getClass();
                return Unit.INSTANCE;
            case 21:
                ((String) obj).getClass();
                return Unit.INSTANCE;
            case 22:
                obj.getClass();
                Log.i("CoastPlay-Hotspot", (String) obj);
                return Unit.INSTANCE;
            case 23:
                obj.getClass();
                // Embeds the component name between 'component=' and ';' inside an instr(intent,
                // ...) expression string.
                return "instr(intent, 'component=" + ((String) obj) + ";')";
            case 24:
                ((String) obj).getClass();
                return Unit.INSTANCE;
            case 25: {
                obj.getClass();
                String message = (String) obj;
                try {
                    // Failures of the platform log and of the sink are each swallowed, so neither
                    // one can stop the other or the caller. The sink receives the message prefixed
                    // with the tag.
                    Log.i("CarPlay-Fisker-Pulse", message);
                } catch (Throwable ignored) {
                }
                Lazy lazyState = FiskerCanTx.lazyState;
                HostActivityCallback logSink = FiskerCanTx.logSink;
                if (logSink != null) {
                    try {
                        logSink.accept("CarPlay-Fisker-Pulse ".concat(message));
                    } catch (Throwable ignored) {
                    }
                }
                return Unit.INSTANCE;
            }
            case 26:
                obj.getClass();
                return ((NamedDevice) obj).label;
            // Sets the view to 38% opacity.
            case 27:
                obj.getClass();
                ((View) obj).setAlpha(0.38f);
                return Unit.INSTANCE;
            case 28:
                ((Boolean) obj).getClass();
                return Unit.INSTANCE;
            default: {
                obj.getClass();
                String upperCase = ((String) obj).toUpperCase(Locale.ROOT);
                upperCase.getClass();
                ArrayList arrayList = new ArrayList(upperCase.length());
                // Shifts each letter to its regional indicator symbol (flag emoji).
                for (int i = 0; i < upperCase.length(); i++) {
                    // Adds 127397 to each upper-case character, so 'U' (85) becomes 127482, the
                    // regional indicator U, which toChars returns as a surrogate pair. Characters
                    // outside A to Z are shifted too and do not become indicators.
                    char[] chars = Character.toChars(upperCase.charAt(i) + 127397);
                    chars.getClass();
                    arrayList.add(new String(chars));
                }
                // The pieces are joined with no separator, so US becomes two consecutive indicator
                // symbols.
                return Collections2.joinToString(arrayList, "", null, null, null, 62);
            }
        }
    }
}
