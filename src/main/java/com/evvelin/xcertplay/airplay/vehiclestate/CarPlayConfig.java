/*
 * Models the car's state as numbered characteristics (iids) and answers the phone's request and
 * response protocol over them. The constructor builds payloads of services and characteristics
 * from the static flags, feature switches and the tile catalog. It then indexes them by iid and
 * seeds the shared defaults map of current values, which buildAccessories turns into the
 * configResponse description. handle dispatches read, register, control and write requests, while
 * update and poll fold car readings into defaults through setValue. setValue collects only
 * followed iids into a map that notifyPhone encodes as one updateNotify message. A phone write
 * stamps lastWriteTimes so that car readings of the same or linked values are ignored for 3000
 * clock units, and sendClimate turns accepted climate writes into commands for climateHandler.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

import com.evvelin.xcertplay.DeviceActionFunction;
import com.evvelin.xcertplay.SortComparator2;
import com.evvelin.xcertplay.TaskDispatcher;
import com.evvelin.xcertplay.airplay.AirPlayMessages;
import com.evvelin.xcertplay.airplay.CommandHandler;
import com.evvelin.xcertplay.airplay.VehicleStateTask;
import com.evvelin.xcertplay.airplay.ultra.PlaygroundScreens;
import com.evvelin.xcertplay.fisker.AudioRoute;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.fisker.FiskerDisplay;
import com.evvelin.xcertplay.fisker.RadioTrigger;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import unnamed.EmptyIterable;
import unnamed.Collections2;
import unnamed.DispatchAdapter;
import unnamed.ValueTriple;
import unnamed.EmptyMapping;
import unnamed.EmptySetValue;
import unnamed.FailureResult;
import unnamed.StringsKt;
import unnamed.IndexedSource;
import unnamed.IndexedValue;
import unnamed.ItemBuilder;
import unnamed.IterableAdapter;
import unnamed.IteratorWrapper;
import unnamed.LogFormat;
import unnamed.LongRange;
import unnamed.MathUtils;
import unnamed.Pair3;
import unnamed.PairedDeviceTracker;
import unnamed.SwitchedLambda;
import unnamed.Task;
import unnamed.UnaryFunction;
import unnamed.ContentEquality;

/**
 * Vehicle state accessory served to the phone: builds the accessory description and answers
 * read, write, register and control requests.
 */
public final class CarPlayConfig {
    /**
     * Called with a tile id when an openable tile is written; when null, the write is still
     * acknowledged and the log says nothing can open it.
     */
    public static volatile SwitchedLambda pageOpener;
    /**
     * Asked for a Boolean after the GPS tile is pressed; a throwing call counts as false and
     * yields the no-location label and icon.
     */
    public static volatile TaskDispatcher gpsProvider;
    /**
     * Receives each head-unit tile id with its snapped value; its Boolean result only decides how
     * the change is logged, since the tile value is stored either way.
     */
    public static volatile DispatchAdapter carSetHandler;
    /**
     * Lets tiles marked experimental through the constructor's visibility filter.
     */
    public static volatile boolean showHidden;
    /**
     * When set at construction, VehicleSettingsCatalog.testTileDefinitions are put at the front of the
     * combined tile list.
     */
    public static volatile boolean includeExtras;
    public static volatile boolean debugFlag;
    /**
     * A non-null value counts like carAvailable when the constructor decides whether status tiles
     * are shown.
     */
    public static volatile String overrideName;
    public static volatile boolean showNotes;
    /**
     * Together with the absence of the media feature, decides mediaVisible and so whether the
     * media payloads and controls exist.
     */
    public static volatile boolean mediaEnabled;
    public static volatile boolean experimentalEnabled;
    public static volatile boolean carAvailable;
    /**
     * Picks the catalog note text in the constructor and one of the write outcome log texts in
     * handleWrite.
     */
    public static volatile boolean pulseEnabled;
    public static volatile boolean quietLog;
    /**
     * Swaps which seat name the driver and passenger temperature and seat heat services carry.
     */
    public static volatile boolean passengerLeft;
    /**
     * Gates the climate payloads together with frontSeatsEnabled, and alone gates sendClimate and
     * the climate part of update.
     */
    public static volatile boolean climateEnabled;
    /**
     * Without it, seat and steering heat changes are logged but never dispatched, car seat heat
     * readings are ignored, and the seats payload is dropped when climateEnabled is set.
     */
    public static volatile boolean seatHeatOverCan;
    /**
     * Receives each ClimateControl and value from sendClimate; a null handler or a throwing call
     * counts as not sent.
     */
    public static volatile DispatchAdapter climateHandler;
    /**
     * Adds seat layout characteristics to the hvac, recirculation and auto climate services.
     */
    public static volatile boolean seatIconsEnabled;
    /**
     * Steering heat is offered only with phoneAvailable, and it also enters the climateWheel test
     * that hides some tiles.
     */
    public static volatile boolean steeringHeat;
    /**
     * Read once by the constructor to seed the initial tile values; a null task or a throwing get
     * leaves them unset.
     */
    public static volatile VehicleStateTask stateTask;
    /**
     * Battery and trip computer payloads need this flag together with phoneAvailable.
     */
    public static volatile boolean batteryEnabled;
    /**
     * Without the catalog feature it shows the sound tiles and some status tiles; with the catalog
     * feature it decides whether the five demo tiles exist.
     */
    public static volatile boolean volumeEnabled;
    /**
     * Asked to carry out a tile write on the car; a true result makes the write count as sent.
     */
    public static volatile DeviceActionFunction deviceActions;
    /**
     * Front and rear window heating service iids; each level value lives at the service iid plus
     * one (541, 545), which sendClimate and update work out rather than store.
     */
    public static final List windowHeatIids = Collections2.listOf(new Long[]{540L, 544L});
    /**
     * Upper, middle and lower vent service iids. Each on flag sits at plus one and each auto mode
     * at plus two, and this order pairs with the mask bits 2, 16 and 4 wherever vents are encoded.
     */
    public static final List ventIids = Collections2.listOf(new Long[]{548L, 553L, 558L});
    /**
     * The four seat heat level and on iid pairs, indexed like seatHeatDisplays; assigned in the
     * static block.
     */
    public static final List ventPairs;
    public static volatile Set emptySet;
    public static final Set noteKeys;
    public static final Set catalogSections;
    public static final List allSections;
    /**
     * Rear seat names are this prefix plus _left or _right.
     */
    public static volatile String rearSeatPrefix;
    public static volatile boolean frontSeatsEnabled;
    public static final List seatHeatDisplays;
    public static final Pair3 fanPair;
    public static final ArrayList allVentPairs;
    public static volatile double defaultBrightness;
    /**
     * Long ranges tested in logRequest to pick out media-related ids for the log and the follow
     * report.
     */
    public static final ArrayList ranges;
    /**
     * Control definitions each paired with the service iid they belong to; the constructor copies
     * them into mediaControls only when media is visible.
     */
    public static final ArrayList mediaControlItems;
    /**
     * Counts registerRequests with matching ids seen by logRequest; only the second and later ones
     * trigger the follow report.
     */
    public int registerCount;
    /**
     * Values saved when max A/C is switched on, as iid and value pairs, restored when it is
     * switched off; null means no max A/C state is held.
     */
    public ArrayList pendingValues;
    /**
     * Changes to characteristics the phone does not follow since the last notifyPhone, which logs
     * the count and resets it.
     */
    public int droppedCount;
    public final String style;
    public final boolean phoneAvailable;
    /**
     * Source of the timestamps stored in lastWriteTimes and compared against the 3000 hold-back
     * window.
     */
    public final Task clock;
    public final UnaryFunction logger;
    public final List entries;
    public final boolean mediaVisible;
    /**
     * Tile lookup by id, used by applyTile and setTile to expand car values into tile iids.
     */
    public final LinkedHashMap entriesByKey;
    /**
     * Null when no tile has the playground id prefix; poll and the playground branch of
     * handleWrite do nothing without it.
     */
    public final PairedDeviceTracker playgroundTracker;
    /**
     * Every accessory offered to the phone in order; buildAccessories, registerRequest and
     * configRequest all read it.
     */
    public final ArrayList payloads;
    /**
     * Either mediaControlItems or the empty list; drives both the controls in the description and
     * the control lookup in controlRequest.
     */
    public final List mediaControls;
    /**
     * Iid to characteristic index over all payloads; a missing iid means the phone may not write
     * it and update skips it.
     */
    public final LinkedHashMap characteristicsById;
    /**
     * Current value of every iid, including notifier counters and values with no characteristic;
     * reads, registers and climate translation all read from here.
     */
    public final LinkedHashMap defaults;
    /**
     * Iids the phone has registered for; setValue forwards a change only when its iid is in this
     * set.
     */
    public final TreeSet notifyIids;
    /**
     * Last non-zero level of each seat or fan pair, saved when it is switched off so switching it
     * on restores it.
     */
    public final HashMap lastSent;
    /**
     * Clock reading of the last phone write per iid, including linked iids, used to hold back car
     * readings for 3000 clock units.
     */
    public final HashMap lastWriteTimes;

    static {
        // seat heat level and on/off iids per seat
        Pair3[] seatHeatPairs = new Pair3[4];
        // Order is driver, passenger, rear left, rear right, which must match seatHeatDisplays by
        // index because sendClimate and update map a pair's position straight to a seat control.
        seatHeatPairs[0] = new Pair3(1026L, 1027L);
        seatHeatPairs[1] = new Pair3(1030L, 1031L);
        seatHeatPairs[2] = new Pair3(1034L, 1035L);
        seatHeatPairs[3] = new Pair3(1038L, 1039L);
        ventPairs = Collections2.listOf(seatHeatPairs);
        emptySet = EmptySetValue.INSTANCE;
        // Tiles with these ids survive the status feature filter in the constructor and are the
        // ones the note feature filter removes.
        noteKeys = Collections2.setOf(new String[]{"CoastPlayDemoNote", "CoastPlay.Status.Version"});
        catalogSections = Collections2.setOf(new String[]{"media", "climate_range", "catalog", "car_updates"});
        allSections = Collections2.listOf(new String[]{"media", "media_controls", "media_large", "media_art", "sections",
                "select", "locking", "note", "status", "live_texts", "climate_range", "catalog", "car_updates", "as1325",
                "shortcuts", "sparse_order", "playground", "sound"});
        rearSeatPrefix = "seat_2ndRow";
        frontSeatsEnabled = true;
        seatHeatDisplays = Collections2.listOf(new ClimateFeature[]{ClimateFeature.DRIVER_SEAT_HEAT,
                ClimateFeature.PASSENGER_SEAT_HEAT, ClimateFeature.REAR_LEFT_SEAT_HEAT,
                ClimateFeature.REAR_RIGHT_SEAT_HEAT});
        // First is the fan level iid and second the fan on iid; every user reads first as level
        // and second as on, the same layout as the seat pairs.
        fanPair = new Pair3(525L, 524L);
        // Seat pairs plus the fan pair; handleWrite walks this list to keep each level consistent
        // with its on flag.
        allVentPairs = Collections2.plus(ventPairs, fanPair);
        defaultBrightness = 0.5;
        // The first range covers the iids of the media payload (12288 to 12298) and the second
        // those of the nowPlaying payload (12544 to 12559) built in the constructor.
        ranges = Collections2.arrayListOf(new LongRange(12288L, 12298L), new LongRange(12544L, 12559L));
        List noParameters = EmptyIterable.INSTANCE;
        // Each control carries its own iid, a type code, a name and its parameters with formats;
        // the parameterless ones share the empty list, so buildAccessories leaves out
        // requestParameters for them.
        Control play = new Control(12552L, 251658290L, "play", noParameters);
        Control pause = new Control(12553L, 251658291L, "pause", noParameters);
        Control nextItem = new Control(12554L, 251658293L, "nextItem", noParameters);
        Control previousItem = new Control(12555L, 251658294L, "previousItem", noParameters);
        Pair3[] identifierParameters = new Pair3[2];
        ValueType string = ValueType.STRING;
        identifierParameters[0] = new Pair3("identifier", string);
        identifierParameters[1] = new Pair3("sourceIdentifier", string);
        Control tuneToIdentifier = new Control(12556L, 251658315L, "tuneToIdentifier",
                Collections2.listOf(identifierParameters));
        Pair3[] frequencyParameters = new Pair3[2];
        ValueType uint32 = ValueType.UINT32;
        frequencyParameters[0] = new Pair3("frequency", uint32);
        frequencyParameters[1] = new Pair3("sourceIdentifier", string);
        Control tuneToFrequency = new Control(12557L, 251658316L, "tuneToFrequency",
                Collections2.listOf(frequencyParameters));
        Control changeMediaSource = new Control(12558L, 251658317L, "changeMediaSource",
                Collections2.listOfOne(new Pair3("identifier", string)));
        Control[] controls = new Control[7];
        controls[0] = play;
        controls[1] = pause;
        controls[2] = nextItem;
        controls[3] = previousItem;
        controls[4] = tuneToIdentifier;
        controls[5] = tuneToFrequency;
        controls[6] = changeMediaSource;
        Iterable controlList = Collections2.listOf(controls);
        // Every control is paired with 12545, the iid of the nowPlaying service, so
        // buildAccessories lists the controls under that service only and controlRequest finds
        // them by control iid.
        ArrayList items = new ArrayList<>(Collections2.sizeOrDefault(controlList));
        for (Control control : (Iterable<Control>) controlList) {
            items.add(new Pair3(12545L, control));
        }
        mediaControlItems = items;
    }

