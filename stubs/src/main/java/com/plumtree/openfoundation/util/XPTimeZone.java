// Stand-in for Plumtree's XPTimeZone (com.plumtree.openfoundation.util): a time zone wrapping java.util.TimeZone.
package com.plumtree.openfoundation.util;

import java.util.TimeZone;

public class XPTimeZone {

    private final TimeZone m_timeZone;

    /** An unknown id gives GMT, as with java.util.TimeZone. */
    public XPTimeZone(String id) {
        m_timeZone = TimeZone.getTimeZone(id);
    }

    TimeZone GetTimeZone() {
        return m_timeZone;
    }
}
