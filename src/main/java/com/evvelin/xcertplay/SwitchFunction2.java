/*
 * Packs many small, unrelated functions into one UnaryFunction, chosen by the kind fixed at
 * construction. The cases format values (hex bytes, fps and mm labels, display and throwable
 * descriptions) and log a line under a fixed tag. Others release surfaces and bitmaps, style a
 * text view, or build the sample texts for a help view. Side-effect-only cases return Unit. The
 * argument must have the type its kind expects, or the cast throws ClassCastException.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.coastplay.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ContentEquality;
import unnamed.IteratorWrapper;
import unnamed.EnumList;
import unnamed.LogFormat;
import unnamed.MatchResultHolder;
import unnamed.RegexKt;
import unnamed.StringsKt;
import unnamed.Unit;
import unnamed.UnaryFunction;
import unnamed.Collections2;

public final class SwitchFunction2 implements UnaryFunction {

    /**
     * Selects the branch in invoke; values with no case of their own (29 and above, or negative)
     * fall to the default.
     */
    public final int kind;

    public SwitchFunction2(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Shared result holder. It stays null in case 1 when no id is found and in case 21 when
        // the message is null.
        Object obj2 = null;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0:
                ((Boolean) obj).getClass();
                return unit;
            case 1:
                // Picks the display id of the xdja virtual surface out of a dumpsys line
                String str = (String) obj;
                str.getClass();
                if (StringsKt.startsWith(str, "mBaseDisplayInfo=DisplayInfo{\"fission_bg_xdjaVirtualSurface, displayId ", false)) {
                    Pattern pattern = Pattern.compile("\\breal 1920 x 720\\b");
                    pattern.getClass();
                    if (pattern.matcher(str).find() && StringsKt.startsWith(str, "owner com.xdja.containerservice (uid 1000)", false)) {
                        // Captures the digits that follow "displayId " up to the closing quote.
                        Pattern pattern2 = Pattern.compile("displayId (\\d+)\"");
                        pattern2.getClass();
                        Matcher matcher = pattern2.matcher(str);
                        matcher.getClass();
                        MatchResultHolder find = RegexKt.find(matcher, 0, str);
                        if (find != null) {
                            String str2 = (String) find.groups().get(1);
                            if (str2 != null) {
                                Number parseOrNull = StringsKt.toIntOrNull(10, str2);
                                // Only a positive decimal id is returned; zero or unparsable
                                // digits leave the result null.
                                if (parseOrNull != null && parseOrNull.intValue() > 0) {
                                    obj2 = parseOrNull;
                                }
                            }
                        }
                    }
                }
                return obj2;
            case 2:
                // Masking with 255 turns the signed byte into 0..255 first, so byte −1 becomes
                // "ff" and 10 becomes "0a".
                return String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(((Byte) obj).byteValue() & 255)}, 1));
            case 3:
                TextView textView = (TextView) obj;
                textView.getClass();
                Context context = textView.getContext();
                context.getClass();
                // Colours come from the current palette, so the view follows the active scheme.
                textView.setTextColor(ActivityHolder.palette(context).primaryText);
                Context context2 = textView.getContext();
                context2.getClass();
                textView.setBackground(UiHelper.createCardDrawable(context2));
                Context context3 = textView.getContext();
                context3.getClass();
                // The drawable is mutated before sizing, so the bounds set here do not change
                // other users of the same drawable.
                Drawable drawable = context3.getDrawable(ColorSchemes.iconRes(context3));
                if (drawable != null) {
                    Drawable mutate = drawable.mutate();
                    if (mutate != null) {
                        int lineHeight = textView.getLineHeight();
                        // A line height below 1 is raised to 1 so the icon bounds are never empty.
                        if (lineHeight < 1) {
                            lineHeight = 1;
                        }
                        mutate.setBounds(0, 0, lineHeight, lineHeight);
                        // Converts 10 dp to pixels, rounding by adding 0.5 and truncating; density
                        // 2.0 gives 20.5 and so 20.
                        textView.setCompoundDrawablePadding((int) ((context3.getResources().getDisplayMetrics().density * 10.0f) + 0.5f));
                        textView.setGravity(8388627);
                        // Relative placement puts the icon on the start side, which flips for
                        // right-to-left layouts.
                        textView.setCompoundDrawablesRelative(mutate, null, null, null);
                    }
                }
                return unit;
            case 4:
                Entry entry = (Entry) obj;
                entry.getClass();
                // Writes the entry's own line to the entry's own target.
                entry.target.log(entry.line);
                return unit;
            case 5:
                Permission permission = (Permission) obj;
                permission.getClass();
                return permission.permissionName;
            case 6:
                // Collects sample texts at the view's current text size. These are status help
                // texts, one error per connection phase, and network, restart, codec, stall and
                // wait messages. Suffixed variants and mono-unit copies are added at the end.
                FittingTextView fittingTextView = (FittingTextView) obj;
                Set set = CarPlayHostActivity.giveUpStates;
                fittingTextView.getClass();
                List list = HelpTextBuilder.statusMessageIds;
                Context context4 = fittingTextView.getContext();
                context4.getClass();
                float f = fittingTextView.getTextSize();
                ArrayList arrayList = new ArrayList();
                for (Number number : (List<Number>) HelpTextBuilder.statusMessageIds) {
                    arrayList.add(HelpTextBuilder.resolveHelpText(context4, number.intValue(), f));
                }
                // Appended after a newline to every connection-phase error in the loop below.
                String string = context4.getString(R.string.wireless_startup_retries_exhausted);
                string.getClass();
                EnumList enumList = com.evvelin.xcertplay.orchestration.ConnectionPhase.ENTRIES;
                IteratorWrapper wrapWith = AndroidUtils.wrapWith(enumList, enumList);
                while (wrapWith.hasNext()) {
                    com.evvelin.xcertplay.orchestration.ConnectionPhase connectionPhase = (com.evvelin.xcertplay.orchestration.ConnectionPhase) wrapWith.next();
                    LinkedHashMap linkedHashMap = IconTextFormatter.stepsByName;
                    String string2 = context4.getString(ConnectionMessages.errorMessageResId(connectionPhase));
                    arrayList.add(IconTextFormatter.formatWithIcons(context4, LogFormat.concat(string2, "\n", string), 0, f));
                }
                LinkedHashMap linkedHashMap2 = IconTextFormatter.stepsByName;
                // Formatted with a fixed sample network name.
                String string3 = context4.getString(R.string.iphone_not_joined_choose_ssid, "Fisker Ocean 1234");
                string3.getClass();
                arrayList.add(IconTextFormatter.formatWithIcons(context4, string3, 0, f));
                // Renders 60 seconds with the localised s, min and h unit strings.
                String duration = ActivityHolder.formatDuration(60L, new Units(Objects.requireNonNull(context4.getString(R.string.duration_unit_s)), Objects.requireNonNull(context4.getString(R.string.duration_unit_min)), Objects.requireNonNull(context4.getString(R.string.duration_unit_h))));
                String string4 = context4.getString(R.string.bluetooth_restarting, duration);
                string4.getClass();
                arrayList.add(IconTextFormatter.formatWithIcons(context4, string4, 0, f));
                EnumList enumList2 = CodecStuckKind.kinds;
                IteratorWrapper wrapWith2 = AndroidUtils.wrapWith(enumList2, enumList2);
                while (wrapWith2.hasNext()) {
                    CodecStuckKind codecStuckKind = (CodecStuckKind) wrapWith2.next();
                    // Each stuck kind is paired with both codecs and both boolean values, four
                    // combinations per kind.
                    List<com.evvelin.xcertplay.airplay.VideoCodec> asList = Collections2.asList(new com.evvelin.xcertplay.airplay.VideoCodec[]{com.evvelin.xcertplay.airplay.VideoCodec.H265, com.evvelin.xcertplay.airplay.VideoCodec.H264});
                    for (com.evvelin.xcertplay.airplay.VideoCodec videoCodec : asList) {
                        List<Boolean> asList2 = Collections2.asList(new Boolean[]{Boolean.FALSE, Boolean.TRUE});
                        for (Boolean bool : asList2) {
                            boolean booleanValue = bool;
                            PulseSource pulseSource = new PulseSource(codecStuckKind, videoCodec, booleanValue, 2, 2, false, 32);
                            CodecStuckKind codecStuckKind2 = CodecStuckKind.REBOOT_PULSE;
                            if (codecStuckKind2 == null && codecStuckKind != codecStuckKind2) {
                                pulseSource = null;
                            }
                            String line;
                            if (pulseSource == null) {
                                line = null;
                            } else {
                                ArrayList arrayListOf = Collections2.arrayList(new String[]{pulseSource.label(context4)});
                                // Every kind except REBOOT_PULSE gets the H264 follow-up step on
                                // its own line.
                                if (pulseSource.kind != codecStuckKind2) {
                                    arrayListOf.add(context4.getString(R.string.video_step_h264_next));
                                }
                                line = Collections2.joinToString(arrayListOf, "\n", null, null, null, 62);
                            }
                            if (line != null) {
                                arrayList.add(line);
                            }
                        }
                    }
                }
                String normalizeStorageType = UiHelper.normalizeStorageType("sd");
                // When a storage type is available it is put into the reboot-pulse string;
                // otherwise the plain string is used.
                String string5 = normalizeStorageType != null ? context4.getString(R.string.reboot_pulse_time, normalizeStorageType) : context4.getString(R.string.reboot_pulse);
                string5.getClass();
                arrayList.add(context4.getString(R.string.video_step_reboot_after_media, string5));
                arrayList.add(context4.getString(R.string.video_step_reboot_pulse, string5));
                EnumList enumList3 = StallStep.steps;
                IteratorWrapper wrapWith3 = AndroidUtils.wrapWith(enumList3, enumList3);
                while (wrapWith3.hasNext()) {
                    StallStep stallStep = (StallStep) wrapWith3.next();
                    List list3 = StallMessageBuilder.stallStepIds;
                    stallStep.getClass();
                    String string6 = context4.getString(stallStep.resId);
                    string6.getClass();
                    arrayList.add(StallMessageBuilder.buildStallMessage(context4, string6, 0, f));
                }
                // Renders 150 seconds once; the cooldown, burst and stuck messages below all share
                // it.
                String duration2 = ActivityHolder.formatDuration(150L, new Units(Objects.requireNonNull(context4.getString(R.string.duration_unit_s)), Objects.requireNonNull(context4.getString(R.string.duration_unit_min)), Objects.requireNonNull(context4.getString(R.string.duration_unit_h))));
                List<Integer> asList3 = Collections2.asList(new Integer[]{Integer.valueOf(R.string.session_wait_cooldown), Integer.valueOf(R.string.session_wait_burst)});
                for (Integer num : asList3) {
                    int intValue = num.intValue();
                    LinkedHashMap linkedHashMap3 = IconTextFormatter.stepsByName;
                    String string7 = context4.getString(intValue, duration2);
                    string7.getClass();
                    arrayList.add(IconTextFormatter.formatWithIcons(context4, string7, 0, f));
                }
                List list4 = StallMessageBuilder.stallStepIds;
                String string8 = context4.getString(R.string.session_wait_stuck, duration2);
                string8.getClass();
                arrayList.add(StallMessageBuilder.buildStallMessage(context4, string8, 0, f));
                // Variants that differ after the suffix is applied are appended as extra entries
                ArrayList arrayList2 = new ArrayList();
                for (Object obj3 : arrayList) {
                    CharSequence charSequence = (CharSequence) obj3;
                    CharSequence addUltraSuffix = CarPlayTextUtils.addUltraSuffix(charSequence);
                    // Identity comparison. A suffix call that returns the same instance applied no
                    // suffix, so nothing extra is added.
                    if (addUltraSuffix == charSequence) {
                        addUltraSuffix = null;
                    }
                    if (addUltraSuffix != null) {
                        arrayList2.add(addUltraSuffix);
                    }
                }
                ArrayList plus = Collections2.plus(arrayList, arrayList2);
                // The result first holds every entry and then a mono-unit-span copy of each, so it
                // is twice the size of plus. Example: 10 base texts and 3 suffixed variants make
                // 13 entries, and 26 in the result.
                ArrayList arrayList3 = new ArrayList<>(Collections2.copyOf(plus));
                for (Object item : plus) {
                    arrayList3.add(UiHelper.applyMonoUnitSpans(context4, (CharSequence) item, 0, 0, 12));
                }
                return arrayList3;
            case 7:
                FittingTextView fittingTextView2 = (FittingTextView) obj;
                Set set2 = CarPlayHostActivity.giveUpStates;
                fittingTextView2.getClass();
                List list5 = HelpTextBuilder.statusMessageIds;
                Context context5 = fittingTextView2.getContext();
                context5.getClass();
                // A single description of a fixed sample H.265 decoder configuration with sizes
                // 1080 and 1856.
                return Collections2.singleton(new VideoInUse(com.evvelin.xcertplay.airplay.VideoCodec.H265, null, "c2.rk.hevc.decoder", false, 1080, 1856, false).describe(context5));
            case 8:
                FittingTextView fittingTextView3 = (FittingTextView) obj;
                Set set3 = CarPlayHostActivity.giveUpStates;
                fittingTextView3.getClass();
                List list6 = HelpTextBuilder.statusMessageIds;
                Context context6 = fittingTextView3.getContext();
                context6.getClass();
                // Cases 8 and 9 both return the instruction texts at the view's text size.
                return HelpTextBuilder.buildInstructionTexts(context6, fittingTextView3.getTextSize());
            case 9:
                FittingTextView fittingTextView4 = (FittingTextView) obj;
                Set set4 = CarPlayHostActivity.giveUpStates;
                fittingTextView4.getClass();
                List list7 = HelpTextBuilder.statusMessageIds;
                Context context7 = fittingTextView4.getContext();
                context7.getClass();
                return HelpTextBuilder.buildInstructionTexts(context7, fittingTextView4.getTextSize());
            case 10:
                String str2 = (String) obj;
                Set set5 = CarPlayHostActivity.giveUpStates;
                str2.getClass();
                // Splits the string at each '.' character.
                return StringsKt.splitOnChar(str2, '.');
            case 11:
                int fpsValue = (Integer) obj;
                Set set10 = CarPlayHostActivity.giveUpStates;
                // Example: 30 becomes "30 fps".
                return LogFormat.concat(fpsValue, " fps");
            case 12:
                int mmValue = (Integer) obj;
                Set set11 = CarPlayHostActivity.giveUpStates;
                // Example: 120 becomes "120 mm".
                return LogFormat.concat(mmValue, " mm");
            case 13:
                ViewParent viewParent = (ViewParent) obj;
                Set set6 = CarPlayHostActivity.giveUpStates;
                viewParent.getClass();
                // Steps one level up the parent chain; the result is null at the top.
                return viewParent.getParent();
            case 14:
                View view = (View) obj;
                Set set7 = CarPlayHostActivity.giveUpStates;
                view.getClass();
                // Accepts any view and does nothing with it.
                return unit;
            case 15:
                DecoderInfo decoderInfo = (DecoderInfo) obj;
                Set set8 = CarPlayHostActivity.giveUpStates;
                decoderInfo.getClass();
                return decoderInfo.name;
            case 16:
                Surface surface = (Surface) obj;
                Set set9 = CarPlayHostActivity.giveUpStates;
                surface.getClass();
                // The surface is released here, so the caller must not draw to it afterwards.
                surface.release();
                return unit;
            case 17:
                String str3 = (String) obj;
                str3.getClass();
                // Logs at info level under the usb tag.
                Log.i("xcertplay-usb", str3);
                return unit;
            case 18:
                AmbientArtwork ambientArtwork = (AmbientArtwork) obj;
                ambientArtwork.getClass();
                // Recycles the bitmap, so it must not be drawn or read afterwards.
                ambientArtwork.bitmap.recycle();
                return unit;
            case 19:
                ((MotionEvent) obj).getClass();
                // Always declines the motion event.
                return Boolean.FALSE;
            case 20:
                ((MotionEvent) obj).getClass();
                return unit;
            case 21:
                // Describes the error with any URLs in its message masked
                Throwable th = (Throwable) obj;
                th.getClass();
                String simpleName = th.getClass().getSimpleName();
                String message = th.getMessage();
                if (message != null) {
                    Pattern compile = Pattern.compile("\\w+://\\S+");
                    compile.getClass();
                    obj2 = compile.matcher(message).replaceAll("<url>");
                    obj2.getClass();
                }
                return LogFormat.concat(simpleName, "(", (String) obj2, ")");
            case 22:
                Throwable th2 = (Throwable) obj;
                th2.getClass();
                // Yields the cause, which is null at the end of a cause chain.
                return th2.getCause();
            case 23:
                Display display = (Display) obj;
                int i3 = ClusterPresentation.NONE;
                display.getClass();
                Point point = new Point();
                // getRealSize reports the full display size, including areas used by system
                // decorations.
                display.getRealSize(point);
                // Layout: id, colon, name, space, WIDTHxHEIGHT, then the flags and validity
                // fields.
                return display.getDisplayId() + ":" + display.getName() + " " + point.x + "x" + point.y + " flags=" + display.getFlags() + " valid=" + display.isValid();
            case 24:
                return String.valueOf(((Display) obj).getDisplayId());
            case 25:
                // Upper-case form of case 2: byte −1 gives "FF".
                return String.format("%02X", Arrays.copyOf(new Object[]{Integer.valueOf(((Byte) obj).byteValue() & 255)}, 1));
            case 26:
                DeviceEntry deviceEntry = (DeviceEntry) obj;
                deviceEntry.getClass();
                return deviceEntry.name;
            case 27:
                String str4 = (String) obj;
                str4.getClass();
                // Cases 27 and 28 differ only in the log tag they use.
                Log.i("CoastPlay-Hotspot", str4);
                return unit;
            case 28:
                String str5 = (String) obj;
                str5.getClass();
                Log.i("DiPlay-Hotspot", str5);
                return unit;
            default:
                View view2 = (View) obj;
                view2.getClass();
                // True only when the view's tag equals "glass-row".
                return ContentEquality.isEqual(view2.getTag(), "glass-row");
        }
    }
}