    /**
     * Builds the whole vehicle description once: the tile list, climate and seat payloads, style,
     * battery, settings and media payloads, then the iid index and the value defaults. Later
     * methods read these final collections, so static flags changed after construction do not
     * alter what is offered to the phone. handler doubles as the logger unless defaultsMask says
     * otherwise.
     */
    public CarPlayConfig(String style, CommandHandler handler, int defaultsMask) {
        Long zero = 0L;
        List empty = EmptyIterable.INSTANCE;
        boolean phone = FiskerCanReader.INSTANCE.isAvailable();
        // This task serves as the clock; its readings are what lastWriteTimes stores and what the
        // 3000 hold-back checks compare.
        VehicleStateTask clock = new VehicleStateTask(3);
        // The bit with value 8 in defaultsMask picks a PlaygroundScreens logger instead of the
        // passed handler; no other bit of the mask is tested here.
        UnaryFunction logger = (defaultsMask & 8) != 0 ? new PlaygroundScreens(14) : handler;
        this.style = style;
        phoneAvailable = phone;
        this.clock = clock;
        this.logger = logger;
        List list;
        // Without the catalog feature the tile list is assembled and filtered from the settings
        // catalog; with it, only five fixed demo tiles are offered, or none.
        if (!VehicleMessages.hasFeature("catalog")) {
            boolean demo = volumeEnabled;
            // statusShown needs the FiskerCanReader availability flag plus either carAvailable
            // or an override name.
            boolean statusShown = phone && (carAvailable || overrideName != null);
            boolean showExperimental = showHidden;
            boolean extras = includeExtras;
            boolean climateWheel = frontSeatsEnabled && phone && steeringHeat;
            boolean climateApp = frontSeatsEnabled || climateEnabled;
            boolean playground = VehicleMessages.isPlayground();
            boolean windowsRight = FiskerDisplay.rightHandDrive;
            String title = VehicleSettingsCatalog.cachedTitle;
            String subtitle = VehicleSettingsCatalog.cachedSubtitle;
            boolean sections = VehicleSettingsCatalog.sectionsEnabled;
            ArrayList definitions = VehicleSettingsCatalog.tileDefinitions;
            ArrayList visible = new ArrayList<>();
            int size = definitions.size();
            for (int i = 0; i < size; i++) {
                Object element = definitions.get(i);
                Setting setting = (Setting) element;
                // Version and GPS tiles appear when either demo or statusShown holds; any other
                // tile follows statusShown when it has no tile iid and demo when it has one.
                boolean shown = !ContentEquality.areEqual(setting.id, "CoastPlay.Status.Version")
                        && !ContentEquality.areEqual(setting.id, "CoastPlay.Status.VehicleGps")
                        ? setting.getTimeOffset() == null ? statusShown : demo
                        : demo || statusShown;
                // A shown tile must also be non-experimental unless showHidden is set, must not be
                // flagged against the climate wheel while climateWheel holds, nor against the
                // climate app while climateApp holds, and the charge cable unlock tile needs
                // sections enabled.
                if (shown && (showExperimental || !setting.experimental)
                        && (!setting.notWithClimateWheel || !climateWheel)
                        && (!setting.notWithClimateApp || !climateApp)
                        && (sections || !ContentEquality.areEqual(setting.id, "CoastPlay.Doors.UnlockChargeCable"))) {
                    visible.add(element);
                }
            }
            ArrayList allDefinitions = VehicleSettingsCatalog.tileDefinitions;
            // Maps each tile id to the index the indexed wrapper pairs with it over the full
            // definition list; a repeated id keeps the later index. The map feeds the sort
            // comparator below.
            IterableAdapter indexed = new IterableAdapter(1, new IndexedSource(5, allDefinitions));
            int orderCapacity = Collections2.mapCapacity(Collections2.sizeOrDefault(indexed));
            // Capacity comes from MapFactory.capacity and is never below 16; the same pattern
            // sizes every LinkedHashMap index in this constructor.
            Map order = new LinkedHashMap<>(orderCapacity < 16 ? 16 : orderCapacity);
            IteratorWrapper indexedIterator = (IteratorWrapper) indexed.iterator();
            while (indexedIterator.source.hasNext()) {
                IndexedValue indexedValue = (IndexedValue) indexedIterator.next();
                int index = indexedValue.index;
                order.put(((Setting) indexedValue.value).id, index);
            }
            // Placeholders are the definitions whose id is in placeholderSlotOrder, taken from the
            // full list whether or not they passed the visibility filter.
            ArrayList placeholders = new ArrayList<>();
            int definitionCount = allDefinitions.size();
            for (int i = 0; i < definitionCount; i++) {
                Object element = allDefinitions.get(i);
                Setting setting = (Setting) element;
                if (VehicleSettingsCatalog.placeholderSlotOrder.contains(setting.id)) {
                    placeholders.add(element);
                }
            }
            // fillEmptySlots merges the visible tiles with the placeholders before sorting, and
            // the final order comes from the comparator built over the id-to-index map.
            Iterable sorted = Collections2.sortedWith(VehicleSettingsCatalog.fillEmptySlots(visible, placeholders),
                    new SortComparator2(5, order));
            ArrayList tiles = new ArrayList<>(Collections2.sizeOrDefault(sorted));
            List statusTiles = tiles;
            for (Setting setting : (Iterable<Setting>) sorted) {
                String id = setting.id;
                Setting shownTile;
                // The version tile is relabelled: the trimmed cached title is appended to a fixed
                // label prefix, or the bare prefix is used when the title is blank, and its status
                // shows the trimmed subtitle or a dash when blank.
                if (ContentEquality.areEqual(id, "CoastPlay.Status.Version")) {
                    String app = StringsKt.trim(title).toString();
                    String appLabel = app.length() > 0 ? "CoastPlay ".concat(app) : "CoastPlay";
                    String pulse = StringsKt.trim(subtitle).toString();
                    String pulseLabel = pulse.length() > 0 ? "Pulse ".concat(pulse) : "Pulse \u2014";
                    shownTile = Setting.copy(setting, null, appLabel, null, new Status(pulseLabel), 0, null, 32747);
                } else {
                    // The windows tile gets a right- or left-window icon depending on the
                    // right-hand-drive flag; every other tile passes through unchanged.
                    shownTile = ContentEquality.areEqual(id, "CoastPlayWindows")
                            ? Setting.copy(setting, null, null, windowsRight ? "car.window.right" : "car.window.left",
                            null, 0, null, 32759)
                            : setting;
                }
                tiles.add(shownTile);
            }
            // only version and GPS tiles left: show none of them
            boolean onlyStatus = true;
            int tileCount = tiles.size();
            for (int i = 0; i < tileCount; i++) {
                Setting setting = (Setting) tiles.get(i);
                if (!ContentEquality.areEqual(setting.id, "CoastPlay.Status.Version")
                        && !ContentEquality.areEqual(setting.id, "CoastPlay.Status.VehicleGps")) {
                    onlyStatus = false;
                    break;
                }
            }
            // An empty tile list also leaves onlyStatus true, which gives the same empty result.
            if (onlyStatus) {
                statusTiles = empty;
            }
            // The result is built as extras, then sound tiles, then status tiles, then playground
            // tiles; each missing group becomes the empty list.
            Collection extra = extras ? VehicleSettingsCatalog.testTileDefinitions : empty;
            Iterable soundTiles;
            // The sound group (brightness, sound picker, one volume slider per channel, balance
            // slider and centre button) exists only when volumeEnabled is set.
            if (demo) {
                VolumeCategory[] channels = VolumeCategory.values();
                ArrayList volumeTiles = new ArrayList<>(channels.length);
                for (VolumeCategory channel : channels) {
                    VolumeRange range = HeadUnitHelper.stateFor(channel);
                    // Each channel gets order ordinal + 3 and section ordinal + 2, leaving orders
                    // 1 and 2 for brightness and the sound picker; ordinal 0, for example, gets
                    // order 3 in section 2.
                    int tileOrder = channel.ordinal() + 3;
                    Section section = HeadUnitHelper.createSection(channel.ordinal() + 2, channel.key, channel.sectionTitle);
                    String key = channel.key;
                    String label = channel.label;
                    String icon = channel.icon;
                    int min = range.min;
                    double max = range.max;
                    // The stored value defaults to the channel maximum and is clamped into the
                    // channel range, so a stored value outside the current limits still gives a
                    // valid slider position.
                    double current = MathUtils.clampDouble(HeadUnitHelper.getOverrideDouble(key, max), range.min, range.max);
                    volumeTiles.add(HeadUnitHelper.createSectionItem(tileOrder, section, 1, key, label, icon,
                            new Slider(min, max, 1.0, "speaker.wave.1", "speaker.wave.3", current, 64)));
                }
                Section brightnessSection = HeadUnitHelper.DISPLAY_SECTION;
                // Brightness defaults to 50 on a 0 to 100 slider moving in steps of 10.
                double brightness = HeadUnitHelper.getOverrideDouble("CoastPlay.HeadUnit.Brightness", 50.0);
                Setting brightnessTile = HeadUnitHelper.createSectionItem(1, brightnessSection, 1, "CoastPlay.HeadUnit.Brightness",
                        "Brightness", "sun.max", new Slider(0.0, 100.0, 10.0, "sun.min", "sun.max", brightness, true));
                VolumeCategory[] allChannels = VolumeCategory.values();
                ArrayList keys = new ArrayList<>(allChannels.length);
                for (VolumeCategory channel : allChannels) {
                    keys.add(channel.key);
                }
                // The sound picker offers every channel key plus the two balance keys; its label
                // is the stored string for the sound key, or Media when nothing or a non-string is
                // stored.
                ArrayList soundKeys = Collections2.plus(keys,
                        Collections2.listOf(new String[]{"CoastPlay.HeadUnit.Balance", "CoastPlay.HeadUnit.BalanceCenter"}));
                Section soundSection = HeadUnitHelper.SOUND_SECTION;
                Object stored = HeadUnitHelper.overrides.get("CoastPlay.HeadUnit.Sound");
                String storedSound;
                if (stored instanceof String) {
                    storedSound = (String) stored;
                } else {
                    storedSound = null;
                }
                String soundLabel = storedSound == null ? "Media" : storedSound;
                ArrayList headUnitTiles = Collections2.plus(Collections2.listOf(new Setting[]{brightnessTile,
                        HeadUnitHelper.createSectionItem(2, soundSection, 1, "CoastPlay.HeadUnit.Sound", "Volume and Balance",
                        "speaker.wave.2", new Page(soundKeys, soundLabel))}), volumeTiles);
                // The balance section sits right after the channel sections, at channel count + 2;
                // the balance slider runs from -100 to 100 in steps of 5 with a stored default of
                // 0, and the centre tile is a plain button.
                Section balanceSection = HeadUnitHelper.createSection(VolumeCategory.values().length + 2,
                        "CoastPlay.HeadUnit.Balance", "Balance: left and right");
                Setting[] balanceTiles = new Setting[2];
                double balance = HeadUnitHelper.getOverrideDouble("CoastPlay.HeadUnit.Balance", 0.0);
                balanceTiles[0] = HeadUnitHelper.createSectionItem(9, balanceSection, 1, "CoastPlay.HeadUnit.Balance", "Balance",
                        "arrow.left.and.right", new Slider(-100.0, 100.0, 5.0, "l.circle", "r.circle", balance, 64));
                balanceTiles[1] = HeadUnitHelper.createSectionItem(10, HeadUnitHelper.createSection(VolumeCategory.values().length + 2,
                        "CoastPlay.HeadUnit.Balance", "Balance: left and right"), 2,
                        "CoastPlay.HeadUnit.BalanceCenter", "Center", "scope", Blank.INSTANCE);
                soundTiles = Collections2.plus(headUnitTiles, Collections2.listOf(balanceTiles));
            } else {
                soundTiles = empty;
            }
            // The playground group is added only when VehicleMessages.isPlayground() held at the
            // start of this branch.
            ArrayList combined = Collections2.plus(Collections2.plus(Collections2.plus(extra, soundTiles), statusTiles),
                    playground ? VehicleTiles.allItems : empty);
            ArrayList kept = new ArrayList<>();
            int combinedCount = combined.size();
            for (int i = 0; i < combinedCount; i++) {
                Object element = combined.get(i);
                Setting setting = (Setting) element;
                // Each feature removes one class of tile: Choice controls, the locking section,
                // note tiles, status tiles without a tile iid that are not notes, or the shortcuts
                // section; the sound feature then removes every head-unit tile.
                if (VehicleMessages.hasFeature("select") && setting.control instanceof Select
                        || VehicleMessages.hasFeature("locking") && setting.section.id.equals("CoastPlay.Locking")
                        || VehicleMessages.hasFeature("note") && noteKeys.contains(setting.id)
                        || VehicleMessages.hasFeature("status") && setting.getTimeOffset() == null
                        && !noteKeys.contains(setting.id)
                        || VehicleMessages.hasFeature("shortcuts") && setting.section.id.equals("CoastPlay.Shortcuts")) {
                    continue;
                }
                if (VehicleMessages.hasFeature("sound")) {
                    if (StringsKt.startsWith(setting.id, "CoastPlay.HeadUnit.", false)) {
                        continue;
                    }
                }
                kept.add(element);
            }
            // fillEmptySlots runs again over the filtered list, this time with no placeholders.
            list = VehicleSettingsCatalog.fillEmptySlots(kept, empty);
        } else {
            // With the catalog feature the demo tiles appear only when volumeEnabled is set: a
            // status note plus four switches on tile iids 1300 to 1330.
            if (!volumeEnabled) {
                list = empty;
            } else {
                Setting[] demoTiles = new Setting[5];
                Section section = VehicleSettingsCatalog.fiskerOceanTile;
                demoTiles[0] = new Setting("CoastPlayDemoNote", section, "UI demo only", "info.circle",
                        new Status("No actual car controls"), 0, 1290L, null, null, 32512);
                demoTiles[1] = new Setting("CoastPlayLock", section, "Doors unlocked", "lock.open.fill",
                        new Switch2(1022, false), 1, 1300L, null, null, 32512);
                demoTiles[2] = new Setting("CoastPlayTrunk", section, "Trunk open", "car.side.rear.open",
                        new Switch2(1022, false), 2, 1310L, null, null, 32512);
                demoTiles[3] = new Setting("CoastPlayCalifornia", section, "California mode", "window.shade.open",
                        new Switch2(1022, false), 3, 1320L, null, null, 32512);
                demoTiles[4] = new Setting("CoastPlayReady", section, "Ready mode", "power",
                        new Switch2(1022, false), 4, 1330L, null, null, 32512);
                list = Collections2.listOf(demoTiles);
            }
        }
        this.entries = list;
        // mediaVisible decides both the media payloads and whether mediaControls gets any
        // controls.
        mediaVisible = mediaEnabled && !VehicleMessages.hasFeature("media");
        int entryCapacity = Collections2.mapCapacity(Collections2.sizeOrDefault(this.entries));
        // A repeated tile id keeps its first position in this map but holds the last tile with
        // that id.
        LinkedHashMap byKey = new LinkedHashMap<>(entryCapacity < 16 ? 16 : entryCapacity);
        Iterator entryIterator = this.entries.iterator();
        while (entryIterator.hasNext()) {
            Object entry = entryIterator.next();
            byKey.put(((Setting) entry).id, entry);
        }
        entriesByKey = byKey;
        PairedDeviceTracker tracker = new PairedDeviceTracker();
        ArrayList playgroundEntries = new ArrayList<>();
        // Tiles whose id starts with the playground prefix get their own id index inside a
        // tracker, which also keeps button press counts per tile.
        for (Object entry : (Iterable) this.entries) {
            Setting setting = (Setting) entry;
            if (StringsKt.startsWith(setting.id, "CoastPlay.Playground.", false)) {
                playgroundEntries.add(entry);
            }
        }
        int playgroundCapacity = Collections2.mapCapacity(Collections2.sizeOrDefault(playgroundEntries));
        Map playgroundByKey = new LinkedHashMap<>(playgroundCapacity < 16 ? 16 : playgroundCapacity);
        int playgroundCount = playgroundEntries.size();
        for (int i = 0; i < playgroundCount; i++) {
            Object entry = playgroundEntries.get(i);
            playgroundByKey.put(((Setting) entry).id, entry);
        }
        tracker.current = playgroundByKey;
        tracker.devices = new HashMap<>();
        // Without playground tiles there is no tracker, so poll always returns null and
        // handleWrite never takes its playground branch.
        playgroundTracker = ((LinkedHashMap) tracker.current).isEmpty() ? null : tracker;
        List climatePayloads;
        // Climate and seat payloads exist only when frontSeatsEnabled or climateEnabled is set.
        if (!frontSeatsEnabled && !climateEnabled) {
            climatePayloads = empty;
        } else {
            boolean available = phoneAvailable;
            Pair3 frontSeats;
            // The first seat of the pair goes to the driver temperature service and the second to
            // the passenger one.
            if (passengerLeft) {
                frontSeats = new Pair3("seat_front_right", "seat_front_left");
            } else {
                frontSeats = new Pair3("seat_front_left", "seat_front_right");
            }
            String driverSeat = (String) frontSeats.first;
            String passengerSeat = (String) frontSeats.second;
            ItemBuilder builder = new ItemBuilder(4);
            ValueType bool = ValueType.BOOL;
            Boolean on = Boolean.TRUE;
            builder.items.add(VehicleMessages.sharedCharacteristic(514L, 822083586L, "hvacOn", bool, on));
            builder.items.add(VehicleMessages.sharedCharacteristic(515L, 822083587L, "compressorOn", bool, on));
            Boolean off = Boolean.FALSE;
            Characteristic maxAc = VehicleMessages.sharedCharacteristic(516L, 822083618L, "maxACOn", bool, off);
            // maxACOn is offered only when phoneAvailable is false; listOfNotNull drops the null
            // otherwise, and handleWrite's max A/C logic keys on this iid, 516.
            Object[] optional = Collections2.listOfNotNull(available ? null : maxAc).toArray(new Characteristic[0]);
            ArrayList items = builder.items;
            if (optional.length > 0) {
                items.ensureCapacity(items.size() + optional.length);
                Collections.addAll(items, optional);
            }
            builder.items.add(VehicleMessages.sharedCharacteristic(517L, 822083625L, "maxDefrostOn", bool, off));
            // hvacOn and compressorOn start true, maxACOn and maxDefrostOn false, and a seat
            // layout characteristic is appended when seatIconsEnabled.
            List hvacCharacteristics = Collections2.listOf(builder.items.toArray(new Characteristic[builder.items.size()]));
            List hvacLayout;
            if (seatIconsEnabled) {
                hvacLayout = Collections2.listOfOne(VehicleMessages.vehicleLayoutCharacteristic(597L, "seat_front"));
            } else {
                hvacLayout = empty;
            }
            Batch hvac = new Batch(513L, 285212673L, Collections2.plus(hvacCharacteristics, hvacLayout));
            Batch driverTemperature = VehicleMessages.temperatureService(518L,
                    Collections2.listOf(new String[]{"driverTemperatureOn", "driverTargetTemperature",
                    "driverCurrentTemperature"}), driverSeat, available);
            Batch passengerTemperature = VehicleMessages.temperatureService(532L,
                    Collections2.listOf(new String[]{"passengerTemperatureOn", "passengerTargetTemperature",
                    "passengerCurrentTemperature"}), passengerSeat, available);
            Characteristic[] fanCharacteristics = new Characteristic[4];
            fanCharacteristics[0] = VehicleMessages.boolCharacteristic(524L, "fanOn", true);
            // fanLevel starts at 3; sendClimate and update both clamp the level to 0 to 7 when
            // translating it.
            fanCharacteristics[1] = VehicleMessages.sharedCharacteristic(525L, 822083602L, "fanLevel", ValueType.UINT8, 3L)
                    .withStep(7L);
            fanCharacteristics[2] = VehicleMessages.sharedCharacteristic(526L, 805306463L, "fanAutoMode", bool, on);
            fanCharacteristics[3] = VehicleMessages.vehicleLayoutCharacteristic(531L, "seat_front");
            Batch fan = new Batch(523L, 285212679L, Collections2.listOf(fanCharacteristics));
            Batch recirculation = new Batch(527L, 285212689L, Collections2.plus(
                    Collections2.listOfOne(VehicleMessages.boolCharacteristic(528L, "recirculationOn", false)),
                    seatIconsEnabled ? Collections2.listOfOne(VehicleMessages.vehicleLayoutCharacteristic(598L, "seat_front"))
                    : empty));
            Batch autoClimate = new Batch(529L, 285212680L, Collections2.plus(
                    Collections2.listOfOne(VehicleMessages.boolCharacteristic(530L, "autoClimateOn", true)),
                    seatIconsEnabled ? Collections2.listOfOne(VehicleMessages.vehicleLayoutCharacteristic(599L, "seat_front"))
                    : empty));
            Batch sync = new Batch(537L, 285212690L, Collections2.listOf(new Characteristic[]{
                    VehicleMessages.boolCharacteristic(538L, "zonesSynced", false),
                    VehicleMessages.vehicleLayoutCharacteristic(539L, "seat_front")}));
            Batch[] climateBatches = new Batch[7];
            climateBatches[0] = hvac;
            climateBatches[1] = driverTemperature;
            climateBatches[2] = passengerTemperature;
            climateBatches[3] = fan;
            climateBatches[4] = recirculation;
            climateBatches[5] = autoClimate;
            climateBatches[6] = sync;
            // Both window heating services follow the seven core batches, the front one only when
            // phoneAvailable is false; their level iids are the window heat iids plus one (541 and
            // 545), as sendClimate and update assume.
            ArrayList climateServices = Collections2.plus(Collections2.plus(Collections2.listOf(climateBatches),
                    available ? empty
                    : Collections2.listOfOne(VehicleMessages.buildDefrostMessage(
                    ((Number) windowHeatIids.get(0)).longValue(), "frontWindowHeatingLevel", "windshield_front"))),
                    Collections2.listOfOne(VehicleMessages.buildDefrostMessage(
                    ((Number) windowHeatIids.get(1)).longValue(), "rearWindowHeatingLevel", "windshield_rear")));
            List vents;
            // Vents are dropped only when phoneAvailable and the climate_range feature both hold;
            // the bits passed per vent (2, 16, 4) match the masks used in sendClimate and update.
            if (available && VehicleMessages.hasFeature("climate_range")) {
                vents = empty;
            } else {
                Batch[] ventServices = new Batch[3];
                List ventList = ventIids;
                ventServices[0] = VehicleMessages.ventService(((Number) ventList.get(0)).longValue(),
                        Collections2.listOf(new String[]{"upperVentOn", "upperVentAutoMode"}), 2L, false);
                ventServices[1] = VehicleMessages.ventService(((Number) ventList.get(1)).longValue(),
                        Collections2.listOf(new String[]{"middleVentOn", "middleVentAutoMode"}), 16L, true);
                ventServices[2] = VehicleMessages.ventService(((Number) ventList.get(2)).longValue(),
                        Collections2.listOf(new String[]{"lowerVentOn", "lowerVentAutoMode"}), 4L, false);
                vents = Collections2.listOf(ventServices);
            }
            ArrayList withVents = Collections2.plus(climateServices, vents);
            List steering;
            // Steering wheel heating, with its level at 564, requires phoneAvailable and
            // steeringHeat.
            if (available && steeringHeat) {
                List steeringCharacteristics = Collections2.listOfOne(VehicleMessages.sharedCharacteristic(564L,
                        822083617L, "steeringWheelHeatingLevel", ValueType.INT32, zero).withStep(1L));
                steering = Collections2.listOfOne(new Batch(563L, 285212675L, steeringCharacteristics));
            } else {
                steering = empty;
            }
            Payload climate = new Payload(512L, 16777217L, "climate", Collections2.plus(withVents, steering));
            boolean rearSeats = phoneAvailable;
            // Seat heat reaches level 3 and includes the two rear seats only when phoneAvailable;
            // otherwise the maximum is 2 and only the front seats are offered.
            long seatHeatMax = !rearSeats ? 2L : 3L;
            Pair3 heatedSeats;
            if (passengerLeft) {
                heatedSeats = new Pair3("seat_front_right", "seat_front_left");
            } else {
                heatedSeats = new Pair3("seat_front_left", "seat_front_right");
            }
            String driverHeatSeat = (String) heatedSeats.first;
            String passengerHeatSeat = (String) heatedSeats.second;
            ArrayList seatServices = Collections2.plus(Collections2.listOf(new Batch[]{
                    VehicleMessages.buildClimateMessage(seatHeatMax, 1025L,
                    Collections2.listOf(new String[]{"driverSeatHeatingLevel", "driverSeatHeatingOn"}), driverHeatSeat, 1L),
                    VehicleMessages.buildClimateMessage(seatHeatMax, 1029L,
                    Collections2.listOf(new String[]{"passengerSeatHeatingLevel", "passengerSeatHeatingOn"}),
                    passengerHeatSeat, 0L)}),
                    !rearSeats ? empty
                    : Collections2.listOf(new Batch[]{VehicleMessages.buildClimateMessage(seatHeatMax, 1033L,
                    Collections2.listOf(new String[]{"rearLeftSeatHeatingLevel", "rearLeftSeatHeatingOn"}),
                    LogFormat.concat(rearSeatPrefix, "_left"), 0L),
                    VehicleMessages.buildClimateMessage(seatHeatMax, 1037L,
                    Collections2.listOf(new String[]{"rearRightSeatHeatingLevel", "rearRightSeatHeatingOn"}),
                    LogFormat.concat(rearSeatPrefix, "_right"), 0L)}));
            Payload seats = new Payload(1024L, 22020097L, "seats", seatServices);
            // The seats payload is dropped when climateEnabled is set without seatHeatOverCan;
            // filterNotNull removes the null.
            climatePayloads = Collections2.filterNotNull(new Payload[]{climate, climateEnabled && !seatHeatOverCan ? null : seats});
        }
        String vehicleStyle = this.style;
        List styleCharacteristics;
        // A non-empty style sets exterior, interior and layout to that same string; a null or
        // empty style offers only interiorStyle with a fixed seat layout value.
        if (vehicleStyle != null && vehicleStyle.length() != 0) {
            Characteristic[] styles = new Characteristic[3];
            ValueType string = ValueType.STRING;
            styles[0] = VehicleMessages.carCharacteristic(771L, 1207959555L, "exteriorStyle", string, vehicleStyle)
                    .immutable();
            styles[1] = VehicleMessages.carCharacteristic(770L, 1207959556L, "interiorStyle", string, vehicleStyle)
                    .immutable();
            styles[2] = VehicleMessages.carCharacteristic(772L, 1207959557L, "vehicleLayout", string, vehicleStyle)
                    .immutable();
            styleCharacteristics = Collections2.listOf(styles);
        } else {
            styleCharacteristics = Collections2.listOfOne(VehicleMessages.carCharacteristic(770L, 1207959556L,
                    "interiorStyle", ValueType.STRING, "5Seater").immutable());
        }
        List resources = Collections2.listOfOne(new Batch(769L, 536870913L, styleCharacteristics));
        ArrayList withResources = Collections2.plus(climatePayloads,
                Collections2.listOfOne(new Payload(768L, 18874370L, "vehicle resources", resources)));
        List batteryPayloads;
        // Battery and trip computer payloads need both phoneAvailable and batteryEnabled; update
        // writes range km, miles and hidden flag at 1541 to 1543 and 1794 to 1796, and the
        // odometer at 1798 and 1799.
        if (phoneAvailable && batteryEnabled) {
            Payload[] batteryPayloadArray = new Payload[2];
            Batch[] batteryServices = new Batch[2];
            Characteristic[] batteryCharacteristics = new Characteristic[2];
            ValueType uint8 = ValueType.UINT8;
            batteryCharacteristics[0] = VehicleMessages.carCharacteristic(1538L, 805306417L, "batteryLevel", uint8, zero)
                    .withStep(100L).withUnits(1205L);
            // batteryLevelMarkerLow is fixed at 10 and marked immutable.
            batteryCharacteristics[1] = VehicleMessages.carCharacteristic(1539L, 805306444L, "batteryLevelMarkerLow",
                    uint8, 10L).withStep(100L).withUnits(1205L).immutable();
            batteryServices[0] = new Batch(1537L, 436207622L, Collections2.listOf(batteryCharacteristics));
            batteryServices[1] = VehicleMessages.buildSeatHeatMessage(1540L, 436207638L, 1541L,
                    Collections2.listOf(new String[]{"batteryRangeKm", "batteryRangeMiles", "batteryRangeHidden"}), true);
            batteryPayloadArray[0] = new Payload(1536L, 150994951L, "battery", Collections2.listOf(batteryServices));
            List tripServices = Collections2.listOf(new Batch[]{VehicleMessages.buildSeatHeatMessage(1793L, 436207627L,
                    1794L, Collections2.listOf(new String[]{"remainingRangeKm", "remainingRangeMiles",
                    "remainingRangeHidden"}), true),
                    VehicleMessages.buildSeatHeatMessage(1797L, 436207626L, 1798L,
                    Collections2.listOf(new String[]{"odometerKm", "odometerMiles", ""}), false)});
            batteryPayloadArray[1] = new Payload(1792L, 67108865L, "trip computer", tripServices);
            batteryPayloads = Collections2.listOf(batteryPayloadArray);
        } else {
            batteryPayloads = empty;
        }
        ArrayList withBattery = Collections2.plus(withResources, batteryPayloads);
        List currentEntries = this.entries;
        // With the catalog feature a note title and subtitle pair goes to the settings payload,
        // its text chosen by pulseEnabled; without it the note is null.
        Pair3 note = VehicleMessages.hasFeature("catalog")
                ? pulseEnabled ? new Pair3("Windows and Ready mode", "UI demo only, not sent to the car")
                : new Pair3("UI demo only", "No actual car controls") : null;
        boolean catalog = VehicleMessages.hasFeature("catalog");
        Object result;
        // Initial tile values come from one read of stateTask; any throwable is caught and treated
        // like a missing task, leaving the tiles with no car values.
        try {
            VehicleStateTask task = stateTask;
            if (task != null) {
                result = (Gauges) task.get();
            } else {
                result = null;
            }
        } catch (Throwable error) {
            result = new FailureResult(error);
        }
        Gauges gauges = (Gauges) (result instanceof FailureResult ? null : result);
        Map tileValues;
        if (gauges == null) {
            tileValues = EmptyMapping.INSTANCE;
        } else {
            LinkedHashMap values = new LinkedHashMap<>();
            Boolean unlocked = gauges.unlocked;
            if (unlocked != null) {
                // The lock tile holds the inverse of unlocked. Status values go in before
                // settings, so a key present in both ends with the settings value.
                values.put("CoastPlayLock", !unlocked);
            }
            Boolean trunkOpen = gauges.trunkOpen;
            if (trunkOpen != null) {
                values.put("CoastPlayTrunk", trunkOpen);
            }
            values.putAll(gauges.status);
            values.putAll(gauges.settings);
            tileValues = values;
        }
        ArrayList withSettings = Collections2.plus(withBattery,
                Collections2.listOfNotNull(VehicleSettingsCatalog.buildSettingsService(currentEntries, note, catalog, tileValues)));
        List media = empty;
        // Media payloads hold one fixed media source and a nowPlaying service with empty title,
        // artist and album; the media_art feature removes the item images and artwork
        // characteristics.
        if (mediaVisible) {
            ValueType string = ValueType.STRING;
            Characteristic sourceId = VehicleMessages.carCharacteristic(12290L, 805306393L, "mediaSourceIdentifier",
                    string, "CoastPlayCarScreen").immutable();
            Characteristic semanticType = VehicleMessages.carCharacteristic(12291L, 838860837L,
                    "mediaSourceSemanticType", ValueType.UINT8, 6L).immutable();
            Characteristic disabled = VehicleMessages.carCharacteristic(12292L, 838860817L, "mediaSourceDisabled",
                    ValueType.BOOL, Boolean.FALSE);
            Characteristic sourceLabel = VehicleMessages.carCharacteristic(12293L, 805306369L, "mediaSourceLabel",
                    string, "Car screen");
            Characteristic currentItem = VehicleMessages.carCharacteristic(12294L, 838860838L, "currentMediaItem",
                    string, "");
            ValueType array = ValueType.ARRAY;
            // withNotifier is given a separate counter iid (12297 for the item list, 12298 for
            // images, 12559 for artwork); defaults seeds such counters at 0 and setValue bumps
            // them when the paired value changes.
            Characteristic mediaItems = VehicleMessages.withNotifier(12297L,
                    VehicleMessages.carCharacteristic(12295L, 838860818L, "mediaItems", array,
                    Collections2.listOfOne(Collections2.linkedMapOf(new Pair3("identifier", "ocean"),
                    new Pair3("mediaItemName", "Switch to ICC [Fisker Ocean screen]"),
                    new Pair3("mediaItemShortName", "Switch to ICC"), new Pair3("mediaItemType", "dab"),
                    new Pair3("ensemble", "Fisker"), new Pair3("mediaItemCategory", zero)))));
            Characteristic images = VehicleMessages.withNotifier(12298L,
                    VehicleMessages.carCharacteristic(12296L, 838860849L, "mediaItemImages", array, empty));
            ArrayList sourceCharacteristics = Collections2.filterNotNull(new Characteristic[]{sourceId, semanticType,
                    disabled, sourceLabel, currentItem, mediaItems, !VehicleMessages.hasFeature("media_art") ? images : null});
            Payload mediaPayload = new Payload(12288L, 50331649L, "media",
                    Collections2.listOfOne(new Batch(12289L, 335544326L, sourceCharacteristics)));
            Characteristic currentSource = VehicleMessages.carCharacteristic(12546L, 838860835L, "currentMediaSource",
                    string, "CoastPlayCarScreen");
            Characteristic title = VehicleMessages.carCharacteristic(12547L, 838860803L, "title", string, "");
            Characteristic artist = VehicleMessages.carCharacteristic(12548L, 838860804L, "artist", string, "");
            Characteristic album = VehicleMessages.carCharacteristic(12549L, 838860805L, "album", string, "");
            Characteristic artwork = VehicleMessages.withNotifier(12559L,
                    VehicleMessages.carCharacteristic(12550L, 838860832L, "artwork", ValueType.DATA, new byte[0]));
            Characteristic shownArtwork = !VehicleMessages.hasFeature("media_art") ? artwork : null;
            Payload[] mediaPayloads = new Payload[2];
            mediaPayloads[0] = mediaPayload;
            ArrayList nowPlaying = Collections2.filterNotNull(new Characteristic[]{currentSource, title, artist, album,
                    shownArtwork, VehicleMessages.carCharacteristic(12551L, 838860852L, "playbackState", ValueType.UINT8, 0L)});
            mediaPayloads[1] = new Payload(12544L, 251658241L, "nowPlaying",
                    Collections2.listOfOne(new Batch(12545L, 335544321L, nowPlaying)));
            media = Collections2.listOf(mediaPayloads);
        }
        payloads = Collections2.plus(withSettings, media);
        // Media controls are offered only when media is visible and the media_controls feature is
        // absent.
        mediaControls = mediaVisible && !VehicleMessages.hasFeature("media_controls") ? mediaControlItems : empty;
        // Flattens every characteristic of every service, in payload order, into one list for the
        // iid index.
        ArrayList allCharacteristics = new ArrayList<>();
        int payloadCount = payloads.size();
        for (int i = 0; i < payloadCount; i++) {
            Payload payload = (Payload) payloads.get(i);
            ArrayList serviceCharacteristics = new ArrayList<>();
            for (Batch service : (Iterable<Batch>) payload.services) {
                Collections2.addAll(serviceCharacteristics, service.characteristics);
            }
            Collections2.addAll(allCharacteristics, serviceCharacteristics);
        }
        int characteristicCapacity = Collections2.mapCapacity(Collections2.sizeOrDefault(allCharacteristics));
        // A repeated iid keeps the last characteristic, so iids must be unique across payloads for
        // lookups and write permissions to reach the intended one.
        LinkedHashMap byIid = new LinkedHashMap<>(characteristicCapacity < 16 ? 16 : characteristicCapacity);
        int characteristicCount = allCharacteristics.size();
        for (int i = 0; i < characteristicCount; i++) {
            Object characteristic = allCharacteristics.get(i);
            byIid.put(((Characteristic) characteristic).iid, characteristic);
        }
        this.characteristicsById = byIid;
        // defaults starts with each characteristic's initial value and every notifier counter at
        // 0; a characteristic without an initial value stays absent, so reads and registers report
        // it as an error until some value is set.
        LinkedHashMap values = new LinkedHashMap<>();
        for (Characteristic characteristic : (Collection<Characteristic>) this.characteristicsById.values()) {
            if (characteristic.initial != null) {
                values.put(characteristic.iid, characteristic.initial);
            }
            Number notifier = characteristic.notifier;
            if (notifier != null) {
                values.put(notifier.longValue(), zero);
            }
        }
        defaults = values;
        // Nothing is followed at first; registerRequest fills this set and setValue only forwards
        // iids found in it.
        TreeSet iids = new TreeSet<>();
        Collections2.toCollection(new Long[0], iids);
        this.notifyIids = iids;
        lastSent = new HashMap<>();
        this.lastWriteTimes = new HashMap<>();
    }

