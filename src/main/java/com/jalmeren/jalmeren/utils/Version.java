package com.jalmeren.jalmeren.utils;

/**
 * A dotted version number such as "2.0.38", compared part by part as numbers, so "2.0.9" is lower
 * than "2.0.10"; a missing part counts as 0 ("2.1" equals "2.1.0"), and a part counts by its
 * leading digits ("38-beta" as 38).
 */
public class Version implements Comparable<Version> {

    private final String version;

    public Version(String version) {
        // Trimmed so surrounding spaces don't reach the first or last part.
        this.version = version.trim();
    }

    /**
     * Returns -1, 0 or 1 as this version is lower than, equal to or higher than that one.
     */
    @Override
    public int compareTo(Version that) {
        String[] thisParts = this.version.split("\\.");
        String[] thatParts = that.version.split("\\.");
        int length = Math.max(thisParts.length, thatParts.length);
        for (int i = 0; i < length; i++) {
            long thisPart = i < thisParts.length ? number(thisParts[i]) : 0;
            long thatPart = i < thatParts.length ? number(thatParts[i]) : 0;
            if (thisPart < thatPart) {
                return -1;
            }
            if (thisPart > thatPart) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Keeps the leading digits only, so "38-beta" gives 38, while "beta" or an empty part (as in
     * "2..1") gives 0. A digit run too long for a long throws NumberFormatException.
     */
    private static long number(String part) {
        String digits = part.replaceAll("^([0-9]*).*$", "$1");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
