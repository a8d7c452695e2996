// Stand-in for Plumtree's XPLocale (com.plumtree.openfoundation.util): a locale wrapping java.util.Locale.
package com.plumtree.openfoundation.util;

import java.util.Locale;

public class XPLocale {

    private final Locale m_locale;

    public XPLocale(String language, String country) {
        m_locale = new Locale(language == null ? "" : language, country == null ? "" : country);
    }

    public String GetLanguage() {
        return m_locale.getLanguage();
    }

    Locale GetLocale() {
        return m_locale;
    }
}