    /**
     * Reads the current value of an iid from defaults as a long; returns null when the iid is
     * absent or holds something other than a Number, such as a Boolean.
     */
    public static final Long storedLong(CarPlayConfig config, long iid) {
        Object value = config.defaults.get(iid);
        Number number;
        if (value instanceof Number) {
            number = (Number) value;
        } else {
            number = null;
        }
        if (number != null) {
            return number.longValue();
        }
        return null;
    }

    /**
     * Builds the generic error reply for an unhandled request. Only a command ending in Request
     * with a non-null transaction id gets a reply, renamed to the matching Response. A List
     * payload or a Map's keys supply the ids, with nulls dropped. Example: fooRequest with [5,
     * null] gives command fooResponse, the transaction id, and errors {5: error}. With no ids left
     * a single error field carries the code; otherwise the result is null.
     */
    public static LinkedHashMap alphabet(String command, Object transactionId, Object request, long error) {
        if (transactionId != null) {
            if (StringsKt.endsWith(command, "Request", false)) {
                Iterable ids = request instanceof List ? (List) request
                        : request instanceof Map ? Collections2.toList((Iterable) ((Map) request).keySet())
                        : EmptyIterable.INSTANCE;
                ArrayList present = new ArrayList<>();
                for (Object id : ids) {
                    if (id != null) {
                        present.add(id);
                    }
                }
                Pair3[] header = new Pair3[2];
                String responseCommand = StringsKt.removeSuffix(command, "Request").concat("Response");
                header[0] = new Pair3("command", responseCommand);
                header[1] = new Pair3("transactionID", transactionId);
                LinkedHashMap response = Collections2.linkedMapOf(header);
                if (present.isEmpty()) {
                    response.put("error", error);
                    return response;
                }
                int capacity = Collections2.mapCapacity(Collections2.sizeOrDefault(present));
                Map errors = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
                int size = present.size();
                for (int i = 0; i < size; i++) {
                    errors.put(present.get(i), error);
                }
                response.put("errors", errors);
                return response;
            }
        }
        return null;
    }

