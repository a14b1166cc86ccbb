/*
 * Decides whether a release version string is newer than the installed one. parseVersionNumbers
 * pulls every digit run out of a string, and parseSemver extracts the first MAJOR.MINOR.PATCH
 * triple. isNewerVersion uses a number-by-number date comparison when the candidate yields more
 * than three numbers and the first is 2000 or above, and the semver comparison otherwise.
 */
package com.evvelin.xcertplay.update;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.Collections2;
import unnamed.MatchGroups;
import unnamed.MatchResultHolder;
import unnamed.RegexPattern;
import unnamed.StringsKt;
import unnamed.ValueTriple;

public abstract class VersionUtils {
    public static final RegexPattern SEMVER_PATTERN = new RegexPattern("(\\d+)\\.(\\d+)\\.(\\d+)");
    public static final RegexPattern DATE_VERSION_PATTERN = new RegexPattern("[vV]?\\d{2}\\.\\d{2}\\.\\d{2}\\.\\d{4}");

    public static final boolean isNewerVersion(final String candidate, final String installed) {
        ArrayList numbers = VersionUtils.parseVersionNumbers(candidate);
        // Example: v24.05.17.1030 parses to 2024, 5, 17, 1030 and takes this path, while 1.4.0
        // gives only three numbers and does not.
        if (numbers.size() > 3 && ((Number) numbers.get(0)).intValue() >= 2000) {
            // Date-based versions compare number by number; a missing installed number counts as older.
            ArrayList installedNumbers = VersionUtils.parseVersionNumbers(installed);
            int size = numbers.size();
            // Example: candidate 24.05.17.1030 against installed 24.05.17.0900 first differs at
            // 1030 versus 900, so it is newer. Installed numbers beyond the candidate's length are
            // ignored, and a run where all numbers are equal returns false.
            for (int index = 0; index < size; index++) {
                Integer installedNumber = (Integer) Collections2.getOrNull(index, installedNumbers);
                if (installedNumber == null) {
                    return true;
                }
                if (((Number) numbers.get(index)).intValue() != installedNumber.intValue())
                    return ((Number) numbers.get(index)).intValue() > installedNumber.intValue();
            }
            return false;
        }
        // Otherwise MAJOR.MINOR.PATCH is compared; an installed version without one counts as older.
        ValueTriple semver = VersionUtils.parseSemver(candidate);
        // A candidate without an x.y.z triple is never reported as newer.
        if (semver == null) {
            return false;
        }
        Object candidateMinor = semver.second;
        Object candidateMajor = semver.first;
        ValueTriple installedSemver = VersionUtils.parseSemver(installed);
        if (installedSemver != null) {
            Object installedMinor = installedSemver.second;
            Object installedMajor = installedSemver.first;
            // Example: 1.4.0 against 1.3.9 has equal majors, then minor 4 beats 3, giving true.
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

    public static final ArrayList parseVersionNumbers(final String raw) {
        // Everything from the first plus sign onward is dropped, then surrounding whitespace is
        // trimmed; a digit run too large for an int makes parseInt throw.
        String cleaned = StringsKt.trim(StringsKt.substringBefore(raw, '+', raw)).toString();
        Iterator iterator = RegexPattern.findAll(new RegexPattern("\\d+"), cleaned).iterator();
        ArrayList parts = new ArrayList();
        while (iterator.hasNext()) {
            MatchResultHolder match = (MatchResultHolder) iterator.next();
            parts.add(Integer.parseInt(match.value()));
        }
        // Two-digit years of date versions become full years.
        if (VersionUtils.DATE_VERSION_PATTERN.containsMatchIn(cleaned)) {
            // Only the first number is adjusted, so 24 becomes 2024; a match guarantees that parts
            // has at least one entry.
            parts.set(0, Integer.valueOf(((Number) parts.get(0)).intValue() + 2000));
        }
        return parts;
    }

    public static final ValueTriple parseSemver(final String raw) {
        MatchResultHolder matchResult = RegexPattern.find(SEMVER_PATTERN, raw);
        if (matchResult != null) {
            MatchGroups groups = matchResult.groupValues();
            return new ValueTriple(Integer.parseInt((String) groups.get(1)), Integer.parseInt((String) groups.get(2)), Integer.parseInt((String) groups.get(3)));
        } else {
            return null;
        }
    }
}
