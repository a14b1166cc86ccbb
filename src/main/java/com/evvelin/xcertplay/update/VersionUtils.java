package com.evvelin.xcertplay.update;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.CollectionOps;
import unnamed.MatchGroups;
import unnamed.MatchResultHolder;
import unnamed.RegexMatcher;
import unnamed.StringOps;
import unnamed.Trio;

/**
 * Parses version strings and decides whether a candidate is newer than the installed version.
 */
public abstract class VersionUtils {
    public static final RegexMatcher SEMVER_PATTERN = new RegexMatcher("(\\d+)\\.(\\d+)\\.(\\d+)");
    public static final RegexMatcher DATE_VERSION_PATTERN = new RegexMatcher("[vV]?\\d{2}\\.\\d{2}\\.\\d{2}\\.\\d{4}");

    /**
     * Example: "24.05.13.0012" gives [2024,5,13,12]. Against installed "24.05.12.0001" it is
     * newer, since 13 > 12. Equal numbers give false.
     */
    public static final boolean isNewerVersion(final String candidate, final String installed) {
        ArrayList numbers = VersionUtils.parseVersionNumbers(candidate);
        if (numbers.size() > 3 && ((Number) numbers.get(0)).intValue() >= 2000) {
            // Date-based versions compare number by number; a missing installed number counts as older.
            ArrayList installedNumbers = VersionUtils.parseVersionNumbers(installed);
            int size = numbers.size();
            for (int index = 0; index < size; index++) {
                Integer installedNumber = (Integer) CollectionOps.getOrNull(index, installedNumbers);
                if (installedNumber == null) {
                    return true;
                }
                if (((Number) numbers.get(index)).intValue() != installedNumber.intValue())
                    return ((Number) numbers.get(index)).intValue() > installedNumber.intValue();
            }
            // All candidate numbers are equal. Extra trailing installed numbers do not make the
            // candidate older.
            return false;
        }
        // Otherwise MAJOR.MINOR.PATCH is compared; an installed version without one counts as older.
        Trio semver = VersionUtils.parseSemver(candidate);
        // A candidate without MAJOR.MINOR.PATCH is never newer.
        if (semver == null) {
            return false;
        }
        Object candidateMinor = semver.second;
        Object candidateMajor = semver.first;
        Trio installedSemver = VersionUtils.parseSemver(installed);
        if (installedSemver != null) {
            Object installedMinor = installedSemver.second;
            Object installedMajor = installedSemver.first;
            // Compared numerically, so 1.10.0 is newer than 1.9.3.
            if (((Number) candidateMajor).intValue() != ((Number) installedMajor).intValue()) {
                return ((Number) candidateMajor).intValue() > ((Number) installedMajor).intValue();
            }
            if (((Number) candidateMinor).intValue() != ((Number) installedMinor).intValue()) {
                return ((Number) candidateMinor).intValue() > ((Number) installedMinor).intValue();
            }
            return ((Number) semver.third).intValue() > ((Number) installedSemver.third).intValue();
        }
        return true;
    }

    /**
     * Build metadata after '+' is dropped before every digit run is collected. A run above
     * Integer.MAX_VALUE throws NumberFormatException.
     */
    public static final ArrayList parseVersionNumbers(final String raw) {
        String cleaned = StringOps.trim(StringOps.substringBefore(raw, '+', raw)).toString();
        Iterator iterator = RegexMatcher.findAll(new RegexMatcher("\\d+"), cleaned).iterator();
        ArrayList parts = new ArrayList();
        while (iterator.hasNext()) {
            MatchResultHolder match = (MatchResultHolder) iterator.next();
            parts.add(Integer.parseInt(match.value()));
        }
        // Two-digit years of date versions become full years.
        if (VersionUtils.DATE_VERSION_PATTERN.containsMatchIn(cleaned)) {
            parts.set(0, Integer.valueOf(((Number) parts.get(0)).intValue() + 2000));
        }
        return parts;
    }

    public static final Trio parseSemver(final String raw) {
        MatchResultHolder matchResult = RegexMatcher.find(SEMVER_PATTERN, raw);
        if (matchResult != null) {
            MatchGroups groups = (MatchGroups) matchResult.groupValues();
            return new Trio(Integer.parseInt((String) groups.get(1)), Integer.parseInt((String) groups.get(2)), Integer.parseInt((String) groups.get(3)));
        } else {
            return null;
        }
    }
}