    /** Takes a value from the car unless the phone wrote it within the last three seconds. */
    public static final void defaults(CarPlayConfig config, LinkedHashMap map, long iid, Object value) {
        Long written = (Long) config.lastWriteTimes.get(iid);
        // Null values and iids with no characteristic are skipped; a write stamp exactly 3000
        // clock units old still blocks the car value, anything older lets it through.
        if (value != null && (written == null || ((Number) config.clock.invoke()).longValue() - written > 3000L)
                && config.characteristic(iid) != null) {
            config.setValue(iid, value, map);
        }
    }

    /**
     * Tile counterpart of the static defaults: looks the tile up by id and, when its tile iid was
     * written by the phone within 3000 clock units, ignores the car value; otherwise setTile
     * expands the value into the tile's iids. Unknown ids also reach setTile, which ignores them.
     */
    public static final void applyTile(CarPlayConfig config, LinkedHashMap map, String key, Object value) {
        Setting setting = (Setting) config.entriesByKey.get(key);
        Number tileIid;
        Long written;
        if (setting != null && (tileIid = setting.getTimeOffset()) != null) {
            written = (Long) config.lastWriteTimes.get(tileIid.longValue());
        } else {
            written = null;
        }
        if (written != null && ((Number) config.clock.invoke()).longValue() - written <= 3000L) {
            return;
        }
        config.setTile(key, value, map);
    }

    /**
     * Renders payloads as the accessory list of a configResponse: each payload becomes an
     * accessory at version 1.0 with its services, each service lists its characteristic
     * descriptions, and a service whose iid matches a media control pair also lists those
     * controls.
     */
    public final ArrayList buildAccessories() {
        ArrayList allPayloads = payloads;
        ArrayList accessories = new ArrayList<>(Collections2.sizeOrDefault(allPayloads));
        int size = allPayloads.size();
        for (int i = 0; i < size; i++) {
            Payload payload = (Payload) allPayloads.get(i);
            Pair3 accessoryIid = new Pair3("iid", payload.iid);
            Pair3 accessoryType = new Pair3("type", payload.type);
            Pair3 version = new Pair3("version", "1.0");
            Iterable services = payload.services;
            ArrayList serviceList = new ArrayList<>(Collections2.sizeOrDefault(services));
            for (Batch service : (Iterable<Batch>) services) {
                Pair3 serviceIid = new Pair3("iid", service.iid);
                Pair3 serviceType = new Pair3("type", service.type);
                Iterable characteristics = service.characteristics;
                ArrayList characteristicList = new ArrayList<>(Collections2.sizeOrDefault(characteristics));
                for (Characteristic characteristic : (Iterable<Characteristic>) characteristics) {
                    boolean large = characteristic.large;
                    ValueType format = characteristic.format;
                    DeviceType writer = characteristic.owner;
                    Pair3[] fields = new Pair3[7];
                    fields[0] = new Pair3("iid", characteristic.iid);
                    fields[1] = new Pair3("type", characteristic.kind);
                    fields[2] = new Pair3("format", format.code);
                    fields[3] = new Pair3("mutable", characteristic.mutable);
                    // The writer decides permissions: a CAR-written value is only oemWritable, a
                    // PHONE-written one only writable, and any other writer gets both flags.
                    fields[4] = new Pair3("writable", writer != DeviceType.CAR);
                    fields[5] = new Pair3("oemWritable", writer != DeviceType.PHONE);
                    fields[6] = new Pair3("priority", 1L);
                    Map description = Collections2.linkedMapOf(fields);
                    ValueTriple range = characteristic.range;
                    if (range != null) {
                        double minimum = ((Number) range.first).doubleValue();
                        double maximum = ((Number) range.second).doubleValue();
                        double step = ((Number) range.third).doubleValue();
                        ValueType floatType = ValueType.FLOAT;
                        // Range bounds go out as doubles for FLOAT and are truncated to longs
                        // otherwise; a step of 0.5 on an integer format, for example, would become
                        // 0.
                        description.put("minimumValue",
                                format == floatType ? (Object) Double.valueOf(minimum) : Long.valueOf((long) minimum));
                        description.put("maximumValue",
                                format == floatType ? (Object) Double.valueOf(maximum) : Long.valueOf((long) maximum));
                        description.put("stepValue",
                                format == floatType ? (Object) Double.valueOf(step) : Long.valueOf((long) step));
                    }
                    if (format == ValueType.STRING || format == ValueType.DATA || format == ValueType.DICT
                            || format == ValueType.ARRAY) {
                        // Strings, data, dictionaries and arrays get a maximum length of 65535, or
                        // Integer.MAX_VALUE when marked as a large payload, which also adds the
                        // largePayload flag below.
                        description.put("maximumLength", large ? 2147483647L : 65535L);
                    }
                    if (large) {
                        description.put("largePayload", Boolean.TRUE);
                    }
                    Number notifier = characteristic.notifier;
                    if (notifier != null) {
                        description.put("iidNotifier", notifier.longValue());
                    }
                    Number units = characteristic.units;
                    if (units != null) {
                        description.put("units", units.longValue());
                    }
                    // Phone-written characteristics advertise supportsInvalid unless their format
                    // is UINT8.
                    if (writer == DeviceType.PHONE && format != ValueType.UINT8) {
                        description.put("supportsInvalid", Boolean.TRUE);
                    }
                    Object initial = characteristic.initial;
                    if (initial != null) {
                        description.put("initialValue", initial);
                    }
                    characteristicList.add(description);
                }
                AbstractMap serviceMap = Collections2.linkedMapOf(serviceIid, serviceType,
                        new Pair3("characteristics", characteristicList));
                ArrayList serviceControls = new ArrayList<>();
                Iterator iterator = mediaControls.iterator();
                while (iterator.hasNext()) {
                    Object control = iterator.next();
                    // A control joins the service whose iid equals the first value of its pair;
                    // mediaControlItems uses only 12545, the nowPlaying service.
                    if (((Number) ((Pair3) control).first).longValue() == service.iid) {
                        serviceControls.add(control);
                    }
                }
                ArrayList controlList = new ArrayList<>(Collections2.sizeOrDefault(serviceControls));
                int controlCount = serviceControls.size();
                for (int j = 0; j < controlCount; j++) {
                    Pair3[] controlFields = new Pair3[4];
                    Control control = (Control) ((Pair3) serviceControls.get(j)).second;
                    controlFields[0] = new Pair3("iid", control.iid);
                    controlFields[1] = new Pair3("type", control.type);
                    controlFields[2] = new Pair3("sender", 0L);
                    controlFields[3] = new Pair3("hasResponse", Boolean.TRUE);
                    AbstractMap controlMap = Collections2.linkedMapOf(controlFields);
                    List parameters = control.parameters;
                    // requestParameters is emitted only for controls that have parameters, each as
                    // a name plus its format code.
                    if (!parameters.isEmpty()) {
                        ArrayList parameterList = new ArrayList<>(Collections2.sizeOrDefault(parameters));
                        Iterator parameterIterator = parameters.iterator();
                        while (parameterIterator.hasNext()) {
                            Pair3[] parameterFields = new Pair3[2];
                            Pair3 parameter = (Pair3) parameterIterator.next();
                            String name = (String) parameter.first;
                            ValueType parameterType = (ValueType) parameter.second;
                            parameterFields[0] = new Pair3("name", name);
                            parameterFields[1] = new Pair3("format", parameterType.code);
                            parameterList.add(Collections2.linkedMapOf(parameterFields));
                        }
                        controlMap.put("requestParameters", parameterList);
                    }
                    controlList.add(controlMap);
                }
                if (!controlList.isEmpty()) {
                    serviceMap.put("controls", controlList);
                }
                serviceList.add(serviceMap);
            }
            Pair3[] accessoryFields = new Pair3[4];
            accessoryFields[0] = accessoryIid;
            accessoryFields[1] = accessoryType;
            accessoryFields[2] = version;
            accessoryFields[3] = new Pair3("services", serviceList);
            accessories.add(Collections2.linkedMapOf(accessoryFields));
        }
        return accessories;
    }

