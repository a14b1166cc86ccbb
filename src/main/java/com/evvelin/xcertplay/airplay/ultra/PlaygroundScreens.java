/*
 * Acts as a single-argument function whose behaviour is fixed by the kind chosen at construction,
 * so one class can serve many small callbacks. invoke switches on kind, casts its argument to the
 * type that branch expects, and then does one of several things: it fills a settings section
 * builder with rows in a fixed order, formats a byte or CAN status line, filters network interface
 * names, encodes a CAN frame, sleeps, or posts a task. Builder branches return c53.a, and the
 * other branches return the computed value. The class holds no state of its own beyond kind and
 * only reads shared static tables from VehicleSettingsCatalog, FiskerCanTx and CanSniffLogger.
 */
package com.evvelin.xcertplay.airplay.ultra;

import android.os.Handler;

import com.evvelin.xcertplay.airplay.vehiclestate.Blank;
import com.evvelin.xcertplay.airplay.vehiclestate.Entry;
import com.evvelin.xcertplay.airplay.vehiclestate.Page;
import com.evvelin.xcertplay.airplay.vehiclestate.Payload;
import com.evvelin.xcertplay.airplay.vehiclestate.PulseCanLink;
import com.evvelin.xcertplay.airplay.vehiclestate.Section2;
import com.evvelin.xcertplay.airplay.vehiclestate.SectionBuilder;
import com.evvelin.xcertplay.airplay.vehiclestate.Select;
import com.evvelin.xcertplay.airplay.vehiclestate.Slider;
import com.evvelin.xcertplay.airplay.vehiclestate.Status;
import com.evvelin.xcertplay.airplay.vehiclestate.Stepper;
import com.evvelin.xcertplay.airplay.vehiclestate.Switch2;
import com.evvelin.xcertplay.airplay.vehiclestate.TextValue;
import com.evvelin.xcertplay.airplay.vehiclestate.VehicleExtra;
import com.evvelin.xcertplay.airplay.vehiclestate.VehicleSettingsCatalog;
import com.evvelin.xcertplay.airplay.vehiclestate.VehicleTiles;
import com.evvelin.xcertplay.backup.InterfaceUtils;
import com.evvelin.xcertplay.fisker.Bus;
import com.evvelin.xcertplay.fisker.CanSignals;
import com.evvelin.xcertplay.fisker.CanSniffLogger;
import com.evvelin.xcertplay.fisker.CommandGroup;
import com.evvelin.xcertplay.fisker.FiskerAnalytics;
import com.evvelin.xcertplay.fisker.FiskerCanTx;
import com.evvelin.xcertplay.fisker.FrameMaskBuilder;
import com.evvelin.xcertplay.fisker.NamedTimestamp;
import com.evvelin.xcertplay.fisker.SignalChannel;
import com.evvelin.xcertplay.fisker.TimedFrame;
import com.evvelin.xcertplay.fisker.TimedPayload;
import com.evvelin.xcertplay.fisker.TxSignal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import unnamed.Collections2;
import unnamed.Lazy;
import unnamed.EnumValues;
import unnamed.StringsKt;
import unnamed.IntIterator;
import unnamed.LogFormat;
import unnamed.IntProgression;
import unnamed.Pair3;
import unnamed.ProgressionIterator;
import unnamed.IntRange;
import unnamed.UnaryFunction;
import unnamed.xs1;
import unnamed.q31;
import unnamed.c53;

/* One function object per lambda of the settings and CAN screens, picked by kind. */
public final class PlaygroundScreens implements UnaryFunction {
    /**
     * Picks the branch of invoke and never changes after construction. Any value other than 0 to
     * 28 falls through to the default branch, which expects a Pair3 argument.
     */
    public final int kind;

    /**
     * The caller must pair each kind with the argument type that branch casts to. A mismatch only
     * shows up at invoke time, as a ClassCastException.
     */
    public PlaygroundScreens(int kind) {
        this.kind = kind;
    }

