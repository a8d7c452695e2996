// Stand-in for Plumtree's XPDateTime (com.plumtree.openfoundation.util): a point in time wrapping java.util.Date.
package com.plumtree.openfoundation.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class XPDateTime {

    private final Date m_date;

    public XPDateTime(Date date) {
        m_date = new Date(date.getTime());
    }

    /** A date and time in the default time zone; month is 1-based. */
    public XPDateTime(int year, int month, int day, int hour, int minute) {
        Calendar calendar = new GregorianCalendar(year, month - 1, day, hour, minute);
        m_date = calendar.getTime();
    }

    public Date GetDate() {
        return new Date(m_date.getTime());
    }
}