    /**
     * Entry point for one phone message. It returns the encoded replies as priority and byte array
     * pairs, reusing the request's priority. Writes go to handleWrite, while control, read, config
     * and register requests are answered here. Anything else gets the alphabet error reply or no
     * reply at all. Of the cases answered here, only registerRequest changes state, by adding to
     * notifyIids.
     */
    public final List handle(Priority priority, String command, Object payload, Object transactionId) {
        ArrayList allPayloads = payloads;
        // -6727 is the error code given to ids that are not Longs or have no value in defaults.
        Long invalid = -6727L;
        LinkedHashMap values = defaults;
        List requested = EmptyIterable.INSTANCE;
        UnaryFunction logger = this.logger;
        switch (command) {
            case "writeRequest":
                return handleWrite(priority, VehicleMessages.asMap(payload), transactionId);
            case "controlRequest":
                {
                    Map controls = VehicleMessages.asMap(payload);
                    Map errors = new LinkedHashMap<>();
                    Map results = new LinkedHashMap<>();
                    for (Map.Entry entry : (Set<Map.Entry>) controls.entrySet()) {
                        Object key = entry.getKey();
                        Object value = entry.getValue();
                        // Control keys must be Long to match a control iid; any other key falls
                        // through to the unknown-control error -6735.
                        Iterator iterator = mediaControls.iterator();
                        Object match;
                        while (true) {
                            if (!iterator.hasNext()) {
                                match = null;
                                break;
                            }
                            Object candidate = iterator.next();
                            long controlIid = ((Control) ((Pair3) candidate).second).iid;
                            if (key instanceof Long && controlIid == ((Number) key).longValue()) {
                                match = candidate;
                                break;
                            }
                        }
                        Pair3 pair = (Pair3) match;
                        Control control;
                        if (pair != null) {
                            control = (Control) pair.second;
                        } else {
                            control = null;
                        }
                        if (control == null) {
                            logger.log("vehicleState: phone sent command " + VehicleMessages.describe(key)
                                    + ", the car has none such");
                            errors.put(key, -6735L);
                        } else {
                            String name = control.name;
                            logger.log("vehicleState: phone pressed " + name + " " + VehicleMessages.describe(value));
                            // A recognised control succeeds with a null result value; its only
                            // effects are log lines and, for names in RadioTrigger.radioCommands,
                            // a media route report.
                            results.put(key, null);
                            RadioTrigger.logCandidate("vehicleState command " + name + " " + value);
                            if (RadioTrigger.mediaActions.contains(name)) {
                                RadioTrigger.fireTrigger(AudioRoute.MEDIA, "Radio app: ".concat(name));
                            }
                        }
                    }
                    LinkedHashMap response = Collections2.linkedMapOf(new Pair3("command", "controlResponse"),
                            new Pair3("transactionID", transactionId));
                    if (!results.isEmpty()) {
                        response.put("values", results);
                    }
                    if (!errors.isEmpty()) {
                        response.put("errors", errors);
                    }
                    byte[] encoded = VehicleMessages.encode(response);
                    return Collections2.listOfOne(new Pair3(priority, encoded));
                }
            case "readRequest":
                {
                    List list;
                    // A payload that is not a List is read as an empty request, giving a
                    // readResponse with neither values nor errors.
                    if (payload instanceof List) {
                        list = (List) payload;
                    } else {
                        list = null;
                    }
                    if (list != null) {
                        requested = list;
                    }
                    Map found = new LinkedHashMap<>();
                    Map errors = new LinkedHashMap<>();
                    ArrayList iids = new ArrayList<>();
                    // Long ids are looked up, null ids are ignored silently and any other id type
                    // is rejected with -6727. An iid known to the index but with no value yet is
                    // rejected too, since only defaults is consulted.
                    for (Object id : requested) {
                        if (id instanceof Long) {
                            iids.add(id);
                        }
                    }
                    ArrayList others = new ArrayList<>();
                    for (Object id : requested) {
                        if (id != null && !(id instanceof Long)) {
                            others.add(id);
                        }
                    }
                    int otherCount = others.size();
                    for (int i = 0; i < otherCount; i++) {
                        errors.put(others.get(i), invalid);
                    }
                    int iidCount = iids.size();
                    for (int i = 0; i < iidCount; i++) {
                        long iid = ((Number) iids.get(i)).longValue();
                        if (values.containsKey(iid)) {
                            found.put(iid, values.get(iid));
                        } else {
                            errors.put(iid, invalid);
                        }
                    }
                    logger.log("vehicleState: phone reads ".concat(
                            Collections2.joinToString(iids, " ", null, null, new EntryFormatter(this, 0), 30)));
                    LinkedHashMap response = Collections2.linkedMapOf(new Pair3("command", "readResponse"),
                            new Pair3("transactionID", transactionId));
                    if (!found.isEmpty()) {
                        response.put("values", found);
                    }
                    if (!errors.isEmpty()) {
                        response.put("errors", errors);
                    }
                    byte[] encoded = VehicleMessages.encode(response);
                    return Collections2.listOfOne(new Pair3(priority, encoded));
                }
            case "configRequest":
                {
                    // The config reply is rebuilt from payloads on every request through
                    // buildAccessories.
                    logger.log("vehicleState: phone reads the vehicle description ("
                            + Collections2.joinToString(allPayloads, null, null, null, new PlaygroundScreens(15), 31) + ")");
                    Pair3[] fields = new Pair3[3];
                    fields[0] = new Pair3("command", "configResponse");
                    fields[1] = new Pair3("transactionID", transactionId);
                    Pair3[] valueFields = new Pair3[1];
                    ArrayList accessories = buildAccessories();
                    valueFields[0] = new Pair3("accessories", accessories);
                    LinkedHashMap configValues = Collections2.linkedMapOf(valueFields);
                    fields[2] = new Pair3("values", configValues);
                    byte[] encoded = VehicleMessages.encode(Collections2.linkedMapOf(fields));
                    return Collections2.listOfOne(new Pair3(priority, encoded));
                }
            case "registerRequest":
                {
                    List list;
                    if (payload instanceof List) {
                        list = (List) payload;
                    } else {
                        list = null;
                    }
                    if (list != null) {
                        requested = list;
                    }
                    LinkedHashMap found = new LinkedHashMap<>();
                    Map errors = new LinkedHashMap<>();
                    ArrayList iids = new ArrayList<>();
                    for (Object id : requested) {
                        if (id instanceof Long) {
                            iids.add(id);
                        }
                    }
                    ArrayList others = new ArrayList<>();
                    for (Object id : requested) {
                        if (id != null && !(id instanceof Long)) {
                            others.add(id);
                        }
                    }
                    int otherCount = others.size();
                    for (int i = 0; i < otherCount; i++) {
                        errors.put(others.get(i), invalid);
                    }
                    int iidCount = iids.size();
                    for (int i = 0; i < iidCount; i++) {
                        long iid = ((Number) iids.get(i)).longValue();
                        // Every Long id is followed, even one with no characteristic, so any later
                        // setValue on it is forwarded. Values already in defaults are returned at
                        // once so the phone starts from the current state.
                        notifyIids.add(iid);
                        if (values.containsKey(iid)) {
                            found.put(iid, values.get(iid));
                        } else {
                            errors.put(iid, invalid);
                        }
                    }
                    // Builds, for the log only, a list of followed characteristic names per
                    // accessory; accessories with none are left out of the summary.
                    ArrayList summary = new ArrayList<>();
                    int payloadCount = allPayloads.size();
                    for (int i = 0; i < payloadCount; i++) {
                        Payload accessory = (Payload) allPayloads.get(i);
                        Iterable services = accessory.services;
                        ArrayList serviceCharacteristics = new ArrayList<>();
                        for (Batch service : (Iterable<Batch>) services) {
                            Collections2.addAll(serviceCharacteristics, service.characteristics);
                        }
                        ArrayList followed = new ArrayList<>();
                        int characteristicCount = serviceCharacteristics.size();
                        for (int j = 0; j < characteristicCount; j++) {
                            Object characteristic = serviceCharacteristics.get(j);
                            if (iids.contains(((Characteristic) characteristic).iid)) {
                                followed.add(characteristic);
                            }
                        }
                        ArrayList names = new ArrayList<>(Collections2.sizeOrDefault(followed));
                        int followedCount = followed.size();
                        for (int j = 0; j < followedCount; j++) {
                            names.add(((Characteristic) followed.get(j)).name);
                        }
                        String line;
                        if (names.isEmpty()) {
                            line = null;
                        } else {
                            line = LogFormat.concat(accessory.name, ": ",
                                    Collections2.joinToString(names, " ", null, null, null, 62));
                        }
                        if (line != null) {
                            summary.add(line);
                        }
                    }
                    Pair3[] fields = new Pair3[3];
                    AbstractMap followedValues = found;
                    int requestedCount = requested.size();
                    String joined = Collections2.joinToString(summary, ", ", null, null, null, 62);
                    int setCount = followedValues.size();
                    // The count logged covers every requested id, rejected ones included, followed
                    // by how many came back with values.
                    logger.log(LogFormat.indexed(requestedCount, "vehicleState: phone follows ", " values (",
                            joined, "), ").append(setCount).append(" of them set").toString());
                    fields[0] = new Pair3("command", "registerResponse");
                    fields[1] = new Pair3("transactionID", transactionId);
                    // registerResponse always carries a values map, even an empty one, unlike
                    // readResponse and controlResponse.
                    fields[2] = new Pair3("values", followedValues);
                    LinkedHashMap response = Collections2.linkedMapOf(fields);
                    if (!errors.isEmpty()) {
                        response.put("errors", errors);
                    }
                    byte[] encoded = VehicleMessages.encode(response);
                    return Collections2.listOfOne(new Pair3(priority, encoded));
                }
            default:
                break;
        }
        // Unknown commands get error -6735 per id when alphabet builds a reply; otherwise
        // listOfNotNull returns an empty list and nothing is sent.
        LinkedHashMap unsupported = alphabet(command, transactionId, payload, -6735L);
        logger.log("vehicleState: phone sent \"" + command + "\", not handled"
                + (unsupported != null ? "; replied unsupported" : ""));
        Pair3 reply;
        if (unsupported != null) {
            byte[] encoded = VehicleMessages.encode(unsupported);
            reply = new Pair3(priority, encoded);
        } else {
            reply = null;
        }
        return Collections2.listOfNotNull(reply);
    }

    /** Stores a changed value, queues it for the phone if followed and bumps its notifier counter. */
    public final void setValue(long iid, Object value, LinkedHashMap map) {
        Long key = iid;
        LinkedHashMap values = defaults;
        Object old = values.get(key);
        // An unchanged value does nothing, with byte arrays compared by content so identical
        // artwork is not resent; an iid absent from defaults always counts as changed, even for a
        // null value.
        if (!values.containsKey(iid) || !ContentEquality.areEqual(old, value)
                && (!(old instanceof byte[]) || !(value instanceof byte[]) || !Arrays.equals((byte[]) old, (byte[]) value))) {
            Characteristic characteristic = characteristic(iid);
            // The value is stored even for iids without a characteristic, such as notifier
            // counters or tile helper iids.
            values.put(iid, value);
            TreeSet followed = this.notifyIids;
            // Unfollowed changes are counted for the next notifyPhone log line, but only for iids
            // with a characteristic.
            if (followed.contains(key)) {
                map.put(iid, value);
            } else if (characteristic != null) {
                droppedCount++;
            }
            if (characteristic != null) {
                Number notifier = characteristic.notifier;
                if (notifier != null) {
                    long notifierIid = notifier.longValue();
                    Object counter = values.get(notifierIid);
                    Number number;
                    if (counter instanceof Number) {
                        number = (Number) counter;
                    } else {
                        number = null;
                    }
                    // The notifier counter wraps at 256: 0 becomes 1 and 255 becomes 0. A missing
                    // or non-numeric counter starts from 0, and the counter is stored whether or
                    // not the phone follows it.
                    long next = ((number != null ? number.longValue() : 0L) + 1L) % 256L;
                    values.put(notifierIid, next);
                    if (followed.contains(notifierIid)) {
                        map.put(notifierIid, next);
                    }
                }
            }
        }
    }

    public final Characteristic find(long iid) { return characteristic(iid); }

    /**
     * Index lookup by iid; null for any iid outside the payloads built in the constructor.
     */
    public final Characteristic characteristic(long iid) {
        return (Characteristic) this.characteristicsById.get(iid);
    }

    /**
     * Pulls pending playground updates under the object lock, runs each through setValue and
     * returns one updateNotify, or null when there is no tracker or no followed value changed.
     * update locks the same object, so the two never interleave.
     */
    public final Pair3 read() { return poll(); }

    public final Pair3 poll() {
        synchronized (this) {
            PairedDeviceTracker tracker = playgroundTracker;
            if (tracker != null) {
                LinkedHashMap map = new LinkedHashMap<>();
                ArrayList updates = tracker.buildOverlayItems();
                int size = updates.size();
                for (int i = 0; i < size; i++) {
                    Pair3 update = (Pair3) updates.get(i);
                    setValue(((Number) update.first).longValue(), update.second, map);
                }
                return notifyPhone(map);
            }
        }
        return null;
    }

    /**
     * Logs the ids of a request: a List payload or a Map's keys, at most 40 shown, with the full
     * count appended when there are more. Long ids contained in ranges are listed separately; for
     * registerRequest the first call with such ids only raises registerCount, and each later one
     * sends the follow report.
     */
    public final void logRequest(Object payload, String command) {
        List ids;
        if (payload instanceof List) {
            ids = (List) payload;
        } else if (payload instanceof Map) {
            ids = Collections2.toList((Iterable) ((Map) payload).keySet());
        } else {
            ids = EmptyIterable.INSTANCE;
        }
        ArrayList iids = new ArrayList<>();
        for (Object id : ids) {
            if (id instanceof Long) {
                iids.add(id);
            }
        }
        ArrayList radio = new ArrayList<>();
        int size = iids.size();
        for (int i = 0; i < size; i++) {
            Object element = iids.get(i);
            long iid = ((Number) element).longValue();
            for (Object range : ranges) {
                if (((LongRange) range).contains(iid)) {
                    radio.add(element);
                    break;
                }
            }
        }
        List shown = Collections2.take(ids, 40);
        String more = ids.size() > 40 ? LogFormat.wrap(ids.size(), " (", ")") : "";
        String radioText = !radio.isEmpty() ? " radio=" + radio : "";
        RadioTrigger.logCandidate("vehicleState " + command + " iids=" + shown + more + radioText);
        if (command.equals("registerRequest") && !radio.isEmpty() && registerCount++ > 0) {
            RadioTrigger.fireTrigger(AudioRoute.MEDIA_FOLLOW, "Radio app follows its source again");
        }
    }