    /**
     * Every branch starts by casting obj to its own expected type, so the same instance must
     * always be fed the same kind of argument.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Group buildPlaygroundGroup = (Group) obj;
                // Negating the version means that an ascending comparison on this result puts
                // groups with higher theme versions first. For example, versions 3 and 5 give -3
                // and -5, so 5 ranks first.
                return -buildPlaygroundGroup.theme.version;
            case 1:
                SectionBuilder section = (SectionBuilder) obj;
                // The test rows are added one per call in the order listed. Each row passes a key,
                // a title, a symbol name, a control object, and positional options that end in an
                // int.
                SectionBuilder.addSetting$default(section, "CoastPlay.Test.Tile", "Tile", "star", new Switch2(1022, false), null, 0, null, null, null, 16304);
                SectionBuilder.addSetting$default(section, "CoastPlay.Test.Switch", "Switch", "switch.2", new Switch2(1022, false), null, null, null, null, null, 16368);
                SectionBuilder.addSetting$default(section, "CoastPlay.Test.Button", "Button", "hand.tap", Blank.INSTANCE, null, null, null, null, null, 16368);
                SectionBuilder.addSetting$default(section, "CoastPlay.Test.Slider", "Slider", "slider.horizontal.3", new Slider(0.0d, 100.0d, 1.0d, "sun.min", "sun.max", 50.0d, 64), null, null, null, null, null, 16368);
                SectionBuilder.addSetting$default(section, "CoastPlay.Test.Select", "Select", "list.bullet", new Select(Collections2.listOf(new Entry("One", "1.circle"), new Entry("Two", "2.circle"), new Entry("Three", "3.circle"), new Entry("Four", "4.circle"))), null, null, null, null, null, 16368);
                SectionBuilder.addSetting$default(section, "CoastPlay.Test.Stepper", "Stepper", "plusminus", new Stepper(0, 3, 0, 20, Collections2.listOf("Off", "Low", "Medium", "High")), null, null, null, null, null, 16368);
                SectionBuilder.addSetting$default(section, "CoastPlay.Test.Status", "Status", "text.alignleft", new Status("Read-only text"), null, null, null, null, null, 16368);
                // The Page row names its children by key, and those keys match the two rows added
                // right after it. Renaming either side breaks the link between the page and its
                // children.
                SectionBuilder.addSetting$default(section, "CoastPlay.Test.Page", "Page", "folder", new Page(Collections2.listOf("CoastPlay.Test.ChildA", "CoastPlay.Test.ChildB"), "2 settings"), null, null, null, null, null, 16368);
                SectionBuilder.addSetting$default(section, "CoastPlay.Test.ChildA", "Child Switch", "a.circle", new Switch2(1022, false), null, null, null, null, null, 16368);
                SectionBuilder.addSetting$default(section, "CoastPlay.Test.ChildB", "Child Status", "b.circle", new Status("Child text"), null, null, null, null, null, 16368);
                // Branches that build sections have nothing to return, so they hand back the
                // shared c53.a value.
                return c53.a;
            case 28:
                CommandGroup onChange = (CommandGroup) obj;
                // The CommandGroup is cast but not read, and every call yields false.
                return Boolean.FALSE;
            case 2:
                SectionBuilder section2 = (SectionBuilder) obj;
                // The driving rows each start with an empty Status. The Ready row alone passes
                // VehicleSettingsCatalog.testTile in place of a null option.
                SectionBuilder.addSetting$default(section2, "CoastPlay.Driving.DriveMode", "Drive Mode", "gauge.with.dots.needle.67percent", new Status(), null, 13, null, null, null, 16304);
                SectionBuilder.addSetting$default(section2, "CoastPlay.Driving.Regen", "Regenerative Braking", "bolt.circle", new Status(), null, null, null, null, null, 16352);
                SectionBuilder.addSetting$default(section2, "CoastPlay.Driving.Pedal", "Pedal Mode", "tortoise", new Status(), null, null, null, null, null, 16352);
                SectionBuilder.addSetting$default(section2, "CoastPlay.Driving.Acceleration", "Acceleration", "hare", new Status(), null, null, null, null, null, 16352);
                SectionBuilder.addSetting$default(section2, "CoastPlay.Driving.Terrain", "Special Terrain", "car.side.hill.up", new Status(), null, null, null, null, null, 16352);
                SectionBuilder.addSetting$default(section2, "CoastPlay.Driving.CruiseSpeed", "Cruise Set Speed", "gauge.open.with.lines.needle.33percent", new Status(), null, null, null, null, null, 16352);
                SectionBuilder.addSetting$default(section2, "CoastPlay.Driving.Ready", "Ready", "power", Blank.INSTANCE, null, 6, null, VehicleSettingsCatalog.testTile, null, 14256);
                return c53.a;
            case 3:
                // Uses the unboxed integer argument as the position in tirePlaces and returns that
                // element as a CharSequence.
                return (CharSequence) VehicleSettingsCatalog.tirePlaces.get(((Integer) obj).intValue());
            case 4:
                SectionBuilder section3 = (SectionBuilder) obj;
                SectionBuilder.addSetting$default(section3, "CoastPlay.Status.Ready", "Ready", "power", new Status(), null, null, null, null, null, 16368);
                // Some status rows pass a long value in the fifth position, such as 1400L here,
                // while the rest pass null there.
                SectionBuilder.addSetting$default(section3, "CoastPlayDoors", "Doors", "car.top.door.front.left.and.front.right.and.rear.left.and.rear.right.open", new Status(), 1400L, null, null, null, null, 15312);
                SectionBuilder.addSetting$default(section3, "CoastPlayLiftgate", "Liftgate", "car.side.rear.open", new Status(), 1410L, null, null, null, null, 16336);
                SectionBuilder.addSetting$default(section3, "CoastPlayWindows", "Windows", "car.window.left", new Status(), 1420L, null, null, null, null, 15312);
                SectionBuilder.addSetting$default(section3, "CoastPlay.Status.Sunroof", "Sunroof", "window.ceiling", new Status(), null, null, null, null, null, 16368);
                SectionBuilder.addSetting$default(section3, "CoastPlayAlarm", "Alarm", "shield.lefthalf.filled", new Status(), 1430L, null, null, null, null, 16336);
                SectionBuilder.addSetting$default(section3, "CoastPlayCharging", "Charging", "bolt.car", new Status(), 1440L, null, null, null, null, 16336);
                SectionBuilder.addSetting$default(section3, "CoastPlay.Status.Gear", "Gear", "steeringwheel", new Status(), null, null, null, null, null, 16368);
                SectionBuilder.addSetting$default(section3, "CoastPlay.Status.PowerMode", "Power Mode", "car.side", new Status(), null, null, null, null, 10, 8176);
                // The Range row sits in this status section even though its key carries the
                // Charging prefix. Code that looks rows up by key has to use the key exactly as
                // written.
                SectionBuilder.addSetting$default(section3, "CoastPlay.Charging.Battery", "Range", "battery.100percent", new Status(), 6512L, 11, null, null, 0, 7056);
                SectionBuilder.addSetting$default(section3, "CoastPlay.Status.LowVoltage", "12 V Battery", "minus.plus.batteryblock", new Status(), null, null, null, null, 11, 8176);
                SectionBuilder.addSetting$default(section3, "CoastPlay.Status.Solar", "Solar Roof", "sun.max", new Status(), null, null, null, null, 12, 8176);
                SectionBuilder.addSetting$default(section3, "CoastPlay.Status.Version", "CoastPlay", "info.circle", new Status(), null, null, null, null, 14, 8176);
                // The GPS row has no control of its own and carries its text through a TextValue
                // option.
                SectionBuilder.addSetting$default(section3, "CoastPlay.Status.VehicleGps", "Vehicle GPS", "location.fill", Blank.INSTANCE, null, null, null, new TextValue("Open in Maps"), 13, 6128);
                return c53.a;
            case 5:
                SectionBuilder section4 = (SectionBuilder) obj;
                // The lock and liftgate rows both use PulseCanLink.INSTANCE in the same option
                // slot. The lock switch is built with true and the liftgate switch with false.
                SectionBuilder.addSetting$default(section4, "CoastPlayLock", "Unlocked", "lock.fill", new Switch2(390, true), 1300L, 4, null, PulseCanLink.INSTANCE, null, 13200);
                SectionBuilder.addSetting$default(section4, "CoastPlayTrunk", "Liftgate", "car.side.rear.open", new Switch2(1016, false), 1310L, 5, null, PulseCanLink.INSTANCE, null, 14224);
                SectionBuilder.addSetting$default(section4, "CoastPlay.Doors.StopLiftgate", "Stop Liftgate", "stop.circle", Blank.INSTANCE, null, null, null, null, null, 16352);
                // This slider uses 5 as its third argument where the test slider uses 1, and it
                // passes null for both symbol names.
                SectionBuilder.addSetting$default(section4, "CoastPlay.Doors.LiftgateHeight", "Liftgate Height", "arrow.up.to.line.compact", new Slider(0.0d, 100.0d, 5.0d, null, null, 100.0d, 24), null, null, null, null, null, 16352);
                SectionBuilder.addSetting$default(section4, "CoastPlay.Doors.UnlockChargeCable", "Unlock Charge Cable", "ev.plug.ac.type.1", Blank.INSTANCE, null, 10, null, VehicleSettingsCatalog.testTile, null, 14240);
                return c53.a;
            case 6:
                SectionBuilder section5 = (SectionBuilder) obj;
                SectionBuilder.addSetting$default(section5, "CoastPlayCalifornia", "Open All Windows", "window.shade.open", Blank.INSTANCE, 1320L, 7, "Open Windows", PulseCanLink.INSTANCE, null, 13696);
                SectionBuilder.addSetting$default(section5, "CoastPlay.Windows.CloseAll", "Close All", "window.shade.closed", Blank.INSTANCE, null, 8, "Close Windows", PulseCanLink.INSTANCE, null, 13728);
                // Unlike the other sliders, this one is built with a trailing boolean, so it goes
                // through a different Slider constructor.
                SectionBuilder.addSetting$default(section5, "CoastPlay.Windows.Sunroof", "Sunroof", "window.ceiling", new Slider(0.0d, 100.0d, 10.0d, "window.ceiling", "window.ceiling.closed", 100.0d, true), 4720L, null, null, null, null, 12240);
                // California Mode uses testTile, where the two window rows above use PulseCanLink.
                SectionBuilder.addSetting$default(section5, "CoastPlay.Windows.CaliforniaMode", "California Mode", "sun.max.fill", Blank.INSTANCE, 4768L, 9, "California", VehicleSettingsCatalog.testTile, null, 13696);
                return c53.a;
            case 7:
                SectionBuilder section6 = (SectionBuilder) obj;
                // All climate switches share the same Switch2 arguments. Only the last int passed
                // to addSetting$default differs, on the last two rows.
                SectionBuilder.addSetting$default(section6, "CoastPlay.Climate.AirPurifier", "Air Purifier", "air.purifier", new Switch2(1023, false), null, null, null, null, null, 16352);
                SectionBuilder.addSetting$default(section6, "CoastPlay.Climate.BatteryHeating", "Battery Heating", "batteryblock.stack.badge.snowflake", new Switch2(1023, false), null, null, null, null, null, 16352);
                SectionBuilder.addSetting$default(section6, "CoastPlay.Climate.SteeringWheel", "Heated Steering Wheel", "steeringwheel.and.heat.waves", new Switch2(1023, false), null, null, null, null, null, 16224);
                SectionBuilder.addSetting$default(section6, "CoastPlay.Climate.RearDefrost", "Rear Defrost", "windshield.rear.and.heat.waves", new Switch2(1023, false), null, null, null, null, null, 16096);
                return c53.a;
            case 8:
                SectionBuilder section7 = (SectionBuilder) obj;
                // Driver Memory supplies three labels for the span 1 to 3, so the label count is 3
                // - 1 + 1. The other steppers follow the same pattern.
                SectionBuilder.addSetting$default(section7, "CoastPlay.Seats.DriverMemory", "Driver Memory", "carseat.left.1", new Stepper(1, 3, 0, 20, Collections2.listOf("1", "2", "3")), null, null, null, null, null, 16352);
                SectionBuilder.addSetting$default(section7, "CoastPlay.Seats.EasyEntry", "Easy Entry", "carseat.left", new Switch2(1023, false), null, null, null, null, null, 16352);
                // Both seat-heat steppers share the label list VehicleSettingsCatalog.levelLabels,
                // so editing that list changes both rows.
                SectionBuilder.addSetting$default(section7, "CoastPlay.Seats.AutoHeatDriver", "Auto Seat Heat, Driver", "carseat.left.and.heat.waves", new Stepper(0, 3, 0, 20, VehicleSettingsCatalog.levelLabels), null, null, null, null, null, 16352);
                SectionBuilder.addSetting$default(section7, "CoastPlay.Seats.AutoHeatPassenger", "Auto Seat Heat, Passenger", "carseat.right.and.heat.waves", new Stepper(0, 3, 0, 20, VehicleSettingsCatalog.levelLabels), null, null, null, null, null, 16352);
                return c53.a;
            case 9:
                SectionBuilder section8 = (SectionBuilder) obj;
                // Headlights has three labels for the span 0 to 2. It is the only stepper here
                // whose third argument is 2 rather than 0.
                SectionBuilder.addSetting$default(section8, "CoastPlay.Lights.Headlights", "Headlights", "headlight.low.beam", new Stepper(0, 2, 2, 4, Collections2.listOf("Off", "Parking", "On")), null, null, null, null, null, 16352);
                SectionBuilder.addSetting$default(section8, "CoastPlay.Lights.HighBeam", "High Beam", "headlight.high.beam", new Switch2(1023, false), null, null, null, null, null, 16352);
                SectionBuilder.addSetting$default(section8, "CoastPlay.Lights.AdaptiveBeam", "Adaptive Beam", "automatic.headlight.high.beam", new Switch2(1023, false), null, null, null, null, null, 16352);
                SectionBuilder.addSetting$default(section8, "CoastPlay.Lights.FrontFog", "Front Fog Lights", "headlight.fog", new Switch2(1023, false), null, null, null, null, null, 16352);
                SectionBuilder.addSetting$default(section8, "CoastPlay.Lights.RearFog", "Rear Fog Light", "taillight.fog", new Switch2(1023, false), null, null, null, null, null, 16352);
                SectionBuilder.addSetting$default(section8, "CoastPlay.Lights.FollowMeHome", "Follow Me Home", "house", new Status(), null, null, null, null, null, 16352);
                SectionBuilder.addSetting$default(section8, "CoastPlay.Lights.InteriorTimer", "Interior Light Timer", "lightbulb", new Status(), null, null, null, null, null, 16352);
                return c53.a;
            case 10:
                SectionBuilder section9 = (SectionBuilder) obj;
                // The two mirror rows share a symbol and differ only in key and title.
                SectionBuilder.addSetting$default(section9, "CoastPlay.Mirrors.Fold", "Fold Mirrors", "mirror.side.left", new Switch2(1023, false), null, null, null, null, null, 16352);
                SectionBuilder.addSetting$default(section9, "CoastPlay.Mirrors.FoldWhenLocking", "Fold When Locking", "mirror.side.left", new Switch2(1023, false), null, null, null, null, null, 16352);
                return c53.a;
            case 11:
                SectionBuilder section10 = (SectionBuilder) obj;
                // The walk-away stepper is the only locking row, and it carries 5920L in the
                // option slot that the status rows use for their long values.
                SectionBuilder.addSetting$default(section10, "CoastPlay.Locking.WalkAway", "Walk-Away Lock", "figure.walk.departure", new Stepper(0, 3, 0, 20, Collections2.listOf("Off", "Approach", "Leaving", "Both")), 5920L, null, null, null, null, 16320);
                return c53.a;
            case 12:
                Section2 rows = (Section2) obj;
                // The playground rows use Section2.addItem$default with short Row. keys. Each row
                // passes a key, a title, a symbol, a control, an optional int, an optional
                // VehicleExtra, and a final int.
                Section2.addItem$default(rows, "Row.Switch", "Switch", "switch.2", new Switch2(1022, false), null, null, 112);
                // The rows that carry a VehicleExtra end with 48 instead of 112, and the subtitle
                // text rides in the VehicleExtra's third argument.
                Section2.addItem$default(rows, "Row.SwitchSubtitle", "Switch with subtitle", "text.below.photo", new Switch2(1022, true), null, new VehicleExtra(0L, 239, "UserVisibleDescription under the label"), 48);
                Section2.addItem$default(rows, "Row.Button", "Button", "hand.tap", Blank.INSTANCE, null, new VehicleExtra(0L, 239, "Pressed 0 times"), 48);
                Section2.addItem$default(rows, "Row.Slider", "Slider 0-100, step 5", "slider.horizontal.3", new Slider(0.0d, 100.0d, 5.0d, null, null, 50.0d, 24), null, null, 112);
                Section2.addItem$default(rows, "Row.SliderSymbols", "Slider with symbols", "speaker.wave.2", new Slider(0.0d, 100.0d, 1.0d, "speaker.fill", "speaker.wave.3.fill", 30.0d, 64), null, null, 112);
                Section2.addItem$default(rows, "Row.Stepper", "Stepper with text", "plusminus", new Stepper(0, 3, 0, 20, Collections2.listOf("Off", "Low", "Medium", "High")), null, null, 112);
                // Passing null labels gives a stepper with no text list, in contrast with the
                // labelled steppers above.
                Section2.addItem$default(rows, "Row.StepperNumber", "Stepper 1-10", "number", new Stepper(1, 10, 5, 12, null), null, null, 112);
                Section2.addItem$default(rows, "Row.StepperWide", "Integer 0-100 (over 19 steps)", "slider.vertical.3", new Stepper(0, 100, 50, 12, null), null, null, 112);
                Section2.addItem$default(rows, "Row.Select3", "List, 3 options", "list.bullet", new Select(Collections2.listOf(new Entry("Alpha"), new Entry("Beta"), new Entry("Gamma"))), null, null, 112);
                // Builds the eight options of the Row.Select8 list from the numbers 1 to 8. Each
                // option pairs an "Option " label with a ".circle" symbol derived from that
                // number.
                IntProgression optionRange = new IntRange(1, 8);
                // The list is sized up front from the range, so adding the eight entries causes no
                // resizing.
                ArrayList arrayList = new ArrayList(Collections2.collectionSizeOrDefault(optionRange));
                Iterator it = optionRange.iterator();
                // hasNext is read here as a field of ProgressionIterator, not called as a method.
                while (((ProgressionIterator) it).hasNext) {
                    int number = ((IntIterator) it).nextInt();
                    arrayList.add(new Entry(xs1.h("Option ", number), xs1.g(number, ".circle")));
                }
                // This Select goes through the two-argument constructor, with 2 before the list,
                // unlike the one-argument Select on the three-option row.
                Section2.addItem$default(rows, "Row.Select8", "List, 8 options", "list.number", new Select(2, arrayList), null, null, 112);
                Section2.addItem$default(rows, "Row.StaticShort", "Static, short", "text.alignleft", new Status("Short"), null, null, 112);
                Section2.addItem$default(rows, "Row.StaticLong", "Static, long", "text.justify.left", new Status("First line of a long text.\nSecond line, to see whether the row wraps or truncates the value.\nThird line."), null, null, 112);
                Section2.addItem$default(rows, "Row.Unit", "Value with unit", "bolt.fill", new Status("42.5 kWh"), null, null, 112);
                // The page lists its children with the CoastPlay.Playground. prefix, while the
                // rows themselves are added with the short Row. keys. The two spellings must stay
                // in step for the page to find its children.
                Section2.addItem$default(rows, "Row.Page", "Nested page", "folder", new Page(Collections2.listOf("CoastPlay.Playground.Row.ChildSwitch", "CoastPlay.Playground.Row.ChildSlider", "CoastPlay.Playground.Row.ChildStatic", "CoastPlay.Playground.Row.ChildPage"), "4 settings"), null, null, 112);
                Section2.addItem$default(rows, "Row.ChildSwitch", "Child switch", "a.circle", new Switch2(1022, false), null, null, 112);
                Section2.addItem$default(rows, "Row.ChildSlider", "Child slider", "b.circle", new Slider(0.0d, 100.0d, 10.0d, null, null, 20.0d, 88), null, null, 112);
                Section2.addItem$default(rows, "Row.ChildStatic", "Child text", "c.circle", new Status("Inside the page"), null, null, 112);
                // Row.ChildPage nests one more page, so Row.GrandChild is reached two pages deep
                // from Row.Page.
                Section2.addItem$default(rows, "Row.ChildPage", "Page inside the page", "folder.fill", new Page(Collections2.singletonList("CoastPlay.Playground.Row.GrandChild"), "1 setting"), null, null, 112);
                Section2.addItem$default(rows, "Row.GrandChild", "Grandchild text", "d.circle", new Status("Two pages deep"), null, null, 112);
                Section2.addItem$default(rows, "Row.TilePage", "Page of tiles", "square.grid.2x2", new Page(Collections2.listOf("CoastPlay.Playground.Row.TileChildA", "CoastPlay.Playground.Row.TileChildB"), "2 tiles"), null, null, 112);
                // The two tile children pass 80 and 81 in the optional int slot, which every other
                // row leaves null.
                Section2.addItem$default(rows, "Row.TileChildA", "Child tile A", "a.square.fill", new Switch2(1022, true), 80, null, 96);
                Section2.addItem$default(rows, "Row.TileChildB", "Child tile B", "b.square.fill", Blank.INSTANCE, 81, new VehicleExtra(0L, 127, null), 32);
                // The next five rows differ from plain rows only in the second argument of their
                // VehicleExtra. Their titles describe the state each row is meant to show.
                Section2.addItem$default(rows, "Row.DisabledSwitch", "Disabled switch", "switch.2", new Switch2(1022, true), null, new VehicleExtra(0L, 253, null), 48);
                Section2.addItem$default(rows, "Row.DisabledButton", "Disabled button", "hand.tap", Blank.INSTANCE, null, new VehicleExtra(0L, 253, null), 48);
                Section2.addItem$default(rows, "Row.Limited", "Limited while driving", "car", new Switch2(1022, false), null, new VehicleExtra(0L, 247, null), 48);
                Section2.addItem$default(rows, "Row.Hidden", "Hidden row (should not show)", "eye.slash", new Status("Hidden = true"), null, new VehicleExtra(0L, 251, null), 48);
                Section2.addItem$default(rows, "Row.Colored", "Row with color 4, no tile", "paintbrush", new Status("ProminenceInfo level 0"), null, new VehicleExtra(0L, 223, null), 48);
                Section2.addItem$default(rows, "Row.LastWrite", "Last write", "arrow.left.arrow.right", new Status("None yet"), null, null, 112);
                return c53.a;
            case 13:
                Section2 symbolRows = (Section2) obj;
                // Adds one Status row per entry in VehicleTiles.unlistedSymbols. The symbol string
                // serves as both the title and the symbol name.
                Iterator it2 = VehicleTiles.unlistedSymbols.iterator();
                int i = 0;
                while (it2.hasNext()) {
                    String str = (String) it2.next();
                    // The check runs before the increment takes effect, so the first symbol is
                    // numbered 1. For three symbols the keys come out as Symbol.1, Symbol.2 and
                    // Symbol.3. If the counter ever wrapped to a negative value,
                    // throwIndexOverflow would be called.
                    if (i++ < 0) {
                        Collections2.throwIndexOverflow();
                        throw null;
                    }
                    Section2.addItem$default(symbolRows, xs1.h("Symbol.", i), str, str, new Status(xs1.h("#", i)), null, null, 112);
                }
                return c53.a;
            case 14:
                ((String) obj).getClass();
                return c53.a;
            case 15:
                Payload payload = (Payload) obj;
                // Maps a Payload to its label field.
                return payload.label;
            case 16:
                String ifName = (String) obj;
                // Returns true for an interface name that matchesIgnoredPrefix rejects and that
                // either starts with "ap" or "swlan" or contains "softap". The true flag on the
                // contains check makes only that test ignore case, so "SoftAP0" can match through
                // contains while "AP0" fails both prefix tests.
                return Boolean.valueOf(!InterfaceUtils.matchesIgnoredPrefix(ifName) && (StringsKt.startsWith(ifName, "ap", false) || StringsKt.startsWith(ifName, "swlan", false) || StringsKt.contains(ifName, "softap", true)));
            case 17:
                Byte hexByte = (Byte) obj;
                // Formatter treats a negative Byte as unsigned for %x, so -1 becomes "ff" and 10
                // becomes "0a". The result matches what kind 25 produces by masking.
                return String.format("%02x", Arrays.copyOf(new Object[]{hexByte}, 1));
            case 18:
                ((String) obj).getClass();
                return c53.a;
            case 19:
                ((Boolean) obj).getClass();
                ((Handler) FiskerAnalytics.lazyHandler.getValue()).post(FiskerAnalytics.task);
                return c53.a;
            case 20:
                try {
                    // Blocks the calling thread for the given number of milliseconds.
                    Thread.sleep(((Long) obj).longValue());
                } catch (InterruptedException e) {
                    // invoke cannot declare InterruptedException, so sneakyThrow rethrows the
                    // original exception unchanged. The throw keyword in front only tells the
                    // compiler that this branch ends here.
                    throw sneakyThrow(e);
                }
                return c53.a;
            case 21:
                String text = (String) obj;
                // The text is accepted and discarded.
                return c53.a;
            case 22:
                Map.Entry entry = (Map.Entry) obj;
                entry.getClass();
                Object key = entry.getKey();
                Object value = entry.getValue();
                // Renders a map entry as an Android am string extra. For example, the entry mode
                // to on becomes "--es mode on". Neither the key nor the value is quoted.
                return "--es " + key + " " + value;
            case 23:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                TxSignal txSignal = CanSignals.abdEnaReq;
                // Every channel gets the same request value: 6 when the argument is true and 5
                // when it is false.
                Integer requestValue = booleanValue ? 6 : 5;
                EnumValues channels = SignalChannel.entries;
                ArrayList arrayList2 = new ArrayList(Collections2.collectionSizeOrDefault(channels));
                Iterator it5 = channels.iterator();
                // Builds one pair per SignalChannel entry, each pairing that channel's signal with
                // the shared request value, in enum order.
                while (it5.hasNext()) {
                    arrayList2.add(new Pair3(((SignalChannel) it5.next()).signal, requestValue));
                }
                Pair3[] pairs = (Pair3[]) arrayList2.toArray(new Pair3[0]);
                Pair3[] pairsCopy = Arrays.copyOf(pairs, pairs.length);
                // Copies the pairs into a list and encodes them against the full
                // CanSignals.allSignals table, passing null as the last argument.
                return CanSignals.encodeFrame(CanSignals.allSignals, Collections2.toList(pairsCopy), null);
            case 24:
                int intValue = ((Integer) obj).intValue();
                Lazy routes = FiskerCanTx.lazyState;
                // Builds a status line for one CAN id on IBUS1. Templates and recent frames are
                // looked up by the combined bus key, while storedTemplateInfo is looked up by the
                // bare id.
                int key2 = FiskerCanTx.key(Bus.IBUS1, intValue);
                TimedFrame timedFrame = (TimedFrame) FiskerCanTx.goodTemplates.get(key2);
                TimedPayload storedTemplate = (TimedPayload) FiskerCanTx.storedTemplates.get(key2);
                NamedTimestamp storedInfo = (NamedTimestamp) FiskerCanTx.storedTemplateInfo.get(Integer.valueOf(intValue));
                // The first source found wins: a good head-unit frame gives its age in
                // milliseconds, then a stored template gives its time, then a last-seen entry
                // gives "only suspect frames", and otherwise the result is "none". The age is the
                // uptime clock minus the frame timestamp. " (stored)" is appended when q31.i holds
                // for the stored template name and the hex of the frame payload.
                String format = timedFrame != null ? String.format("head-unit frame from %d ms ago%s", Arrays.copyOf(new Object[]{Long.valueOf((((Number) FiskerCanTx.uptimeClock.b()).longValue() - timedFrame.timestamp)), q31.i(storedInfo != null ? storedInfo.name : null, FiskerCanTx.toHex(timedFrame.payload)) ? " (stored)" : ""}, 2)) : storedTemplate != null ? "stored template from ".concat(FiskerCanTx.formatTime(storedTemplate.timestamp)) : FiskerCanTx.lastSeenFrames.get(Integer.valueOf(key2)) != null ? "only suspect frames" : "none (not seen since app start)";
                // %03X pads the id to three uppercase hex digits. For example, id 5 with a frame
                // 1500 ms old yields "0x005 head-unit frame from 1500 ms ago".
                return String.format("0x%03X %s", Arrays.copyOf(new Object[]{Integer.valueOf(intValue), format}, 2));
            case 25:
                byte byteValue = ((Byte) obj).byteValue();
                // Masking with 255 turns the signed byte into 0 to 255 before formatting. For
                // example, (byte) -16 becomes 240, which prints as "f0".
                return String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(byteValue & 255)}, 1));
            case 26:
                FrameMaskBuilder buildMask = (FrameMaskBuilder) obj;
                // Returns true when offset is zero or negative and false for any positive offset.
                return Boolean.valueOf(!(buildMask.offset > 0));
            case 27:
                byte[] contentHash = (byte[]) obj;
                // Returns the same array reference it was given, without copying it.
                return contentHash;
            default:
                Pair3 watch = (Pair3) obj;
                Bus bus = (Bus) watch.first;
                int intValue2 = ((Number) watch.second).intValue();
                // The format string is built from the bus name and the id and status pattern, so
                // each line is labelled with its bus.
                String format2 = LogFormat.concat(bus.name(), " 0x%03X %s");
                Integer valueOf = Integer.valueOf(intValue2);
                // The lookup key packs the bus ordinal above bit 16 and the id below it. For
                // example, ordinal 1 and id 0x123 give 0x10123. This keeps the same id distinct
                // per bus as long as it fits in 16 bits.
                String str2 = (String) CanSniffLogger.lastStatus.get(intValue2 | (bus.ordinal() << 16));
                // An id with no recorded status on that bus prints as "not seen".
                Object[] objArr = {valueOf, str2 == null ? "not seen" : str2};
                Object[] copyOf = Arrays.copyOf(objArr, objArr.length);
                return String.format(format2, copyOf);
        }
    }

    /* Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable passes through as its real type.
        // The declared RuntimeException return type exists only so callers can write throw in
        // front of the call.
        throw (T) thrown;
    }
}
