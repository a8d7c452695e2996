// Stand-in for the AquaLogic portal's PTSearchLocaleVarPack: names of the languages a search can be restricted to.
package com.plumtree.portaluiinfrastructure.application.varpacks;

import java.util.Locale;

public class PTSearchLocaleVarPack {

    public PTSearchLocaleVarPack() {
    }

    /**
     * Returns the display name of the language with the given code (e.g. "de", "pt-BR" or "pt_BR"), in the
     * language with the given two-letter code (e.g. "German" for ("de", "en")); null for a null or empty code.
     */
    public String GetLanguageNameForCode(String code, String twoLetterLocale) {
        if (null == code || code.trim().length() == 0) {
            return null;
        }
        Locale language = Locale.forLanguageTag(code.trim().replace('_', '-'));
        Locale display = (null == twoLetterLocale || twoLetterLocale.length() == 0)
                ? Locale.ENGLISH : new Locale(twoLetterLocale);
        String name = language.getDisplayLanguage(display);
        return name.length() > 0 ? name : code;
    }
}