    /** Turns written climate values into climate commands and hands them to the car. */
    public final void sendClimate(LinkedHashMap map) {
        // Nothing is translated unless climateEnabled; only Long keys are considered, and each
        // maps to at most one ClimateControl.
        if (climateEnabled) {
            LinkedHashMap changes = new LinkedHashMap<>();
            for (Object key : map.keySet()) {
                Number number;
                if (key instanceof Long) {
                    number = (Long) key;
                } else {
                    number = null;
                }
                if (number != null) {
                    long iid = number.longValue();
                    Iterable vents = ventIids;
                    LinkedHashMap values = defaults;
                    Object stored = values.get(iid);
                    Boolean flag;
                    if (stored instanceof Boolean) {
                        flag = (Boolean) stored;
                    } else {
                        flag = null;
                    }
                    Pair3 fan = fanPair;
                    long fanLevelIid = ((Number) fan.first).longValue();
                    long fanOnIid = ((Number) fan.second).longValue();
                    // Seat pairs are tested first: a write to a seat's level or on iid sends that
                    // seat's stored level, using the pair's position to pick the seat control from
                    // seatHeatDisplays. A missing level gives no change for that key.
                    Iterator iterator = ventPairs.iterator();
                    int index = 0;
                    Pair3 change;
                    while (true) {
                        if (iterator.hasNext()) {
                            Object element = iterator.next();
                            int nextIndex = index + 1;
                            if (index < 0) {
                                Collections2.throwIndexOverflow();
                                throw null;
                            }
                            Pair3 pair = (Pair3) element;
                            long levelIid = ((Number) pair.first).longValue();
                            long onIid = ((Number) pair.second).longValue();
                            if (iid != levelIid && iid != onIid) {
                                index = nextIndex;
                                continue;
                            }
                            Number level = storedLong(this, levelIid);
                            if (level != null) {
                                Long seatLevel = level.longValue();
                                change = new Pair3(seatHeatDisplays.get(index), seatLevel);
                                break;
                            }
                        } else if (iid == 514L) {
                            if (flag != null) {
                                change = new Pair3(ClimateFeature.POWER, flag);
                                break;
                            }
                        } else if (iid != fanOnIid && iid != fanLevelIid) {
                            if (iid == 515L) {
                                if (flag != null) {
                                    change = new Pair3(ClimateFeature.AC, flag);
                                    break;
                                }
                            } else if (iid != 530L && iid != 526L) {
                                if (iid == 528L) {
                                    if (flag != null) {
                                        change = new Pair3(ClimateFeature.RECIRCULATION, flag);
                                        break;
                                    }
                                } else if (iid == 517L) {
                                    if (flag != null) {
                                        change = new Pair3(ClimateFeature.MAX_DEFROST, flag);
                                        break;
                                    }
                                } else if (iid == 538L) {
                                    if (flag != null) {
                                        change = new Pair3(ClimateFeature.SYNC, flag);
                                        break;
                                    }
                                } else if (iid == 520L) {
                                    Object temperature = values.get(iid);
                                    Number degrees;
                                    if (temperature instanceof Number) {
                                        degrees = (Number) temperature;
                                    } else {
                                        degrees = null;
                                    }
                                    if (degrees != null) {
                                        Double driverDegrees = degrees.doubleValue();
                                        change = new Pair3(ClimateFeature.DRIVER_TEMPERATURE, driverDegrees);
                                        break;
                                    }
                                } else if (iid == 534L) {
                                    Object temperature = values.get(iid);
                                    Number degrees;
                                    if (temperature instanceof Number) {
                                        degrees = (Number) temperature;
                                    } else {
                                        degrees = null;
                                    }
                                    if (degrees != null) {
                                        Double passengerDegrees = degrees.doubleValue();
                                        change = new Pair3(ClimateFeature.PASSENGER_TEMPERATURE, passengerDegrees);
                                        break;
                                    }
                                } else {
                                    // Window and steering heating are sent as on or off: a level
                                    // above 0 at 541 or 545 switches the front or rear defrost,
                                    // and a level above 0 at 564 switches the steering wheel heat.
                                    List windowHeat = windowHeatIids;
                                    long frontIid = ((Number) windowHeat.get(0)).longValue() + 1L;
                                    long ventMask = 0L;
                                    if (iid == frontIid) {
                                        Number level = storedLong(this, iid);
                                        if (level != null) {
                                            Boolean heating = level.longValue() > 0L;
                                            change = new Pair3(ClimateFeature.FRONT_DEFROST, heating);
                                            break;
                                        }
                                    } else if (iid == ((Number) windowHeat.get(1)).longValue() + 1L) {
                                        Number level = storedLong(this, iid);
                                        if (level != null) {
                                            Boolean heating = level.longValue() > 0L;
                                            change = new Pair3(ClimateFeature.REAR_DEFROST, heating);
                                            break;
                                        }
                                    } else if (iid == 564L) {
                                        Number level = storedLong(this, iid);
                                        if (level != null) {
                                            Boolean heating = level.longValue() > 0L;
                                            change = new Pair3(ClimateFeature.STEERING_WHEEL_HEAT, heating);
                                            break;
                                        }
                                    } else {
                                        ArrayList ventOnIids = new ArrayList<>(Collections2.sizeOrDefault(vents));
                                        for (Number vent : (Iterable<Number>) vents) {
                                            ventOnIids.add(Long.valueOf(vent.longValue() + 1L));
                                        }
                                        if (ventOnIids.contains(iid)) {
                                            // vents are sent as one bit mask of the open ones
                                            ArrayList ventBits = Collections2.zip(vents, Collections2.listOf(new Long[]{2L, 16L, 4L}));
                                            ArrayList openVents = new ArrayList<>();
                                            int ventCount = ventBits.size();
                                            for (int i = 0; i < ventCount; i++) {
                                                Object ventBit = ventBits.get(i);
                                                if (ContentEquality.areEqual(values.get(((Number) ((Pair3) ventBit).first).longValue() + 1L),
                                                        Boolean.TRUE)) {
                                                    openVents.add(ventBit);
                                                }
                                            }
                                            // Example: with the upper (549) and lower (559) vents
                                            // stored true and the middle one false, the mask is 2
                                            // + 4 = 6.
                                            int openCount = openVents.size();
                                            for (int i = 0; i < openCount; i++) {
                                                ventMask += ((Number) ((Pair3) openVents.get(i)).second).longValue();
                                            }
                                            Long mask = ventMask;
                                            change = new Pair3(ClimateFeature.FRONT_VENTS, mask);
                                            break;
                                        }
                                    }
                                }
                            } else if (flag != null) {
                                change = new Pair3(ClimateFeature.AUTO, flag);
                                break;
                            }
                        } else {
                            Number level = storedLong(this, fanLevelIid);
                            if (level != null) {
                                Long fanLevel = MathUtils.clampLong(level.longValue(), 0L, 7L);
                                change = new Pair3(ClimateFeature.FAN_LEVEL, fanLevel);
                                break;
                            }
                        }
                        change = null;
                        break;
                    }
                    if (change != null) {
                        // Changes are keyed by control, so two writes that map to the same
                        // control, such as fan on and fan level, send it only once, with the later
                        // value.
                        changes.put((ClimateFeature) change.first, change.second);
                    }
                }
            }
            DispatchAdapter handler = climateHandler;
            for (Map.Entry entry : (Set<Map.Entry>) changes.entrySet()) {
                ClimateFeature control = (ClimateFeature) entry.getKey();
                Object value = entry.getValue();
                // Without seatHeatOverCan, seat heat and steering heat changes are logged and
                // skipped; everything else goes to climateHandler.
                if (!seatHeatOverCan && (seatHeatDisplays.contains(control) || control == ClimateFeature.STEERING_WHEEL_HEAT)) {
                    UnaryFunction logger = this.logger;
                    String shown = VehicleMessages.describe(value);
                    logger.log("vehicleState: climate " + control + " " + shown
                            + " not sent to the car (seat heat over CAN is off)");
                    continue;
                }
                boolean sent;
                if (handler != null) {
                    Object result;
                    try {
                        // A throwing handler or a missing one counts as not sent; the result is
                        // only logged and is not reported back to the phone.
                        result = (Boolean) handler.invoke(control, value);
                    } catch (Throwable error) {
                        result = new FailureResult(error);
                    }
                    if (result instanceof FailureResult) {
                        result = Boolean.FALSE;
                    }
                    sent = (Boolean) result;
                } else {
                    sent = false;
                }
                UnaryFunction logger = this.logger;
                String shown = VehicleMessages.describe(value);
                String outcome = sent ? "sent to the car" : "not sent to the car";
                logger.log("vehicleState: climate " + control + " " + shown + " " + outcome);
            }
        }
    }

    /**
     * Applies one set of car readings under the object lock and returns the updateNotify for
     * followed values that changed, or null. Battery and trip values go straight to their iids;
     * tile and climate values pass through applyTile and the static defaults, which skip values
     * the phone wrote within the last 3000 clock units.
     */
    public final Pair3 encode(Gauges gauges) { return update(gauges); }

    public final synchronized Pair3 update(Gauges gauges) {
        LinkedHashMap map = new LinkedHashMap<>();
        Number battery = gauges.batteryPercent;
        if (battery != null) {
            // The battery level is clamped to 0 to 100 and rounded, so 99.6 becomes 100; it is
            // written only when the battery payload exists.
            Long level = Math.round(MathUtils.clampDouble(battery.doubleValue(), 0.0, 100.0));
            if (characteristic(1538L) != null) {
                setValue(1538L, level, map);
            }
        }
        Double range = gauges.rangeKm;
        double odometer = 0.0;
        long one = 1L;
        if (range != null) {
            // A negative range is treated as 0 km.
            double km = range;
            if (km < 0.0) {
                km = 0.0;
            }
            // battery range and remaining range, each as km, miles and hidden flag
            for (Number number : (List<Number>) Collections2.listOf(new Long[]{1541L, 1794L})) {
                long kmIid = number.longValue();
                Long roundedKm = Math.round(km);
                if (characteristic(kmIid) != null) {
                    setValue(kmIid, roundedKm, map);
                }
                long milesIid = kmIid + 1L;
                // Miles are km divided by 1.609344 and rounded, so 100 km gives 62; the hidden
                // flag is cleared whenever a range arrives.
                Long miles = Math.round(km / 1.609344);
                if (characteristic(milesIid) != null) {
                    setValue(milesIid, miles, map);
                }
                long hiddenIid = kmIid + 2L;
                Boolean hidden = Boolean.FALSE;
                if (characteristic(hiddenIid) != null) {
                    setValue(hiddenIid, hidden, map);
                }
            }
        }
        Double odometerReading = gauges.odometerKm;
        if (odometerReading != null) {
            double reading = odometerReading;
            // A negative odometer reading leaves 0.
            if (!(reading < 0.0)) {
                odometer = reading;
            }
            Long odometerKm = Math.round(odometer);
            if (characteristic(1798L) != null) {
                setValue(1798L, odometerKm, map);
            }
            Long odometerMiles = Math.round(odometer / 1.609344);
            if (characteristic(1799L) != null) {
                setValue(1799L, odometerMiles, map);
            }
        }
        // With the car_updates feature only battery and trip values are forwarded; tiles and
        // climate readings are skipped.
        if (VehicleMessages.hasFeature("car_updates")) {
            return notifyPhone(map);
        }
        Boolean unlocked = gauges.unlocked;
        if (unlocked != null) {
            // The lock tile holds the inverse of unlocked, matching the constructor's initial
            // values.
            applyTile(this, map, "CoastPlayLock", !unlocked);
        }
        Boolean trunkOpen = gauges.trunkOpen;
        if (trunkOpen != null) {
            applyTile(this, map, "CoastPlayTrunk", trunkOpen);
        }
        for (Map.Entry entry : (Set<Map.Entry>) gauges.status.entrySet()) {
            applyTile(this, map, (String) entry.getKey(), entry.getValue());
        }
        for (Map.Entry entry : (Set<Map.Entry>) gauges.settings.entrySet()) {
            applyTile(this, map, (String) entry.getKey(), entry.getValue());
        }
        // Climate readings are applied only with climateEnabled, each through the static defaults
        // so recent phone writes win.
        if (climateEnabled) {
            ClimateReadings climate = gauges.climate;
            if (climate != null) {
                Pair3 fan = fanPair;
                long fanLevelIid = ((Number) fan.first).longValue();
                long fanOnIid = ((Number) fan.second).longValue();
                defaults(this, map, 514L, climate.hvacOn);
                defaults(this, map, 515L, climate.acOn);
                // The car's single auto flag feeds both auto climate (530) and fan auto (526).
                defaults(this, map, 530L, climate.autoOn);
                defaults(this, map, 526L, climate.autoOn);
                Number fanLevel = climate.fanLevel;
                if (fanLevel != null) {
                    long level = fanLevel.longValue();
                    defaults(this, map, fanLevelIid, MathUtils.clampLong(level, 0L, 7L));
                    // The fan level is clamped to 0 to 7, and the fan counts as on exactly when
                    // the raw level is above 0.
                    defaults(this, map, fanOnIid, level > 0L);
                }
                defaults(this, map, 528L, climate.recirculationOn);
                defaults(this, map, 517L, climate.maxDefrostOn);
                defaults(this, map, 538L, climate.zonesSynced);
                defaults(this, map, 520L, climate.driverCelsius);
                defaults(this, map, 534L, climate.passengerCelsius);
                List windowHeat = windowHeatIids;
                long frontIid = ((Number) windowHeat.get(0)).longValue() + 1L;
                Boolean front = climate.frontWindowHeating;
                // Defrost Booleans become level 1 or 0 on the window heat level iids (541 and
                // 545).
                defaults(this, map, frontIid, front != null ? Long.valueOf(front.booleanValue() ? 1L : 0L) : null);
                long rearIid = ((Number) windowHeat.get(1)).longValue() + 1L;
                Boolean rear = climate.rearWindowHeating;
                defaults(this, map, rearIid, rear != null ? Long.valueOf(rear.booleanValue() ? 1L : 0L) : null);
                Number vents = climate.frontVents;
                if (vents != null) {
                    long mask = vents.longValue();
                    ArrayList ventBits = Collections2.zip(ventIids, Collections2.listOf(new Long[]{2L, 16L, 4L}));
                    int size = ventBits.size();
                    for (int i = 0; i < size; i++) {
                        Pair3 ventBit = (Pair3) ventBits.get(i);
                        // Each vent's on iid (service + 1) becomes true when its bit is set in the
                        // car's mask; mask 18, for example, opens upper (2) and middle (16) but
                        // not lower (4).
                        defaults(this, map, ((Number) ventBit.first).longValue() + 1L,
                                (mask & ((Number) ventBit.second).longValue()) != 0L);
                    }
                }
                // Seat heat readings are applied only with seatHeatOverCan, taken by seat index
                // from climate.seatHeatLevels and clamped to 0 to 3; seats without a reading are
                // skipped.
                if (seatHeatOverCan) {
                    Iterator iterator = ventPairs.iterator();
                    int index = 0;
                    while (iterator.hasNext()) {
                        Object element = iterator.next();
                        int nextIndex = index + 1;
                        if (index < 0) {
                            Collections2.throwIndexOverflow();
                            throw null;
                        }
                        Pair3 pair = (Pair3) element;
                        long levelIid = ((Number) pair.first).longValue();
                        long onIid = ((Number) pair.second).longValue();
                        Number seatLevel = (Long) Collections2.getOrNull(index, climate.seatHeat);
                        if (seatLevel != null) {
                            long level = seatLevel.longValue();
                            defaults(this, map, levelIid, MathUtils.clampLong(level, 0L, 3L));
                            defaults(this, map, onIid, level > 0L);
                        }
                        index = nextIndex;
                    }
                }
                if (seatHeatOverCan) {
                    Boolean steering = climate.steeringWheelOn;
                    // Steering heat becomes level 1 or 0 on 564, again only with seatHeatOverCan.
                    defaults(this, map, 564L, steering != null ? Long.valueOf(!steering.booleanValue() ? 0L : one) : null);
                }
            }
        }
        return notifyPhone(map);
    }

