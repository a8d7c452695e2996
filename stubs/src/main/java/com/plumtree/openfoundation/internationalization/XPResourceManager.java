// Stand-in for Plumtree's XPResourceManager (com.plumtree.openfoundation.internationalization): working message formatting.
package com.plumtree.openfoundation.internationalization;

public class XPResourceManager {

    private XPResourceManager() {
    }

    /** Replaces each "{0}" in the pattern with the argument; apostrophes are left as they are. */
    public static String FormatMessage(String pattern, String argument) {
        if (pattern == null) {
            return null;
        }
        return pattern.replace("{0}", String.valueOf(argument));
    }
}
