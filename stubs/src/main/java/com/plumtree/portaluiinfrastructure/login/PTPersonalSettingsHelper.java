// Stand-in for the AquaLogic portal's PTPersonalSettingsHelper: the user's personal settings.
package com.plumtree.portaluiinfrastructure.login;

import com.plumtree.openfoundation.util.XPLocale;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;

public class PTPersonalSettingsHelper {

    private PTPersonalSettingsHelper() {
    }

    /** Returns the XPLocale held in the space value "Locale", else en_US. */
    public static XPLocale GetPersonalSettingValue_Locale(AActivitySpace space) {
        Object locale = null != space ? space.GetValue("Locale") : null;
        if (locale instanceof XPLocale) {
            return (XPLocale) locale;
        }
        return new XPLocale("en", "US");
    }
}