    /**
     * Expands a tile value into its iid and value pairs through valuesFor and stores each with
     * setValue. It does nothing when the catalog feature is on and tiles exist, which is the demo
     * tile case, or when the id is not a tile.
     */
    public final void setTile(String key, Object value, LinkedHashMap map) {
        if (VehicleMessages.hasFeature("catalog") && !entries.isEmpty()) {
            return;
        }
        Setting setting = (Setting) entriesByKey.get(key);
        if (setting == null) {
            return;
        }
        ArrayList updates = VehicleSettingsCatalog.INSTANCE.valuesFor(setting, value);
        int size = updates.size();
        for (int i = 0; i < size; i++) {
            Pair3 update = (Pair3) updates.get(i);
            setValue(((Number) update.first).longValue(), update.second, map);
        }
    }

    /**
     * Turns the collected changes into one HIGH-priority updateNotify. The dropped count is reset
     * even when the map is empty, so each update, poll or write starts a fresh count. An empty map
     * returns null and nothing is sent, and the values are copied into a new map before encoding.
     */
    public final Pair3 notifyPhone(LinkedHashMap map) {
        int dropped = this.droppedCount;
        this.droppedCount = 0;
        if (map.isEmpty()) {
            return null;
        }
        String listed = Collections2.joinToString((Iterable) map.entrySet(), ", ", null, null, new EntryFormatter(this, 1), 30);
        String noun = map.size() == 1 ? "value" : "values";
        String droppedText = dropped > 0 ? LogFormat.wrap(dropped, " (+", " the iPhone does not follow, not sent)") : "";
        String line = LogFormat.indexed(map.size(), "vehicleState: to iPhone, 1 message, ", " ", noun, ": ")
                .append(listed).append(droppedText).toString();
        logger.log(line);
        Pair3[] fields = new Pair3[2];
        fields[0] = new Pair3("command", "updateNotify");
        LinkedHashMap sentValues = new LinkedHashMap<>(map);
        fields[1] = new Pair3("values", sentValues);
        LinkedHashMap message = Collections2.linkedMapOf(fields);
        Priority priority = Priority.HIGH;
        byte[] encoded = VehicleMessages.encode(message);
        return new Pair3(priority, encoded);
    }

