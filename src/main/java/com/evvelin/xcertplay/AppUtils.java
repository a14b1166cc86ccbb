package com.evvelin.xcertplay;

import android.content.Context;

import com.evvelin.xcertplay.fisker.FiskerSupport;

/**
 * Sun times for the night schedule, toasts, and the chosen-iPhone refresh.
 */
public final class AppUtils {

    /**
     * The sun's declination (radians) and the equation of time (minutes) on a Julian day.
     */
    public static final class SolarPosition {
        public final double declination;
        public final double equationOfTime;

        public SolarPosition(double declination, double equationOfTime) {
            this.declination = declination;
            this.equationOfTime = equationOfTime;
        }
    }

    /**
     * Low-precision solar coordinates, good to about a minute of time.
     */
    public static SolarPosition solarCoordinates(double julianDay) {
        double n = julianDay - 2451545.0;
        double meanLongitude = normalizeDegrees(280.460 + 0.9856474 * n);
        double meanAnomaly = Math.toRadians(normalizeDegrees(357.528 + 0.9856003 * n));
        double eclipticLongitude = Math.toRadians(meanLongitude + 1.915 * Math.sin(meanAnomaly) + 0.020 * Math.sin(2 * meanAnomaly));
        double obliquity = Math.toRadians(23.439 - 0.0000004 * n);
        double declination = Math.asin(Math.sin(obliquity) * Math.sin(eclipticLongitude));
        double rightAscension = normalizeDegrees(Math.toDegrees(Math.atan2(Math.cos(obliquity) * Math.sin(eclipticLongitude), Math.cos(eclipticLongitude))));
        double difference = meanLongitude - rightAscension;
        if (difference > 180.0) {
            difference -= 360.0;
        } else if (difference < -180.0) {
            difference += 360.0;
        }
        return new SolarPosition(declination, 4.0 * difference);
    }

    /**
     * Cosine of the hour angle at which the sun's upper edge meets the horizon (refraction
     * included). Above 1 the sun stays down all day, below -1 it stays up.
     */
    public static double hourAngleCosine(double latitudeDegrees, double declination) {
        double latitude = Math.toRadians(latitudeDegrees);
        return (Math.cos(Math.toRadians(90.833)) - Math.sin(latitude) * Math.sin(declination)) / (Math.cos(latitude) * Math.cos(declination));
    }

    /**
     * Local minute of the day (0..1439) of sunrise or sunset. julianDay is the day's start
     * (midnight), offsetMinutes the time zone offset from UTC, longitude east positive.
     */
    public static int sunEventMinute(int offsetMinutes, double julianDay, double latitude, double longitude, boolean sunrise) {
        SolarPosition position = solarCoordinates(0.5 + julianDay);
        double cosine = Math.max(-1.0, Math.min(1.0, hourAngleCosine(latitude, position.declination)));
        double hourAngle = Math.toDegrees(Math.acos(cosine));
        double noonUtc = 720.0 - 4.0 * longitude - position.equationOfTime;
        double eventUtc = sunrise ? noonUtc - 4.0 * hourAngle : noonUtc + 4.0 * hourAngle;
        int minute = (int) Math.round(eventUtc + offsetMinutes) % 1440;
        return minute < 0 ? minute + 1440 : minute;
    }

    public static double normalizeDegrees(double degrees) {
        double value = degrees % 360.0;
        return value < 0 ? value + 360.0 : value;
    }

    /**
     * Drops a connect still pending for the previously chosen iPhone, so the next one goes to the
     * newly chosen phone.
     */
    public static void refreshPhoneLink(Context context) {
        BackgroundConnect.clearPendingConnect(context.getApplicationContext(), "chosen iPhone changed");
    }

    /**
     * Shows the string resId of res as a toast on context.
     */
    public static void showToast(Context context, int resId, Context res, boolean longDuration) {
        FiskerSupport.showToast(context, res.getString(resId), longDuration);
    }
}
