// Stand-in for Plumtree's XPConvert (com.plumtree.openfoundation.util): working value conversions.
package com.plumtree.openfoundation.util;

public class XPConvert {

    private XPConvert() {
    }

    /** Converts an Integer or a decimal text to an int; throws XPIllegalArgumentException otherwise. */
    public static int ToInteger(Object value) {
        if (value instanceof Integer) {
            return ((Integer) value).intValue();
        }
        if (value == null) {
            throw new XPIllegalArgumentException("Cannot convert null to an integer");
        }
        return ToInteger(value.toString());
    }

    /** Parses a decimal text (surrounding blanks allowed); throws XPIllegalArgumentException on null or non-numeric text. */
    public static int ToInteger(String value) {
        if (value == null) {
            throw new XPIllegalArgumentException("Cannot convert null to an integer");
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new XPIllegalArgumentException("Cannot convert \"" + value + "\" to an integer", e);
        }
    }

    public static String ToString(int value) {
        return Integer.toString(value);
    }

    /** Returns "true" or "false". */
    public static String ToString(boolean value) {
        return value ? "true" : "false";
    }

    /** Returns the value's text, or null for null. */
    public static String ToString(Object value) {
        return value == null ? null : String.valueOf(value);
    }
}
