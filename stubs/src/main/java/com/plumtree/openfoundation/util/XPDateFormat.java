// Stand-in for Plumtree's XPDateFormat (com.plumtree.openfoundation.util): working date formatting over java.text.DateFormat.
package com.plumtree.openfoundation.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class XPDateFormat {

    private final DateFormat m_format;

    /** A format with a fixed pattern (e.g. "M/d/yy h:mm a"), US English, default time zone. */
    public XPDateFormat(String pattern) {
        m_format = new SimpleDateFormat(pattern, Locale.US);
    }

    private XPDateFormat(DateFormat format) {
        m_format = format;
    }

    /** Styles as in java.text.DateFormat (3 = SHORT); a null locale or time zone means the default. */
    public static XPDateFormat GetDateTimeInstance(int dateStyle, int timeStyle, XPLocale locale, XPTimeZone timeZone) {
        DateFormat format = DateFormat.getDateTimeInstance(dateStyle, timeStyle,
                locale == null ? Locale.getDefault() : locale.GetLocale());
        if (timeZone != null) {
            format.setTimeZone(timeZone.GetTimeZone());
        }
        return new XPDateFormat(format);
    }

    /** Returns the formatted text, or null for null. */
    public String Format(XPDateTime value) {
        if (value == null) {
            return null;
        }
        return m_format.format(value.GetDate());
    }
}