    /**
     * Handles writeRequest in stages: check and store each written value, apply tile side effects,
     * derive linked climate values (sync, level and on pairs, auto modes, max A/C), then send
     * climate commands. The reply pairs a writeResponse holding a status for every key with an
     * updateNotify for all followed values that changed, the written ones included.
     */
    public final ArrayList handleWrite(Priority priority, Map request, Object transactionId) {
        Long autoClimateIid = 530L;
        Long fanAutoIid = 526L;
        Long invalid = -6727L;
        Long success = 0L;
        LinkedHashMap results = new LinkedHashMap<>();
        LinkedHashMap changed = new LinkedHashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) request.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            Long iid;
            if (key instanceof Long) {
                iid = (Long) key;
            } else {
                iid = null;
            }
            // Non-Long keys get -6727; a null key gets no entry at all.
            if (iid == null) {
                this.logger.log("vehicleState: phone wrote to " + VehicleMessages.describe(key) + ", not a value id");
                if (key != null) {
                    results.put(key, invalid);
                }
                continue;
            }
            Characteristic characteristic = (Characteristic) this.characteristicsById.get(iid);
            // Only characteristics not written exclusively by the car accept phone writes;
            // anything else, including unknown iids, falls to the -6727 branch below.
            if (characteristic != null && characteristic.owner != DeviceType.CAR) {
                Iterator iterator = this.entries.iterator();
                Object match;
                while (true) {
                    if (!iterator.hasNext()) {
                        match = null;
                        break;
                    }
                    Object candidate = iterator.next();
                    Long tileIid = ((Setting) candidate).getTimeOffset();
                    if (tileIid != null && tileIid.longValue() == iid.longValue()) {
                        match = candidate;
                        break;
                    }
                }
                Setting setting = (Setting) match;
                if (setting != null) {
                    // A value the tile's control cannot take is refused with -6705 and is neither
                    // stored nor stamped.
                    if (VehicleSettingsCatalog.convertValue(setting, value) == null) {
                        String shown = VehicleMessages.describe(value);
                        String id = setting.id;
                        String simpleName = setting.control.getClass().getSimpleName();
                        this.logger.log(LogFormat.startBuilder("vehicleState: phone wrote ", shown, " to ", id, ", not a ")
                                .append(simpleName).append(" value; refused").toString());
                        results.put(iid, -6705L);
                        continue;
                    }
                }
                this.logger.log("vehicleState: phone set " + characteristic.name + " to " + VehicleMessages.describe(value));
                results.put(iid, success);
                long writtenIid = iid;
                Pair3 fan = fanPair;
                long fanLevelIid = ((Number) fan.first).longValue();
                long fanOnIid = ((Number) fan.second).longValue();
                ArrayList pairs = Collections2.plus(ventPairs, fan);
                Object pairMatch = null;
                int pairCount = pairs.size();
                for (int i = 0; i < pairCount; i++) {
                    Pair3 pair = (Pair3) pairs.get(i);
                    if (writtenIid == ((Number) pair.first).longValue() || writtenIid == ((Number) pair.second).longValue()) {
                        pairMatch = pair;
                        break;
                    }
                }
                Pair3 linked = (Pair3) pairMatch;
                // a write holds back car updates of the values that belong with it
                List touched = linked != null ? Collections2.listOf(linked.first, linked.second)
                        : writtenIid != fanLevelIid && writtenIid != fanOnIid
                        ? writtenIid != 530L && writtenIid != 526L
                        ? writtenIid == 514L
                        ? Collections2.listOf(new Long[]{514L, fanLevelIid, fanOnIid})
                        : Collections2.listOfOne(iid) : Collections2.listOf(new Long[]{autoClimateIid, fanAutoIid})
                        : Collections2.listOf(new Long[]{fanLevelIid, fanOnIid});
                // Example: writing fan level 525 stamps both 525 and 524, and writing hvac 514
                // stamps 514, 525 and 524, so car readings of those iids are ignored for the next
                // 3000 clock units.
                for (Object touchedIid : touched) {
                    lastWriteTimes.put(((Number) touchedIid).longValue(), clock.invoke());
                }
                // The written value is stored directly rather than through setValue, so no
                // notifier counter moves; it is echoed in the notify only when it differs and the
                // iid is followed.
                if (!ContentEquality.areEqual(defaults.put(iid, value), value) && notifyIids.contains(iid)) {
                    changed.put(iid, value);
                }
                continue;
            }
            this.logger.log("vehicleState: phone may not write value " + iid);
            results.put(iid, invalid);
        }
        // accepted keeps the successful writes in request order; every later stage works only from
        // it.
        LinkedHashMap accepted = new LinkedHashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) request.entrySet()) {
            if (ContentEquality.areEqual(results.get(entry.getKey()), success)) {
                accepted.put(entry.getKey(), entry.getValue());
            }
        }
        Long passengerTemperatureIid = 534L;
        Long driverTemperatureIid = 520L;
        Blank button = Blank.INSTANCE;
        // Second pass: each tile whose tile iid was accepted gets its side effects; tiles without
        // a tile iid are skipped.
        for (Setting setting : (List<Setting>) this.entries) {
            Long tileIid = setting.getTimeOffset();
            if (tileIid != null) {
                long tileValueIid = tileIid;
                if (accepted.containsKey(tileIid)) {
                    Object written = accepted.get(tileIid);
                    Object converted = VehicleSettingsCatalog.convertValue(setting, written);
                    if (converted == null) {
                        String id = setting.id;
                        String shown = VehicleMessages.describe(written);
                        String writtenType = written != null ? written.getClass().getSimpleName() : null;
                        String simpleName = setting.control.getClass().getSimpleName();
                        this.logger.log(LogFormat.finish(LogFormat.startBuilder("vehicleState: ", id, " got ", shown, " ("),
                                writtenType, "), not a ", simpleName, " value"));
                        continue;
                    }
                    PairedDeviceTracker tracker = playgroundTracker;
                    if (tracker != null) {
                        if (StringsKt.startsWith(setting.id, "CoastPlay.Playground.", false)) {
                            this.logger.log("Playground: " + setting.id + " = " + VehicleMessages.describe(converted));
                            HashMap pressCounts = (HashMap) tracker.devices;
                            long base = setting.baseIid;
                            String id = setting.id;
                            ArrayList updates = new ArrayList<>();
                            AirPlayMessages control = setting.control;
                            // Playground buttons count presses per tile id: base + 8 is set to 0,
                            // and the detail and caption (base + 14) show the count, for example
                            // Pressed 2 times.
                            if (ContentEquality.areEqual(control, button)) {
                                Integer count = (Integer) pressCounts.get(id);
                                int presses;
                                if (count != null) {
                                    presses = count;
                                } else {
                                    presses = 0;
                                }
                                presses++;
                                pressCounts.put(id, presses);
                                Long pressedIid = base + 8L;
                                updates.add(new Pair3(pressedIid, success));
                                if (setting.hasDetail()) {
                                    Long detailIid = VehicleSettingsCatalog.detailIid(setting);
                                    LinkedHashMap detail = VehicleTiles.detailValue(setting, "Pressed " + presses);
                                    updates.add(new Pair3(detailIid, detail));
                                }
                                if (VehicleTiles.extraFor(setting).description != null) {
                                    Long captionIid = base + 14L;
                                    String caption = "Pressed " + presses + " " + (presses == 1 ? "time" : "times");
                                    updates.add(new Pair3(captionIid, caption));
                                }
                            } else {
                                // Other playground controls store their values as usual, except
                                // that a Map bound for the detail iid is rewrapped around its
                                // userVisibleValue text.
                                Long detailIid;
                                if (setting.hasDetail()) {
                                    detailIid = VehicleSettingsCatalog.detailIid(setting);
                                } else {
                                    detailIid = null;
                                }
                                ArrayList tileValues = VehicleSettingsCatalog.INSTANCE.valuesFor(setting, converted);
                                int size = tileValues.size();
                                for (int i = 0; i < size; i++) {
                                    Pair3 pair = (Pair3) tileValues.get(i);
                                    long valueIid = ((Number) pair.first).longValue();
                                    Object tileValue = pair.second;
                                    Pair3 update;
                                    if (detailIid == null || valueIid != detailIid.longValue() || !(tileValue instanceof Map)) {
                                        Long updateIid = valueIid;
                                        update = new Pair3(updateIid, tileValue);
                                    } else {
                                        Long updateIid = valueIid;
                                        LinkedHashMap detail = VehicleTiles.detailValue(setting,
                                                String.valueOf(((Map) tileValue).get("userVisibleValue")));
                                        update = new Pair3(updateIid, detail);
                                    }
                                    updates.add(update);
                                }
                            }
                            // The last-write row at base + 3, when present, shows title = value:
                            // pressed for buttons, index and label for choices (a null label when
                            // the index is out of range), and the rounded number for sliders.
                            Setting lastWrite = (Setting) ((LinkedHashMap) tracker.current)
                                    .get("CoastPlay.Playground.Row.LastWrite");
                            if (lastWrite != null) {
                                Long lastWriteIid = lastWrite.baseIid + 3L;
                                String title = setting.title;
                                String shown;
                                if (ContentEquality.areEqual(control, button)) {
                                    shown = "pressed";
                                } else if (control instanceof Select) {
                                    Number number;
                                    if (converted instanceof Number) {
                                        number = (Number) converted;
                                    } else {
                                        number = null;
                                    }
                                    if (number != null) {
                                        int index = number.intValue();
                                        Entry option = (Entry) Collections2.getOrNull(index, ((Select) control).entries);
                                        shown = index + " (" + (option != null ? option.label : null) + ")";
                                    } else {
                                        shown = converted.toString();
                                    }
                                } else if (control instanceof Slider) {
                                    Number number;
                                    if (converted instanceof Number) {
                                        number = (Number) converted;
                                    } else {
                                        number = null;
                                    }
                                    if (number != null) {
                                        shown = String.valueOf(Math.round(number.doubleValue()));
                                        if (shown == null) {
                                            shown = converted.toString();
                                        }
                                    } else {
                                        shown = converted.toString();
                                    }
                                } else {
                                    shown = converted.toString();
                                }
                                String line = LogFormat.join(title, " = ", shown);
                                updates.add(new Pair3(lastWriteIid, line));
                            }
                            int size = updates.size();
                            for (int i = 0; i < size; i++) {
                                Pair3 update = (Pair3) updates.get(i);
                                setValue(((Number) update.first).longValue(), update.second, changed);
                            }
                            // Playground tiles skip the openable, head-unit and car paths below.
                            continue;
                        }
                    }
                    // Openable tiles ask pageOpener to open the page and set the tile iid to 0;
                    // the GPS tile also updates its label (base + 3) and icon (base + 5) from
                    // gpsProvider, treating a failure as no location.
                    if (VehicleSettingsCatalog.gpsSettingIds.contains(setting.id)) {
                        SwitchedLambda opener = pageOpener;
                        if (opener != null) {
                            opener.open(setting.id);
                        }
                        this.logger.log(LogFormat.startBuilder("vehicleState: ", setting.id, " pressed (", setting.title,
                                opener == null ? ", nothing to open it" : "").append(")").toString());
                        setValue(tileValueIid, success, changed);
                        if (ContentEquality.areEqual(setting.id, "CoastPlay.Status.VehicleGps")) {
                            TaskDispatcher gps = gpsProvider;
                            if (gps != null) {
                                Object located;
                                try {
                                    located = gps.invoke();
                                } catch (Throwable error) {
                                    located = new FailureResult(error);
                                }
                                if (located instanceof FailureResult) {
                                    located = Boolean.FALSE;
                                }
                                boolean hasLocation = (Boolean) located;
                                String label = hasLocation ? "Open in Maps" : "No location";
                                String icon = hasLocation ? "location.fill" : "location.slash.fill";
                                long labelIid = setting.baseIid + 3L;
                                if (characteristic(labelIid) != null) {
                                    setValue(labelIid, label, changed);
                                }
                                long iconIid = setting.baseIid + 5L;
                                if (characteristic(iconIid) != null) {
                                    setValue(iconIid, icon, changed);
                                }
                            }
                        }
                    } else {
                        if (StringsKt.startsWith(setting.id, "CoastPlay.HeadUnit.", false)) {
                            AirPlayMessages control = setting.control;
                            Slider slider;
                            if (control instanceof Slider) {
                                slider = (Slider) control;
                            } else {
                                slider = null;
                            }
                            if (slider != null) {
                                double step = slider.step;
                                Number number;
                                if (converted instanceof Number) {
                                    number = (Number) converted;
                                } else {
                                    number = null;
                                }
                                if (number != null) {
                                    // snap to the slider's steps
                                    double snapped = Math.round((MathUtils.clampDouble(number.doubleValue(), slider.min,
                                            slider.max) - slider.min) / step) * step;
                                    double min = slider.min;
                                    // Example on the balance slider (-100 to 100, step 5): 37
                                    // gives (37 + 100) / 5 = 27.4, rounded to 27, times 5 is 135,
                                    // and 135 - 100 = 35.
                                    converted = MathUtils.clampDouble(snapped + min, min, slider.max) + 0.0;
                                }
                            }
                            DispatchAdapter handler = carSetHandler;
                            // The head-unit handler's result only decides whether the change is
                            // logged as set; a null handler means not set, and the tile value is
                            // stored either way.
                            boolean set = handler != null && ((Boolean) handler.invoke(setting.id, converted)).booleanValue();
                            UnaryFunction logger = this.logger;
                            String id = setting.id;
                            VolumeCategory[] channels = VolumeCategory.values();
                            VolumeCategory channel = null;
                            for (VolumeCategory candidate : channels) {
                                if (candidate.key.equals(id)) {
                                    channel = candidate;
                                    break;
                                }
                            }
                            String described;
                            if (channel != null) {
                                VolumeRange range = HeadUnitHelper.stateFor(channel);
                                String label = channel.label;
                                Number number;
                                if (converted instanceof Number) {
                                    number = (Number) converted;
                                } else {
                                    number = null;
                                }
                                Object shown = number != null ? Long.valueOf(Math.round(number.doubleValue())) : converted;
                                int min = range.min;
                                int max = range.max;
                                described = new StringBuilder(label).append(" volume ").append(shown).append(" (")
                                        .append(min).append("..").append(max).append(")").toString();
                            } else if (id.equals("CoastPlay.HeadUnit.Balance")) {
                                Number number;
                                if (converted instanceof Number) {
                                    number = (Number) converted;
                                } else {
                                    number = null;
                                }
                                if (number != null) {
                                    // Balance is also logged as a -1 to 1 fraction, so -40 shows
                                    // as -0.4.
                                    double balance = number.doubleValue();
                                    described = "Balance " + HeadUnitHelper.formatBalance(balance) + " (master_balance "
                                            + (float) (MathUtils.clampDouble(balance, -100.0, 100.0) / 100.0) + ")";
                                } else {
                                    described = "Balance " + converted;
                                }
                            } else if (id.equals("CoastPlay.HeadUnit.Brightness")) {
                                Number number;
                                if (converted instanceof Number) {
                                    number = (Number) converted;
                                } else {
                                    number = null;
                                }
                                if (number != null) {
                                    Object[] args = new Object[1];
                                    double brightness = number.doubleValue();
                                    long rounded = Math.round(brightness);
                                    // Brightness is logged with its level and the backlight byte
                                    // from HeadUnitHelper.VOLUME_STEPS, printed in two-digit hex.
                                    int level = HeadUnitHelper.toVolumeStep(brightness);
                                    Locale locale = Locale.US;
                                    args[0] = HeadUnitHelper.VOLUME_STEPS[HeadUnitHelper.toVolumeStep(brightness)];
                                    described = "Brightness " + rounded + " % (level " + level + ", backlight "
                                            + String.format(locale, "0x%02x", Arrays.copyOf(args, 1)) + ")";
                                } else {
                                    described = "Brightness " + converted;
                                }
                            } else if (id.equals("CoastPlay.HeadUnit.BalanceCenter")) {
                                described = "Balance centred";
                            } else {
                                described = new StringBuilder(id).append(" = ").append(converted).toString();
                            }
                            String outcome = set ? "set on the head unit"
                                    : handler == null ? "nothing to set it" : "not set (see the head unit line)";
                            logger.log(LogFormat.startBuilder("vehicleState: ", id, ": ", described, ", ").append(outcome).toString());
                            if (ContentEquality.areEqual(setting.control, button)) {
                                setValue(tileValueIid, success, changed);
                            } else {
                                ArrayList tileValues = VehicleSettingsCatalog.INSTANCE.valuesFor(setting, converted);
                                int size = tileValues.size();
                                for (int i = 0; i < size; i++) {
                                    Pair3 pair = (Pair3) tileValues.get(i);
                                    setValue(((Number) pair.first).longValue(), pair.second, changed);
                                }
                            }
                            String settingId = setting.id;
                            Map follow;
                            // Centring writes 0.0 to the balance tile, and a media volume change
                            // relabels the sound picker as Media plus the rounded volume (12.4
                            // gives Media 12); both go through setTile.
                            if (settingId.equals("CoastPlay.HeadUnit.BalanceCenter")) {
                                follow = Collections.singletonMap("CoastPlay.HeadUnit.Balance", 0.0);
                            } else if (settingId.equals(VolumeCategory.MEDIA.key) && converted instanceof Number) {
                                follow = Collections.singletonMap("CoastPlay.HeadUnit.Sound",
                                        "Media " + (int) Math.round(((Number) converted).doubleValue()));
                            } else {
                                follow = EmptyMapping.INSTANCE;
                            }
                            for (Map.Entry entry : (Set<Map.Entry>) follow.entrySet()) {
                                setTile((String) entry.getKey(), entry.getValue(), changed);
                            }
                            continue;
                        }
                        boolean sent;
                        // Car actions run only outside the catalog demo; deviceActions returning
                        // true counts as sent, anything else as not sent.
                        if (!VehicleMessages.hasFeature("catalog") || this.entries.isEmpty()) {
                            String id = setting.id;
                            DeviceActionFunction actions = deviceActions;
                            if (actions != null && (Boolean) actions.invoke(id, converted)) {
                                sent = true;
                            } else {
                                // the door command is worked out here but not sent anywhere
                                Pair3 door;
                                if (id.equals("CoastPlayTrunk")) {
                                    Boolean flag;
                                    if (converted instanceof Boolean) {
                                        flag = (Boolean) converted;
                                    } else {
                                        flag = null;
                                    }
                                    if (flag != null) {
                                        door = new Pair3(id, flag);
                                    } else {
                                        door = null;
                                    }
                                } else if (id.equals("CoastPlayLock")) {
                                    Boolean flag;
                                    if (converted instanceof Boolean) {
                                        flag = (Boolean) converted;
                                    } else {
                                        flag = null;
                                    }
                                    if (flag != null) {
                                        Boolean locked = !flag;
                                        door = new Pair3(id, locked);
                                    } else {
                                        door = null;
                                    }
                                } else if (id.equals("CoastPlayCalifornia")) {
                                    door = new Pair3(id, Boolean.TRUE);
                                } else {
                                    door = null;
                                }
                                sent = false;
                            }
                        } else {
                            sent = false;
                        }
                        UnaryFunction logger = this.logger;
                        String id = setting.id;
                        String shown = VehicleMessages.describe(converted);
                        String writtenType = written != null ? written.getClass().getSimpleName() : null;
                        String writtenText = VehicleMessages.describe(written);
                        // The outcome text is sent, refused when pulseEnabled and an action
                        // handler both exist, or demo otherwise.
                        String outcome = sent ? "sent to the car"
                                : pulseEnabled && CarPlayConfig.deviceActions != null
                                ? "not sent to the car (refused, or no CAN or Pulse route; see the CarPlay-Fisker-Body line)"
                                : "demo, not connected to the car";
                        StringBuilder builder = LogFormat.startBuilder("vehicleState: ", id, " = ", shown, " (phone wrote ");
                        LogFormat.appendFields(builder, writtenType, " ", writtenText, "), ");
                        logger.log(builder.append(outcome).toString());
                        // Buttons only echo 0 on their tile iid; other controls store every value
                        // valuesFor derives from the converted value.
                        if (ContentEquality.areEqual(setting.control, button)) {
                            setValue(tileValueIid, success, changed);
                        } else {
                            ArrayList tileValues = VehicleSettingsCatalog.INSTANCE.valuesFor(setting, converted);
                            int size = tileValues.size();
                            for (int i = 0; i < size; i++) {
                                Pair3 pair = (Pair3) tileValues.get(i);
                                setValue(((Number) pair.first).longValue(), pair.second, changed);
                            }
                        }
                    }
                }
            }
        }
        // synced zones copy the driver temperature to the passenger side
        LinkedHashMap values = defaults;
        Long syncIid = 538L;
        // Example: with sync on, writing driver 22 copies 22 to the passenger (534) and stamps it
        // so car readings do not overwrite it. Writing the passenger temperature without sync
        // instead switches sync off. Any other write while sync is on also recopies the driver
        // value.
        if (ContentEquality.areEqual(values.get(syncIid), Boolean.TRUE)) {
            if (accepted.containsKey(passengerTemperatureIid) && !accepted.containsKey(syncIid)) {
                setValue(538L, Boolean.FALSE, changed);
            } else if (values.containsKey(driverTemperatureIid)) {
                setValue(534L, values.get(driverTemperatureIid), changed);
                if (accepted.containsKey(driverTemperatureIid) || accepted.containsKey(syncIid)) {
                    lastWriteTimes.put(passengerTemperatureIid, clock.invoke());
                }
            }
        }
        // switching off keeps the last level so switching on again restores it
        HashMap previousLevels = lastSent;
        ArrayList levelPairs = allVentPairs;
        int levelPairCount = levelPairs.size();
        for (int i = 0; i < levelPairCount; i++) {
            Pair3 pair = (Pair3) levelPairs.get(i);
            long levelIid = ((Number) pair.first).longValue();
            long onIid = ((Number) pair.second).longValue();
            Object level = accepted.get(levelIid);
            Object on = accepted.get(onIid);
            // A written level sets its on flag to level > 0. Example: turning the fan off at level
            // 5 saves 5 in lastSent and sets level 0; turning it on again while the level is still
            // 0 restores 5, or 1 when nothing was saved.
            if (level instanceof Long) {
                setValue(onIid, ((Number) level).longValue() > 0L, changed);
            } else if (on instanceof Boolean) {
                Object current = defaults.get(levelIid);
                Boolean turnedOn = (Boolean) on;
                if (!turnedOn && !ContentEquality.areEqual(current, success)) {
                    if (current != null) {
                        previousLevels.put(levelIid, current);
                    }
                    setValue(levelIid, success, changed);
                } else if (turnedOn && ContentEquality.areEqual(current, success)) {
                    Object previous = previousLevels.get(levelIid);
                    if (previous == null) {
                        previous = 1L;
                    }
                    setValue(levelIid, previous, changed);
                }
            }
        }
        List vents = ventIids;
        ArrayList autoModeIids = new ArrayList<>(Collections2.sizeOrDefault(vents));
        Iterator ventIterator = vents.iterator();
        while (ventIterator.hasNext()) {
            autoModeIids.add(Long.valueOf(((Number) ventIterator.next()).longValue() + 2L));
        }
        // Writing auto climate (530) copies its value to fan auto (526) and the three vent auto
        // modes (service + 2, so 550, 555 and 560).
        Object autoClimate = accepted.get(autoClimateIid);
        if (autoClimate instanceof Boolean) {
            ArrayList autoIids = Collections2.plus(Collections2.listOfOne(fanAutoIid), autoModeIids);
            int autoCount = autoIids.size();
            for (int i = 0; i < autoCount; i++) {
                setValue(((Number) autoIids.get(i)).longValue(), autoClimate, changed);
            }
        } else {
            // manual fan or vent changes end the automatic modes
            Pair3 fan = fanPair;
            long fanLevelIid = ((Number) fan.first).longValue();
            long fanOnIid = ((Number) fan.second).longValue();
            // Touching the fan clears fan auto, touching a vent's on iid clears the vent autos,
            // and either one clears auto climate.
            boolean fanTouched = accepted.containsKey(fanLevelIid) || accepted.containsKey(fanOnIid);
            boolean ventTouched = false;
            for (Object vent : vents) {
                if (accepted.containsKey(((Number) vent).longValue() + 1L)) {
                    ventTouched = true;
                    break;
                }
            }
            if (fanTouched) {
                setValue(526L, Boolean.FALSE, changed);
            }
            if (ventTouched) {
                int autoCount = autoModeIids.size();
                for (int i = 0; i < autoCount; i++) {
                    setValue(((Number) autoModeIids.get(i)).longValue(), Boolean.FALSE, changed);
                }
            }
            if (fanTouched || ventTouched) {
                setValue(530L, Boolean.FALSE, changed);
            }
        }
        // max A/C saves the values it overrides and restores them when switched off
        LinkedHashMap current = defaults;
        Pair3[] maxAcValues = new Pair3[8];
        Pair3 fanIids = fanPair;
        long maxFanLevelIid = ((Number) fanIids.first).longValue();
        long maxFanOnIid = ((Number) fanIids.second).longValue();
        Double coldest = 16.0;
        Boolean enabled = Boolean.TRUE;
        Boolean disabled = Boolean.FALSE;
        maxAcValues[0] = new Pair3(driverTemperatureIid, coldest);
        maxAcValues[1] = new Pair3(passengerTemperatureIid, coldest);
        maxAcValues[2] = new Pair3(515L, enabled);
        maxAcValues[3] = new Pair3(528L, enabled);
        maxAcValues[4] = new Pair3(maxFanLevelIid, 7L);
        maxAcValues[5] = new Pair3(maxFanOnIid, enabled);
        maxAcValues[6] = new Pair3(fanAutoIid, disabled);
        maxAcValues[7] = new Pair3(autoClimateIid, disabled);
        List maxAc = Collections2.listOf(maxAcValues);
        Object maxAcRequest = accepted.get(516L);
        // Turning max A/C on while no values are saved records the current values of the override
        // iids that have one, then applies all eight overrides: 16.0 on both sides, A/C and
        // recirculation on, fan at 7 and on, both autos off.
        if (ContentEquality.areEqual(maxAcRequest, enabled) && this.pendingValues == null) {
            ArrayList known = new ArrayList<>();
            Iterator maxAcIterator = maxAc.iterator();
            while (maxAcIterator.hasNext()) {
                Object pair = maxAcIterator.next();
                if (current.containsKey(((Pair3) pair).first)) {
                    known.add(pair);
                }
            }
            ArrayList saved = new ArrayList<>(Collections2.sizeOrDefault(known));
            int knownCount = known.size();
            for (int i = 0; i < knownCount; i++) {
                Object savedIid = ((Pair3) known.get(i)).first;
                Object savedValue = current.get(savedIid);
                saved.add(new Pair3(savedIid, savedValue));
            }
            this.pendingValues = saved;
            for (Pair3 pair : (List<Pair3>) maxAc) {
                setValue(((Number) pair.first).longValue(), pair.second, changed);
            }
        } else {
            // Turning it off restores the saved values and forgets them; writing any override iid
            // while saved values exist forgets them and switches max A/C off, so the phone's own
            // change is kept.
            boolean maxAcOff = ContentEquality.areEqual(maxAcRequest, disabled);
            Iterable saved = this.pendingValues;
            if (maxAcOff) {
                for (Pair3 pair : (Iterable<Pair3>) (saved == null ? EmptyIterable.INSTANCE : saved)) {
                    setValue(((Number) pair.first).longValue(), pair.second, changed);
                }
                this.pendingValues = null;
            } else if (saved != null && !maxAc.isEmpty()) {
                for (Object pair : maxAc) {
                    if (accepted.containsKey(((Pair3) pair).first)) {
                        this.pendingValues = null;
                        setValue(516L, Boolean.FALSE, changed);
                        break;
                    }
                }
            }
        }
        // sendClimate sees only the phone's accepted keys, but reads their values from defaults,
        // which now include the derived changes above.
        sendClimate(accepted);
        Pair3[] replies = new Pair3[2];
        byte[] encoded = VehicleMessages.encode(Collections2.linkedMapOf(new Pair3("command", "writeResponse"),
                new Pair3("transactionID", transactionId), new Pair3("errors", results)));
        replies[0] = new Pair3(priority, encoded);
        replies[1] = notifyPhone(changed);
        // A null notify, meaning no followed value changed, is dropped, leaving just the
        // writeResponse.
        return Collections2.filterNotNull(replies);
    }
}
