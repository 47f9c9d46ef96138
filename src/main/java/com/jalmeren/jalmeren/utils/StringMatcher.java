package com.jalmeren.jalmeren.utils;

public class StringMatcher {


    /**
     * True when pattern occurs contiguously in text starting at its first match of pattern's first
     * character; a later partial mismatch fails rather than retrying, so "aab" does not match
     * "ab". Empty pattern throws on charAt.
     */
    public static boolean match(String text, String pattern) {

        if (text == null || pattern == null) {

            return false;

        }

        if (pattern.length() > text.length())
            return false;

        // Skip text characters until the first pattern character matches,
        // then require the rest of the pattern to follow without a gap.
        int i = 0;
        int j = 0;
        do {

            if (pattern.charAt(i) == text.charAt(j)) {

                i++;
                j++;

            } else {

                if (i > 0) {

                    break;

                }

                j++;

            }

        } while (j < text.length() && i < pattern.length());

        return i == pattern.length();

    }


}
