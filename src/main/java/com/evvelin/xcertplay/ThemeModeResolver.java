/*
 * Decides whether the interface should be dark and maps theme modes to option icons. isNightMode
 * answers only when the Fisker CAN reader is available. In AMBIENT mode it first uses a debounced
 * headlight state. Otherwise, or when there is no headlight data, it compares the given minute of
 * the day with a window computed from the current date and a coarse saved location, and returns
 * null when no location is known or the window is out of range. The headlight fields change only
 * under a lock on the instance; location, sample time and window cache are volatile statics shared
 * by all callers.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.evvelin.xcertplay.airplay.vehiclestate.LocationFix;
import com.evvelin.xcertplay.airplay.vehiclestate.VehicleMessages;
import com.evvelin.xcertplay.fisker.FiskerCanReader;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import unnamed.Collections2;
import unnamed.ContentEquality;
import unnamed.FailureResult;
import unnamed.Logger;
import unnamed.MathUtils;
import unnamed.Pair3;
import unnamed.SafeAreaHelperHolder;
import unnamed.ValueTriple;
import unnamed.UnaryFunction;
import unnamed.Unreachable;

public final class ThemeModeResolver {
    /**
     * Headlight state in effect: set from the first reading, afterwards only once a change has
     * lasted 5000 clock units, and cleared when readings stop.
     */
    public static Boolean cachedHeadlights;
    /**
     * A reading that differs from cachedHeadlights and is waiting out the delay; headlightsSince
     * holds the clock value when it was first seen.
     */
    public static Boolean pendingHeadlights;
    public static long headlightsSince;
    /**
     * Last line sent to logSink, so each state is logged once when it changes instead of on every
     * call.
     */
    public static String lastLogMessage;
    /**
     * Single entry pairing a (date key, latitude, longitude) key with the window result computed
     * for it; it is replaced whenever the key changes.
     */
    public static volatile Pair3 sunTimesCache;
    public static volatile Pair3 location;
    public static final ThemeModeResolver INSTANCE = new ThemeModeResolver();
    public static final List themeModes = Collections2.listOf(new ThemeMode[]{ThemeMode.DAY, ThemeMode.NIGHT, ThemeMode.AMBIENT});
    public static volatile SwitchTask headlightSource = new SwitchTask(16);
    public static volatile SwitchTask clock = new SwitchTask(15);
    public static volatile UnaryFunction logSink = new ValueFormatter(21);
    /**
     * Long.MIN_VALUE means no location sample has been taken, so the first call always samples.
     */
    public static volatile long lastSampleTime = Long.MIN_VALUE;

    /**
     * With the reader available, every mode except DAY and NIGHT becomes SCHEDULE; without it the
     * mode is returned unchanged.
     */
    public static ThemeMode effectiveMode(ThemeMode mode) {
        mode.getClass();
        if (FiskerCanReader.INSTANCE.isAvailable()) {
            ThemeMode normalized = normalizeMode(mode);
            if (normalized != ThemeMode.AMBIENT) {
                return normalized;
            }
            return ThemeMode.SCHEDULE;
        }
        return mode;
    }

    /**
     * Any mode other than DAY and NIGHT maps to the follow-system icon.
     */
    public static int modeToOption(ThemeMode mode) {
        mode.getClass();
        switch (mode) {
            case DAY:
                return IconId.DAY.iconRes;
            case NIGHT:
                return IconId.NIGHT.iconRes;
            default:
                return IconId.OPTION_FOLLOW_SYSTEM.iconRes;
        }
    }

    /**
     * Collapses every mode other than DAY and NIGHT to AMBIENT.
     */
    public static ThemeMode normalizeMode(ThemeMode mode) {
        mode.getClass();
        switch (mode) {
            case DAY:
            case NIGHT:
                break;
            default:
                mode = ThemeMode.AMBIENT;
                break;
        }
        return mode;
    }

    /**
     * minuteOfDay is expected in 0..1439 but is not checked; it is compared directly against the
     * window's minutes.
     */
    public final Boolean isNightMode(Context context, int minuteOfDay) {
        context.getClass();
        FiskerCanReader fiskerCanReader = FiskerCanReader.INSTANCE;
        if (fiskerCanReader.isAvailable()) {
            SafeAreaHelperHolder holder = SettingsHelper.holder;
            ThemeMode currentThemeMode = SettingsHelper.currentThemeMode(context);
            currentThemeMode.getClass();
            // Only a mode that normalises to AMBIENT consults the headlights; DAY and NIGHT go
            // straight to the sun window.
            if (fiskerCanReader.isAvailable() && normalizeMode(currentThemeMode) == ThemeMode.AMBIENT) {
                Boolean headlightsDark;
                synchronized (this) {
                    Boolean headlights = (Boolean) headlightSource.get();
                    // A missing reading resets the debounce, so the next reading is adopted
                    // immediately, like a first one.
                    if (headlights == null) {
                        cachedHeadlights = null;
                        pendingHeadlights = null;
                        if (!"Appearance: no headlight data: sunset rule".equals(lastLogMessage)) {
                            lastLogMessage = "Appearance: no headlight data: sunset rule";
                            logSink.invoke("Appearance: no headlight data: sunset rule");
                        }
                        headlightsDark = null;
                    } else {
                        long now = ((Number) clock.get()).longValue();
                        Boolean cached = cachedHeadlights;
                        if (cached == null) {
                            cachedHeadlights = headlights;
                        } else if (headlights.equals(cached)) {
                            // A reading back at the cached value cancels a pending change, so a
                            // flicker shorter than the delay never switches the theme.
                            pendingHeadlights = null;
                        } else {
                            // A changed headlight state is only taken over once it has held for 5 seconds
                            if (!ContentEquality.equal(pendingHeadlights, headlights)) {
                                pendingHeadlights = headlights;
                                headlightsSince = now;
                            }
                            // Example: cached false, true first read at 1000 and read again at
                            // 4000 stays pending; at 6000 it becomes cached. The check runs only
                            // when isNightMode is called, so the switch waits for the first call
                            // after the delay.
                            if (now - headlightsSince >= 5000L) {
                                cachedHeadlights = headlights;
                                pendingHeadlights = null;
                            }
                        }
                        boolean dark = ContentEquality.equal(cachedHeadlights, Boolean.TRUE);
                        String str;
                        if (dark) {
                            str = "Appearance: headlights on \u2192 dark";
                        } else {
                            str = "Appearance: headlights off \u2192 light";
                        }
                        if (!str.equals(lastLogMessage)) {
                            lastLogMessage = str;
                            logSink.invoke(str);
                        }
                        headlightsDark = dark;
                    }
                }
                // Only a headlight answer returns here; null falls through to the sun rule.
                if (headlightsDark != null) {
                    return headlightsDark;
                }
            }
            Calendar instance = Calendar.getInstance();
            instance.getClass();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            Pair3 currentLocation = location;
            boolean night = false;
            // With nothing in memory, the location saved in preferences is loaded and kept in
            // memory for later calls.
            if (currentLocation == null) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("coastplay_sun_position", 0);
                if (sharedPreferences.contains("lat") && sharedPreferences.contains("lon")) {
                    Double savedLat = Collections2.round(sharedPreferences.getFloat("lat", 0.0F) * 10.0) / 10.0;
                    Double savedLon = Collections2.round(sharedPreferences.getFloat("lon", 0.0F) * 10.0) / 10.0;
                    currentLocation = new Pair3(savedLat, savedLon);
                } else {
                    currentLocation = null;
                }
                if (currentLocation != null) {
                    location = currentLocation;
                }
            }
            // Poll for a fresh location more often while none is known
            long interval = currentLocation == null ? 60000L : 900000L;
            // Samples at most once a minute while no location is known and every 15 minutes after
            // that, on elapsedRealtime, so changes to the wall clock do not affect it.
            if (lastSampleTime == Long.MIN_VALUE || elapsedRealtime - lastSampleTime >= interval) {
                lastSampleTime = elapsedRealtime;
                Object result;
                // Any failure in the location lookup is treated like no fix; the sample time has
                // already moved, so the lookup is not retried before the next interval.
                try {
                    result = VehicleMessages.bestLastLocation(context);
                } catch (Throwable th) {
                    result = new FailureResult(th);
                }
                LocationFix locationFix = (LocationFix) (result instanceof FailureResult ? null : result);
                if (locationFix != null) {
                    double lat = Collections2.round(locationFix.latitude * 10.0) / 10.0;
                    Double latValue = lat;
                    double lon = Collections2.round(locationFix.longitude * 10.0) / 10.0;
                    Double lonValue = lon;
                    Pair3 rounded = new Pair3(latValue, lonValue);
                    // Out-of-range coordinates are dropped, and an unchanged rounded location
                    // skips both the memory and the preferences write.
                    if (-90.0 <= lat && lat <= 90.0 && -180.0 <= lon && lon <= 180.0 && !rounded.equals(currentLocation)) {
                        location = rounded;
                        context.getSharedPreferences("coastplay_sun_position", 0).edit().putFloat("lat", (float) lat)
                                .putFloat("lon", (float) lon).apply();
                    }
                }
            }
            // Read again after sampling so that a location found on this call is used at once.
            Pair3 currentLocation2 = location;
            EmptyBase sunResult;
            if (currentLocation2 == null) {
                sunResult = null;
            } else {
                // The date key is the year times 1000 plus the day of the year, e.g. 2024 day 75
                // gives 2024075; the day of the year stays below 1000, so keys stay distinct.
                int yearPart = instance.get(Calendar.YEAR) * 1000;
                Integer dayKey = instance.get(Calendar.DAY_OF_YEAR) + yearPart;
                ValueTriple cacheKey = new ValueTriple(dayKey, currentLocation2.first, currentLocation2.second);
                Pair3 cached = sunTimesCache;
                if (cached != null && ContentEquality.equal(cached.first, cacheKey)) {
                    sunResult = (EmptyBase) cached.second;
                } else {
                    TimeZone timeZone = instance.getTimeZone();
                    timeZone.getClass();
                    Object copy = instance.clone();
                    copy.getClass();
                    Calendar noon = (Calendar) copy;
                    noon.set(Calendar.HOUR_OF_DAY, 12);
                    noon.set(Calendar.MINUTE, 0);
                    noon.set(Calendar.SECOND, 0);
                    noon.set(Calendar.MILLISECOND, 0);
                    int year = instance.get(Calendar.YEAR);
                    int monthIndex = instance.get(Calendar.MONTH);
                    int month = monthIndex + 1;
                    int day = instance.get(Calendar.DAY_OF_MONTH);
                    double latitude = ((Number) currentLocation2.first).doubleValue();
                    double longitude = ((Number) currentLocation2.second).doubleValue();
                    // Zone offset in minutes at local noon of this day, e.g. 60 for UTC+1.
                    int offsetMinutes = timeZone.getOffset(noon.getTimeInMillis()) / 60000;
                    // Julian day of the current date
                    if (month <= 2) {
                        // January and February count as months 13 and 14 of the previous year,
                        // derived from the 0-based month index.
                        year--;
                        month = monthIndex + 13;
                    }
                    double century = Math.floor(year / 100.0);
                    double correction = Math.floor(century / 4.0) + (2.0 - century);
                    year += 4716;
                    double yearDays = Math.floor(year * 365.25);
                    // Worked example for 1 January 2000: month 13 of 1999, century 19, correction
                    // -13, yearDays floor(6715 × 365.25) = 2452653, month term floor(14 × 30.6001)
                    // = 428, giving 2451544.5 for midnight; the 0.5 added below moves it to noon.
                    double julianDay = Math.floor((month + 1) * 30.6001) + yearDays + day + correction - 1524.5;
                    // Latitude is kept within ±89.9 before the hour-angle cosine is computed.
                    double clampedLatitude = MathUtils.clamp(latitude, -89.9, 89.9);
                    double hourAngleCos = AppUtils.hourAngleCosine(clampedLatitude, AppUtils.solarCoordinates(0.5 + julianDay).declination);
                    // A cosine above 1 stores FALLBACK, reported below as true for the whole day;
                    // below -1 stores DEFAULT, reported as false.
                    if (hourAngleCos > 1.0) {
                        sunResult = NoOpWheelAction.FALLBACK;
                    } else if (hourAngleCos < -1.0) {
                        sunResult = NoOpWheelAction.DEFAULT;
                    } else {
                        int sunrise = AppUtils.sunEventMinute(offsetMinutes, julianDay, clampedLatitude, longitude, true);
                        int sunset = AppUtils.sunEventMinute(offsetMinutes, julianDay, clampedLatitude, longitude, false);
                        sunResult = new MinuteWindow(sunrise, sunset);
                    }
                    // Every outcome, including the two without event minutes, is cached for this
                    // date and location.
                    sunTimesCache = new Pair3(cacheKey, sunResult);
                }
            }
            if (sunResult != null) {
                if (!sunResult.equals(NoOpWheelAction.DEFAULT)) {
                    if (!sunResult.equals(NoOpWheelAction.FALLBACK)) {
                        if (!(sunResult instanceof MinuteWindow)) {
                            Unreachable.noWhenBranchMatched();
                            return null;
                        }
                        MinuteWindow minutes = (MinuteWindow) sunResult;
                        int startMinute = minutes.startMinute;
                        int endMinute = minutes.endMinute;
                        // Both minutes must lie within one day, 0..1439; otherwise the error is
                        // logged and null returned.
                        if (startMinute < 0 || startMinute >= 1440 || endMinute < 0 || endMinute >= 1440) {
                            Logger.logError("Failed requirement.");
                            return null;
                        }
                        // True when minuteOfDay lies in [startMinute, endMinute), wrapping past
                        // midnight when start exceeds end: with start 1200 and end 360, minutes
                        // 1300 and 300 are inside and 700 is not; equal minutes give false.
                        if (startMinute != endMinute && (startMinute < endMinute
                                ? minuteOfDay < endMinute && startMinute <= minuteOfDay
                                : minuteOfDay >= startMinute || minuteOfDay < endMinute)) {
                            night = true;
                        }
                    } else {
                        night = true;
                    }
                }
                return night;
            }
        }
        return null;
    }

    // Other names the settings page uses for the members above.
    public static final ThemeModeResolver instance = INSTANCE;
    public static final List modes = themeModes;

    /**
     * Alias of normalizeMode, not effectiveMode, so the reader is not consulted.
     */
    public static ThemeMode resolve(ThemeMode mode) {
        return normalizeMode(mode);
    }

    public static int optionId(ThemeMode mode) {
        return modeToOption(mode);
    }
}
