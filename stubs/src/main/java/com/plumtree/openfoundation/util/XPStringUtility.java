// Stand-in for Plumtree's XPStringUtility (com.plumtree.openfoundation.util): working static string helpers.
package com.plumtree.openfoundation.util;

public class XPStringUtility {

    private XPStringUtility() {
    }

    /** Case-insensitive comparison; 0 when equal, null sorts first. */
    public static int CompareIgnoreCase(String a, String b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        return a.compareToIgnoreCase(b);
    }

    public static boolean EqualsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** Case-sensitive comparison; 0 when equal, null sorts first. */
    public static int Compare(String a, String b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        return a.compareTo(b);
    }

    public static boolean EndsWith(String s, String suffix) {
        return s != null && suffix != null && s.endsWith(suffix);
    }

    public static boolean StartsWith(String s, String prefix) {
        return s != null && prefix != null && s.startsWith(prefix);
    }

    /** Returns the index of the last occurrence of sub in s, or -1. */
    public static int LastIndexOf(String s, String sub) {
        return s.lastIndexOf(sub);
    }

    /** Returns the part of s from begin up to (not including) end. */
    public static String Substring(String s, int begin, int end) {
        return s.substring(begin, end);
    }
}
